/*
 * Stands as the serialized form of a Regex: the pattern and flags are stored, and on
 * deserialization readResolve swaps in a Regex compiled from them.
 */
package app.db.queries

import java.io.Serializable
import java.util.regex.Pattern
import kotlin.text.Regex

class SerializedRegex(val pattern: String, val flags: Int) : Serializable {
    private companion object {
        private const val serialVersionUID = 0L
    }

    private fun readResolve(): Any = Regex(
        Pattern.compile(pattern, flags)
    )
}
