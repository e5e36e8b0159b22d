/*
 * Lazy log value: kind 0 gives an event-count line such as Uploading 3 rrweb events.; other kinds
 * return the list itself.
 */
package app.replay

class UploadLogMessage(val kindMessage: Int, val logInt: ArrayList<Any?>) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (this.kindMessage) {
            0 -> "Uploading ${this.logInt.size} rrweb events."
            1 -> this.logInt
            2 -> this.logInt
            else -> logInt
        }

    }
}
