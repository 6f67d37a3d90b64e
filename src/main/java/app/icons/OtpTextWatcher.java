/*
 * Watches one OTP field and moves focus as the user types. A field that becomes empty sends focus
 * back, a single character sends focus forward, and longer text is cut to its first character.
 * While OTPView.ignoreTextChanges is set, as OtpKeyListener does during a delete, nothing happens.
 */
package app.icons;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.OTPView;

import java.util.NoSuchElementException;

public final class OtpTextWatcher implements TextWatcher {
    public final int index;
    public final OTPView otpView;

    public OtpTextWatcher(OTPView oTPView, int index) {
        this.otpView = oTPView;
        this.index = index;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        OTPView oTPView = this.otpView;
        if (!oTPView.ignoreTextChanges) {
            CharSequence text = oTPView.editTexts.get(this.index).getText();
            Intrinsics.checkNotNullExpressionValue(text, "editTexts[index].text");
            if (text.length() == 0) {
                this.otpView.moveFocus(false);
            } else if (this.otpView.editTexts.get(this.index).getText().length() > 1) {
                EditText editText = this.otpView.editTexts.get(this.index);
                Character ch = null;
                if (editable != null) {
                    if (!(editable.length() == 0)) {
                        ch = Character.valueOf(editable.charAt(0));
                    } else {
                        throw new NoSuchElementException("Char sequence is empty.");
                    }
                }
                editText.setText(String.valueOf(ch));
            } else {
                this.otpView.moveFocus(true);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
