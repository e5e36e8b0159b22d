/*
 * Wraps a suspending block on a CoroutineScope so it can be invoked like a function.
 */
package app.replay

import kotlinx.coroutines.CoroutineScope

private class CoroutineWrapper(
    val block: suspend CoroutineScope.() -> Unit,
) {
    suspend inline operator fun invoke(scope: CoroutineScope) {
        block(scope)
    }
}
