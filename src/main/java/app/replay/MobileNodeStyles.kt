/*
 * Converts a tree of mobile view nodes into element nodes whose attributes carry inline CSS, and
 * produces CSS rules for image backgrounds. buildNodeTree walks the tree and calls
 * buildNodeAttributes for each node. Each node with a sourceId appends one IdentifiedSource to the
 * cssRules list the caller passes in, and that list is shared across the whole walk.
 * buildImageRule turns such an encoder and class name into rule text.
 */
package app.replay

import app.database.queries.Encoder

/**
 * Appended last, and only for visible nodes, so within the inline style these values, such as
 * background-color, override earlier ones.
 */
val defaultStyles = mapOf(
    "background-color" to "#DEDFE2",
    "background-image" to "url(https://static.amplitude.com/onenav/static/img/image-not-supported.svg)",
    "background-size" to "clamp(64px, 20%, 80%)",
    "background-repeat" to "no-repeat",
    "background-position" to "center",
    "border" to "dotted",
    "border-width" to "2px",
    "border-color" to "red"
)

/**
 * Emits key:value, then the unit and a semicolon, for each non-null entry in map order. For
 * example, width=10 with unit px gives width:10px; and an empty map gives an empty string.
 */
fun formatStyles(unit: String, styles: Map<String, Any?>): String {
    var style = ""
    for (key in styles.keys) {
        val value = styles[key]
        if (value != null) {
            style += "$key:$value$unit;"
        }
    }
    return style
}

/**
 * Generates the CSS rule for image elements.
 * @param encoder The Encoder object containing the image data.
 * @param identifier The CSS class name the rule applies to.
 */
fun buildImageRule(encoder: Encoder, identifier: String): String {
    var style = ""
    val urlPlaceholder = encoder.url

    style += styleString(
        "display" to "flex",
        "align-items" to "stretch",
        "justify-content" to "center",
        "background-size" to "contain",
        "background-repeat" to "none",
    )

    val placeholderStyles = ArrayList<String>()
    // Only this exact URL value also gets a light background colour.
    if (urlPlaceholder == "https://static.amplitude.com/onenav/static/img/image-icon.svg") {
        placeholderStyles.add(
            styleString("background" to "#ebf5ff")
        )
    }

    val placeholderStyle = placeholderStyles.joinToString("\n")

    // encoder.url becomes the base64 payload of a WebP data URL, inside one rule for the
    // .identifier class.
    return ".${identifier} { background-image: url(data:image/webp;base64,${urlPlaceholder}); ${style} ${placeholderStyle}}"

}

/**
 * A LinkedHashMap keeps the pairs in order; a repeated key takes its last value. No unit is added.
 */
fun styleString(vararg style: Pair<String, String?>): String {
    return if (style.isEmpty()) ""
    else formatStyles("", styles = LinkedHashMap<String, String?>().apply { putAll(style) })
}

/**
 * Builds the attribute map, including the inline style, for a view node.
 */
fun buildNodeAttributes(
    mobileNode: ViewNode,
    cssRules: ArrayList<IdentifiedSource>
): Map<String, Any?> {
    val classNames = ArrayList<String>()
    var styleCss = ""
    // background-color is parentId masked to its low 24 bits as six hex digits, so 255 gives
    // #0000FF; a null parentId gives null, which formatStyles drops.
    var styleMap = mutableMapOf<String, Any?>(
        "background-color" to mobileNode.parentId?.let { "#%06X".format(0xFFFFFF and it) },
        "opacity" to mobileNode.scaleX
    )

    var isCliped = false
    // A nonzero offset shifts the node back with negative margins, so offsetX 10 gives
    // margin-left:-10px.
    if (mobileNode.offsetX != 0 || mobileNode.offsetY != 0) {
        isCliped = true
        styleMap["margin-top"] = (-mobileNode.offsetY).toString() + "px"
        styleMap["margin-left"] = (-mobileNode.offsetX).toString() + "px"
    }

    mobileNode.elevation?.let {
        styleMap["zoom"] = it.toString()
    }

    if (mobileNode.clipsChildren) {
        if (isCliped) {
            val clipPath =
                "xywh(" + (mobileNode.offsetX).toString() + "px " + mobileNode.offsetY.toString() + "px " + mobileNode.width + "px " + mobileNode.height + "px)"
            styleMap["clip-path"] = clipPath
        } else {
            styleMap["overflow"] = "clip"
        }
    }

    val cornerRadius = linkedMapOf(
        "border-top-left-radius" to null,
        "border-top-right-radius" to null,
        "border-bottom-right-radius" to null,
        "border-bottom-left-radius" to null
    )

    // Default styles
    styleCss = styleString(
        "position" to "absolute",
        "left" to "${mobileNode.x}px",
        "top" to "${mobileNode.y}px",
        "width" to mobileNode.width.toString().plus("px"),
        "height" to mobileNode.height.toString().plus("px")
    );

    // Additional styles based on node properties
    if (mobileNode.opacity != 0f) {
        // Truncated, so 2.7 gives z-index 2; exactly 0 adds no z-index.
        styleMap["z-index"] = mobileNode.opacity.toInt()
    }

    // Compute matrix transformation if present
    val shapeMap = mutableMapOf<String, Any>()
    val ctm = mobileNode.transform
    if (ctm != null && !ctm.isIdentity) {
        var matVal = FloatArray(9)
        ctm.getValues(matVal)
        // getValues fills a row-major 3x3 array, and indices 0,3,1,4,2,5 reorder it into CSS
        // matrix(a, b, c, d, e, f) order; origin 0 0 replaces the CSS default of centre.
        val transformMat = "matrix(${matVal[0]}, ${matVal[3]}, ${matVal[1]}, ${matVal[4]}, ${matVal[2]}, ${matVal[5]})"
        shapeMap["transform"] = transformMat
        shapeMap["transform-origin"] = "0 0"
    }
    // Handle background image for nodes with an image source
    val sourceId = mobileNode.sourceId
    if (sourceId != null) {
        // Hex-encoded digest of the source, used as the CSS class id
        val bytes = sourceId.toByteArray(Charsets.UTF_8)
        val digest = DigestProvider.messageDigest.value.digest(bytes)
        val hex = StringBuilder(digest.size * 2)
        for (b in digest) {
            // Lower-case hex, high nibble first; masking after the shift handles negative bytes,
            // so byte 0xAB becomes ab.
            hex.append("0123456789abcdef"[b.toInt() shr 4 and 0xf])
            hex.append("0123456789abcdef"[b.toInt() and 0xf])
        }
        val encoder = Encoder(hex.toString(), sourceId)
        val nodeClassId = "bg-${encoder.nodeId}"
        classNames.add(nodeClassId)

        cssRules.add(IdentifiedSource(encoder, nodeClassId))

        shapeMap["background-repeat"] = "no-repeat"
        shapeMap["background-position"] = "center"
        shapeMap["background-size"] = "100% 100%"
    }

    // Later declarations in one inline style override earlier ones, so styleMap overrides
    // shapeMap.
    styleCss += formatStyles("", styles = shapeMap)
    styleCss += formatStyles("px", styles = cornerRadius)
    styleCss += formatStyles("", styles = styleMap)
    styleCss += if (mobileNode.visible) formatStyles("", styles = defaultStyles) else ""

    val staticAttributes = mutableMapOf<String, Any?>(
        "id" to mobileNode.viewId,
        "style" to styleCss,
        "data-view-class" to mobileNode.viewClassName,
        "mobile-id" to mobileNode.viewId
    )

    // Dots, colons and slashes each become the separator; a null name stays null.
    val encodedResName = mobileNode.resourceName?.replace(Patterns2.dotPattern, Patterns2.separator)
        ?.replace(Patterns2.colonPattern, Patterns2.separator)
        ?.replace(Patterns2.slashPattern, Patterns2.separator)
    staticAttributes["data-resource-name"] = encodedResName

    // Additional attributes for iframe elements
    if (mobileNode.tagName == "iframe") {
        staticAttributes["sandbox"] = "allow-same-origin"
        staticAttributes["scrolling"] = "no"
    }
    // Join CSS class names
    if (classNames.isNotEmpty()) {
        val cssClasses = classNames.joinToString(" ")
        staticAttributes["class"] = cssClasses
    }
    return staticAttributes
}

/**
 * Maps a ViewNode to a ElementNode, including relevant attributes and styles.
 */
fun buildNodeTree(
    mobileNode: ViewNode,
    cssRules: ArrayList<IdentifiedSource>
): ElementNode {
    val childNodes = ArrayList<BaseNode>()
    if (mobileNode.childNodes.isNotEmpty()) {
        for (child in mobileNode.childNodes) {
            // Recursively map children nodes
            childNodes.add(buildNodeTree(child, cssRules))
        }
    }

    return ElementNode(
        nodeId = mobileNode.nodeId,
        tagName = mobileNode.tagName,
        attributes = buildNodeAttributes(mobileNode, cssRules),
        childNodes = childNodes
    )
}
