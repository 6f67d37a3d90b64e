/*
 * A focus listener for one field of an OTPView. When field index gains focus, it becomes the
 * view's focusedIndex. On any focus change all fields refresh, and a posted OtpRunnable of kind 1
 * then moves the cursor to the start of the focused field.
 */
package app.icons;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.OTPView;

public final class OtpFocusListener implements View.OnFocusChangeListener {
    public final int index;
    public final OTPView otpView;

    public OtpFocusListener(OTPView oTPView, int index) {
        this.otpView = oTPView;
        this.index = index;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        OTPView oTPView = this.otpView;
        int fieldIndex = this.index;
        Intrinsics.checkNotNullParameter(oTPView, "this$0");
        if (hasFocus) {
            oTPView.focusedIndex = fieldIndex;
        }
        oTPView.refreshFields();
        view.post(new OtpRunnable(oTPView, 1));
    }
}
