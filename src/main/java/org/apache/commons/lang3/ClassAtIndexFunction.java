package org.apache.commons.lang3;

import java.util.function.IntFunction;

/**
 * Index function over a fixed Class array. Kind 0 forwards the array and index to ClassUtils.i,
 * and any other kind forwards them to ClassUtils.d.
 */
public final class ClassAtIndexFunction implements IntFunction {
    public final Class[] classes;
    public final int kind;

    public ClassAtIndexFunction(final Class[] classes, final int kind) {
        this.kind = kind;
        this.classes = classes;
    }

    @Override
    public Object apply(final int startIndex) {
        switch (kind) {
            case 0: return ClassUtils.i(classes, startIndex);
            default: return ClassUtils.d(classes, startIndex);
        }
    }

}
