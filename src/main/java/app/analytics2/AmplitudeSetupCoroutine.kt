/*
 * Suspends while collecting the Amplitude event source, passing each item to a
 * ClickListenerAdapter bound to this module and the application.
 */
package app.analytics2

import android.app.Application
import flows.ClickListenerAdapter

internal suspend fun AnalyticsModule.amplitudeSetup(application: Application) {
    this.androidAmplitude.lazyState.value.events.source.collect(ClickListenerAdapter(5, this, application))
}
