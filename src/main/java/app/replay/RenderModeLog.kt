/*
 * Builds a render-mode message on demand, for the logger's lazy calls. Mode 0 reports hardware
 * acceleration and any other value software rendering, both naming the renderer's viewId as read
 * when the message is built.
 */
package app.replay

internal class RenderModeLog(
    private val renderer: PictureSnapshotRenderer,
    private val mode: Int
) : () -> String {

    override fun invoke(): String {
        return when (mode) {
            0 -> "Using hardware acceleration for rendering: ${renderer.viewId}"
            else -> "Using software rendering for bitmap: ${renderer.viewId}"
        }
    }
}
