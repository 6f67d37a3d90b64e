package app.account.ui;

import b4.l0_2;

import adapters.StoreAdapter;

import app.callbacks.MainActivityResultListener;
import app.icons.PrefsManager;
import app.loading.LoadingDialog;

import com.dorteren.smartinsta.Activity.MainActivity;
import com.dorteren.smartinsta.Fragment.StoreFragment;
import com.dorteren.smartinsta.MyApplication;
import com.follownix.social.R;

/**
 * Starts a purchase for the tapped store item through the hosting MainActivity.
 */
public final class GatewayClickListener implements StoreAdapter.StoreItemListener {

    public final StoreFragment fragment;

    public GatewayClickListener(StoreFragment storeFragment) {
        this.fragment = storeFragment;
    }

    @Override
    public void onItemClick(final int position) {
        PrefsManager prefsManager = this.fragment.sessionManager;
        l0_2.c(prefsManager);
        prefsManager.isIUser();
        // The gateway is set to "zarinpal" here, so the payment-request branch below runs.
        this.fragment.categoryId = "zarinpal";
        MyApplication.AppUtils appUtils = MyApplication.companion;
        l0_2.e(android.support.v4.media.b_2.a("gateway: ").append(this.fragment.categoryId).toString(), "text");
        if (!this.fragment.categoryId.equals("bazar") && !this.fragment.categoryId.equals("myket")) {
            final StoreAdapter storeAdapter = this.fragment.itemAdapter;
            l0_2.c(storeAdapter);
            Integer price = storeAdapter.getItem(position).getPrice();
            final StoreAdapter storeAdapter2 = this.fragment.itemAdapter;
            l0_2.c(storeAdapter2);
            final String id = storeAdapter2.getItem(position).getId();
            l0_2.c(id);
            // The item id must be a decimal integer string, otherwise parseInt throws
            // NumberFormatException.
            final int itemId = Integer.parseInt(id);
            MainActivity mainActivity = (MainActivity)this.fragment.getActivity();
            l0_2.c(mainActivity);
            l0_2.c(price);
            final int intValue = price.intValue();
            final LoadingDialog loadingDialog = mainActivity.loadingDialog;
            l0_2.c(loadingDialog);
            // The activity's loading dialog is shown before the payment request is sent.
            loadingDialog.show();
            final l7.e_2 paymentRequest = new l7.e_2();
            paymentRequest.a = "YOUR_MERCHANT_ID";
            paymentRequest.b = itemId;
            paymentRequest.c = "افزایش اعتبار نمونه";
            paymentRequest.d = android.support.v4.media.b_2.a("return://").append(mainActivity.getString(R.string.payment_key)).toString();
            paymentRequest.f = false;
            // The item's price is handed to MainActivityResultListener together with the activity.
            l7.f_2.a(mainActivity.getApplicationContext()).b(paymentRequest, new MainActivityResultListener(mainActivity, intValue));
        } else {
            // For "bazar" and "myket", payment goes through MainActivity.startPayment with the
            // fragment's categoryId and sortKey.
            MainActivity mainActivity2 = (MainActivity)this.fragment.getActivity();
            l0_2.c(mainActivity2);
            StoreAdapter storeAdapter3 = this.fragment.itemAdapter;
            l0_2.c(storeAdapter3);
            Integer price2 = storeAdapter3.getItem(position).getPrice();
            l0_2.c(price2);
            mainActivity2.startPayment(price2.intValue(), this.fragment.categoryId, this.fragment.sortKey, null);
        }
    }
}
