/*
 * Receives the server reply to the password-login request sent by LoginPasswordClickListener. On a
 * successful response with a body it reads data.token and saves it with a "Bearer " prefix through
 * the fragment's PrefsManager. It then marks the session as logged in, opens MainActivity and
 * finishes the hosting activity. Any other response shows an invalid-password toast, and a
 * transport or conversion failure goes to the fragment's showTryAgainError.
 */
package app.account.ui;

import android.content.Context;
import android.content.Intent;

import com.dorteren.smartinsta.Activity.MainActivity;
import com.dorteren.smartinsta.MyApplication;
import com.dorteren.smartinsta.MyApplication.AppUtils;
import com.follownix.social.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.icons.PrefsManager;
import app.loading.LoadingDialog;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ادغام تابع‌های callBack های ApI فرآیند ورود با رمز عبور
 * با هدف استفاده از کدهای جواب سرور
 * و نمایش نتایج پاسخ سرور ها
 */
public final class LoginPasswordCallback implements Callback<JsonObject> {
    public final LoginPasswordFragment fragment;

    public LoginPasswordCallback(LoginPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        LoadingDialog loadingDialog = fragment.loadingDialog;
        Intrinsics.checkNotNull(loadingDialog);
        // Dismissed first so that the blocking dialog closes whatever the outcome.
        loadingDialog.dismiss();
        JsonObject body = response.body();
        if (response.isSuccessful() && body != null) {
            // The body is expected to look like {"data": {"token": "..."}}. A missing data or
            // token member, or a data value that is not an object, makes these calls throw rather
            // than reach the else branch.
            JsonElement element = body.get("data");
            element = element.getAsJsonObject().get("token");
            String token = element.getAsString();
            Intrinsics.checkNotNullExpressionValue(token, "data.get(\"token\").asString");
            PrefsManager session = fragment.session;
            Intrinsics.checkNotNull(session);
            // Stored already prefixed, so a token abc is saved as "Bearer abc", the form of an
            // HTTP bearer authorization value.
            session.setUserToken("Bearer " + token);
            session = fragment.session;
            Intrinsics.checkNotNull(session);
            session.setLoggedIn(true);
            // MainActivity is started before finish(), so the login activity leaves the back stack
            // once the main screen is launched.
            fragment.startActivity(new Intent(fragment.requireContext(), MainActivity.class));
            fragment.requireActivity().finish();
        } else {
            // Non-2xx codes and 2xx replies with a null body both land here, and each is reported
            // as a wrong password.
            LoginPasswordFragment This = fragment;
            LoadingDialog loadingDialog1 = This.loadingDialog;
            Intrinsics.checkNotNull(loadingDialog1);
            loadingDialog1.dismiss();
            AppUtils appUtils = MyApplication.companion;
            Context context = This.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            String message = This.getString(R.string.error_invalid_password);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.error_invalid_password)");
            appUtils.showToast(context, message);
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // Covers network errors and exceptions thrown while converting the response body.
        fragment.showTryAgainError();
    }
}
