/*
 * Forwards lifecycle events from the module's activity channel to the matching AnalyticsModule
 * callbacks until the iterator reports no more events, skipping any event whose activity reference
 * yields null.
 */
package app.analytics2

import android.app.Activity
import channels.EventChannel
import channels.EventChannelIterator
import lifecycle.ActivityEvent

internal suspend fun AnalyticsModule.activityLifecycle() {
    val iterator = EventChannelIterator(this.activityEvents.channel as EventChannel)
    while (iterator.hasNext()) {
        val activityEvent = iterator.next() as ActivityEvent
        val activity = activityEvent.activityRef.get() as Activity?
        if (activity != null) {
            // Dispatch goes by enum position, so reordering the event type's constants changes
            // which callback runs.
            when (activityEvent.type.ordinal) {
                0 -> this.onActivityCreated(
                    activity, activity.intent?.extras)
                1 -> this.onActivityStarted(activity)
                2 -> this.onActivityResumed(activity)
                // this event needs no handling
                3 -> Unit
                4 -> this.onActivityStopped(activity)
                5 -> this.onActivityDestroyed(activity)
            }
        }
    }
}
