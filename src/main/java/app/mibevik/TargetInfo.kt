/*
 * Holds optional descriptive strings about a view; any field may be null.
 */
package app.mibevik

data class TargetInfo(
    val className: String?,
    val resourceName: String?,
    val tag: String?,
    val text: String?,
    val source: String?,
    val hierarchy: String?,
)
