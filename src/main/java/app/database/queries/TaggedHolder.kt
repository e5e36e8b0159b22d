/*
 * Holds two untyped slots whose contents are set by the constructor according to `kind`. Kind 22
 * pairs a value with the creating thread. Kind 7 holds a counter and flag for `block`/`unblock`.
 * Kind 0 wraps a Room database with a notes insert adapter. Kind 12 holds a locked file channel.
 * Any other kind given a value collects "name=value" strings, which `toString` prints for kind 15.
 * Each method casts the slots to what its kind expects, so calling it on another kind throws
 * ClassCastException. `acquireFileLock` must be paired with `releaseFileLock`.
 */
package app.database.queries

import android.content.Context
import android.util.Log
import androidx.room.util.performBlocking
import dorvalio.technologies.doubtbuzzter2.database.AppDatabase_Impl
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Holds two values, [primary] and [secondary], whose meaning depends on [kind].
 *
 * One use is a cross-process file lock: [acquireFileLock] locks a file so there is a synchronized
 * region to run in, and [releaseFileLock] must be called afterwards to release the lock and close
 * the channel.
 */
class TaggedHolder {
  /**
   * Fixed at construction; every method's casts depend on it matching the constructor that filled
   * the slots.
   */
  val kind: Int
  @JvmField var primary: Any? = null
  var secondary: Any? = null

  constructor(kind: Int, primary: Any?, secondary: Any?) {
    this.kind = kind
    this.primary = primary
    this.secondary = secondary
  }

  constructor(value: Any?, kind: Int) {
    this.kind = kind
    // Only 22 keeps the value in primary; every other kind moves it to secondary and starts an
    // empty entry list for `addField`.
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

  constructor(kind: Int) {
    this.kind = kind
    // Other kinds leave both slots null, so `block`/`unblock` work only for kind 7.
    when (kind) {
      7 -> {
        primary = AtomicInteger()
        secondary = AtomicBoolean()
      }

      else -> {}
    }
  }

  constructor(database: AppDatabase_Impl) {
    kind = 0
    primary = database
    secondary = OfflineEntityInsertAdapter(2)
  }

  @Suppress("UNCHECKED_CAST")
  fun map(value: Any?): Any? {
    // Primary must hold a two-argument function; the first argument is always passed as null.
    return (primary as (Any?, Any?) -> Any?).invoke(null, value)
  }

  /** Adds a "name=value" entry that [toString] prints. */
  @Suppress("UNCHECKED_CAST")
  fun addField(value: Any?, name: String) {
    val entry = name + "=" + value.toString()
    (primary as ArrayList<Any?>).add(entry)
  }

  internal fun block(): Boolean {
    synchronized(this) {
      // The flag is read under the holder's monitor, so the count is raised only while the flag is
      // unset, and the result says whether that happened.
      if (!(secondary as AtomicBoolean).get()) {
        (primary as AtomicInteger).incrementAndGet()
        return true
      }
    }
    return false
  }

  fun releaseFileLock() {
    // The lock is released before its channel is closed; an IOException is only logged, so the
    // caller cannot tell whether release succeeded.
    try {
      (secondary as FileLock).release()
      (primary as FileChannel).close()
    } catch (throwable: IOException) {
      Log.e(TAG, "encountered error while releasing, ignoring", throwable)
    }
  }

  internal fun unblock() {
    synchronized(this) {
      (primary as AtomicInteger).decrementAndGet()
      // After one `block` the count is 1; two `unblock` calls take it to -1, and this check then
      // throws with the count left at -1.
      check((primary as AtomicInteger).get() >= 0) { "Unbalanced call to unblock() detected." }
    }
  }

  fun runOnDatabase(number: Int, text: String) {
    val task = ProgressUpdate(number, text, 1)
    performBlocking(primary as AppDatabase_Impl, false, true, task)
  }

  fun runOnDatabaseWith(first: String, second: String) {
    // The arguments are passed to the query in swapped order: second, then first.
    val task = MediaNotesQuery(second, first, 3)
    performBlocking(primary as AppDatabase_Impl, false, true, task)
  }

  /** Kind 0: inserts or replaces a notes_table row through the notes insert adapter. */
  fun insert(note: Any) {
    performBlocking(primary as AppDatabase_Impl, false, true) { connection ->
      (secondary as OfflineEntityInsertAdapter).insert(connection, note)
    }
  }

  override fun toString(): String {
    return when (kind) {
      15 -> {
        val builder = StringBuilder(100)
        // Throws if secondary is null; otherwise prints the simple class name of the value given
        // at construction.
        builder.append(secondary!!.javaClass.simpleName)
        builder.append('{')
        val b = primary as ArrayList<*>
        val size = b.size
        for (i in 0 until size) {
          builder.append(b[i] as String)
          // The separator goes only between entries, e.g. entries "a=1" and "b=2" give "Point{a=1,
          // b=2}" for a Point value.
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

  companion object {
    private const val TAG = "CrossProcessLock"
    private const val LOCK_FILE_NAME = "generatefid.lock"

    @JvmStatic
    fun acquireFileLock(levelContext: Context): TaggedHolder? {
      var lockChannel: FileChannel? = null
      var fileLock: FileLock? = null
      try {
        val lockFile = File(levelContext.filesDir, LOCK_FILE_NAME)
        lockChannel = RandomAccessFile(lockFile, "rw").getChannel()
        // `lock()` waits until no other process holds the file; the channel and lock go into the
        // slots in the order `releaseFileLock` casts them.
        fileLock = lockChannel.lock()
        return TaggedHolder(12, lockChannel, fileLock)
      } catch (throwable: Throwable) {
        // Any other throwable is rethrown as is, skipping the cleanup below.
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
        // A null result means no lock is held, so `releaseFileLock` has nothing to act on.
        return null
      }
    }
  }
}
