/*
 * Adapts one wrapped object to many callback interfaces: ending a phone call through reflection,
 * applying window insets to views, adding and removing listen queries on a repository, session
 * start tracking with analytics events, resuming a delegate from a call's result, sorting lists
 * and handling a swipe or drawer child. Each method casts delegate to the one type it needs, so
 * calling a method on an instance built around a different delegate fails with a
 * ClassCastException. The kind value picks the branch in l, apply and b, while the secondary
 * constructors fix kind for the delegate they build. The session methods share state reached
 * through the wrapped service, and startSession is the common end point of the other two.
 */
package app.wrapper

import android.app.ActivityManager
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.ViewUtils
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.lang.reflect.InvocationTargetException
import java.nio.channels.FileChannel
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * delegate is kept as Any and cast at each use, so the kind passed here must agree with the
 * delegate for the branches of l, apply and b to cast correctly.
 */
class SwitchDelegate(val delegate: Any, val kind: Int) :
    ad.c_2,
    cf.g_2<Any?>,
    ia.b_2,
    fa.y_2,
    h9.c_2<Any?>,
    U0.z_2,
    l2.d_2,
    org.chromium.net.c_2,
    V0.m_2,
    zc.a_2 {

    /**
     * Wraps the service used by updateSession, startSession and checkForegroundSession, with kind
     * 10.
     */
    constructor(service: k8.i1_2) : this(service, 10)

    /**
     * Looks up the telephony service used by h, with kind 18; the cast fails if the lookup returns
     * null or another type.
     */
    constructor(context: Context) : this(
        context.getSystemService("phone") as TelephonyManager,
        18
    )

    /**
     * Kind 12 gets a new AtomicInteger starting at 0, and every other kind gets a new mb.b_2
     * instance as delegate.
     */
    constructor(kind: Int) : this(
        when (kind) {
            12 -> AtomicInteger(0)
            else -> mb.b_2()
        },
        kind
    )

    /**
     * Returns true once the first path finishes without throwing, even when getITelephony returns
     * null and no endCall is made; any exception there moves control to the multi-SIM path.
     */
    override fun h(): Boolean {

        val origin = (delegate as TelephonyManager)

        // end the ongoing call through the hidden telephony service
        try {
            // getDeclaredMethod finds only methods declared on the runtime class itself, not
            // inherited ones, so a class that lacks its own getITelephony throws
            // NoSuchMethodException and takes the fallback.
            val method = origin::class.java.getDeclaredMethod("getITelephony")
            method.isAccessible = true
            val telephony = method.invoke(origin)

            telephony?.also {
                // endCall is looked up on the runtime class of the returned object, not on a fixed
                // interface.
                val endCallMethod = it::class.java.getDeclaredMethod("endCall")
                endCallMethod.isAccessible = true
                endCallMethod.invoke(telephony)
            }

            return true

        } catch (e: Exception) {
            try {
                // fall back to the multi-SIM telephony service
                val msimMethod = origin::class.java.getDeclaredMethod("getITelephonyMSim")
                msimMethod.isAccessible = true
                val msim = msimMethod.invoke(origin)

                if (msim != null) {
                    // The second slot is tried only when the first call returns exactly false;
                    // reflection returns null for a void method, and null or true skips slot 1,
                    // while an exception from either call lands in the inner catch.
                    if (invokeEndCall(msim, 0) == false) {
                        invokeEndCall(msim, 1)
                    }

                    // True is returned whenever the multi-SIM object is non-null, whatever the
                    // second call returned.
                    return true
                }

            } catch (ignored: Exception) {
                // neither service could end the call
            }
            // Reached when the fallback throws or the multi-SIM object is null.
            return false
        }
    }

    override fun l(view: View, insets: U0.H0_2): U0.H0_2 =
        when (kind) {
            0x00000007 -> {
                // originTop is compared with newTop at the end; for example with top 63, a guard
                // present and e0 false, newTop becomes 0 and the view receives insets with top 0
                // and the other three sides unchanged.
                val originTop = insets.d()
                val targetState = (delegate as k.E_2)
                var newTop = insets.d()
                val statusGuardHolder = targetState.S
                var showGuard: Boolean

                // Margins are touched only when S exists and has margin params; otherwise
                // showGuard is false and an existing Z is hidden below.
                if (statusGuardHolder != null && statusGuardHolder.layoutParams is ViewGroup.MarginLayoutParams) {
                    val holderParams = targetState.S.layoutParams as ViewGroup.MarginLayoutParams
                    var paramsChanged: Boolean

                    if (targetState.S.isShown) {
                        // z0 and A0 are created together on the first shown pass and reused on
                        // later passes.
                        if (targetState.z0 == null) {
                            targetState.z0 = Rect()
                            targetState.A0 = Rect()
                        }
                        val insetsRect = targetState.z0
                        val localInsets = targetState.A0
                        // The insets fill insetsRect as left b, top d, right c, bottom a;
                        // computeFitSystemWindows then works against X, and top, left and right
                        // are read back from insetsRect after the call.
                        insetsRect.set(insets.b(), insets.d(), insets.c(), insets.a())
                        ViewUtils.computeFitSystemWindows(targetState.X, insetsRect, localInsets)
                        val top = insetsRect.top
                        val left = insetsRect.left
                        val right = insetsRect.right

                        val rootInsets = U0.T_2.a(targetState.X)
                        // With no root insets on X, the guard's side margins default to 0.
                        val rootLeft = if (rootInsets == null) 0 else rootInsets.b()
                        val rootRight = if (rootInsets == null) 0 else rootInsets.c()

                        // paramsChanged makes sure S's layoutParams is reassigned only when a
                        // margin actually differs.
                        if (holderParams.topMargin == top && holderParams.leftMargin == left
                            && holderParams.rightMargin == right
                        ) {
                            paramsChanged = false
                        } else {
                            holderParams.topMargin = top
                            holderParams.leftMargin = left
                            holderParams.rightMargin = right
                            paramsChanged = true
                        }

                        val context = targetState.H
                        // A new Z is made only for a positive top when none exists; it starts
                        // GONE, takes the new top margin as height and is added to X at the end.
                        // An existing Z is resized instead, including to height 0 when top is 0.
                        if (top > 0 && targetState.Z == null) {
                            val newGuard = View(context)
                            targetState.Z = newGuard
                            newGuard.visibility = View.GONE
                            val guardParams = FrameLayout.LayoutParams(-1, holderParams.topMargin, 51)
                            guardParams.leftMargin = rootLeft
                            guardParams.rightMargin = rootRight
                            targetState.X.addView(targetState.Z, -1, guardParams)
                        } else {
                            val existingGuard = targetState.Z
                            if (existingGuard != null) {
                                val guardParams = existingGuard.layoutParams as ViewGroup.MarginLayoutParams
                                val height = guardParams.height
                                val topMargin = holderParams.topMargin
                                if (height != topMargin || guardParams.leftMargin != rootLeft
                                    || guardParams.rightMargin != rootRight
                                ) {
                                    guardParams.height = topMargin
                                    guardParams.leftMargin = rootLeft
                                    guardParams.rightMargin = rootRight
                                    targetState.Z.layoutParams = guardParams
                                }
                            }
                        }

                        val guard = targetState.Z
                        showGuard = guard != null
                        // The colour is set only while Z is not yet visible, so it is chosen as
                        // the guard turns visible rather than on every pass.
                        if (guard != null && guard.visibility != View.VISIBLE) {
                            val guardView = targetState.Z
                            // pick the guard colour depending on the light status bar flag
                            guardView.setBackgroundColor(
                                if ((guardView.windowSystemUiVisibility and 0x2000) != 0)
                                    J0.e_2.getColor(context, 2131099656)
                                else
                                    J0.e_2.getColor(context, 2131099655)
                            )
                        }
                        // With e0 false, a present guard takes over the top inset, so 0 is passed
                        // on as the top.
                        if (!targetState.e0 && showGuard) {
                            newTop = 0
                        }
                    } else if (holderParams.topMargin != 0) {
                        holderParams.topMargin = 0
                        showGuard = false
                        paramsChanged = true
                    } else {
                        paramsChanged = false
                        showGuard = false
                    }

                    if (paramsChanged) {
                        targetState.S.layoutParams = holderParams
                    }
                } else {
                    showGuard = false
                }

                val statusGuard = targetState.Z
                // Z's visibility is re-applied after every pass, so losing S or its margin params
                // hides an existing guard.
                if (statusGuard != null) {
                    statusGuard.visibility = if (!showGuard) View.GONE else View.VISIBLE
                }

                U0.b0_2.i(
                    view,
                    if (originTop != newTop) insets.f(insets.b(), newTop, insets.c(), insets.a()) else insets
                )
            }
            else -> {
                val layout = (delegate as AppBarLayout)
                var newInsets: U0.H0_2? = insets
                // Without fitsSystemWindows the stored value is null, and the != check compares by
                // equals so equal insets cause no new layout request.
                if (!layout.fitsSystemWindows) {
                    newInsets = null
                }
                if (layout.g != newInsets) {
                    layout.g = newInsets
                    // Drawing is enabled only when U is non-null and topInset is positive.
                    layout.setWillNotDraw(!(layout.U != null && layout.topInset > 0))
                    layout.requestLayout()
                }
                insets
            }
        }

    /**
     * Removes the listen for this path and params via f; the "n" request is sent only when an
     * entry was removed and repo.a() is true, carrying "p" always and "q" and "t" only with a tag,
     * and repo.b() always runs last.
     */
    override fun g(querySpec: ka.g_2) {

        val repo = (delegate as fa.k_2).c
        val path = querySpec.a.n()
        val params = querySpec.b.a()

        val listenQuery = da.q_2(path, params)

        val logger = repo.x
        if (logger.l()) {
            logger.d(null, "unlistening on $listenQuery")
        }

        val removed = repo.f(listenQuery)
        if (removed != null && repo.a()) {
            val request = HashMap<String, Any?>()
            val removedQuery = removed.b
            request["p"] = r6.p_2.n(removedQuery.a)
            val tag = removed.d
            if (tag != null) {
                request["q"] = removedQuery.b
                request["t"] = tag
            }
            repo.m("n", false, request, null)
        }
        repo.b()
    }

    /**
     * Each use of e, f or J on targetState here and in the other session methods is preceded by
     * the matching static j, l or k call on it, and new code should keep that order.
     */
    fun updateSession(timeSupplier: Long, flag: Boolean) {

        val service = (delegate as k8.i1_2)
        service.Q()
        service.U()

        val targetState = (service.b as k8.j0_2)

        val state = targetState.e
        k8.j0_2.j(state)
        // a0 is checked with the given time; a true result sets J via g(true) and calls V before N
        // is updated.
        val isNewSession = state.a0(timeSupplier)

        val currentState = targetState.e
        if (isNewSession) {
            k8.j0_2.j(currentState)
            currentState.J.g(true)
            targetState.q().V()
        }

        k8.j0_2.j(currentState)
        currentState.N.h(timeSupplier)

        // startSession runs only when J.f() is true, after N already holds the given time.
        if (currentState.J.f()) {
            startSession(timeSupplier)
        }
    }

    fun startSession(l: Long) {

        val service = (delegate as k8.i1_2)
        service.Q()

        val targetState = (service.b as k8.j0_2)

        // Nothing is recorded unless targetState.d() is true.
        if (targetState.d()) {

            val state = targetState.e
            k8.j0_2.j(state)
            state.N.h(l)

            // The log entry uses time since boot, while the events below use l.
            val realTime = SystemClock.elapsedRealtime()
            val log = targetState.f
            k8.j0_2.l(log)
            log.L.b(realTime, "Session started, time")

            // l is in milliseconds, as checkForegroundSession passes currentTimeMillis; for l =
            // 5250, "_sid" gets 5. N receives milliseconds but O receives these seconds.
            val timeSec = l / 1000
            val analytics = targetState.J
            k8.j0_2.k(analytics)
            analytics.b0(l, timeSec, "auto", "_sid")

            k8.j0_2.j(state)
            state.O.h(timeSec)
            state.J.g(false)

            val params = Bundle()

            params.putLong("_sid", timeSec)
            k8.j0_2.k(analytics)
            analytics.Y("auto", "_s", params, l)

            val referrer: String? = state.T.w()

            // The "_ssr" event is logged only for a non-empty referrer; TextUtils.isEmpty also
            // treats null as empty.
            if (!TextUtils.isEmpty(referrer)) {
                val params1 = Bundle()
                params1.putString("_ffr", referrer)
                k8.j0_2.k(analytics)
                analytics.Y("auto", "_ssr", params1, l)
            }
        }
    }

    override fun d(it: fa.h_2, value: Any?, target: Any?): Any? {
        // A null value passes the nullable cast, while a non-null value of another type throws.
        val node = value as na.s_2?
        return (target as fa.b_2)
            .a((delegate as fa.h_2).p(it), node)
    }

    /**
     * Each call opens a new stream; closing the returned channel also closes it, and a missing
     * file throws FileNotFoundException.
     */
    @Throws(FileNotFoundException::class)
    override fun e(): FileChannel =
        FileInputStream((delegate as File))
            .channel

    /**
     * Unlike updateSession it skips U and uses the current wall-clock time for a0, starting a
     * session only when a0 is true and the process reports importance 100.
     */
    fun checkForegroundSession() {

        val service = (delegate as k8.i1_2)
        service.Q()

        val targetState = (service.b as k8.j0_2)

        val state = targetState.e
        k8.j0_2.j(state)

        if (state.a0(System.currentTimeMillis())) {

            val currentState = targetState.e
            k8.j0_2.j(currentState)
            currentState.J.g(true)

            val appProcessInfo = ActivityManager.RunningAppProcessInfo()
            // getMyMemoryState fills the passed info for the calling process.
            ActivityManager.getMyMemoryState(appProcessInfo)

            if (appProcessInfo.importance == 100) {
                val log = targetState.f
                k8.j0_2.l(log)
                log.L.a("Detected application was in foreground")
                startSession(System.currentTimeMillis())
            }
        }
    }

    override fun c(call: cf.d_2<Any?>, t: Throwable) =
        (delegate as Ce.n_2<Any?>).resumeWith(
            Result.failure(
                t
            )
        )

    /**
     * A true g() resumes with response.b, which may be null; otherwise the whole response is
     * wrapped in Ce.x_2 as the failure.
     */
    override fun f(call: cf.d_2<Any?>, response: cf.O_2<Any?>) {
        if (response.a.g())
            (delegate as Ce.n_2<Any?>).resumeWith(Result.success(response.b))
        else
            (delegate as Ce.n_2<Any?>).resumeWith(Result.failure(Ce.x_2(response)))
    }

    override fun apply(it: Any?): Any? =
        when (kind) {
            0x00000000 -> {
                // Kind 0 sorts the list in place with the delegate as comparator and returns that
                // same list, so it must be mutable.
                val targetList = it as MutableList<Any?>
                Collections.sort(targetList, (delegate as Ca.a_2))
                targetList
            }
            else -> ((delegate as hd.h_2).c as androidx.lifecycle.b0_2)
                .apply(it)
        }

    override fun zza(): g9.c_2 {
        // A null result throws with the message shown, and a non-null value that is not g9.c_2
        // fails the cast.
        return (delegate as h9.c_2<*>).zza() as g9.c_2? ?: throw NullPointerException(
            "Cannot return null from a non-@Nullable @Provides method"
        )
    }

    override fun i(querySpec: ka.g_2, tag: fa.A_2?, handler: fa.H_2, completion: fa.H_2) {

        val repo = (delegate as fa.k_2).c
        val path = querySpec.a.n()
        val params = querySpec.b.a()
        val tagId: Long? = if (tag != null) tag.a else null
        // The callback wraps this instance and completion; it is made before the duplicate check.
        val callback = s4.e_2(18, this, completion)

        val listenQuery = da.q_2(path, params)

        val logger = repo.x
        if (logger.l()) {
            logger.d(null, "Listening on $listenQuery")
        }

        val listens = repo.o
        // The key must not already be in o, so a second listen on the same path and params fails
        // the check.
        r6.p_2.k(!listens.containsKey(listenQuery), "listen() called twice for same QuerySpec.")

        if (logger.l()) {
            logger
                .d(null, "Adding listen query: $listenQuery")
        }

        val listen = da.o_2(callback, listenQuery, tagId, handler)
        // The entry is stored before sending and stays in o even when repo.a() is false and
        // nothing is sent.
        listens[listenQuery] = listen
        if (repo.a()) {
            repo.k(listen)
        }
        repo.b()
    }

    override fun b(child: View): Boolean =
        when (kind) {
            0x0000000f -> {
                val dlName = (delegate as DrawerLayout)
                val isDrawer = DrawerLayout.o(child)

                // Kind 15 returns true only for a child that o reports true for and whose i value
                // is not 2, after calling d on it.
                if (isDrawer) {
                    if (dlName.i(child) != 2) {
                        dlName.d(child, true);
                        true
                    } else false
                } else false
            }
            else -> {
                val curParams = (delegate as SwipeDismissBehavior<View>)
                val canSwipe = curParams.w(child)

                if (canSwipe) {
                    val isRtl = child.layoutDirection == View.LAYOUT_DIRECTION_RTL
                    // The child moves left by its width for e 0 in RTL or e 1 in LTR, and right
                    // otherwise; a 300-wide LTR child with e 0 moves by +300 and becomes
                    // transparent.
                    val outOfBounds = (curParams.e == 0 && isRtl)
                            || (curParams.e == 1 && !isRtl)
                    val offset: Int = if (outOfBounds) -child.width else child.width
                    child.offsetLeftAndRight(offset)
                    child.alpha = 0F

                    if (curParams.b != null) {
                        curParams.b.p(child)
                    }

                    true
                } else false
            }
        }

    companion object {

        @JvmStatic
        @Throws(
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        /**
         * Parameter types come from the arguments' runtime classes, except that an Int argument
         * is looked up as a primitive int parameter.
         */
        fun invokeEndCall(obj: Any, vararg args: Any): Any? {
            // Without the mapping, a boxed Integer would be looked up as Integer.class and miss
            // endCall(int); a void endCall returns null.
            val method = obj.javaClass.getDeclaredMethod("endCall", *args.map { if (it is Int) Int::class.javaPrimitiveType!! else it.javaClass }.toTypedArray())
            method.isAccessible = true
            return method.invoke(obj, *args)
        }
    }
}
