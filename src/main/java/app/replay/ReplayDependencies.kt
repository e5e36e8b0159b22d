/*
 * Holds a logger, a pixel-copy manager and two registries together.
 */
package app.replay

class ReplayDependencies(
    val logWriter: DelegatingLogger,
    val httpClient: PixelCopyManager,
    val jsonWriter: WebViewRegistry,
    val nodeCache: ViewRegistry
)
