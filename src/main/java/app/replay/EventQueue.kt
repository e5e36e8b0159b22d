package app.replay

import com.amplitude.android.sessionreplay.SessionReplay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs queued tasks one after another on the main thread, pausing 100 ms after each.
 * While one task is waiting, further tasks are dropped.
 */
internal class EventQueue(
    coroutineScope: SessionReplay,
    val logger: DelegatingLogger,
) {
    val channel: Channel<() -> Unit>

    init {
        // Capacity 1 with DROP_LATEST: while one task is buffered, later sends are dropped instead
        // of suspending.
        channel = Channel(
            capacity = 1,
            onBufferOverflow = BufferOverflow.DROP_LATEST,
        )

        coroutineScope.launch(Dispatchers.Main) {
            for (task in channel) {
                try {
                    task()
                    // Spaces tasks at least 100 ms apart; a task that throws skips the pause.
                    delay(100L)
                } catch (t: Throwable) {
                    // The failure is logged and the loop goes on with the next task.
                    logger.errorWithException(
                        throwable = t,
                        message = ConfigLogs.queueTaskFailed,
                    )
                }
            }
        }
    }
}
