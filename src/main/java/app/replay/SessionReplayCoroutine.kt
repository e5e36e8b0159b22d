/*
 * Starts and stops recording under startMutex, so racing calls run one at a time and repeated
 * calls change nothing. The upload loop waits on the flush channel and loads stored event strings
 * into pendingEvents. uploadPending then parses each entry, drops empty ones, stops at the daily
 * limit, and uploads and handles the rest. pendingEvents is the state these two functions share,
 * and it is cleared after every pass.
 */
package app.replay

import com.amplitude.android.sessionreplay.SessionReplay
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

internal suspend fun startReplay(sessionReplay: SessionReplay) {
    sessionReplay.startMutex.withLock {
        // isStarted is checked inside the lock, so a second start is a no-op even when callers
        // race.
        if (sessionReplay.isStarted) return@withLock
        sessionReplay.sessionReplayLogger.delegate?.debug("starting...")
        sessionReplay.attachAllListeners()
        sessionReplay.isStarted = true
    }
}

internal suspend fun stopReplay(sessionReplay: SessionReplay) {
    sessionReplay.startMutex.withLock {
        if (!sessionReplay.isStarted) return@withLock
        sessionReplay.sessionReplayLogger.delegate?.debug("stopping...")
        sessionReplay.detachAllListeners()
        // Flush runs after the listeners are detached and before isStarted is cleared, all still
        // inside the lock.
        sessionReplay.flush()
        sessionReplay.isStarted = false
    }
}

internal suspend fun uploadSessions(uploader: SessionUploader) {
    // Suspends until a flush request arrives; the loop ends only when the channel is closed.
    for (flush in uploader.flushChannel) {
        // A request that finds pendingEvents already filled is dropped, not retried.
        if (uploader.pendingEvents.isNotEmpty()) {
            uploader.logger.warn { "uploadIfNeeded called but there's already data to be uploaded." }
            continue
        }

        val loadPending: suspend CoroutineScope.() -> Unit = {
            uploader.pendingEvents = uploader.storage.getEventsString()
        }
        // join waits for the storage read on the send dispatcher, so the emptiness check below
        // sees the loaded list.
        uploader.storage.scope.launch(uploader.storage.sendDispatcher) { loadPending() }.join()

        if (uploader.pendingEvents.isEmpty()) {
            uploader.logger.delegate?.warn("No data to upload. Skipping.")
        } else {
            uploadPending(uploader)
        }
    }
    uploader.logger.delegate?.warn("Reached end of upload channel, may not upload again")
}

private suspend fun uploadPending(uploader: SessionUploader) {
    try {
        for (contents in uploader.pendingEvents) {
            val data = uploader.sessionConfig.parseEvents(contents)
            // A null parse result removes those contents from storage, so they are not parsed
            // again.
            if (data == null) {
                uploader.logger.delegate?.info("Empty data block. Skipping.")
                val removeContents: suspend CoroutineScope.() -> Unit = {
                    uploader.storage.flushEvents(contents)
                }
                uploader.storage.scope.launch(uploader.storage.sendDispatcher) { removeContents() }.join()
                continue
            }
            // Stop uploading once today's upload limit has been reached
            val history = uploader.bandwidthThrottler
            if (history.limitEnabled) {
                val dailyLimit = history.dailyLimit
                // Int.MAX_VALUE means no limit, so the date check is skipped.
                if (dailyLimit != Int.MAX_VALUE) {
                    val today = UploadHistory.dateFormat.format(Date())
                    // The count applies only when the last upload was today; with limit 10, count
                    // 10 and a last date of yesterday, the upload goes ahead.
                    if (history.lastUploadDate == today && history.uploadCount >= dailyLimit) {
                        history.logger.debug { "Daily upload limit of ${history.dailyLimit} reached." }
                        uploader.logger.info { "Skipping upload, daily upload limit reached." }
                        // break also skips every remaining entry in this pass.
                        break
                    }
                }
            }
            val response = uploader.upload(contents, data)
            uploader.handleResponse(response, contents)
        }
    } catch (e: Throwable) {
        uploader.logger.error("Error when uploading data from pipeline. Error: ${e.message}")
    } finally {
        // Clearing pendingEvents, even after an error, lets the next flush signal load from
        // storage again.
        uploader.pendingEvents = listOf()
    }
}
