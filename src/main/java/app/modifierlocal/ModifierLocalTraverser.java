/*
 * Collects consumer nodes below a node in a tree of node chains. An instance holds the owning
 * AndroidComposeView, four z.e_2 containers each seeded with a 16-slot array, and a
 * providersChecked flag that starts false; the static visitSubtree uses none of them. visitSubtree
 * takes entries from the end of mutableVector until its size c is zero, prunes a branch once a
 * provider there reports contains true, and fills the caller's set.
 */
package app.modifierlocal;

import androidx.compose.ui.modifier.ModifierLocalConsumer;
import androidx.compose.ui.node.BackwardsCompatNode;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.platform.AndroidComposeView;

public final class ModifierLocalTraverser{
    public final AndroidComposeView owner;
    public final z.e_2 backwardsCompatNodes;
    public final z.e_2 providerNodes;
    public final z.e_2 layoutNodes;
    public final z.e_2 pendingProviders;
    public boolean providersChecked;

    public ModifierLocalTraverser(AndroidComposeView owner) {
        this.owner = owner;
        this.backwardsCompatNodes = new z.e_2(new BackwardsCompatNode[16]);
        this.providerNodes = new z.e_2(new ModifierLocalNode[16]);
        this.layoutNodes = new z.e_2(new LayoutNode[16]);
        this.pendingProviders = new z.e_2(new ModifierLocalNode[16]);
    }

    // Walks the subtree below the node, not descending into nodes whose provided values report true,
    // and adds each consumer node it meets to consumers
    public static void visitSubtree(I.f_2 node, ModifierLocalNode key, java.util.Set<Object> consumers) {
        // The node is expected to be attached; otherwise Z.a_2.b receives this message.
        if (!node.getNode().isAttached()) {
            Z.a_2.b("visitSubtreeIf called on an unattached node");
        }
        z.e_2 mutableVector = new z.e_2(new I.f_2[16]);
        I.f_2 child = node.getNode().getChild$ui_release();
        // Without a direct child, c0.g_2.a seeds the vector from the node itself; otherwise the
        // one child is the starting entry.
        if (child == null) {
            c0.g_2.a(mutableVector, node.getNode());
        } else {
            mutableVector.b(child);
        }
        outer:
        while (true) {
            int size = mutableVector.c;
            if (size == 0) {
                return;
            }
            I.f_2 nodechain = (I.f_2) mutableVector.j(size - 1);
            // Chains whose aggregate child kind set lacks bit 32 are not inspected, but they still
            // reach the push at the end.
            if ((nodechain.getAggregateChildKindSet$ui_release() & 32) != 0) {
                for (I.f_2 nodechain2 = nodechain; nodechain2 != null; nodechain2 = nodechain2.getChild$ui_release()) {
                    if ((nodechain2.getKindSet$ui_release() & 32) != 0) {
                        // Runs at most once, because node2 is set to null after the first pass.
                        for (I.f_2 node2 = nodechain2; node2 != null; node2 = null) {
                            if (node2 instanceof ProvidableModifierLocal) {
                                ProvidableModifierLocal modifierLocal = (ProvidableModifierLocal) node2;
                                if (modifierLocal instanceof BackwardsCompatNode
                                        && ((BackwardsCompatNode) modifierLocal).getElement() instanceof ModifierLocalConsumer) {
                                    consumers.add(modifierLocal);
                                }
                                // Jumping to outer skips the push below, so nothing beneath this
                                // provider is visited.
                                if (modifierLocal.getProvidedValues().contains()) {
                                    continue outer;
                                }
                            } else {
                                node2.getKindSet$ui_release();
                            }
                        }
                    }
                }
            }
            c0.g_2.a(mutableVector, nodechain);
        }
    }
}
