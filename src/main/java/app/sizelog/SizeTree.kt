/*
 * Tree node pairing a key with a total size and child nodes.
 */
package app.sizelog

data class SizeTree(val key: String, val totalSize: Int, val subTrees: List<SizeTree>)
