/*
 * Handles the server reply that supplies a purchase tracking code for StoreActivity. Every
 * response first dismisses the loading dialog; a successful one stores data.tracking_code on the
 * activity and in the static MyApplication.trackingCode. For two particular store names it then
 * starts an in-app PaymentTask, and for any other store it launches the intent given at
 * construction. An unsuccessful or empty response is logged and shown as an error, and a network
 * failure only shows the error.
 */
package app.callbacks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.gson.JsonObject;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.Activity.StoreActivity;
import com.dorteren.smartinsta.MyApplication;

import payment.PaymentTask;

/**
 * Handles the tracking-code response for StoreActivity: onResponse gets a response, onFailure gets a
 * failure.
 */
public final class TrackingCodeCallback implements Callback<JsonObject> {
    public final StoreActivity activity;
    public final Intent intent;

    public TrackingCodeCallback(StoreActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        activity.loadingDialog.dismiss();
        if (response.isSuccessful() && response.body() != null) {
            // Expects the body to hold a data object with a string tracking_code; if either is
            // absent, the chained get calls throw.
            JsonObject data = ((JsonObject) response.body()).get("data").getAsJsonObject();
            StoreActivity store = activity;
            String code = data.get("tracking_code").getAsString();
            Intrinsics.checkNotNullExpressionValue(code, "data.get(\"tracking_code\").asString");
            store.trackingCode = code;
            MyApplication.trackingCode = activity.trackingCode;
            if (activity.storeName.equals("bazar") || activity.storeName.equals("myket")) {
                StoreActivity store2 = activity;
                store2.loadingDialog.show();
                // Any payment already running is cancelled and cleared before a new one starts, so
                // this path leaves only one PaymentTask on the activity.
                if (store2.payment != null) {
                    store2.payment.cancel();
                    store2.payment = null;
                }
                store2.payment = new PaymentTask(store2, store2.planId);
                store2.payment.start(new StorePaymentListener(store2, 3));
            } else {
                activity.startActivity(intent);
            }
        } else {
            MyApplication.Companion.logErrorBody(response);
            activity.showError();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        activity.showError();
    }
}
