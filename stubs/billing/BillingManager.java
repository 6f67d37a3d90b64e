// Stand-in for the app stores' in-app billing, which no registry here serves: see README.
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Connects to the store, buys and consumes. No store is installed here, so every purchase fails as
 * unpaid unless a test's own call to markPaid allowed that sku.
 */
public final class BillingManager {
    private static final Set<String> paidSkus = new HashSet<>();
    private PurchaseListener purchaseListener;
    private boolean disposed;

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    /** Gets the purchase back, with its token, once it is consumed. */
    public interface TokenListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    public BillingManager(Context context) {
    }

    public void startSetup(SetupListener listener) {
        listener.onSetupFinished(new BillingResult(!disposed, disposed ? "disposed" : "ok"));
    }

    public void launchPurchaseFlow(Activity activity, String sku, String payload, String oldSku, PurchaseListener listener) {
        purchaseListener = listener;
        if (paidSkus.contains(sku)) {
            listener.onPurchaseFinished(new BillingResult(true, "ok"), new Purchase(sku, UUID.randomUUID().toString()));
        } else {
            listener.onPurchaseFinished(new BillingResult(false, "unpaid"), null);
        }
    }

    /** Reports to the purchase listener when it also takes the token. */
    public void consumePurchase(Purchase purchase, String consumeKey) {
        if (purchaseListener instanceof TokenListener) {
            ((TokenListener) purchaseListener).onConsumeFinished(purchase, new BillingResult(!disposed, "consumed"));
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
    }

    /** For tests only: purchases of this sku go through. */
    public static void markPaid(String sku) {
        paidSkus.add(sku);
    }
}
