package app.callbacks;

import android.content.Intent;

import b4.l0_2;

import com.dorteren.smartinsta.Activity.StoreActivity;
import com.dorteren.smartinsta.MyApplication;

import payment.PaymentTask;

/**
 * Handles the tracking-code response for StoreActivity: b gets a response, a gets a failure.
 */
public final class TrackingCodeCallback implements m9.d_2<c7.p_2> {
    public final StoreActivity activity;
    public final Intent intent;

    public TrackingCodeCallback(StoreActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void b(m9.b_2<c7.p_2> call, m9.z_2<c7.p_2> response) {
        l0_2.e(call, "call");
        l0_2.e(response, "response");
        // The loading dialog is closed first on every response path; the in-app payment branch
        // reopens it.
        activity.loadingDialog.dismiss();
        if (response.a() && response.b != null) {
            c7.p_2 data = ((c7.p_2) response.b).m("data").g();
            StoreActivity store = activity;
            String code = data.m("tracking_code").j();
            l0_2.d(code, "data.get(\"tracking_code\").asString");
            store.trackingCode = code;
            // Kept on the activity and in MyApplication so later screens can read the same code.
            MyApplication.trackingCode = activity.trackingCode;
            // Only these two store names pay inside the app; any other name starts the given
            // intent.
            if (activity.storeName.equals("bazar") || activity.storeName.equals("myket")) {
                StoreActivity store2 = activity;
                store2.loadingDialog.show();
                // Cancel and clear the old payment task first so two payment flows never run at
                // once.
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
            // If the response check fails or the body is null, the error body is logged and an
            // error is shown.
            MyApplication.Companion.logErrorBody(response);
            activity.showError();
        }
    }

    @Override
    public void a(m9.b_2<c7.p_2> call, Throwable t) {
        l0_2.e(call, "call");
        l0_2.e(t, "t");
        activity.showError();
    }
}
