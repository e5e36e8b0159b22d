/*
 * Observer plugin that, for each tracked event, looks up the Amplitude instance named in the
 * event's configuration, stores it in amplitudeInstance and sends the dispatcher's event name and
 * properties to that client. It never enriches events, because enrich returns null for every
 * input.
 */
package app.analytics2

import analytics.Amplitude
import analytics.EventPayload
import app.mibevik.AmplitudeEvent
import events.PluginEvent
import factories.AmplitudeFactory
import plugins.Plugin
import plugins.PluginType

class AmplitudePlugin : Plugin {
    var amplitudeInstance: Amplitude? = null

    override val type = PluginType.Observe

    override fun track(amplitude: AmplitudeEvent) {
        // look up the instance for this configuration, keep it, then pass it the current state
        val instance = AmplitudeFactory.getInstance(amplitude.configuration.instanceName)
        amplitudeInstance = instance
        val state = amplitude.stateDispatcher
        instance.client.track(EventPayload(state.eventName as String, state.eventProperties as String, 4))
    }

    override fun enrich(event: PluginEvent?): PluginEvent? =
        null

}
