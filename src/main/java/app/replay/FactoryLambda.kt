/*
 * Factory that builds a new object from the owner's logger, id resolver and registry on each
 * invoke: ReplayDependencies when kind is 0, otherwise a RenderContext without webViewState.
 */
package app.replay

private class FactoryLambda(
    private val owner: HierarchyWalker,
    private val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> ReplayDependencies(
            logger = owner.logger,
            idResolver = owner.idResolver,
            webViewState = owner.webViewState,
            viewRegistry = owner.lazyDefault.value,
        )
        else -> RenderContext(
            logger = owner.logger,
            idResolver = owner.idResolver,
            viewRegistry = owner.lazyDefault.value,
        )
    }
}
