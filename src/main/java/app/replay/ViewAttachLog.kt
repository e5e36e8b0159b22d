/*
 * Builds an attach or detach message on demand: kind 0 reports attach with the visibility at
 * message time, any other kind reports detach.
 */
package app.replay

import android.view.View

internal class ViewAttachLog(
    private val view: View,
    private val kind: Int
) : () -> String {

    override fun invoke(): String {
        return when (kind) {
            0 -> "[attachToView] view=${view}. Visible: ${view.visibility == View.VISIBLE}"
            else -> "[detachFromView] view=$view"
        }
    }
}
