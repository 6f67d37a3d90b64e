/*
 * A deferred step for an OTPView that acts in one of two ways, chosen by kind. Kind 0 focuses the
 * field at focusedIndex, refreshes the fields and shows the keyboard for it. Any other value moves
 * that field's cursor to position 0.
 */
package app.icons;

import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.OTPView;

public final class OtpRunnable implements Runnable {
    public final int kind;
    public final OTPView otpView;

    public OtpRunnable(OTPView oTPView, int kind) {
        this.kind = kind;
        this.otpView = oTPView;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                OTPView oTPView = this.otpView;
                Intrinsics.checkNotNullParameter(oTPView, "this$0");
                EditText editText = oTPView.editTexts.get(oTPView.focusedIndex);
                editText.requestFocus();
                oTPView.refreshFields();
                oTPView.setKeyboardVisible(true, editText);
                return;
            default:
                OTPView oTPView2 = this.otpView;
                Intrinsics.checkNotNullParameter(oTPView2, "this$0");
                // This does nothing when focusedIndex is at or past the field count, for example 4
                // with four fields.
                if (oTPView2.focusedIndex < oTPView2.editTexts.size()) {
                    oTPView2.editTexts.get(oTPView2.focusedIndex).setSelection(0);
                    return;
                }
                return;
        }
    }
}
