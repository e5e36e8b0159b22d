package app.db.queries

import kotlin.sequences.Sequence
import kotlin.text.`DelimitedRangesSequence$iterator$1`

/**
 * A sequence of character ranges of [input] that are produced by the [getNextRange] function.
 */
class RangeSequence(
    val input: CharSequence,
    val startIndex: Int,
    val limit: Int,
    val getNextRange: (CharSequence, Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {
    /**
     * Each call builds a fresh iterator over this sequence, so it can be iterated more than once.
     */
    override fun iterator(): Iterator<IntRange> = `DelimitedRangesSequence$iterator$1`(this)
}
