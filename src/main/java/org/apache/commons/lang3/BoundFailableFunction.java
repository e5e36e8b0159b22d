/*
 * Function that binds one String at construction and hands each input, together with that String,
 * to ArrayUtils.f.
 */
package org.apache.commons.lang3;

import org.apache.commons.lang3.function.FailableFunction;

public final class BoundFailableFunction implements FailableFunction {
    public final String argument;

    public BoundFailableFunction(final String argument) {
        this.argument = argument;
    }

    @Override
    public FailableFunction<Object, Object, Throwable> andThen(FailableFunction after) {
        return FailableFunction.super.andThen(after);
    }

    @Override
    public FailableFunction<Object, Object, Throwable> compose(FailableFunction before) {
        return FailableFunction.super.compose(before);
    }

    @Override
    public Object apply(final Object t) {
        return ArrayUtils.f(t, argument);
    }

}
