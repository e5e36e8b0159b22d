/*
 * Records an Android app's screen as replay events. It tracks root views from a registry and hooks
 * pre-draw, global-layout and touch listeners onto each decor view; every view update goes through
 * a debouncer into captureSnapshot. Capture maps each capturable root within a 10 ms budget per
 * root, then hands the tree to a single-thread background executor. That executor either diffs the
 * tree against the previous one into a mutation event or emits a meta event plus a full snapshot
 * event. Events become WRITE messages on the upload pipeline's command channel, which handles
 * storage and upload. Recording is gated by start state, low-memory mode, remote config, opt-out,
 * session id validity and sampling.
 */
package com.amplitude.android.sessionreplay

import Ce.L_2

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager

import attach.ViewAttachCount

import callbacks.WindowCallbacks

import com.amplitude.android.sessionreplay.config.ConfigManager
import com.amplitude.android.sessionreplay.config.PrivacyConfig
import com.amplitude.android.sessionreplay.config.RemoteConfigServer
import com.amplitude.android.sessionreplay.config.SamplingConfig
import com.amplitude.android.sessionreplay.config.SessionReplayConfig
import com.amplitude.android.sessionreplay.internal.InternalOptions
import com.google.gson.Gson

import diff.TreeDiff

import errors.SnapshotException

import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicLong

import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import logging.LogLevel
import logging.Logger

import network.UnmeteredNetworkCallback

import replay.AddedNodeMutation
import replay.AttributeMutation
import replay.BandwidthThrottler
import replay.Debouncer
import app.replay.DocumentNode
import app.replay.ElementNode
import replay.ImageInfo
import app.replay.MemoryState
import replay.MutationData
import replay.NodeIdGenerator
import replay.Packer
import replay.PendingView
import replay.PerformanceStats
import replay.PipelineAction
import replay.PipelineMessage
import replay.RREvent
import replay.RRMobileViewNode
import replay.RemovedNodeMutation
import replay.ReplayEvent
import replay.ReplayState
import replay.ReplayStorage
import replay.Sampler
import replay.SessionReplayDispatchers
import replay.SessionReplayLogger
import replay.SessionReplayServer
import replay.Snapshot
import app.replay.TextNode
import replay.TouchEventRecorder
import replay.Transformer
import app.replay.UnmeteredConnectivityChecker
import replay.UnmeteredNetworkListener
import replay.UploadPipeline
import replay.ViewCache
import replay.ViewListeners
import replay.ViewTypeStats
import replay.WebViewManager

import server.ServerZone

import views.RootViewFilter

import windows.RootViewRegistry
import windows.RootViewsListener
import windows.WindowTouchListener
import windows.WindowUtils

/**
 * Captures snapshots of the app's root views and stores them as session replay events for upload.
 */
class SessionReplay(
    val apiKey: String,
    val context: Context,
    deviceId: String,
    sessionId: Long,
    var optOut: Boolean = false,
    var sampleRate: Number = 0.0,
    var logger: Logger? = LogcatLogger(),
    enableRemoteConfig: Boolean = true,
    var serverZone: ServerZone = ServerZone.US,
    private var serverUrl: String? = null,
    bandwidthLimitBytes: Int? = null,
    storageLimitMB: Int? = null,
    val internalOptions: InternalOptions = InternalOptions(),
    privacyConfig: PrivacyConfig = PrivacyConfig(),
    val library: String = "$LIBRARY/$VERSION",
    private val autoStart: Boolean = true,
    val uiChangeCallback: (() -> Unit)? = null,
) : CoroutineScope,
    Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    /**
     * Changed only inside start and stop, while holding startMutex. shouldRecord checks it first,
     * so while it is false nothing is captured and getSessionReplayProperties returns an empty
     * map.
     */
    var isStarted = false
    /**
     * Set to true only through onTrimMemory at a critical level when the activity manager reports
     * low memory. It is cleared only when a new sessionId triggers a recheck that reads OK. An
     * unknown reading keeps the current value.
     */
    private var lowMemoryMode = false

    private var unmeteredConnectivityChecker: UnmeteredConnectivityChecker? =
        null
    /**
     * Assigned by attachNetworkListener during bootstrap. startNetworkListener reads it without
     * checking, so it relies on bootstrap having run first.
     */
    private lateinit var unmeteredNetworkListener: UnmeteredNetworkListener

    /**
     * Recomputes sessionReplayId from the new device id, but unlike the sessionId setter it
     * neither opens a new storage session nor refetches config.
     */
    var deviceId: String = deviceId
        set(value) {
            field = value
            this.sessionReplayId = this.getSessionReplayId()
        }

    var sessionId: Long = sessionId
        set(value) {
            // Assigning the current id again is a no-op, so repeated assignments do not refetch
            // config, sweep storage or reopen a session.
            if (value == field) return

            // Low-memory mode is only reconsidered here. A new session is the one point where
            // recording can resume after memory pressure.
            if (this.lowMemoryMode) {
                // check memory again before reconfiguring
                this.checkMemory()
                if (!this.lowMemoryMode) {
                    this.sessionReplayLogger.info { "Memory recovered, leaving low memory mode" }
                }
            }

            // For every new session, remote config is refetched and storage is swept before the
            // new id is stored in the field.
            this.configManager.fetchRemoteConfig(
                this@SessionReplay.context,
                this.library,
                this::onConfigChangedHandler,
            )

            this.storageCleanup()

            // The field must be written before getSessionReplayId runs, because that method reads
            // this.sessionId. For example, device "abc" with new session 42 gives "abc/42".
            field = value
            this.sessionReplayId = this.getSessionReplayId()
            // The lambda reads sessionReplayId and sessionId when it runs on the write dispatcher,
            // not when it is queued.
            this.sessionReplayDispatchers.launchWrite {
                this.storage.openSession(this.sessionReplayId, this.sessionId)
            }
        }

    /**
     * start, stop and the reflection warm-up launch their coroutines in this scope. Coroutines run
     * on the main dispatcher unless a launch names another one.
     */
    override val coroutineContext: CoroutineContext
        get() = L_2.c() + Dispatchers.Main
    private val sessionReplayDispatchers: SessionReplayDispatchers = SessionReplayDispatchers()
    /**
     * A null limit defaults to 10,000,000 bytes.
     */
    private var bandwidthLimitBytes = bandwidthLimitBytes ?: 10000000
    /**
     * Megabytes are counted as 1,000,000 bytes, and the result is never below 94,371,840. For
     * example, 50 MB gives 50,000,000, which is raised to 94,371,840; the default of 100 gives
     * 100,000,000.
     */
    var storageLimitBytes = max(
        94371840L,
        (storageLimitMB ?: 100) * 1000000L,
    )
    /**
     * Remote config can overwrite this flag. It gates both shouldRecord and flush.
     */
    var captureEnabled = true

    /**
     * Ids of images whose CSS has already been emitted against the current full-snapshot baseline.
     * The list is cleared at every full snapshot so images are sent again, and incremental
     * snapshots append only unseen ids. It is touched only on the background processor.
     */
    private var existingImageIdentifiers: MutableList<String> = ArrayList()
    /**
     * Computed during construction; deviceId and sessionId are declared above it, so both are
     * already set.
     */
    private var sessionReplayId = this.getSessionReplayId()

    val sessionReplayLogger: SessionReplayLogger = SessionReplayLogger(this.logger)
    /**
     * The debouncer uses this object as its coroutine scope. submitSnapshot sends capture requests
     * into it instead of capturing directly from view callbacks.
     */
    private val debouncer: Debouncer = Debouncer(
        this,
        sessionReplayLogger,
    )
    private val viewCache: ViewCache = ViewCache(privacyConfig, this.sessionReplayLogger)
    /**
     * A single thread, so snapshot processing, cache updates, flushes and background event stores
     * run one at a time in the order they were submitted. It is created on first use.
     */
    val backgroundProcessor: ScheduledExecutorService by lazy { Executors.newSingleThreadScheduledExecutor() }
    /**
     * Web view events are passed to storeEventsForSessionInBackgroundQueue, so they go through the
     * same shouldRecord gate as native snapshots.
     */
    private val webViewManager: WebViewManager =
        WebViewManager(this::storeEventsForSessionInBackgroundQueue, this.sessionReplayLogger, context)
    val gson: Gson = Gson()
    val prettyGson: Gson = Gson().newBuilder().setPrettyPrinting().create()
    val replayState: ReplayState = ReplayState()
    /**
     * Shared event counter. A full snapshot takes two values (meta, then full) and an incremental
     * snapshot takes one.
     */
    val snapshotSequence: AtomicLong = AtomicLong(0)
    private val snapshot: Snapshot =
        Snapshot(this.sessionReplayLogger, this.viewCache, this.webViewManager)
    private val packer: Packer = Packer()
    /**
     * Chosen once at construction from internalOptions.pack. Changing the options afterwards does
     * not switch the serializer.
     */
    val packFn: (RREvent) -> String =
        if (this.internalOptions.pack) this.packer::pack else this::eventToJson
    /**
     * When remote config supplies a sampleRate, onConfigChangedHandler replaces this whole object.
     */
    var sampler: Sampler = Sampler(this.sampleRate)
    private val transformer: Transformer = Transformer()
    val storage: ReplayStorage = ReplayStorage(this, context, this.sessionReplayLogger)
    val bandwidthThrottler: BandwidthThrottler =
        BandwidthThrottler(this.bandwidthLimitBytes, this.storage, this.sessionReplayLogger)
    private val uploadPipeline: UploadPipeline =
        UploadPipeline(this, this.storage, this.sessionReplayDispatchers, this.sessionReplayLogger, this.bandwidthThrottler)
    val sessionReplayServer: SessionReplayServer = SessionReplayServer(this.sessionReplayLogger)
    private val remoteConfigServer = RemoteConfigServer(this.serverZone, this.sessionReplayLogger)
    /**
     * The config manager receives the optOut and sampleRate values from construction time, and the
     * initial sampling config always has capture enabled. Later assignments to those properties
     * are not passed to it here.
     */
    private val configManager: ConfigManager = ConfigManager(
        this.apiKey,
        this.optOut,
        enableRemoteConfig,
        SessionReplayConfig(
            privacyConfig = privacyConfig,
            samplingConfig =
            SamplingConfig(
                captureEnabled = true,
                sampleRate = this.sampleRate.toDouble(),
            ),
        ),
        this.remoteConfigServer,
        this.storage,
        this.sessionReplayDispatchers,
        this.sessionReplayLogger,
    )

    /**
     * The constructor requires an application context; any other Context fails this cast and
     * construction throws. Only a weak reference is kept, so the registration and memory calls
     * below skip silently once it has been cleared.
     */
    private val application = WeakReference(context as Application)

    /**
     * Routes root view registry notifications: attach goes to rootViewAdded and detach goes to
     * rootViewRemoved.
     */
    private val onRootViewsChangedListener =
        RootViewsListener { view, attached ->
            if (attached) rootViewAdded(view) else rootViewRemoved(view)
        }

    /**
     * Created on first use. Only getScreenDimensions uses it.
     */
    private val windowManager: WindowManager by lazy {
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    /**
     * Serializes start and stop so the isStarted check and the listener changes happen as one
     * step.
     */
    val startMutex: Mutex = Mutex()

    /**
     * This init block comes after every property initializer, so bootstrap sees the storage,
     * pipeline and config manager already built.
     */
    init {
        this.warmUpReflectionUtils()
        this.bootstrap()
    }

    // region Initialization and State Management
    private fun bootstrap() {
        // Recomputed in case deviceId or sessionId changed before this point.
        this.sessionReplayId = this.getSessionReplayId()
        // Must run before start, because startNetworkListener reads the listener created here.
        this.attachNetworkListener()

        this.configManager.fetchRemoteConfig(
            this@SessionReplay.context,
            this.library,
            this::onConfigChangedHandler,
        )

        this.storageCleanup()

        this.sessionReplayDispatchers.launchWrite {
            this.storage.openSession(this.sessionReplayId, this.sessionId)
        }

        // start the upload pipeline
        val pipeline = this.uploadPipeline
        // Marked running before its loops are launched.
        pipeline.isRunning = true
        val dispatchers = pipeline.dispatchers
        // processCommands consumes the WRITE and FLUSH messages on the write dispatcher.
        // uploadPending runs separately on the pipeline's own dispatcher.
        dispatchers.launchWrite {
            pipeline.processCommands()
        }
        dispatchers.scope.launch(dispatchers.dispatcher) {
            pipeline.uploadPending()
        }
        // With autoStart off, nothing is captured until the caller invokes start.
        if (autoStart) this.start()
    }

    fun start() {
        // Main.immediate runs the block at once when already on the main thread. Together with the
        // mutex and the flag, repeated start calls attach listeners only once.
        launch(Dispatchers.Main.immediate) {
            this@SessionReplay.startMutex.withLock {
                if (!this@SessionReplay.isStarted) {
                    this@SessionReplay.isStarted = true
                    this@SessionReplay.attachAllListeners()
                }
            }
        }
    }

    fun stop() {
        // Mirrors start: only a started instance detaches, and the flag is cleared before
        // detaching.
        launch(Dispatchers.Main.immediate) {
            this@SessionReplay.startMutex.withLock {
                if (this@SessionReplay.isStarted) {
                    this@SessionReplay.isStarted = false
                    this@SessionReplay.detachAllListeners()
                }
            }
        }
    }

    fun shutdown() {
        // Unlike stop, this detaches synchronously and does not clear isStarted. It then closes
        // the pipeline channels, quits the view cache handler thread, shuts down the executor and
        // cancels this scope. Tasks submitted to the executor afterwards are rejected.
        this.sessionReplayLogger.logger?.debug("shutdown")
        this.detachAllListeners()
        val pipeline = this.uploadPipeline
        pipeline.uploadTrigger.cancel(null)
        // Once the commands channel is cancelled, storeEventsForSession and uploadReplayEvents can
        // no longer send; their trySend calls fail without throwing.
        pipeline.commands.cancel(null)
        pipeline.isRunning = false
        this.viewCache.handlerThread.quitSafely()
        this.backgroundProcessor.shutdown()
        cancel()
    }

    private fun warmUpReflectionUtils() {
        // The warm-up runs on the Default dispatcher, off the main thread.
        launch(Dispatchers.Default) {
            this@SessionReplay.snapshot.warmUp()
        }
    }

    /**
     * Ids of zero or below are treated as invalid, and shouldRecord refuses them.
     */
    private fun isSessionIdValid(): Boolean = this.sessionId > 0L

    /**
     * For example, device "abc" with session 42 gives "abc/42".
     */
    private fun getSessionReplayId(): String = "${this.deviceId}/${this.sessionId}"
    // endregion

    // region Lifecycle and Listeners
    fun attachAllListeners() {
        // Any failure stops the remaining steps and is reported to Diagnostics and logged rather
        // than rethrown.
        try {
            this.startNetworkListener()
            val rootViewsSpy = RootViewRegistry.spy
            // The listener is added before existing roots are replayed, so a root added meanwhile
            // may be reported twice. attachToView tolerates this through its contains checks.
            rootViewsSpy.listeners.add(this.onRootViewsChangedListener)
            // Iterates over a copy, so registry changes during attachment do not disturb the loop.
            rootViewsSpy.rootViews.toList().forEach { rootView ->
                this.rootViewAdded(rootView)
            }
            this.application.get()?.registerActivityLifecycleCallbacks(this)
            this.application.get()?.registerComponentCallbacks(this)
        } catch (t: Throwable) {
            Diagnostics.trackError(t, "startup")
            this.sessionReplayLogger.warn { "Failed to attach listeners: ${t.message}" }
        }
    }

    fun detachAllListeners() {
        try {
            this.stopNetworkListener()
            RootViewRegistry.spy.listeners.remove(this.onRootViewsChangedListener)
            // Each tracked root is handed to replayState.detach.
            for (rootView in this.replayState.rootViews) {
                this.replayState.detach(rootView)
            }
            this.application.get()?.unregisterComponentCallbacks(this)
            this.application.get()?.unregisterActivityLifecycleCallbacks(this)
        } catch (t: Throwable) {
            Diagnostics.trackError(t, "detach all listeners")
        }
    }

    private fun rootViewAdded(view: View) {
        // Views without a window are ignored.
        val window = WindowUtils.windowOf(view) ?: return

        // A window attach count of zero means the view has not been attached yet, so attachment
        // waits for the decor view. Otherwise the existing decor view is used if present; when
        // peekDecorView returns null, nothing is attached.
        if (ViewAttachCount.windowAttachCount(view) == 0) {
            // wait until the decor view of this window is ready
            WindowUtils.onDecorViewReady(window) { decorView ->
                attachToView(decorView, window)
            }
        } else {
            window.peekDecorView()?.let { decorView ->
                attachToView(decorView, window)
            }
        }
    }

    private fun rootViewRemoved(view: View) {
        // If the window or its decor view is already gone, nothing is detached.
        val window = WindowUtils.windowOf(view) ?: return
        window.peekDecorView()?.let { decorView ->
            detachFromView(decorView)
        }
    }

    fun attachToView(
        decorView: View,
        window: Window,
    ) {
        this.sessionReplayLogger.debug { "Attaching to view $decorView" }
        // Returning true from the pre-draw listener lets drawing continue. Both tree callbacks
        // only request a debounced snapshot.
        val preDrawListener = ViewTreeObserver.OnPreDrawListener { this.onViewUpdatedHandler() }
        val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { this.onViewUpdatedHandler() }
        // A new recorder is built on every call. It is discarded if this decor view is already
        // attached.
        val touchEventListener = this.getOnTouchEventListener()
        val listeners = ViewListeners(preDrawListener, globalLayoutListener, touchEventListener, window)

        val rootViews = this.replayState.rootViews
        // Both collections are keyed by decor view, so attaching the same decor view twice adds no
        // second entry and registers no second set of listeners.
        if (!rootViews.contains(decorView)) {
            rootViews.add(decorView)
        }
        val attachedViews = this.replayState.attachedViews
        if (!attachedViews.containsKey(decorView)) {
            attachedViews[decorView] = listeners
            decorView.viewTreeObserver.addOnPreDrawListener(preDrawListener)
            decorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            // for user interactions
            WindowCallbacks.listenersOf(window).touchEventListeners.add(touchEventListener)
        }
    }

    private fun detachFromView(decorView: View) {
        this.sessionReplayLogger.debug { "Detaching from view $decorView" }
        this.replayState.detach(decorView)
    }

    /**
     * These activity callbacks are registered in attachAllListeners, but each one is empty. Window
     * tracking comes from the root view registry.
     */
    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {}

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Computes the initial metered state synchronously. isUnmetered starts false, so the throttler
     * is treated as metered when the checker is unsupported, there is no active network or
     * capabilities, or the lookup throws. A service that is not a ConnectivityManager counts as
     * unmetered.
     */
    private fun attachNetworkListener() {
        val checker = UnmeteredConnectivityChecker(this.context, this.sessionReplayLogger)
        this.unmeteredConnectivityChecker = checker
        var isUnmetered = false
        if (checker.isSupported) {
            try {
                val systemService = this.context.getSystemService(Context.CONNECTIVITY_SERVICE)
                if (systemService is ConnectivityManager) {
                    val activeNetwork = systemService.activeNetwork
                    if (activeNetwork != null) {
                        val networkCapabilities = systemService.getNetworkCapabilities(activeNetwork)
                        if (networkCapabilities != null) {
                            // For example, an active network reporting NOT_METERED leaves the
                            // throttler with metered set to false.
                            isUnmetered =
                                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                        }
                    }
                } else {
                    this.sessionReplayLogger.debug(
                        "Service is not an instance of ConnectivityManager. Offline mode is not supported",
                    )
                    isUnmetered = true
                }
            } catch (t: Throwable) {
                this.sessionReplayLogger.warn("Error checking network connectivity: " + t.message)
                this.sessionReplayLogger.warn(t.stackTraceToString())
            }
        }
        this.bandwidthThrottler.metered = !isUnmetered

        // Later changes come only through this listener, and its system callback is registered
        // only in startNetworkListener.
        this.unmeteredNetworkListener =
            UnmeteredNetworkListener(this.context, this.sessionReplayLogger)
        this.unmeteredNetworkListener.onUnmeteredStatusChanged = { unmetered ->
            this.bandwidthThrottler.metered = !unmetered
        }
    }

    private fun startNetworkListener() {
        // Each start registers a new callback and stores it on the listener, so
        // stopNetworkListener unregisters the latest one. Failures are logged and swallowed, so
        // attachAllListeners continues.
        val listener = this.unmeteredNetworkListener
        try {
            val connectivityManager =
                listener.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val request =
                NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED).build()
            val callback = UnmeteredNetworkCallback(listener)
            listener.networkCallback = callback
            connectivityManager.registerNetworkCallback(request, callback)
        } catch (t: Throwable) {
            listener.logger.warn("Error starting network listener: " + t.message)
        }
    }

    private fun stopNetworkListener() {
        // Returns early if the lateinit listener was never assigned.
        if (!this::unmeteredNetworkListener.isInitialized) return
        val listener = this.unmeteredNetworkListener
        try {
            val connectivityManager =
                listener.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val callback = listener.networkCallback
            if (callback != null) {
                connectivityManager.unregisterNetworkCallback(callback)
            }
        } catch (e: IllegalArgumentException) {
            // the callback was not registered
        } catch (e: IllegalStateException) {
            // the callback was not registered
        } catch (t: Throwable) {
            listener.logger.warn("Error stopping network listener: " + t.message)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onLowMemory() {}

    /**
     * Does nothing if low-memory mode is already on or the level is below RUNNING_CRITICAL. Higher
     * levels such as TRIM_MEMORY_UI_HIDDEN and TRIM_MEMORY_COMPLETE pass. The mode is entered only
     * if the activity manager confirms low memory, and the view cache is then emptied on the
     * background thread.
     */
    override fun onTrimMemory(level: Int) {
        if (this.lowMemoryMode) return
        if (level < ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) return
        this.checkMemory()
        if (!this.lowMemoryMode) return

        this.sessionReplayLogger.info { "Low memory detected, entering low memory mode" }
        backgroundProcessor.submit {
            this.viewCache.cache.evictAll()
        }
    }

    private fun checkMemory() {
        // The result is null when the application reference is gone or the service is missing.
        // That becomes UNKNOWN, which keeps the current mode.
        val value =
            when (
                (
                    this.application
                        .get()
                        ?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                    )?.let {
                        val memoryInfo = ActivityManager.MemoryInfo()
                        it.getMemoryInfo(memoryInfo)
                        if (memoryInfo.lowMemory) MemoryState.LOW else MemoryState.OK
                    } ?: MemoryState.UNKNOWN
            ) {
                MemoryState.UNKNOWN -> this.lowMemoryMode
                MemoryState.LOW -> true
                MemoryState.OK -> false
            }
        this.lowMemoryMode = value
    }
    // endregion

    // region Event Handlers
    private fun onViewUpdatedHandler(): Boolean {
        // A pre-draw listener returning true lets the frame draw; the global layout listener
        // ignores the result.
        this.submitSnapshot()
        return true
    }

    fun onConfigChangedHandler(
        oldConfig: SessionReplayConfig,
        newConfig: SessionReplayConfig,
    ) {
        // The privacy config is replaced and the cache evicted only when the mask level actually
        // changes. Doing this on the background processor orders it with snapshot processing,
        // which resolves content from the view cache.
        if (newConfig.privacyConfig != null && oldConfig.privacyConfig?.maskLevel != newConfig.privacyConfig.maskLevel) {
            this.backgroundProcessor.submit {
                this.viewCache.privacyConfig = newConfig.privacyConfig
                this.viewCache.cache.evictAll()
            }
        }
        // Null fields in the new sampling config keep the current sampleRate, sampler and
        // captureEnabled values.
        if (newConfig.samplingConfig != null) {
            newConfig.samplingConfig.let {
                if (it.sampleRate != null) {
                    this.sampleRate = it.sampleRate
                    this.sampler = Sampler(it.sampleRate)
                }
                if (it.captureEnabled != null) {
                    this.captureEnabled = it.captureEnabled
                }
            }
        }
    }

    // endregion

    // region Capture and Upload
    fun captureSnapshot() {
        // Whether recording is allowed is checked on every capture request, not only when
        // listeners are attached.
        if (!this.shouldRecord()) return

        val startTime = System.currentTimeMillis()

        val screenSize = this.getScreenDimensions()

        // Each root is mapped from a work queue seeded with the root view. The first node returned
        // by processNext becomes that root's node, and later nodes are expected to hang off it.
        val rootNodes =
            this.replayState.rootViews
                .filter { RootViewFilter.isCapturable(it) }
                .map { rootView ->
                    val queue = ArrayDeque<PendingView>()
                    val mappingStartTime = System.currentTimeMillis()
                    var rootNode: RRMobileViewNode? = null
                    try {
                        queue.addLast(PendingView(rootView, null))

                        // map views of one root for at most 10 ms
                        while (queue.isNotEmpty() && System.currentTimeMillis() - mappingStartTime < 10L) {
                            val node = this.snapshot.processNext(queue)
                            if (rootNode == null) {
                                rootNode = node
                            }
                        }
                        // Success needs both an empty queue and a root node. A queue left
                        // non-empty means the budget ran out; an empty queue with no node means
                        // nothing was produced.
                        if (queue.isEmpty() && rootNode != null) {
                            Result.success(rootNode)
                        } else if (queue.isNotEmpty()) {
                            Result.failure<RRMobileViewNode>(SnapshotException("Time limit reached"))
                        } else {
                            Result.failure<RRMobileViewNode>(SnapshotException("Root node is null"))
                        }
                    } catch (t: Throwable) {
                        Diagnostics.trackError(t, "Snapshot.create")
                        Result.failure<RRMobileViewNode>(t)
                    }
                }

        // A single failed root discards the whole capture. A new debounced request is sent so a
        // later capture can try again, and nothing reaches the background processor.
        rootNodes.find { it.isFailure }?.let { failure ->
            val ms = System.currentTimeMillis() - startTime
            this.sessionReplayLogger.warn {
                "Snapshot failed after ${ms}ms: ${failure.exceptionOrNull()?.message}"
            }
            this.submitSnapshot()
            return
        }

        val childNodes = rootNodes.mapNotNull { it.getOrNull() }
        // Every captured root becomes a child of a synthetic node with id 2 that is sized to the
        // screen.
        childNodes.forEach { it.parentId = 2 }
        val root =
            RRMobileViewNode(
                id = 2,
                className = SR_ROOT,
                width = screenSize.x,
                height = screenSize.y,
                childNodes = childNodes.toMutableList(),
            )

        val ms = System.currentTimeMillis() - startTime
        // Performance totals accumulate only while the PerformanceStats logger is enabled at
        // DEBUG. Diagnostics always receives the timing.
        if (PerformanceStats.logger?.isEnabled(LogLevel.DEBUG) == true) {
            PerformanceStats.totalCaptureMs += ms.toFloat()
            PerformanceStats.captureCount++
        }
        Diagnostics.trackCaptureMs(ms)
        this.sessionReplayLogger.debug { "Captured snapshot in ${ms}ms" }

        // startTime is passed along so processSnapshot can measure how long the task waited in the
        // queue.
        backgroundProcessor.submit {
            try {
                this.processSnapshot(root, startTime, screenSize)
            } catch (t: Throwable) {
                Diagnostics.trackError(t, "submitSnapshot")
                this.sessionReplayLogger.error(t) { "Failed to process snapshot: ${t.message}" }
            }
        }
    }

    private fun postProcessSnapshot(viewNodeTree: RRMobileViewNode) {
        // Resolves content through the view cache on the background thread. A node without a
        // provider gets null content. The recursion goes as deep as the tree.
        viewNodeTree.content =
            viewNodeTree.contentSource.provider?.let { provider ->
                provider.resolve(this.viewCache, this.sessionReplayLogger)
            }
        for (child in viewNodeTree.childNodes) {
            this.postProcessSnapshot(child)
        }
    }

    private fun processSnapshot(
        viewNodeTree: RRMobileViewNode,
        startTime: Long,
        screenSize: Point,
    ) {
        // Check if the process has taken more than half a second
        val processTime = System.currentTimeMillis() - startTime
        this.sessionReplayLogger.debug { "Processing snapshot ${processTime}ms after capture" }
        // For example, if the capture took 10 ms and the task waited a further 600 ms, processTime
        // is over 500 and the tree is dropped. lastViewTree is then left unchanged, so the next
        // diff compares against the last tree that was processed.
        if (processTime > 500L) {
            this.sessionReplayLogger.debug { "Dropping snapshot, processing started after ${processTime}ms" }
            return
        }

        this.postProcessSnapshot(viewNodeTree)
        if (PerformanceStats.logger?.isEnabled(LogLevel.DEBUG) == true) {
            PerformanceStats.record(viewNodeTree)
            // report the view type statistics every 50 snapshots
            if (++PerformanceStats.processCount % 50 == 0) {
                val sortedStats =
                    PerformanceStats.viewStats.values.sortedWith(compareByDescending<ViewTypeStats> { it.count })
                PerformanceStats.logger?.debug { "View type statistics:" }
                val count = min(5, sortedStats.size)
                for (i in 0 until count) {
                    val stats = sortedStats[i]
                    val averageMs = 0L / stats.count
                    PerformanceStats.logger?.debug { "$stats: ${averageMs}ms" }
                }
            }
        }

        val replayState = this.replayState
        // A diff is used only when a previous tree exists, a full snapshot was stored, and the
        // screen size still matches. Point equality compares x and y, so a rotation from 1080x2400
        // to 2400x1080 forces a full snapshot.
        if (replayState.lastViewTree != null && replayState.hasFullSnapshot &&
            this.replayState.lastScreenSize == screenSize
        ) {
            incrementalSnapshot(viewNodeTree, startTime)
        } else {
            fullSnapshot(viewNodeTree, screenSize, startTime)
        }

        // Stored after either path, and it becomes the baseline for the next diff.
        this.replayState.lastViewTree = viewNodeTree
    }

    private fun incrementalSnapshot(
        viewNodeTree: RRMobileViewNode,
        timestamp: Long,
    ) {
        // The previous tree is diffed against the new one. When nothing changed, nothing is stored
        // and no sequence number is consumed.
        val prevNode = this.replayState.lastViewTree ?: return
        val prev = listOf(prevNode)

        val imageInfos = ArrayList<ImageInfo>()

        this.sessionReplayLogger.debug { "Computing incremental snapshot" }
        val changes = TreeDiff.diff(prev, listOf(viewNodeTree))

        val (addTrees, removeIds, mutations) = changes
        if (addTrees.isEmpty() && removeIds.isEmpty() && mutations.isEmpty()) {
            this.sessionReplayLogger.debug { "No changes since the last snapshot" }
            return
        }

        val adds =
            addTrees.map { node ->
                val serialized = if (this.internalOptions.transform) this.transformer.transform(node, imageInfos) else node
                AddedNodeMutation(serialized, node.parentId ?: 0, node.nextId)
            }

        val removes =
            removeIds.map { node ->
                RemovedNodeMutation(node.nodeId(), node.parentId)
            }

        val updates =
            mutations.map { (_, node) ->
                val id = node.nodeId()
                // Attribute updates always go through the transformer, and they can also add
                // entries to imageInfos.
                val attributes = this.transformer.attributes(node, imageInfos)
                AttributeMutation(id, attributes)
            }

        // Only images not yet in existingImageIdentifiers become new CSS text nodes. They are
        // attached under id 1, the style element built by fullSnapshot.
        val imageUpdates: List<AddedNodeMutation> =
            imageInfos.mapNotNull { imageInfo ->
                if (!this.existingImageIdentifiers.contains(imageInfo.id)) {
                    this.existingImageIdentifiers.add(imageInfo.id)
                    val textId = NodeIdGenerator.nextId()
                    val css = this.transformer.imageCss(imageInfo.bitmap, imageInfo.id)
                    // image styles are added to the style element, which has id 1
                    AddedNodeMutation(TextNode(css, textId), 1, null)
                } else {
                    null
                }
            }

        val mutationEvent =
            ReplayEvent(
                3, // incremental snapshot
                timestamp,
                MutationData(adds + imageUpdates, removes, updates),
                this.snapshotSequence.incrementAndGet(),
            )

        // Payloads are logged only when both logPayloads and pack are on.
        if (this.internalOptions.logPayloads && this.internalOptions.pack) {
            this.logger?.debug(this.prettyGson.toJson(mutationEvent))
        }

        this.storeEventsForSession(listOf(mutationEvent), this.sessionId)
    }

    private fun fullSnapshot(
        viewNodeTree: RRMobileViewNode,
        screenSize: Point,
        timestamp: Long,
    ) {
        // Emits a meta event and a full snapshot event. For example, a counter at 7 gives the meta
        // event 8 and the full event 9, and the next incremental event gets 10.
        this.sessionReplayLogger.debug { "Taking full snapshot" }
        val screenWidth = screenSize.x
        val screenHeight = screenSize.y
        val href = "android://${context.packageName}"
        val metaSequence = this.snapshotSequence.incrementAndGet()
        val metaEvent =
            ReplayEvent(
                4, // meta
                timestamp,
                mapOf(
                    "href" to href,
                    "width" to screenWidth,
                    "height" to screenHeight,
                ),
                metaSequence,
            )

        this.sessionReplayLogger.debug { "Meta event: ${this.eventToJson(metaEvent)}" }
        // Clearing here restarts image deduplication, so every image of this baseline is emitted
        // again as CSS.
        this.existingImageIdentifiers.clear()
        val imageInfos = ArrayList<ImageInfo>()
        // The transform runs even when internalOptions.transform is off, so imageInfos and the
        // image ids are filled either way.
        val document = this.transformer.transform(viewNodeTree, imageInfos)

        val imgCSSStyles =
            imageInfos.mapNotNull { imageInfo ->
                if (!this.existingImageIdentifiers.contains(imageInfo.id)) {
                    this.existingImageIdentifiers.add(imageInfo.id)
                    this.transformer.imageCss(imageInfo.bitmap, imageInfo.id)
                } else {
                    null
                }
            }.joinToString("\n")

        val root =
            if (this.internalOptions.transform) {
                // The style element has the fixed id 1, which incremental image updates target,
                // and the body has the fixed id 0. The other wrapper ids come from
                // NodeIdGenerator.
                val style =
                    ElementNode(
                        id = 1,
                        tagName = "style",
                        childNodes = listOf(TextNode(imgCSSStyles, NodeIdGenerator.nextId())),
                    )

                val head =
                    ElementNode(
                        id = NodeIdGenerator.nextId(),
                        tagName = "head",
                        childNodes = listOf(style),
                    )

                val body =
                    ElementNode(
                        id = 0,
                        tagName = "body",
                        childNodes = listOf(document),
                    )

                ElementNode(
                    id = NodeIdGenerator.nextId(),
                    tagName = "html",
                    childNodes = listOf(head, body),
                )
            } else {
                viewNodeTree
            }

        val fullSnapshotSequence = this.snapshotSequence.incrementAndGet()
        val documentNode = DocumentNode(NodeIdGenerator.nextId(), listOf(root))
        val fullSnapshotEvent =
            ReplayEvent(
                2, // full snapshot
                timestamp,
                mapOf(
                    "node" to documentNode,
                    "initialOffset" to mapOf("left" to 0, "top" to 0),
                ),
                fullSnapshotSequence,
            )

        if (this.internalOptions.logPayloads && this.internalOptions.pack) {
            this.logger?.debug(this.prettyGson.toJson(fullSnapshotEvent))
        }

        // The events are queued first, and then the full-snapshot flag and screen size are set,
        // all under the replayState lock.
        synchronized(this.replayState) {
            this.storeEventsForSession(listOf(metaEvent, fullSnapshotEvent), this.sessionId)
            this.replayState.hasFullSnapshot = true
            this.replayState.lastScreenSize = screenSize
        }
    }

    private fun getOnTouchEventListener(): WindowTouchListener {
        return TouchEventRecorder(this)
    }

    /**
     * On API 30 and above, uses the bounds of the current window metrics; below that, uses the
     * display's real size.
     */
    private fun getScreenDimensions(): Point {
        val point =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val currentMetrics = windowManager.currentWindowMetrics
                val bounds = currentMetrics.bounds
                Point(bounds.width(), bounds.height())
            } else {
                val realSize = Point()
                // deprecated after api lvl 30
                windowManager.defaultDisplay.getRealSize(realSize)
                realSize
            }

        return point
    }

    private fun submitSnapshot() {
        // trySend does not suspend. If the debouncer's channel cannot accept the request, it is
        // dropped and the result is ignored.
        this.debouncer.requests.trySend { this.captureSnapshot() }
    }

    private fun uploadReplayEvents() {
        try {
            // A FLUSH message has no payload, and the trySend result is ignored.
            this.uploadPipeline.commands.trySend(PipelineMessage(PipelineAction.FLUSH, null))
        } catch (t: Throwable) {
            Diagnostics.trackError(t, "uploadReplayEvents")
            this.sessionReplayLogger.error(t) { "Failed to flush session replay events: ${t.message}" }
        }
    }

    /**
     * Queues a storage sweep on the write dispatcher. It is called at bootstrap and for each new
     * session.
     */
    private fun storageCleanup() = this.sessionReplayDispatchers.launchWrite { this.storage.sweep() }

    // endregion

    /** Queues a flush of the stored session replay events on the background processor;
     * does nothing when opted out or when capture is disabled. */
    fun flush() {
        if (!optOut && captureEnabled) {
            // Routing through the single-thread processor means the flush is sent only after
            // snapshot tasks already queued there.
            backgroundProcessor.submit {
                this.uploadReplayEvents()
            }
        }
    }

    /** Returns the session replay properties to attach to events; empty while not recording. */
    fun getSessionReplayProperties(): Map<String, Any> {
        // While recording, AMPLITUDE_SR_ID maps to an id such as "abc/42", and LIBRARY maps to
        // VERSION.
        return buildMap {
            if (shouldRecord()) {
                put(AMPLITUDE_SR_ID, this@SessionReplay.sessionReplayId)
                put(LIBRARY, VERSION)
            }
        }
    }

    fun getServerUrl(serverZone: ServerZone): String {
        // use the provided server URL or the URL of the server zone
        return serverUrl ?: if (serverZone == ServerZone.EU) {
            "https://api-sr.eu.amplitude.com/sessions/v2/track"
        } else {
            "https://api-sr.amplitude.com/sessions/v2/track"
        }
    }

    fun setServerUrl(serverUrl: String) {
        this.serverUrl = serverUrl
    }

    fun shouldRecord(): Boolean {
        // The checks run in order; sampling is evaluated last, and only when every earlier check
        // passes.
        if (!this.isStarted) {
            this.sessionReplayLogger.debug { "Session replay is not started" }
            return false
        }

        if (this.lowMemoryMode) {
            this.sessionReplayLogger.debug { "Session replay is paused in low memory mode" }
            return false
        }

        if (!this.captureEnabled) {
            this.sessionReplayLogger.debug { "Capture is disabled" }
            return false
        }

        if (this.optOut) {
            // Avoid spamming: only log opt-out decisions for valid sessions
            if (this.isSessionIdValid()) {
                this.sessionReplayLogger.debug { "Opted out, not recording session ${this.sessionId}" }
            }
            return false
        }

        if (!this.isSessionIdValid()) {
            this.sessionReplayLogger.warn { "Invalid session id" }
            return false
        }

        // The sampler decides from the current sessionId and is rebuilt whenever remote config
        // changes the rate.
        val samplingDecision = this.sampler.shouldSample(this.sessionId)
        if (!samplingDecision) {
            this.sessionReplayLogger.debug { "Session ${this.sessionId} is not sampled" }
        }
        return samplingDecision
    }

    /**
     * When packing is off, packFn points here.
     */
    fun eventToJson(event: RREvent): String = this.gson.toJson(event)

    fun storeEventsForSessionInBackgroundQueue(events: List<out RREvent>) {
        // The gate is checked on the caller's thread at call time; storing happens later on the
        // background processor.
        if (!this.shouldRecord()) return
        backgroundProcessor.submit {
            storeEventsForSession(events, this.sessionId)
        }
    }

    fun storeEventsForSession(
        events: List<RREvent>,
        sessionId: Long,
    ) {
        // Each event is sent as a separate WRITE message. Results are ignored, so events are lost
        // if the channel is full or cancelled.
        events.forEach { event ->
            this.uploadPipeline.commands.trySend(PipelineMessage(PipelineAction.WRITE, event))
        }
    }

    // region internal-utils

    fun logViewHierarchy(rootView: View) {
        // Depth-first traversal with a "|  " prefix per level. For example, a root FrameLayout
        // prints "- FrameLayout (id: -1, visible: true)", and its child at depth 1 prints "|  -
        // TextView (...)".
        fun traverseViewHierarchy(view: View, depth: Int = 0): String {
            val line =
                "${"|  ".repeat(depth)}- ${view.javaClass.simpleName} (id: ${view.id}, visible: ${view.visibility == View.VISIBLE})"
            val children =
                if (view is ViewGroup) {
                    (0 until view.childCount).joinToString("\n") { index ->
                        traverseViewHierarchy(view.getChildAt(index), depth + 1)
                    }
                } else {
                    ""
                }
            return if (children.isNotEmpty()) "$line\n$children" else line
        }

        val hierarchy = traverseViewHierarchy(rootView)
        sessionReplayLogger.debug { "View hierarchy:\n$hierarchy" }
    }

    fun logRRMobileViewNodeHierarchy(rootNode: RRMobileViewNode) {
        fun traverseNode(node: RRMobileViewNode, depth: Int = 0): String {
            // Depth 0 has no prefix, depth 1 gives "|-- ", and depth 2 gives "|  |-- ", each
            // followed by "- " and the class name.
            val prefix = if (depth > 0) "|  ".repeat(depth - 1) + "|-- " else ""
            val line = "$prefix- ${node.className} (id: ${node.id}, width: ${node.width}, height: ${node.height})"
            val children = node.childNodes.joinToString("\n") { child -> traverseNode(child, depth + 1) }
            return if (children.isNotEmpty()) "$line\n$children" else line
        }

        val hierarchy = traverseNode(rootNode)
        sessionReplayLogger.debug { "View node hierarchy:\n$hierarchy" }
    }

    // endregion

    companion object {
        const val VERSION = "0.20.14"
        const val LIBRARY = "session-replay-android"
        const val DEBOUNCER_DELAY_MS = 100L
        /**
         * Class name of the synthetic node with id 2 that groups all captured roots.
         */
        const val SR_ROOT = "sr_root"

        /** Event property key under which the session replay id is reported. */
        const val AMPLITUDE_SR_ID = "[Amplitude] Session Replay ID"

        /**
         * Overwrites the view's tag with a marker string; any tag already set on the view is lost.
         */
        fun block(view: View) {
            view.tag = "amp-block"
        }

        /**
         * Replaces any existing tag on the view, the same way as block.
         */
        fun mask(view: View) {
            view.tag = "amp-mask"
        }

        /**
         * Replaces any existing tag on the view, so it also undoes an earlier block or mask call.
         */
        fun unmask(view: View) {
            view.tag = "amp-unmask"
        }
    }
}
