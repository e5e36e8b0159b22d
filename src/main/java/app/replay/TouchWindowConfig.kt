/*
 * Holds a session config, visibility listener, touch listener and window together; it has no
 * behavior of its own.
 */
package app.replay

import android.view.Window
import app.todo.LayoutVisibilityListener

internal class TouchWindowConfig(
    val sessionConfig: SessionConfig,
    val eventSink: LayoutVisibilityListener,
    val touchListener: TouchListener,
    val window: Window,
)
