/*
 * Index function that passes the fixed String array, the separator and the start index to
 * StringUtils.a.
 */
package org.apache.commons.lang3;

import java.util.function.IntFunction;

public final class JoinedArrayFunction implements IntFunction {
    public final String[] array;
    public final String separator;

    /**
     * The separator comes first in the constructor but second in the call to StringUtils.a.
     */
    public JoinedArrayFunction(final String separator, final String[] array) {
        this.array = array;
        this.separator = separator;
    }

    @Override
    public Object apply(final int startIndex) {
        return StringUtils.a(array, separator, startIndex);
    }
}
