/*
 * Keeps two untyped slots, host and payload, whose contents depend on which constructor ran; each
 * method casts them to the type it needs, so a method works only on an object built with the
 * matching constructor. setup calls cleanup first, then registers the receiver kept in host
 * through the E_2 held in payload. wrapMenuItem caches wrappers in payload, setRange fills the
 * two-int array from the no-argument constructor, and x builds a d_2 from File and Uri loaders.
 */
package app.receiver2

import O0.a_2
import R5.C_2
import R5.v_2
import R5.w_2
import S5.d_2
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuItemWrapperICS
import java.io.File
import java.util.ArrayList
import k.E_2
import v.Y_2

abstract class AbstractSessionHandler : w_2 {
    var host: Any? = null
    var payload: Any? = null

    constructor(context: Context) {
        this.host = context
    }

    constructor(host: Any?, refContainer: Any?) {
        this.host = host
        this.payload = refContainer
    }

    constructor(count: Int) {
        payload = ArrayList<Q8.p_2>()
        for (index in 0 until count) {
            (payload as ArrayList<Q8.p_2>).add(Q8.p_2())
        }
    }

    constructor() {
        payload = IntArray(2)
    }

    constructor(delegate: E_2) {
        this.payload = delegate
    }

    constructor(first: Int, second: Int)

    abstract fun bind(value: Q8.c_2)
    abstract fun start()
    abstract fun pause()
    abstract fun createIntentFilter(): IntentFilter
    abstract fun stop()
    abstract fun nextSegment(offset: Int): IntArray
    abstract fun previousSegment(offset: Int): IntArray
    abstract fun resume()
    abstract fun reset()
    abstract fun release()
    abstract fun currentMode(): Int

    /**
     * Does nothing when host is null; an IllegalArgumentException from unregistering is swallowed,
     * and host is cleared either way so the next setup makes a new receiver.
     */
    fun cleanup() {
        host?.let {
            try {
                (payload as E_2).H.unregisterReceiver(it as J6.c_2)
            } catch (e: IllegalArgumentException) {
                // the receiver was not registered
            }
            host = null
        }
    }

    fun wrapMenuItem(item: MenuItem): MenuItem {
        return if (item is a_2) {
            val supportItem = item as a_2
            if (payload as Y_2<*, *>? == null) {
                payload = Y_2<a_2, MenuItem>(0)
            }
            (payload as Y_2<a_2, MenuItem>).get(supportItem)
                ?: MenuItemWrapperICS(host as Context, supportItem).also { menuItem ->
                    (payload as Y_2<a_2, MenuItem>).put(supportItem, menuItem)
                }
        } else {
            item
        }
    }

    fun setRange(from: Int, to: Int): IntArray? {
        // Both ends must be non-negative and differ: (3, 7) writes into the shared array and
        // returns it, so a later call overwrites what callers hold, while (5, 5) returns null.
        return if (from >= 0 && to >= 0 && from != to) {
            (payload as IntArray)[0] = from
            (payload as IntArray)[1] = to
            payload as IntArray
        } else null
    }

    fun getText(): String {
        return host as String? ?: throw UninitializedPropertyAccessException("lateinit property text has not been initialized")
    }

    fun setup() {
        cleanup()
        val intentFilter = createIntentFilter()
        // With no actions nothing is registered, and the cleanup call above has already dropped
        // any earlier receiver.
        if (intentFilter.countActions() == 0) return

        if (host == null) {
            host = J6.c_2(this, 7)
        }
        (payload as E_2).H.registerReceiver(host as J6.c_2, intentFilter)
    }

    override fun x(factory: C_2): v_2 {
        val dataClass = payload as Class<*>
        val fileLoader = factory.b(File::class.java, dataClass)
        val uriLoader = factory.b(Uri::class.java, dataClass)
        val context = host as Context
        return d_2(context, fileLoader, uriLoader, dataClass)
    }

    companion object {
        /**
         * Divides (value - start) by length as floats and passes the result to v9.b_2.f with
         * bounds 0 and 1; value 15, start 10, length 20 gives 0.25 before that call.
         */
        @JvmStatic
        fun fraction(value: Int, start: Int, length: Int): Float {
            return v9.b_2.f((value - start).toFloat() / length, 0.0f, 1.0f)
        }
    }
}
