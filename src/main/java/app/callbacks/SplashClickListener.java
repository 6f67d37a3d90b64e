/*
 * Serves several buttons on SplashActivity through one listener class, with the behaviour chosen
 * by the action code passed to the constructor. Code 0 reruns loadSettings and code 1 opens the
 * activity's linkUrl. Codes 2 to 5 each open the store page for marketPackageName, pinned to one
 * store app. Any other code opens the store page through whichever app handles market: links,
 * falling back to the web address. Each intent is started from the activity with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package app.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.Activity.SplashActivity;

public final class SplashClickListener implements View.OnClickListener {

    public final SplashActivity activity;
    /**
     * Final, so each instance keeps the one button behaviour chosen when it was built.
     */
    public final int action;

    public SplashClickListener(SplashActivity activity, int action) {
        super();
        this.action = action;
        // The switch has only a default branch, so the activity is stored for every action code.
        switch (action) {
            default:
                this.activity=activity;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                SplashActivity splashActivity = activity;
                // Throws if the listener was built with a null activity; the same check opens
                // every branch.
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                splashActivity.loadSettings();
                return;
            case 1:
                splashActivity = activity;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                // linkUrl is read when the button is clicked, so a value set on the activity after
                // this listener was made is the one used.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(splashActivity.linkUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                splashActivity.startActivity(intent);
                return;
            case 2:
                splashActivity = activity;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                Intent intent2 = new Intent("android.intent.action.VIEW");
                try {
                    intent2.setData(Uri.parse("market://details?id=" + splashActivity.marketPackageName));
                } catch(ActivityNotFoundException e) {
                    intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + splashActivity.marketPackageName));
                }
                // Setting the package sends the intent only to that store app instead of offering
                // a chooser.
                intent2.setPackage("com.android.vending");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                splashActivity.startActivity(intent2);
                return;
            case 3:
                splashActivity = activity;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                Intent intent6 = new Intent("android.intent.action.VIEW");
                intent6.setData(Uri.parse("bazaar://details?id=" + splashActivity.marketPackageName));
                // Same pattern as above, with this store's own URI scheme and package.
                intent6.setPackage("com.farsitel.bazaar");
                intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                splashActivity.startActivity(intent6);
                return;
            case 4:
                splashActivity = activity;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                Intent intent3 = new Intent("android.intent.action.VIEW");
                intent3.setData(Uri.parse("myket://details?id=" + splashActivity.marketPackageName));
                intent3.setPackage("ir.mservices.market");
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                splashActivity.startActivity(intent3);
                return;
            case 5:
                splashActivity = activity;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                Intent intent4 = new Intent("android.intent.action.VIEW");
                intent4.setData(Uri.parse("market://details?id=" + splashActivity.marketPackageName));
                // Uses the market: scheme like code 2 but a different package, so a different
                // store app receives the same kind of link.
                intent4.setPackage("com.sec.android.app.samsungapps");
                intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                splashActivity.startActivity(intent4);
                return;
            default:
                splashActivity = activity;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                Intent intent5 = new Intent("android.intent.action.VIEW");
                intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With no package set, any app that handles market: links may open the page; if
                // none does, startActivity throws ActivityNotFoundException, and the same intent
                // is retried with the web address, which a browser can open.
                try {
                    intent5.setData(Uri.parse("market://details?id=" + splashActivity.marketPackageName));
                    splashActivity.startActivity(intent5);
                } catch(ActivityNotFoundException e) {
                    intent5.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + splashActivity.marketPackageName));
                    splashActivity.startActivity(intent5);
                }
        }
    }
}
