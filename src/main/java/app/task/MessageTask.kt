package app.task

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.lifecycle.b0_2
import androidx.media3.ui.PlayerView
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.activity.DeviceInfoCallback
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebAppInterface
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewNeetWeakTopicSelectionActivity
import dorvalio.technologies.doubtbuzzter2.common.CommonUtils
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.ChapterFragment
import dorvalio.technologies.doubtbuzzter2.helper.AppInfoHelper
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.common.internal.I_2
import com.google.android.material.textfield.TextInputLayout
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicMarkableReference

/**
 * One Runnable for many jobs. kind selects the branch in run, and target and argument must have
 * the types that branch casts to. Any kind above 28 takes the last branch.
 */
class MessageTask(val kind: Int, val target: Any?, val argument: Any?) : Runnable {

    /**
     * Visits the given id and every id dependencyDao.I returns for it, so dependents are cancelled
     * too. States 3 and 4 skip the update, but their dependents are still queued.
     */
    private fun cancelWorkTasks() {
        val id = (argument as UUID).toString()
        val ids = arrayOf(id)
        val workManager = target as I3.t_2
        val workDatabase: WorkDatabase = workManager.c
        val workSpecDao = workDatabase.z()
        val dependencyDao = workDatabase.u()
        val pending = wd.b_2.A(*ids)
        while (!pending.isEmpty()) {
            val workSpecId = wd.d_2.I(pending) as String
            val state = workSpecDao.h(workSpecId)
            if (state != 3 && state != 4) {
                val database: k3.F_2 = workSpecDao.a as WorkDatabase_Impl
                database.b()
                val statement: Pa.c_2 = workSpecDao.d as Q3.h_2
                val sqLiteStatement = statement.a()
                sqLiteStatement.j(1, workSpecId)
                // database.g runs even when the statement throws, and the statement is released in
                // the outer finally.
                try {
                    database.c()
                    try {
                        sqLiteStatement.d()
                        database.s()
                    } finally {
                        database.g()
                    }
                } finally {
                    statement.j(sqLiteStatement)
                }
            }
            pending.addAll(dependencyDao.I(workSpecId))
        }
        val processor = workManager.f
        // The id is added to processor.i and processor.b is called under the same lock on
        // processor.k. Schedulers are told afterwards, outside it.
        val job: I3.H_2? = synchronized(processor.k) {
            H3.x_2.e().a(I3.e_2.l, "Processor cancelling $id")
            processor.i.add(id)
            processor.b(id)
        }
        I3.e_2.e(id, job, 1)
        for (scheduler in workManager.e as List<I3.g_2>) {
            scheduler.c(id)
        }
    }

    private fun deliverMessage() {
        val message = argument as U1.h0_2
        try {
            // Entering the message's monitor waits for any thread that currently holds it before
            // delivery starts.
            synchronized(message) {}
            try {
                message.a.d(message.d, message.e)
            } finally {
                message.b(true)
            }
        } catch (e: U1.m_2) {
            N1.b_2.q("ExoPlayerImplInternal", e, "Unexpected error delivering message on external thread.")
            throw RuntimeException(e)
        }
    }

    private fun removeCallbackEntry() {
        val manager = target as M2.j_2
        val listener = argument
        I_2.h(listener)
        // The map entry, the queue entry and Fb.c_2.c are all cleared under one lock.
        synchronized((manager.e as com.google.firebase.storage.j_2).a) {
            (manager.d as HashMap<Any?, Any?>).remove(listener)
            (manager.c as ConcurrentLinkedQueue<Any?>).remove(listener)
            Fb.c_2.c.a(listener)
        }
    }

    override fun run() {
        when (this.kind) {
            0 -> {
                (this.target as Q9.m_2).c(argument as String, false)
            }
            1 -> {
                val controller = this.target as Q9.q_2
                val userId = this.argument as String
                val metadata: W9.b_2 = controller.g.d
                // The id is truncated with the value 1024 before comparing, so an unchanged value
                // returns without writing or posting. Returning from inside synchronized releases
                // the lock.
                val truncated = S9.e_2.b(1024, userId)
                synchronized(metadata.g as AtomicMarkableReference<*>) {
                    val current = (metadata.g as AtomicMarkableReference<*>).reference as String?
                    if (truncated == current) {
                        return
                    }
                    (metadata.g as AtomicMarkableReference<String?>).set(truncated, true)
                }
                (metadata.c as R9.d_2).b.a(Nc.o1(metadata, 4))
            }
            2 -> {
                cancelWorkTasks()
            }
            3 -> {
                val loginLogger = this.target as R6.u_2
                val bundle = this.argument as Bundle
                // Logs only when O6.a_2.b returns false. Any Throwable goes to O6.a_2.a and does
                // not propagate.
                if (!O6.a_2.b(R6.u_2::class.java)) {
                    try {
                        loginLogger.b.n("fb_mobile_login_heartbeat", bundle)
                    } catch (e: Throwable) {
                        O6.a_2.a(e, R6.u_2::class.java)
                    }
                }
            }
            4 -> {
                val pendingRequest = this.target as W9.b_2
                (pendingRequest.b as S9.h_2).i(pendingRequest.a as String, argument as List<Nothing>)
            }
            5 -> {
                val player = this.target as U1.C_2
                val update = this.argument as U1.I_2
                // The pending count drops by update.b. Everything below runs only when it reaches
                // zero, so earlier updates only record h0 and set i0.
                player.g0 -= update.b
                val pendingOperationAcks = player.g0
                if (update.d) {
                    player.h0 = update.e
                    player.i0 = true
                }
                if (pendingOperationAcks == 0) {
                    val playbackInfo = update.f as U1.e0_2
                    val timeline: K1.U_2 = playbackInfo.a
                    // Going from a non-empty to an empty timeline resets K0 to -1 and L0 to 0.
                    if (!player.J0.a.p() && timeline.p()) {
                        player.K0 = -1
                        player.L0 = 0L
                    }
                    if (!timeline.p()) {
                        val timelines = Arrays.asList(*(timeline as U1.j0_2).h)
                        // Timelines are matched to player.N by index, so the sizes are checked to
                        // be equal first.
                        N1.b_2.k(timelines.size == player.N.size)
                        for (index in timelines.indices) {
                            (player.N.get(index) as U1.B_2).c = timelines[index] as K1.U_2
                        }
                    }
                    // A discontinuity is reported only when an update set i0 and the period id or
                    // position differs from J0.
                    var positionDiscontinuity = true
                    var discontinuityWindowStartPositionUs = -9223372036854775807L
                    if (player.i0) {
                        if (playbackInfo.b == player.J0.b && playbackInfo.d == player.J0.s) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            // With a non-empty timeline and b() false, the window start is
                            // positionUs plus period.e, e.g. 2000000 + 500000 gives 2500000.
                            // Otherwise it is positionUs itself.
                            if (!timeline.p() && !playbackInfo.b.b()) {
                                val periodId: app.transport.cct.C_2 = playbackInfo.b
                                val positionUs = playbackInfo.d
                                val period: K1.S_2 = player.M
                                timeline.g(periodId.a, period)
                                discontinuityWindowStartPositionUs = positionUs + period.e
                            } else {
                                discontinuityWindowStartPositionUs = playbackInfo.d
                            }
                        }
                    } else {
                        discontinuityWindowStartPositionUs = -9223372036854775807L
                        positionDiscontinuity = false
                    }
                    // i0 is cleared so the next batch starts without a pending discontinuity.
                    player.i0 = false
                    player.P0(playbackInfo, 1, positionDiscontinuity, player.h0, discontinuityWindowStartPositionUs, -1, false)
                }
            }
            6 -> {
                deliverMessage()
            }
            7 -> {
                val experiment = this.argument as Ka.n_2
                val abtIntegration = this.target as Ua.a_2

                try {
                    I3.v_2.s("Updating active experiment: " + experiment.toString())
                    val abtTesting = abtIntegration.a
                    val experimentInfo = w9.b_2(
                        experiment.D(),
                        experiment.I(),
                        experiment.G(),
                        Date(experiment.E()),
                        experiment.H(),
                        experiment.F()
                    )
                    abtTesting.d()
                    w9.b_2.d(experimentInfo.c())
                    val experiments = ArrayList<Any?>()
                    val experimentMap = experimentInfo.c()
                    // triggerEvent is removed before the map is added to the list passed to
                    // abtTesting.a.
                    experimentMap.remove("triggerEvent")
                    experiments.add(w9.b_2.a(experimentMap))
                    abtTesting.a(experiments)
                } catch (e: w9.a_2) {
                    Log.e(
                        "FIAM.Headless",
                        "Unable to set experiment as active with ABT, missing analytics?" + "\n" + e.message
                    )
                }
            }
            8 -> {
                val trackChangeEvent = this.argument as TrackChangeEvent
                (this.target as V1.i_2).d.reportTrackChangeEvent(trackChangeEvent)
            }
            9 -> {
                val networkEvent = this.argument as NetworkEvent
                (this.target as V1.i_2).d.reportNetworkEvent(networkEvent)
            }
            10 -> {
                val playbackErrorEvent = this.argument as PlaybackErrorEvent
                (this.target as V1.i_2).d.reportPlaybackErrorEvent(playbackErrorEvent)
            }
            11 -> {
                val playbackMetrics = this.argument as PlaybackMetrics
                (this.target as V1.i_2).d.reportPlaybackMetrics(playbackMetrics)
            }
            12 -> {
                val playbackStateEvent = this.argument as PlaybackStateEvent
                (this.target as V1.i_2).d.reportPlaybackStateEvent(playbackStateEvent)
            }
            13 -> {
                val eventDispatcher = this.target as s4.e_2
                (eventDispatcher.c as W1.m_2).o(argument as String)
            }
            14 -> {
                val format = this.argument as W1.n_2
                val eventDispatcher: s4.e_2 = ((this.target as L7.i_2).b as W1.F_2).f1
                val handler = eventDispatcher.b as Handler?
                if (handler != null) {
                    handler.post(W1.h_2(eventDispatcher, format, 1))
                }
            }
            15 -> {
                val uploader = this.target as X9.c_2
                val countDownLatch = this.argument as CountDownLatch

                try {
                    val transport = uploader.h
                    val priority = n7.d_2.HIGHEST
                    val transportContext = (transport.b as q7.i_2).b(priority)
                    q7.q_2.a().d.a(transportContext, 1)
                } catch (e: Exception) {
                    // failures are ignored; the latch is released either way
                }
                // countDown sits outside the try, so a waiting thread is released even when
                // scheduling throws.
                countDownLatch.countDown()
            }
            16 -> {
                val imagePaths = this.argument as List<String>
                val activity = this.target as WebViewNeetWeakTopicSelectionActivity
                try {
                    val images = ArrayList<Any>()
                    for (path in imagePaths) {
                        activity.readImage(Uri.parse(path))
                        images.add(b0_2(1))
                    }
                    // The guard makes the script do nothing on a page without onImagesSelected. It
                    // is posted as kind 17 so evaluateJavascript runs on the UI thread.
                    val script = "window.onImagesSelected && window.onImagesSelected(" +
                        ObjectMapper().writeValueAsString(images) + ");"
                    activity.runOnUiThread(MessageTask(17, activity, script))
                    Log.d("WebViewByUrlActivity", "Images sent to WebView: " + images.size)
                } catch (e: Exception) {
                    Log.e("WebViewByUrlActivity", "Error converting images", e)
                    CommonUtils.showMessage(3000, activity.rootView, activity.getString(2132019139))
                }
            }
            17 -> {
                (this.target as WebViewNeetWeakTopicSelectionActivity).webView.evaluateJavascript(this.argument as String, null)
            }
            18 -> {
                (this.target as WebAppInterface).activity.webView.evaluateJavascript(this.argument as String, null)
            }
            19 -> {
                val scrollTask = this.target as F3.d_2
                val tab = this.argument as a9.g_2
                val left = tab.e.left
                val fragment = scrollTask.b as ChapterFragment
                // Centres the tab in the scroll view, e.g. left 400, view width 300 and tab width
                // 100 give 400 - 100 = 300.
                val scrollX = left - (fragment.tabScrollView.width - tab.e.width) / 2
                fragment.tabScrollView.smoothScrollTo(scrollX, 0)
            }
            // Every metric falls back on failure: "unknown" for appVersion and 0 for RAM and
            // storage.
            20 -> {
                val deviceInfoActivity: Context = this.target as HomeScreen
                val dataMap = HashMap<String, Any>()
                dataMap["androidVersion"] = Build.VERSION.RELEASE
                var appVersion = "unknown"
                try {
                    val versionName = AppInfoHelper.getPackageInfo(deviceInfoActivity).versionName
                    if (versionName != null) {
                        appVersion = versionName
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dataMap["appVersion"] = appVersion
                dataMap["versionCode"] = AppInfoHelper.getVersionCode(deviceInfoActivity)
                dataMap["deviceModel"] = Build.MODEL
                dataMap["deviceBrand"] = Build.BRAND
                dataMap["deviceManufacturer"] = Build.MANUFACTURER
                
                try {
                    val activityManager = deviceInfoActivity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val memoryInfo = ActivityManager.MemoryInfo()
                    activityManager.getMemoryInfo(memoryInfo)
                    // Whole MiB, e.g. 4294967296 bytes gives 4096.
                    dataMap["totalRAM"] = memoryInfo.totalMem / (1024 * 1024)
                } catch (e: Exception) {
                    e.printStackTrace()
                    dataMap["totalRAM"] = 0L
                }
                
                try {
                    val statFs = android.os.StatFs(android.os.Environment.getDataDirectory().path)
                    val blockSize = statFs.blockSizeLong
                    val totalBlocks = statFs.blockCountLong
                    // Whole GiB, rounded down by integer division, e.g. 68719476736 bytes gives
                    // 64.
                    dataMap["totalStorage"] = (totalBlocks * blockSize) / (1024 * 1024 * 1024)
                } catch (e: Exception) {
                    e.printStackTrace()
                    dataMap["totalStorage"] = 0L
                }
                
                try {
                    val statFs = android.os.StatFs(android.os.Environment.getDataDirectory().path)
                    val blockSize = statFs.blockSizeLong
                    val availableBlocks = statFs.availableBlocksLong
                    dataMap["availableStorage"] = (availableBlocks * blockSize) / (1024 * 1024 * 1024)
                } catch (e: Exception) {
                    e.printStackTrace()
                    dataMap["availableStorage"] = 0L
                }
                
                dataMap["sdkVersion"] = Build.VERSION.SDK_INT
                // The map is handed back on the main thread as kind 21, so argument must be a
                // DeviceInfoCallback.
                android.os.Handler(android.os.Looper.getMainLooper()).post(
                    MessageTask(21, this.argument as DeviceInfoCallback, dataMap)
                )
            }
            21 -> {
                val deviceInfoUpdateRunnable = this.target as DeviceInfoCallback
                val homeScreen = deviceInfoUpdateRunnable.screen as HomeScreen
                val dataMap2 = deviceInfoUpdateRunnable.params as HashMap<String, Any?>
                // Collected values overwrite same-named keys already in params. The time is saved
                // before sending.
                dataMap2.putAll(this.argument as HashMap<String, Any?>)
                MyApplication.saveCurrentTime(deviceInfoUpdateRunnable.context, "lastDeviceInfoTime")
                homeScreen.sendDeviceInfo(dataMap2)
                Log.d("HomeScreen", "getAPIDataByPhoneData: $dataMap2")
            }
            22 -> {
                val controller: Q3.l = (this.target as b2.q_2).c
                val item = this.argument as b2.j_2
                ((controller.b as b2.k_2).b.d.get(item.J) as d2.b_2).c(true)
            }
            23 -> {
                PlayerView.a(this.target as PlayerView, this.argument as Bitmap)
            }
            24 -> {
                val listing = (this.argument as D9.c_2).a
                (this.target as fa.B_2).o(listing)
            }
            25 -> {
                val state = (this.argument as eb.b_2).a
                (this.target as fa.B_2).o(state)
            }
            26 -> {
                val view = this.target as com.google.android.material.datepicker.x_2
                val textInputLayout: TextInputLayout = view.a
                val context = textInputLayout.context
                val invalidFormat = context.getString(2132018660)
                val useFormat = String.format(
                    context.getString(2132018662),
                    (this.argument as String).replace(' ', '\u00a0')
                )
                val example = context.getString(2132018661)
                val date = Date(com.google.android.material.datepicker.B_2.f().timeInMillis)
                textInputLayout.setError(
                    invalidFormat + "\n" + useFormat + "\n" +
                        String.format(example, view.c.format(date).replace(' ', '\u00a0'))
                )
                view.t.getError()
                view.q.a()
            }
            27 -> {
                removeCallbackEntry()
            }
            28 -> {
                val callback = this.target as Y0.j_2
                val exception = this.argument as Exception
                callback.onError(Z0.b_2(exception.message))
            }
            else -> {
                val loader = this.target as d2.b_2
                // q is cleared before e is called with the Uri.
                loader.q = false
                loader.e(this.argument as Uri)
            }
        }
    }
}
