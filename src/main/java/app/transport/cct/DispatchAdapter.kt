/*
 * Sends batches of log events over HTTP and runs several event-store, credential and predicate
 * callbacks, with the constructor's target and kind choosing the behaviour. The send path encodes
 * the request body as JSON through a gzip stream, posts it, and turns the HTTP outcome into a
 * SendResult. The database paths each run inside a transaction that commits only if no exception
 * is thrown. Kind 14 builds a second adapter of kind 17, whose apply records the old events
 * counted by its query before they are deleted. Both fields are fixed at construction, so each
 * method depends on target being the type that its own cast expects.
 */
package app.transport.cct

import android.database.Cursor
import android.util.Log
import app.metrics.Dependency
import app.metrics.Provider
import app.preference.LogUtil
import app.preference.ReportBuilder
import app.query.ComponentProvider
import app.query.QueryClient
import auth.AuthProvider
import backend.HttpRequest
import backend.TransportBackend
import binding.CommentBindingContext
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import completion.CompletionValue
import credentials.AppCheckCredentials
import credentials.AuthCredentials
import deferred.DeferredHandler
import deferred.DeferredProvider
import encoders.EncodingException
import events.ClientMetrics
import events.DropReason
import extractor.SampleIndexer
import extractor.StreamMetadata
import app.analytics3.MultiTypeHandler
import holder.Holder
import interop.AppCheckProvider
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.HashMap
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import json.JsonEncoderConfig
import json.JsonEncoderContext
import measure.CapabilitiesBuilderSource
import measure.LayoutMeasure
import measure.MeasureEntry
import model.LogResponse
import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.Strings
import org.apache.commons.lang3.function.FailableBiPredicate
import org.apache.commons.lang3.function.FailableDoublePredicate
import org.apache.commons.lang3.function.FailableIntPredicate
import org.apache.commons.lang3.function.FailableLongPredicate
import org.apache.commons.lang3.function.FailablePredicate
import org.apache.commons.lang3.function.ToBooleanBiFunction
import outcome.Outcome
import outcome.Snapshot
import remote.RemoteClient
import response.SendResult
import rows.RowHandler
import setup.ClientSettings
import spec.MeasureSpec
import store.EventStore
import store.StoreFunction
import sync.GuardedWork
import transport.Destination
import upload.StartupWork
import upload.UploadTask
import util.AudioConstants

/**
 * Callback object shared by several call sites; [kind] selects what the methods that switch on it do.
 */
class DispatchAdapter(@JvmField val target: Any, @JvmField val kind: Int) :
    LayoutMeasure,
    Functions.FailableSupplier<Any?, Throwable>,
    ToBooleanBiFunction<Any?, Any?>,
    FailableBiPredicate<Any?, Any?, Throwable>,
    FailableDoublePredicate<Throwable>,
    FailableIntPredicate<Throwable>,
    FailableLongPredicate<Throwable>,
    FailablePredicate<Any?, Throwable>,
    Provider,
    SampleIndexer,
    GuardedWork,
    StoreFunction,
    SuccessContinuation<Any?, Any?>,
    Continuation<Any?, Any?>,
    DeferredHandler {

    /**
     * Posts the gzip-compressed JSON batch; connection failures map to 500, encoding failures to 400.
     */
    @Throws(IOException::class)
    fun send(
        o: Any
    ): SendResult {
        // Both casts throw ClassCastException if the caller passes the wrong request type or
        // builds this adapter around something other than a TransportBackend.
        val request = o as HttpRequest
        val backend = this.target as TransportBackend
        val url = request.url
        val logTag = LogUtil.tag("CctTransportBackend")
        if (Log.isLoggable(logTag, 4)) {
            Log.i(logTag, String.format("Making request to: %s", url))
        }
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend, so slow responses can be tuned separately from slow connects.
        val httpURLConnection = request.url.openConnection() as HttpURLConnection
        httpURLConnection.setConnectTimeout(30000)
        httpURLConnection.setReadTimeout(backend.readTimeout)
        httpURLConnection.setDoOutput(true)
        // Redirects are not followed automatically, so a 301, 302 or 307 reaches the status check
        // below and the caller gets the Location URL instead.
        httpURLConnection.setInstanceFollowRedirects(false)
        httpURLConnection.setRequestMethod("POST")
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        // The gzip Content-Encoding matches the GZIPOutputStream wrapping below, and gzip
        // Accept-Encoding is why the response's Content-Encoding header is checked before it is
        // read.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip")
        httpURLConnection.setRequestProperty("Content-Type", "application/json")
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.apiKey
        // The key header is added only when the request carries a key; a null key sends the
        // request without it.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The nested use blocks close the gzip stream before the connection stream, which
            // writes the gzip trailer; the writer is flushed first so characters still held in its
            // buffer reach the gzip stream before it closes.
            httpURLConnection.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { gZIPOutputStream ->
                    val encoderHolder = backend.encoder
                    val batch = request.body
                    val writer = BufferedWriter(OutputStreamWriter(gZIPOutputStream))
                    val config = encoderHolder.config as JsonEncoderConfig
                    val jsonContext = JsonEncoderContext(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNullValues
                    )
                    // Encoding, finish and flush must run in this order; if flush were skipped,
                    // the tail of the JSON could stay in the BufferedWriter and the server would
                    // get a truncated body.
                    jsonContext.encode(batch)
                    jsonContext.finish()
                    jsonContext.writer.flush()
                }
            }
        } catch (e: ConnectException) {
            // A failed connect or DNS lookup becomes status 500 with no redirect and a zero delay.
            // These two clauses come before the IOException clause because both exception types
            // are IOException subclasses and would otherwise be reported as 400.
            LogUtil.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return SendResult(500, null, 0L)
        } catch (e: UnknownHostException) {
            LogUtil.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return SendResult(500, null, 0L)
        } catch (e: EncodingException) {
            // Any other IOException while writing is reported the same way as an encoding failure,
            // status 400.
            LogUtil.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return SendResult(400, null, 0L)
        } catch (e: IOException) {
            LogUtil.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return SendResult(400, null, 0L)
        }
        // The status read is outside the try, so an IOException here, or later while reading the
        // body, propagates to the caller as the method declares.
        val responseCode = httpURLConnection.getResponseCode()
        val status = responseCode
        val logTag2 = LogUtil.tag("CctTransportBackend")
        if (Log.isLoggable(logTag2, 4)) {
            Log.i(logTag2, String.format("Status Code: %d", status))
        }
        LogUtil.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"))
        LogUtil.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"))
        // For example, a 307 with a Location header returns SendResult(307, that URL, 0) without
        // reading any body.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val headerField = httpURLConnection.getHeaderField("Location")
            return SendResult(status, URL(headerField), 0L)
        }
        // Every other non-200 status, such as 404 or 503, is returned as is with no URL and zero
        // delay.
        if (responseCode != 200) {
            return SendResult(status, null, 0L)
        }
        // The body is unzipped only when the server declared gzip, and closing the wrapper also
        // closes the underlying stream.
        httpURLConnection.getInputStream().use { inputStream ->
            val responseStream = if ("gzip" == httpURLConnection.getHeaderField("Content-Encoding")) GZIPInputStream(inputStream) else inputStream
            responseStream.use {
                // Only a 200 response reaches this point, and the delay the server asked for
                // becomes the third field of the result.
                val logResponse = LogResponse.parse(BufferedReader(InputStreamReader(responseStream)))
                return SendResult(status, null, logResponse.nextRequestMillis)
            }
        }
    }

    /**
     * This handles kind 21 of onComplete. Under the credentials' monitor it stores the resolved
     * provider, which may be null, and registers the token listener only when a provider was
     * actually resolved.
     */
    private fun bindServiceConnection(
        deferredProvider: DeferredProvider
    ) {
        val appCheckCredentials = this.target as AppCheckCredentials
        synchronized(appCheckCredentials) {
            val provider = deferredProvider.get() as AppCheckProvider?
            appCheckCredentials.tokenProvider = provider
            if (provider != null) {
                (provider as RemoteClient).addTokenListener(appCheckCredentials.tokenListener)
            }
        }
    }

    override fun applyAsBoolean(
        first: Any?,
        second: Any?
    ): Boolean {
        // Both arguments must be CharSequences. The containment test itself is delegated to the
        // Strings instance held as target.
        val sequence = first as CharSequence
        val searchSequence = second as CharSequence
        return (this.target as Strings).contains(sequence, searchSequence)
    }

    /**
     * Each and, or and negate overload passes this adapter, and the other predicate when there is
     * one, to a helper for that predicate type.
     */
    override fun and(predicate: FailableBiPredicate<in Any?, in Any?, Throwable>?): FailableBiPredicate<Any?, Any?, Throwable> {
        return org.apache.commons.lang3.function.r.a(this, predicate)
    }

    override fun and(predicate: FailableDoublePredicate<Throwable>?): FailableDoublePredicate<Throwable> {
        return org.apache.commons.lang3.function.y_2.a(this, predicate)
    }

    override fun and(predicate: FailableIntPredicate<Throwable>?): FailableIntPredicate<Throwable> {
        return org.apache.commons.lang3.function.J_2.a(this, predicate)
    }

    override fun and(predicate: FailableLongPredicate<Throwable>?): FailableLongPredicate<Throwable> {
        return org.apache.commons.lang3.function.T_2.a(this, predicate)
    }

    override fun and(predicate: FailablePredicate<in Any?, Throwable>?): FailablePredicate<Any?, Throwable> {
        return org.apache.commons.lang3.function.c0_2.a(this, predicate)
    }

    override fun apply(obj: Any?): Any? {
        when (this.kind) {
            // Each cursor row is read as column 0 holding a count and column 1 holding a transport
            // name, which matches the grouped query in kind 14. A row (5, "x") records 5 drops for
            // "x" with reason MESSAGE_TOO_OLD.
            17 -> {
                val cursor = obj as Cursor
                val eventStore = this.target as EventStore
                while (cursor.moveToNext()) {
                    eventStore.recordDropped(cursor.getInt(0), DropReason.MESSAGE_TOO_OLD, cursor.getString(1))
                }
                return null
            }
            else -> {
                // The QueryClient is assembled while holding the monitor of firestore.i, so
                // callers that synchronize on the same object are serialized against this
                // construction.
                val firestore = this.target as FirebaseFirestore
                val settings = obj as ClientSettings
                synchronized(firestore.i) {
                    val databaseInfo = firestore.c
                    val storageKey = firestore.d
                    return QueryClient(firestore.b, CommentBindingContext(1, databaseInfo, storageKey), firestore.e, firestore.f, settings, firestore.j, firestore.a.apply(firestore.h) as ComponentProvider)
                }
            }
        }
    }

    /**
     * One MeasureEntry is built for each index from 0 to count minus 1, paired with ints at that
     * index. For example, a count of 3 reads ints[0] to ints[2], and an array shorter than count
     * throws ArrayIndexOutOfBoundsException.
     */
    override fun buildMessages(i: Int, spec: MeasureSpec, ints: IntArray): o9.MeasureResult {
        val count = spec.count
        val builder = o9.J_2.r()
        for (i1 in 0 until count) {
            val i2 = ints[i1]
            builder.a(MeasureEntry(i, spec, i1, this.target as CapabilitiesBuilderSource, i2))
        }
        return builder.l()
    }

    fun getCallable(): Any? {
        // This calls the target callable directly, so any exception it throws reaches the caller.
        return (this.target as Functions.FailableCallable<*, *>).call()
    }

    override fun get(): Dependency {
        // Both branches do the same thing: whatever the kind, each call asks the holder's factory
        // for a new Dependency.
        when (this.kind) {
            10 -> {
                val holder = this.target as Holder
                return holder.factory.create()
            }
            else -> {
                val holder = this.target as Holder
                return holder.factory.create()
            }
        }
    }

    fun negateBi(): FailableBiPredicate<Any?, Any?, Throwable> {
        return org.apache.commons.lang3.function.r.b(this)
    }

    fun negateDouble(): FailableDoublePredicate<Throwable> {
        return org.apache.commons.lang3.function.y_2.b(this)
    }

    fun negateInt(): FailableIntPredicate<Throwable> {
        return org.apache.commons.lang3.function.J_2.b(this)
    }

    fun negateLong(): FailableLongPredicate<Throwable> {
        return org.apache.commons.lang3.function.T_2.b(this)
    }

    override fun negate(): FailablePredicate<Any?, Throwable> {
        return org.apache.commons.lang3.function.c0_2.b(this)
    }

    override fun onComplete(
        deferredProvider: DeferredProvider
    ) {
        when (this.kind) {
            21 -> {
                bindServiceConnection(deferredProvider)
                return
            }
            else -> {
                // The provider is stored and refreshed before the id-token listener is registered
                // on it, all under the credentials' monitor.
                val authCredentials = this.target as AuthCredentials
                synchronized(authCredentials) {
                    authCredentials.authProvider = deferredProvider.get() as AuthProvider?
                    authCredentials.refresh()
                    val authProvider = authCredentials.authProvider
                    val idTokenListener = authCredentials.idTokenListener
                    (authProvider as FirebaseAuth).a(idTokenListener)
                    return
                }
            }
        }
    }

    override fun or(predicate: FailableBiPredicate<in Any?, in Any?, Throwable>?): FailableBiPredicate<Any?, Any?, Throwable> {
        return org.apache.commons.lang3.function.r.c(this, predicate)
    }

    override fun or(predicate: FailableDoublePredicate<Throwable>?): FailableDoublePredicate<Throwable> {
        return org.apache.commons.lang3.function.y_2.c(this, predicate)
    }

    override fun or(predicate: FailableIntPredicate<Throwable>?): FailableIntPredicate<Throwable> {
        return org.apache.commons.lang3.function.J_2.c(this, predicate)
    }

    override fun or(predicate: FailableLongPredicate<Throwable>?): FailableLongPredicate<Throwable> {
        return org.apache.commons.lang3.function.T_2.c(this, predicate)
    }

    override fun or(predicate: FailablePredicate<in Any?, Throwable>?): FailablePredicate<Any?, Throwable> {
        return org.apache.commons.lang3.function.c0_2.c(this, predicate)
    }

    override fun runQuery(): Any? {
        when (this.kind) {
            // Kind 13 builds an empty report (no header or footer, empty entries, blank label) and
            // a map of dropped events. It gives both, together with the eventStore, to a
            // RowHandler of kind 17 that reads the log_event_dropped rows inside a transaction.
            13 -> {
                val eventStore = this.target as EventStore
                val defaultValue = ClientMetrics.DEFAULT_VALUE
                val reportBuilder = ReportBuilder(16, false)
                reportBuilder.header = null
                reportBuilder.entries = ArrayList()
                reportBuilder.footer = null
                reportBuilder.label = ""
                val droppedEvents = HashMap<Any?, Any?>()
                val database = eventStore.getDatabase()
                database.beginTransaction()
                val clientMetrics: ClientMetrics
                try {
                    clientMetrics = EventStore.tryWithCursor(
                        database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", arrayOf<String>()),
                        RowHandler(eventStore, droppedEvents, reportBuilder, 17)
                    ) as ClientMetrics
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return clientMetrics
            }
            14 -> {
                val eventStore = this.target as EventStore
                // The cutoff marks the oldest timestamp kept. For example, now 1,000,000 with
                // maxAge 600,000 gives 400,000, so every event stamped before 400,000 is counted
                // and then deleted.
                val cutoff = eventStore.clock.now() - eventStore.config.maxAge
                val database = eventStore.getDatabase()
                database.beginTransaction()
                val deletedCount: Int
                try {
                    val args = arrayOf(cutoff.toString())
                    // The grouped count runs before the delete in the same transaction, so the
                    // drops recorded by the kind-17 adapter match the rows removed, and a failure
                    // rolls back both.
                    EventStore.tryWithCursor(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args), DispatchAdapter(eventStore, 17))
                    deletedCount = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                // This is the number of rows the delete removed, and 0 if no event was old enough.
                return deletedCount
            }
            15 -> {
                // Kind 15 clears the dropped-event log and stamps the current time as the last
                // metrics upload in one transaction, so neither change is kept without the other.
                val eventStore = (this.target as UploadTask).eventStore as EventStore
                val database = eventStore.getDatabase()
                database.beginTransaction()
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.now()).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }
            else -> {
                // The default kind reads the destinations through the store's own transaction
                // helper, then schedules each one with the arguments 1 and false. An empty result
                // schedules nothing.
                val startupWork = this.target as StartupWork
                val destinations = (startupWork.store as EventStore).runInTransaction(MultiTypeHandler(13)) as Iterable<Destination>
                for (destination in destinations) {
                    startupWork.scheduler.schedule(destination, 1, false)
                }
                return null
            }
        }
    }

    /**
     * Each test overload casts target to the matching predicate type and hands it, with the
     * argument, to that type's helper.
     */
    override fun test(d: Double): Boolean {
        return org.apache.commons.lang3.function.y_2.e(this.target as FailableDoublePredicate<*>, d)
    }

    override fun test(i: Int): Boolean {
        return org.apache.commons.lang3.function.J_2.e(this.target as FailableIntPredicate<*>, i)
    }

    override fun test(l: Long): Boolean {
        return org.apache.commons.lang3.function.T_2.e(this.target as FailableLongPredicate<*>, l)
    }

    override fun test(obj: Any?): Boolean {
        return org.apache.commons.lang3.function.c0_2.e(this.target as FailablePredicate<*, *>, obj)
    }

    override fun test(obj: Any?, obj2: Any?): Boolean {
        return org.apache.commons.lang3.function.r.e(this.target as FailableBiPredicate<*, *, *>, obj, obj2)
    }

    override fun then(
        task: Task<Any?>
    ): Any? {
        // This reads the result only so that a failed task throws here, since Task.getResult
        // rethrows the failure. On success the fixed CompletionValue held as target is returned,
        // whatever the task's value was.
        task.result
        return this.target as CompletionValue
    }

    override fun then(
        o: Any?
    ): Task<Any?> {
        // The cast rejects anything other than a Snapshot. The returned task is already complete
        // and holds the target Outcome.
        val snapshot = o as Snapshot
        return Tasks.forResult<Any?>(this.target as Outcome)
    }

    override fun toClampedSample(timeUs: Long): Long {
        val metadata = this.target as StreamMetadata
        // Microseconds are converted to a sample index by multiplying before dividing, so
        // precision is kept. For example, 500,000 µs at 48,000 Hz gives 24,000. The index is then
        // clamped to the range 0 to totalSamples minus 1, and a product beyond the Long range
        // wraps before the clamp.
        return AudioConstants.clamp(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }
}
