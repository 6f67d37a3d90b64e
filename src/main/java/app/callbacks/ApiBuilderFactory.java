/*
 * Gives every screen a Retrofit builder whose base URL can be overridden from a system property
 * and whose callbacks are posted to the main looper. shared() keeps one fully built instance in
 * Dispatchers.retrofit.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Looper;

import app.icons.Dispatchers;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds every Retrofit of the app. The Java system property api.base.url, when set, replaces the
 * given base URL, so runs and tests reach the server stand-in. Callbacks always run on the main
 * thread, as the screens expect.
 */
public final class ApiBuilderFactory {
    public static Retrofit.Builder createApiBuilder(String baseUrl) {
        String url = System.getProperty("api.base.url", baseUrl);
        Handler main = new Handler(Looper.getMainLooper());
        // The converter is left to the caller; shared() adds Gson.
        return new Retrofit.Builder().baseUrl(url).callbackExecutor(main::post);
    }

    /**
     * The shared Retrofit of Dispatchers, built on first use as the screens build it.
     */
    public static Retrofit shared() {
        // Built once; later calls get the same instance from the Dispatchers field.
        if (Dispatchers.retrofit == null) {
            Dispatchers.retrofit = createApiBuilder("https://api.example").addConverterFactory(GsonConverterFactory.create()).build();
        }
        return Dispatchers.retrofit;
    }
}
