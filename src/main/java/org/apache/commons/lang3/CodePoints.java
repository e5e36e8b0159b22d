package org.apache.commons.lang3;

import j$.util.stream.IntStream;
import j$.util.stream.IntStream$VivifiedWrapper;

public abstract class CodePoints {

    /**
     * Returns the code points of the given string as a stream.
     */
    public static IntStream codePointStream(final String s) {
        // Wraps the platform stream as the j$ IntStream type. A null s throws
        // NullPointerException.
        return IntStream$VivifiedWrapper.convert(s.codePoints());
    }
}
