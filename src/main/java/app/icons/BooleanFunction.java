package app.icons;

import core.UnitValue;

import functions.UnaryFunction;

import lambdas.BaseLambda;

public final class BooleanFunction extends BaseLambda implements UnaryFunction {
    public static final BooleanFunction INSTANCE = new BooleanFunction();

    public BooleanFunction() {
        super(1);
    }

    /**
     * The argument is only unboxed, so null throws NullPointerException. The result is always
     * UnitValue.
     */
    @Override
    public Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        return UnitValue.INSTANCE;
    }
}
