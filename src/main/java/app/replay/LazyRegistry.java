/*
 * Static table of lazily computed values, each built from a ReflectionLookup initializer the first
 * time its getValue is called and cached after that. Loading the class only creates the lazy
 * wrappers, so none of the lookups run at that point.
 */
package app.replay;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import util.DigestHolder;

public abstract class LazyRegistry {
    /**
     * PUBLICATION mode lets several threads run the initializer at once, while all of them see the
     * first value stored; the other fields use Kotlin's default synchronized mode, where the
     * initializer runs at most once.
     */
    public static final Object layoutNodeClass = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ReflectionLookup.layoutNodeClass);
    public static final DigestHolder rendererFactory = LazyKt.lazy(ReflectionLookup.rendererFactory);
    public static final DigestHolder composeViewCompanion = LazyKt.lazy(ReflectionLookup.composeViewCompanion);
    public static final DigestHolder zSortedChildrenField = LazyKt.lazy(ReflectionLookup.zSortedChildrenField);
    public static final DigestHolder holderValueField = LazyKt.lazy(ReflectionLookup.holderValueField);
    public static final DigestHolder snapshotDurationMessage = LazyKt.lazy(ReflectionLookup.snapshotDurationMessage);
    public static final DigestHolder zSortedChildrenMethod = LazyKt.lazy(ReflectionLookup.zSortedChildrenMethod);
    public static final DigestHolder currentField = LazyKt.lazy(ReflectionLookup.currentField);
    public static final DigestHolder headField = LazyKt.lazy(ReflectionLookup.headField);
    public static final DigestHolder childField = LazyKt.lazy(ReflectionLookup.childField);
    public static final DigestHolder outerCoordinatorMethod = LazyKt.lazy(ReflectionLookup.outerCoordinatorMethod);
    public static final DigestHolder rootField = LazyKt.lazy(ReflectionLookup.rootField);
    public static final DigestHolder coordinatorMethod = LazyKt.lazy(ReflectionLookup.coordinatorMethod);
    public static final DigestHolder nodeChainClass = LazyKt.lazy(ReflectionLookup.nodeChainClass);
    public static final DigestHolder elementField;
    public static final DigestHolder canvasClass;
    public static final DigestHolder drawLayerMethod;
    public static final DigestHolder composeViewClass;
    public static final DigestHolder kindSetField;

    static {
        // Static initialization runs in source order, so the fields declared with initializers
        // above are set before this block assigns the remaining five.
        LazyKt.lazy(ReflectionLookup.atomicCounter);
        elementField = LazyKt.lazy(ReflectionLookup.elementField);
        canvasClass = LazyKt.lazy(ReflectionLookup.canvasClass);
        LazyKt.lazy(ReflectionLookup.executorFactory);
        drawLayerMethod = LazyKt.lazy(ReflectionLookup.drawLayerMethod);
        composeViewClass = LazyKt.lazy(ReflectionLookup.composeViewClass);
        kindSetField = LazyKt.lazy(ReflectionLookup.kindSetField);
    }
}
