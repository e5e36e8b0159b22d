package app.bridge

import analytics.AnalyticsLogger
import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.b_2
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.ReelsActivity
import dorvalio.technologies.doubtbuzzter2.activity.BottomNavigationListener
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity
import dorvalio.technologies.doubtbuzzter2.activity.HalfYearlyActivity
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreenTask
import dorvalio.technologies.doubtbuzzter2.activity.ParamsMap
import dorvalio.technologies.doubtbuzzter2.common.NavigationHelper
import dorvalio.technologies.doubtbuzzter2.database.AppDatabase
import dorvalio.technologies.doubtbuzzter2.fragments.AnalyticsFragment
import dorvalio.technologies.doubtbuzzter2.fragments.HomeFragment
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.home.CompetitiveHomeFragment
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.learn.LearnFragment
import dorvalio.technologies.doubtbuzzter2.model.NavigationConfig
import dorvalio.technologies.doubtbuzzter2.model.remote_config.ActivityNavigationConfig
import barcode.EncodedBarcode
import barcodeapi.BarcodeWriter
import barcodewriter.BarcodeEncoder
import app.dispatch.BaseBottomSheetDialog
import app.dispatch.EdgeInsetsListener
import cache.ModelCache
import com.android.volley.toolbox.h_2
import com.bumptech.glide.load.data.e_2
import com.bumptech.glide.load.data.m_2
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.gson.Gson
import config.RemoteConfig
import coordinator.CoordinatorParams
import crashanalytics.AnalyticsEventReceiver
import crashlytics.CrashlyticsController
import app.database.queries.Encoder
import dash.MediaLoader
import dash.SampleStreamListener
import descriptors.Descriptor
import enums.EnumUtil
import fab.ViewInsetsCallback
import formats.FormatNames
import inappcore.ActionCallback
import inappcore.InAppLogger
import inappdisplay.ImpressionTimerListener
import app.net.DismissListener
import loader.DataLoaderFactory
import loader.DecoderCallback
import loader.ImageDecoder2
import loader.LoaderRequest
import loader.ProviderFactory
import loader.ResourceModelLoader
import loader.ResourceType
import loaderext.CachedModelLoader
import loading.LoadResult
import manifest.SeekMap
import network.DefaultRetryPolicy
import network.RequestQueue
import offset.BottomSheetSlideListener
import offset.NegatedOffset
import offset.OffsetSource
import offset.OffsetWrapper
import org.apache.commons.lang3.StringUtils
import org.json.JSONObject
import schema.MapKey
import sdk.ResultCode
import sdkinternal.ServerProtocol
import sdkinternal.UriUtility
import settings.AppSettings
import app.transport.cct.MediaTime
import text.CueTimeline
import app.media.buffer.ChunkSourceListener
import app.media.buffer.LoadErrorAction
import app.media.buffer.LoadableChunk
import app.media.buffer.MediaChunkImpl
import util.Assertions
import viewcompat.InsetsHost
import viewcompat.ViewInsetsProvider
import viewcompat.WindowInsetsHolder
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import java.util.EnumMap
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap

class BridgeHost : ViewInsetsProvider, ViewInsetsCallback, ActionCallback, AnalyticsEventReceiver, CueTimeline,
    MenuBuilder.Callback, SuccessContinuation<Any?, Any?>, DataLoaderFactory, DecoderCallback, BarcodeWriter,
    ChunkSourceListener, SampleStreamListener, InsetsHost {

    // Selects which role this instance plays
    @JvmField
    val type: Int

    // Role-specific state
    @JvmField
    var payload: Any? = null

    constructor(type: Int, unused: Boolean) {
        this.type = type
    }

    constructor(payload: Any?, type: Int) {
        this.type = type
        this.payload = payload
    }

    /**
     * Builds a dialog URI. A null parameters bundle becomes an empty one.
     */
    constructor(action: String, parameters: Bundle?) {
        type = 5
        val params = parameters ?: Bundle()
        val ordinals = EnumUtil.values(2)
        val gamingActions = ArrayList<String>(ordinals.size)
        for (ordinal in ordinals) {
            val name: String
            if (ordinal != 1) {
                if (ordinal != 2) {
                    // Only ordinals 1 and 2 map to an action name. Any other ordinal aborts
                    // construction.
                    throw NullPointerException()
                }
                name = "join_tournament"
            } else {
                name = "context_choose"
            }
            gamingActions.add(name)
        }
        val uri: Uri
        // The two listed actions use their own host without a version prefix. All other actions
        // use the dialog authority and a path of version + "/dialog/" + action.
        if (gamingActions.contains(action)) {
            uri = UriUtility.buildUri(String.format("%s", "fb.gg"), "/dialog/$action", params)
        } else {
            uri = UriUtility.buildUri(
                ServerProtocol.getDialogAuthority(),
                ResultCode.getVersion() + "/dialog/" + action,
                params
            )
        }
        payload = uri
    }

    constructor(application: Application) {
        type = 4
        payload = AppDatabase.getInstance(application).appDao()
    }

    /**
     * Type 19 holds a ModelCache for createLoader, type 22 a map for getCached, and type 25 a
     * BarcodeEncoder for encodeUpc.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            19 -> payload = ModelCache(16)
            22 -> payload = ConcurrentHashMap<Any, Any>(16)
            25 -> payload = BarcodeEncoder(0)
            else -> payload = LinkedHashMap<Any, Any>((8 / 0.75f + 1.0f).toInt())
        }
    }

    constructor(bytes: ByteArray, limit: Int) {
        type = 21
        // The cast to Buffer keeps this call bound to Buffer.limit(int), so it runs on runtimes
        // where ByteBuffer has no covariant limit override. A limit larger than bytes.size, or a
        // negative one, throws IllegalArgumentException. After wrap the position is 0, so the
        // readable window is bytes[0, limit).
        payload = (ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN) as Buffer).limit(limit) as ByteBuffer
    }

    fun getCached(descriptor: Descriptor, key: MapKey?): Any? {
        // Returns null when no map is stored for the descriptor. A null descriptor makes
        // ConcurrentHashMap.get throw.
        val map = (payload as ConcurrentHashMap<*, *>)[descriptor] as Map<*, *>?
        val value = if (map != null) map[key] else null
        return value
    }

    fun readShortAt(offset: Int): Short {
        val byteBuffer = payload as ByteBuffer
        // remaining() equals the limit here because the position stays 0. With limit 10, offset 8
        // reads bytes 8 and 9 big-endian, while offset 9 yields -1. A stored value of -1 cannot be
        // told apart from "too short". A negative offset passes the check and then throws from
        // getShort.
        return if (byteBuffer.remaining() - offset >= 2) byteBuffer.getShort(offset) else (-1).toShort()
    }

    fun getRequestQueue(): RequestQueue {
        // Only valid while payload is null or a RequestQueue. Any other payload makes the cast
        // throw.
        if ((payload as RequestQueue?) == null) {
            // This is built lazily from the application context, so the queue does not hold on to
            // an activity. It needs the companion context to be set first, otherwise the !!
            // throws.
            payload = b_2.k(context!!.applicationContext)
        }
        return payload as RequestQueue
    }

    fun takeInputStream(): InputStream? {
        // This hands the stream over once. Payload is cleared, so a second call returns null and
        // the caller owns closing it.
        val stream = payload as InputStream?
        payload = null
        return stream
    }

    override fun encodeUpc(contents: String?, format: Int, hints: EnumMap<*, *>?): EncodedBarcode {
        // Any format other than 15 is rejected before anything is encoded.
        if (format != 15) {
            throw IllegalArgumentException("Can only encode UPC-A, but got " + FormatNames.nameOf(format))
        }
        // The 12-digit UPC-A contents get a leading zero. For example, "036000291452" becomes
        // "0036000291452" before being passed on with format 8.
        val padded = "0$contents"
        return (payload as BarcodeEncoder).encodeUpc(padded, 8, hints)
    }

    override fun onImpressionTimerFinish() {
        val listener = payload as ImpressionTimerListener
        val display = listener.display
        // onImpression fires only when both the message and its callbacks are present. Otherwise
        // the timer finishing has no effect.
        if (display.inAppMessage != null && display.callbacks != null) {
            InAppLogger.logd("Impression timer onFinish for: " + listener.display.inAppMessage.campaignMetadata.campaignId)
            (listener.display.callbacks as DismissListener).onImpression()
        }
    }

    override fun getStartPositionUs(l1: Long): Long {
        return 0L
    }

    override fun adjustSeekPositionUs(l1: Long, l2: Long): Long {
        return l2
    }

    override fun onLoadCompleted(loadable: LoadableChunk?, elapsedRealtimeMs: Long, loadDurationMs: Long) {
        val chunk = loadable as MediaChunkImpl
        val loader = payload as MediaLoader
        loader.eventDispatcher.loadCompleted(
            MediaTime(loadDurationMs),
            chunk.dataType,
            -1,
            null,
            0,
            null,
            -9223372036854775807L,
            -9223372036854775807L
        )
        // The offset is the loaded Long minus local elapsed realtime. A loaded 1,000,500 with
        // elapsedRealtimeMs 400 gives 1,000,100. It is stored before processManifest runs, so that
        // call sees the new value.
        loader.elapsedRealtimeOffsetMs = (chunk.result as Long) - elapsedRealtimeMs
        loader.processManifest(true)
    }

    override fun getSegmentIndex(l1: Long): Int {
        // Negative times map to index 0. Every other time gives -1.
        return if (l1 < 0L) 0 else -1
    }

    override fun getAdjustedTimeUs(l1: Long, l2: Long): Long {
        return 0L
    }

    override fun onLoadCanceled(loadable: LoadableChunk?, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean) {
        val chunk = loadable as MediaChunkImpl
        (payload as MediaLoader).onLoadCanceled(chunk, elapsedRealtimeMs, loadDurationMs)
    }

    override fun getHeight(): Int {
        return (payload as ExtendedFloatingActionButton).measuredHeight
    }

    override fun getPaddingEnd(): Int {
        return (payload as ExtendedFloatingActionButton).extendedPaddingEnd
    }

    override fun getPaddingStart(): Int {
        return (payload as ExtendedFloatingActionButton).extendedPaddingStart
    }

    override fun getWidth(): Int {
        val button = payload as ExtendedFloatingActionButton
        // Swaps the ordinary padding for the extended padding. For example, 200 - 16 - 16 + 20 +
        // 20 = 208.
        return button.measuredWidth - button.paddingStart - button.paddingEnd + button.extendedPaddingStart + button.extendedPaddingEnd
    }

    override fun getFirstSampleTimeUs(i1: Int): Long {
        // Only index 0 is accepted. Any other index throws IllegalArgumentException.
        Assertions.checkArgument(i1 == 0)
        return 0L
    }

    override fun getDurationUnsetUs(l1: Long, l2: Long): Long {
        return -9223372036854775807L
    }

    override fun getSeekMap(l1: Long): SeekMap {
        return payload as SeekMap
    }

    override fun onLoadError(
        loadable: LoadableChunk?,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException?,
        errorCount: Int
    ): LoadResult {
        val chunk = loadable as MediaChunkImpl
        val loader = payload as MediaLoader
        val dataType = chunk.dataType
        loader.eventDispatcher.loadError(MediaTime(loadDurationMs), dataType, error, true)
        loader.onTimestampError(error)
        // A timing load failure is reported and handed to the loader, and the load is never
        // retried.
        return LoadErrorAction.DONT_RETRY
    }

    /**
     * Type 1 drives a bottom sheet dialog. Every other type expects a CoordinatorLayout payload.
     */
    override fun onApplyWindowInsets(view: View?, insets: WindowInsetsHolder): WindowInsetsHolder {
        when (this.type) {
            1 -> {
                val dialog = payload as BaseBottomSheetDialog
                val previous = dialog.edgeToEdgeCallback
                // The previous listener is removed before a new one is built, so the sheet never
                // keeps a listener bound to stale insets.
                if (previous != null) {
                    dialog.behavior.callbacks.remove(previous)
                }
                val created = EdgeInsetsListener(dialog.bottomSheet, insets)
                dialog.edgeToEdgeCallback = created
                created.setWindow(dialog.window)
                val behavior = dialog.behavior
                val current = dialog.edgeToEdgeCallback
                val callbacks = behavior.callbacks
                // The contains check keeps repeated inset passes from registering the same
                // callback twice.
                if (!callbacks.contains(current)) {
                    callbacks.add(current)
                }
                return insets
            }

            else -> {
                val layout = payload as CoordinatorLayout
                // Identical insets are ignored, so repeated dispatches cause no extra layout pass.
                if (!Objects.equals(layout.mLastInsets, insets)) {
                    layout.mLastInsets = insets
                    val top = insets.getSystemWindowInsetTop()
                    val drawBackground = top > 0
                    layout.mDrawStatusBarBackground = drawBackground
                    // Drawing stays enabled if a status bar background is needed or the layout has
                    // its own background. Otherwise onDraw is skipped.
                    layout.setWillNotDraw(!drawBackground && layout.background == null)
                    val impl = insets.impl
                    if (!impl.isConsumed()) {
                        val childCount = layout.childCount
                        for (index in 0 until childCount) {
                            val child = layout.getChildAt(index)
                            if (child.fitsSystemWindows && (child.layoutParams as CoordinatorParams).behavior != null
                                && impl.isConsumed()
                            ) {
                                break
                            }
                        }
                    }
                    layout.requestLayout()
                }
                return insets
            }
        }
    }

    override fun getFirstAvailableSegmentIndex(l1: Long, l2: Long): Long {
        return 0L
    }

    override fun sendEvent(bundle: Bundle?) {
        (payload as AnalyticsLogger).logEvent("clx", "_ae", bundle)
    }

    override fun createDataFetcher(uri: Uri?): e_2 {
        return m_2(1, uri, payload as ContentResolver?)
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val listener = (payload as BottomNavigationView).selectedListener
        var handled = false
        if (listener != null) {
            val navListener = listener as BottomNavigationListener
            val activity = navListener.activity as HomeScreen
            val title = item.title!!.toString()
            HashMap<String, String>().put("bottom_nav_clicked", title)
            Log.d("clickedName", "setupBottomNavigationListener: $title")
            val bundle = Bundle()
            bundle.putString("tab", title)
            activity.analytics.logEvent("BottomNavigation_Clicked", bundle)
            // While a navigation is in progress, a tap is swallowed and reported as handled. Only
            // this path returns true.
            val navigating = activity.isNavigating
            var navigationHandled = true
            if (navigating) {
                handled = true
            } else {
                activity.isNavigating = true
                val itemId = item.itemId
                HomeScreen.resetNavigation()
                if (itemId == 2131363283) {
                    activity.isNewUser = false
                    activity.prepareNavigation()
                    activity.updateBottomNavigation()
                    val config = navListener.learnConfig as ActivityNavigationConfig?
                    val className = if (config != null && StringUtils.isNotEmpty(config.className)) config.className
                    else "dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListByBatchActivity"
                    val params: Map<*, *>?
                    if (config != null) {
                        params = config.params
                    } else {
                        val paramsMap = ParamsMap()
                        params = paramsMap
                        paramsMap.put("title", activity.getString(2132017859))
                    }
                    MyApplication.openActivity(className, params, activity)
                } else if (itemId == 2131363285) {
                    activity.isNewUser = false
                    activity.prepareNavigation()
                    activity.updateBottomNavigation()
                    MyApplication.putPreference(true, "GO_TO_LEARN_FRAGMENT")
                    val fragment: Fragment = LearnFragment()
                    fragment.arguments = Bundle()
                    activity.loadFragment(fragment)
                    MyApplication.logEvent("clicked_learn_bottom_navigation")
                } else if (itemId == 2131363287) {
                    activity.isNewUser = false
                    activity.prepareNavigation()
                    activity.startActivity(Intent(activity, ReelsActivity::class.java))
                    MyApplication.logEvent("clicked_reels_bottom_navigation")
                    activity.updateBottomNavigation()
                } else if (itemId == 2131363284) {
                    val homeBundle = Bundle()
                    homeBundle.putBoolean("NewUser", activity.isNewUser)
                    if (!activity.isCompetitive) {
                        val fragment: Fragment = HomeFragment()
                        fragment.arguments = homeBundle
                        MyApplication.putPreference(true, "HomeDashboardDataReload")
                        activity.loadFragment(fragment)
                        MyApplication.logEvent("clicked_home_bottom_navigation")
                    } else {
                        val fragment: Fragment = CompetitiveHomeFragment()
                        fragment.arguments = homeBundle
                        MyApplication.putPreference(true, "HomeDashboardDataReload")
                        activity.loadFragment(fragment)
                        MyApplication.logEvent("clicked_competitive_home_bottom_navigation")
                    }
                } else if (itemId == 2131363282) {
                    Log.d("checkSubscription", "setupBottomNavigationListener: " + activity.hasSubscription)
                    activity.updateBottomNavigation()
                    if (!activity.isCompetitive) {
                        if (activity.hasSubscription) {
                            activity.isNewUser = false
                            val analyticsClasses = RemoteConfig.getInstance().getString("to_show_analytics_icon")
                            val classId = MyApplication.getPreference("classId")
                            // This is a plain substring test on the raw remote string, not a
                            // parsed list match.
                            if (!StringUtils.isEmpty(analyticsClasses) && !StringUtils.isEmpty(classId)
                                && analyticsClasses.contains(classId)
                            ) {
                                activity.loadFragment(AnalyticsFragment())
                                val tabBundle = Bundle()
                                tabBundle.putString("tab", "Analytics")
                                activity.analytics.logEvent("BottomNavigation_Clicked", tabBundle)
                            } else {
                                val remoteJson = RemoteConfig.getInstance().getString("bottom_navigation_config")
                                Log.d("NavigationConfig", "Remote JSON: $remoteJson")
                                // The lookup goes language first, then
                                // "<classId>_<secondaryCourseId>". A missing level or a parse
                                // failure falls back to HalfYearlyActivity with the exam id and
                                // name.
                                val navigationKey = classId + "_" + MyApplication.getPreference("secondaryCourseId")
                                Log.d("NavigationConfig", "Navigation Key: $navigationKey")
                                val language = MyApplication.getPreference("My_Lang")
                                Log.d("NavigationConfig", "Language: $language")
                                if (!StringUtils.isEmpty(remoteJson)) {
                                    Log.d("NavigationConfig", "Remote JSON is not empty, trying to handle navigation")
                                    try {
                                        val root = JSONObject(remoteJson)
                                        if (root.has(language)) {
                                            val languageConfig = root.getJSONObject(language)
                                            if (languageConfig.has(navigationKey)) {
                                                val navigationJson = languageConfig.getJSONObject(navigationKey)
                                                NavigationHelper.navigate(
                                                    activity,
                                                    Gson().fromJson(navigationJson.toString(), NavigationConfig::class.java)
                                                )
                                            } else {
                                                navigationHandled = false
                                            }
                                        } else {
                                            navigationHandled = false
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        navigationHandled = false
                                    }
                                    Log.d("NavigationConfig", "Navigation handled: $navigationHandled")
                                    if (!navigationHandled) {
                                        Log.d("NavigationConfig", "Navigation not handled, opening HalfYearlyActivity")
                                        val intent = Intent(activity, HalfYearlyActivity::class.java)
                                        intent.putExtra("examId", activity.examId)
                                        intent.putExtra("examName", activity.examName)
                                        activity.prepareNavigation()
                                        activity.startActivity(intent)
                                    }
                                } else {
                                    Log.d("NavigationConfig", "Remote JSON is empty, opening HalfYearlyActivity")
                                    val intent = Intent(activity, HalfYearlyActivity::class.java)
                                    intent.putExtra("examId", activity.examId)
                                    intent.putExtra("examName", activity.examName)
                                    activity.prepareNavigation()
                                    activity.startActivity(intent)
                                }
                            }
                        } else {
                            val intent = Intent(activity, CampaignSubscriptionActivity::class.java)
                            MyApplication.logEvent("Unnati_icon_clicked")
                            activity.prepareNavigation()
                            activity.startActivity(intent)
                        }
                    } else if (activity.hasSubscription) {
                        activity.isNewUser = false
                        val intent = Intent(activity, HalfYearlyActivity::class.java)
                        intent.putExtra("examId", activity.examId)
                        intent.putExtra("examName", activity.examName)
                        activity.prepareNavigation()
                        activity.startActivity(intent)
                    } else {
                        val intent = Intent(activity, CampaignSubscriptionActivity::class.java)
                        MyApplication.logEvent("Unnati_icon_clicked")
                        activity.prepareNavigation()
                        activity.startActivity(intent)
                    }
                } else if (itemId == 2131363286) {
                    activity.isNewUser = false
                    activity.openProfile()
                    MyApplication.logEvent("clicked_profile_bottom_navigation")
                    activity.updateBottomNavigation()
                }
                // Scheduled after every branch, including an unmatched item id, 500 ms after the
                // tap.
                Handler(Looper.getMainLooper()).postDelayed(HomeScreenTask(activity, 3), 500L)
            }
        }
        return handled
    }

    override fun onMenuModeChange(menu: MenuBuilder) {}

    override fun getSamples(l1: Long): List<*> {
        // A negative time yields an empty list instead of the stored samples.
        return if (l1 >= 0L) payload as List<*> else Collections.emptyList<Any>()
    }

    override fun onLoadStarted(loadable: LoadableChunk?, elapsedRealtimeMs: Long, loadDurationMs: Long, retryCount: Int) {}

    fun addToRequestQueue(request: h_2) {
        // Every request added here gets this policy, replacing any it carried before. Arguments:
        // 120000, 1, 1.0f.
        request.setRetryPolicy(DefaultRetryPolicy(120000, 1, 1.0f))
        getRequestQueue().add(request)
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(-2, -2)
    }

    override fun then(result: Any?): Task<Any?> {
        val task: Task<Any?>
        // Without settings no cached reports are sent, yet the task still completes with null, so
        // the chain continues.
        if ((result as AppSettings?) == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            task = Tasks.forResult<Any?>(null)
        } else {
            val encoder = payload as Encoder
            CrashlyticsController.ensureInitialized(encoder.controller as CrashlyticsController)
            val controller = encoder.controller as CrashlyticsController
            controller.reportingCoordinator.sendReports(controller.backgroundWorker.executor, null)
            // This is signalled only after sending has been started on the background executor.
            controller.unsentReportsHandled.trySetResult(null)
            task = Tasks.forResult<Any?>(null)
        }
        return task
    }

    override fun getMinimumTimeUs(): Long {
        return 0L
    }

    override fun getTrackType(): Int {
        return 1
    }

    override fun getSampleOffsetUs(l1: Long): Long {
        return 1L
    }

    override fun createLoader(factory: LoaderRequest?): ImageDecoder2 {
        // Type 17 needs a Resources payload and type 18 wraps this host. Every other type needs a
        // ModelCache payload.
        when (type) {
            17 -> {
                val resourceType = ResourceType.DEFAULT
                val resources = payload as Resources
                return ResourceModelLoader(resources, resourceType)
            }

            18 -> return ProviderFactory(this)
            else -> return CachedModelLoader(payload as ModelCache)
        }
    }

    override fun getPresentationTimeUs(l1: Long, l2: Long): Long {
        return 1L
    }

    fun withNegatedOffset(offset: OffsetSource?): OffsetSource? {
        // An offset that is already negated is returned as is, so it is never wrapped twice.
        return if (offset !is NegatedOffset) OffsetWrapper(-(payload as BottomSheetSlideListener).getOffset(), offset) else offset
    }

    companion object {
        @JvmField
        var instance: BridgeHost? = null

        @JvmField
        var context: Context? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): BridgeHost {
            if (instance == null) {
                val host = BridgeHost(0, false)
                this.context = context
                host.payload = host.getRequestQueue()
                instance = host
            }
            return instance!!
        }
    }
}
