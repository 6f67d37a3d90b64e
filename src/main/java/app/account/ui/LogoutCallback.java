package app.account.ui;

import android.app.Activity;
import android.content.Intent;

import app.icons.PrefsManager;
import app.loading.LoadingDialog;

import b4.l0_2;

import com.dorteren.smartinsta.Activity.SplashActivity;
import com.dorteren.smartinsta.Fragment.ProfileFragment;
import com.dorteren.smartinsta.MyApplication;

/**
 * Handles the logout response for ProfileFragment. The session is cleared only on success.
 */
public final class LogoutCallback implements m9.d_2<c7.p_2> {

    public final ProfileFragment fragment;

    public LogoutCallback(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    /**
     * Called with the request's Throwable. The loader is dismissed and an error shown, and the
     * token and logged-in flag stay as they were.
     */
    @Override
    public void a(
        m9.b_2<c7.p_2> call,
        Throwable t) {
        l0_2.e(call, "call");
        l0_2.e(t, "t");
        LoadingDialog loadingDialog = this.fragment.loadingDialog;
        l0_2.c(loadingDialog);
        loadingDialog.dismiss();
        MyApplication.AppUtils appUtils = MyApplication.companion;
        l0_2.e("response2: " + t, "text");
        this.fragment.showErrorMessage();
    }

    @Override
    public void b(
        m9.b_2<c7.p_2> call,
        m9.z_2<c7.p_2> response) {
        l0_2.e(call, "call");
        l0_2.e(response, "response");
        LoadingDialog loadingDialog = this.fragment.loadingDialog;
        l0_2.c(loadingDialog);
        loadingDialog.dismiss();
        MyApplication.AppUtils appUtils = MyApplication.companion;
        l0_2.e(android.support.v4.media.b_2.a("response1: ").append(response.a.s).toString(), "text");
        // Only a response where a() holds and a body exists logs the user out. Anything else logs
        // the error body and shows an error.
        if (response.a() && response.b != null) {
            PrefsManager prefsManager = this.fragment.sessionManager;
            l0_2.c(prefsManager);
            // The token is blanked and logged-in is set false before SplashActivity is started.
            prefsManager.setUserToken("");
            PrefsManager prefsManager2 = this.fragment.sessionManager;
            l0_2.c(prefsManager2);
            prefsManager2.setLoggedIn(false);
            this.fragment.startActivity(new Intent(this.fragment.getContext(), SplashActivity.class));
            Activity activity = this.fragment.getActivity();
            l0_2.c(activity);
            // Finishing the hosting activity stops Back from returning to the profile screen.
            activity.finish();
            return;
        }
        appUtils.logErrorBody(response);
        this.fragment.showErrorMessage();
    }
}
