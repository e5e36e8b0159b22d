package app.database.queries

import android.app.Application
import android.content.Context
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.media.MediaCodec
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import appcore.AppInstance
import dorvalio.technologies.doubtbuzzter2.database.AppDatabase_Impl
import auth.AuthException
import auth.AuthTokenProvider
import authtokens.AccessTokenSource
import calls.CallConverter
import calls.ExecutorCall
import calls.RemoteCall
import checks.Checks
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzac
import com.google.android.gms.internal.firebase_auth_api.zzahs
import com.google.android.gms.internal.firebase_auth_api.zzt
import com.google.android.gms.internal.measurement.zzo
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.Recaptcha
import com.google.firebase.auth.FirebaseAuth
import common.TokenCallback
import common.WorkId
import config.ConfigStore
import consumers.ValueConsumer
import decoder.DecoderStats
import decoding.HeaderListener
import deferred.DeferredValue
import disposables.Subscription
import errors.Throwables
import exceptions.CombinedException
import filters.Condition
import filters.Location
import filters.TrackedItem
import functions.Mapper
import handlers.AvailabilityHandler
import host.BlockingHost
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.reflect.Type
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.comparisons.B
import listeners.TokenFailureListener
import listeners.TokenSuccessListener
import locks.KeyLock
import locks.KeyLockPool
import logging.LogLines
import media.CryptoPatterns
import observers.ObserverCallbacks
import observers.SubscriptionTarget
import options.DecodeOptions
import playback.CountersEvent
import playback.PlaybackListener
import reactive.ResultObserver
import resources.DrawableResource
import siteclients.RecaptchaClients
import subscriptions.Subscriptions
import tasks.BoundTask
import text.Joiner
import tracks.TrackInfo
import app.model.Concat
import work.WorkToken
import work.WorkTokens

/**
 * Holds two values, [primary] and [secondary], whose meaning depends on [kind].
 *
 * One use is a cross-process file lock: [acquireFileLock] locks a file so there is a synchronized
 * region to run in, and [releaseFileLock] must be called afterwards to release the lock and close
 * the channel.
 */
class TaggedHolder : Mapper, Continuation<Any?, Any?>, Condition, CallConverter, ResultObserver,
  AccessTokenSource, zzo {
  val kind: Int
  var primary: Any? = null
  var secondary: Any? = null

  constructor(kind: Int, primary: Any?, secondary: Any?) {
    this.kind = kind
    this.primary = primary
    this.secondary = secondary
  }

  /**
   * Kind 22 records the constructing thread. Every other kind starts an empty list that addField
   * fills and toString prints.
   */
  constructor(value: Any?, kind: Int) {
    this.kind = kind
    when (kind) {
      22 -> {
        primary = value
        secondary = Thread.currentThread()
      }

      else -> {
        secondary = value
        primary = ArrayList<Any?>()
      }
    }
  }

  constructor(store: ConfigStore, namespace: String) {
    kind = 19
    primary = namespace
    secondary = store
  }

  constructor(kind: Int) {
    this.kind = kind
    when (kind) {
      6 -> {
        primary = HashMap<String, KeyLock>()
        secondary = KeyLockPool(0)
      }

      7 -> {
        primary = AtomicInteger()
        secondary = AtomicInteger()
      }

      else -> {}
    }
  }

  constructor(clients: RecaptchaClients, tenant: String) {
    kind = 4
    primary = tenant
    secondary = clients
  }

  constructor(database: AppDatabase_Impl) {
    kind = 0
    primary = database
    secondary = DaoInsertAdapter(2)
  }

  constructor(deferred: DeferredValue) {
    kind = 13
    primary = deferred
    secondary = AtomicReference<Any?>()
    // Registers this holder to be notified when the deferred value becomes available.
    deferred.whenAvailable(AvailabilityHandler(this, 17))
  }

  @Suppress("UNUSED_PARAMETER")
  constructor(host: BlockingHost) {
    kind = 20
    primary = AtomicInteger(0)
    secondary = AtomicBoolean(false)
  }

  constructor(callbacks: ObserverCallbacks, downstream: ResultObserver) {
    kind = 18
    secondary = callbacks
    primary = downstream
  }

  /**
   * secondary is a plain object that serves as the monitor for every WorkTokens access below.
   */
  constructor(tokens: WorkTokens) {
    kind = 3
    primary = tokens
    secondary = Any()
  }

  /**
   * A non-null listener with a null handler fails here with a NullPointerException.
   */
  constructor(handler: Handler?, listener: PlaybackListener?) {
    kind = 21
    // a handler is only kept when there is a listener to notify
    primary = if (listener != null) handler!! else null
    secondary = listener
  }

  constructor(cryptoInfo: MediaCodec.CryptoInfo) {
    kind = 8
    primary = cryptoInfo
    secondary = CryptoPatterns.newPattern()
  }

  @Suppress("UNUSED_PARAMETER")
  constructor(flag: Boolean, excludedIds: List<*>, location: Location) {
    kind = 17
    primary = excludedIds
    secondary = location
  }

  @Suppress("UNCHECKED_CAST")
  override fun map(value: Any?): Any? {
    // primary is a two-argument function, and its first argument is always null.
    return (primary as (Any?, Any?) -> Any?).invoke(null, value)
  }

  override fun onSubscribe(subscription: Subscription) {
    when (kind) {
      16 -> Subscriptions.attach(primary as SubscriptionTarget, subscription)
      else -> (primary as ResultObserver).onSubscribe(subscription)
    }
  }

  /** Adds a "name=value" entry that [toString] prints. */
  @Suppress("UNCHECKED_CAST")
  fun addField(value: Any?, name: String) {
    val entry = Concat.join(name, "=", value.toString())
    (primary as ArrayList<Any?>).add(entry)
  }

  override fun responseType(): Type {
    return primary as Type
  }

  override fun evaluate(value: Any?): Boolean {
    val item = value as TrackedItem
    val id = item.id
    // True only for items not in the excluded ids whose location contains, or lies within, the
    // given location.
    if (!(primary as List<*>).contains(id)) {
      val location = item.location
      val other = secondary as Location
      if (location.contains(other) || other.contains(location)) {
        return true
      }
    }
    return false
  }

  /**
   * Counts a blocker only while the flag is unset. Once the flag is set, it returns false and
   * leaves the counter unchanged.
   */
  internal fun block(): Boolean {
    synchronized(this) {
      if (!(secondary as AtomicBoolean).get()) {
        (primary as AtomicInteger).incrementAndGet()
        return true
      }
    }
    return false
  }

  fun contains(id: WorkId): Boolean {
    synchronized(secondary!!) {
      return (primary as WorkTokens).runs.containsKey(id)
    }
  }

  fun postToHandler(counters: DecoderStats) {
    // synchronizes with writers of the counters before they are handed on
    synchronized(counters) {}
    // Nothing is posted when no handler was kept.
    val b = primary as Handler?
    b?.post(CountersEvent(this, counters, 1))
  }

  override fun getAccessToken(forceRefresh: Boolean, callback: TokenCallback) {
    val provider = (secondary as AtomicReference<*>).get() as AuthTokenProvider?
    if (provider != null) {
      val auth = provider as FirebaseAuth
      auth.i(auth.f, forceRefresh)
        .addOnSuccessListener(TokenSuccessListener(callback, 1))
        .addOnFailureListener(TokenFailureListener(callback, 1))
    } else {
      // With no provider, the callback completes with null instead of failing.
      callback.complete(null)
    }
  }

  @Suppress("UNCHECKED_CAST")
  fun release(safeKey: String) {
    val writeLock: KeyLock
    synchronized(this) {
      val locks = primary as HashMap<String, KeyLock>
      val found = locks[safeKey]
      // A key must have been acquired before it is released. A missing entry fails here, before
      // any count changes.
      Checks.checkNotNull(found, "Argument must not be null")
      writeLock = found as KeyLock
      val held = writeLock.interestedThreads
      if (held < 1) {
        throw IllegalStateException(
          "Cannot release a lock that is not held, safeKey: " + safeKey +
            ", interestedThreads: " + writeLock.interestedThreads
        )
      }
      // When the count reaches zero, the entry leaves the map and its lock goes back to the pool.
      // The map therefore holds only keys that still have interested threads.
      writeLock.interestedThreads = held - 1
      if (writeLock.interestedThreads == 0) {
        val removed = locks.remove(safeKey) as KeyLock
        // The removed entry must be the same lock whose count just reached zero.
        if (removed != writeLock) {
          throw IllegalStateException(
            "Removed the wrong lock, expected to remove: " + writeLock +
              ", but actually removed: " + removed + ", safeKey: " + safeKey
          )
        }
        (secondary as KeyLockPool).recycle(removed)
      }
    }
    // Unlocked after the count and map updates and outside the monitor on this holder, so waiting
    // on this lock never happens while that monitor is held.
    writeLock.lock.unlock()
  }

  override fun adapt(call: RemoteCall): Any {
    val executor = secondary as Executor?
    return if (executor != null) ExecutorCall(executor, call) else call
  }

  /**
   * The lock is released before its channel is closed. An IOException from release skips the close
   * and is only logged.
   */
  fun releaseFileLock() {
    try {
      (secondary as FileLock).release()
      (primary as FileChannel).close()
    } catch (throwable: IOException) {
      Log.e(TAG, "encountered error while releasing, ignoring", throwable)
    }
  }

  fun remove(id: WorkId): WorkToken? {
    synchronized(secondary!!) {
      return (primary as WorkTokens).removeToken(id)
    }
  }

  fun remove(workSpecId: String): List<*> {
    synchronized(secondary!!) {
      return (primary as WorkTokens).removeTokens(workSpecId)
    }
  }

  /**
   * Downstream always gets an error unless throwIfFatal ends the call. A failing error callback is
   * combined with the original error.
   */
  override fun onError(e: Throwable) {
    var error = e
    when (kind) {
      16 -> (secondary as ResultObserver).onError(error)
      else -> {
        try {
          ((secondary as ObserverCallbacks).errorCallback as ValueConsumer).accept(error)
        } catch (inner: Throwable) {
          Throwables.throwIfFatal(inner)
          error = CombinedException(error, inner)
        }
        (primary as ResultObserver).onError(error)
      }
    }
  }

  override fun onSuccess(value: Any?) {
    when (kind) {
      16 -> (secondary as ResultObserver).onSuccess(value)
      else -> (primary as ResultObserver).onSuccess(value)
    }
  }

  fun tokenFor(id: WorkId): WorkToken? {
    synchronized(secondary!!) {
      return (primary as WorkTokens).tokenFor(id)
    }
  }

  /**
   * Must pair with a block() that returned true. Going below zero fails the check, but the counter
   * stays decremented.
   */
  internal fun unblock() {
    synchronized(this) {
      (primary as AtomicInteger).decrementAndGet()
      check((primary as AtomicInteger).get() >= 0) { "Unbalanced call to unblock() detected." }
    }
  }

  fun runOnDatabase(number: Int, text: String) {
    val task = IntStringTask(number, text, 1)
    B(primary as AppDatabase_Impl, task)
  }

  fun runOnDatabaseWith(first: String, second: String) {
    val task = StringPairTask(second, first, 3)
    B(primary as AppDatabase_Impl, task)
  }

  fun postCallback(info: TrackInfo) {
    val b = primary as Handler?
    b?.post(BoundTask(24, this, info))
  }

  @Suppress("UNCHECKED_CAST")
  override fun then(task: Task<Any?>): Any? {
    if (!task.isSuccessful) {
      val exception = task.exception
      Preconditions.checkNotNull(exception)
      val message = exception!!.message
      Preconditions.checkNotNull(message)
      // A failed task is turned into a failed task carrying an AuthException with the cause's
      // message. Both the exception and its message must be non-null.
      return Tasks.forException<Any?>(AuthException(message!!))
    }
    val result = task.result as zzahs
    val siteKeyPath = result.zza()
    // A site key path that fails this check fails the task, naming the tenant.
    if (zzac.zzc(siteKeyPath)) {
      val error = Joiner.join("No Recaptcha Enterprise siteKey configured for tenant/project ", primary as String)
      return Tasks.forException<Any?>(AuthException(error))
    }
    // the site key is the last of four '/'-separated segments
    val parts: List<String> = zzt.zza('/').zza(siteKeyPath as CharSequence)
    // For example, a/b/c/key splits into four parts and yields key. Any other segment count yields
    // null and fails the check below.
    val siteKey: String? = if (parts.size != 4) null else parts[3]
    if (TextUtils.isEmpty(siteKey)) {
      val error = Joiner.join("Invalid siteKey format ", siteKeyPath)
      return Tasks.forException<Any?>(Exception(error))
    }
    // Level 4 is Log.INFO.
    if (Log.isLoggable("RecaptchaHandler", 4)) {
      LogLines.info("Successfully obtained site key for tenant ", primary as String, "RecaptchaHandler")
    }
    val clients = secondary as RecaptchaClients
    val app = clients.app as AppInstance
    app.checkNotDeleted()
    val application = app.context as Application
    val clientTask = Recaptcha.fetchTaskClient(application, siteKey!!)
    val owner = secondary as RecaptchaClients
    val tenant = primary as String
    // Stores the config and this tenant's client task in one step under the owner's lock.
    synchronized(owner.lock) {
      owner.config = result
      (owner.clientTasks as HashMap<String, Any?>).put(tenant, clientTask)
      return clientTask
    }
  }

  /**
   * For example, kind 15 with entries a=1 and b=2 and a secondary of class Foo prints Foo{a=1,
   * b=2}.
   */
  override fun toString(): String {
    return when (kind) {
      15 -> {
        val builder = StringBuilder(100)
        builder.append(secondary!!.javaClass.simpleName)
        builder.append('{')
        val b = primary as ArrayList<*>
        val size = b.size
        for (i in 0 until size) {
          builder.append(b[i] as String)
          if (i < size - 1) {
            builder.append(", ")
          }
        }
        builder.append('}')
        builder.toString()
      }

      else -> super.toString()
    }
  }

  /**
   * Returns null when the namespace has no map, when the key is absent, or when the key maps to
   * null.
   */
  override fun zza(key: String): String? {
    val map = (secondary as ConfigStore).valuesByNamespace.get(primary as String) as Map<*, *>?
    if (map != null && map.containsKey(key)) {
      return map[key] as String?
    }
    return null
  }

  companion object {
    private const val TAG = "CrossProcessLock"
    private const val LOCK_FILE_NAME = "generatefid.lock"

    /**
     * FileChannel.lock blocks until the lock on the file in filesDir is held. On failure, whatever
     * was opened is released and closed, and null is returned.
     */
    @JvmStatic
    fun acquireFileLock(levelContext: Context): TaggedHolder? {
      var lockChannel: FileChannel? = null
      var fileLock: FileLock? = null
      try {
        val lockFile = File(levelContext.filesDir, LOCK_FILE_NAME)
        lockChannel = RandomAccessFile(lockFile, "rw").getChannel()
        fileLock = lockChannel.lock()
        return TaggedHolder(12, lockChannel, fileLock)
      } catch (throwable: Throwable) {
        // Only IOException, Error and OverlappingFileLockException are swallowed. Any other
        // throwable propagates without closing the channel.
        if (throwable !is IOException && throwable !is Error && throwable !is OverlappingFileLockException) {
          throw throwable
        }
        Log.e(TAG, "encountered error while creating and acquiring the lock, ignoring", throwable)
        // in the case of an error, just release the lock
        if (fileLock != null) {
          try {
            fileLock.release()
          } catch (ignored: IOException) {
          }
        }
        if (lockChannel != null) {
          try {
            lockChannel.close()
          } catch (inner: IOException) {
            // don't care
          }
        }
        return null
      }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun decodeAnimated(source: ImageDecoder.Source, width: Int, height: Int, options: DecodeOptions): DrawableResource {
      val drawable = ImageDecoder.decodeDrawable(source, HeaderListener(width, height, options))
      // Rejecting other drawable types means a returned resource always wraps an
      // AnimatedImageDrawable.
      if (drawable !is AnimatedImageDrawable) {
        throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
      }
      return DrawableResource(drawable, 2)
    }
  }
}
