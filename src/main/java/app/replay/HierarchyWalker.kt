/*
 * Walks a mixed Android View and Compose UI tree breadth-first, turning each classic View or
 * Compose layout node into a ViewNode attached to its parent. The caller owns an ArrayDeque of
 * HierarchyNode entries; processNode pops one, sends it to the classic or Compose path, and
 * appends the children that path returns, so repeated calls visit the tree level by level. Classic
 * views yield ViewEntry children and Compose nodes yield LayoutNodeInfo children, while a Compose
 * node hosting an Android View hands that view back to the classic path. Mask markers flow down
 * through each parent's text field. WebView script state, modifier hashes and render backends are
 * cached across passes in the dependency objects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.replay

import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.node.BackwardsCompatNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.core.view.children
import app.logging.LogLevel
import app.view.hasAttribute
import app.view.shouldTrack
import com.amplitude.F0_2
import com.amplitude.android.sessionreplay.config.MaskLevel
import java.lang.ref.WeakReference
import kotlin.collections.ArrayDeque

/**
 * Holds the collaborators shared by every step of a walk; both dependency bundles are built on
 * first use from the same constructor arguments.
 */
class HierarchyWalker(
    val logger: DelegatingLogger,
    val idResolver: PixelCopyManager,
    val webViewState: WebViewRegistry
) {

    /**
     * Resolved once on first access and passed to both bundles, so the classic and Compose paths
     * share one instance, including the modifier-hash cache read in processComposeView.
     */
    val rrwebSnapshotPackage by lazy(ReflectionLookup.recorderFactory)
    /**
     * Bundle passed to processClassicView for every ViewEntry taken from the queue.
     */
    val rrwebDeps by lazy {
        ReplayDependencies(
            idResolver = idResolver,
            logger = logger,
            webViewState = webViewState,
            packageHandler = rrwebSnapshotPackage
        )
    }

    /**
     * Bundle for processComposeView; the same PixelCopyManager serves as copier, supplying ids,
     * the render cache, config and logger.
     */
    val uiDeps by lazy {
        RenderContext(
            logger = logger,
            copier = idResolver,
            nodeCache = rrwebSnapshotPackage
        )
    }

    /**
     * removeFirst throws NoSuchElementException on an empty queue, so callers must check it first.
     * Each returned node has already been added to its parent by the path that built it.
     */
    fun processNode(
        queue: ArrayDeque<HierarchyNode>,
    ): ViewNode? {
        val node = queue.removeFirst()
        // The when has no else branch, so every HierarchyNode must be one of these two kinds for
        // it to compile.
        val (currentNode, nextNodes) = when (node) {
            is ViewEntry -> {
                processClassicView(
                    view = node.view, listenerNode = node.listener,
                    deps = rrwebDeps, entry = node
                )
            }
            is LayoutNodeInfo -> {
                processComposeView(
                    nodeInfo = node, deps = uiDeps
                )
            }
        }

        // Children go to the back of the queue, so all siblings are visited before any grandchild.
        queue.addAll(nextNodes)
        return currentNode
    }

    companion object {
        /**
         * Builds the node for one classic View and returns it with the entries to enqueue; blocked
         * views, WebViews and non-group views return no children.
         */
        internal fun processClassicView(
            view: View,
            listenerNode: ViewNode?,
            deps: ReplayDependencies,
            entry: ViewEntry
        ): Pair<ViewNode?, List<HierarchyNode>> {
            // Every WebView, tracked or not, gets a state entry keyed by its id the first time it
            // is seen, before the tracking check can return early.
            if (view is WebView) {
                val writer = deps.writer
                val viewId = deps.sender.identityId(
                    item = view,
                    cancellationRef = ViewReferenceCancellation(view, deps)
                )
                // containsKey keeps an existing state, with its url and enabled flag, instead of
                // replacing it on every pass.
                if (!writer.viewStates.containsKey(viewId)) {
                    writer.viewStates[viewId] = writer.attachWebView(view, viewId)
                }
            }

            // An untracked view stores its own entry and yields no node and no children, so its
            // whole subtree is skipped.
            if (!view.shouldTrack()) {
                deps.store.store(LateinitActivities(entry))
                return HierarchyResult.EMPTY
            }

            val location = IntArray(2)
            // Only a root, whose parent is not a View, adds its screen position; other views keep
            // location at zero and use left/top relative to their parent. A root at screen (0, 63)
            // with left 0 and top 0 gets y = 63.
            if (view.parent !is View) view.getLocationOnScreen(location)

            // Used only to convert WebView geometry to density-independent units, e.g. a width of
            // 1080 px at density 2.75 gives 392 after toInt.
            val density = view.context.resources.displayMetrics.density
            val cancellation = ViewReferenceCancellation(view, deps)

            val viewId = deps.sender.identityId(view, cancellation)
            // Explicit mask tags win; texture and surface views keep the parent's mask or are masked.
            // Without an own mask the parent's one is inherited.
            val maskOverride = when {
                view hasAttribute "amp-mask" -> "amp-mask"
                view hasAttribute "amp-unmask" -> "amp-unmask"
                // A SurfaceView under a parent whose text is "amp-unmask" stays unmasked; with no
                // parent node it gets "amp-mask".
                view is TextureView || view is SurfaceView -> listenerNode?.text ?: "amp-mask"
                else -> null
            } ?: listenerNode?.text

            // WebViews become "iframe" nodes with fixed zero scroll and carry the density used for
            // their sizes.
            val node = if (view is WebView) {
                ViewNode(
                    viewId = viewId,
                    viewClassName = view::class.java.name,
                    isSessionReplayLocked = (view hasAttribute "amp-block"),
                    type = "iframe",
                    x = (view.left / density).toInt(),
                    y = (view.top / density).toInt(),
                    elevation = view.z,
                    width = (view.width / density).toInt(),
                    height = (view.height / density).toInt(),
                    scrollX = 0,
                    scrollY = 0,
                    matrix = Matrix(view.matrix),
                    text = maskOverride,
                    density = density,
                    opacity = view.alpha
                )
            } else {
                // Other views become "div" nodes in raw pixels, with clipChildren read only from a
                // ViewGroup.
                ViewNode(
                    viewId = viewId,
                    viewClassName = view::class.java.name,
                    isSessionReplayLocked = (view hasAttribute "amp-block"),
                    type = "div",
                    x = view.left + location[0],
                    y = view.top + location[1],
                    elevation = view.z,
                    width = view.width,
                    height = view.height,
                    scrollX = view.scrollX,
                    scrollY = view.scrollY,
                    matrix = view.matrix.let { Matrix(it) },
                    text = maskOverride,
                    clipChildren = when (view) {
                        is ViewGroup -> view.clipChildren
                        else -> false
                    },
                    opacity = view.alpha
                )
            }
            // A null parent means this is a root; the node is still returned so the caller can
            // keep it.
            listenerNode?.addChild(node)

            // The blocked check comes first, so a blocked WebView never gets the script and a
            // blocked ViewGroup never enqueues children.
            return if (node.isSessionReplayLocked) {
                Pair(node, listOf())
            } else if (view is WebView && node.text == "amp-unmask") {
                val writer = deps.writer
                val nodeId = node.viewId

                // getOrPut recreates the state if it was removed after the check at the top of
                // this method.
                val state = writer.viewStates.getOrPut(nodeId) { writer.attachWebView(view, nodeId) }

                // A changed url means a new page, which needs the script again
                if (state.value != view.url) {
                    state.value = view.url
                    state.enabled = false
                }

                // enabled is set before evaluateJavascript, so later passes on the same url do not
                // inject again; only a url change resets it.
                if (!state.enabled) {
                    writer.store.store(WebViewInjectionTask(view, state))
                    state.enabled = true
                    view.evaluateJavascript(writer.injectionScript, ScriptResultCallback(writer, state, view))
                }
                // An unmasked WebView enqueues none of its Android children.
                Pair(node, listOf())
            } else if (view is ViewGroup) {
                // A solid ColorDrawable background is stored as an int color in parentId; any
                // other background, including none, gets a lazy bitmap lookup instead.
                val nodeBg = view.background as? ColorDrawable
                val backgroundColor = nodeBg?.color
                if (backgroundColor == null) {
                    node.extras.bitmapRendering =
                        deps.sender.lazyLookup(node.viewId, view, node.text)
                } else {
                    node.parentId = backgroundColor
                }
                // Tracked children are wrapped with this node as parent; each untracked child
                // stores this view's entry, not its own, and is dropped.
                Pair(node, view.children.mapNotNull { child ->
                    if (child.shouldTrack()) {
                        ViewEntry(child, node)
                    } else {
                        deps.store.store(LateinitActivities(entry))
                        null
                    }
                }.toList())
            } else {
                // A view that is not a ViewGroup always gets a lazy bitmap lookup and is a leaf.
                node.extras.bitmapRendering =
                    deps.sender.lazyLookup(node.viewId, view, node.text)
                Pair(node, listOf())
            }
        }

        /**
         * Builds the node for one Compose layout node, folding its modifiers into mask, tag and
         * opacity, and returns the children to enqueue, or an interop View entry.
         */
        internal fun processComposeView(
            nodeInfo: LayoutNodeInfo, deps: RenderContext
        ): Pair<ViewNode?, List<HierarchyNode>> {
            val layoutNode: LayoutInfo = nodeInfo.layoutNode
            // Detached, unplaced or zero-width or zero-height nodes are skipped along with their
            // subtree.
            if (!(layoutNode.isAttached && layoutNode.isPlaced
                        && layoutNode.width > 0 && layoutNode.height > 0)
            ) {
                return HierarchyResult.EMPTY
            }

            val copier = deps.copier
            val viewId = copier.identityId(layoutNode, null)

            // Each modifier entry has its own coordinates, which are used below as a reference
            // box.
            val modList = layoutNode.getModifierInfo()

            val coordinates = layoutNode.coordinates.boundsInWindow()
            // The first modifier's window bounds serve as the reference box, or the node's own
            // bounds when it has no modifiers.
            val relativeParent = modList.firstOrNull()?.let { it.coordinates.boundsInWindow() } ?: coordinates

            // A node at (40, 100) whose first modifier sits at (32, 92) gives its children an
            // offset of (8, 8).
            val childOffset = coordinates.topLeft - relativeParent.topLeft
            val nodeCoord =
                if (modList.isEmpty()) coordinates else relativeParent

            // The box is shifted by the offset this node received from its parent.
            val layoutArea = nodeCoord.translate(nodeInfo.gestureBounds)

            val viewNode = nodeInfo.viewNode

            // Starts from the parent's opacity and is multiplied by each layer alpha, e.g. 0.5 ×
            // 0.8 = 0.4; the product becomes the node's opacity and scale.
            var adjustedOpacity: Float = viewNode.opacity
            // Both are filled by the scan below: the last layoutId value wins for layoutTag, while
            // maskTag keeps the first mask modifier found.
            var layoutTag: String? = null
            var maskTag: String? = null

            val zOverrides = modList.map { mod ->
                val genericModifierData = mod.modifier
                val inspectable = genericModifierData as? InspectorValueInfo
                // The modifier hash is the per-modifier signature compared across passes to detect
                // changes.
                val position = genericModifierData.hashCode()

                if (maskTag == null && genericModifierData is F0_2) {
                    maskTag = genericModifierData.b
                }

                val replayModifiers: GraphicsLayerScope? = if (inspectable != null) {
                    when (inspectable.nameFallback) {
                        "graphicsLayer" -> {
                            // Inspectable elements become a name-to-value map; a repeated name
                            // keeps its last value.
                            val properties = inspectable.inspectableElements.associate { it.name to it.value }
                            @Suppress("UNCHECKED_CAST")
                            val block = properties["block"] as? (GraphicsLayerScope) -> Unit
                            if (block != null) {
                                // The block runs against a fresh scope, so the layer's alpha can
                                // be read from the result.
                                GraphicsLayerScope().also { block(it) }
                            } else {
                                // Without a block the layer is described by its separate properties
                                GraphicsLayerScope().apply {
                                    // A missing or non-Float property falls back to alpha 1 and
                                    // zero translation.
                                    alpha = properties["alpha"] as? Float ?: 1.0f
                                    translationX = properties["translationX"] as? Float ?: 0.0f
                                    translationY = properties["translationY"] as? Float ?: 0.0f
                                }
                            }
                        }
                        "layoutId" -> {
                            layoutTag = inspectable.valueOverride as? String
                            null
                        }
                        "layoutInScroll" -> {
                            // This branch yields no layer and sets no tag.
                            val properties = inspectable.inspectableElements.associate { it.name to it.value }
                            val isVertical = properties["isVertical"] as? Boolean
                            val scrollState = properties["state"]
                            null
                        }
                        else -> null
                    }
                } else {
                    null
                }
                if (replayModifiers != null) {
                    adjustedOpacity *= replayModifiers.alpha
                }
                ModifierNodeData(
                    m = mod,
                    position = position,
                    data = inspectable,
                    replay = replayModifiers
                )
            }
            // Without a layoutId the node's class name is "unknown".
            val typeClass = layoutTag ?: "unknown"
            // With no mask modifier the parent's text is inherited, so a block or mask propagates
            // down the tree.
            val maskText = maskTag ?: viewNode.text

            // Non-null when this layout node hosts an Android View.
            val interopView = (layoutNode as? LayoutNode)?.getInteropView()

            val node = ViewNode(
                viewId = viewId,
                viewClassName = typeClass,
                isSessionReplayLocked = maskText == "amp-block",
                type = null,
                x = layoutArea.left.toInt(),
                y = layoutArea.top.toInt(),
                elevation = 0.0f,
                width = (layoutArea.right - layoutArea.left).toInt(),
                height = (layoutArea.bottom - layoutArea.top).toInt(),
                scrollX = 0,
                scrollY = 0,
                matrix = null,
                text = maskText,
                opacity = adjustedOpacity,
                scale = adjustedOpacity
            )
            // Add this view to the parent, then enqueue its children
            viewNode.addChild(node)

            // The blocked check comes first, so blocked nodes skip the caches and any interop
            // view.
            return if (node.isSessionReplayLocked) {
                Pair(node, listOf())
            } else if (interopView == null) {
                // The list of modifier hashes in order is this pass's signature for the node.
                val modcache: List<Int> = zOverrides.map(ModifierNodeData::position)

                val modhashes = deps.nodeCache.modifierHashes

                // The cache is keyed by nodeInfo.index, then by viewId.
                val modifierCache = modhashes.getOrPut(nodeInfo.index) { LinkedHashMap() }

                val composeNode = modifierCache.getOrPut(viewId) {
                    // The weak reference to the z-sorted children is captured only on first
                    // insert; later passes reuse it.
                    ComposeNodeData(modcache, WeakReference((layoutNode as? LayoutNode)?.zSortedChildren))
                }

                val previousHashCodes = composeNode.modifierHashCodes
                // List equality is order-sensitive, so reordered modifiers count as changed.
                val unchanged = previousHashCodes == modcache
                if (!unchanged) {
                    val logger = deps.logger
                    if (logger.isLoggable(LogLevel.DEBUG)) {
                        // Only report when a hash known before differs or is gone
                        for (index in previousHashCodes.indices) {
                            // Previous [a, b] and current [a, b, c] log nothing, since every
                            // earlier index matches; previous [a, b] and current [a] log once.
                            if (index < modcache.size && previousHashCodes[index] == modcache[index]) {
                                continue
                            }
                            logger.debug("Modifier hash changed for node: $viewId, layoutInfo: $layoutNode, modifiers: ${modList.map { it.modifier }} ")
                            break
                        }
                    }
                }

                val childrenRef = composeNode.childrenRef
                // The replacement keeps the original childrenRef and only updates the hashes.
                if (!unchanged) {
                    val replacement = ComposeNodeData(modcache, childrenRef)
                    modhashes.getOrPut(nodeInfo.index) { LinkedHashMap() }[viewId] = replacement
                }

                // Reflection failures or missing fields yield null here rather than throwing.
                val nodeChain =
                    runCatching { LazyRegistry.nodesField.value?.get(layoutNode) }.getOrNull()

                val headNode = if (nodeChain != null) {
                    runCatching { LazyRegistry.headField.value?.get(nodeChain) as? Modifier.Node }.getOrNull()
                } else {
                    null
                }

                // Collects the modifier node chain by following child links from the head; it is
                // empty when no head was found.
                val hashCodesOfCandidates = generateSequence(headNode) { it.child }.toList()

                var hasNestedAndroidViews = false
                // zip pairs modifiers with chain nodes by position and stops at the shorter list.
                val hashedToContent = zOverrides.zip(hashCodesOfCandidates) { left, right ->
                    val compatNode = if (right is BackwardsCompatNode) {
                        var candidate: Modifier.Node? = right
                        // Compat nodes whose inner node has any other class name are kept without
                        // the kind check.
                        if (right.node.javaClass.simpleName == "BackwardsCompatNode") {
                            val kindSet = runCatching {
                                LazyRegistry.kindSetField.value?.get(right.node) as? Int
                            }.getOrNull()
                            // Only nodes whose kind set is exactly 4 are kept
                            if (kindSet == null || kindSet != 4) {
                                candidate = null
                            }
                        }
                        candidate as BackwardsCompatNode?
                    } else {
                        null
                    }
                    if (compatNode != null) {
                        hasNestedAndroidViews = true
                    }
                    NestedTuple(left, compatNode)
                }

                if (hasNestedAndroidViews) {
                    val report = ComposeReport(
                        viewClassName = node.viewClassName,
                        relativeWidth = node.width,
                        relativeHeight = node.height,
                        density = layoutNode.density,
                        direction = layoutNode.layoutDirection,
                        coords = relativeParent.topLeft,
                        hashedToContent = hashedToContent,
                        opacity = viewNode.opacity
                    )
                    val renderCache = copier.renderCache
                    var backend = renderCache.get(node.viewId) as? ComposeRenderBackend
                    // A backend is rebuilt when missing, resized or when the modifiers changed;
                    // the mask level defaults to LIGHT.
                    if (backend == null || backend.width != node.width || backend.height != node.height || !unchanged) {
                        val level = copier.config.maskLevel ?: MaskLevel.LIGHT
                        backend = ComposeRenderBackend(report, level, copier.logger)
                        renderCache.put(node.viewId, backend)
                    }
                    node.extras.bitmapRendering = backend
                }

                // If the weakly held children were collected, this pass enqueues none.
                val res = childrenRef.get()
                if (res != null) {
                    Pair(
                        node,
                        Array(res.size) { index ->
                            LayoutNodeInfo(
                                res.content[index] as LayoutInfo,
                                node,
                                nodeInfo.index,
                                childOffset
                            )
                        }.toList()
                    )
                } else {
                    Pair(node, listOf())
                }
            } else {
                // An interop view continues on the classic path with this node as its parent.
                Pair(node, listOf(ViewEntry(interopView, node)))
            }
        }
    }

}
