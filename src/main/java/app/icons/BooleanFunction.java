/*
 * A shared one-argument callback that takes a Boolean, does nothing with it, and returns Unit.
 */
package app.icons;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class BooleanFunction extends Lambda implements Function1 {
    public static final BooleanFunction INSTANCE = new BooleanFunction();

    public BooleanFunction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        return Unit.INSTANCE;
    }
}
