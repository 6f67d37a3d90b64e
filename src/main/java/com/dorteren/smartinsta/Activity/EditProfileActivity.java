/*
 * Loads the signed-in user's profile when the screen is created. onCreate shows a non-cancelable
 * loading dialog, builds or reuses a Retrofit client held in a static field, and enqueues a
 * profile request that carries the token from PrefsManager. The response goes to
 * EditProfileLoadCallback, and the submit button's clicks go to ActionClickListener, each given
 * this activity. hideLoading dismisses the dialog built in onCreate, so it only works after
 * onCreate has set loadingController.
 */
package com.dorteren.smartinsta.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.ActionClickListener;
import app.callbacks.ApiBuilderFactory;
import app.callbacks.EditProfileLoadCallback;
import app.icons.Dispatchers;
import app.icons.PrefsManager;
import app.loading.LoadingDialog;

import com.dorteren.smartinsta.MyApplication;
import com.follownix.social.R;
import com.github.loadingview.LoadingView;

import api.ApiService;

import java.util.LinkedHashMap;
import java.util.Map;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class EditProfileActivity extends AppCompatActivity {
    public Map<Integer, View> viewCache;

    /**
     * Created in onCreate from the application context; it supplies the user token sent with the
     * profile request.
     */
    public PrefsManager sessionStore;

    /**
     * Assigned in onCreate; hideLoading dereferences it without a null check.
     */
    public LoadingDialog loadingController;

    // Looks up a view by id once and keeps it for later calls.
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;

        View result;
        Object cached = cache.get(id);

        if (cached == null) {
            View found = this.getDelegate().findViewById(id);
            if (found != null) {
                cache.put(id, found);
                result = found;


            } else {
                result = null;
            }
        } else {
            result = (View)cached;
        }

        return result;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public EditProfileActivity() {
        super();
        this.viewCache = (Map) (new LinkedHashMap());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Context appContext = this.getApplicationContext();
        this.sessionStore = new PrefsManager(appContext);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.hide();

        // The dialog's parts are assembled here: an AlertDialog built on the host activity, whose
        // view is the inflated loading_view layout.
        LoadingDialog loading = new LoadingDialog(this, null);
        Activity host = loading.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        View view = LayoutInflater.from(loading.activity).inflate(R.layout.loading_view, null);
        loading.loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        builder.setView(view);
        // The user cannot dismiss the dialog with back or an outside tap, so it stays up until
        // code dismisses it.
        builder.setCancelable(false);
        loading.dialog = builder.create();
        this.loadingController = loading;
        LoadingDialog controller = this.loadingController;
        controller.show();

        Retrofit retrofit = Dispatchers.retrofit;

        // The client is built once and kept in the static Dispatchers.retrofit, so later screens
        // reuse it. The Gson converter must be added before build so response bodies are turned
        // into objects.
        if (retrofit == null) {
            Retrofit.Builder retrofitBuilder = ApiBuilderFactory.createApiBuilder("https://api.service.example");
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            Dispatchers.retrofit = retrofitBuilder.build();
        }

        retrofit = Dispatchers.retrofit;

        ApiService apiService = (retrofit != null) ? retrofit.create(ApiService.class) : null;
        MyApplication.companion.logDebug(EditProfileActivity.class, "apiUrl: /public/api/user/profile");

        String token = this.sessionStore.getUserToken();

        // Logs only whether a token exists and masks its value.
        MyApplication.companion.logDebug(EditProfileActivity.class, "token: " + (token != null ? "***" : "null"));

        Call call = apiService.getProfile("/public/api/user/profile", this.sessionStore.getUserToken());

        // enqueue sends the request in the background and returns at once. onCreate finishes with
        // the dialog still showing, and the callback receives the result later.
        call.enqueue(new EditProfileLoadCallback(this));

        ((TextView)this.findCachedView(R.id.tv_submit)).setOnClickListener(new ActionClickListener(this));
    }

    /**
     * Dismisses the loading dialog shown by onCreate.
     */
    public final void hideLoading() {
        LoadingDialog controller = loadingController;
        controller.dismiss();
    }

}
