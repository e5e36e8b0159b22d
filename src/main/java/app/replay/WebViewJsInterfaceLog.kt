/*
 * Lazily builds a log value. Kinds 0 and 1 describe adding or removing a JS interface on a
 * WebView, giving its URL and node id i. Any other kind returns element i of h() on a
 * CallableMemberDescriptor.
 */
package app.replay

import android.webkit.WebView
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

class WebViewJsInterfaceLog(val logInt: Any, val i: Int, val kindMessage: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        // A logInt whose type does not match the kind fails with ClassCastException.
        return when (this.kindMessage) {
            0 -> {
                "[WebView] Adding JS interface to WebView: ${(logInt as WebView).url} with nodeId: $i"
            }

            1 -> {
                "[WebView] Removing JS interface from WebView: ${(logInt as WebView).url} with nodeId: $i"
            }

            else -> {
                val paramater = (logInt as CallableMemberDescriptor).h().get(index = i)
                return paramater

            }
        }

    }
}
