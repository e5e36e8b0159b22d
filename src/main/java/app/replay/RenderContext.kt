/*
 * Bundles the logger, the PixelCopyManager and the view registry so they travel together as one
 * argument.
 */
package app.replay

internal class RenderContext(
    val logger: DelegatingLogger,
    val copier: PixelCopyManager,
    val nodeCache: ViewRegistry
)
