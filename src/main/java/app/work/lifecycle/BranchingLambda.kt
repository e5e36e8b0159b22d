/*
 * Implements many small one-argument callbacks in one class, picking the behaviour by caseId given
 * at construction, with owner and captured holding the two values each case reads and input being
 * the invoked argument. The cases cover cancellation and completion hooks for futures, removing
 * waiters from lock-guarded lists, component-callback registration, window-callback wrapping for
 * session replay, Kotlin reflection type work, a font cache and deferred composition. Most cases
 * return Unit. Cases 5, 6, 7, 11, 12 and 15 return a computed value, and case 19 returns null.
 * Case 23 is created inside composeWhenCreated and handled by the else branch.
 */
package app.work.lifecycle

import Ce.P0
import Ce.P_2
import Fe.g0
import app.replay.L_2
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Typeface
import android.view.View
import android.view.Window
import androidx.lifecycle.Lifecycle
import com.amplitude.android.sessionreplay.SessionReplay
import d0.M_2
import d0.N_2
import d0.T_2
import d0.U_2
import d0.V_2
import d0.h1_2
import d0.i1_2
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.AnnotationQualifierApplicabilityType
import kotlin.reflect.jvm.internal.impl.load.java.descriptors.PossiblyExternalAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassMemberScope
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.AbstractSignatureParts
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeSystemContext
import app.storage.watch.s0_2
import v.K_2
import x.e0_2
import x.k0_2
import x.r0_2

class BranchingLambda(
    @JvmField val caseId: Int,
    @JvmField val owner: Any?,
    @JvmField val captured: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Builds case 19 with the type constructor as owner and the argument list as captured;
     * attributes and nullable are not stored.
     */
    constructor(
        typeConstructor: TypeConstructor,
        arguments: List<*>,
        attributes: TypeAttributes,
        nullable: Boolean,
    ) : this(19, typeConstructor, arguments)

    // Applies the content once the lifecycle has reached at least CREATED
    private fun composeWhenCreated(input: Any?): Any? {
        val owners = input as d0.j_2
        val wrapped = owner as i1_2
        // When wrapped.c is true, nothing happens and Unit is returned.
        if (!wrapped.c) {
            val lifecycle: Lifecycle = owners.a.lifecycle
            val content = captured as E.e_2
            // The content is stored on every call, including the first call, where composition is
            // deferred.
            wrapped.e = content
            // On the first call, the lifecycle is recorded and wrapped is registered with it
            // through lifecycle.a, and no composition happens. A later call composes only if the
            // state of the current lifecycle compares at least CREATED.
            if (wrapped.d == null) {
                wrapped.d = lifecycle
                lifecycle.a(wrapped)
            } else if ((lifecycle as androidx.lifecycle.x_2).d >= androidx.lifecycle.o_2.CREATED) {
                val body = h1_2(wrapped, content, 1)
                val composable = E.e_2(-2000640158, true, body)
                val composition = wrapped.b
                // A composition flagged as disposed is reported through e0_2.b before the snapshot
                // work begins.
                if (composition.R) {
                    e0_2.b("The composition is disposed")
                }
                val recomposer = composition.a_3 as r0_2
                // Read before composing; it later decides whether G.n_2.j().m() runs.
                val composing = composition.P.C
                try {
                    val readObserver = f1.c_2(composition, 17)
                    // The write observer is another instance of this class with case 23, so each
                    // write reaches (composition as x.r).x(data) in the else branch, and the null
                    // captured value skips the K_2 call.
                    val writeObserver = BranchingLambda(23, composition, null)
                    val mutable = G.n_2.j() as? G.e_2
                    // A current snapshot that is not a G.e_2 yields null here, and the
                    // IllegalStateException is caught at the outer catch and passed to
                    // recomposer.s like any other failure.
                    val snapshot = mutable?.D(readObserver, writeObserver)
                        ?: throw IllegalStateException("Cannot create a mutable snapshot of an read-only snapshot")
                    try {
                        // The value from snapshot.j() is handed back to G.i_2.q in the finally
                        // block, so that call runs whether or not composition.m throws.
                        val previous = snapshot.j()
                        try {
                            composition.m(composable)
                        } finally {
                            G.i_2.q(previous)
                        }
                    } catch (e: Throwable) {
                        // r0_2.i(snapshot) runs exactly once on each path: here on failure before
                        // rethrowing, and after the block on success.
                        r0_2.i(snapshot)
                        throw e
                    }
                    r0_2.i(snapshot)
                } catch (e: Throwable) {
                    // Any failure while creating or applying the snapshot goes to recomposer.s
                    // with the composition and true, and the composition is then not registered
                    // with the recomposer.
                    recomposer.s(e, composition, true)
                    return Unit
                }
                if (!composing) {
                    G.n_2.j().m()
                }
                // Under the recomposer lock, the composition is added to recomposer.e only if the
                // state is above ShuttingDown and recomposer.n() does not already hold it, which
                // keeps duplicates out; recomposer.f is then cleared.
                synchronized(recomposer.b) {
                    if ((recomposer.t.value as k0_2) > k0_2.ShuttingDown &&
                        !recomposer.n().contains(composition)
                    ) {
                        recomposer.e.add(composition)
                        recomposer.f = null
                    }
                }
                try {
                    recomposer.p(composition)
                } catch (e: Throwable) {
                    recomposer.s(e, composition, true)
                    return Unit
                }
                try {
                    // Calls h and then j. While composing, the method returns here and skips the
                    // final G.n_2.j().m(). A failure goes to r0_2.t with false and 6 instead of
                    // recomposer.s.
                    composition.h()
                    composition.j()
                    if (composing) {
                        return Unit
                    }
                } catch (e: Throwable) {
                    r0_2.t(recomposer, e, false, 6)
                    return Unit
                }
                G.n_2.j().m()
            }
        }
        return Unit
    }

    @Suppress("ktlint", "UNCHECKED_CAST")
    override operator fun invoke(input: Any?): Any? = when (caseId) {
        0 -> {
            // Runs for any completion, including a null cause. Registered by
            // WorkerFutures.awaitFuture, it cancels the future with false, so a task already
            // running is not interrupted.
            val throwable = input as Throwable?
            // Keeps the stop reason only while it still holds the -256 default
            if (throwable is w_2) {
                (owner as H3.w_2).c.compareAndSet(-256, throwable.a)
            }
            (captured as s9.q_2).cancel(/* mayInterruptIfRunning = */ false)
            Unit
        }

        1 -> {
            // The P0 owner is cancelled with a null cause before the value is passed to
            // captured.c.
            val value = input as M3.c_2
            (owner as P0).cancel(null)
            (captured as Ee.w_2).c(value)
            Unit
        }

        2 -> {
            val result = input as h.a_2
            val resultCode = result.a
            // Only RESULT_OK forwards the code and result.b to Q().i; any other code, such as
            // RESULT_CANCELED, finishes the captured activity.
            if (resultCode == Activity.RESULT_OK) {
                (owner as R6.t_2).Q().i(Aa.d_2.c(1), resultCode, result.b)
            } else {
                (captured as androidx.fragment.app.I_2).finish()
            }
            Unit
        }

        3 -> {
            val id = (input as Number).toInt()
            val view = owner as View
            val attached = view.isAttachedToWindow
            val holder = captured as a5.P0
            // A detached view drops its id from the map at once. When that empties the map, the
            // shared AtomicInteger is set to 10. An attached view defers the work to an
            // attach-state listener built from the view, the id and the holder.
            if (!attached) {
                val views = holder.b.g
                (views.value as MutableMap<Any?, Any?>).remove(id)
                if ((views.value as Map<*, *>).isEmpty()) {
                    (L_2.a.value as AtomicInteger).set(10)
                }
            } else {
                view.addOnAttachStateChangeListener(a5.p_2(view, id, 1, holder))
            }
            Unit
        }

        4 -> {
            val decorView = input as View
            (owner as SessionReplay).attachToView(decorView, captured as Window)
            Unit
        }

        5 -> {
            // Returns a collection: v9.b_2.m of the function when its name equals the input, or
            // otherwise wd.f_2.f0 of the scope's v and w lookups for that name.
            val name = input as Name
            val function = owner as SimpleFunctionDescriptor
            if (function.name == name) {
                v9.b_2.m(function) as Collection<*>
            } else {
                val scope = captured as LazyJavaClassMemberScope
                wd.f_2.f0(
                    LazyJavaClassMemberScope.v(scope, name),
                    LazyJavaClassMemberScope.w(scope, name),
                )
            }
        }

        6 -> {
            // Cases 6 and 7 differ only in the callbacks type and the last d0.L_2 argument (0 or
            // 1). Each registers on the application context and returns the new d0.L_2.
            val context = owner as Context
            val applicationContext = context.applicationContext
            val callbacks = captured as M_2
            applicationContext.registerComponentCallbacks(callbacks)
            d0.L_2(context, callbacks, 0)
        }

        7 -> {
            val context = owner as Context
            val applicationContext = context.applicationContext
            val callbacks = captured as N_2
            applicationContext.registerComponentCallbacks(callbacks)
            d0.L_2(context, callbacks, 1)
        }

        8 -> {
            val frameClock = owner as T_2
            val awaiter = captured as U_2
            // The awaiter is removed while holding frameClock.e, the same object used as the lock
            // for frameClock.g here.
            synchronized(frameClock.e) { frameClock.g.remove(awaiter) }
            Unit
        }

        9 -> {
            (owner as V_2).a.removeFrameCallback(captured as U_2)
            Unit
        }

        10 -> composeWhenCreated(input)

        11 -> {
            val typeAndQualifiers = captured as de.a_2
            val parts = owner as de.e_2
            val annotation = input as AnnotationDescriptor
            // Returns a Boolean. An external annotation with b() true is accepted at once, and so
            // is a lazy Java annotation with h set, or any lazy Java annotation when parts.d is
            // TYPE_PARAMETER_BOUNDS.
            if (annotation is PossiblyExternalAnnotationDescriptor && annotation.b()) {
                true
            } else if (annotation is LazyJavaAnnotationDescriptor &&
                (
                    annotation.h ||
                        parts.d == AnnotationQualifierApplicabilityType.TYPE_PARAMETER_BOUNDS
                    )
            ) {
                true
            } else {
                val type = typeAndQualifiers.a
                // Otherwise, the type must be non-null and pass KotlinBuiltIns.F. The annotation
                // target is then resolved with FqNames.u, and the result is true only if one of
                // the values from resolver.a equals "TYPE".
                if (type != null && KotlinBuiltIns.F(type as KotlinType)) {
                    val resolver = parts.l()
                    val target = resolver.c(annotation, StandardNames.FqNames.u)
                    target != null && resolver.a(target, false).any { it == "TYPE" }
                } else {
                    false
                }
            }
        }

        12 -> {
            val typeAndQualifiers = input as de.a_2
            val parts = owner as AbstractSignatureParts<Any?>
            val skipRaw = parts.h()
            val context = captured as TypeSystemContext
            val type = typeAndQualifiers.a
            // Continues only for a non-null type, and when skipRaw is true, context.C(type) must
            // also be false; every other combination returns null.
            if ((!skipRaw || type == null || !context.C(type)) && type != null) {
                val constructor = context.o(type)
                if (constructor != null) {
                    val parameters = context.V(constructor)
                    val arguments = context.O(type)
                    val parametersIterator = parameters.iterator()
                    val argumentsIterator = arguments.iterator()
                    // Parameters and arguments are paired up to the shorter list. For example, 2
                    // parameters and 3 arguments give 2 entries, and the capacity is the smaller
                    // of the two D(..., 10) results.
                    val result = ArrayList<de.a_2>(
                        Math.min(wd.c_2.D(parameters, 10), wd.c_2.D(arguments, 10)),
                    )
                    while (parametersIterator.hasNext() && argumentsIterator.hasNext()) {
                        val typeParameter: TypeParameterMarker = parametersIterator.next()
                        val argument: TypeArgumentMarker = argumentsIterator.next()
                        val qualifiers = typeAndQualifiers.b

                        result.add(
                            if (context.z(argument)) {
                                de.a_2(null, qualifiers, typeParameter)
                            } else {
                                val argumentType = context.k0(argument)
                                val effectiveQualifiers =
                                    parts.b().b(qualifiers, parts.c(argumentType))
                                de.a_2(argumentType, effectiveQualifiers, typeParameter)
                            },
                        )
                    }
                    result
                } else {
                    null
                }
            } else {
                null
            }
        }

        13 -> {
            val throwable = input as Throwable?
            val completer = owner as y0.h_2
            // A null cause completes with captured.v(), and a non-cancellation error goes to
            // completer.b.
            if (throwable != null) {
                // On cancellation, d is set and the future is cancelled with interruption. Fields
                // a, b and c are cleared only if that cancel call returns true.
                if (throwable is CancellationException) {
                    completer.d = true
                    val future = completer.b
                    if (future != null && future.b.cancel(true)) {
                        completer.a = null
                        completer.b = null
                        completer.c = null
                    }
                } else {
                    completer.b(throwable)
                }
            } else {
                completer.a((captured as P_2).v())
            }
            Unit
        }

        14 -> {
            val decorView = input as View
            val manager = owner as Ue.k_2
            val logger = manager.e as r5.b_2
            // When manager.a is false, no window is wrapped and only a debug line is logged.
            if (manager.a) {
                val originalCallbacks = manager.f as LinkedHashMap<Any?, Any?>
                val window = captured as Window
                // The manager.f map keys windows, so each window is wrapped once. It stores the
                // raw window.callback, which may be null, while the wrapper is given h5.d_2() as a
                // fallback.
                if (!originalCallbacks.containsKey(window)) {
                    // Unwraps the window's context until an Activity is found
                    var context: Context = window.context
                    var activity: Activity? = null
                    // The loop ends at the first Activity or at a context that is not a
                    // ContextWrapper, and the second case leaves activity null.
                    while (context is ContextWrapper) {
                        if (context is Activity) {
                            activity = context
                            break
                        }
                        context = context.baseContext
                    }
                    val screenName = if (activity != null) r6.p_2.j(activity) else null
                    // A window is skipped when no Activity was found or when r6.p_2.j returns no
                    // screen name.
                    if (screenName != null) {
                        val originalCallback = window.callback ?: h5.d_2()
                        originalCallbacks[window] = window.callback
                        val gestureEffectDetector = manager.c as c5.v_2?
                        val gestureTuner = manager.d as l5.e_2
                        val eventQueue = manager.b as E.b_2

                        // A non-null manager.c selects h5.c_2, which also takes the detector. Both
                        // wrappers get matchers from the lazy i5.e_2.a function applied to the
                        // logger.
                        val wrapper: h5.b_2 = if (gestureEffectDetector != null) {
                            val redactionMatchers =
                                (i5.e_2.a.value as Function1<Any?, Any?>).invoke(logger) as List<Nothing>
                            h5.c_2(
                                originalCallback,
                                decorView,
                                screenName,
                                eventQueue,
                                redactionMatchers,
                                logger,
                                gestureTuner,
                                gestureEffectDetector,
                            )
                        } else {
                            val redactionMatchers =
                                (i5.e_2.a.value as Function1<Any?, Any?>).invoke(logger) as List<Nothing>
                            h5.b_2(
                                originalCallback,
                                decorView,
                                screenName,
                                eventQueue,
                                redactionMatchers,
                                logger,
                                gestureTuner,
                            )
                        }
                        window.callback = wrapper
                        logger.debug("Wrapped window callback for $screenName")
                    } else {
                        logger.debug("Unable to get Activity from window context, skipping window")
                    }
                }
            } else {
                logger.debug("WindowCallbackManager stopped, skipping window wrap")
            }
            Unit
        }

        15 -> {
            val fontLoader = owner as n0.d_2
            val fontRequest = captured as n0.l
            // Loads the typeface through the loader and returns it wrapped in n0.m_2 with true.
            val typeface: Typeface = (fontLoader.c.a as n0.j_2).a(fontRequest.a, fontRequest.b)
            n0.m_2(typeface, true)
        }

        16 -> {
            val result = input as n0.m_2
            val cache = owner as Q3.c_2
            val lock = cache.b as k8.w_2
            val fontRequest = captured as n0.l
            synchronized(lock) {
                // Under the cache lock, a result is stored only when result.b is true, so case
                // 15's output is kept. Any other result removes the entry for that request.
                if (result.b) {
                    (cache.c as v.x_2).put(fontRequest, result)
                } else {
                    (cache.c as v.x_2).remove(fontRequest)
                }
            }
            Unit
        }

        17 -> {
            // Reacts only when the name equals the owner file's name.
            val name = input as String?
            if (name == (owner as File).name) {
                val channel = captured as Ee.w_2
                val result = channel.d.c(Unit)
                // When channel.d.c(Unit) returns an Ee.m_2, Ce.L_2.q is called with
                // EmptyCoroutineContext and Ee.p_2 for the channel.
                if (result is Ee.m_2) {
                    Ce.L_2.q(EmptyCoroutineContext, Ee.p_2(channel, Unit, null))
                }
            }
            Unit
        }

        18 -> {
            val cause = input as Throwable?
            (owner as f1.c_2).invoke(cause)
            val state = captured as s0_2
            state.c.l(false, cause)
            while (true) {
                val waiter = Ee.n_2.a(state.c.b()) ?: break
                app.storage.watch.L_2.a.invoke(waiter, cause)
            }
            Unit
        }

        19 -> {
            val refiner = input as KotlinTypeRefiner
            // KotlinTypeFactory.a receives the type constructor, the refiner and the argument
            // list, and the case returns null.
            KotlinTypeFactory.a(
                KotlinTypeFactory.a,
                owner as TypeConstructor,
                refiner,
                captured as List<Nothing>,
            )
            null
        }

        20 -> {
            val frameClock = owner as x.e_2
            val lock = frameClock.b
            val awaiter = captured as x.d_2
            synchronized(lock) {
                frameClock.d.remove(awaiter)
                // Removing the last awaiter resets frameClock.f to 0 while the lock is still held.
                if (frameClock.d.isEmpty()) {
                    frameClock.f.set(0)
                }
            }
            Unit
        }

        21 -> {
            val registry = owner as Aa.J_2
            val lock = registry.c
            val continuation = captured as Ce.n_2
            // The continuation is removed from registry.d under registry.c.
            synchronized(lock) {
                (registry.d as ArrayList<Any?>).remove(continuation)
            }
            Unit
        }

        22 -> {
            val throwable: Throwable? = input as Throwable?
            val recomposer = owner as r0_2
            val executionError = captured as Throwable?
            synchronized(recomposer.b) {
                // The new throwable is attached as suppressed only when both errors exist and it
                // is not a cancellation. recomposer.d is set to executionError even when that is
                // null, and the state then moves to ShutDown.
                if (throwable != null && executionError != null &&
                    throwable !is CancellationException
                ) {
                    executionError.addSuppressed(throwable)
                }
                recomposer.d = executionError

                val state: g0 = recomposer.t
                state.i(null, k0_2.ShutDown)
            }
            Unit
        }

        else -> {
            // Handles case 23 and any other caseId outside 0 to 22: the owner's x receives the
            // input, and a non-null K_2 also gets it through d.
            val data = input
            (owner as x.r).x(data)
            (captured as K_2?)?.d(data)
            Unit
        }
    }
}
