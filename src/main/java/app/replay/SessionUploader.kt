/*
 * Sends batches of replay events to the server and settles each upload. upload checks capture,
 * opt-out and sampling, then POSTs the batch with diagnostics and client headers, updates the
 * daily upload total and returns the response. handleResponse then flushes the uploaded directory
 * on HTTP 200 and keeps it otherwise. Each instance registers a JVM shutdown hook when
 * constructed, and it holds channels and counters for events and batches.
 */
package app.replay

import android.util.Base64
import app.analytics3.ChannelFactory
import app.coroutines.CoroutineLauncher
import app.events.UploadEvent
import app.lifecycle.ShutdownHook
import app.network.HttpRequest
import com.amplitude.android.sessionreplay.Diagnostics
import java.nio.charset.Charset
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

internal class SessionUploader(
    private val sessionReplay: com.amplitude.android.sessionreplay.SessionReplay,
    internal val sessionConfig: PersistentStorage,
    internal val storage: ReplayScope,
    logger: DelegatingLogger,
    internal val bandwidthThrottler: UploadHistory,
) {
    internal var pendingEvents = emptyList<Any>()
    internal val eventCounter = AtomicInteger(0)
    internal val logger = logger
    internal val batchCounter = AtomicInteger(1)
    private var uploading = false
    private var shutdown = false
    private val eventChannel = ChannelFactory.create<Any>(Int.MAX_VALUE)
    internal val flushChannel = ChannelFactory.create<Any>(Int.MAX_VALUE)

    init {
        // One hook is added per instance, so each uploader constructed is reached again at JVM
        // shutdown.
        Runtime.getRuntime().addShutdownHook(ShutdownHook(this, 1))
    }

    internal fun upload(
        uploads: String,
        batch:  ArrayList<Any?>
    ): SimpleUrlResponse {
        // Refusals return code 4 with a reason instead of throwing, so nothing is sent while
        // capture is off, the user has opted out or the session falls outside the sample.
        if (!sessionReplay.captureEnabled) return SimpleUrlResponse(
            "Session replay is disabled",
            4
        )

        if (sessionReplay.optOut) return SimpleUrlResponse(
            "Session is opted out",
            4
        )

        // The last two dash-separated parts are the session and sequence ids, so x-12345-7 gives
        // session 12345 and sequence 7. Fewer parts, or parts that are not numbers, throw.
        val id = uploads.split("-")
        val sessionID = id[id.size - 2].toLong()
        val sequenceID = id[id.size - 1].toInt()

        val checkSample = sessionReplay.sampler.isInSample(sessionID)
        if (!checkSample) return SimpleUrlResponse("Session not in sample", 4)

        // If collecting diagnostics fails, the error is logged and an empty string is used, so the
        // upload still proceeds.
        val checkedDiagnostics = try {
            Diagnostics.toJsonAndClear(sessionReplay.gson)
        } catch (t: Throwable) {
            sessionReplay.sessionReplayLogger
                .errorWithException(t, ErrorMessage(1, t))
            ""
        }

        sessionReplay.sessionReplayLogger.debugLazy(UploadLogMessage(0, logInt = batch))

        if (sessionReplay.internalOptions.logPayloads) {
            sessionReplay.logger?.debug(
                sessionReplay.prettyGson.toJson(batch)
            )
        }

        val server = sessionReplay.sessionReplayServer
        val host = sessionReplay.getServerUrl(sessionReplay.serverZone)
        val apiKey = sessionReplay.apiKey
        val deviceId = sessionReplay.deviceId
        val packageName = sessionReplay.context.packageName
        val library = sessionReplay.library
        val sampleRate = sessionReplay.sampleRate

        val params = listOf(
            QueryParam("device_id", deviceId),
            QueryParam("session_id", sessionID.toString()),
            QueryParam("seq_number", sequenceID.toString()),
            QueryParam("mobile_translation", "false")
        )
        val body = ReplayServer.gson.toJson(mapOf("version" to 2, "events" to batch))

        val diagnosticsBytes = checkedDiagnostics.toByteArray(Charset.forName("UTF-8"))
        // NO_WRAP keeps the Base64 text on one line, as an HTTP header value needs.
        val encodedDiagnostics = String(Base64.encode(diagnosticsBytes, Base64.NO_WRAP), Charsets.UTF_8)
        val headers = mapOf(
            "Content-Type" to "application/json",
            "Accept" to "*/*",
            "Authorization" to "Bearer $apiKey",
            "X-Client-Version" to "2",
            "X-Client-Bundle-Id" to packageName,
            "X-Client-Sample-Rate" to sampleRate.toString(),
            "X-Client-Library" to library,
            "X-Client-Platform" to "Android",
            "X-Client-Diagnostics" to encodedDiagnostics
        )
        val response = HttpRequest("POST", host, body, headers, params, server.logger).execute()

        // Track the amount uploaded per day
        val throttler = sessionReplay.bandwidthThrottler
        val uploaded = response.attempts
        // On the same day the value is added to the running total, so 5 plus 3 gives 8; a new day
        // restarts the total. The result is stored as day|total.
        if (throttler.enabled && uploaded != 0) {
            val today = UploadHistory.dateFormat.format(Date())
            if (throttler.lastDate == today) {
                throttler.total += uploaded
            } else {
                throttler.total = uploaded
            }
            throttler.storage.put("upload-history", "$today|${throttler.total}")
        }

        sessionReplay.sessionReplayLogger.debugLazy(UploadEvent(10, batch, response))

        return response
    }

    internal suspend fun handleResponse(
        response: SimpleUrlResponse,
        directory: String,
    ) {
        if (response.code == 200) {
            val job = CoroutineLauncher.launch(storage.scope, storage.context) {
                flushSnapshotsFor(directory)

            }
            // Joining makes the caller wait until the directory's snapshots are flushed.
            job.join()
        } else {

            // Any non-200 code, including code 4 from upload's refusals, keeps the data for a
            // later attempt.
            logger.error("Error response: ${response.code}. Keeping data block for next upload attempt.")
        }
    }
}
