/*
 * Lambda whose invoke checks its argument, calls Intrinsics.f with a destructuring label and then
 * always throws NullPointerException.
 */
package app.analytics2

import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda
import views.ViewInflater

class DestructuringLambda(arity: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    override fun invoke(po: Any?): Any? {
        ViewInflater.checkArgument(po)
        Intrinsics.f(null, "<name for destructuring parameter 0>")
        throw NullPointerException()
    }
}
