/*
 * Handles clicks on StoreActivity buttons, with the behaviour chosen by an action code. Code 0
 * calls reload on the activity. Any other code opens a tg: link to a support handle. If starting
 * that link throws, for example when no app handles the scheme, it shows a toast with the
 * telegram_not_install_error_message text.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.Activity.StoreActivity;
import com.dorteren.smartinsta.MyApplication;
import com.follownix.social.R;

public final class StoreClickListener implements View.OnClickListener {

    public final StoreActivity activity;
    /**
     * Fixed at construction: 0 means reload, and any other value means the support link.
     */
    public final int action;

    public StoreClickListener(StoreActivity activity, int action) {
        super();
        this.action = action;
        switch (action) {
            default:
                // The switch has only a default branch, so the activity is stored whatever the
                // action code.
                this.activity=activity;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                StoreActivity storeActivity = activity;
                Intrinsics.checkNotNullParameter(storeActivity, "this$0");
                storeActivity.reload();
                return;
            default:
                storeActivity = activity;
                Intrinsics.checkNotNullParameter(storeActivity, "this$0");
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("tg://resolve?domain=SamplixSupport"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    storeActivity.startActivity(intent);
                } catch (Exception e) {
                    MyApplication.AppUtils appUtils = MyApplication.companion;
                    Context applicationContext = storeActivity.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                    String string = storeActivity.getString(R.string.telegram_not_install_error_message);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.teleg\u2026ot_install_error_message)");
                    // The toast uses the application context rather than the activity.
                    appUtils.showToast(applicationContext, string);
                }
        }
    }
}
