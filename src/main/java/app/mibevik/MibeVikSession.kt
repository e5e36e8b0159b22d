/*
 * Groups a clicked view's details with the UI-change time seen before the click.
 */
package app.mibevik

import Ce.s0_2
import app.ui.View

internal data class MibeVikSession(
    val target: View,
    val activityName: String,
    val clickInfo: ClickInfo,
    val targetInfo: TargetInfo,
    val preClickUiChangeTime: Long,
    var job: s0_2? = null,
)
