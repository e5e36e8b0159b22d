package app.replay

import android.view.View

/**
 * Pairs a live [View] with the [MobileNode] that was captured for it.
 *
 * @property view The captured view.
 * @property node The [MobileNode] captured for [view].
 */
internal class ViewEntry(
    val view: View,
    val node: MobileNode,
) : ApiErrorHandler
