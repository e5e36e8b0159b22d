/*
 * Collects standalone helpers for notes PDFs, number parsing and rounding, byte and range packing,
 * Volley caching, stream reading and logging. The PDF functions start a download service, count
 * pages, or open a viewer screen. openPdfViewer picks either a demo screen or the regular viewer
 * from a remote-config limit and a stored counter, and raises that counter each time it shows the
 * demo. Most other functions take only their arguments and share no state, so they can be called
 * in any order.
 */
package app.util

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import com.android.volley.Cache
import com.android.volley.Header
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.VolleyLog
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.graphics.pdf.PdfRenderer
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.Display
import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.R
import dorvalio.technologies.doubtbuzzter2.activity.PdfViewerActivity
import dorvalio.technologies.doubtbuzzter2.activity.video_screens.pdf.MockDemoActivity
import dorvalio.technologies.doubtbuzzter2.common.AppUtils
import dorvalio.technologies.doubtbuzzter2.manager.PdfDownloadService
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity
import com.android.volley.toolbox.ByteArrayPool
import com.android.volley.toolbox.PoolingByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.RoundingMode
import java.net.HttpURLConnection
import java.util.Arrays
import java.util.Collections
import java.util.TreeSet
import java.util.concurrent.Callable
import kotlin.math.abs
import org.apache.commons.lang3.StringUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * Used by getPdfPageCount as the page count returned when the PDF cannot be opened.
 */
const val ZERO = 0

/**
 * Does nothing when notesUrl is null or empty. The intent carries the id, URL and title as
 * separate extras and also carries the whole entity.
 */
fun startNotesDownload(context: Context, entity: NoteEntity) {
    val noteUrl = entity.notesUrl
    if (StringUtils.isNotEmpty(noteUrl)) {
        val serviceIntent = Intent(context, PdfDownloadService::class.java)
            .setAction("notes.download.START")
            .putExtra("extra_note_id", entity.id)
            .putExtra("extra_url", entity.notesUrl)
            .putExtra("extra_title", entity.chapterTitle)
            .putExtra("note_entity", entity)

        // On API 26 and above the platform requires a started foreground service to call
        // startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(context, serviceIntent)
        } else {
            context.startService(serviceIntent)
        }
    }
}

/**
 * Each element goes through Number.toInt, which truncates fractions and keeps only the low 32 bits
 * of larger values, so 3.9 becomes 3.
 */
fun Collection<Number>.toIntArray(): IntArray {
    val boxed = this.toTypedArray()
    val result = IntArray(boxed.size)
    for (idx in boxed.indices) {
        result[idx] = boxed[idx].toInt()
    }
    return result
}

/**
 * Accepts only ASCII decimal digits with an optional leading '-'. It returns null for an empty
 * string, a lone "-", a leading '+', whitespace, letters (radix-36 values of 10 and up are
 * rejected) and non-ASCII digits.
 */
fun String.parseIntOrNull(): Int? {
    val parsed: Long? = run {
        if (isEmpty()) return@run null
        val negative = this[0] == '-'
        var index = if (negative) 1 else 0
        if (index == length) return@run null
        val first = this[index++]
        val firstDigit = if (first < '\u0080') Character.digit(first, 36) else -1
        if (firstDigit < 0 || firstDigit >= 10) return@run null
        // accumulated negatively so that Long.MIN_VALUE stays representable
        var accum = -firstDigit.toLong()
        // If accum is already below MIN_VALUE/10, multiplying it by 10 would overflow, so the loop
        // stops with null.
        val cap = Long.MIN_VALUE / 10
        while (index < length) {
            val next = this[index++]
            val digit = if (next < '\u0080') Character.digit(next, 36) else -1
            if (digit < 0 || digit >= 10 || accum < cap) return@run null
            accum *= 10
            // After the multiply, subtracting the digit must not go below MIN_VALUE.
            if (accum < digit + Long.MIN_VALUE) return@run null
            accum -= digit
        }
        // A positive result must be negated, and MIN_VALUE has no positive counterpart, so
        // "9223372036854775808" yields null.
        if (negative) accum else if (accum == Long.MIN_VALUE) null else -accum
    }
    // The value must survive narrowing to Int: "3000000000" fits a Long but gives null here, while
    // "-2147483648" is kept.
    return if (parsed != null && parsed == parsed.toInt().toLong()) parsed.toInt() else null
}

/**
 * Puts start in the high 32 bits and end in the low 32 bits, so packRange(1, 2) is 4294967298. A
 * non-negative end keeps the addition from carrying into start's half.
 */
fun packRange(start: Int, end: Int): Long {
    require(start >= 0 && end >= 0) {
        "start and end cannot be negative. [start: $start, end: $end]"
    }
    return (start.toLong() shl 32) + end.toLong()
}

/**
 * Opens the file in append mode and writes the string with the platform default charset. use
 * closes the stream even when the write throws.
 */
@Throws(IOException::class)
fun File.appendText(text: String) {
    FileOutputStream(this, true).use { fileOutputStream ->
        fileOutputStream.write(text.toByteArray())
        fileOutputStream.flush()
    }
}

/**
 * A non-empty result is a view backed by the vararg array.
 */
fun asIntList(vararg values: Int): List<Int> {
    return if (values.isEmpty()) {
        Collections.emptyList()
    } else {
        values.asList()
    }
}

/**
 * Throws IllegalArgumentException instead of silently wrapping, so 2147483648L fails.
 */
inline fun Long.toIntExact(): Int {
  val result = toInt()
  require(result.toLong() == this, lazyMessage = { "Out of range: $this" })
  return result
}

fun createEmojiConfig(context: Context): FontRequestEmojiCompatConfig? = DefaultEmojiCompatConfig.create(context)

/**
 * Kotlin's / truncates toward zero, and the mode then decides whether to step the quotient one
 * unit away from zero.
 */
fun divideRounded(p: Int, q: Int, mode: RoundingMode): Int {
    if (q == 0) {
        throw ArithmeticException("/ by zero")
    }
    val div = p / q

    // rem takes the sign of p, so for p = -7 and q = 2, div is -3 and rem is -1.
    val rem = p - q * div

    if (rem == 0) {
        return div
    }

    // The xor's sign bit, shifted arithmetically, gives 0 or -1, and OR with 1 turns that into +1
    // when p and q share a sign and -1 otherwise.
    val signum = 1 or ((p xor q) shr (Int.SIZE_BITS - 1))

    val increment: Boolean =
        when (mode) {
            RoundingMode.UNNECESSARY -> {
                false
            }

            RoundingMode.DOWN -> {
                false
            }

            RoundingMode.UP -> {
                true
            }

            // Incrementing moves away from zero, so CEILING does it only when the exact quotient
            // is positive.
            RoundingMode.CEILING -> {
                signum > 0
            }

            RoundingMode.FLOOR -> {
                signum < 0
            }

            RoundingMode.HALF_EVEN,
            RoundingMode.HALF_DOWN,
            RoundingMode.HALF_UP,
            -> {
                val absRem = abs(rem)
                // This equals 2|rem| - |q|. For p = 7 and q = 2, div is 3 and rem is 1, giving 0,
                // a tie: HALF_UP and HALF_EVEN (3 is odd) return 4, and HALF_DOWN returns 3.
                val cmpRemToHalfDivisor = absRem - (abs(q) - absRem)
                // subtracting two nonnegative ints can't overflow
                // cmpRemToHalfDivisor has the same sign as compare(abs(rem), abs(q) / 2).
                if (cmpRemToHalfDivisor == 0) {
                    // exactly on the half mark
                    mode == RoundingMode.HALF_UP || (mode == RoundingMode.HALF_EVEN && div and 1 != 0)
                } else {
                    cmpRemToHalfDivisor > 0
                }
            }

            else -> throw AssertionError()
        }
    // Example: p = -7, q = 2 with FLOOR gives div -3 and signum -1, so the result is -4.
    return if (increment) div + signum else div
}

fun Context.supportsHdr(): Boolean {
    // The default display has to be HDR capable and offer Dolby Vision output.
    val display = getSystemService(Context.DISPLAY_SERVICE)?.let {
        (it as DisplayManager).getDisplay(Display.DEFAULT_DISPLAY)
    }
    // Returns false when the display service or the default display is unavailable.
    if (display == null || !display.isHdr) {
        return false
    }
    // A display that supports only other HDR types, such as HDR10, still gives false.
    return display.hdrCapabilities.supportedHdrTypes.any { hdrType ->
        hdrType == Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION
    }
}

/**
 * b0 needs no mask because its sign-extended bits are shifted out, while the others are masked so
 * sign extension cannot fill the upper bytes. Bytes 0x01, 0x02, 0x03, 0x04 give 0x01020304.
 */
fun packBytesToInt(b0: Byte, b1: Byte, b2: Byte, b3: Byte): Int {
  return (b0.toInt() shl 24) or
    ((b1.toInt() and 0xff) shl 16) or
    ((b2.toInt() and 0xff) shl 8) or
    ((b3.toInt() and 0xff))
}

fun createInitJson(): String {
    // {"init": <current time in millis>}
    val data = JSONObject()
    try {
        data.put("init", System.currentTimeMillis())
    } catch (ex: JSONException) {
        // the JSON stays empty
    }
    return data.toString()
}

fun notModifiedResponse(
    request: Request<*>,
    requestLifetime: Long,
    additional: List<Header>,
): NetworkResponse {
    // Builds a 304 response marked as not modified, with requestLifetime as the network time.
    // Without a cache entry it has no body and only the given headers.
    val entry: Cache.Entry = request.cacheEntry ?: return NetworkResponse(
        HttpURLConnection.HTTP_NOT_MODIFIED,
        null,
        true,
        requestLifetime,
        additional,
    )
    // The case-insensitive order makes "ETag" and "etag" count as the same header.
    val entryHeaders: MutableSet<String?> = TreeSet<String?>(String.CASE_INSENSITIVE_ORDER)
    // Headers of the network response take precedence over the cached ones.
    if (!additional.isEmpty()) {
        for (header in additional) {
            entryHeaders.add(header.name)
        }
    }
    // Starts from the network headers, and a cached header is appended only when no header of that
    // name is already present.
    val combinedHeaders = ArrayList(additional)
    // The entry's header list is used when present; its responseHeaders map is only consulted when
    // that list is null.
    if (entry.allResponseHeaders != null) {
        if (!entry.allResponseHeaders!!.isEmpty()) {
            for (header in entry.allResponseHeaders) {
                if (!entryHeaders.contains(header.name)) {
                    combinedHeaders.add(header)
                }
            }
        }
    } else if (!entry.responseHeaders.isEmpty()) {
        for (header in entry.responseHeaders.entries) {
            if (!entryHeaders.contains(header.key)) {
                combinedHeaders.add(Header(header.key, header.value))
            }
        }
    }
    // The body comes from the cached entry.
    return NetworkResponse(
        HttpURLConnection.HTTP_NOT_MODIFIED,
        entry.data,
        true,
        requestLifetime,
        combinedHeaders,
    )
}

/**
 * Any failure, such as a missing file or an invalid PDF, returns 0, which cannot be told apart
 * from an empty document.
 */
fun getPdfPageCount(pdfPath: File): Int {
    var pdfRenderer: PdfRenderer? = null
    var fileDescriptor: ParcelFileDescriptor? = null
    try {
        fileDescriptor = ParcelFileDescriptor.open(pdfPath, ParcelFileDescriptor.MODE_READ_ONLY)
        pdfRenderer = PdfRenderer(fileDescriptor)
        return pdfRenderer.getPageCount()
    } catch (e: Exception) {
        return ZERO
    } finally {
        // The renderer is closed before its descriptor, and each close has its own try so a
        // failure in the first does not skip the second.
        try {
            if (pdfRenderer != null) {
                pdfRenderer.close()
            }
        } catch (e: Exception) {

        }
        try {
            if (fileDescriptor != null) {
                fileDescriptor.close()
            }
        } catch (e: Exception) {

        }
    }
}

/**
 * endIndex is exclusive. When startIndex >= endIndex the result is -1, and indices outside the
 * array throw.
 */
fun IntArray.indexOf(value: Int, startIndex: Int, endIndex: Int): Int {

    for (i in startIndex..<endIndex) {
        if (this[i] == value) {
            return i
        }
    }
    return -1

}

@Throws(IOException::class)
fun readStreamToBytes(inputStream: InputStream, inputSize: Int, pool: ByteArrayPool): ByteArray {
    // inputSize only sets the initial capacity, and the stream is always read to end of stream.
    val bytes = PoolingByteArrayOutputStream(pool, inputSize)
    var buffer: ByteArray? = null
    try {
        buffer = pool.getBuf(1024)

        var count: Int
        while ((inputStream.read(buffer).also { count = it }) != -1) {
            bytes.write(buffer, 0, count)
        }
        return bytes.toByteArray()
    } finally {
        // The input stream is closed, and the pooled buffer returned, whether reading succeeds or
        // throws.
        try {
            inputStream.close()
        } catch (ex: IOException) {
            VolleyLog.d("Error occurred when closing InputStream")
        }
        pool.returnBuf(buffer)
        bytes.close()
    }
}

fun logVerbose(str: String) {
    // Android only treats VERBOSE as loggable for a tag after it is enabled, for example through a
    // system property, so this is normally silent.
    if (Log.isLoggable("InstallReferrerClient", Log.VERBOSE)) {
        Log.v("InstallReferrerClient", str)
    }
}

/**
 * WARN is loggable by default, so these messages are normally written under the same tag as
 * logVerbose.
 */
fun logWarning(str: String) {
    if (Log.isLoggable(
            "InstallReferrerClient",
            Log.WARN,
        )
    ) {
        Log.w("InstallReferrerClient", str)
    }
}

fun openPdfViewer(
    context: Context,
    pdfUrl: String?,
    pdfTitle: String?,
    notesType: String?,
    subject: String?,
    forCompose: Boolean,
    pdfUrlOffline: String?,
) {
    // A null or empty URL makes this a silent no-op.
    if (StringUtils.isEmpty(pdfUrl)) return
    val toShowNotesVideoLimit =
        FirebaseRemoteConfig.getInstance().getLong("to_show_notes_video_limit")

    val toShowNotesVideoCounter =
        MyApplication.getLongData("toShowNotesVideoCounter")

    Log.d("a", "openPdfViewe toShowNotesVideoCounterr: $toShowNotesVideoCounter")
    Log.d("a", "openPdfViewer: $toShowNotesVideoLimit")

    var visible = false
    try {
        // Visibility is checked only for a non-empty notesType. A JSONException is rethrown
        // unchecked, so it propagates to the caller.
        if (StringUtils.isNotEmpty(notesType)) {
            visible = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.isActivityVisible(notesType)
        }
    } catch (e: JSONException) {
        throw RuntimeException(e)
    }
    // The demo is shown while the counter is below the limit. With a limit of 3 and a counter of
    // 0, the next three eligible opens show the demo, and later ones go to the viewer.
    val myIntent: Intent = if (toShowNotesVideoCounter < toShowNotesVideoLimit &&
        AppUtils.isNetworkAvailable(context) && visible
    ) {
        val intent = Intent(context, MockDemoActivity::class.java)
        // The counter is raised only on the demo path, so viewer launches never use up the limit.
        MyApplication.saveData(
            toShowNotesVideoCounter + 1,
            "toShowNotesVideoCounter"
        )
        intent
    } else {
        Intent(context, PdfViewerActivity::class.java)
    }

    myIntent.apply {
        // forCompose picks the extra key: "pdfPath" when true, "pdfUrl" otherwise.
        putExtra(if (forCompose) "pdfPath" else "pdfUrl", pdfUrl)
        putExtra("pdfUrlForOffline", pdfUrlOffline)
        putExtra("notesType", notesType)
        putExtra("subjectName", subject)
        putExtra("pdfTitle", pdfTitle ?: context.getString(R.string.notes))
        // NEW_TASK is required because the context passed in may not be an Activity.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    val additionalParams = hashMapOf<String, String?>()
    additionalParams["url"] = pdfUrl
    additionalParams["pdf_title"] = pdfTitle
    additionalParams["notes_type"] = notesType
    additionalParams["subject_name"] = subject
    // Logged as the string "true" or "false".
    additionalParams["local_pdf"] = forCompose.toString()
    MyApplication.logFirebaseEventWithParams(
        "pdf_view_event",
        additionalParams,
    )
    Log.d("a", "openPdfViewer: ${AppUtils.intentExtrasToMap(myIntent).toString()}")
    context.startActivity(myIntent)
}

/**
 * Saturates instead of wrapping, so 3000000000L becomes Int.MAX_VALUE and -3000000000L becomes
 * Int.MIN_VALUE.
 */
fun Long.clampToInt(): Int {
    if (this > Int.MAX_VALUE) {
        return Int.MAX_VALUE
    }
    if (this < Int.MIN_VALUE) {
        return Int.MIN_VALUE
    }
    return this.toInt()
}
