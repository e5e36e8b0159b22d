package app.billing

import android.media.AudioTrack
import android.os.Handler
import android.view.View
import androidx.work.impl.WorkDatabase
import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.activity.DeferredActionRunnable
import dorvalio.technologies.doubtbuzzter2.customView.AudioControlCallback
import dorvalio.technologies.doubtbuzzter2.customView.ShowTooltipRunnable
import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper
import dorvalio.technologies.doubtbuzzter2.model.MyTooltipDto
import dorvalio.technologies.doubtbuzzter2.model.TooltipType
import audio.AudioTimestampMonitor
import audio.AudioTrackReleaser
import callback.ScheduleCallback
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import config.WorkConfiguration
import delivery.HttpEventBackend
import download.DownloadProgressListener
import download.DownloadTask
import eventstore.EventStore
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.atomic.AtomicMarkableReference
import metadata.CacheStoreHolder
import org.json.JSONObject
import persistence.PersistEventAction
import playback.PlaybackTracker
import prediction.ModelRunner
import safety.CrashSafety
import scheduler.EventScheduler
import scheduling.SchedulerDispatcher
import scheduling.WorkScheduler
import sdk.SdkContext
import storage.CacheStore
import suggestions.ButtonClickTracker
import suggestions.PredictionHistory
import suggestions.ViewFeatures
import app.task.MessageTask
import tooltip.ComponentContainer
import transport.TransportEvent
import transport.TransportTarget
import webview.client.StringChecks
import workspec.WorkKey

/**
 * One Runnable whose behaviour is chosen by kind. The four slots are reread with different types
 * in each branch, so a kind paired with the wrong slot values fails its first cast. Any kind
 * outside 0 to 7 takes the transport branch.
 */
class BackgroundTask : Runnable {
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
            0 -> {
                val billingManager = first as BillingManager
                val completionHandler = second as Runnable
                val productType = third as ImagePickerClickListener
                val skuIds = fourth as ArrayList<String>
                // The whole query is skipped once BillingManager is flagged as crashing, and
                // completionHandler is then never handed on.
                if (CrashSafety.isObjectCrashing(BillingManager::class.java)) {
                    return
                }
                try {
                    val skuDetailsResponseListenerClass = billingManager.skuDetailsResponseListenerClass
                    // The listener interface exists here only as a Class object, so a dynamic
                    // proxy is built to implement it.
                    val skuDetailsResponseListenerProxy: Any = Proxy.newProxyInstance(
                        skuDetailsResponseListenerClass.classLoader,
                        arrayOf<Class<*>>(skuDetailsResponseListenerClass),
                        ListenerProxy(billingManager, completionHandler, 0)
                    )
                    val skuDetailsParams: Any? = billingManager.skuDetailsParamsBuilder.build(productType, skuIds)
                    val billingClientClass = billingManager.billingClientClass
                    val querySkuDetailsAsyncMethod = billingManager.querySkuDetailsAsyncMethod
                    // A flagged manager or a failing getter gives a null receiver. The query is
                    // still attempted with that null rather than aborted.
                    val billingClient: Any? = if (!CrashSafety.isObjectCrashing(billingManager)) {
                        try {
                            billingManager.billingClient
                        } catch (t: Throwable) {
                            CrashSafety.handleThrowable(t, billingManager)
                            null
                        }
                    } else {
                        null
                    }
                    ReflectionUtils.invokeMethod(
                        billingClientClass,
                        billingClient,
                        querySkuDetailsAsyncMethod,
                        skuDetailsParams,
                        skuDetailsResponseListenerProxy
                    )
                } catch (t: Throwable) {
                    CrashSafety.handleThrowable(t, BillingManager::class.java)
                }
            }

            1 -> {
                val analyticsFragment = first as AnalyticsFragment
                val completionHandler = second as Runnable
                val productType = third as ImagePickerClickListener
                val productIds = fourth as ArrayList<String>
                if (CrashSafety.isObjectCrashing(AnalyticsFragment::class.java)) {
                    return
                }
                try {
                    val productDetailsResponseListenerClass = analyticsFragment.productDetailsResponseListenerClass
                    val productDetailsResponseListenerProxy: Any = Proxy.newProxyInstance(
                        productDetailsResponseListenerClass.classLoader,
                        arrayOf<Class<*>>(productDetailsResponseListenerClass),
                        ListenerProxy(analyticsFragment, arrayOf<Any>(completionHandler), 1)
                    )
                    val productDetailsParams: Any? = analyticsFragment.buildProductDetailsParams(productType, productIds)
                    // Null params skip the query, so the completion handler is not passed on from
                    // this branch.
                    if (productDetailsParams != null) {
                        val billingClientClass = analyticsFragment.billingClientClass
                        val queryProductDetailsAsyncMethod = analyticsFragment.queryProductDetailsAsyncMethod
                        val billingClient: Any? = if (!CrashSafety.isObjectCrashing(analyticsFragment)) {
                            try {
                                analyticsFragment.billingClient
                            } catch (t: Throwable) {
                                CrashSafety.handleThrowable(t, analyticsFragment)
                                null
                            }
                        } else {
                            null
                        }
                        ReflectionUtils.invokeMethod(
                            billingClientClass,
                            billingClient,
                            queryProductDetailsAsyncMethod,
                            productDetailsParams,
                            productDetailsResponseListenerProxy
                        )
                    }
                } catch (t: Throwable) {
                    CrashSafety.handleThrowable(t, AnalyticsFragment::class.java)
                }
            }

            2 -> {
                val viewData = first as JSONObject
                val buttonText = second as String
                val tracker = third as ButtonClickTracker
                val pathId = fourth as String
                if (CrashSafety.isObjectCrashing(ButtonClickTracker::class.java)) {
                    return
                }
                try {
                    // The inner catch absorbs ordinary exceptions from prediction. Only Errors
                    // reach the outer handler.
                    try {
                        val appName = StringChecks.getAppName(SdkContext.getApplicationContext()).lowercase(Locale.getDefault())
                        val denseFeatures = ViewFeatures.getDenseFeatures(appName, viewData)
                        val textFeature = ViewFeatures.getTextFeature(buttonText, tracker.screenName, appName)
                        if (denseFeatures != null) {
                            val predictions = ModelRunner.predict(2, arrayOf(denseFeatures), arrayOf(textFeature))
                            if (predictions != null) {
                                val predictedLabel = predictions[0]
                                // Every label is recorded in the history, including "other". Only
                                // the remaining labels go on to processing.
                                PredictionHistory.addPrediction(pathId, predictedLabel)
                                if (predictedLabel != "other") {
                                    ViewFeatures.processPrediction(predictedLabel, buttonText, denseFeatures)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // a failed prediction is silently skipped
                    }
                } catch (t: Throwable) {
                    CrashSafety.handleThrowable(t, ButtonClickTracker::class.java)
                }
            }

            3 -> {
                val schedulers = first as List<WorkScheduler>
                // The work spec is cancelled on every scheduler before rescheduling, so no
                // scheduler keeps a stale entry for it. An empty list still reaches schedule.
                for (scheduler in schedulers) {
                    scheduler.cancel((second as WorkKey).workSpecId)
                }
                SchedulerDispatcher.schedule(third as WorkConfiguration, fourth as WorkDatabase, schedulers)
            }

            4 -> {
                val downloadUrl = second as String
                val file = third as File
                val listener = fourth as DownloadProgressListener
                var urlConnection: HttpURLConnection? = null
                try {
                    urlConnection = FirebasePerfUrlConnection.instrument(URL(downloadUrl).openConnection()) as HttpURLConnection
                    urlConnection.connect()

                    // HttpURLConnection gives -1 when the length is unknown or larger than
                    // Int.MAX_VALUE, which selects the indeterminate path below.
                    val fileLength = urlConnection.contentLength

                    val input: InputStream = BufferedInputStream(urlConnection.inputStream)
                    val output: OutputStream = FileOutputStream(file)

                    val data = ByteArray(8192)
                    var total = 0L
                    var count: Int
                    while (input.read(data).also { count = it } != -1) {
                        total += count
                        output.write(data, 0, count)

                        if (fileLength > 0) {
                            // total is a Long, so total * 100 cannot overflow. For example, 4096
                            // of 8192 bytes gives 50.
                            listener.progress = (total * 100 / fileLength).toInt()
                            DownloadTask.notifyProgress(listener, listener.progress)
                        } else {
                            // Without a length the percentage is -1, and the callback gets whole
                            // kilobytes instead. For example, 3072 bytes gives 3.
                            listener.progress = -1 // Indeterminate
                            DownloadTask.notifyProgress(listener, (total / 1024).toInt()) // Show progress in KB
                        }
                    }

                    output.close()
                    input.close()
                    listener.isDownloading = false
                    DownloadTask.notifyComplete(listener, file)
                } catch (e: Exception) {
                    // On failure the partial file is removed, and each callback is notified on its
                    // activity's UI thread. The list is then cleared so no callback fires twice.
                    listener.isDownloading = false
                    if (file.exists()) {
                        file.delete()
                    }
                    for (context in listener.callbacks) {
                        context.activity.runOnUiThread(DeferredActionRunnable(context, 14))
                    }
                    listener.callbacks.clear()
                } finally {
                    urlConnection?.disconnect()
                }
            }

            5 -> {
                val holder = first as CacheStoreHolder
                @Suppress("UNCHECKED_CAST")
                val userId = (holder.userId as AtomicMarkableReference<String>).reference
                val context = second as String
                val targetp = holder.store as CacheStore
                // A null user id is not written. Empty keys or entries also skip their writes.
                if (userId != null) {
                    @Suppress("UNCHECKED_CAST")
                    targetp.writeUserId(context, (holder.userId as AtomicMarkableReference<String>).reference)
                }
                val targetam = third as Map<*, *>
                if (targetam.isNotEmpty()) {
                    targetp.writeKeys(context, targetam, false)
                }
                val entries = fourth as List<*>
                if (entries.isNotEmpty()) {
                    targetp.writeList(context, entries)
                }
            }

            6 -> {
                val t = first as AudioTrack
                val playerTrack = second as PlaybackTracker?
                val mainHandler = third as Handler
                val player = fourth as AudioTimestampMonitor
                // The finally block runs even if flush or release throws, so the playback notice
                // and the pending-count decrement always happen.
                try {
                    t.flush()
                    t.release()
                } finally {
                    if (playerTrack != null) {
                        // Posting to a looper whose thread has ended would never run, so the
                        // notice is sent only while that thread is alive.
                        if (mainHandler.looper.thread.isAlive) {
                            mainHandler.post(MessageTask(14, playerTrack, player))
                        }
                    }

                    // The count is shared by all pending releases and is changed only under
                    // releaseLock. The last release shuts the executor down and clears the
                    // reference.
                    synchronized(AudioTrackReleaser.releaseLock) {
                        if (--AudioTrackReleaser.pendingReleaseCount == 0) {
                            AudioTrackReleaser.releaseExecutor.shutdown()
                            AudioTrackReleaser.releaseExecutor = null
                        }
                    }
                }
            }

            7 -> {
                val helper = first as TooltipHelper
                val mContext = second as View
                val container = ComponentContainer(mContext, fourth as AudioControlCallback)
                // The container is stored on the helper before the show is posted to the view.
                helper.tooltip = container
                val obj = mContext
                obj.post(ShowTooltipRunnable(container, mContext, third as MyTooltipDto))
                // The switch reads the helper's own dto, not the one passed in third.
                val dto = helper.tooltipDto as MyTooltipDto
                when (dto.tooltipType) {
                    TooltipType.CLICK_HERE -> {
                        MyApplication.instance.tooltipEvents.primaryTooltip.update(helper.currentState())
                        helper.markShown(helper.host as androidx.fragment.app.I_2, TooltipType.CLICK_HERE)
                    }
                    // Both OPTION paths mark OPTION as shown. optionSelected only picks which
                    // event stream is updated.
                    TooltipType.OPTION -> {
                        if (helper.optionSelected) {
                            MyApplication.instance.tooltipEvents.secondaryTooltip.update(helper.currentState())
                            helper.markShown(helper.host as androidx.fragment.app.I_2, TooltipType.OPTION)
                        } else {
                            MyApplication.instance.tooltipEvents.primaryTooltip.update(helper.currentState())
                            helper.markShown(helper.host as androidx.fragment.app.I_2, TooltipType.OPTION)
                        }
                    }
                    // UPLOAD and REVIEW update their streams without calling markShown.
                    TooltipType.UPLOAD -> {
                        MyApplication.instance.tooltipEvents.uploadTooltip.update(helper.currentState())
                    }
                    TooltipType.REVIEW -> {
                        MyApplication.instance.tooltipEvents.reviewTooltip.update(helper.currentState())
                    }
                    TooltipType.SUBMIT -> {
                        MyApplication.instance.tooltipEvents.submitTooltip.update(helper.currentState())
                        helper.markShown(helper.host as androidx.fragment.app.I_2, TooltipType.SUBMIT)
                    }
                    else -> {}
                }
                (helper.handler as Handler).removeCallbacksAndMessages(null)
            }

            else -> {
                val target = second as TransportTarget
                val callback = third as ScheduleCallback
                val event = fourth as TransportEvent
                val scheduler = first as EventScheduler
                val logger = EventScheduler.logger
                try {
                    val backend = scheduler.backendRegistry.get(target.backendName)
                    // A missing backend is reported to the callback as an IllegalArgumentException
                    // instead of being thrown.
                    if (backend == null) {
                        val str = "Transport backend '${target.backendName}' is not registered"
                        logger.warning(str)
                        callback.onSchedule(IllegalArgumentException(str))
                    } else {
                        // The decorated event is persisted inside the store's critical section.
                        // Success is reported with null only after that section returns.
                        val decoratedEvent = (backend as HttpEventBackend).decorate(event)
                        (scheduler.guard as EventStore).runCriticalSection(
                            PersistEventAction(scheduler, target, decoratedEvent, 13)
                        )
                        callback.onSchedule(null)
                    }
                } catch (e: Exception) {
                    // Any exception from lookup, decoration or persisting is logged and passed to
                    // the callback.
                    logger.warning("Error scheduling event ${e.message}")
                    callback.onSchedule(e)
                }
            }
        }
    }
}
