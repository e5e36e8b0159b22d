/*
 * Gives a depth-first search the neighbors of a value parameter descriptor: a new list with one
 * entry per element of the descriptor's o() iterable, each mapped through that element's a().
 */
package me;

import collections.CollectionSizes;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import kotlin.reflect.jvm.internal.impl.utils.DFS;

public final class ParameterNeighbors implements DFS.Neighbors {
    public static final ParameterNeighbors INSTANCE = new ParameterNeighbors();

    @Override
    public final Iterable a(Object obj) {
        // Every node passed in must be a ValueParameterDescriptor; anything else throws
        // ClassCastException at this cast.
        CallableDescriptor current = (ValueParameterDescriptor) obj;
        int i = DescriptorUtilsKt.a;
        Iterable overridden = (Iterable) current.o();
        // CollectionSizes.sizeOrDefault with 10 only sets the list's initial capacity, not its
        // contents.
        ArrayList list = new ArrayList(CollectionSizes.sizeOrDefault(overridden, 10));
        Iterator<ValueParameterDescriptor> it = ((Iterable<ValueParameterDescriptor>) overridden).iterator();
        while (it.hasNext()) {
            list.add(it.next().a());
        }
        return list;
    }
}
