/*
 * When the given EditText gains focus, this queues a PostedStep for that field on the field's
 * message queue, so the step runs only after the focus change has finished. Losing focus does
 * nothing.
 */
package app.icons;

import android.view.View;
import android.widget.EditText;

import app.callbacks.PostedStep;

import kotlin.jvm.internal.Intrinsics;

import com.dorteren.smartinsta.OTPView;

public final class EditTextFocusListener implements View.OnFocusChangeListener {
    public final EditText editText;

    public EditTextFocusListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        EditText editText2 = this.editText;
        Intrinsics.checkNotNullParameter(editText2, "$et");
        if (hasFocus) {
            editText2.post(new PostedStep(editText2));
        }
    }
}
