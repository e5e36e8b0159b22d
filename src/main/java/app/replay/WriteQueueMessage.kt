/*
 * One write-channel item: a message type and an optional event, null for flush messages.
 */
package app.replay

internal data class WriteQueueMessage(
    val type: SearchActivityRef,
    val data: RecordEvent?,
)
