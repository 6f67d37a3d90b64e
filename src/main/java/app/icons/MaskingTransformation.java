package app.icons;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import checks.NullChecks;

public final class MaskingTransformation extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence charSequence, View view) {
        // Null text throws here, before any masked wrapper is created.
        NullChecks.checkNotNull(charSequence);
        return new MaskedCharSequence(charSequence);
    }
}
