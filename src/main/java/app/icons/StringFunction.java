/*
 * A shared one-argument callback that requires a non-null String, ignores it and returns Unit. A
 * null argument throws.
 */
package app.icons;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class StringFunction extends Lambda implements Function1 {
    public static final StringFunction INSTANCE = new StringFunction();

    @Override
    public Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter((String) obj, "it");
        return Unit.INSTANCE;
    }

    public StringFunction() {
        super(1);
    }
}
