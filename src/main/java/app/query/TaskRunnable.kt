/*
 * Runs one of three blocking background jobs, chosen by kind, over five untyped slots. Kind 0
 * waits on an auth task and passes its result to a sign-in flow. Kind 1 runs a function inside an
 * optional trace section and reports the outcome to both a LiveData and a listener. Any other kind
 * downloads a JSON key document, stores the entry for one key id in a shared reference, then
 * signals a Condition under its lock so a thread waiting on it can continue.
 */
package app.query

import android.content.Context
import android.os.Trace
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.net.FirebaseHeaders
import app.util.BitmapHasher
import auth.AuthResult
import callback.ResultListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.concurrent.ExecutionException
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import kotlin.text.Charsets
import org.json.JSONObject
import result.ErrorResult
import result.ResultUtil
import security.PublicKeyFetcher

class TaskRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val kind: Int,
) : Runnable {

    /**
     * Kind 0 signs in, kind 1 runs traced work, and every other value fetches the key.
     */
    override fun run() {
        when (kind) {
            0 -> runSignIn()
            1 -> runTraced()
            else -> fetchKey()
        }
    }

    // Waits for the auth task and hands its result to the sign-in flow.
    private fun runSignIn() {
        val taskCompletionSource = second as TaskCompletionSource<AuthResult>
        val context = third as Context
        val errorResponseListener = fourth as OnErrorResponseListener
        val firebaseHeaders = fifth as FirebaseHeaders
        val signInFlow = first as SignInFlow
        try {
            // Tasks.await blocks until the task finishes, so this job must run off the main
            // thread. Interruption and task failure are rethrown unchecked as RuntimeException.
            signInFlow.signIn(context, Tasks.await(taskCompletionSource.task) as AuthResult, errorResponseListener, firebaseHeaders)
        } catch (e: InterruptedException) {
            throw RuntimeException(e)
        } catch (e: ExecutionException) {
            throw RuntimeException(e)
        }
    }

    // Runs the work inside a trace section and reports success or failure to both listeners.
    private fun runTraced() {
        val label = second as String
        val function = third as Function0<*>
        val liveData = fourth as MutableLiveData<Any>
        val resultListener = fifth as ResultListener
        // The flag is read once so that beginSection and endSection stay paired even if tracing is
        // switched during the run.
        val tracing = BitmapHasher.isEnabled()
        try {
            if (tracing) {
                Trace.beginSection(BitmapHasher.sectionName(label))
            }
            try {
                // The function's return value is discarded, and only normal completion or a throw
                // matters.
                function.invoke()
                val success = ResultUtil.SUCCESS
                liveData.postValue(success)
                resultListener.onResult(success)
            } catch (e: Throwable) {
                liveData.postValue(ErrorResult(e))
                resultListener.onFailure(e)
            }
        } finally {
            // The section is closed even if a listener throws.
            if (tracing) {
                Trace.endSection()
            }
        }
    }

    // Downloads the key document, stores the entry for the key id and wakes the waiting thread.
    private fun fetchKey() {
        val condition = fifth as Condition
        val url = first as URL
        val result = second as Ref.ObjectRef<String>
        val kid = third as String
        val lock: Lock = fourth as ReentrantLock
        // The connection is wrapped for network performance monitoring before it is used.
        val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
        val urlConnection = connection as HttpURLConnection
        try {
            val inputStream = urlConnection.inputStream
            val reader = InputStreamReader(inputStream, Charsets.UTF_8)
            val text = BufferedReader(reader, 8192).readText()
            urlConnection.inputStream.close()
            // If reading or parsing throws, result.element keeps its previous value.
            result.element = JSONObject(text).optString(kid)
        } catch (e: Exception) {
            Log.d(PublicKeyFetcher::class.java.name, e.message ?: "Error getting public key")
        } finally {
            // Signalling in finally wakes the waiting thread on failure too. The lock is taken
            // first because a Condition may only be signalled while its lock is held.
            urlConnection.disconnect()
            lock.lock()
            try {
                condition.signal()
            } finally {
                lock.unlock()
            }
        }
    }
}
