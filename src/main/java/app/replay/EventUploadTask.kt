package app.replay

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private class EventUploadTask(
    val uploader: SessionUploader,
) {

    /**
     * Debounced flush scheduler. Sends a [SearchActivityRef.FLUSH] message after
     * 10 seconds; while one is pending, no further flush is scheduled.
     */
    private suspend fun scheduleFlush(scope: CoroutineScope) {
        if (!scope.isActive) return
        if (!uploader.flushEnabled || uploader.flushScheduled) return
        // Set before the 10 s delay so events arriving during the wait do not schedule a second
        // flush.
        uploader.flushScheduled = true
        delay(10000L)
        // Send flush signal through the channel so it's processed sequentially
        uploader.writeChannel.trySend(WriteQueueMessage(type = SearchActivityRef.FLUSH, data = null))
        // Cleared after sending, so the next written event can schedule a new flush.
        uploader.flushScheduled = false
    }

    /**
     * Consumes the write channel: writes events to the pipeline and, while the batch
     * is not full, schedules a debounced flush. A full batch or a flush message resets
     * the count and sends the upload signal.
     */
    suspend fun consume() {
        // Loops until the channel is closed. Flush messages skip writing and counting and go
        // straight to the reset below.
        for (writeMsg in uploader.writeChannel) {
            val isFlush = writeMsg.type == SearchActivityRef.FLUSH
            if (!isFlush) {
                val data = writeMsg.data
                if (data != null) {
                    // Write event to the pipeline
                    try {
                        uploader.sessionConfig.writeEvent(data)
                    } catch (e: Exception) {
                        // A failed write is only logged; the event is still counted toward the
                        // batch.
                        uploader.logger.error("Error writing event to pipeline. Error: ${e.message}")
                    }
                }
                // Track how many events have been written
                val currentCount = uploader.eventCounter.incrementAndGet()

                // Batching — while the count is below the batch size, schedule a debounced flush
                val eventsPerBatch = (100000 / uploader.batchCounter.get()).takeIf { it != 0 } ?: 1
                // eventsPerBatch is 100000 divided by batchCounter, at least 1; e.g. 400 gives
                // 250. batchCounter must not be zero.
                if (currentCount < eventsPerBatch) {
                    uploader.storage.launch { scheduleFlush(this) }
                    continue
                }
            }

            // Flush: reset event count and send '#!upload' signal
            uploader.eventCounter.set(0)
            uploader.flushChannel.trySend("#!upload")
        }
    }
}
