/*
 * Runs one of two jobs picked by kind. Kind 4 streams a URL into a file and reports progress,
 * completion or failure through DownloadTask and the listener's callbacks. Kind 7 builds a tooltip
 * container, queues it on a view for display, and pushes the helper's current state into the
 * tooltip view model field that matches the tooltip type. The four untyped slots are given their
 * meaning only inside each branch, so callers must fill them in the order that branch reads them.
 */
package app.billing

import android.os.Handler
import android.view.View
import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.activity.DeferredActionRunnable
import dorvalio.technologies.doubtbuzzter2.customView.AudioControlCallback
import dorvalio.technologies.doubtbuzzter2.customView.ShowTooltipRunnable
import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper
import dorvalio.technologies.doubtbuzzter2.model.MyTooltipDto
import dorvalio.technologies.doubtbuzzter2.model.TooltipType
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import download.DownloadProgressListener
import download.DownloadTask
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import tooltip.ComponentContainer

/**
 * One Runnable whose behaviour is chosen by kind. The four slots are reread with different types
 * in each branch, so a kind paired with the wrong slot values fails its first cast. Any kind
 * without its own branch below does nothing.
 */
class BackgroundTask : Runnable {
    /**
     * Kind 4 reads second, third and fourth as URL, target file and listener and ignores first;
     * kind 7 reads first to fourth as helper, view, DTO and audio callback.
     */
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    override fun run() {
        when (kind) {
            4 -> {
                val downloadUrl = second as String
                val file = third as File
                val listener = fourth as DownloadProgressListener
                var urlConnection: HttpURLConnection? = null
                var input: InputStream? = null
                var output: OutputStream? = null
                try {
                    // Firebase Performance wraps the connection so the request is traced. A
                    // non-HTTP URL fails the cast here, and the catch block below handles that
                    // like any other download failure.
                    urlConnection = FirebasePerfUrlConnection.instrument(URL(downloadUrl).openConnection()) as HttpURLConnection
                    urlConnection.connect()

                    // This is -1 when the server sends no Content-Length, which routes every chunk
                    // to the indeterminate branch.
                    val fileLength = urlConnection.contentLength

                    input = BufferedInputStream(urlConnection.inputStream)
                    output = FileOutputStream(file)

                    // A read may fill less than the 8 KiB buffer, so count bounds each write.
                    val data = ByteArray(8192)
                    var total = 0L
                    var count: Int
                    while (input.read(data).also { count = it } != -1) {
                        total += count
                        output.write(data, 0, count)

                        if (fileLength > 0) {
                            // total is a Long, so the product cannot overflow before the division.
                            // For example, 3,000,000 of 4,000,000 bytes gives 300,000,000 /
                            // 4,000,000 = 75.
                            listener.progress = (total * 100 / fileLength).toInt()
                            DownloadTask.notifyProgress(listener, listener.progress)
                        } else {
                            listener.progress = -1 // Indeterminate
                            // With an unknown length, the value reported is whole kilobytes so
                            // far. For example, 5,120 bytes gives 5.
                            DownloadTask.notifyProgress(listener, (total / 1024).toInt()) // Show progress in KB
                        }
                    }

                    // Both streams are closed before completion is reported, so the file is fully
                    // written when listeners receive it.
                    output.close()
                    input.close()
                    listener.isDownloading = false
                    DownloadTask.notifyComplete(listener, file)
                } catch (e: Exception) {
                    // Any failure (connection, cast or I/O) deletes the partial file so no
                    // truncated copy is left behind. Each registered callback is then sent to its
                    // own activity's UI thread.
                    listener.isDownloading = false
                    runCatching { output?.close() }
                    runCatching { input?.close() }
                    if (file.exists()) {
                        file.delete()
                    }
                    for (context in listener.callbacks) {
                        context.activity.runOnUiThread(DeferredActionRunnable(context, 14))
                    }
                    // The list is cleared after dispatch, so no callback receives this failure
                    // twice.
                    listener.callbacks.clear()
                } finally {
                    // This runs on both success and failure. The connection is still null if URL
                    // parsing, opening or the cast threw.
                    urlConnection?.disconnect()
                }
            }

            7 -> {
                val helper = first as TooltipHelper
                val mContext = second as View
                val container = ComponentContainer(mContext, fourth as AudioControlCallback)
                // The container is stored on the helper before the tooltip is posted.
                helper.tooltip = container
                val obj = mContext
                // post only queues the display on the view's thread and does not wait for it, so
                // the state updates below are not ordered after the tooltip appears.
                obj.post(ShowTooltipRunnable(container, mContext, third as MyTooltipDto))
                // The type is read from the helper's own DTO, not from the DTO in the third slot.
                val dto = helper.tooltipDto as MyTooltipDto
                when (dto.tooltipType) {
                    TooltipType.CLICK_HERE -> {
                        MyApplication.instance.tooltipViewModel.clickHereTooltip.setValue(helper.currentState())
                        helper.markShown(helper.host as androidx.fragment.app.Fragment, TooltipType.CLICK_HERE)
                    }
                    TooltipType.OPTION -> {
                        // Both paths mark the tooltip shown as OPTION; optionSelected only chooses
                        // which view model field receives the state.
                        if (helper.optionSelected) {
                            MyApplication.instance.tooltipViewModel.optionTooltip.setValue(helper.currentState())
                            helper.markShown(helper.host as androidx.fragment.app.Fragment, TooltipType.OPTION)
                        } else {
                            MyApplication.instance.tooltipViewModel.clickHereTooltip.setValue(helper.currentState())
                            helper.markShown(helper.host as androidx.fragment.app.Fragment, TooltipType.OPTION)
                        }
                    }
                    // UPLOAD and REVIEW publish state but never call markShown.
                    TooltipType.UPLOAD -> {
                        MyApplication.instance.tooltipViewModel.uploadTooltip.setValue(helper.currentState())
                    }
                    TooltipType.REVIEW -> {
                        MyApplication.instance.tooltipViewModel.reviewTooltip.setValue(helper.currentState())
                    }
                    TooltipType.SUBMIT -> {
                        MyApplication.instance.tooltipViewModel.submitTooltip.setValue(helper.currentState())
                        helper.markShown(helper.host as androidx.fragment.app.Fragment, TooltipType.SUBMIT)
                    }
                    else -> {}
                }
                (helper.handler as Handler).removeCallbacksAndMessages(null)
            }
        }
    }
}
