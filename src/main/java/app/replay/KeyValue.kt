/*
 * Holds a string value paired with a key that may be null.
 */
package app.replay

internal class KeyValue(
    val key: String?,
    val value: String,
)
