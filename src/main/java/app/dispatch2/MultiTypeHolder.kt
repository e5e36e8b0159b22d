package app.dispatch2

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Toast
import androidx.appcompat.view.menu.MenuBuilder
import androidx.compose.ui.graphics.Canvas
import androidx.core.widget.NestedScrollView
import app.query.ChangeType
import app.query.DocumentChange
import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.R
import dorvalio.technologies.doubtbuzzter2.activity.MyDownloadActivity
import dorvalio.technologies.doubtbuzzter2.activity.asat.UploadMarksheetActivity
import dorvalio.technologies.doubtbuzzter2.common.CommonDialogs
import dorvalio.technologies.doubtbuzzter2.customView.UpdateCallback
import dorvalio.technologies.doubtbuzzter2.database.AppDatabase
import dorvalio.technologies.doubtbuzzter2.fragments.DashboardFragment
import dorvalio.technologies.doubtbuzzter2.fragments.QuestionAnswerFragment
import audiorender.AudioErrorTask
import audiorender.PlaybackState
import canvasapi.CanvasContext
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.e_2
import com.google.android.gms.internal.fido.zzp
import com.google.android.gms.internal.fido.zzs
import com.google.android.gms.tasks.TaskCompletionSource
import crashsettings.CrashSettings
import crashsettings.SettingsTransform
import cuetext.CueBuilder
import cuetext.TextCue
import docmodel.Document
import docmodel.DocumentKey
import app.replay.CanvasDrawScope
import fallbacks.FallbackHandler
import fiamcore.ActionCallback
import fiamcore.ImpressionLogger
import fiamdismiss.DismissCallback
import fiamdismiss.DismissReason
import app.listeners.FiamDialog
import app.listeners.ImpressionHolder
import app.net.DismissListener
import fidoclient.FidoClient
import fidoclient.TaskCallbackStub
import fidoparams.FidoOptions
import headerreader.ByteReader
import headerreader.EndOfStreamException
import httpclient.CallInvocation
import httpclient.HttpCall
import httpclient.HttpCallback
import httpclient.HttpResponse
import layers.LayerPool
import legacysubs.FormatNames
import loaders.AssetFetcherSource
import loaders.AssetLoader
import loaders.DataLoaderFactory
import loaders.ImageDecoder2
import loaders.LoaderRequest
import lrumaps.BoundedLinkedMap
import mediautil.CueConsumer
import mediautil.MediaDebug
import mediautil.PlatformUtil
import mediautil.SignInFlow
import netcoroutines.HttpError
import netcoroutines.ResultContinuation
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import permissions.PermissionRequester
import results.ActivityResultListener
import scrolling.FlingTarget
import subkeys.SubscriptionKey
import subscriptions.BaseActivity2
import subscriptions.BoardQuestionWrapper
import subscriptions.OnSubmitResponseListener
import subscriptions.SubscriptionHost
import subscriptions.SubscriptionTask
import subtitles.CueParser
import subtitles.LegacySubtitle
import subtitles.ParseOptions
import subtitles.TimedCues
import timing.TimeSource
import transforms.IndexedHandler
import webvtt.CueInfoBuilder
import webvtt.VttCueParser
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.KotlinNullPointerException

class MultiTypeHolder : ActionCallback, MenuBuilder.Callback, DataLoaderFactory, AssetFetcherSource, ByteReader, CanvasContext,
    CueParser, FlingTarget, ActivityResultListener, UpdateCallback,
    RemoteCall<Any?, Any?>, HttpCallback, e_2,
    BaseActivity2 {
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            17 -> this.target = SignInFlow()
            23 -> this.target = BoundedLinkedMap(5, 1.0f, false)
            27 -> this.target = LinkedHashMap<Any, Any>()
            else -> this.target = TreeMap<Any, Any>()
        }
    }

    constructor(o0: Any?, kind: Int) {
        this.kind = kind
        this.target = o0
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 2 keeps only a weak reference, so holding this object does not keep the context
            // alive.
            2 -> this.target = WeakReference(context)
            else -> {
                val store = DialogDismissListener2.getInstance(context)
                this.target = store
                store.prepareStore()
                store.restoreState()
            }
        }
    }

    /**
     * The client is not kept; accept() uses only the options.
     */
    constructor(client: FidoClient?, options: FidoOptions?) {
        this.kind = 24
        this.target = options
    }

    constructor(application: Application) {
        this.kind = 4
        this.target = AppDatabase.getInstance(application).noteDao()
    }

    constructor(canvasDrawScope: CanvasDrawScope) {
        this.kind = 19
        this.target = canvasDrawScope
        IndexedHandler(this, 27)
    }

    companion object {
        @JvmField
        var instance: MultiTypeHolder? = null

        @JvmStatic
        fun ofCollectionInfo(
            rowCount: Int,
            columnCount: Int,
            selectionMode: Int
        ): MultiTypeHolder {
            // Always non-hierarchical; only rows, columns and the selection mode vary.
            return MultiTypeHolder(
                AccessibilityNodeInfo.CollectionInfo.obtain(
                    rowCount,
                    columnCount,
                    false,
                    selectionMode
                ), 13
            )
        }

        /**
         * Passing the application context keeps the singleton from holding on to an Activity.
         */
        @JvmStatic
        @Synchronized
        fun forContext(context: Context): MultiTypeHolder {
            return getInstance(context.applicationContext)
        }

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): MultiTypeHolder {
            // Synchronized so concurrent first calls create only one instance. Later calls ignore
            // their context and return the first instance.
            if (instance == null) {
                instance = MultiTypeHolder(context, 0)
            }
            return instance!!
        }
    }

    override fun abortScroll(): Unit {
        (target as NestedScrollView).mScroller.abortAnimation()
    }

    /**
     * A zero velocity is not handled and returns false.
     */
    override fun onScroll(f: Float): Boolean {
        if (f == 0.0f) {
            return false
        }
        // Any running scroll animation is stopped before the new fling starts.
        abortScroll()
        (target as NestedScrollView).fling(f.toInt())
        return true
    }

    override fun onMenuItemSelected(
        menu: MenuBuilder,
        menuItem: MenuItem
    ): Boolean {
        return false
    }

    override fun onMenuModeChange(
        menu: MenuBuilder
    ): Unit {
    }

    /**
     * Fills byteArray from index 0 with up to count bytes. It loops because InputStream.read may
     * return fewer bytes than asked.
     */
    @Throws(IOException::class)
    override fun read(count: Int, byteArray: ByteArray): Int {
        var total = 0
        var lastRead = 0
        while (total < count) {
            lastRead = (target as InputStream).read(byteArray, total, count - total)
            if (lastRead == -1) {
                break
            }
            total += lastRead
        }
        // Returns a short count at end of stream. It throws only when the stream ended before any
        // byte was read. A count of 0 returns 0 without throwing.
        if (total == 0 && lastRead == -1) {
            throw EndOfStreamException()
        }
        return total
    }

    @Throws(IOException::class)
    override fun readUnsignedByte(): Short {
        val value = (target as InputStream).read()
        if (value == -1) {
            throw EndOfStreamException()
        }
        return value.toShort()
    }

    @Throws(IOException::class)
    override fun readUnsignedShort(): Int {
        // Big-endian: the first byte is the high byte. Bytes 0x12, 0x34 give 0x1234 = 4660.
        return ((readUnsignedByte().toInt() shl 8) or readUnsignedByte().toInt())
    }

    /**
     * Returns how many bytes were actually skipped, which is fewer than j when the stream ends. A
     * negative j skips nothing.
     */
    @Throws(IOException::class)
    override fun skip(j: Long): Long {
        if (j < 0) {
            return 0
        }
        var remaining = j
        while (remaining > 0) {
            val stream = target as InputStream
            val skip = stream.skip(remaining)
            if (skip > 0) {
                remaining -= skip
            } else if (stream.read() == -1) {
                break
            } else {
                remaining--
            }
        }
        return j - remaining
    }

    override fun openFetcher(assetManager: AssetManager?, str: String?): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.j_2(assetManager, str, 0)
    }

    override fun reset(): Unit {
    }

    override fun createRequest(loaderRequest: LoaderRequest?): ImageDecoder2 {
        return AssetLoader(0, target as AssetManager, this)
    }

    override fun getFormat(): Int {
        return 2
    }

    override fun decodeSample(offset: Int, byteArray: ByteArray, length: Int): LegacySubtitle {
        return FormatNames.toLegacySubtitle(this, byteArray, length)
    }

    override fun getPool(): LayerPool? {
        return null
    }

    override fun parseWebvttCues(
        byteArray: ByteArray,
        offset: Int,
        length: Int,
        options: ParseOptions?,
        output: CueConsumer
    ): Unit {
        val buffer = target as SignInFlow
        // Sets the limit to offset + length so bytesLeft() counts only this sample, not the rest
        // of the array.
        buffer.reset(offset + length, byteArray)
        buffer.setPosition(offset)
        val cues = ArrayList<TextCue>()
        while (buffer.bytesLeft() > 0) {
            // Every top-level box needs 8 header bytes: a size, then a type.
            MediaDebug.checkArgument(buffer.bytesLeft() >= 8, "Incomplete Mp4Webvtt Top Level box header found.")
            val boxSize = buffer.readInt()
            // 'vttc' box: one cue made of settings and payload child boxes
            if (buffer.readInt() == 1987343459) {
                // The box size includes its own 8-byte header. A 40-byte box leaves 32 bytes of
                // child boxes.
                var remaining = boxSize - 8
                var text: CharSequence? = null
                var builder: CueBuilder? = null
                while (remaining > 0) {
                    MediaDebug.checkArgument(remaining >= 8, "Incomplete vtt cue box header found.")
                    val childSize = buffer.readInt()
                    val childType = buffer.readInt()
                    remaining -= 8
                    val payloadSize = childSize - 8
                    val data = buffer.data
                    val position = buffer.position
                    val sdkLevel = PlatformUtil.sdkLevel
                    // The payload is decoded before skipBytes moves the position past it.
                    val payload = String(data, position, payloadSize, StandardCharsets.UTF_8)
                    buffer.skipBytes(payloadSize)
                    remaining -= payloadSize
                    // 'sttg': cue settings
                    if (childType == 1937011815) {
                        val info = CueInfoBuilder()
                        VttCueParser.parseSettings(payload, info)
                        builder = info.toCueBuilder()
                        continue
                    }
                    // 'payl': cue text
                    if (childType == 1885436268) {
                        text = VttCueParser.parseText(null, payload.trim { it <= ' ' }, Collections.emptyList())
                    }
                }
                // A cue with no payload child still gets empty text, so it is never dropped.
                if (text == null) {
                    text = ""
                }
                val cue: TextCue
                if (builder != null) {
                    builder.text = text
                    builder.bitmap = null
                    cue = builder.build()
                } else {
                    val cuePattern = VttCueParser.cuePattern
                    val info = CueInfoBuilder()
                    info.text = text
                    cue = info.toCueBuilder().build()
                }
                cues.add(cue)
                continue
            }
            // Boxes of any other type are skipped by their size minus the header already read.
            buffer.skipBytes(boxSize - 8)
        }
        // All cues from one sample go out together in a single TimedCues.
        output.accept(TimedCues(-9223372036854775807L, -9223372036854775807L, cues))
    }

    /**
     * Kind 20 targets the upload activity; every other kind is treated as the question fragment.
     */
    override fun onPermissionResult(obj: Any?): Unit {
        when (kind) {
            20 -> {
                val granted: Boolean = obj as Boolean
                val uploadMarksheetActivity: UploadMarksheetActivity =
                    target as UploadMarksheetActivity
                if (granted) {
                    val requestCode: Int = UploadMarksheetActivity.NO_REQUEST
                    uploadMarksheetActivity.openCamera()
                } else if (!PermissionRequester.shouldShowRationale(
                        uploadMarksheetActivity,
                        "android.permission.CAMERA"
                    )
                ) {
                    CommonDialogs.showCameraPermissionDialog(uploadMarksheetActivity).show()
                } else {
                    Toast.makeText(
                        uploadMarksheetActivity,
                        uploadMarksheetActivity.getString(R.string.camera_permission_pref_message),
                        0
                    ).show()
                }
                return
            }
            else -> {
                val granted: Boolean = obj as Boolean
                val questionAnswerFragment: QuestionAnswerFragment =
                    target as QuestionAnswerFragment
                if (granted) {
                    questionAnswerFragment.openCamera()
                } else if (!PermissionRequester.shouldShowRationale(
                        questionAnswerFragment.requireActivity(),
                        "android.permission.CAMERA"
                    )
                ) {
                    CommonDialogs.showCameraPermissionDialog(questionAnswerFragment.requireContext()).show()
                } else {
                    Toast.makeText(
                        questionAnswerFragment.requireContext(),
                        questionAnswerFragment.getString(R.string.camera_permission_pref_message),
                        0
                    ).show()
                }
                return
            }
        }
    }

    override fun getCanvas(): Canvas {
        return (target as CanvasDrawScope).drawParams.canvas
    }

    override fun subscribe(
        key: SubscriptionKey,
        onSubmitResponseListener: OnSubmitResponseListener,
        list: BoardQuestionWrapper,
        list2: BoardQuestionWrapper
    ) {
        val task = SubscriptionTask(this, key, list2)
        (target as SubscriptionHost).post(task)
    }

    /**
     * Resumes the continuation exactly once. A 2xx response with no body fails with
     * KotlinNullPointerException, and a non-2xx response fails with HttpError carrying that
     * response.
     */
    override fun onResponse(call: HttpCall, response: HttpResponse): Unit {
        val successful = response.raw.isSuccessful()
        val continuation = target as ResultContinuation<Any?>
        if (successful) {
            val body = response.body
            if (body == null) {
                val request: Request = call.request()
                // The !! throws if the request carries no CallInvocation tag.
                val invocation: CallInvocation = CallInvocation::class.java.cast(
                    request.tags[CallInvocation::class.java]
                )!!
                val error = KotlinNullPointerException(
                    "Response from " + invocation.serviceClass.name + "." + invocation.method.name +
                        " was null but response body type was declared as non-null"
                )
                continuation.resumeWith(Result.failure(error))
            } else {
                continuation.resumeWith(Result.success(body))
            }
        } else {
            continuation.resumeWith(Result.failure(HttpError(response)))
        }
    }

    override fun onFailure(call: HttpCall, t: Throwable): Unit {
        (target as ResultContinuation<Any?>).resumeWith(Result.failure(t))
    }

    override fun onRefresh(): Unit {
        val dashboardFragment: DashboardFragment =
            target as DashboardFragment
        val intent: Intent = Intent(dashboardFragment.activity, MyDownloadActivity::class.java)
        MyApplication.logFirebaseEvent("dialog_no_internet_my_download_clicked")
        dashboardFragment.startActivity(intent)
    }

    /**
     * Callbacks hear AUTO only while a message is shown. The state is cleared afterwards, so a
     * second dismiss removes the view again but notifies no one.
     */
    override fun dismiss(): Unit {
        val fiamDialog: FiamDialog = target as FiamDialog
        val holder: ImpressionHolder = fiamDialog.display
        if (holder.inAppMessage != null) {
            val callbacks: DismissCallback? = holder.callbacks
            if (callbacks != null) {
                val reason: DismissReason = DismissReason.AUTO
                (callbacks as DismissListener).onDismiss(reason)
            }
        }
        val current: ImpressionHolder = fiamDialog.display
        ImpressionLogger.debug("Dismissing fiam")
        current.removeFrom(fiamDialog.activity)
        current.inAppMessage = null
        current.callbacks = null
    }

    override fun onDone(key: SubscriptionKey): Unit {
    }

    override fun getVerticalScrollFactor(): Float {
        return -(target as NestedScrollView).getVerticalScrollFactorCompat()
    }

    override fun accept(obj: Any?, obj2: TaskCompletionSource<Any?>?): Unit {
        val client: zzp = obj as zzp
        (client.getService() as zzs).zzc(
            TaskCallbackStub(obj2),
            target as FidoOptions
        )
    }

    /**
     * Folds a new change into the pending change for the same document key, so the map holds at
     * most one entry per key. The checks run in order, so the first matching rule wins.
     */
    fun addChange(documentChange: DocumentChange): Unit {
        val document: Document = documentChange.document
        val key: DocumentKey = document.key
        val treeMap: TreeMap<DocumentKey, DocumentChange> =
            target as TreeMap<DocumentKey, DocumentChange>
        val previousChange: DocumentChange? = treeMap.get(key)
        if (previousChange == null) {
            treeMap.put(key, documentChange)
            return
        }
        val added: ChangeType = ChangeType.ADDED
        val metadata: ChangeType = ChangeType.METADATA
        val oldType: ChangeType = previousChange.type
        val newType: ChangeType = documentChange.type
        // A pending METADATA change is replaced outright by any non-ADDED change. For example,
        // METADATA then REMOVED stores REMOVED, and METADATA then METADATA stores the newer
        // change.
        if (newType !== added && oldType === metadata) {
            treeMap.put(key, documentChange)
            return
        }
        // Metadata after ADDED or MODIFIED keeps the earlier type but takes the newer document.
        if (newType === metadata && oldType !== ChangeType.REMOVED) {
            treeMap.put(
                key,
                DocumentChange(oldType, document)
            )
            return
        }
        val modified: ChangeType = ChangeType.MODIFIED
        if (newType === modified && oldType === modified) {
            treeMap.put(
                key,
                DocumentChange(modified, document)
            )
            return
        }
        // The key stays ADDED because it was never reported before this batch, but it carries the
        // newest document.
        if (newType === modified && oldType === added) {
            treeMap.put(
                key,
                DocumentChange(added, document)
            )
            return
        } else if (newType === ChangeType.REMOVED && oldType === added) {
            treeMap.remove(key)
            return
        } else {
            // REMOVED after MODIFIED keeps the earlier document, not the one from the removal.
            if (newType === ChangeType.REMOVED && oldType === modified) {
                treeMap.put(
                    key,
                    DocumentChange(
                        ChangeType.REMOVED,
                        previousChange.document
                    )
                )
                return
            }
            // A document removed and added again is reported as MODIFIED.
            if (newType === added && oldType === ChangeType.REMOVED) {
                treeMap.put(
                    key,
                    DocumentChange(modified, document)
                )
                return
            }
            // Every other pair ends in the throw below, for example ADDED after ADDED, REMOVED
            // after REMOVED, or ADDED after METADATA.
            com.bumptech.glide.c_2.f(
                "Unsupported combination of changes %s after %s",
                newType,
                oldType
            )
            throw NullPointerException()
        }
    }

    @Throws(JSONException::class)
    fun parseSettings(jSONObject: JSONObject): CrashSettings {
        val version: Int = jSONObject.getInt("settings_version")
        val transform: SettingsTransform
        if (version != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version + ". Using default settings values.",
                null
            )
            transform = FallbackHandler(25)
        } else {
            transform = IndexedHandler(25)
        }
        return transform.parse(target as TimeSource, jSONObject)
    }

    /**
     * The error is always logged, but it is passed on only when the dispatcher has a handler.
     */
    fun onAudioSinkError(exc: Exception): Unit {
        MediaDebug.logError("MediaCodecAudioRenderer", exc, "Audio sink error")
        val dispatcher = (target as PlaybackState).eventDispatcher
        val handler: Handler? = dispatcher.handler as Handler?
        if (handler != null) {
            handler.post(AudioErrorTask(dispatcher, exc, 1))
        }
    }

    /**
     * Holds both this object's monitor and the store's lock, so clearing cannot interleave with
     * other code using that lock. apply() writes to disk asynchronously.
     */
    @Synchronized
    fun clearPrefs(): Unit {
        val store: DialogDismissListener2 =
            target as DialogDismissListener2
        val reentrantLock: ReentrantLock = store.lock
        reentrantLock.lock()
        try {
            store.prefs.edit().clear().apply()
        } finally {
            reentrantLock.unlock()
        }
    }
}
