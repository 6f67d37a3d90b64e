/*
 * Handles one of four button clicks, chosen by the constructor used: copying an order's tracking
 * code to the clipboard, opening the store from an order dialog, sharing a referral message, or
 * closing a splash dialog and moving on. Each constructor records a kind code and two payload
 * objects. onClick switches on that code and casts the payloads back to the types that constructor
 * took.
 */
package adapters;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.Activity.OrderActivity;
import com.dorteren.smartinsta.Activity.ReferralActivity;
import com.dorteren.smartinsta.Activity.SplashActivity;
import com.dorteren.smartinsta.Activity.StoreActivity;
import com.dorteren.smartinsta.MyApplication;
import com.follownix.social.R;

import app.icons.PrefsManager;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Only the constructors set it, to a value from 0 to 3, and any
     * value outside 0 to 2 falls to the default branch, which handles kind 3.
     */
    public final int kind;

    /**
     * Receiver of the action, whose runtime type depends on kind. For kind 3 it holds the Dialog
     * rather than the activity.
     */
    public final Object target;

    public final Object argument;

    public ActionClickListener(final TransactionAdapter owner, final String trackingCode) {
        this.kind = 0;
        this.target = owner;
        this.argument = trackingCode;
    }

    public ActionClickListener(final OrderActivity owner, final Dialog myDialog) {
        this.kind = 1;
        this.target = owner;
        this.argument = myDialog;
    }

    public ActionClickListener(final ReferralActivity owner, final String shareText) {
        this.kind = 2;
        this.target = owner;
        this.argument = shareText;
    }

    /**
     * Dialog comes first here, so target holds the dialog and argument holds the SplashActivity,
     * the reverse of the other constructors.
     */
    public ActionClickListener(final Dialog myDialog, final SplashActivity owner) {
        this.kind = 3;
        this.target = myDialog;
        this.argument = owner;
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0 -> {
                final TransactionAdapter owner = (TransactionAdapter) this.target;
                final String trackingCode = (String) this.argument;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // The clipboard service is looked up through the adapter's context. If it is null,
                // the check two lines down throws before anything is copied.
                final ClipboardManager clipboardManager = (ClipboardManager) owner.context.getSystemService("clipboard");
                final ClipData newPlainText = ClipData.newPlainText("Copied", trackingCode);
                Intrinsics.checkNotNull(clipboardManager);
                clipboardManager.setPrimaryClip(newPlainText);
                final MyApplication.AppUtils companion = MyApplication.companion;
                final Context context = owner.context;
                final String string = context.getString(R.string.tracking_code_copy_message);
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…acking_code_copy_message)");
                companion.showToast(context, string);
            }
            case 1 -> {
                final OrderActivity owner2 = (OrderActivity) this.target;
                final Dialog dialog = (Dialog) this.argument;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$myDialog");
                // The store screen is started from the application context before the dialog is
                // dismissed.
                owner2.startActivity(new Intent(owner2.getApplicationContext(), StoreActivity.class));
                dialog.dismiss();
            }
            case 2 -> {
                final ReferralActivity owner3 = (ReferralActivity) this.target;
                final String shareText = (String) this.argument;
                Intrinsics.checkNotNullParameter(owner3, "this$0");
                final String string2 = owner3.getString(R.string.free_share_message, shareText);
                final PrefsManager prefs = owner3.prefs;
                Intrinsics.checkNotNull(prefs);
                // A missing share_link preference yields an empty string, so the shared text then
                // ends with a bare newline. For example, message M and link L give M, a newline,
                // then L.
                final String string3 = prefs.prefs.getString("share_link", "");
                final StringBuilder sb = new StringBuilder();
                sb.append(string2);
                sb.append("\n");
                sb.append(string3);
                final Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", sb.toString());
                // The send intent is wrapped in a chooser titled by share_with, so the user picks
                // the target app each time.
                owner3.startActivity(Intent.createChooser(intent, owner3.getString(R.string.share_with)));
            }
            default -> {
                final Dialog dialog2 = (Dialog) this.target;
                final SplashActivity owner4 = (SplashActivity) this.argument;
                Intrinsics.checkNotNullParameter(dialog2, "$myDialog");
                Intrinsics.checkNotNullParameter(owner4, "this$0");
                // The dialog is dismissed before openNextScreen runs.
                dialog2.dismiss();
                owner4.openNextScreen();
            }
        }
    }
}
