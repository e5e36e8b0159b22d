/*
 * Runs one of thirty actions chosen by the integer kind fixed at construction. Target and payload
 * are cast to whatever types that branch needs, so a mismatched triple fails with
 * ClassCastException only when run executes. Branches hand results and errors to callbacks, show a
 * PDF download error dialog, complete Tasks, start or fail media downloads, advance a task queue,
 * swap a video surface and deliver batched responses. Every kind outside 0 to 28 reaches the mini
 * video player branch.
 */
package app.dispatch3

import app.transport.cct.CampaignDialogListener
import app.ui2.ActionHost
import app.database.queries.CallbackHolder
import app.database.queries.TaggedHolder
import events.DashboardClickListener
import player.ClassFragment
import results.ResultCallback
import results.NodeEnum
import results.ActivityNavigator
import errors.AudioPreparedListener
import errors.AudioSheetClickListener
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.util.Log
import android.util.Pair
import android.view.Surface
import android.widget.Toast
import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.customView.video_player.MiniVideoPlayer
import dorvalio.technologies.doubtbuzzter2.manager.DownloadLauncher
import dorvalio.technologies.doubtbuzzter2.model.DownloadStatus
import com.amplitude.android.sessionreplay.SessionReplay
import com.amplitude.android.sessionreplay.config.SessionReplayConfig
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.metrics.AppStartTrace
import com.rajat.pdfviewer.PdfViewerActivity
import activity.BackDispatcher
import activity.ContactBottomSheet
import listeners.FilterAdapter
import dialogs.DialogDismissListener2
import services.AnalyticsModule
import services.ActivityDelayedTask
import download.AudioErrorListener
import download.DownloadTask
import download.DownloadTracker
import download.UnsupportedLiveContentException
import concurrency.TaskQueue
import java.io.FileNotFoundException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import settings.ImagePickerClickListener
import kotlin.jvm.internal.Ref
import media.AudioConstants
import playback.EventForwarder
import playback.OnErrorResponseListener
import graph.BatchCallback
import graph.GraphResponse
import graph.RequestBatch
import graph.ResponseCallback
import responses.OnSubmitResponseListener
import metrics.ClickListenerAdapter
import metrics.ChapterListHolder
import metrics.ApiResponseListener
import video.VideoSurfaceOwner

/**
 * target is mostly the receiver and payload the argument, but some kinds swap the roles, as 17 and
 * 18 do for the same queue action.
 */
class DispatchRunnable(private val kind: Int, private val target: Any, private val payload: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val responseListener = target as ResultCallback
                // The !! makes a null payload throw NullPointerException instead of reaching
                // onError.
                responseListener.onError(payload!!)
            }
            1 -> {
                val contactDialog = target as ContactBottomSheet
                contactDialog.addObserverForBackInvoker(payload as BackDispatcher)
            }
            2 -> {
                val container = target as ActionHost
                val nodeEnum = payload as NodeEnum
                container.callback().onResult(nodeEnum)
            }
            3 -> {
                val container = target as ActionHost
                val errorType = payload as Ref.ObjectRef<Any>
                // onError gets the value the ObjectRef holds when run executes, which may differ
                // from the value held when this runnable was built, and may be null.
                container.callback().onError(errorType.element)
            }
            4 -> {
                val container = target as ActionHost
                val error  = payload as AudioPreparedListener
                container.callback().onError(error)
            }
            5 -> {
                val pdfViewerActivity = target as PdfViewerActivity
                PdfViewerActivity.a1(pdfViewerActivity, false)
                val strings = com.bumptech.glide.c_2.g(pdfViewerActivity)
                val t  = payload as Throwable
                // The first match wins: exception types are checked before message text, and the
                // message tests are case-sensitive substring checks that all fail on a null
                // message. Example: an IOException with the message "Incomplete download: 40 of
                // 100 bytes" fails the first five tests and gets the incomplete-download text.
                val message = when {
                    t is UnknownHostException -> strings.noConnectionMessage
                    t is SocketTimeoutException -> "Network timeout! Please check your connection."
                    t is FileNotFoundException -> "File not found on the server."
                    t.message?.contains("Invalid content type received", ignoreCase = false) == true -> "The server returned a non-PDF file. Please check the URL."
                    t.message?.contains("Downloaded file is not a valid PDF", ignoreCase = false) == true -> "The file appears to be corrupted or is not a valid PDF."
                    t.message?.contains("Incomplete download", ignoreCase = false) == true -> "The download was incomplete. Please check your internet connection and try again."
                    t.message?.contains("Failed to download after", ignoreCase = false) == true -> "Failed to download the PDF after multiple attempts. Please check your internet connection."
                    else -> "An unexpected error occurred: ${t.localizedMessage}"
                }
                // Retry appears for the two network errors and for messages containing "Failed to
                // download" or "Incomplete download", so the example above offers it, while
                // file-not-found, content-type and invalid-PDF errors show only Cancel.
                val showRetry = t is UnknownHostException || t is SocketTimeoutException || t.message?.contains("Failed to download", ignoreCase = false) == true || t.message?.contains("Incomplete download", ignoreCase = false) == true
                val builder = AlertDialog.Builder(pdfViewerActivity)
                builder.setTitle(com.bumptech.glide.c_2.g(pdfViewerActivity).errorTitle).setMessage(message)
                // The cancel button has a null listener, so pressing it only dismisses the dialog.
                if (showRetry) builder.setPositiveButton(pdfViewerActivity.pdf_viewer_retry, FilterAdapter(pdfViewerActivity, 2))
                builder.setNegativeButton(pdfViewerActivity.pdf_viewer_cancel, null).show()

            }
            6->{
                val pdfViewerActivity = target as PdfViewerActivity
                PdfViewerActivity.a1(pdfViewerActivity, false)
                pdfViewerActivity.M = payload as String?
                if (pdfViewerActivity.I == null) {
                    pdfViewerActivity.N = true
                } else pdfViewerActivity.f1(true)
            }
            7 ->{
                val dialogListener = target as DialogDismissListener2
                val error = payload as AudioSheetClickListener
                dialogListener.callback.onError(error)
            }
            8 ->{
                val dialogListener = target as DialogDismissListener2
                val navigator = payload as ActivityNavigator?
                dialogListener.callback.onResult(navigator)
            }
            9 ->{
                val module = target as AnalyticsModule
                val intent = payload as Intent
                module.handleIntent(intent)
            }
            10 ->{
                val taskCompletionSource = payload as TaskCompletionSource<String?>
                val firebaseMessaging = target as FirebaseMessaging
                // Any Exception from the call fails the Task instead of escaping run, so code
                // waiting on the Task sees the error; kind 11 does the same with runTask.
                try {
                    taskCompletionSource.setResult(firebaseMessaging.a())
                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                }
            }
            11 ->{
                val taskCompletionSource = payload as TaskCompletionSource<Void?>
                val delayedTask = target as ActivityDelayedTask

                try {
                    taskCompletionSource.setResult(delayedTask.runTask())

                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                }
            }
            12 ->{
                val downloadSession = target as AudioErrorListener
                val downloadLauncher = payload as DownloadLauncher
                // Here the session is the target and the launcher the payload, whereas kind 13
                // reads the launcher from the session.
                downloadLauncher.startDownload(downloadSession)
            }
            13 ->{
                val session = target as AudioErrorListener
                val originalDownloadRequest = session.launcher
                val exception = payload as IOException
                // The live-content subclass gets its own message resource, and every other
                // IOException gets the other one.
                val strResId = if (exception is UnsupportedLiveContentException) 2132018037 else 2132018039
                Toast.makeText(originalDownloadRequest.downloadState.context as Context, strResId, Toast.LENGTH_LONG).show()
                // The failure is also recorded under the media item's id, as the status enum's
                // name, and not only shown in the toast.
                MyApplication.instance.mediaViewModel.updateDownloadStatus(originalDownloadRequest.mediaItem.id, DownloadStatus.DOWNLOAD_FAILED.name)
                val logMessage = if (exception is UnsupportedLiveContentException) "Downloading live content unsupported" else "Failed to start download."
                // The exception is logged under tag "f", so its stack trace reaches logcat.
                Log.e("f", logMessage, exception)
            }
            14 ->{
                val manager = (target as DownloadTask).state.items
                DownloadTracker.onItemsReady(payload as DownloadTracker, manager)
            }
            15 ->{
                val consumer = target as media.AudioErrorListener
                // The payload is passed uncast, so any value, null included, reaches accept.
                consumer.accept(payload)
            }
            16 ->{
                val client = target as CampaignDialogListener
                val success = payload as OnSubmitResponseListener
                client.handleResponse(success)
            }
            17 ->{
                val runnable = payload as Runnable
                val releasable = target as TaskQueue
                // runNext sits in finally so the queue advances even when the runnable throws;
                // without it, every later task would wait forever. The exception still propagates
                // after runNext returns.
                try {
                    runnable.run()
                } finally {
                    releasable.runNext()
                }
            }
            18 ->{
                val runnable = target as Runnable
                val queue = payload as TaskQueue
                try {
                    runnable.run()
                } finally {
                    queue.runNext()
                }
            }
            19 ->{
                val provider = target as ImagePickerClickListener
                // Preferences are created only when none exist and a context is given. A null
                // context leaves them null for a later run, and an existing instance is kept.
                val context = payload as Context?
                if (provider.preferences == null && context != null) {
                    provider.preferences = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE)
                }
            }
            20 ->{
                val replay = target as SessionReplay
                val config = payload as SessionReplayConfig
                SessionReplay.g(replay, config)
            }
            21 ->{
                val replay = target as SessionReplay
                val events = payload as List<Map<String, Any>>
                SessionReplay.a(replay, events)
            }
            22 ->{
                val trace = target as AppStartTrace
                val holder = payload as ClickListenerAdapter
                // The holder must build a ChapterListHolder or the cast throws. The result is
                // passed, together with the FOREGROUND_BACKGROUND state, to c on the trace's b
                // field.
                val metrics = holder.build() as ChapterListHolder
                val applicationProcessState = ApiResponseListener.FOREGROUND_BACKGROUND
                trace.b.c(metrics, applicationProcessState)
            }
            23 ->{
                val provider = target as CallbackHolder
                val callback = payload as DashboardClickListener
                // The forwarder is reached through the provider's owner rather than being passed
                // in directly.
                val advanced  = provider.owner as EventForwarder
                advanced.listener.onUpdate(callback)
            }
            24 ->{
                val manager = target as TaggedHolder
                val callback = payload as DashboardClickListener
                AudioConstants.value
                // Kinds 24 to 26 share one shape: the holder's secondary is cast to
                // OnErrorResponseListener and receives an update, an exception or a message.
                val advanced = manager.secondary as OnErrorResponseListener
                advanced.onUpdate(callback)
            }
            25 ->{
                val manager = target as TaggedHolder
                val exception = payload as Exception
                AudioConstants.value
                val advanced = manager.secondary as OnErrorResponseListener
                advanced.onError(exception)
            }
            26 ->{
                val manager = target as TaggedHolder
                val callback = payload as String
                AudioConstants.value
                val advanced = manager.secondary as OnErrorResponseListener
                advanced.onMessage(callback)
            }
            27 ->{
                val surface = target as VideoSurfaceOwner
                // The old texture and surface are captured before the fields are replaced, so they
                // can be released afterwards.
                val surfaceTexture = surface.surfaceTexture
                val surface1 = surface.surface
                val texture = payload as SurfaceTexture

                val surface2 = Surface(texture)
                surface.surfaceTexture = texture
                surface.surface = surface2
                // Every listener's output moves to the new surface before the old pair is
                // released, so none is left drawing to a released surface. The
                // CopyOnWriteArrayList loop walks a snapshot, so concurrent listener changes do
                // not disturb it.
                for ( c in surface.listeners as CopyOnWriteArrayList<ClassFragment>) {
                    c.output.setSurface(surface2)
                }
                // Safe calls skip release on the first attach, when no earlier texture or surface
                // exists.
                surfaceTexture?.release()
                surface1?.release()

            }
            28 ->{
                val callbackList = target as ArrayList<Pair<*,*>>
                val f = payload as RequestBatch
                val n = callbackList.size
                // Per-request callbacks run first, in list order, each with its paired response,
                // and the batch's own callbacks run only afterwards. An empty list still runs the
                // batch callbacks.
                for (i in 0 until n) {
                    val pari = callbackList[i]
                    val callback = pari.first as ResponseCallback
                    val response = pari.second as GraphResponse
                    callback.onResponse(response)
                }
                for (entry in f.callbacks as ArrayList<BatchCallback>) {
                    entry.action.run()
                }
            }
            else->{
                // Reached for every kind not listed above, including negative values and values
                // over 28.
                val callback = target as MiniVideoPlayer
                val context = payload as Context

                MiniVideoPlayer.updateScreenRatio(callback, context)
            }
        }
    }
}
