/*
 * Forwards a payment gateway's result to StoreActivity: when the result code is 100 it calls
 * StoreActivity.handleGatewayResult with the stored activity, the request code fixed at
 * construction, a fixed gateway name and the returned intent, and any other code is ignored.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.Activity.StoreActivity;

public final class GatewayResultListener implements payment.PaymentRequestListener {
    public final StoreActivity activity;
    public final int requestCode;

    public GatewayResultListener(StoreActivity activity, int i) {
        this.activity = activity;
        this.requestCode = i;
    }

    @Override
    public void onRequestResult(int resultCode, String authority, Uri uri, Intent intent) {
        Intrinsics.checkNotNullParameter(authority, "authority");
        Intrinsics.checkNotNullParameter(intent, "intent");
        if (resultCode == 100) {
            StoreActivity.handleGatewayResult(activity, requestCode, "zarinpal", intent);
        }
    }
}
