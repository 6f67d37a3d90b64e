/*
 * A password transformation that shows each character as an asterisk by wrapping the field's text
 * in a MaskedCharSequence. Null text throws instead of being masked.
 */
package app.icons;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class MaskingTransformation extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence charSequence, View view) {
        Intrinsics.checkNotNull(charSequence);
        return new MaskedCharSequence(charSequence);
    }
}
