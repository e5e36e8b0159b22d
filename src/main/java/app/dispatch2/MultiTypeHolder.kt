/*
 * MultiTypeHolder wraps one target object and an integer kind, and which methods make sense
 * depends on both: the target may be a map, a note DAO, an accessibility CollectionInfo, an
 * InputStream, or a screen awaiting a camera permission result or a refresh. The stream helpers
 * read through target as an InputStream. onActivityResult picks the screen type by kind, and
 * onRefresh expects a HomeFragment. Each method casts target on use, so a holder built for one
 * purpose fails with a ClassCastException when called for another.
 */
package app.dispatch2

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Toast
import androidx.appcompat.view.menu.MenuBuilder
import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.R
import dorvalio.technologies.doubtbuzzter2.activity.MyDownloadActivity
import dorvalio.technologies.doubtbuzzter2.activity.asat.UploadMarksheetActivity
import dorvalio.technologies.doubtbuzzter2.common.AppUtils as CommonDialogs
import dorvalio.technologies.doubtbuzzter2.customView.UpdateCallback
import dorvalio.technologies.doubtbuzzter2.database.AppDatabase
import dorvalio.technologies.doubtbuzzter2.fragments.HomeFragment
import dorvalio.technologies.doubtbuzzter2.fragments.QuestionAnswerFragment
import androidx.core.app.ActivityCompat
import androidx.activity.result.ActivityResultCallback
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.KotlinNullPointerException

class MultiTypeHolder : MenuBuilder.Callback,
    ActivityResultCallback<Boolean?>, UpdateCallback {
    /**
     * Picks behaviour: 27 gives an insertion-ordered map in the one-argument constructor, 4 marks
     * the DAO holder, 13 the CollectionInfo holder, and 20 sends onActivityResult to the marksheet
     * screen.
     */
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    constructor(kind: Int) {
        this.kind = kind
        // Any kind but 27 gets a TreeMap, so its keys must be mutually comparable.
        when (kind) {
            27 -> this.target = LinkedHashMap<Any, Any>()
            else -> this.target = TreeMap<Any, Any>()
        }
    }

    constructor(o0: Any?, kind: Int) {
        this.kind = kind
        this.target = o0
    }

    constructor(application: Application) {
        this.kind = 4
        // Fetches the note DAO from the database singleton for this application.
        this.target = AppDatabase.getInstance(application).noteDao()
    }

    companion object {
        @JvmStatic
        fun ofCollectionInfo(
            rowCount: Int,
            columnCount: Int,
            selectionMode: Int
        ): MultiTypeHolder {
            // The CollectionInfo is built as non-hierarchical and stored with kind 13.
            return MultiTypeHolder(
                AccessibilityNodeInfo.CollectionInfo.obtain(
                    rowCount,
                    columnCount,
                    false,
                    selectionMode
                ), 13
            )
        }
    }

    override fun onMenuItemSelected(
        menu: MenuBuilder,
        menuItem: MenuItem
    ): Boolean {
        // Returning false reports the item as not handled here.
        return false
    }

    override fun onMenuModeChange(
        menu: MenuBuilder
    ): Unit {
    }

    @Throws(IOException::class)
    fun read(count: Int, byteArray: ByteArray): Int {
        // read loops because one InputStream.read may return fewer bytes than asked: with count 10
        // and reads of 6 then 4 it returns 10, and if the stream ends after 6 it returns 6.
        var total = 0
        var lastRead = 0
        while (total < count) {
            lastRead = (target as InputStream).read(byteArray, total, count - total)
            if (lastRead == -1) {
                break
            }
            total += lastRead
        }
        // EOFException is thrown only when the stream ended before any byte arrived; a count of 0
        // skips the loop and returns 0.
        if (total == 0 && lastRead == -1) {
            throw java.io.EOFException()
        }
        return total
    }

    @Throws(IOException::class)
    fun readUnsignedByte(): Short {
        val value = (target as InputStream).read()
        if (value == -1) {
            throw java.io.EOFException()
        }
        // The unsigned byte value 0 to 255 always fits in a non-negative Short.
        return value.toShort()
    }

    @Throws(IOException::class)
    fun readUnsignedShort(): Int {
        // Big-endian: the left call runs first and becomes the high byte, so bytes 0x01 then 0x02
        // give 258.
        return ((readUnsignedByte().toInt() shl 8) or readUnsignedByte().toInt())
    }

    @Throws(IOException::class)
    fun skip(j: Long): Long {
        if (j < 0) {
            return 0
        }
        var remaining = j
        while (remaining > 0) {
            val stream = target as InputStream
            // When skip makes no progress, reading one byte tells end of stream apart from a
            // stalled skip; the result may be less than j if the stream ends.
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

    override fun onActivityResult(obj: Boolean?): Unit {
        when (kind) {
            20 -> {
                // A null result makes this cast throw.
                val granted: Boolean = obj as Boolean
                val uploadMarksheetActivity: UploadMarksheetActivity =
                    target as UploadMarksheetActivity
                if (granted) {
                    val requestCode: Int = UploadMarksheetActivity.NO_REQUEST
                    uploadMarksheetActivity.openCamera()
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        uploadMarksheetActivity,
                        "android.permission.CAMERA"
                    )
                ) {
                    CommonDialogs.showCameraPermissionDialog(uploadMarksheetActivity).show()
                } else {
                    Toast.makeText(
                        uploadMarksheetActivity,
                        uploadMarksheetActivity.getString(R.string.camera_permission_pref_message),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }
            else -> {
                // Every kind other than 20 expects target to be a QuestionAnswerFragment.
                val granted: Boolean = obj as Boolean
                val questionAnswerFragment: QuestionAnswerFragment =
                    target as QuestionAnswerFragment
                if (granted) {
                    questionAnswerFragment.launchCamera()
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        questionAnswerFragment.requireActivity(),
                        "android.permission.CAMERA"
                    )
                ) {
                    CommonDialogs.showCameraPermissionDialog(questionAnswerFragment.requireContext()).show()
                } else {
                    Toast.makeText(
                        questionAnswerFragment.requireContext(),
                        questionAnswerFragment.getString(R.string.camera_permission_pref_message),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }
        }
    }

    override fun onRefresh(): Unit {
        // The analytics event is logged before MyDownloadActivity is started from the fragment's
        // activity.
        val dashboardFragment: HomeFragment =
            target as HomeFragment
        val intent: Intent = Intent(dashboardFragment.activity, MyDownloadActivity::class.java)
        MyApplication.logFirebaseEvent("dialog_no_internet_my_download_clicked")
        dashboardFragment.startActivity(intent)
    }
}
