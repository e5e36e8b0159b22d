/*
 * Packs three deferred actions into one Runnable selected by kind: kind 0 forwards argument and
 * done to an ErrorAction's listener, kind 1 hands a lifecycle event to a registry at most once,
 * and any other kind re-runs itself each animation frame while a swipe settles.
 */
package app.tasks

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.google.android.material.behavior.SwipeDismissBehavior

/** Runnable that forwards an event, dispatches a lifecycle event once, or settles a swiped view, chosen by [kind]. */
class ActionRunnable(
    val kind: Int,
    val owner: Any,
    val argument: Any,
    var done: Boolean,
) : Runnable {

    /**
     * Kind 1 stores the event as owner and the registry as argument, and run casts them back in
     * that order.
     */
    constructor(
        registry: LifecycleRegistry,
        event: Lifecycle.Event,
    ) : this(
        1,
        event,
        registry,
        false,
    )

    override fun run() {
        when (kind) {
            0 -> (owner as ErrorAction).listener.onEvent(argument as ViewEvent, done)
            1 -> if (!done) {
                (argument as LifecycleRegistry).handleLifecycleEvent(owner as Lifecycle.Event)
                done = true
            }
            else -> {
                val behavior = owner as SwipeDismissBehavior<*>
                val dragHelper = behavior.a
                val child = argument as View
                // While settling continues, this same runnable is reposted for the next frame;
                // once it stops, onDismiss is called only if done is true.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    child.postOnAnimation(this)
                } else if (done) {
                    behavior.b?.onDismiss(child)
                }
            }
        }
    }
}
