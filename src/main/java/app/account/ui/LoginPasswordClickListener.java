/*
 * Handles the two buttons of the password login screen, selected by the integer code given at
 * construction. Code 0 checks the password and posts it to the login endpoint, and any other value
 * asks the server to send a one-time code to an existing user. Both paths show the fragment's
 * loading dialog, reuse or lazily create the shared Retrofit in Dispatchers.retrofit, and enqueue
 * a JSON POST answered by LoginPasswordCallback or LoginOtpCallback. The phone number comes from
 * the fragment's number field, which is filled from its arguments, not from the screen.
 */
package app.account.ui;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.dorteren.smartinsta.MyApplication;
import com.dorteren.smartinsta.MyApplication.AppUtils;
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
 * جستاری با هدف اجرای کدهای کلیک دکمه‌های مختلف صفحه ورود با رمز عبور
 */
public final class LoginPasswordClickListener implements View.OnClickListener {
    /**
     * 0 selects submit, and anything else selects the forgot-password path; LoginPasswordFragment
     * passes 0 and 1.
     */
    public final int type;
    public final LoginPasswordFragment fragment;

    public LoginPasswordClickListener(LoginPasswordFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String number;
        switch (type) {
            case 0: {
                // بررسی تکمیل کردن رمز عبور و فرستادن به سرور
                final LoginPasswordFragment host = fragment;
                Intrinsics.checkNotNullParameter(host, "this$0");
                String password = ((EditText) host.findCachedView(R.id.et_password)).getText().toString();
                // Passwords shorter than 8 characters are refused locally with a toast and no
                // request. For example, "abc1234" (7) is refused, while "abc12345" (8) is sent;
                // length is the only rule checked.
                if (password.length() < 8) {
                    AppUtils appUtils = MyApplication.companion;
                    Context context = host.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    String message = host.getString(R.string.wrong_password_char_number);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.wrong_password_char_number)");
                    appUtils.showToast(context, message);
                } else {
                    String passwordLog = "password: " + password;
                    Intrinsics.checkNotNullParameter(passwordLog, "text");
                    LoadingDialog loadingDialog = host.loadingDialog;
                    Intrinsics.checkNotNull(loadingDialog);
                    loadingDialog.show();
                    // The device's ANDROID_ID secure setting is read here and sent as the
                    // device_name field of the login body.
                    String android_Id = Settings.Secure.getString(host.requireActivity().getContentResolver(), "android_id");
                    // Shared lazy init: whichever request runs first builds the Retrofit with a
                    // Gson converter, and every later call reuses Dispatchers.retrofit.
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
                    String apiUrl = "/public/api/login-by-password";
                    String apiUrlLog = "apiUrl: " + apiUrl;
                    Intrinsics.checkNotNullParameter(apiUrlLog, "text");
                    JsonObject jasonBody = new JsonObject();
                    // host.number is null if the fragment's arguments had no "number" entry; this
                    // path, unlike the other branch, does not check it first.
                    jasonBody.addProperty("mobile", host.number);
                    jasonBody.addProperty("password", password);
                    jasonBody.addProperty("device_name", android_Id);
                    Intrinsics.checkNotNullParameter("jasonBody: " + jasonBody, "text");
                    Intrinsics.checkNotNull(apiService);
                    Call call = apiService.postJson(apiUrl, jasonBody);
                    call.enqueue(new LoginPasswordCallback(host));
                    // break leaves the switch after enqueueing; the return below is reached only
                    // on the too-short path, and both simply end onClick.
                    break;
                }
                return;
            }
            default: {
                // فرآیند ورود مجدد کاربر با ارسال مجدد کد فعال‌سازی
                final LoginPasswordFragment host = fragment;
                Intrinsics.checkNotNullParameter(host, "this$0");
                number = host.number;
                // Throws at once if the fragment has no number, before the dialog is shown.
                Intrinsics.checkNotNull(number);
                String numberLog = "number: " + number;
                Intrinsics.checkNotNullParameter(numberLog, "text");
                LoadingDialog loadingDialog = host.loadingDialog;
                Intrinsics.checkNotNull(loadingDialog);
                loadingDialog.show();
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
                String apiUrl = "/public/api/send-otp";
                String apiUrlLog = "apiUrl: " + apiUrl;
                Intrinsics.checkNotNullParameter(apiUrlLog, "text");
                JsonObject jasonBody = new JsonObject();
                jasonBody.addProperty("mobile", number);
                jasonBody.addProperty("signature", MyApplication.signatureHash);
                // true here, whereas the first login screen sends false to the same send-otp
                // endpoint.
                jasonBody.addProperty("send_otp_for_old_user", true);
                Intrinsics.checkNotNullParameter("jasonBody: " + jasonBody, "text");
                Intrinsics.checkNotNull(apiService);
                Call call = apiService.postJson(apiUrl, jasonBody);
                // LoginOtpCallback receives the number together with the fragment.
                call.enqueue(new LoginOtpCallback(host, number));
            }
        }
    }
}
