/*
 * Visits one child in a traversal: type 0 passes a ViewNode to the hierarchy-logging traversal one
 * indent deeper, and any other type maps a NodeMapper at the current depth.
 */
package app.replay

import com.amplitude.android.sessionreplay.SessionReplay
import app.mapper.NodeMapper

class NodeTraverseLambda(val indentLevel: Int, val type: Int) : Function1<Any?, Any?> {
    override fun invoke(child: Any?): Any? {
        return if (type == 0) {
            SessionReplay.`logRRMobileViewNodeHierarchy$traverseNode`(child as ViewNode, indentLevel + 1)
        } else {
            (child as NodeMapper).mapAtDepth(indentLevel)
        }
    }
}
