/*
 * Handles the reply to the resend-code request made by OtpClickListener. The loading dialog is
 * closed, and a successful response with a body restarts the fragment's resend timer. Any other
 * response shows an invalid-number toast, and a transport or conversion failure goes to the
 * fragment's showRetryError.
 */
package app.account.ui;

import android.content.Context;

import com.dorteren.smartinsta.MyApplication;
import com.dorteren.smartinsta.MyApplication.AppUtils;
import com.follownix.social.R;
import com.google.gson.JsonObject;

import app.loading.LoadingDialog;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ادغام تابع‌های callBack های ApI فرآیند ارسال دوباره کد فعال‌سازی
 * با هدف استفاده از کدهای جواب سرور
 * و نمایش نتایج پاسخ سرور ها
 */
public final class ResendOtpCallback implements Callback<JsonObject> {
    public final OtpFragment fragment;

    public ResendOtpCallback(OtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        LoadingDialog loadingDialog = fragment.loadingDialog;
        Intrinsics.checkNotNull(loadingDialog);
        loadingDialog.dismiss();
        // The body content is not inspected: any 2xx reply with a non-null body counts as a code
        // sent.
        if (response.isSuccessful() && response.body() != null) {
            fragment.startResendTimer();
        } else {
            OtpFragment This = fragment;
            LoadingDialog loadingDialog1 = This.loadingDialog;
            Intrinsics.checkNotNull(loadingDialog1);
            loadingDialog1.dismiss();
            AppUtils appUtils = MyApplication.companion;
            Context context = This.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            // Every rejection is reported as an invalid number, whatever status code the server
            // returned.
            String message = This.getString(R.string.error_invalid_number);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.error_invalid_number)");
            appUtils.showToast(context, message);
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // Network errors and body-conversion exceptions go to the fragment's retry message instead
        // of the invalid-number toast.
        fragment.showRetryError();
    }
}
