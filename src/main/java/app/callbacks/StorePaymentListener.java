/*
 * Receives the callbacks of StoreActivity's payment flows in one listener object. For the web
 * gateway, onTokenReceived passes the returned authority to verifyPurchase. For store billing,
 * setup, purchase and consume follow each other. A successful setup launches the purchase flow
 * with the activity's sku, payload and oldSku. A successful purchase of the expected sku is
 * consumed with consumeKey, and a successful consume verifies the purchase token. A failed
 * purchase or consume calls showPurchaseError.
 */
package app.callbacks;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.Activity.StoreActivity;

import app.loading.LoadingDialog;
import billing.BillingManager;
import billing.BillingResult;
import billing.Purchase;
import payment.PaymentListener;
import payment.PaymentRequest;

public final class StorePaymentListener implements BillingManager.TokenListener, BillingManager.SetupListener, PaymentListener, BillingManager.PurchaseListener {

    public final StoreActivity activity;

    public StorePaymentListener(StoreActivity activity, int unused) {
        this.activity = activity;
    }

    @Override
    public void onTokenReceived(boolean success, String msg, PaymentRequest request) {
        StoreActivity storeActivity = activity;
        Intrinsics.checkNotNullParameter(storeActivity, "this$0");
        // When success is false, this method does nothing.
        if (success) {
            Intrinsics.checkNotNull(request);
            // The gateway's authority string is what verifyPurchase receives as the token.
            String token = request.authority;
            Intrinsics.checkNotNullParameter("zarin token: " + token, "text");
            Intrinsics.checkNotNullExpressionValue(token, "token");
            storeActivity.verifyPurchase(token);
        }
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        StoreActivity storeActivity = activity;
        Intrinsics.checkNotNullParameter(storeActivity, "this$0");
        Intrinsics.checkNotNullParameter("Setup finished.", "text");
        // The loading dialog is dismissed on both outcomes; only a successful setup goes on to the
        // purchase flow.
        if (result.isSuccess()) {
            LoadingDialog loadingDialog = storeActivity.loadingDialog;
            Intrinsics.checkNotNull(loadingDialog);
            loadingDialog.dismiss();
            BillingManager billingManager = storeActivity.billingManager;
            Intrinsics.checkNotNull(billingManager);
            billingManager.launchPurchaseFlow(storeActivity, storeActivity.sku, storeActivity.payload, storeActivity.oldSku, storeActivity.purchaseListener);
        } else {
            LoadingDialog loadingDialog = storeActivity.loadingDialog;
            Intrinsics.checkNotNull(loadingDialog);
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        StoreActivity storeActivity = activity;
        Intrinsics.checkNotNullParameter(storeActivity, "this$0");
        if (!result.isSuccess()) {
            storeActivity.showPurchaseError();
            String message = result.message;
            Intrinsics.checkNotNullExpressionValue(message, "result.message");
        } else if (Intrinsics.areEqual(purchase.sku, storeActivity.sku)) {
            BillingManager billingManager = storeActivity.billingManager;
            Intrinsics.checkNotNull(billingManager);
            // Verification waits for the consume result: verifyPurchase runs in onConsumeFinished
            // with the purchase token.
            billingManager.consumePurchase(purchase, storeActivity.consumeKey);
        }
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        StoreActivity storeActivity = activity;
        Intrinsics.checkNotNullParameter(storeActivity, "this$0");
        // If the activity's billingManager has been cleared by the time consume finishes, the
        // result is ignored.
        if (storeActivity.billingManager != null) {
            if (result.isSuccess()) {
                Intrinsics.checkNotNullParameter("Okkkkkkk2", "text");
                String string = purchase.token;
                Intrinsics.checkNotNullExpressionValue(string, "purchase.token");
                storeActivity.verifyPurchase(string);
            } else {
                Intrinsics.checkNotNullParameter("Errrrror2", "text");
                storeActivity.showPurchaseError();
            }
        }
    }
}
