/*
 * Receives the reply to the set-password request for SetPasswordFragment. Each path first
 * dismisses the fragment's loader, so the loader must have been created in onViewCreated before
 * the request was sent. A transport failure shows the try-again toast. A successful reply with a
 * body marks the user as logged in, opens MainActivity and finishes the host activity. An
 * unsuccessful reply, or one without a body, logs the error body and shows the invalid-password
 * toast.
 */
package app.account.ui;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.gson.JsonObject;
import android.content.Context;
import android.content.Intent;

import app.icons.PrefsManager;
import app.loading.LoadingDialog;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.Activity.MainActivity;
import com.dorteren.smartinsta.MyApplication;
import com.follownix.social.R;

public final class PasswordCallback implements Callback<JsonObject> {

    public final SetPasswordFragment fragment;

    public PasswordCallback(final SetPasswordFragment setPasswordFragment) {
        this.fragment = setPasswordFragment;
    }

    @Override
    public void onFailure(
        final Call<JsonObject> call,
        final Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        MyApplication.AppUtils appUtils = MyApplication.companion;
        Intrinsics.checkNotNullParameter(String.valueOf(t.getMessage()), "text");
        LoadingDialog loadingDialog = this.fragment.loader;
        Intrinsics.checkNotNull(loadingDialog);
        loadingDialog.dismiss();
        // requireContext() throws IllegalStateException if the fragment is no longer attached when
        // the failure is reported.
        Context requireContext = this.fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        String string = this.fragment.getString(R.string.error_try_again_message);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.error_try_again_message)");
        appUtils.showToast(requireContext, string);
    }

    @Override
    public void onResponse(
        final Call<JsonObject> call,
        final Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        LoadingDialog loadingDialog = this.fragment.loader;
        Intrinsics.checkNotNull(loadingDialog);
        loadingDialog.dismiss();
        if (response.isSuccessful() && response.body() != null) {
            PrefsManager prefsManager = this.fragment.prefs;
            Intrinsics.checkNotNull(prefsManager);
            // Only the logged-in flag is written by this callback; no token is stored here.
            prefsManager.setLoggedIn(true);
            // MainActivity is started before the host activity finishes, so the user lands on the
            // main screen and not on an empty task.
            this.fragment.startActivity(new Intent(this.fragment.requireContext(), MainActivity.class));
            this.fragment.requireActivity().finish();
            return;
        }
        MyApplication.AppUtils appUtils = MyApplication.companion;
        // Reached for any non-2xx status, and for a 2xx reply whose body is null.
        appUtils.logErrorBody(response);
        LoadingDialog loadingDialog2 = this.fragment.loader;
        Intrinsics.checkNotNull(loadingDialog2);
        loadingDialog2.dismiss();
        // requireContext() throws if the fragment was detached before the reply arrived.
        Context requireContext = this.fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        String string = this.fragment.getString(R.string.error_invalid_password);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.error_invalid_password)");
        appUtils.showToast(requireContext, string);
    }
}
