package org.apache.commons.lang3;

import java.util.List;
import java.util.function.BinaryOperator;

/**
 * Binary operator that merges two lists through Streams.ArrayCollector.a, which fits the shape of
 * a collector's combiner.
 */
public final class ListMerger implements BinaryOperator<List> {

    @Override
    public List apply(final List t, final List u) {
        return Streams.ArrayCollector.a((List<Object>) t, (List<Object>) u);
    }
}
