/*
 * Packs many small deferred actions into one Runnable. run switches on taskType and casts owner
 * and payload to whatever that branch needs, so a mismatched pair fails with a cast exception only
 * when the task runs, not when it is built. The secondary constructors fix the type code and the
 * argument order for most branches. Most branches hand the payload to a callback, registry, client
 * or manager held by owner. Branch 6 performs the whole startup of a MeasurementContext: creating
 * components, one-time setup of utilities, preferences, app identity and the upload job scheduler,
 * then consent defaults, receiver registration and reconciliation of stored state. Many branches
 * call checkThread before touching shared state, and the bare type number is the only link between
 * a caller and its branch.
 */
package app.analytics.tasks

import android.app.Service
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.T_2
import dorvalio.technologies.doubtbuzzter2.fragments.DelayedRunnable
import bindings.CommentBindingContext
import callbacks.ResultCallback
import com.google.android.gms.common.internal.I_2
import com.google.android.gms.internal.measurement.zzbq
import com.google.android.gms.internal.measurement.zzcu
import com.google.android.gms.internal.measurement.zzdd
import com.google.android.gms.internal.measurement.zzin
import com.google.android.gms.internal.measurement.zzqp
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import compat.PermissionChecker
import component.MeasurementComponent
import concurrency.FutureValues
import connection.ServiceConnectionHandler
import continuations.ResultContinuation
import database.DatabaseError
import database.EventRegistration
import database.EventRegistry
import describe.Describer
import app.database.queries.Encoder
import events.Event
import futures.DirectFuture
import futures.Failure
import futures.FutureBase
import futures.ObservableFuture
import app.core.HealthMonitorConfig
import interceptors.DynamiteEventInterceptor
import java.io.EOFException
import java.security.SecureRandom
import java.util.Arrays
import java.util.EnumMap
import java.util.Random
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import logging.Logger
import measurement.AlarmController
import measurement.AmplitudeFactory
import measurement.AppIdLookup
import measurement.AppMeasurementManager
import measurement.AudienceCache
import measurement.ConsentPolicy
import measurement.ConsentPrefsListener
import measurement.ConsentSettings
import measurement.ConsentStatus
import measurement.ConsentType
import measurement.DiagnosticLogger
import measurement.DialogHolder
import measurement.EventRequest
import measurement.FilterCheckTask
import measurement.Flags
import measurement.JobServiceTask
import measurement.LocalStore
import measurement.MeasurementContext
import measurement.MeasurementServiceClient
import app.query.PendingSubmit
import measurement.PreferenceChangeTask
import measurement.ScreenService
import measurement.ScreenViewParams
import measurement.ServiceManager
import measurement.TaskScheduler
import measurement.TriggerRecord
import measurement.UploadJobScheduler
import measurement.Utils
import payloads.Payload
import platform.ContextChecks
import platform.PlatformChecks
import webview.client.AppBroadcastReceiver
import app.tasks.BundleRequest
import scheduling.ScheduledTaskHolder
import startup.InitializationConfig
import transformation.Transformation
import transforms.TransformedFuture
import util.CursorUtil
import valueholders.ValueHolder
import websocket.WebSocketException
import wrappers.ObjectWrapper

/**
 * taskType picks the branch in run. owner and payload are untyped and mean something different in
 * each branch: for example, owner is a callback in branch 3, a list of triggers in branch 12, a
 * String in branch 13 and a continuation in the else branch.
 */
class TaskRunnable(val taskType: Int, val owner: Any?, val payload: Any?) : Runnable {

    /**
     * Only type 20 gets a custom description; every other type falls back to the default
     * Object.toString.
     */
    override fun toString(): String {
        return when (taskType) {
            20 -> {
                // Describer.of returns a helper whose tail is expected to be a ValueHolder, since
                // the cast below throws otherwise.
                val helper = Describer.of(this)
                // The new holder is linked after the current tail and then becomes the tail, so
                // the binding context is the last value in the chain when helper.toString is
                // called.
                val holder = ValueHolder()
                (helper.tail as ValueHolder).next = holder
                helper.tail = holder
                holder.value = owner as CommentBindingContext
                helper.toString()
            }
            else -> super.toString()
        }
    }

    /**
     * DEPRECATION covers the int PackageInfo.versionCode read in branch 6. UNCHECKED_CAST covers
     * the generic list and continuation casts. Branches 5 and 21 always end by throwing; every
     * other branch returns normally unless a cast or callee throws.
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun run() {
        when (taskType) {
            0 -> {
                // owner is an Encoder whose delegate must be a WebSocketClient; the delegate is
                // cast again on every use.
                val throwable = payload as WebSocketException
                val c = owner as Encoder
                // An EOFException cause signals end of stream, so only a plain debug message is
                // logged. Any other cause, or no cause at all, is logged together with the
                // throwable.
                if (throwable.cause != null && throwable.cause is EOFException) {
                    val wc = c.delegate as WebSocketClient
                    wc.logger.debug(null, "WebSocket reached EOF.")
                } else {
                    (c.delegate as WebSocketClient).logger.debug(throwable, "WebSocket error.")
                }
                // Shutdown happens on both paths, so any error reaching this branch ends the
                // client.
                WebSocketClient.shutdown(c.delegate as WebSocketClient)
            }
            1 -> {
                // Branch 1: the holder's pendingTask is cleared before the queued task runs, so
                // while the task runs the holder already reports nothing pending.
                val holder = owner as ScheduledTaskHolder
                holder.pendingTask = null
                (payload as QueuedTask).run()
            }
            2 -> {
                // Branch 2: the constructor at the bottom stores the error as owner and the
                // registry as payload, so the roles here are the reverse of the other branches.
                val c = owner as DatabaseError
                (payload as EventRegistry).dispatchError(c)
            }
            3 -> {
                // Branch 3: the callback receives the payload unchanged.
                val wc = owner as ResultCallback
                val obj = payload as Payload
                wc.onResult(obj)
            }
            4 -> {
                // Branch 4: checkState runs on every pass, including a pass that ends in
                // reposting.
                val jobScheduler = payload as TaskScheduler
                jobScheduler.checkState()
                // When T_2.i() returns true, this same runnable is posted to the scheduler's
                // worker and this pass does nothing more. The posted copy runs branch 4 again from
                // the start.
                if (T_2.i()) {
                    val worker = jobScheduler.getWorker()
                    worker.post(this)
                } else {
                    // scheduledAt is read and then reset to 0 before execute. For example, with
                    // scheduledAt 1500 the first run sees pending true, stores 0 and executes. A
                    // second run without rescheduling sees 0 and skips execute.
                    val c = owner as AlarmController
                    val pending = c.scheduledAt != 0L
                    c.scheduledAt = 0L
                    if (pending) {
                        c.execute()
                    }
                }
            }
            5 -> {
                // Branch 5: the request's wrapper must hold the MeasurementContext, and the code
                // must already be on that context's worker thread.
                val request = owner as BundleRequest
                val context = (request.wrapper as ObjectWrapper).value as MeasurementContext
                val worker = context.worker
                MeasurementContext.ensureInitialized(worker)
                worker.checkThread()
                // The only key sent is package_name, taken from the request and possibly null.
                val bundle = Bundle()
                bundle.putString("package_name", request.packageName as String?)
                val service = payload as zzbq
                // A null reply and any thrown Exception are both only logged, so neither one stops
                // the thread check that follows.
                try {
                    if (service.zze(bundle) == null) {
                        val log = context.log
                        MeasurementContext.ensureInitialized(log)
                        log.error.log("Install Referrer Service returned a null response")
                    }
                } catch (e: Exception) {
                    val log = context.log
                    MeasurementContext.ensureInitialized(log)
                    log.error.logValue(e.message, "Exception occurred while retrieving the Install Referrer")
                }
                val workerAfter = context.worker
                MeasurementContext.ensureInitialized(workerAfter)
                workerAfter.checkThread()
                // This throw is unconditional, so every run of branch 5 ends with an
                // IllegalStateException after the lookup and the second thread check.
                throw IllegalStateException("Unexpected call on client side")
            }
            6 -> {
                // Branch 6 drives the startup of the measurement context on its worker thread.
                // Later steps read components that earlier steps build or initialize, so their
                // order matters.
                val c = owner as MeasurementContext
                val worker = c.worker
                MeasurementContext.ensureInitialized(worker)
                worker.checkThread()
                // Flags is created, base-initialized and stored on the context before
                // ScreenService, LocalStore and MeasurementServiceClient are constructed.
                val config = c.config
                val flags = Flags(c)
                flags.initializeBase()
                c.flags = flags
                val bq = payload as InitializationConfig
                // When the InitializationConfig has no parameters, the start time passed to
                // ScreenService is 0.
                val parameters = bq.parameters as zzdd?
                val startElapsedRealtimeMillis = if (parameters == null) 0L else parameters.zza
                val screenService = ScreenService(c, bq.origin, startElapsedRealtimeMillis)
                screenService.initializeComponent()
                c.screenService = screenService
                val localStore = LocalStore(c)
                localStore.initializeComponent()
                c.localStore = localStore
                val serviceClient = MeasurementServiceClient(c)
                serviceClient.initializeComponent()
                c.serviceClient = serviceClient

                // Each one-time block below checks initialized and throws "Can't initialize
                // twice". A second run of branch 6 on the same context therefore fails here, after
                // the new components above have already replaced the earlier ones.
                val utils = c.utils
                if (utils.initialized) {
                    throw IllegalStateException("Can't initialize twice")
                }
                utils.checkThread()
                // Zero counts as unusable. One retry is made, and if it also yields zero, a
                // warning is logged and zero is still stored as the seed.
                val random: Random = SecureRandom()
                var nextLong = random.nextLong()
                if (nextLong == 0L) {
                    nextLong = random.nextLong()
                    if (nextLong == 0L) {
                        val log = (utils.host as MeasurementContext).log
                        MeasurementContext.ensureInitialized(log)
                        log.warning.log("Utils falling back to Random for random id")
                    }
                }
                utils.randomSeed.set(nextLong)
                val utilsHost = utils.host as MeasurementContext
                // Every initialization block increments initializedComponentCount before setting
                // its own initialized flag. The total is compared with expectedComponentCount
                // further down.
                utilsHost.initializedComponentCount.incrementAndGet()
                utils.initialized = true

                val prefsStore = c.preferences
                if (prefsStore.initialized) {
                    throw IllegalStateException("Can't initialize twice")
                }
                // The preferences file is opened with mode 0, Context.MODE_PRIVATE.
                prefsStore.sharedPreferences = (prefsStore.host as MeasurementContext).context
                    .getSharedPreferences("com.google.android.gms.measurement.prefs", 0)
                // hasBeenOpened keeps the value read before the flag is written. On the very first
                // launch it stays false for this whole process, even though true is now persisted.
                prefsStore.hasBeenOpened = prefsStore.sharedPreferences.getBoolean("has_been_opened", false)
                if (!prefsStore.hasBeenOpened) {
                    val edit: SharedPreferences.Editor = prefsStore.sharedPreferences.edit()
                    edit.putBoolean("has_been_opened", true)
                    edit.apply()
                }
                // A negative configured interval is clamped to 0; for example, -5 becomes 0.
                // Whether the result is positive is passed to I_2.a.
                val max = Math.max(0L, AmplitudeFactory.healthMonitorInterval.get(null) as Long)
                val healthMonitor = HealthMonitorConfig()
                healthMonitor.store = prefsStore
                I_2.e("health_monitor")
                I_2.a(max > 0L)
                // The start, count and value keys share the "health_monitor:" prefix inside the
                // same preferences store.
                healthMonitor.startKey = "health_monitor:start"
                healthMonitor.countKey = "health_monitor:count"
                healthMonitor.valueKey = "health_monitor:value"
                healthMonitor.interval = max
                prefsStore.healthMonitor = healthMonitor
                (prefsStore.host as MeasurementContext).initializedComponentCount.incrementAndGet()
                prefsStore.initialized = true

                // App identity: package, installer, version and label.
                val identity = c.screenService
                // App identity block: it fills package, installer, version and label, then logs
                // the collection state, the app id and the safelist.
                if (identity.initialized) {
                    throw IllegalStateException("Can't initialize twice")
                }
                val identityHost = identity.host as MeasurementContext
                val versionLog = identityHost.log
                MeasurementContext.ensureInitialized(versionLog)
                versionLog.verbose.logValues(
                    "sdkVersion bundled with app, dynamiteVersion",
                    identity.sdkVersion,
                    identity.dynamiteVersion
                )
                val appContext = identityHost.context
                val packageName = appContext.packageName
                val packageManager = appContext.packageManager
                val identityLog = identityHost.log
                // installerName stays "unknown" when the installer lookup throws
                // IllegalArgumentException, because that catch only logs.
                var installerName: String? = "unknown"
                var versionCode: Int
                var versionName: String?
                var appName: String
                // Without a PackageManager, the version code is Int.MIN_VALUE and the name and
                // label are "Unknown".
                if (packageManager == null) {
                    MeasurementContext.ensureInitialized(identityLog)
                    identityLog.error.logValue(
                        DiagnosticLogger.safeId(packageName),
                        "PackageManager is null, app identity information might be inaccurate. appId"
                    )
                    versionCode = Int.MIN_VALUE
                    versionName = "Unknown"
                    appName = "Unknown"
                } else {
                    versionName = "Unknown"
                    try {
                        installerName = packageManager.getInstallerPackageName(packageName)
                    } catch (e: IllegalArgumentException) {
                        MeasurementContext.ensureInitialized(identityLog)
                        identityLog.error.logValue(
                            DiagnosticLogger.safeId(packageName),
                            "Error retrieving app installer package name. appId"
                        )
                    }
                    // A null installer becomes "manual_install", and the installer
                    // "com.android.vending" becomes an empty string. Any other name, including
                    // "unknown", is kept as is.
                    if (installerName == null) {
                        installerName = "manual_install"
                    } else if ("com.android.vending" == installerName) {
                        installerName = ""
                    }
                    appName = "Unknown"
                    try {
                        // getPackageInfo is asked about the context's own package with flags 0.
                        val packageInfo: PackageInfo? = packageManager.getPackageInfo(appContext.packageName, 0)
                        if (packageInfo != null) {
                            val applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo!!)
                            // An empty or null label falls back to "Unknown".
                            appName = if (!TextUtils.isEmpty(applicationLabel)) {
                                applicationLabel.toString()
                            } else {
                                "Unknown"
                            }
                            versionName = packageInfo.versionName
                            // The deprecated int versionCode is read here, which is why run
                            // suppresses DEPRECATION.
                            versionCode = packageInfo.versionCode
                        } else {
                            versionCode = Int.MIN_VALUE
                            versionName = "Unknown"
                            appName = "Unknown"
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        MeasurementContext.ensureInitialized(identityLog)
                        identityLog.error.logValues(
                            "Error retrieving package info. appId, appName",
                            DiagnosticLogger.safeId(packageName),
                            appName
                        )
                        // When the package is not found, versionName and appName keep the
                        // "Unknown" values assigned before the try, and only the version code is
                        // set here.
                        versionCode = Int.MIN_VALUE
                    }
                }
                identity.packageName = packageName
                identity.installerPackageName = installerName
                identity.versionName = versionName
                identity.versionCode = versionCode
                identity.appName = appName
                // appInfoTimestamp restarts at 0 whenever identity is initialized.
                identity.appInfoTimestamp = 0L
                // Only state 0 counts as enabled later on, when the app id line is logged. States
                // 1, 3, 4, 6, 7 and 8 each log their own reason, and any other value also logs an
                // internal error.
                val state = identityHost.getMeasurementState()
                when (state) {
                    0 -> {
                        MeasurementContext.ensureInitialized(identityLog)
                        identityLog.verbose.log("App measurement collection enabled")
                    }
                    1 -> {
                        MeasurementContext.ensureInitialized(identityLog)
                        identityLog.info.log("App measurement deactivated via the manifest")
                    }
                    3 -> {
                        MeasurementContext.ensureInitialized(identityLog)
                        identityLog.info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)")
                    }
                    4 -> {
                        MeasurementContext.ensureInitialized(identityLog)
                        identityLog.info.log("App measurement disabled via the manifest")
                    }
                    6 -> {
                        MeasurementContext.ensureInitialized(identityLog)
                        identityLog.notice.log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics")
                    }
                    7 -> {
                        MeasurementContext.ensureInitialized(identityLog)
                        identityLog.info.log("App measurement disabled via the global data collection setting")
                    }
                    8 -> {
                        MeasurementContext.ensureInitialized(identityLog)
                        identityLog.info.log("App measurement disabled due to denied storage consent")
                    }
                    else -> {
                        // States outside the listed ones, such as 2 or 5, fall through to this
                        // generic message plus "Invalid scion state in identity".
                        MeasurementContext.ensureInitialized(identityLog)
                        identityLog.info.log("App measurement disabled")
                        MeasurementContext.ensureInitialized(identityLog)
                        identityLog.internalError.log("Invalid scion state in identity")
                    }
                }
                // googleAppId defaults to an empty string. A null or empty lookup result, or an
                // IllegalStateException from the lookup, leaves it empty.
                identity.googleAppId = ""
                try {
                    val googleAppId = AppIdLookup.getGoogleAppId(appContext, identityHost.configuredAppId)
                    identity.googleAppId = if (!TextUtils.isEmpty(googleAppId)) googleAppId else ""
                    if (state == 0) {
                        MeasurementContext.ensureInitialized(identityLog)
                        identityLog.verbose.logValues(
                            "App measurement enabled for app package, google app id",
                            identity.packageName,
                            identity.googleAppId
                        )
                    }
                } catch (e: IllegalStateException) {
                    MeasurementContext.ensureInitialized(identityLog)
                    identityLog.error.logValues(
                        "Fetching Google App Id failed with exception. appId",
                        DiagnosticLogger.safeId(packageName),
                        e
                    )
                }
                // The metadata key holds a resource id, and the safelist is loaded from the string
                // array at that id.
                identity.safelistedEvents = null
                val metadataConfig = identityHost.config
                I_2.e("analytics.safelisted_events")
                val metadata: BaseBundle? = metadataConfig.getMetadata()
                val metadataHost = metadataConfig.host as MeasurementContext
                // A null metadata bundle is logged as an error, while a missing key yields null
                // silently. Both cases mean no safelist.
                val safelistResource: Int? = if (metadata == null) {
                    val metadataLog = metadataHost.log
                    MeasurementContext.ensureInitialized(metadataLog)
                    metadataLog.error.log("Failed to load metadata: Metadata bundle is null")
                    null
                } else if (metadata.containsKey("analytics.safelisted_events")) {
                    metadata.getInt("analytics.safelisted_events")
                } else {
                    null
                }
                // A missing resource is logged and treated like no safelist rather than failing
                // initialization.
                val safelist: List<String>? = if (safelistResource != null) {
                    try {
                        val stringArray = metadataHost.context.resources.getStringArray(safelistResource)
                        if (stringArray != null) {
                            Arrays.asList(*stringArray)
                        } else {
                            null
                        }
                    } catch (e: Resources.NotFoundException) {
                        val metadataLog = metadataHost.log
                        MeasurementContext.ensureInitialized(metadataLog)
                        metadataLog.error.logValue(e, "Failed to load string array from metadata: resource not found")
                        null
                    }
                } else {
                    null
                }
                // The safelist is only kept when it is absent or all of its names are valid.
                var safelistValid = true
                // A null safelist leaves safelistValid true, so null is assigned, which matches
                // the reset above.
                if (safelist != null) {
                    // An empty list counts as invalid, so safelistedEvents stays null instead of
                    // becoming an empty list.
                    if (safelist.isEmpty()) {
                        MeasurementContext.ensureInitialized(identityLog)
                        identityLog.notice.log("Safelisted event list is empty. Ignoring")
                        safelistValid = false
                    } else {
                        // The loop stops at the first name that isValidName rejects, and one bad
                        // name discards the whole list.
                        for (eventName in safelist) {
                            val nameUtils = identityHost.utils
                            MeasurementContext.ensureReady(nameUtils)
                            if (!nameUtils.isValidName("safelisted event", eventName)) {
                                safelistValid = false
                                break
                            }
                        }
                    }
                }
                if (safelistValid) {
                    identity.safelistedEvents = safelist
                }
                // environmentFlag is 1 only when a PackageManager exists and
                // PlatformChecks.checkContext accepts the app context; otherwise it is 0.
                if (packageManager != null) {
                    identity.environmentFlag = if (PlatformChecks.checkContext(appContext)) 1 else 0
                } else {
                    identity.environmentFlag = 0
                }
                (identity.host as MeasurementContext).initializedComponentCount.incrementAndGet()
                identity.initialized = true

                // A fresh UploadJobScheduler replaces any previous one on the context before its
                // own once-only check.
                val jobs = UploadJobScheduler(c)
                jobs.initializeComponent()
                c.uploadJobScheduler = jobs
                if (jobs.initialized) {
                    throw IllegalStateException("Can't initialize twice")
                }
                // "jobscheduler" is the system service name for JobScheduler; a null result is
                // stored as is.
                jobs.jobScheduler = (jobs.host as MeasurementContext).context.getSystemService("jobscheduler") as JobScheduler?
                (jobs.host as MeasurementContext).initializedComponentCount.incrementAndGet()
                jobs.initialized = true

                val contextLog = c.log
                MeasurementContext.ensureInitialized(contextLog)
                config.getVersion()
                val version: Long = 133005L
                val info = contextLog.info
                info.logValue(version, "App measurement initialized, version")
                MeasurementContext.ensureInitialized(contextLog)
                info.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE")
                val appId = screenService.getAppId()
                // The debug-app check only chooses which adb hint is logged, and the enable hint
                // embeds the current appId.
                if (utils.isDebugApp(appId, config.debugAppPackage)) {
                    MeasurementContext.ensureInitialized(contextLog)
                    info.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.")
                } else {
                    MeasurementContext.ensureInitialized(contextLog)
                    info.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app $appId")
                }
                MeasurementContext.ensureInitialized(contextLog)
                val debug = contextLog.debug
                debug.log("Debug-level message logging enabled")
                // A mismatch is only logged and startup continues. For example, expected 5 with a
                // count of 4 logs both numbers, and started is still set below.
                val expected = c.expectedComponentCount
                val counter = c.initializedComponentCount
                val count = counter.get()
                val error = contextLog.error
                if (expected != count) {
                    MeasurementContext.ensureInitialized(contextLog)
                    error.logValues("Not all components initialized", c.expectedComponentCount, counter.get())
                }
                // started becomes true before the worker-thread check and before consent or
                // receivers are set up.
                c.started = true
                val startWorker = c.worker
                MeasurementContext.ensureInitialized(startWorker)
                startWorker.checkThread()
                MeasurementContext.ensureRegistered(c.uploadJobScheduler)
                // Upload eligibility is read once and used twice: for receiver registration and
                // for scheduling the first upload.
                val eligibility = c.uploadJobScheduler.getUploadEligibility()
                val eligible = zzin.CLIENT_UPLOAD_ELIGIBLE
                zzqp.zza()
                val triggersEnabled = config.isFeatureEnabled(null, AmplitudeFactory.triggerUris)
                val uploadEligible = eligibility == eligible
                var triggersAvailable = false
                // Triggers count as available only when the triggerUris flag is on and the feature
                // level is exactly 1. A level of 2 leaves them unavailable.
                if (triggersEnabled) {
                    utils.checkThread()
                    if (utils.getFeatureLevel() == 1L) {
                        triggersAvailable = true
                    }
                }
                // One receiver covers both trigger and batch broadcasts. It is registered when
                // either condition holds, but the upload job is scheduled only for upload
                // eligibility.
                if (triggersAvailable || uploadEligible) {
                    utils.checkThread()
                    val intentFilter = IntentFilter()
                    intentFilter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")
                    intentFilter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE")
                    val receiver = AppBroadcastReceiver(8, utilsHost, false)
                    PermissionChecker.registerReceiver(utilsHost.context, receiver, intentFilter, 2)
                    val receiverLog = utilsHost.log
                    MeasurementContext.ensureInitialized(receiverLog)
                    receiverLog.debug.log("Registered app receiver")
                    if (uploadEligible) {
                        MeasurementContext.ensureRegistered(c.uploadJobScheduler)
                        c.uploadJobScheduler.scheduleUpload(AmplitudeFactory.uploadDelay.get(null) as Long)
                    }
                }

                // Default consent from the manifest.
                var consent = prefsStore.getConsent()
                // Both storage defaults come from manifest metadata, and UNINITIALIZED means the
                // key was not set.
                val adStorage = config.getConsentDefault("google_analytics_default_allow_ad_storage", false)
                val analyticsStorage = config.getConsentDefault("google_analytics_default_allow_analytics_storage", false)
                val uninitialized = ConsentStatus.UNINITIALIZED
                val analyticsType = ConsentType.ANALYTICS_STORAGE
                val manager = c.manager
                // Manifest consent with source -10 is built only when at least one storage default
                // is set and canOverride accepts -10 over the stored consent_source. A missing
                // consent_source is read as 100.
                val manifestConsent: ConsentSettings?
                if ((adStorage != uninitialized || analyticsStorage != uninitialized) &&
                    ConsentSettings.canOverride(-10, prefsStore.getPreferences().getInt("consent_source", 100))
                ) {
                    val map = EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java)
                    map[ConsentType.AD_STORAGE] = adStorage
                    map[analyticsType] = analyticsStorage
                    manifestConsent = ConsentSettings(map, -10)
                } else {
                    // Without manifest consent, an app with a GMP app id and a stored source of 0,
                    // 30, 10 or 40 gets a ConsentSettings(-10) applied with false. This branch
                    // leaves consent itself unchanged.
                    if (!TextUtils.isEmpty(c.screenService().getGmpAppId())) {
                        val source = consent.source
                        if (source == 0 || source == 30 || source == 10 || source == 40) {
                            MeasurementContext.ensureActive(manager)
                            manager.setConsent(ConsentSettings(-10), false)
                        }
                    }
                    manifestConsent = null
                }
                // Manifest consent, when built, is set with true and replaces the stored consent,
                // and applyConsent receives whichever value remains.
                if (manifestConsent != null) {
                    MeasurementContext.ensureActive(manager)
                    manager.setConsent(manifestConsent, true)
                    consent = manifestConsent
                }
                MeasurementContext.ensureActive(manager)
                manager.applyConsent(consent)
                prefsStore.checkThread()
                // The stored DMA settings string may be absent; parse receives null and its source
                // drives the choices below.
                val dmaSource = ConsentPolicy.parse(prefsStore.getPreferences().getString("dma_consent_settings", null)).source
                // The ad personalization default is only logged, never applied here.
                val adPersonalization = config.getConsentDefault("google_analytics_default_allow_ad_personalization_signals", true)
                val verbose = contextLog.verbose
                if (adPersonalization != uninitialized) {
                    MeasurementContext.ensureInitialized(contextLog)
                    verbose.logValue(adPersonalization, "Default ad personalization consent from Manifest")
                }
                // Three cases, tried in order. First, a manifest ad_user_data default that may
                // override the stored source. Second, an app with a GMP app id and a stored source
                // of 0 or 30, which gets an empty policy. Third, an app without a GMP app id,
                // which takes its policy from the start parameters. An app with an id but any
                // other source gets nothing.
                val adUserData = config.getConsentDefault("google_analytics_default_allow_ad_user_data", true)
                if (adUserData != uninitialized && ConsentSettings.canOverride(-10, dmaSource)) {
                    MeasurementContext.ensureActive(manager)
                    val map = EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java)
                    map[ConsentType.AD_USER_DATA] = adUserData
                    manager.setDmaConsent(ConsentPolicy(map, -10, null, null), true)
                } else if (!TextUtils.isEmpty(c.screenService().getGmpAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                    MeasurementContext.ensureActive(manager)
                    manager.setDmaConsent(ConsentPolicy(null as Boolean?, -10, null as Boolean?, null as String?), true)
                } else if (TextUtils.isEmpty(c.screenService().getGmpAppId())) {
                    // This reads the same start parameters that gave ScreenService its start time,
                    // and does nothing when they are absent.
                    val startParameters = bq.parameters as zzdd?
                    if (startParameters != null) {
                        val zzd = startParameters.zzd
                        if (zzd != null && ConsentSettings.canOverride(30, dmaSource)) {
                            val bundlePolicy = ConsentPolicy.fromBundle(30, zzd)
                            // A bundle policy whose statuses are all UNINITIALIZED is dropped, so
                            // an empty bundle does not overwrite the stored DMA settings.
                            var hasExplicitStatus = false
                            for (status in bundlePolicy.statuses.values) {
                                if (status != uninitialized) {
                                    hasExplicitStatus = true
                                    break
                                }
                            }
                            if (hasExplicitStatus) {
                                MeasurementContext.ensureActive(manager)
                                manager.setDmaConsent(bundlePolicy, true)
                            }
                        }
                    }
                }
                // The TCF client is on when the metadata key is missing or true; only an explicit
                // false turns it off.
                val tcfEnabled = config.getMetadataBoolean("google_analytics_tcf_data_enabled")
                val managerHost = manager.host as MeasurementContext
                if (tcfEnabled == null || tcfEnabled) {
                    MeasurementContext.ensureInitialized(contextLog)
                    debug.log("TCF client enabled.")
                    MeasurementContext.ensureActive(manager)
                    manager.checkThread()
                    val tcfLog = managerHost.log
                    MeasurementContext.ensureInitialized(tcfLog)
                    tcfLog.debug.log("Register tcfPrefChangeListener.")
                    // The listener and its task are created once per manager and reused, and the
                    // existing listener is registered with the default preferences on every run.
                    if (manager.tcfListener == null) {
                        manager.tcfTask = PreferenceChangeTask(manager, managerHost as TaskScheduler, 2)
                        manager.tcfListener = ConsentPrefsListener(manager)
                    }
                    val managerPrefs = managerHost.preferences
                    MeasurementContext.ensureReady(managerPrefs)
                    managerPrefs.getDefaultPreferences().registerOnSharedPreferenceChangeListener(manager.tcfListener)
                    MeasurementContext.ensureActive(manager)
                    manager.refreshTcfData()
                }
                // The first-open time is written only when the stored value is 0. Later runs keep
                // the original, except for the app id change below.
                val firstOpen = prefsStore.firstOpen
                val storedFirstOpen = firstOpen.get()
                val creationTime = c.creationTime
                if (storedFirstOpen == 0L) {
                    MeasurementContext.ensureInitialized(contextLog)
                    verbose.logValue(creationTime, "Persisting first open")
                    firstOpen.set(creationTime)
                }
                // The stored value is cleared only when the reset condition is both active and
                // ready.
                MeasurementContext.ensureActive(manager)
                val resetCondition = manager.resetCondition
                if (resetCondition.isActive() && resetCondition.isReady()) {
                    val resetPrefs = (resetCondition.host as MeasurementContext).preferences
                    MeasurementContext.ensureReady(resetPrefs)
                    resetPrefs.storedValue.set(null)
                }
                // When uploading is impossible, diagnostics are logged only if measurement is
                // enabled. Execution then skips the stored-state reconciliation but still reaches
                // the trigger fetch section.
                if (!c.canUpload()) {
                    if (c.isEnabled()) {
                        if (!utils.hasPermission("android.permission.INTERNET")) {
                            MeasurementContext.ensureInitialized(contextLog)
                            error.log("App is missing INTERNET permission")
                        }
                        if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                            MeasurementContext.ensureInitialized(contextLog)
                            error.log("App is missing ACCESS_NETWORK_STATE permission")
                        }
                        val contextForChecks = c.context
                        // Receiver and service registration checks are skipped for exempt contexts
                        // or when the config has a service override.
                        if (!ContextChecks.forContext(contextForChecks).isExempt() && !config.hasServiceOverride()) {
                            if (!Utils.isReceiverEnabled(contextForChecks)) {
                                MeasurementContext.ensureInitialized(contextLog)
                                error.log("AppMeasurementReceiver not registered/enabled")
                            }
                            if (!Utils.isServiceEnabled(contextForChecks)) {
                                MeasurementContext.ensureInitialized(contextLog)
                                error.log("AppMeasurementService not registered/enabled")
                            }
                        }
                        MeasurementContext.ensureInitialized(contextLog)
                        error.log("Uploading is not possible. App measurement disabled")
                    }
                } else {
                    // This block runs only when the app has a GMP app id. When a different
                    // non-empty id was stored before, local state is reset, and in every case the
                    // current id is stored afterwards.
                    val gmpAppIdMissing = TextUtils.isEmpty(c.screenService().getGmpAppId())
                    val instanceId = prefsStore.storedInstanceId
                    if (!gmpAppIdMissing) {
                        val gmpAppId = c.screenService().getGmpAppId()
                        prefsStore.checkThread()
                        val storedAppId = prefsStore.getPreferences().getString("gmp_app_id", null)
                        val gmpEmpty = TextUtils.isEmpty(gmpAppId)
                        val storedEmpty = TextUtils.isEmpty(storedAppId)
                        // An empty stored id, as on a first run, skips the reset. For example,
                        // stored "a" with current "b" resets, while stored null with current "b"
                        // only saves "b".
                        if (!gmpEmpty && !storedEmpty) {
                            I_2.h(gmpAppId)
                            if (gmpAppId != storedAppId) {
                                MeasurementContext.ensureInitialized(contextLog)
                                info.log("Rechecking which service to use due to a GMP App Id change")
                                prefsStore.checkThread()
                                prefsStore.checkThread()
                                // contains is checked first so that an absent key stays null and
                                // is not rewritten as the default true after the clear.
                                val measurementEnabled = if (prefsStore.getPreferences().contains("measurement_enabled")) {
                                    prefsStore.getPreferences().getBoolean("measurement_enabled", true)
                                } else {
                                    null
                                }
                                // Clearing wipes every key in this preferences store, and only
                                // measurement_enabled is written back.
                                val edit2: SharedPreferences.Editor = prefsStore.getPreferences().edit()
                                edit2.clear()
                                edit2.apply()
                                if (measurementEnabled != null) {
                                    prefsStore.checkThread()
                                    val edit3: SharedPreferences.Editor = prefsStore.getPreferences().edit()
                                    edit3.putBoolean("measurement_enabled", measurementEnabled)
                                    edit3.apply()
                                }
                                // After the id change, stored data is cleared, the service client
                                // is disconnected and reset, first open restarts at this process's
                                // creation time, and the instance id is dropped.
                                c.dataStore().clearData()
                                c.serviceClient.disconnect()
                                c.serviceClient.resetState()
                                firstOpen.set(creationTime)
                                instanceId.set(null)
                            }
                        }
                        val currentAppId = c.screenService().getGmpAppId()
                        prefsStore.checkThread()
                        val edit4: SharedPreferences.Editor = prefsStore.getPreferences().edit()
                        edit4.putString("gmp_app_id", currentAppId)
                        edit4.apply()
                    }
                    // Without analytics storage consent, the stored instance id is dropped before
                    // it is cached on the manager.
                    if (!prefsStore.getConsent().isGranted(analyticsType)) {
                        instanceId.set(null)
                    }
                    MeasurementContext.ensureActive(manager)
                    // The cached instance id may be null, whether it was just cleared or never
                    // stored.
                    val storedId = instanceId.get()
                    manager.cachedInstanceId.set(storedId)
                    // Loading the FirebaseRemoteConfig class probes whether that library is
                    // present. If it is absent, any stored rollouts are logged and cleared.
                    try {
                        utilsHost.context.classLoader.loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig")
                    } catch (e: ClassNotFoundException) {
                        val rollouts = prefsStore.rollouts
                        if (!TextUtils.isEmpty(rollouts.get())) {
                            MeasurementContext.ensureInitialized(contextLog)
                            contextLog.warning.log("Remote config removed with active feature rollouts")
                            rollouts.set(null)
                        }
                    }
                    // Collection follow-up runs only for apps with a GMP app id.
                    if (!TextUtils.isEmpty(c.screenService().getGmpAppId())) {
                        val enabled = c.isEnabled()
                        val sharedPreferences = prefsStore.sharedPreferences
                        // A null SharedPreferences counts as not having the key. Deferred
                        // collection is written only when neither preferences nor config already
                        // decide it, and its value is the opposite of enabled.
                        if ((if (sharedPreferences == null) true else !sharedPreferences.contains("deferred_analytics_collection")) &&
                            !config.hasDeferredSetting()
                        ) {
                            prefsStore.setDeferredCollection(!enabled)
                        }
                        // onEnabled runs only when measurement is enabled, but the session timer,
                        // value request and diagnostics run either way.
                        if (enabled) {
                            MeasurementContext.ensureActive(manager)
                            manager.onEnabled()
                        }
                        val sessionTracker = c.sessionTracker
                        MeasurementContext.ensureActive(sessionTracker)
                        sessionTracker.timer.start()
                        // A new empty AtomicReference is passed, and the result placed in it is
                        // not read here.
                        c.serviceClient().requestValue(AtomicReference())
                        c.serviceClient().sendDiagnostics(prefsStore.consentDiagnostics.getValue())
                    }
                }
                zzqp.zza()
                // The trigger fetch runs only under the same two conditions as trigger
                // availability above, and only when feature level is 1.
                if (config.isFeatureEnabled(null, AmplitudeFactory.triggerUris)) {
                    utils.checkThread()
                    if (utils.getFeatureLevel() == 1L) {
                        // The target is the configured delay in seconds converted to milliseconds,
                        // plus a random 0 to 4999 ms. For example, 30 s gives a target between
                        // 30000 and 34999 ms after boot.
                        val bootDelay = (AmplitudeFactory.triggerFetchDelaySeconds.get(null) as Int) * 1000L + Random().nextInt(5000)
                        // Elapsed time since boot is subtracted, with a floor of 500 ms. With a
                        // target of 30000 and 10000 ms elapsed, the delay is 20000; with 60000 ms
                        // elapsed, the result is negative and becomes 500.
                        val delay = Math.max(500L, bootDelay - SystemClock.elapsedRealtime())
                        // Only a delay above the floor is logged, since 500 means boot is already
                        // far enough behind.
                        if (delay > 500L) {
                            MeasurementContext.ensureInitialized(contextLog)
                            verbose.logValue(delay, "Waiting to fetch trigger URIs until some time after boot. Delay in millis")
                        }
                        MeasurementContext.ensureActive(manager)
                        manager.checkThread()
                        // The fetch task is created once per manager and rescheduled on later
                        // runs.
                        if (manager.triggerFetchTask == null) {
                            manager.triggerFetchTask = PreferenceChangeTask(manager, managerHost as TaskScheduler, 0)
                        }
                        manager.triggerFetchTask.schedule(delay)
                    }
                }
                // startupFlag is set last, so it stays unset if any earlier step throws.
                prefsStore.startupFlag.set(true)
            }
            // Branch 7: a null property value removes the property and a non-null value stores it.
            // Both require an app record for the request's app id, and a missing record silently
            // does nothing.
            7 -> {
                val c = owner as DialogHolder
                c.cache.checkReady()
                val request = payload as EventRequest
                val value = request.property.getValue()
                val cache = c.cache
                // The value is read once, so the choice between remove and store is fixed before
                // the app record lookup.
                if (value == null) {
                    val appId = request.appId
                    I_2.h(appId)
                    val record = cache.getAppRecord(appId)
                    if (record != null) {
                        cache.removeProperty(request, record)
                    }
                } else {
                    val appId = request.appId
                    I_2.h(appId)
                    val record = cache.getAppRecord(appId)
                    if (record != null) {
                        cache.storeProperty(request, record)
                    }
                }
            }
            // Branch 8 answers a session id request through the callback in payload.
            8 -> {
                val c: MeasurementComponent = owner as AppMeasurementManager
                val sessionTracker = (c.host as MeasurementContext).sessionTracker
                MeasurementContext.ensureActive(sessionTracker)
                val trackerHost = sessionTracker.host as MeasurementContext
                val preferences = trackerHost.preferences
                MeasurementContext.ensureReady(preferences)
                // The session id is null when analytics storage consent is denied, when the
                // session is expired at the current wall-clock time, or when the stored id is 0.
                val sessionId: Long?
                if (!preferences.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    val log = trackerHost.log
                    MeasurementContext.ensureInitialized(log)
                    log.notice.log("Analytics storage consent denied; will not get session id")
                    sessionId = null
                } else {
                    val sessionPrefs = trackerHost.preferences
                    MeasurementContext.ensureReady(sessionPrefs)
                    if (!sessionPrefs.isSessionExpired(System.currentTimeMillis())) {
                        val stored = sessionPrefs.sessionId
                        sessionId = if (stored.get() != 0L) stored.get() else null
                    } else {
                        sessionId = null
                    }
                }
                val host = c.host as MeasurementContext
                val callback = payload as zzcu
                // A known id goes through utils.returnLong. Otherwise callback.zzb receives null,
                // and a RemoteException from it is only logged.
                if (sessionId != null) {
                    val utils = host.utils
                    MeasurementContext.ensureReady(utils)
                    utils.returnLong(callback, sessionId)
                } else {
                    try {
                        callback.zzb(null)
                    } catch (e: RemoteException) {
                        val log = host.log
                        MeasurementContext.ensureInitialized(log)
                        log.error.logValue(e, "getSessionId failed with exception")
                    }
                }
            }
            // Branch 9: the possibly null flag is forwarded with true as the second argument.
            9 -> {
                val c = owner as AppMeasurementManager
                // A null payload stays null here and is passed through as is.
                val enabled = payload as Boolean?
                c.setMeasurementEnabled(enabled, true)
            }
            // Branch 10 stores a proposed DMA consent policy only if its source may override the
            // stored one, and then pushes the change to the service client.
            10 -> {
                val c: MeasurementComponent = owner as AppMeasurementManager
                val host = c.host as MeasurementContext
                val preferences = host.preferences
                MeasurementContext.ensureReady(preferences)
                preferences.checkThread()
                preferences.checkThread()
                // A missing stored string parses to whatever default policy ConsentPolicy.parse
                // returns for null, and that policy's source is what the proposal must beat.
                val stored = ConsentPolicy.parse(preferences.getPreferences().getString("dma_consent_settings", null))
                val proposed = payload as ConsentPolicy
                val storedSource = stored.source
                val proposedSource = proposed.source
                // canOverride takes the proposed source first and the stored source second; the
                // manifest step in branch 6 uses the same order.
                val canOverride = ConsentSettings.canOverride(proposedSource, storedSource)
                val log = host.log
                // Only an accepted proposal is persisted; a rejected one is logged with its source
                // and dropped.
                if (canOverride) {
                    val edit5: SharedPreferences.Editor = preferences.getPreferences().edit()
                    edit5.putString("dma_consent_settings", proposed.serialized)
                    edit5.apply()
                    MeasurementContext.ensureInitialized(log)
                    log.verbose.logValue(proposed, "Setting DMA consent(FE)")
                    val current = c.host as MeasurementContext
                    // Direct submission queues a PendingSubmit. Otherwise an app record is built
                    // and a FilterCheckTask is queued, but only when the service is available.
                    if (current.serviceClient().canSubmitDirectly()) {
                        val client = current.serviceClient()
                        client.checkThread()
                        client.checkInitialized()
                        client.submit(PendingSubmit(client, 1))
                    } else {
                        val client = current.serviceClient()
                        client.checkThread()
                        client.checkInitialized()
                        // When the service is unavailable, nothing is queued here, although the
                        // new policy is already saved.
                        if (client.isServiceAvailable()) {
                            val record = client.buildAppRecord(false)
                            client.submit(FilterCheckTask(client, record))
                        }
                    }
                } else {
                    MeasurementContext.ensureInitialized(log)
                    val source: Int = proposedSource
                    log.info.logValue(source, "Lower precedence consent source ignored, proposed source")
                }
            }
            // Branch 11: owner is the dynamite service, whose field a leads to the manager that
            // holds the event interceptor.
            11 -> {
                val manager = (owner as AppMeasurementDynamiteService).a.manager
                MeasurementContext.ensureActive(manager)
                val interceptor = payload as DynamiteEventInterceptor
                manager.checkThread()
                manager.checkInitialized()
                // I_2.j is called only when the new interceptor differs from the current one, and
                // it receives the message with whether the current one is null. Passing the same
                // interceptor again skips it.
                val current = manager.eventInterceptor
                if (interceptor !== current) {
                    I_2.j("EventInterceptor already set.", current == null)
                }
                manager.eventInterceptor = interceptor
            }
            // Branch 12 queues new trigger records and processes them, but only on API level 30 or
            // higher. On older levels the list is ignored.
            12 -> {
                val manager = payload as AppMeasurementManager
                manager.checkThread()
                if (Build.VERSION.SDK_INT >= 30) {
                    val preferences = (manager.host as MeasurementContext).preferences
                    MeasurementContext.ensureReady(preferences)
                    val timestamps = preferences.getTriggerTimestamps()
                    // owner is the list of TriggerRecord, and payload is the manager.
                    for (trigger in owner as List<TriggerRecord>) {
                        // A source without a recorded timestamp always queues its trigger. For
                        // example, with a recorded 100, a trigger at 100 is skipped and one at 101
                        // is queued.
                        val source = trigger.source
                        // Skip triggers that are not newer than the recorded timestamp for their source.
                        if (timestamps.contains(source) && (timestamps.get(source) as Long) >= trigger.timestamp) {
                            continue
                        }
                        manager.getPendingTriggers().add(trigger)
                    }
                    // Processing runs even when no trigger was added.
                    manager.processPendingTriggers()
                }
            }
            // Branch 13 replaces the screen service's tracked value with the owner string.
            13 -> {
                val context = (payload as AppMeasurementManager).host as MeasurementContext
                val screenService = context.screenService()
                val previous = screenService.trackedValue
                val value = owner as String
                // A change is reported only when an earlier value existed and differs. Null to "a"
                // and "a" to "a" both notify nothing; "a" to "b" notifies.
                val changed = previous != null && previous != value
                screenService.trackedValue = value
                if (changed) {
                    context.screenService().onTrackedValueChanged()
                }
            }
            // Branch 14 sends the current screen to the bound service, if one is bound.
            14 -> {
                val client = owner as MeasurementServiceClient
                val service = client.service
                val host = client.host as MeasurementContext
                // A null service only logs; the screen is not queued for later.
                if (service == null) {
                    val log = host.log
                    MeasurementContext.ensureInitialized(log)
                    log.error.log("Failed to send current screen to service")
                } else {
                    try {
                        val params = payload as ScreenViewParams?
                        if (params == null) {
                            // Null params send null name and class with screen id 0.
                            service.setCurrentScreen(null, null, host.context.packageName, 0L)
                        } else {
                            val screenId = params.screenId
                            service.setCurrentScreen(params.screenName, params.screenClass, host.context.packageName, screenId)
                        }
                        // onScreenSent runs only after the remote call succeeds; a RemoteException
                        // skips it and is logged.
                        client.onScreenSent()
                    } catch (e: RemoteException) {
                        val log = host.log
                        MeasurementContext.ensureInitialized(log)
                        log.error.logValue(e, "Failed to send current screen to the service")
                    }
                }
            }
            // Branch 15 forwards the disconnected component name to the manager's client.
            15 -> {
                val c = owner as ServiceManager
                val component = payload as ComponentName
                c.client.handleServiceDisconnected(component)
            }
            // Branch 16 handles a failed connection.
            16 -> {
                val client = (owner as ServiceManager).client
                // The service reference is cleared before the error code is examined, on both
                // paths.
                client.service = null
                val connectionResult = payload as ServiceConnectionHandler
                // Only error code 7777 schedules a retry; every other code goes to
                // handleConnectionFailure.
                if (connectionResult.errorCode == 7777) {
                    // The single-thread scheduled pool is created lazily once per client and
                    // reused for later retries.
                    if (client.reconnectExecutor == null) {
                        client.reconnectExecutor = Executors.newScheduledThreadPool(1)
                    }
                    // The scheduled DelayedRunnable wraps this task with code 15, and the delay
                    // comes from reconnectDelay in milliseconds.
                    client.reconnectExecutor.schedule(
                        DelayedRunnable(this, 15),
                        AmplitudeFactory.reconnectDelay.get(null) as Long,
                        TimeUnit.MILLISECONDS
                    )
                } else {
                    client.handleConnectionFailure()
                }
            }
            // Branch 17: the constructor below stores the task as owner and the cache as payload,
            // and drops the wrapper.
            17 -> {
                val cache = payload as AudienceCache
                cache.checkReady()
                cache.getWorker().checkThread()
                // The pending list is created lazily, and runPendingTasks runs right after each
                // append.
                if (cache.pendingTasks == null) {
                    cache.pendingTasks = ArrayList()
                }
                cache.pendingTasks.add(owner as Runnable)
                cache.runPendingTasks()
            }
            // Branch 18: payload wraps the job service, and owner is the JobParameters passed to
            // finishJob.
            18 -> {
                val wrapper = payload as ObjectWrapper
                // The verbose log is written before finishJob, so it appears even if finishJob
                // throws.
                Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.")
                ((wrapper.value as Service) as JobServiceTask).finishJob(owner as JobParameters)
            }
            // Branch 19 fires events in list order.
            19 -> {
                for (event in payload as ArrayList<Event>) {
                    val encoder = owner as Encoder
                    // The per-event debug message is built only when debug logging is enabled.
                    if ((encoder.delegate as Logger).isDebugEnabled()) {
                        (encoder.delegate as Logger).debug(null, "Raising ${event.toString()}")
                    }
                    // An exception from fire stops the loop, so the remaining events are not
                    // fired.
                    event.fire()
                }
            }
            // Branch 20 finishes a trigger registration future.
            20 -> {
                val future = payload as ObservableFuture<*>
                val c = owner as CommentBindingContext
                // A TransformedFuture that is a DirectFuture already holding a Failure reports its
                // exception at once, without calling getDone.
                if (future is TransformedFuture<*>) {
                    val futureBase = (future as TransformedFuture<*>) as FutureBase<*>
                    val failureCause: Throwable? = if (futureBase is DirectFuture<*>) {
                        val value = futureBase.value
                        if (value is Failure) value.exception else null
                    } else {
                        null
                    }
                    // return leaves run entirely, so the success steps below are skipped.
                    if (failureCause != null) {
                        c.onFailure(failureCause)
                        return
                    }
                }
                // getDone is used to read the completed future's result; ExecutionException is
                // unwrapped to its cause, and any other Throwable is forwarded as is.
                try {
                    CursorUtil.getDone(future)
                } catch (e: ExecutionException) {
                    c.onFailure(e.cause)
                    return
                } catch (e: Throwable) {
                    c.onFailure(e)
                    return
                }
                // On success, the request is cleared, registration is marked inactive with state
                // 1, the trigger URI is logged and the next pending triggers are processed.
                val manager = c.manager as AppMeasurementManager
                manager.checkThread()
                c.clearRequest()
                manager.triggerRegistrationActive = false
                manager.triggerRegistrationState = 1
                val log = (manager.host as MeasurementContext).log
                MeasurementContext.ensureInitialized(log)
                val uri = (c.trigger as TriggerRecord).uri
                log.debug.logValue(uri, "Successfully registered trigger URI")
                // Processing continues with whatever triggers are still pending.
                manager.processPendingTriggers()
            }
            // Branch 21 rethrows the owner RuntimeException as the cause of a new one that names
            // the transformation.
            21 -> {
                val transformation = payload as Transformation
                throw RuntimeException(
                    "Transformation " + transformation.getName() + " crashed with exception.",
                    owner as RuntimeException
                )
            }
            else -> {
                // Every taskType not matched above, including negative values and values above 21,
                // lands here with a continuation as owner and a future as payload.
                val future: Future<*> = payload as ObservableFuture<*>
                val canceled = future.isCancelled
                val c = owner as ResultContinuation<Any?>
                // A cancelled future cancels the continuation with a null cause instead of
                // awaiting.
                if (canceled) {
                    c.cancel(null)
                } else {
                    // The awaited value resumes the continuation. An ExecutionException resumes it
                    // with its cause as a failure, and any other exception from await escapes run.
                    try {
                        c.resumeWith(Result.success(FutureValues.await(future)))
                    } catch (e: ExecutionException) {
                        val cause = e.cause!!
                        c.resumeWith(Result.failure(cause))
                    }
                }
            }
        }
    }

    // Takes its arguments in the opposite order to the primary constructor.
    constructor(taskType: Int, payload: Any?, owner: Any?, swapped: Boolean) : this(taskType, owner, payload)

    /**
     * The third argument is ignored, and the request becomes owner for branch 5.
     */
    constructor(request: BundleRequest, service: zzbq, unused: BundleRequest) : this(5, request, service)

    /**
     * The context becomes owner and the config becomes payload for branch 6.
     */
    constructor(config: InitializationConfig, context: MeasurementContext) : this(6, context, config)

    /**
     * The service becomes owner and the interceptor becomes payload for branch 11.
     */
    constructor(service: AppMeasurementDynamiteService, interceptor: DynamiteEventInterceptor) : this(11, service, interceptor)

    /**
     * The task becomes owner and the cache becomes payload for branch 17; the wrapper is dropped.
     */
    constructor(wrapper: ObjectWrapper, cache: AudienceCache, task: Runnable) : this(17, task, cache)

    /**
     * The alarm becomes owner and the scheduler becomes payload for branch 4.
     */
    constructor(alarm: AlarmController, scheduler: TaskScheduler) : this(4, alarm, scheduler)

    /**
     * Builds branch 7 with the holder as owner and the request as payload.
     */
    constructor(holder: DialogHolder, request: EventRequest) : this(7, holder, request)

    /**
     * Builds branch 8 with the manager as owner and the callback as payload.
     */
    constructor(manager: AppMeasurementManager, callback: zzcu) : this(8, manager, callback)

    /**
     * Builds branch 9. The Boolean? parameter type separates it from the ConsentPolicy overload
     * below.
     */
    constructor(manager: AppMeasurementManager, enabled: Boolean?) : this(9, manager, enabled)

    /**
     * Builds branch 10 with the proposed policy as payload.
     */
    constructor(manager: AppMeasurementManager, policy: ConsentPolicy) : this(10, manager, policy)

    /**
     * Builds branch 16; the parameter type alone separates it from the ComponentName overload.
     */
    constructor(serviceManager: ServiceManager, result: ServiceConnectionHandler) : this(16, serviceManager, result)

    /**
     * Builds branch 15 with the disconnected component name as payload.
     */
    constructor(serviceManager: ServiceManager, name: ComponentName) : this(15, serviceManager, name)

    /**
     * Builds branch 14. params may be null, which sends an empty screen.
     */
    constructor(client: MeasurementServiceClient, params: ScreenViewParams?) : this(14, client, params)

    /**
     * Builds branch 2 with the error as owner and the registry as payload; the registration is not
     * stored.
     */
    constructor(registry: EventRegistry, error: DatabaseError, registration: EventRegistration) : this(2, error, registry)
}
