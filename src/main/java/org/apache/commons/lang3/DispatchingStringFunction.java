/*
 * Function that pairs a fixed String with each input. Kinds 0 and 1 pass the text and a String
 * input to LocaleUtils.d or LocaleUtils.a. Any other kind passes the text and a ThreadGroup to
 * ThreadUtils.c.
 */
package org.apache.commons.lang3;

import java.util.function.Function;

public final class DispatchingStringFunction implements Function<Object, Object> {
    public final String text;
    public final int kind;
    public DispatchingStringFunction(final String text, final int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public <V> Function<Object, V> andThen(Function<? super Object, ? extends V> after) {
        return Function.super.andThen(after);
    }

    @Override
    public <V> Function<V, Object> compose(Function<? super V, ? extends Object> before) {
        return Function.super.compose(before);
    }

    @Override
    public Object apply(final Object t) {
        switch (kind) {
            case 0: return LocaleUtils.d(text, (String) t);
            case 1: return LocaleUtils.a(text, (String) t);
            default: return ThreadUtils.c(text, (ThreadGroup) t);
        }
    }

}
