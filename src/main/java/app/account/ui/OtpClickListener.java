/*
 * Handles the verify and resend buttons of the one-time-code screen, chosen by the integer code.
 * Code 0 reads the code from the OTPView and, if it is long enough, hands it to the fragment's
 * loginByOtp; any other value asks the server to resend a code to the fragment's phoneNumber. The
 * resend path shows the loading dialog, reuses or lazily creates the shared Retrofit in
 * Dispatchers.retrofit, and posts mobile and signature, with the reply handled by
 * ResendOtpCallback.
 */
package app.account.ui;

import android.content.Context;
import android.view.View;

import com.dorteren.smartinsta.MyApplication;
import com.dorteren.smartinsta.MyApplication.AppUtils;
import com.dorteren.smartinsta.OTPView;
import com.follownix.social.R;
import com.google.gson.JsonObject;

import api.ApiService;
import app.callbacks.ApiBuilderFactory;
import app.icons.Dispatchers;
import app.loading.LoadingDialog;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * جستاری با هدف اجرای کدهای کلیک دکمه‌های مختلف صفحه OTP
 */
public final class OtpClickListener implements View.OnClickListener {
    /**
     * 0 selects verify, and anything else selects resend.
     */
    public final int type;
    public final OtpFragment fragment;

    public OtpClickListener(OtpFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                // بررسی کد وارد شده و ورود با آن
                final OtpFragment host = fragment;
                Intrinsics.checkNotNullParameter(host, "this$0");
                String inputCode = ((OTPView) host.findCachedView(R.id.otp_view)).getStringFromFields();
                // Codes shorter than 5 characters get a toast and no request. For example, "1234"
                // is refused, while "12345" or anything longer is passed to loginByOtp unchanged.
                if (inputCode.length() < 5) {
                    // نمایش پیغام خطا در صورت ثبت کد اشتباه
                    AppUtils appUtils = MyApplication.companion;
                    Context context = host.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    String message = host.getString(R.string.wrong_input_code);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.wrong_input_code)");
                    appUtils.showToast(context, message);
                } else {
                    host.loginByOtp(inputCode);
                }
                return;
            }
            default: {
                // ارسال دوباره کد فعال‌سازی
                final OtpFragment host = fragment;
                Intrinsics.checkNotNullParameter(host, "this$0");
                String number = host.phoneNumber;
                // Throws before the dialog is shown if the fragment has no phone number.
                Intrinsics.checkNotNull(number);
                String numberLog = "number: " + number;
                Intrinsics.checkNotNullParameter(numberLog, "text");
                LoadingDialog loadingDialog = host.loadingDialog;
                Intrinsics.checkNotNull(loadingDialog);
                loadingDialog.show();
                // Shared lazy init: the Retrofit is built once with a Gson converter and then
                // reused by every listener that reads Dispatchers.retrofit.
                if (Dispatchers.retrofit == null) {
                    Retrofit.Builder retrofitNew = ApiBuilderFactory.createApiBuilder("https://api.example");
                    GsonConverterFactory converterFactory = GsonConverterFactory.create();
                    retrofitNew.addConverterFactory(converterFactory);

                    Dispatchers.retrofit = retrofitNew.build();
                }
                Retrofit retrofit = Dispatchers.retrofit;
// استفاده از Retrofit برای ارتباط با سرور
                ApiService apiService;
                if (retrofit != null) {
                    apiService = retrofit.create(ApiService.class);
                } else {
                    apiService = null;
                }

                // The resend endpoint receives only mobile and signature, with no
                // send_otp_for_old_user flag.
                String apiUrl = "/public/api/resend-otp";
                String apiUrlLog = "apiUrl: " + apiUrl;
                Intrinsics.checkNotNullParameter(apiUrlLog, "text");
                JsonObject jasonBody = new JsonObject();
                jasonBody.addProperty("mobile", number);
                jasonBody.addProperty("signature", MyApplication.signatureHash);
                Intrinsics.checkNotNullParameter("jasonBody: " + jasonBody, "text");
                Intrinsics.checkNotNull(apiService);
                Call call = apiService.postJson(apiUrl, jasonBody);
                // On success ResendOtpCallback restarts the fragment's resend timer; otherwise it
                // shows an error toast.
                call.enqueue(new ResendOtpCallback(host));
                return;
            }
        }

    }
}
