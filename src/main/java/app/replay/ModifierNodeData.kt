/*
 * Pairs modifier data with an optional BackwardsCompatNode; as a data class it compares by both
 * values.
 */
package app.replay

import androidx.compose.ui.node.BackwardsCompatNode

internal data class ModifierNodeData internal constructor(
    val modifierData: ModifierData,
    val drawModifierNode: BackwardsCompatNode?,
)
