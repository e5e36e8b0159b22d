/*
 * Maps an int argument to the result of CharUtils.a for it.
 */
package org.apache.commons.lang3;

import java.util.function.IntFunction;

public final class CharFromIntFunction implements IntFunction {

    @Override
    public Object apply(final int ch) {
        return CharUtils.a(ch);
    }

}
