package app.account.ui;

import android.content.Context;
import android.content.Intent;

import app.icons.PrefsManager;
import app.loading.LoadingDialog;

import b4.l0_2;

import com.dorteren.smartinsta.Activity.MainActivity;
import com.dorteren.smartinsta.MyApplication;
import com.follownix.social.R;

/**
 * Handles the set-password response for SetPasswordFragment and dismisses its loader in every
 * outcome.
 */
public final class PasswordCallback implements m9.d_2<c7.p_2> {

    public final SetPasswordFragment fragment;

    public PasswordCallback(final SetPasswordFragment setPasswordFragment) {
        this.fragment = setPasswordFragment;
    }

    /**
     * Called with the request's Throwable. It shows a generic try-again toast, not the
     * invalid-password one.
     */
    @Override
    public void a(
        final m9.b_2<c7.p_2> call,
        final Throwable t) {
        l0_2.e(call, "call");
        l0_2.e(t, "t");
        MyApplication.AppUtils appUtils = MyApplication.companion;
        l0_2.e(String.valueOf(t.getMessage()), "text");
        LoadingDialog loadingDialog = this.fragment.loader;
        l0_2.c(loadingDialog);
        loadingDialog.dismiss();
        Context requireContext = this.fragment.requireContext();
        l0_2.d(requireContext, "requireContext()");
        String string = this.fragment.getString(R.string.error_try_again_message);
        l0_2.d(string, "getString(R.string.error_try_again_message)");
        appUtils.showToast(requireContext, string);
    }

    @Override
    public void b(
        final m9.b_2<c7.p_2> call,
        final m9.z_2<c7.p_2> response) {
        l0_2.e(call, "call");
        l0_2.e(response, "response");
        LoadingDialog loadingDialog = this.fragment.loader;
        l0_2.c(loadingDialog);
        loadingDialog.dismiss();
        // Success marks the user logged in and opens MainActivity. Any other response, including
        // one without a body, is reported as an invalid password.
        if (response.a() && response.b != null) {
            PrefsManager prefsManager = this.fragment.prefs;
            l0_2.c(prefsManager);
            prefsManager.setLoggedIn(true);
            this.fragment.startActivity(new Intent(this.fragment.requireContext(), MainActivity.class));
            // Finishing the activity stops Back from returning to the password screen.
            this.fragment.requireActivity().finish();
            return;
        }
        MyApplication.AppUtils appUtils = MyApplication.companion;
        appUtils.logErrorBody(response);
        LoadingDialog loadingDialog2 = this.fragment.loader;
        l0_2.c(loadingDialog2);
        loadingDialog2.dismiss();
        Context requireContext = this.fragment.requireContext();
        l0_2.d(requireContext, "requireContext()");
        String string = this.fragment.getString(R.string.error_invalid_password);
        l0_2.d(string, "getString(R.string.error_invalid_password)");
        appUtils.showToast(requireContext, string);
    }
}
