/*
 * Runs work for a WebView screen and a home screen, chaining steps by posting new MessageTask
 * instances. Kind 16 turns image URIs into encoded results and posts kind 17 on the UI thread to
 * hand them to page JavaScript, and kind 18 runs a script through a RealtimeDbListener's activity.
 * Kind 20 gathers device facts, then posts kind 21 to the main looper, which merges them into the
 * callback's params and sends them.
 */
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
import android.os.Handler
import android.util.Log
import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.activity.DeviceInfoCallback
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen
import dorvalio.technologies.doubtbuzzter2.activity.web_view.RealtimeDbListener
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewNeetWeakTopicSelectionActivity
import dorvalio.technologies.doubtbuzzter2.common.AppUtils
import dorvalio.technologies.doubtbuzzter2.helper.AppUtils as AppInfoHelper
import com.fasterxml.jackson.databind.ObjectMapper
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.HashMap
import java.util.UUID

/**
 * One Runnable for many jobs. kind selects the branch in run, and target and argument must have
 * the types that branch casts to. Any other kind does nothing.
 */
class MessageTask(val kind: Int, val target: Any?, val argument: Any?) : Runnable {

    override fun run() {
        when (this.kind) {
            16 -> {
                val imagePaths = this.argument as List<String>
                val activity = this.target as WebViewNeetWeakTopicSelectionActivity
                try {
                    val images = ArrayList<Any>()
                    // compressImageToBase64 runs once per path in list order, so images keeps the
                    // order of imagePaths.
                    for (path in imagePaths) {
                        images.add(activity.compressImageToBase64(Uri.parse(path)))
                    }
                    // The JSON array of results is inlined into a call guarded by the && test, so
                    // nothing happens unless the page defines window.onImagesSelected; two images
                    // give window.onImagesSelected && window.onImagesSelected([a,b]);.
                    val script = "window.onImagesSelected && window.onImagesSelected(" +
                        ObjectMapper().writeValueAsString(images) + ");"
                    // WebView's evaluateJavascript must run on the UI thread, so the script is
                    // handed to kind 17 instead of being run here.
                    activity.runOnUiThread(MessageTask(17, activity, script))
                    Log.d("WebViewByUrlActivity", "Images sent to WebView: " + images.size)
                } catch (e: Exception) {
                    Log.e("WebViewByUrlActivity", "Error converting images", e)
                    AppUtils.showInfoSnackbarDuration(3000, activity.container, activity.getString(2132019139))
                }
            }
            // The null callback discards whatever the script returns.
            17 -> {
                (this.target as WebViewNeetWeakTopicSelectionActivity).webView.evaluateJavascript(this.argument as String, null)
            }
            18 -> {
                (this.target as RealtimeDbListener).activity.webView.evaluateJavascript(this.argument as String, null)
            }
            20 -> {
                val deviceInfoActivity: Context = this.target as HomeScreen
                val dataMap = HashMap<String, Any>()
                dataMap["androidVersion"] = Build.VERSION.RELEASE
                // Stays "unknown" when getPackageInfo throws or its versionName is null.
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
                    // Integer division turns bytes into whole MiB; 3,221,225,472 bytes gives 3072.
                    // If the lookup throws, the value is 0L.
                    dataMap["totalRAM"] = memoryInfo.totalMem / (1024 * 1024)
                } catch (e: Exception) {
                    e.printStackTrace()
                    dataMap["totalRAM"] = 0L
                }
                
                try {
                    val statFs = android.os.StatFs(android.os.Environment.getDataDirectory().path)
                    val blockSize = statFs.blockSizeLong
                    val totalBlocks = statFs.blockCountLong
                    // Block count times block size gives bytes, and integer division by 1024^3
                    // gives whole GiB, truncating, so one byte short of 64 GiB reports 63; the Int
                    // divisor 1,073,741,824 still fits in an Int.
                    dataMap["totalStorage"] = (totalBlocks * blockSize) / (1024 * 1024 * 1024)
                } catch (e: Exception) {
                    e.printStackTrace()
                    dataMap["totalStorage"] = 0L
                }
                
                try {
                    // A separate StatFs and try let a failure here leave totalStorage intact;
                    // available space uses the same GiB truncation.
                    val statFs = android.os.StatFs(android.os.Environment.getDataDirectory().path)
                    val blockSize = statFs.blockSizeLong
                    val availableBlocks = statFs.availableBlocksLong
                    dataMap["availableStorage"] = (availableBlocks * blockSize) / (1024 * 1024 * 1024)
                } catch (e: Exception) {
                    e.printStackTrace()
                    dataMap["availableStorage"] = 0L
                }
                
                dataMap["sdkVersion"] = Build.VERSION.SDK_INT
                // The merge and send in kind 21 run on the main looper; the callback comes from
                // argument here but is read from target there.
                android.os.Handler(android.os.Looper.getMainLooper()).post(
                    MessageTask(21, this.argument as DeviceInfoCallback, dataMap)
                )
            }
            21 -> {
                val deviceInfoUpdateRunnable = this.target as DeviceInfoCallback
                val homeScreen = deviceInfoUpdateRunnable.screen as HomeScreen
                val dataMap2 = deviceInfoUpdateRunnable.params as HashMap<String, Any?>
                // Collected keys overwrite same-named entries already in the callback's params,
                // and params is changed in place.
                dataMap2.putAll(this.argument as HashMap<String, Any?>)
                // The time is saved before sendDeviceInfo runs, so it is stored even when sending
                // throws.
                MyApplication.saveCurrentTime(deviceInfoUpdateRunnable.context, "lastDeviceInfoTime")
                homeScreen.sendDeviceInfo(dataMap2)
                Log.d("HomeScreen", "getAPIDataByPhoneData: $dataMap2")
            }
        }
    }
}
