package app.icons;

import checks.NullChecks;

import core.UnitValue;

import functions.UnaryFunction;

import lambdas.BaseLambda;

public final class StringFunction extends BaseLambda implements UnaryFunction {
    public static final StringFunction INSTANCE = new StringFunction();

    /**
     * Only rejects a null argument, and a non-String argument throws ClassCastException.
     */
    @Override
    public Object invoke(Object obj) {
        NullChecks.checkParameterNotNull((String) obj, "it");
        return UnitValue.INSTANCE;
    }

    public StringFunction() {
        super(1);
    }
}
