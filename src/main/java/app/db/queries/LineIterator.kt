/*
 * Splits text into lines lazily, treating "\r\n", "\r" and "\n" as separators and yielding the
 * text after the last separator as a final line even when it is empty: "a\n" yields "a" then "",
 * and "a\r\nb" yields "a" then "b".
 */
package app.db.queries

class LineIterator(val text: String) : Iterator<String> {
    // State: 0 = next line not computed, 1 = next line ready, 2 = done
    var state: Int = 0
    /**
     * Start index of the line that next() returns.
     */
    var searchIdx: Int = 0
    /**
     * End of the pending line, which is either its separator's position or text.length.
     */
    var nextStartIdx: Int = 0
    /**
     * Length of the pending separator; -1 marks that the last line has been reached, which the
     * next hasNext call turns into state 2.
     */
    var nextSepLen: Int = 0

    override fun hasNext(): Boolean {
        // A computed line or the finished state is reused, so repeated hasNext calls do not
        // rescan.
        if (state != 0) return state == 1
        if (nextSepLen < 0) {
            state = 2
            return false
        }

        val currentRangeEnd = text.length
        var idx = searchIdx
        var sepLen = -1

        while (idx < text.length) {
            when (text[idx]) {
                '\r' -> {
                    sepLen = if (idx + 1 < text.length && text[idx + 1] == '\n') 2 else 1
                    nextStartIdx = idx
                    nextSepLen = sepLen
                    state = 1
                    return true
                }
                '\n' -> {
                    sepLen = 1
                    nextStartIdx = idx
                    nextSepLen = sepLen
                    state = 1
                    return true
                }
            }
            idx++
        }
        // When no separator remains, the rest of the text becomes the last line and nextSepLen
        // stays -1.
        nextStartIdx = currentRangeEnd
        nextSepLen = sepLen
        state = 1
        return true
    }

    override fun next(): String {
        if (!hasNext()) throw NoSuchElementException()
        state = 0
        val counter = searchIdx
        searchIdx = nextStartIdx + nextSepLen
        return text.substring(counter, nextStartIdx)
    }
}
