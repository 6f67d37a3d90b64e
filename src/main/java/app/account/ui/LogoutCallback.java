/*
 * Receives the reply to the logout request sent from ProfileFragment. Both paths first dismiss the
 * fragment's loading dialog, which was shown when the request was sent. A successful reply with a
 * body clears the stored token, sets the logged-in flag to false, starts SplashActivity and
 * finishes the host activity. A transport failure shows the fragment's error message. An error
 * reply shows the same message after logging its body.
 */
package app.account.ui;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.gson.JsonObject;
import android.app.Activity;
import android.content.Intent;

import app.icons.PrefsManager;
import app.loading.LoadingDialog;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.Activity.SplashActivity;
import com.dorteren.smartinsta.Fragment.ProfileFragment;
import com.dorteren.smartinsta.MyApplication;

public final class LogoutCallback implements Callback<JsonObject> {

    public final ProfileFragment fragment;

    public LogoutCallback(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void onFailure(
        Call<JsonObject> call,
        Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // loadingDialog must have been created by the fragment before the request was sent;
        // otherwise checkNotNull throws NullPointerException.
        LoadingDialog loadingDialog = this.fragment.loadingDialog;
        Intrinsics.checkNotNull(loadingDialog);
        loadingDialog.dismiss();
        Intrinsics.checkNotNullParameter("response2: " + t, "text");
        this.fragment.showErrorMessage();
    }

    @Override
    public void onResponse(
        Call<JsonObject> call,
        Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        LoadingDialog loadingDialog = this.fragment.loadingDialog;
        Intrinsics.checkNotNull(loadingDialog);
        loadingDialog.dismiss();
        MyApplication.AppUtils appUtils = MyApplication.companion;
        Intrinsics.checkNotNullParameter(new StringBuilder("response1: ").append(response.raw().code()).toString(), "text");
        // Only a successful response with a body logs the user out. Anything else logs
        // the error body and shows an error.
        if (response.isSuccessful() && response.body() != null) {
            PrefsManager prefsManager = this.fragment.sessionManager;
            Intrinsics.checkNotNull(prefsManager);
            // Both session values are written before the new activity is started.
            prefsManager.setUserToken("");
            PrefsManager prefsManager2 = this.fragment.sessionManager;
            Intrinsics.checkNotNull(prefsManager2);
            prefsManager2.setLoggedIn(false);
            // The splash screen is started before finish(), so an activity is still running when
            // this one closes.
            this.fragment.startActivity(new Intent(this.fragment.getContext(), SplashActivity.class));
            // getActivity() is null if the fragment was detached while the request was in flight,
            // and checkNotNull then throws.
            Activity activity = this.fragment.getActivity();
            Intrinsics.checkNotNull(activity);
            activity.finish();
            return;
        }
        appUtils.logErrorBody(response);
        this.fragment.showErrorMessage();
    }
}
