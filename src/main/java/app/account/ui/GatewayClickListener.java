/*
 * Handles a tap on a store item by starting a payment for it. The gateway name is stored on the
 * StoreFragment, and the branch taken depends on it. For names other than the two tested in the
 * if, the item's id and price are read from the fragment's adapter, the activity's loading dialog
 * is shown, and a PaymentRequest goes to the PaymentGateway singleton with a
 * MainActivityResultListener. Otherwise MainActivity.startPayment gets the item id, gateway and
 * sku. The fragment's sessionManager and itemAdapter and its host MainActivity must be present, or
 * the Kotlin null checks throw NullPointerException.
 */
package app.account.ui;

import kotlin.jvm.internal.Intrinsics;

import adapters.StoreAdapter;

import app.callbacks.MainActivityResultListener;
import app.icons.PrefsManager;
import app.loading.LoadingDialog;

import com.dorteren.smartinsta.Activity.MainActivity;
import com.dorteren.smartinsta.Fragment.StoreFragment;
import com.follownix.social.R;

import payment.PaymentGateway;
import payment.PaymentRequest;

public final class GatewayClickListener implements StoreAdapter.StoreItemListener {

    public final StoreFragment fragment;

    public GatewayClickListener(StoreFragment storeFragment) {
        this.fragment = storeFragment;
    }

    @Override
    public void onItemClick(final int position) {
        PrefsManager prefsManager = this.fragment.sessionManager;
        Intrinsics.checkNotNull(prefsManager);
        prefsManager.isIUser();
        // Written into the fragment's field rather than a local, so the value stays on the
        // fragment after the click, and the test below reads it back from there.
        this.fragment.gateway = "zarinpal";
        Intrinsics.checkNotNullParameter(new StringBuilder("gateway: ").append(this.fragment.gateway).toString(), "text");
        if (!this.fragment.gateway.equals("bazar") && !this.fragment.gateway.equals("myket")) {
            final StoreAdapter storeAdapter = this.fragment.itemAdapter;
            Intrinsics.checkNotNull(storeAdapter);
            // The id and the price are two separate reads of the same adapter item at the clicked
            // position.
            Integer id = storeAdapter.getItem(position).getId();
            final StoreAdapter storeAdapter2 = this.fragment.itemAdapter;
            Intrinsics.checkNotNull(storeAdapter2);
            final String price = storeAdapter2.getItem(position).getPrice();
            Intrinsics.checkNotNull(price);
            // The price must be a decimal integer string, otherwise parseInt throws
            // NumberFormatException.
            final int amount = Integer.parseInt(price);
            // The cast throws ClassCastException if the host activity is not a MainActivity.
            // getActivity() returns null once the fragment is detached, and the null check turns
            // that into an exception.
            MainActivity mainActivity = (MainActivity)this.fragment.getActivity();
            Intrinsics.checkNotNull(mainActivity);
            Intrinsics.checkNotNull(id);
            final int itemId = id.intValue();
            final LoadingDialog loadingDialog = mainActivity.loadingDialog;
            Intrinsics.checkNotNull(loadingDialog);
            // Shown before the request is handed off. Nothing in this method dismisses it, so
            // closing it is left to the code that receives the result.
            loadingDialog.show();
            final PaymentRequest paymentRequest = new PaymentRequest();
            paymentRequest.merchantId = "YOUR_MERCHANT_ID";
            // The amount is the parsed price unchanged; a price of "25000" gives an amount of
            // 25000.
            paymentRequest.amount = amount;
            paymentRequest.description = "افزایش اعتبار نمونه";
            paymentRequest.callbackUrl = new StringBuilder("return://").append(mainActivity.getString(R.string.payment_key)).toString();
            paymentRequest.sandbox = false;
            // The item's id is handed to MainActivityResultListener together with the activity.
            PaymentGateway.getInstance(mainActivity.getApplicationContext()).requestPayment(paymentRequest, new MainActivityResultListener(mainActivity, itemId));
        } else {
            // For "bazar" and "myket", payment goes through MainActivity.startPayment with the
            // fragment's gateway and sku.
            MainActivity mainActivity2 = (MainActivity)this.fragment.getActivity();
            Intrinsics.checkNotNull(mainActivity2);
            StoreAdapter storeAdapter3 = this.fragment.itemAdapter;
            Intrinsics.checkNotNull(storeAdapter3);
            Integer id2 = storeAdapter3.getItem(position).getId();
            Intrinsics.checkNotNull(id2);
            mainActivity2.startPayment(id2.intValue(), this.fragment.gateway, this.fragment.sku, null);
        }
    }
}
