package app.util

import Aa.G_2
import E6.e_2
import I5.B_2
import I5.h_2
import I5.k_2
import I5.q_2
import M4.i_2
import T9.u0_2
import W4.p_2
import android.content.Context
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
import dorvalio.technologies.doubtbuzzter2.common.CommonUtils
import dorvalio.technologies.doubtbuzzter2.manager.PdfDownloadService
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity
import com.android.volley.toolbox.ByteArrayPool
import k8.x_2
import app.analytics3.l
import v.J_2
import v.K_2
import v1.m_2
import v1.n_2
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

const val ZERO = 0

fun startNotesDownload(context: Context, entity: NoteEntity) {
    val noteUrl = entity.notesUrl
    // With an empty or null URL no service is started.
    if (StringUtils.isNotEmpty(noteUrl)) {
        val serviceIntent = Intent(context, PdfDownloadService::class.java)
            .setAction("notes.download.START")
            .putExtra("extra_note_id", entity.id)
            .putExtra("extra_url", entity.notesUrl)
            .putExtra("extra_title", entity.chapterTitle)
            .putExtra("note_entity", entity)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Jd.a_2.w(context, serviceIntent)
        } else {
            context.startService(serviceIntent)
        }
    }
}

fun Collection<Number>.toIntArray(): IntArray {
    if (this is r9.b_2) {
        val start = this.b
        val end = this.c
        // The b..c range of a_3 is copied directly without unboxing each element.
        return Arrays.copyOfRange(this.a_3, start, end)
    }
    val boxed = this.toTypedArray()
    val result = IntArray(boxed.size)
    for (idx in boxed.indices) {
        // Number.toInt() narrows, so a Double 3.7 becomes 3.
        result[idx] = boxed[idx].toInt()
    }
    return result
}

// Width and height are packed as float bits; the constant marks an unspecified size.
fun formatSize(packedSize: Long): String {
  // The high 32 bits hold the first value and the low 32 bits the second, each read back as a
  // Float from its raw bits.
  return if (packedSize != 9205357640488583168L) "Size(${u0_2.w(Float.intBitsToFloat((packedSize shr 32).toInt()))}, ${u0_2.w(Float.intBitsToFloat((packedSize and 0xffffffffL).toInt()))})" else "Size.Unspecified"
}

fun String.parseIntOrNull(): Int? {
    val parsed: Long? = run {
        if (isEmpty()) return@run null
        val negative = this[0] == '-'
        var index = if (negative) 1 else 0
        if (index == length) return@run null
        val first = this[index++]
        val firstDigit = if (first < '\u0080') r9.c_2.a[first.code].toInt() else -1
        if (firstDigit < 0 || firstDigit >= 10) return@run null
        // accumulated negatively so that Long.MIN_VALUE stays representable
        var accum = -firstDigit.toLong()
        // Past this cap, multiplying by 10 would go below Long.MIN_VALUE, so the input is rejected
        // before it can wrap.
        val cap = Long.MIN_VALUE / 10
        while (index < length) {
            val next = this[index++]
            val digit = if (next < '\u0080') r9.c_2.a[next.code].toInt() else -1
            if (digit < 0 || digit >= 10 || accum < cap) return@run null
            accum *= 10
            // Checks that subtracting the digit would not go below Long.MIN_VALUE.
            if (accum < digit + Long.MIN_VALUE) return@run null
            accum -= digit
        }
        // A positive result cannot be -Long.MIN_VALUE, so "9223372036854775808" gives null while
        // "-9223372036854775808" parses.
        if (negative) accum else if (accum == Long.MIN_VALUE) null else -accum
    }
    // Values outside Int give null: "2147483648" fits a Long but returns null, and "-2147483648"
    // returns Int.MIN_VALUE. "" and "-" give null at the top.
    return if (parsed != null && parsed == parsed.toInt().toLong()) parsed.toInt() else null
}

fun subscribeCallable(source: bf.a_2, subscriber: Wc.f_2, mapper: ad.c_2): Boolean {
    if (source is Callable<*>) {
        val value: Any?
        try {
            // Whenever the source is a Callable, this returns true, including on failure or a null
            // value. Returning false leaves subscribing to the caller.
            value = (source as Callable<Any>).call()
        } catch (e: Throwable) {
            e_2.J(e)
            nd.d_2.c(e, subscriber)
            return true
        }
        // A null result takes the nd.d_2.b path and never reaches the mapper.
        if (value == null) {
            nd.d_2.b(subscriber)
            return true
        }
        val mapped: bf.a_2
        try {
            val result = mapper.apply(value)
            cd.c_2.a(result, "The mapper returned a null Publisher")
            mapped = result as bf.a_2
        } catch (e: Throwable) {
            e_2.J(e)
            nd.d_2.c(e, subscriber)
            return true
        }
        if (mapped is Callable<*>) {
            val mappedValue: Any?
            try {
                mappedValue = (mapped as Callable<Any>).call()
            } catch (e: Throwable) {
                e_2.J(e)
                nd.d_2.c(e, subscriber)
                return true
            }
            if (mappedValue == null) {
                nd.d_2.b(subscriber)
                return true
            }
            subscriber.d(nd.e_2(subscriber, mappedValue))
        } else {
            mapped.a(subscriber)
        }
        return true
    } else {
        return false
    }
}

fun packRange(start: Int, end: Int): Long {
    require(start >= 0 && end >= 0) {
        "start and end cannot be negative. [start: $start, end: $end]"
    }
    // Both halves must be nonnegative so end cannot borrow from the start bits. packRange(1, 2) is
    // 4294967298.
    return (start.toLong() shl 32) + end.toLong()
}

@Throws(IOException::class)
fun File.appendText(text: String) {
    // The file is opened in append mode, so existing content is kept. The text is written as
    // UTF-8.
    FileOutputStream(this, true).use { fileOutputStream ->
        fileOutputStream.write(text.toByteArray())
        fileOutputStream.flush()
    }
}

fun putMultiValue(map: J_2<Any?, Any?>, key: Any?, value: Any?) {
    val idx = map.h(key)
    val oldValue = if (idx >= 0) map.c[idx] else null
    var newValue = value
    if (oldValue == null) {
        // nothing stored for the key yet: the value is stored as is
    } else if (oldValue is K_2<*>) {
        (oldValue as K_2<Any?>).d(value)
        newValue = oldValue
    } else if (oldValue !== value) {
        // The second distinct value for a key turns the bare value into a K_2 that holds both, in
        // insertion order.
        val newList = K_2<Any?>()
        newList.d(oldValue)
        newList.d(value)
        newValue = newList
    } else {
        newValue = oldValue
    }
    if (idx < 0) {
        // A negative index from map.h is the inverted slot to insert into, so inv() recovers it.
        val removedIdx = idx.inv()
        map.b[removedIdx] = key
        map.c[removedIdx] = newValue
    } else {
        map.c[idx] = newValue
    }
}

fun asIntList(vararg values: Int): List<Int> {
    return if (values.isEmpty()) {
        Collections.emptyList()
    } else {
        r9.b_2(0, values.size, values)
    }
}

inline fun Long.toIntExact(): Int {
  val result = toInt()
  // Throws IllegalArgumentException for values outside Int, such as 2147483648L.
  require(result.toLong() == this, message = { "Out of range: $this" })
  return result
}

fun newScatterMap(): J_2<Any?, Any?> = J_2()

fun createEmojiConfig(context: Context): n_2? {
    val fontRequest: x_2 =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            x_2(24)
        } else {
            v1.b_2(24)
        }

    val packageManager = context.packageManager
    l.d(packageManager, "Package manager required to locate emoji font provider")

    val providers =
        packageManager.queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)

    var providerInfo: ProviderInfo? = null
    for (info in providers) {
        if (info.providerInfo == null) continue
        val appInfo = info.providerInfo.applicationInfo
        // Only providers from system-flagged apps are accepted, and the first match wins. With
        // none, the result is null.
        if (appInfo == null || (appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) continue
        providerInfo = info.providerInfo
        break
    }

    return try {
        val request = providerInfo?.let { provider ->
            R0.d_2(
                provider.authority,
                provider.packageName,
                "emojicompat-emoji-font",
                Collections.singletonList(
                    fontRequest.n(packageManager, provider.packageName).map { signature -> signature.toByteArray() },
                ),
            )
        }

        if (request != null) m_2(context, request) else null
    } catch (e: PackageManager.NameNotFoundException) {
        Log.wtf("emoji2.text.DefaultEmojiConfig", e)
        null
    }?.let { n_2(it) }
}

fun divideRounded(p: Int, q: Int, mode: RoundingMode): Int {
    if (q == 0) {
        throw ArithmeticException("/ by zero")
    }
    val div = p / q

    val rem = p - q * div

    if (rem == 0) {
        return div
    }

    // Gives 1 when p and q have the same sign and -1 otherwise, because the xor's sign bit is
    // smeared across the word by shr 31.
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

            RoundingMode.CEILING -> {
                // CEILING only moves a positive quotient up. For p = 7, q = 2, div = 3 becomes 4;
                // for p = -7, q = 2, div stays -3.
                signum > 0
            }

            RoundingMode.FLOOR -> {
                // FLOOR only moves a negative quotient. For p = -7, q = 2, div = -3 becomes -4.
                signum < 0
            }

            RoundingMode.HALF_EVEN,
            RoundingMode.HALF_DOWN,
            RoundingMode.HALF_UP,
            -> {
                val absRem = abs(rem)
                // Equals 2*|rem| - |q| without doubling rem, so it cannot overflow. For p = 7, q =
                // 2 it is 0, a tie: HALF_UP and HALF_EVEN (div 3 is odd) give 4, and HALF_DOWN
                // gives 3.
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
    return if (increment) div + signum else div
}

fun Context.supportsHdr(): Boolean {
    // The default display has to be HDR capable and offer Dolby Vision output.
    val display = getSystemService(Context.DISPLAY_SERVICE)?.let {
        (it as DisplayManager).getDisplay(Display.DEFAULT_DISPLAY)
    }
    if (display == null || !display.isHdr) {
        return false
    }
    return display.hdrCapabilities.supportedHdrTypes.any { hdrType ->
        hdrType == Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION
    }
}

fun packBytesToInt(b0: Byte, b1: Byte, b2: Byte, b3: Byte): Int {
  // b0 needs no 0xff mask because shl 24 pushes its sign-extension bits out. The other bytes are
  // masked so a negative byte cannot set the upper bits. Bytes 0x12, 0x34, 0x56, 0x78 give
  // 0x12345678.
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
    request: q_2,
    requestLifetime: Long,
    additional: List<h_2>,
): k_2 {
    // With no cache entry, the 304 has a null body and carries only the network headers.
    val entry: I5.b_2 = request.cacheEntry ?: return k_2(
        HttpURLConnection.HTTP_NOT_MODIFIED,
        null,
        true,
        requestLifetime,
        additional,
    )
    // Header names are compared case-insensitively, so "ETag" from the network hides a cached
    // "etag".
    val entryHeaders: MutableSet<String?> = TreeSet<String?>(String.CASE_INSENSITIVE_ORDER)
    // Headers of the network response take precedence over the cached ones.
    if (!additional.isEmpty()) {
        for (header in additional) {
            entryHeaders.add(header.a)
        }
    }
    val combinedHeaders = ArrayList(additional)
    // The entry's header list is used when present; its g map is only consulted when that list is
    // null.
    if (entry.h != null) {
        if (!entry.h!!.isEmpty()) {
            for (header in entry.h) {
                if (!entryHeaders.contains(header.a)) {
                    combinedHeaders.add(header)
                }
            }
        }
    } else if (!entry.g.isEmpty()) {
        for (header in entry.g.entries) {
            if (!entryHeaders.contains(header.key)) {
                combinedHeaders.add(h_2(header.key, header.value))
            }
        }
    }
    return k_2(
        HttpURLConnection.HTTP_NOT_MODIFIED,
        entry.a,
        true,
        requestLifetime,
        combinedHeaders,
    )
}

fun getPdfPageCount(pdfPath: File): Int {
    var pdfRenderer: PdfRenderer? = null
    var fileDescriptor: ParcelFileDescriptor? = null
    try {
        fileDescriptor = ParcelFileDescriptor.open(pdfPath, ParcelFileDescriptor.MODE_READ_ONLY)
        pdfRenderer = PdfRenderer(fileDescriptor)
        return pdfRenderer.getPageCount()
    } catch (e: Exception) {
        // Any failure, including a missing file, yields 0, so 0 does not tell an unreadable file
        // from an empty one.
        return ZERO
    } finally {
        try {
            // The renderer is closed before the descriptor it reads from. Close errors are
            // swallowed so both closes are always attempted.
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

fun IntArray.indexOf(value: Int, startIndex: Int, endIndex: Int): Int {

    // endIndex is exclusive. Indices outside the array throw rather than being clamped.
    for (i in startIndex..<endIndex) {
        if (this[i] == value) {
            return i
        }
    }
    return -1

}

@Throws(IOException::class)
fun readStreamToBytes(inputStream: InputStream, inputSize: Int, pool: ByteArrayPool): ByteArray {
    val bytes = J5.d_2(pool, inputSize)
    var buffer: ByteArray? = null
    try {
        buffer = pool.getBuf(1024)

        var count: Int
        while ((inputStream.read(buffer).also { count = it }) != -1) {
            bytes.write(buffer, 0, count)
        }
        return bytes.toByteArray()
    } finally {
        try {
            inputStream.close()
        } catch (ex: IOException) {
            B_2.d("Error occurred when closing InputStream")
        }
        // The pooled buffer goes back even when reading throws. A failed close of the stream is
        // only logged.
        pool.returnBuf(buffer)
        bytes.close()
    }
}

fun logVerbose(str: String) {
    if (Log.isLoggable("InstallReferrerClient", Log.VERBOSE)) {
        Log.v("InstallReferrerClient", str)
    }
}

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
    if (StringUtils.isEmpty(pdfUrl)) return
    val toShowNotesVideoLimit =
        wb.b_2.e().f("to_show_notes_video_limit")

    val toShowNotesVideoCounter =
        MyApplication.getLongData("toShowNotesVideoCounter")

    Log.d("a", "openPdfViewe toShowNotesVideoCounterr: $toShowNotesVideoCounter")
    Log.d("a", "openPdfViewer: $toShowNotesVideoLimit")

    var visible = false
    try {
        if (StringUtils.isNotEmpty(notesType)) {
            visible = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.isActivityVisible(notesType)
        }
    } catch (e: JSONException) {
        // A JSONException from the visibility check is rethrown unchecked, so nothing is started
        // and no event is logged.
        throw RuntimeException(e)
    }
    // The counter grows only when the MockDemoActivity path is taken, so at most the configured
    // limit of those screens open before PdfViewerActivity is always used.
    val myIntent: Intent = if (toShowNotesVideoCounter < toShowNotesVideoLimit &&
        CommonUtils.isNetworkAvailable(context) && visible
    ) {
        val intent = Intent(context, MockDemoActivity::class.java)
        MyApplication.saveData(
            toShowNotesVideoCounter + 1,
            "toShowNotesVideoCounter"
        )
        intent
    } else {
        Intent(context, PdfViewerActivity::class.java)
    }

    myIntent.apply {
        // The URL goes under "pdfPath" for a local file and under "pdfUrl" otherwise.
        putExtra(if (forCompose) "pdfPath" else "pdfUrl", pdfUrl)
        putExtra("pdfUrlForOffline", pdfUrlOffline)
        putExtra("notesType", notesType)
        putExtra("subjectName", subject)
        putExtra("pdfTitle", pdfTitle ?: context.getString(R.string.notes))
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    val additionalParams = hashMapOf<String, String?>()
    additionalParams["url"] = pdfUrl
    additionalParams["pdf_title"] = pdfTitle
    additionalParams["notes_type"] = notesType
    additionalParams["subject_name"] = subject
    additionalParams["local_pdf"] = forCompose.toString()
    MyApplication.logFirebaseEventWithParams(
        "pdf_view_event",
        additionalParams,
    )
    Log.d("a", "openPdfViewer: ${CommonUtils.intentExtrasToMap(myIntent).toString()}")
    context.startActivity(myIntent)
}

fun buildSpanData(
    c: X4.c_2,
    interceptor: i_2,
): S4.a_2 {
    return S4.a_2(
        0,
        p_2.a(c, interceptor, 1f, W4.f_2.b, false),
    )
}

fun buildBoundedSpanData(
    b: X4.b_2,
    interceptor: i_2,
    hasMiniMap: Boolean,
): S4.b_2 {
    return S4.b_2(
        p_2.a(b, interceptor, if (hasMiniMap) Y4.j_2.c() else 1f, W4.f_2.c, false),
        7,
    )
}

fun buildMergedSpanData(
    c: X4.c_2,
    interceptor: i_2,
    coalesceBehavior: Int,
): S4.a_2 {
    val parser = G_2(0, 0, 0)
    parser.a = coalesceBehavior
    val outNumberSpan =
        p_2.a(
            c,
            interceptor,
            1f,
            parser,
            false,
        )
    for (i in 0..<outNumberSpan.size) {
        var a: Z4.a_2 = outNumberSpan[i] as Z4.a_2
        val b = a.b as T4.c_2?
        val c2 = a.c as T4.c_2?
        if (null != b && null != c2) {
            // Both ends get the merged, de-duplicated set of positions.
            val data = b.a
            var newData: FloatArray
            // Merging only happens when the two position arrays differ in length. Equal-length
            // pairs keep their original paths.
            if (data.size != c2.a.size) {
                newData = FloatArray(data.size + c2.a.size)
                System.arraycopy(data, 0, newData, 0, data.size)
                System.arraycopy(c2.a, 0, newData, data.size, c2.a.size)
                // Sorting first lets equal values sit next to each other, so one pass removes
                // them: [0, 0.5, 1] with [0, 1] becomes [0, 0.5, 1].
                newData.sort()

                // NaN never equals anything, so the first sorted value is always kept.
                var last = Float.NaN
                var subpos = 0
                for (i in newData.indices) {
                    if (newData[i] != last) {
                        newData[subpos++] = newData[i]
                        last = newData[i]
                    }
                }
                newData = Arrays.copyOfRange(newData, 0, subpos)
                val path0 = b.b(newData)
                val path1 = c2.b(newData)
                a = Z4.a_2(path0, path1)
            }
        }
        outNumberSpan[i] = a
    }
    return S4.a_2(1, outNumberSpan)
}

fun buildSpanDataType2(b: X4.b_2, interceptor: i_2): S4.a_2 {
   return S4.a_2(2, p_2.a(b, interceptor, 1f, W4.f_2.d, false))
}

fun buildSpanDataType3(c: X4.c_2, interceptor: i_2): S4.a_2 {
   return S4.a_2(3, p_2.a(c, interceptor, Y4.j_2.c(), W4.f_2.f, true))
}

fun removeFromScatterMap(map: J_2<Any?, Any?>, key: Any?, value: Any?): Boolean {
    val index = map.d(key) ?: return false
    if (index is K_2<*>) {
        val list = index as K_2<Any?>
        val removed = list.j(value)
        // The key is dropped when list.b() reports true after a successful removal.
        if (removed && list.b()) {
            map.j(key)
        }
        return removed
    } else if (index == value) {
        map.j(key)
        return true
    } else {
        return false
    }
}

fun removeValueFromAll(map: J_2<Any?, Any?>, value: Any?) {
    val meta = map.a
    val cap = meta.size - 2
    for (i in 0..cap) {
        var slot = meta[i]
        // groups whose slots are all empty or deleted are skipped
        val m = slot.inv() shl 7 and slot and -9187201950435737472L
        if (m != -9187201950435737472L) {
            // Is 8 for every group but the last, where (i - cap).inv() is -1 and the shift yields
            // 1, so only 7 slots are scanned there.
            val stop = 8 - ((i - cap).inv() ushr 31)
            for (j in 0 until stop) {
                // A control byte below 128 marks a slot that holds an entry; it is then moved to
                // the next slot's byte by shr 8.
                if ((slot and 0xffL) < 128L) {
                    // Each meta Long covers 8 slots, so group i, byte j is slot i * 8 + j.
                    val k = (i shl 3) + j
                    val element = map.b[k]
                    val array = map.c[k]
                    val removed: Boolean =
                        if (array is K_2<*>) {
                            val list = array as K_2<Any?>
                            list.j(value)
                            list.b()
                        } else {
                            // A bare value is matched by identity here, while a value in a K_2
                            // goes through list.j.
                            array === value
                        }
                    if (removed) {
                        map.k(k)
                    }
                }
                slot = slot shr 8
            }
            if (stop != 8) {
                break
            }
        }
        if (i == cap) {
            break
        }
    }
}

fun Long.clampToInt(): Int {
    // Saturates instead of wrapping: 3000000000L gives Int.MAX_VALUE, not a negative number.
    if (this > Int.MAX_VALUE) {
        return Int.MAX_VALUE
    }
    if (this < Int.MIN_VALUE) {
        return Int.MIN_VALUE
    }
    return this.toInt()
}
