/*
 * Function with twenty-one mappings chosen by kind. They cover boxed-Integer helpers in
 * ArrayUtils, Class lookups, and reading the value or key of a String map entry. The rest take an
 * enum's name, a Locale's text, a Supplier's result, RuntimeEnvironment helpers,
 * ObjectUtils.toString, or a thread group's or thread's name.
 */
package org.apache.commons.lang3;

import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public final class MappingFunction implements Function<Object, Object> {
    public final int kind;

    public MappingFunction(final int kind) {
        this.kind = kind;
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
            case 0: return AnnotationUtils$1.a((Class<?>) t);
            // Kinds 1 to 3 and 5 to 9 each require a boxed Integer input; kind 4 alone accepts any
            // object.
            case 1: return ArrayUtils.e((Integer) t);
            case 2: return ArrayUtils.v((Integer) t);
            case 3: return ArrayUtils.b((Integer) t);
            case 4: return ArrayUtils.j(t);
            case 5: return ArrayUtils.k((Integer) t);
            case 6: return ArrayUtils.u((Integer) t);
            case 7: return ArrayUtils.t((Integer) t);
            case 8: return ArrayUtils.p((Integer) t);
            case 9: return ArrayUtils.o((Integer) t);
            case 10: return ClassUtils.c((Class<?>) t);
            case 11: return ((Map.Entry<String, String>) t).getValue();
            case 12: return ((Map.Entry<String,String>) t).getKey();
            case 13: return ((Enum<?>) t).name();
            case 14: return ((Locale) t).toString();
            // Calls get() on the supplied object each time, so any side effects of that supplier
            // run once per apply.
            case 15: return ((Supplier<?>) t).get();
            case 16: return RuntimeEnvironment.b((String) t);
            case 17: return RuntimeEnvironment.c((String[]) t);
            case 18: return ObjectUtils.toString(t);
            case 19: return ((ThreadGroup) t).getName();
            // Any kind above 19, or a negative kind, maps a Thread to its name.
            default: return ((Thread) t).getName();
        }
    }
}
