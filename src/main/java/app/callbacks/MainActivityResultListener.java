/*
 * Links a payment request made from the store tab back to MainActivity, keeping the plan's itemId
 * so that a started payment stores the right transaction.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;

import com.dorteren.smartinsta.Activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * The gateway's answer to a payment asked for on MainActivity's store tab: status 100 carries the
 * payment intent, which MainActivity starts once the transaction is stored.
 */
public final class MainActivityResultListener implements payment.PaymentRequestListener {
    public final MainActivity activity;
    public final int itemId;

    public MainActivityResultListener(MainActivity activity, int itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onRequestResult(int resultCode, String authority, Uri uri, Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Any code other than 100 only closes the loading dialog. Code 100 hands the plan, the
        // gateway name, an empty sku and the intent to startPayment, which closes the dialog
        // itself.
        if (resultCode == 100) {
            activity.startPayment(itemId, "zarinpal", "", intent);
        } else {
            activity.loadingDialog.dismiss();
        }
    }
}
