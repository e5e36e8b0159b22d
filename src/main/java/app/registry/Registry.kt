/*
 * Holds one of several unrelated roles, chosen by the constructor used: each constructor sets a
 * fixed kind tag and fills the untyped primary, secondary and flag fields. Each method casts those
 * fields to the types its role needs, so it must only be called on an instance built by the
 * matching constructor. The roles are a tracker of requests with a paused flag, a supplier that
 * runs registry initialization once per call, transport shutdown and termination handling, a
 * type-constructor equality check for two callables, and doc-cache merging. A process-wide
 * instance is built lazily from the application context.
 */
package app.registry

import core.DocQuery
import core.ParseState
import core.PlatformMonitor
import modules.RegistryModule
import rpc.CallStatus
import transport.BitmapRecycler
import transport.ConnectionTransport
import transport.ShutdownTask
import transport.SubchannelState
import transport.TerminationTask
import transport.TransportStateTask
import android.content.Context
import android.os.Build
import android.os.Trace
import cache.DocCache
import documents.DocMap
import documents.DocSet
import enums.EnumOrdinals
import equivalence.CallablePairCheck
import initialization.RegistryInitializer
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.WeakHashMap
import java.util.concurrent.ScheduledFuture
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorEquivalenceForOverrides
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeChecker
import memo.MemoizingSupplier
import model.Doc
import model.FieldRef
import model.QueryOffset
import requests.TrackedRequest
import suppliers.ContextSupplier
import tracing.TraceNames
import util.CollectionSnapshots
import util.ValueSupplier

class Registry : BitmapRecycler, ValueSupplier, KotlinTypeChecker.TypeConstructorEquality {

    val kind: Int
    var primary: Any? = null
    var secondary: Any? = null
    var flag = false

    companion object {
        @Volatile
        var instance: Registry? = null

        /**
         * Double-checked locking: the volatile field lets the unlocked first check skip the lock
         * once the instance exists, and the second check inside the lock stops two threads from
         * each building one.
         */
        fun getInstance(context: Context): Registry {
            if (instance == null) {
                synchronized(Registry::class.java) {
                    if (instance == null) {
                        instance = Registry(context.applicationContext)
                    }
                }
            }
            return instance!!
        }

        /**
         * Starts from an empty set ordered by the filter's comparator and reassigns the result of
         * each adding call. For example, with three candidates of which two match, two additions
         * are made and the returned set holds those two docs.
         */
        fun filterMatching(filter: DocQuery, candidates: DocMap): DocSet {
            var result = DocSet(Collections.emptyList<Doc>(), filter.comparator())
            val iter = candidates.iterator()
            while (iter.hasNext()) {
                val entry = iter.next() as Map.Entry<*, *>
                val doc = entry.value as Doc
                if (filter.matches(doc)) result = result.adding(doc)
            }
            return result
        }
    }

    constructor(context: Context) {
        kind = 0
        val pool = ContextSupplier(context, 25)
        val memoryCache = MemoizingSupplier(pool)
        val factory = RegistryListener(this)
        // Below API 24 a LegacyMonitor is used, otherwise a PlatformMonitor. Both get the same
        // memoized supplier and a listener bound to this instance.
        primary = if (Build.VERSION.SDK_INT < 24) LegacyMonitor(context, memoryCache, factory) else PlatformMonitor(memoryCache, factory)
        secondary = HashSet<Any>()
    }

    constructor(type: Int) {
        kind = type
    }

    constructor(future: com.bumptech.glide.b_2, code: ArrayList<*>, loader: RegistryModule) {
        kind = 7
        primary = future
        secondary = code
    }

    constructor(value: Any) {
        kind = 4
        primary = value
    }

    /**
     * The request set is weak-keyed, so it does not keep requests alive. The strong HashSet holds
     * requests that clearRequests queues while flag is set.
     */
    constructor() {
        kind = 5
        primary = Collections.newSetFromMap<Any>(WeakHashMap())
        secondary = HashSet<Any>()
    }

    constructor(left: CallableDescriptor, right: CallableDescriptor, flag: Boolean) {
        kind = 8
        this.flag = flag
        primary = left
        secondary = right
    }

    constructor(source: ParseState, path: FieldRef?, flag: Boolean) {
        kind = 1
        primary = source
        secondary = path
        this.flag = flag
    }

    constructor(stream: SubchannelState, transport: ConnectionTransport) {
        kind = 3
        secondary = stream
        flag = false
        primary = transport
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 5 reports the tracked request count and flag as the paused state; every other
            // kind uses the default text.
            5 -> {
                val requestCount = (primary as Set<*>).size.toString()
                "${super.toString()}{numRequests=$requestCount, isPaused=$flag}"
            }
            else -> super.toString()
        }
    }

    /**
     * The field suffix is added only when the path is non-null and non-empty. For example, message
     * "bad" with a path whose canonical form is "a.b" gives "Invalid data. bad (found in field
     * a.b)".
     */
    fun invalidData(message: String): IllegalArgumentException {
        val desc = secondary as FieldRef?
        val suffix = if (desc == null || desc.isEmpty()) "" else " (found in field ${desc.canonical()})"
        return IllegalArgumentException("Invalid data. " + message + suffix)
    }

    /**
     * flag is a reentrancy guard. It is set before initialize runs, so a nested get() from inside
     * initialization throws. The finally block clears it and closes the trace section even when
     * initialization throws, so a later call can try again.
     */
    override fun get(): Any? {
        if (flag) {
            throw IllegalStateException("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!")
        } else {
            Trace.beginSection(TraceNames.sectionName("Glide registry"))
            flag = true
            return try {
                RegistryInitializer.initialize(primary as com.bumptech.glide.b_2, secondary as ArrayList<*>)
            } finally {
                flag = false
                Trace.endSection()
            }
        }
    }

    /**
     * Requires flag, which only shutdown() sets. It logs, removes the transport's id from the
     * tracker, and queues a state task on the stream's executor. When there are no listeners, it
     * also queues a TerminationTask for this instance.
     */
    fun transportTerminated2() {
        if (!flag) {
            throw IllegalStateException("transportShutdown() must be called before transportTerminated().")
        }
        val stream = secondary as SubchannelState
        val channelLogger = stream.channelLogger
        val transport = primary as ConnectionTransport
        channelLogger.log(2, "{0} Terminated", transport.logId())
        stream.transportTracker.transportsById.remove(transport.logId().id)
        val job = TransportStateTask(0, stream, transport, false)
        val executor = stream.executor
        executor.execute(job)
        val iterator = stream.listeners.iterator()
        if (!iterator.hasNext()) {
            executor.execute(TerminationTask(this, 1))
            return
        }
        if (iterator.next() == null) {
            transport.terminate()
            throw NullPointerException()
        }
        throw ClassCastException()
    }

    /**
     * Takes the lock on primary, so primary must be non-null. Once flag is set, the future is no
     * longer stored.
     */
    fun setFuture(future: ScheduledFuture<*>) {
        synchronized(primary!!) {
            if (!flag) {
                secondary = future
            }
        }
    }

    /**
     * Queues the state task with force passed through, without touching flag.
     */
    fun shutdownNow(force: Boolean) {
        val rec = primary as ConnectionTransport
        val stream = secondary as SubchannelState
        val job = TransportStateTask(0, stream, rec, force)
        stream.executor.execute(job)
    }

    /**
     * flag is set before the ShutdownTask is queued. transportTerminated2 checks it, so
     * termination handling is only accepted after this call.
     */
    fun shutdown(pageToken: CallStatus) {
        val stream = secondary as SubchannelState
        stream.channelLogger.log(2, "{0} SHUTDOWN with {1}", (primary as ConnectionTransport).logId(), SubchannelState.statusText(pageToken))
        flag = true
        val task = ShutdownTask(15, this, pageToken)
        stream.executor.execute(task)
    }

    /**
     * Skips requests that are already complete or cleared. Each other request is cleared, then
     * restarted at once when not paused, or parked in the secondary set while paused.
     */
    fun clearRequests() {
        val reqs = CollectionSnapshots.copyOf(primary as Set<*>)
        val iter = reqs.iterator()
        while (iter.hasNext()) {
            val req = iter.next() as TrackedRequest
            if (!req.isComplete() && !req.isCleared()) {
                req.clear()
                if (!flag) {
                    req.begin()
                } else {
                    (secondary as HashSet<Any>).add(req)
                }
            }
        }
    }

    fun isUserDataSourceValid(): Boolean {
        val src = primary as ParseState
        // Ordinals 0 to 2 count as valid and 3 and 4 as invalid.
        return when (EnumOrdinals.ordinal(src.dataSource)) {
            0, 1, 2 -> true
            3, 4 -> false
            else -> {
                val label = when (src.dataSource) {
                    1 -> "Set"
                    2 -> "MergeSet"
                    3 -> "Update"
                    4 -> "Argument"
                    5 -> "ArrayArgument"
                    else -> throw NullPointerException()
                }
                com.bumptech.glide.c_2.f("Unexpected case for UserDataSource: %s", label)
                throw NullPointerException()
            }
        }
    }

    /**
     * A null request counts as handled. Both removals run before their results are combined, so
     * the request is taken out of both sets. It is cleared only if either set held it.
     */
    fun removeAndClear(doc: TrackedRequest?): Boolean {
        if (doc == null) return true
        val removedFromPrimary = (primary as MutableSet<Any>).remove(doc)
        val removedFromSecondary = (secondary as HashSet<Any>).remove(doc)
        val hadDoc = removedFromSecondary || removedFromPrimary
        if (hadDoc) doc.clear()
        return hadDoc
    }

    /**
     * Starts from the cache's docs that match the query at the given offset, then inserts each doc
     * from source under its own key.
     */
    fun mergeInto(source: DocSet, countBefore: DocQuery, docsByKey: QueryOffset): DocMap {
        var acc = (primary as DocCache).matching(countBefore, docsByKey, null)
        val iter = source.iterator()
        while (iter.hasNext()) {
            val value = iter.next() as Doc
            acc = acc.inserting(value.key, value)
        }
        return acc
    }

    /**
     * Identical constructors are equal at once. Otherwise both must declare type parameters, which
     * are then compared with flag and a check over the two stored callables. Any other
     * declarations are never equal.
     */
    override fun equals(c1: TypeConstructor, c2: TypeConstructor): Boolean {
        val left = primary as CallableDescriptor
        val right = secondary as CallableDescriptor
        if (c1 == c2) return true
        val leftDecl = c1.declarationDescriptor
        val rightDecl = c2.declarationDescriptor
        return if (leftDecl is TypeParameterDescriptor && rightDecl is TypeParameterDescriptor) {
            DescriptorEquivalenceForOverrides.areTypeParametersEquivalent(leftDecl, rightDecl, flag, CallablePairCheck(2, left, right))
        } else {
            false
        }
    }
}
