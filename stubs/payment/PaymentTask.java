// Stand-in for the app stores' in-app billing, which no registry here serves: see README.
package payment;

import android.app.Activity;

import billing.BillingManager;

/** One in-app purchase of a plan: connects to the store and hands the listener its setup result. */
public final class PaymentTask {
    public final Activity activity;
    public final int planId;
    private BillingManager manager;

    public PaymentTask(Activity activity, int planId) {
        this.activity = activity;
        this.planId = planId;
    }

    public void start(BillingManager.SetupListener listener) {
        manager = new BillingManager(activity);
        manager.startSetup(listener);
    }

    public void cancel() {
        if (manager != null) {
            manager.dispose();
        }
    }
}
