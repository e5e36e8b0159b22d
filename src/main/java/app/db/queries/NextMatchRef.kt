/*
 * A single stateless function object that maps a match to the following one through
 * MatchResult.next, which gives null after the last match.
 */
package app.db.queries

import kotlin.text.MatchResult

object NextMatchRef : (MatchResult) -> MatchResult? {
    override fun invoke(result: MatchResult): MatchResult? {
        return result.next()
    }
}
