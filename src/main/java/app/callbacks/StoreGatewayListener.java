/*
 * Starts a payment when a store item is tapped in StoreActivity. It sets the activity's gateway
 * and shows the loading dialog. For the two gateway values tested in the if, it passes the item id
 * to StoreActivity.startPayment. For any other value, it builds a PaymentRequest from the item's
 * price and hands it to the PaymentGateway instance. That request goes with a
 * GatewayResultListener that is given the activity and the item id.
 */
package app.callbacks;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.Activity.StoreActivity;
import com.follownix.social.R;

import adapters.StoreAdapter;
import app.icons.PrefsManager;
import app.loading.LoadingDialog;
import payment.PaymentGateway;
import payment.PaymentRequest;

import java.util.Objects;

public final class StoreGatewayListener implements StoreAdapter.StoreItemListener {

    public final StoreActivity activity;

    public StoreGatewayListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int i) {
        PrefsManager prefsManager = activity.prefs;
        Intrinsics.checkNotNull(prefsManager);
        prefsManager.isIUser();
        // The gateway is stored on the activity, so later steps of the flow can read the same
        // value.
        activity.gateway = "zarinpal";
        Intrinsics.checkNotNullParameter("gateway: " + activity.gateway, "text");
        LoadingDialog loadingDialog = activity.loadingDialog;
        Intrinsics.checkNotNull(loadingDialog);
        loadingDialog.show();
        if (activity.gateway.equals("bazar") || activity.gateway.equals("myket")) {
            StoreActivity storeActivity = activity;
            StoreAdapter storeAdapter = activity.adapter;
            Intrinsics.checkNotNull(storeAdapter);
            Integer id = storeAdapter.getItem(i).getId();
            Intrinsics.checkNotNull(id);
            StoreActivity.startPayment(storeActivity, id, activity.gateway, null);
        } else {
            StoreAdapter storeAdapter2 = activity.adapter;
            Intrinsics.checkNotNull(storeAdapter2);
            Integer id2 = storeAdapter2.getItem(i).getId();
            StoreAdapter storeAdapter3 = activity.adapter;
            Intrinsics.checkNotNull(storeAdapter3);
            String price = storeAdapter3.getItem(i).getPrice();
            Intrinsics.checkNotNull(price);
            // The price string must be plain digits: "15000" becomes an amount of 15000, while a
            // value with separators or decimals makes parseInt throw NumberFormatException before
            // any request is built.
            int parseInt = Integer.parseInt(price);
            StoreActivity storeActivity2 = activity;
            Intrinsics.checkNotNull(id2);
            int itemId = id2;
            Objects.requireNonNull(storeActivity2);
            PaymentRequest paymentRequest = new PaymentRequest();
            paymentRequest.merchantId = "YOUR_MERCHANT_ID";
            paymentRequest.amount = parseInt;
            paymentRequest.description = "افزایش اعتبار سمپلیکس";
            paymentRequest.callbackUrl = "return://" + storeActivity2.getString(R.string.payment_key2);
            paymentRequest.sandbox = false;
            PaymentGateway instance = PaymentGateway.getInstance(storeActivity2.getApplicationContext());
            // The listener is given the item id along with the activity, so the result can be
            // matched to the item that was tapped.
            GatewayResultListener listener = new GatewayResultListener(storeActivity2, itemId);
            instance.requestPayment(paymentRequest, listener);
        }
    }
}
