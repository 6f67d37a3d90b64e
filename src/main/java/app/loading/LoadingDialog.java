/*
 * Pairs an alert dialog with a loading view so that both are shown and dismissed together. Each
 * call returns the same instance, so calls can be chained. The shown flag stops show from opening
 * the dialog twice until dismiss clears it. show does nothing while dialog is null, so callers
 * must set the public dialog and loadingView fields before calling it.
 */
package app.loading;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import kotlin.jvm.internal.Intrinsics;

import com.follownix.social.R;
import com.github.loadingview.LoadingView;

import tasks.TaskBuilder;

public final class LoadingDialog {
    public AlertDialog dialog;
    public Activity activity;
    public LoadingView loadingView;
    public boolean shown;

    /**
     * Only the activity is stored, and dialog and loadingView start null.
     */
    public LoadingDialog(Activity activity, TaskBuilder builder) {
        this.activity = activity;
    }

    public final LoadingDialog show() {
        if (!shown) {
            if (dialog != null) {
                // shown is set only when a dialog exists, so a show call made before dialog is
                // assigned can be repeated later.
                shown = true;
                // If styling the window fails, the exception is swallowed and the dialog is still
                // shown with its default background and animation.
                try {
                    Intrinsics.checkNotNull(dialog);
                    Window window = dialog.getWindow();
                    Intrinsics.checkNotNull(window);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    Intrinsics.checkNotNull(dialog);
                    window = dialog.getWindow();
                    Intrinsics.checkNotNull(window);
                    window.getAttributes().windowAnimations = R.style.DialogAnimations;
                } catch (Exception e) {
                }
                Intrinsics.checkNotNull(dialog);
                dialog.show();
                // The spinner starts only after the dialog is visible, and only if a view has been
                // attached.
                if (loadingView != null) {
                    Intrinsics.checkNotNull(loadingView);
                    loadingView.start();
                }
            }
        }
        return this;
    }

    public final LoadingDialog dismiss() {
        // The flag is cleared first and unconditionally, so the next show works even if no dialog
        // was ever shown.
        shown = false;
        if (loadingView != null) {
            Intrinsics.checkNotNull(loadingView);
            loadingView.stop();
        }
        if (dialog != null) {
            Intrinsics.checkNotNull(dialog);
            dialog.dismiss();
        }
        return this;
    }
}
