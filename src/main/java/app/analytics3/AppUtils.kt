package app.analytics3

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.database.SQLException
import android.graphics.Outline
import android.graphics.Path
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.NodeChain
import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.helper.firebase.TopicFailureListener
import dorvalio.technologies.doubtbuzzter2.helper.firebase.TopicSuccessListener
import channel.ClassFragment
import collect.ImmutableMapHolder
import com.google.firebase.messaging.FirebaseMessaging
import core.AmplitudeFactory
import core.AutoLogSettings
import core.BoardQuestionWrapper
import core.OnErrorResponseListener
import core.RequestContext
import core.ResultCode
import core.StagingException
import datasource.Request
import datasource.RequestBuilder
import db.sqlite.SqliteConnection
import instrument.AnalysisLogger
import instrument.LogType
import manifest.SeekItem
import manifest.SeekMap
import manifest.SeekResponse
import modifier.ModifierNode
import node.ChainHelper
import node.HistoryViewHolder
import org.apache.commons.lang3.StringUtils
import org.json.JSONArray
import outline.OutlineApi29
import outline.OutlineApi30
import semantics.IndexedItem
import semantics.SemanticsConfiguration
import topics.PhoneTopicContinuation
import urls.UrlHelper
import webview.client.Feature
import webview.client.FeatureRegistry
import webview.client.PhotoStagingCallback
import java.io.File
import java.io.FileNotFoundException
import java.util.Collections
import java.util.concurrent.CancellationException

abstract class AppUtils {

    companion object {

        @JvmField
        var debugEnabled: Boolean = false

        /**
         * Passed as the code to the success and failure listeners in subscribeToTopic, while
         * unsubscribeFromTopic passes 1 instead.
         */
        const val ZERO = 0

        /**
         * Builds a [Request] for the given ranged uri, resolved against [baseUrl].
         */
        @JvmStatic
        fun buildRequest(
            representation: SeekResponse,
            baseUrl: String,
            rangedUri: SeekMap,
            flags: Int
        ): Request {
            // The request addresses the range given by the ranged uri's start and length within
            // referenceUri, resolved against baseUrl. The cache key prefers the representation's
            // own cacheKey. When that is null, the key falls back to the same reference resolved
            // against the first base url, so the key does not depend on which baseUrl was passed
            // in. That fallback needs baseUrls to be non-empty.
            val builder = RequestBuilder()
            builder.httpMethod = 1
            builder.headers = Collections.emptyMap()
            builder.length = -1L
            builder.uri = UrlHelper.resolveToUri(baseUrl, rangedUri.referenceUri)
            builder.position = rangedUri.start
            builder.length = rangedUri.length
            val cacheKey: String? = representation.cacheKey
            builder.key = cacheKey
                ?: UrlHelper.resolveToUri((representation.baseUrls[0] as SeekItem).url, rangedUri.referenceUri)
                    .toString()
            builder.flags = flags
            builder.headers = ImmutableMapHolder.EMPTY
            return builder.build()
        }

        /**
         * Cancels [channel] with [cause], wrapping non-cancellation failures into a
         * [CancellationException].
         */
        @JvmStatic
        fun cancelConsumed(channel: ClassFragment<*>, cause: Throwable?) {
            // A CancellationException cause is passed through unchanged. Any other cause,
            // including null, is wrapped in a new CancellationException whose cause is the
            // original, so the channel always receives a CancellationException.
            var exception: CancellationException? = cause as? CancellationException
            if (exception == null) {
                exception = CancellationException("Channel was consumed, consumer had failed")
                exception.initCause(cause)
            }
            channel.cancel(exception)
        }

        /**
         * Only the 26 ASCII letters count; accented or other Unicode lowercase letters return
         * false.
         */
        @JvmStatic
        fun isAsciiLowerCase(c: Char): Boolean {
            return c in 'a'..'z'
        }

        @JvmStatic
        fun executeSql(connection: SqliteConnection, str: String) {

            // The statement is stepped once and any result of step is discarded; use closes the
            // statement even when step throws.
            connection.prepare(str).use { l -> l.step() }

        }

        /**
         * Writes a strong binder to the parcel as a length-prefixed field.
         *
         * @param parcel     the parcel to write to.
         * @param headerType the field id.
         * @param binder     the binder to write; nothing is written when null.
         */
        @JvmStatic
        fun writeBinder(parcel: Parcel, headerType: Int, binder: IBinder?) {
            if (binder == null) {
                return
            }
            // A null binder writes nothing, not even a header, so the field is simply absent.
            // Otherwise the binder goes inside a length-prefixed block, which beginHeader opens
            // and finishHeader closes in that order.
            val beginHeaderPosition: Int = beginHeader(headerType, parcel)
            parcel.writeStrongBinder(binder)
            finishHeader(beginHeaderPosition, parcel)
        }

        /**
         * Fixed-size fields use the compact header: the 4-byte body length is packed into the
         * header word rather than written as its own int, then the boolean follows as int 1 or 0.
         * Null writes nothing.
         */
        @JvmStatic
        fun writeBoolean(parcel: Parcel, headerType: Int, boolean: Boolean?) {
            if (boolean == null) {
                return
            }
            writeHeader(parcel, headerType, 4)
            parcel.writeInt(if (boolean) 1 else 0)
        }

        /**
         * The writeVoid flag decides what null means in the parcel. True writes a header with
         * length 0, so the field is present but empty; false omits the field entirely. Every
         * writer here that takes writeVoid follows the same rule.
         */
        @JvmStatic
        fun writeBundle(parcel: Parcel, headerType: Int, bundle: Bundle?, writeVoid: Boolean) {
            if (bundle == null) {
                if (writeVoid) {
                    writeHeader(parcel, headerType, 0)
                }
                return
            }
            val beginHeaderPosition: Int = beginHeader(headerType, parcel)
            parcel.writeBundle(bundle)
            finishHeader(beginHeaderPosition, parcel)
        }

        @JvmStatic
        fun writeByteArray(parcel: Parcel, headerType: Int, bytes: ByteArray?, writeVoid: Boolean) {
            if (bytes == null) {
                if (writeVoid) {
                    writeHeader(parcel, headerType, 0)
                }
                return
            }
            val beginHeaderPosition: Int = beginHeader(headerType, parcel)
            parcel.writeByteArray(bytes)
            finishHeader(beginHeaderPosition, parcel)
        }

        /**
         * Like writeBoolean, but the packed length is 8 for the double body.
         */
        @JvmStatic
        fun writeDouble(parcel: Parcel, headerType: Int, double: Double?) {
            if (double == null) {
                return
            }
            writeHeader(parcel, headerType, 8)
            parcel.writeDouble(double)
        }

        @JvmStatic
        fun writeIntArray(parcel: Parcel, headerType: Int, ints: IntArray?, writeVoid: Boolean) {
            if (ints == null) {
                if (writeVoid) {
                    writeHeader(parcel, headerType, 0)
                }
                return
            }
            val beginHeaderPosition: Int = beginHeader(headerType, parcel)
            parcel.writeIntArray(ints)
            finishHeader(beginHeaderPosition, parcel)
        }

        /**
         * Layout is the element count followed by one int per element, all inside one
         * length-prefixed block. Elements must be non-null, since a null one makes the !! throw
         * NullPointerException.
         */
        @JvmStatic
        fun writeIntList(parcel: Parcel, headerType: Int, ints: List<Int?>?) {
            if (ints == null) {
                return
            }
            val beginHeaderPosition: Int = beginHeader(headerType, parcel)
            val size = ints.size
            parcel.writeInt(size)
            for (i in 0 until size) {
                parcel.writeInt(ints[i]!!)
            }
            finishHeader(beginHeaderPosition, parcel)
        }

        @JvmStatic
        fun writeInteger(parcel: Parcel, headerType: Int, integer:kotlin.Int?) {
            if (integer == null) {
                return
            }
            writeHeader(parcel, headerType, 4)
            parcel.writeInt(integer)
        }

        /**
         * Same compact 8-byte header as writeDouble.
         */
        @JvmStatic
        fun writeLong(parcel: Parcel, headerType: Int, long: Long?) {
            if (long == null) {
                return
            }
            writeHeader(parcel, headerType, 8)
            parcel.writeLong(long)
        }

        /**
         * The parcelable writes itself straight into the block with no null marker or nested
         * length of its own; the enclosing block length is what lets a reader skip it.
         */
        @JvmStatic
        fun writeParcelable(
            parcel: Parcel,
            headerType: Int,
            parcelable: Parcelable?,
            parcelableFlags: Int,
            writeVoid: Boolean
        ) {
            if (parcelable == null) {
                if (writeVoid) {
                    writeHeader(parcel, headerType, 0)
                }
                return
            }
            val beginHeaderPosition: Int = beginHeader(headerType, parcel)
            parcelable.writeToParcel(parcel, parcelableFlags)
            finishHeader(beginHeaderPosition, parcel)
        }

        @JvmStatic
        fun writeParcelableArray(
            parcel: Parcel,
            headerType: Int,
            array: Array<Parcelable?>?,
            parcelableFlags: Int
        ) {
            if (array == null) {
                return
            }
            val beginHeaderPosition: Int = beginHeader(headerType, parcel)
            val length = array.size
            parcel.writeInt(length)
            for (i in 0 until length) {
                val item = array[i]
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    // Each element gets an int prefix: 0 for null, otherwise the byte length of
                    // that element's data. The 1 written first only reserves the slot. After the
                    // element writes itself, the cursor jumps back to sizePos to overwrite the
                    // slot with endPos - startPos, then returns to endPos so later writes append.
                    // Example: sizePos 36 gives startPos 40, and a 12-byte element ends at 52, so
                    // 12 is stored at 36 and the cursor is left at 52.
                    val sizePos = parcel.dataPosition()
                    parcel.writeInt(1) // Indication of non-null content.
                    val startPos = parcel.dataPosition()
                    item.writeToParcel(parcel, parcelableFlags)
                    val endPos = parcel.dataPosition()
                    parcel.setDataPosition(sizePos)
                    parcel.writeInt(endPos - startPos)
                    parcel.setDataPosition(endPos)
                }
            }
            finishHeader(beginHeaderPosition, parcel)
        }

        @JvmStatic
        fun writeParcelableList(
            parcel: Parcel,
            headerType: Int,
            list: List<Parcelable?>?,
            writeVoid: Boolean
        ) {
            if (list == null) {
                if (writeVoid) {
                    writeHeader(parcel, headerType, 0)
                }
                return
            }
            val beginHeaderPosition: Int = beginHeader(headerType, parcel)
            val size = list.size
            parcel.writeInt(size)
            var i = 0
            while (i < size) {
                val item = list[i]
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    val sizePos = parcel.dataPosition()
                    parcel.writeInt(1) // Indication of non-null content.
                    val startPos = parcel.dataPosition()
                    // Same per-element layout as writeParcelableArray, but elements are always
                    // written with flags 0, since this overload takes no flags.
                    item.writeToParcel(parcel, 0)
                    val endPos = parcel.dataPosition()
                    parcel.setDataPosition(sizePos)
                    parcel.writeInt(endPos - startPos)
                    parcel.setDataPosition(endPos)
                }
                i++
            }
            finishHeader(beginHeaderPosition, parcel)
        }

        @JvmStatic
        fun writeString(parcel: Parcel, headerType: Int, string: String?, writeVoid: Boolean) {
            if (string == null) {
                if (writeVoid) {
                    writeHeader(parcel, headerType, 0)
                }
                return
            }
            val beginHeaderPosition: Int = beginHeader(headerType, parcel)
            parcel.writeString(string)
            finishHeader(beginHeaderPosition, parcel)
        }

        @JvmStatic
        fun writeStringArray(
            parcel: Parcel,
            headerType: Int,
            array: Array<String>?,
            writeVoid: Boolean
        ) {
            if (array == null) {
                if (writeVoid) {
                    writeHeader(parcel, headerType, 0)
                }
                return
            }
            val beginHeaderPosition: Int = beginHeader(headerType, parcel)
            parcel.writeStringArray(array)
            finishHeader(beginHeaderPosition, parcel)
        }

        /**
         * Takes no writeVoid: a null list always omits the field.
         */
        @JvmStatic
        fun writeStringList(parcel: Parcel, headerType: Int, strings: List<String?>?) {
            if (strings == null) {
                return
            }
            val beginHeaderPosition: Int = beginHeader(headerType, parcel)
            parcel.writeStringList(strings)
            finishHeader(beginHeaderPosition, parcel)
        }

        /**
         * Write a header with the extended-length flag and a length placeholder.
         *
         * @param headerType The field id.
         * @return The position of the parcel after writing the header.
         */
        @JvmStatic
        fun beginHeader(headerType: Int, parcel: Parcel): Int {
            // Field id with the extended-length marker
            parcel.writeInt(headerType or -0x10000)
            // Save a place for the data length
            parcel.writeInt(0)
            // OR-ing with -0x10000 sets all upper 16 bits, marking a header whose length sits in
            // the next int instead of being packed in; only the low 16 bits of headerType survive.
            // The returned position is where the payload starts, and it is the value finishHeader
            // needs.
            return parcel.dataPosition()
        }

        @JvmStatic
        fun finishHeader(beginHeaderPosition: Int, parcel: Parcel) {
            // Back-patches the placeholder written by beginHeader. The length is everything
            // written since the payload start; it is stored 4 bytes before that start, and then
            // the cursor returns to the end. Example: beginHeader at position 100 writes 8 bytes
            // and returns 108; a 12-byte payload ends at 120, so 12 is written at 104 and the
            // cursor goes back to 120.
            val currentPosition = parcel.dataPosition()
            val fieldDataLength = currentPosition - beginHeaderPosition
            parcel.setDataPosition(beginHeaderPosition - 4)
            parcel.writeInt(fieldDataLength)
            parcel.setDataPosition(currentPosition)
        }

        /**
         * Write a header including a field length to the [Parcel].
         *
         * @param headerType       Type of header/field.
         * @param fieldLengthBytes length of the field body.
         */
        @JvmStatic
        fun writeHeader(
            parcel: Parcel,
            headerType: Int,
            fieldLengthBytes: Int
        ) {
            // Packs the body length into the upper 16 bits and the field id into the lower 16, so
            // one int describes the whole field. Example: headerType 3 with length 4 gives
            // 0x00040003. The length must fit in 16 bits; larger bodies use beginHeader and
            // finishHeader instead.
            val fieldSize = fieldLengthBytes shl 16
            parcel.writeInt(headerType or fieldSize)
        }

        /**
         * Throws an [AssertionError] with the formatted message when [condition] is false.
         */
        @JvmStatic
        fun hardAssert(condition: Boolean, failurePrefix: String, vararg args: Any?) {
            // The message is formatted only on failure, so a passing check costs no formatting. A
            // format string that does not match args throws from format rather than
            // AssertionError.
            if (!condition) {
                throw AssertionError(
                    "hardAssert failed: ${failurePrefix.format(*args)}"
                )
            }
        }

        @JvmStatic
        fun recordFeatureUsage(t: Throwable?) {
            // Does nothing unless debugging is enabled and a throwable is given. Each stack frame
            // is matched against the feature prefix table. For each match, the feature is written
            // to a private shared-preferences file and its name is collected; the collected names
            // are logged once at the end.
            if (!AppUtils.debugEnabled) return
            if (t == null) return

            val crashFeatureNames: MutableSet<String?> = HashSet<String?>()
            for (stackTraceElement in t.stackTrace) {
                val className = stackTraceElement.className
                // The shared table is filled only when found empty, inside FeatureRegistry.lock,
                // so two callers inside this block cannot both fill it. The lock is taken again
                // for every frame, but after the first fill the table is just returned.
                val featureMapping = synchronized(FeatureRegistry.lock) {
                    val mapping = FeatureRegistry.featureMapping
                    if (mapping.isEmpty()) {
                        // Most entries are package prefixes ending in '.', and the rest are full
                        // class names. Because matching uses startsWith, a full class name also
                        // matches nested classes whose names begin with it.
                        mapping[Feature.AAM] = arrayOf("com.facebook.appevents.aam.")
                        mapping[Feature.CodelessEvents] = arrayOf("com.facebook.appevents.codeless.")
                        mapping[Feature.CloudBridge] = arrayOf("com.facebook.appevents.cloudbridge.")
                        mapping[Feature.ErrorReport] = arrayOf("com.facebook.internal.instrument.errorreport.")
                        mapping[Feature.AnrReport] = arrayOf("com.facebook.internal.instrument.anrreport.")
                        mapping[Feature.PrivacyProtection] = arrayOf("com.facebook.appevents.ml.")
                        mapping[Feature.SuggestedEvents] = arrayOf("com.facebook.appevents.suggestedevents.")
                        mapping[Feature.RestrictiveDataFiltering] =
                            arrayOf("com.facebook.appevents.restrictivedatafilter.RestrictiveDataManager")
                        mapping[Feature.IntelligentIntegrity] =
                            arrayOf("com.facebook.appevents.integrity.IntegrityManager")
                        mapping[Feature.ProtectedMode] =
                            arrayOf("com.facebook.appevents.integrity.ProtectedModeManager")
                        mapping[Feature.MACARuleMatching] =
                            arrayOf("com.facebook.appevents.integrity.MACARuleMatchingManager")
                        mapping[Feature.BlocklistEvents] =
                            arrayOf("com.facebook.appevents.integrity.BlocklistEventsManager")
                        mapping[Feature.FilterRedactedEvents] =
                            arrayOf("com.facebook.appevents.integrity.RedactedEventsManager")
                        mapping[Feature.FilterSensitiveParams] =
                            arrayOf("com.facebook.appevents.integrity.SensitiveParamsManager")
                        mapping[Feature.EventDeactivation] = arrayOf("com.facebook.appevents.eventdeactivation.")
                        mapping[Feature.OnDeviceEventProcessing] =
                            arrayOf("com.facebook.appevents.ondeviceprocessing.")
                        mapping[Feature.IapLogging] = arrayOf("com.facebook.appevents.iap.")
                        mapping[Feature.Monitoring] = arrayOf("com.facebook.internal.logging.monitor")
                        mapping[Feature.GPSARATriggers] = arrayOf("com.facebook.appevents.gps.ara.GpsARAManager")
                        mapping[Feature.GPSPACAProcessing] =
                            arrayOf("com.facebook.appevents.gps.pa.PACustomAudienceClient")
                        mapping[Feature.GPSTopicsObservation] =
                            arrayOf("com.facebook.appevents.gps.topics.GpsTopicsManager")
                    }
                    mapping
                }
                // first feature whose class-name prefix matches this frame
                var feature: Feature = Feature.Unknown
                // The labelled break leaves both loops at the first matching prefix. If two
                // features match one frame, the one reached first in the map's iteration order
                // wins. Matching is case-sensitive.
                search@ for (entry in featureMapping.entries) {
                    val candidate = entry.key as Feature
                    @Suppress("UNCHECKED_CAST")
                    val prefixes = entry.value as Array<String>
                    for (prefix in prefixes) {
                        if (className.startsWith(prefix, false)) {
                            feature = candidate
                            break@search
                        }
                    }
                }
                // Frames that match no prefix keep Unknown and are skipped without touching
                // preferences.
                if (feature == Feature.Unknown) {
                    continue
                }
                // Repeated frames of the same feature rewrite the same preference key, and the
                // HashSet keeps each feature name once.
                ResultCode.appContext().getSharedPreferences("com.facebook.internal.FEATURE_MANAGER", Context.MODE_PRIVATE)
                    .edit()
                    .putString(
                        "FBSDKFeature$feature",
                        "18.2.3"
                    ).apply()
                crashFeatureNames.add(feature.toString())
            }
            val manager: ResultCode = ResultCode.instance
            // A report is produced only when auto logging is on and at least one frame matched.
            // The timestamp is in whole seconds and also names the file; for example, timestamp
            // 1700 gives analysis_log_1700.json.
            if (AutoLogSettings.isAutoLogEnabled() && !crashFeatureNames.isEmpty()) {
                val feature = JSONArray(crashFeatureNames)
                val analysisLogger: AnalysisLogger = AnalysisLogger()
                analysisLogger.type = LogType.Analysis
                val timestamp: Long = System.currentTimeMillis() / 1000
                analysisLogger.timestamp = timestamp
                analysisLogger.data = feature
                analysisLogger.fileName =
                    StringBuffer("analysis_log_").append(timestamp.toString()).append(".json").toString()
                analysisLogger.flush()
            }
        }

        // throws an SQLException carrying the result code and optional message
        @JvmStatic
        fun throwSqlError(result: Int, msg: String?) {
            // Never returns normally. Example: result 5 with msg "busy" throws "Error code: 5,
            // message: busy", and a null msg leaves only "Error code: 5".
            val errorMsg = StringBuilder()
            errorMsg.append("Error code: $result")
            if (msg != null) {
                errorMsg.append(", message: $msg")
            }
            throw SQLException(errorMsg.toString())
        }

        @JvmStatic
        fun findSemanticsNode(layoutNode: LayoutNode, set : Boolean): IndexedItem {
            // Walks the modifier chain from its head through child links, looking for the first
            // HistoryViewHolder among nodes whose kindSet has the semantics bit (mask 8). The
            // aggregate sets prune the walk. If the chain's aggregate lacks the bit, nothing is
            // visited. The walk also stops at the first node whose aggregate over itself and its
            // children lacks the bit, since nothing further down can match.
            val chain: NodeChain = layoutNode.nodes
            val semanticsMask: Int = 8
            var found: ModifierNode? = null
            if (chain.aggregateChildKindSet and semanticsMask != 0) {
                var it: ModifierNode? = chain.head
                search@ while (it != null) {
                    if (it.kindSet and semanticsMask != 0) {
                        var it2: ModifierNode? = it
                        while (it2 != null) {
                            if ((it2 is HistoryViewHolder)) {
                                found = it2
                                break@search
                            }
                            it2.kindSet
                            it2 = null
                        }
                    }
                    if (it.aggregateChildKindSet and semanticsMask == 0) {
                        break
                    }
                    it = it.child
                }
            }
            // Throws NullPointerException when no such node exists, so callers must pass a layout
            // node known to carry one. A missing configuration is replaced by a new empty
            // SemanticsConfiguration, and set is passed through unchanged.
            val semanticsModifierNode: HistoryViewHolder = found!! as HistoryViewHolder
            return IndexedItem( semanticsModifierNode.node , set, layoutNode, layoutNode.semanticsConfiguration ?: SemanticsConfiguration()

            )
        }

        @JvmStatic
        fun findMergingSemanticsNode(layoutNode: LayoutNode): HistoryViewHolder? {
            // Uses the same pruned walk as findSemanticsNode, but a HistoryViewHolder qualifies
            // only when shouldMergeDescendantSemantics is true. Returns null instead of throwing
            // when nothing qualifies.
            val chain: NodeChain = layoutNode.nodes
            val semanticsMask: Int = 8
            var found: ModifierNode? = null
            if (chain.aggregateChildKindSet and semanticsMask != 0) {
                var it: ModifierNode? = chain.head
                search@ while (it != null) {
                    if (it.kindSet and semanticsMask != 0) {
                        var it2: ModifierNode? = it
                        while (it2 != null) {
                            if ((it2 is HistoryViewHolder)) {
                                val semanticsModifierNode: HistoryViewHolder =
                                    it2
                                if (semanticsModifierNode.shouldMergeDescendantSemantics) {
                                    found = it2
                                    break@search
                                }
                            } else {
                                it2.kindSet
                            }
                            it2 = ChainHelper.next(null)
                        }
                    }
                    if (it.aggregateChildKindSet and semanticsMask == 0) {
                        break
                    }
                    it = it.child
                }
            }
            return found as HistoryViewHolder?
        }

        @JvmStatic
        @Throws(FileNotFoundException::class)
        fun createStagingResourceRequest(
            context: RequestContext?, imageUri: Uri,
            callback: PhotoStagingCallback?
        ): OnErrorResponseListener {
            // Scheme checks ignore case, so FILE and Content uris are accepted. A file uri is
            // opened read-only immediately, and a FileNotFoundException from that open reaches the
            // caller; a content uri is wrapped as it is. Any other scheme, and a file uri with no
            // path, throws StagingException.
            var pfd: AmplitudeFactory
            val imagePath: String? = imageUri.path
            if ("file".equals(imageUri.scheme, ignoreCase = true) &&
                imagePath != null
            ) {
                pfd = AmplitudeFactory(
                    ParcelFileDescriptor.open(
                        File(imagePath),
                        ParcelFileDescriptor.MODE_READ_ONLY
                    )
                )
            } else if ("content".equals(
                    imageUri.scheme,
                    ignoreCase = true
                )
            ) {
                pfd = AmplitudeFactory(
                    imageUri
                )
            } else {
                throw StagingException("The image Uri must be either a file:// or content:// Uri")
            }

            // The wrapped source is the single bundle entry "file", sent as a POST to the
            // me/staging_resources path. The callback, which may be null, is handed to the
            // listener unchanged.
            val parameters: Bundle = Bundle(1)
            parameters.putParcelable("file", pfd)
            return OnErrorResponseListener(
                context,
                "me/staging_resources",
                parameters,
                BoardQuestionWrapper.POST,
                callback
            )
        }

        @JvmStatic
        fun approximateCubeRoot(x: Float): Float {
            // Initial guess from the bit pattern, refined by two iterations of Newton's method.
            val i = x.toRawBits().toLong() and 0x1ffffffffL
            var y = Float.fromBits((i / 3).toInt() + 709952852)
            y -= ((y - (x / (y * y))) * 0.33333334f)
            return y - ((y - (x / (y * y))) * 0.33333334f)
        }

        /**
         * lowercase without change locale
         */
        @JvmStatic
        fun toLowerCaseAscii(string: String): String {
            // The first pass only looks for an uppercase ASCII letter; if there is none, the same
            // String instance is returned without copying. From the first hit onward, the copy is
            // converted by flipping bit 0x20, which maps A-Z onto a-z. Example: "aBc" is copied at
            // index 1, and 'B' (66) xor 32 = 98 gives 'b', so the result is "abc". Characters
            // outside A-Z, including non-ASCII letters, are left alone.
            var i = 0
            val length = string.length
            while (i < length) {
                if (string[i] in 'A'..'Z') {
                    val charArray = string.toCharArray()
                    while (i < length) {
                        val c = charArray[i]
                        if (c in 'A'..'Z') {
                            charArray[i] = c.code.xor(' '.code).toChar()
                        }
                        i++
                    }
                    return String(charArray)
                }
                i++
            }
            return string
        }

        /**
         * comparing without change locale
         */
        @JvmStatic
        fun equalsIgnoreCase2(a: String, b: String): Boolean {
            var i: Int
            val length = a.length
            if (a === b) {
                return true
            }
            if (length != b.length) {
                return false
            }
            i = 0
            while (i < length) {
                val caret: Char = a[i]
                val dash: Char = b[i]
                if (caret != dash) {
                    val folded = ((caret.code or 32) - 97).toChar()
                    if (folded >= '\u001a' || folded != ((dash.code or 32) - 97).toChar()) {
                        return false
                    }
                }
                i++
            }

            return true
        }

        @JvmStatic
        fun toUpperCaseAscii(str: String) : String {
            // Mirrors toLowerCaseAscii. It returns the same instance when no a-z letter is
            // present; otherwise it flips bit 0x20 on each a-z letter from the first one onward,
            // so "aB" becomes "AB".
            var i = 0
            val len = str.length
            while (i < len) {
                if (AppUtils.isAsciiLowerCase(str[i])) {
                    val strArr = str.toCharArray()
                    while (i < len) {
                        val c = strArr[i]
                        if (AppUtils.isAsciiLowerCase(c)) {
                            strArr[i] = (c.code xor  ' '.code).toChar()
                        }
                        i++
                    }
                    return String(strArr)
                }
                i++
            }
            return str
        }

        @JvmStatic
        fun joinPath(pathElements: List<String>): String {
            // An empty list yields the root "/", but a non-empty one is joined without a leading
            // slash, e.g. ["a","b"] gives "a/b". Elements are appended as given, so ["a","","b"]
            // gives "a//b".
            if (pathElements.isEmpty()) {
                return "/"
            }

            return buildString {
                var isRoot = true
                for (path in pathElements) {
                    if (!isRoot) {
                        append("/")
                    }
                    append(path)
                    isRoot = false
                }
            }
        }

        /**
         * Collects the trimmed, non-blank strings of [list].
         */
        @JvmStatic
        fun toTrimmedSet(list: ArrayList<String?>): HashSet<String> {
            // The trim predicate strips every leading and trailing char up to and including space,
            // so control characters go too. The trimmed value is what gets stored, so " x" and "x
            // " become a single entry. Null and whitespace-only strings are dropped, and the
            // result has no order.
            val set = HashSet<String>()
            for (s in list) {
                if (s != null && s.trim { it <= ' ' }.isNotEmpty()) {
                    set.add(s.trim { it <= ' ' })
                }
            }
            return set
        }

        @JvmStatic
        fun setOutlinePath(outline: Outline, path: Path) {
            // On API 30 and up, any path is set. On API 29, an IllegalArgumentException from the
            // set call is swallowed. Below 29, the call is made only for convex paths, so a
            // concave path there leaves the outline untouched.
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 30) {
                OutlineApi30.setPath(outline, path)
            } else if (sdk >= 29) {
                try {
                    OutlineApi29.setPath(outline, path)
                } catch (e: IllegalArgumentException) {
                    // the outline is left unchanged
                }
            } else if (path.isConvex) {
                OutlineApi29.setPath(outline, path)
            }
        }

        @JvmStatic
        fun splitPath(path: String): ArrayList<String> {
            val pathElements = ArrayList<String>()

            // Empty segments from leading, trailing or repeated slashes are dropped, e.g. "/a//b/"
            // gives [a, b]. An empty string or "/" gives an empty list, which joinPath turns back
            // into "/".
            val pathArray = path.split("/")

            for (i in pathArray.indices) {
                if (pathArray[i].isNotEmpty()) {
                    pathElements.add(pathArray[i])
                }
            }
            return pathElements
        }

        @JvmStatic
        fun unsubscribeFromTopic(topic: String) {
            // The continuation runs only after the topic subscriber task succeeds, and its outcome
            // then reaches the success or failure listener. A failure of the subscriber task
            // itself skips the continuation and goes straight to the failure listener. This method
            // differs from subscribeToTopic only in the codes it passes: 8 to the continuation and
            // 1 to both listeners.
            FirebaseMessaging.getInstance()
                .topicsSubscriberTask.onSuccessTask(PhoneTopicContinuation(topic, 8))
                .addOnSuccessListener(TopicSuccessListener(topic, 1))
                .addOnFailureListener(
                    TopicFailureListener(
                        topic,
                        1
                    )
                )
        }

        @JvmStatic
        fun subscribeToTopic(topic: String) {
            // Uses the same task chain as unsubscribeFromTopic, with code 7 for the continuation
            // and ZERO for both listeners. The call returns at once, and the outcome is reported
            // only through the listeners.
            FirebaseMessaging.getInstance()
                .topicsSubscriberTask.onSuccessTask(PhoneTopicContinuation(topic, 7))
                .addOnSuccessListener(
                    TopicSuccessListener(
                        topic,
                        ZERO
                    )
                )
                .addOnFailureListener(
                    TopicFailureListener(
                        topic,
                        ZERO
                    )
                )
        }

        @JvmStatic
        fun unsubscribeStoredNumber() {
            try {
                // The topic is the value stored under "number"; null or empty means no call is
                // made. Any exception, whether from reading the value or starting the unsubscribe,
                // is printed and swallowed, so callers never see a failure.
                val subscribedNumber: String? = MyApplication.getString2("number")

                if (StringUtils.isNotEmpty(subscribedNumber)) {
                    unsubscribeFromTopic(subscribedNumber!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun getColorStateList2(drawable: Drawable?): ColorStateList? {
            // A ColorDrawable becomes a single-color list. A ColorStateListDrawable, recognised
            // only on API 29 and up, returns its own list. Null and any other drawable give null.
            if (drawable is ColorDrawable) {
                return ColorStateList.valueOf(
                    drawable.color
                )
            } else if ((Build.VERSION.SDK_INT >= 29) && (drawable is ColorStateListDrawable)) {
                return drawable.colorStateList
            }
            return null
        }

        @JvmStatic
        fun getActivityTitle(activity: Activity): String {
            try {
                // Tries, in order, the activity's current title, the manifest label resource, the
                // non-localized label, the class name from ActivityInfo, and finally
                // localClassName. The first one that is present and not blank is returned. Any
                // exception during the lookup falls back to the application's label.
                val activityInfo: ActivityInfo = activity.packageManager.getActivityInfo(
                    activity.componentName,
                    PackageManager.GET_META_DATA
                )
                if (!activity.title.isBlank()) {
                    return activity.title.toString()
                } else if (activityInfo.labelRes != 0) {
                    return activity.getString(activityInfo.labelRes)
                } else if (!activityInfo.nonLocalizedLabel.isBlank()) {
                    return activityInfo.nonLocalizedLabel.toString()
                } else if (!activityInfo.name.isBlank()) {
                    return activityInfo.name.toString()
                } else {
                    return activity.localClassName
                }
            } catch (e: Exception) {
                return activity.applicationInfo.loadLabel(activity.packageManager).toString()
            }
        }
    }
}
