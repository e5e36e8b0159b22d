/*
 * Finds the first match of regex in input at or after startIndex, returning null when there is
 * none and otherwise passing the matcher and input to b_2.
 */
package app.db.queries

import kotlin.text.Regex

class MatchSupplier(val regex: Regex, val input: String, val startIndex: Int) : () -> MatchResult? {
    override fun invoke(): MatchResult? {
        val matcher = regex.nativePattern.matcher(input)

        return if (!matcher.find(startIndex)) null else kotlin.text.b_2(matcher, input)
    }
}
