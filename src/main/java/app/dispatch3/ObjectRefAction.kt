/*
 * Adapts a one-argument function into a no-argument one that passes it whatever the ObjectRef
 * holds at the moment of invocation.
 */
package app.dispatch3

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

internal class ObjectRefAction(private val function: Function1<*,Unit>,private val ref : Ref.ObjectRef<*>) : Function0<Unit> {
    override fun invoke() {
        val action = (function as Function1<Any?,Unit>)
        action.invoke(ref.element)
    }
}
