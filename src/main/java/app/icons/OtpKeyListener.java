package app.icons;

import android.view.KeyEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.OTPView;

public final class OtpKeyListener implements View.OnKeyListener {
    public final int index;
    public final OTPView otpView;

    public OtpKeyListener(OTPView oTPView, int index) {
        this.otpView = oTPView;
        this.index = index;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        OTPView oTPView = this.otpView;
        int fieldIndex = this.index;
        Intrinsics.checkNotNullParameter(oTPView, "this$0");
        // Delete empties the field. Text watching is switched off so clearing
        // the field doesn't move focus a second time.
        if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            oTPView.ignoreTextChanges = true;
            oTPView.editTexts.get(fieldIndex).setText("");
            oTPView.moveFocus(false);
            oTPView.ignoreTextChanges = false;
        }
        // Enter submits the code, only when every field is filled.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER && oTPView.isFilled()) {
            oTPView.onCodeEntered.invoke(oTPView.getStringFromFields());
        }
        // Returns false so the key event still reaches the field.
        return false;
    }
}
