/*
 * Bridges s9.q_2 futures and coroutines. awaitFuture returns a completed future's value directly.
 * Otherwise, it suspends until a listener resumes the continuation, and it installs a
 * BranchingLambda case 0 hook that runs on completion, recording the stop reason on cancellation
 * and cancelling the future. getUninterruptibly blocks on get, retrying through interrupts.
 */
package app.work.lifecycle

import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object WorkerFutures {

    @JvmField
    val TAG: String = H3.x_2.g("WorkerWrapper")

    @JvmStatic
    suspend fun <T> s9.q_2.awaitFuture(worker: H3.w_2): T {
        try {
            if (isDone) {
                @Suppress("UNCHECKED_CAST")
                return getUninterruptibly(this) as T
            }
        } catch (e: ExecutionException) {
            // An ExecutionException is unwrapped so callers see the task's own exception.
            throw e.cause!! // unwrap original cause
        }
        // Resumed by the future's listener; on cancellation the stop reason is recorded and the future cancelled
        return suspendCoroutineUninterceptedOrReturn { uninterceptedContinuation ->
            val continuation = Ce.n_2(1, uninterceptedContinuation.intercepted())
            // The continuation is prepared with s() before the listener is registered, and r()
            // then returns either an immediate result or the suspension marker.
            continuation.s()
            this@awaitFuture.h(l(this@awaitFuture, continuation), H3.m_2.INSTANCE)
            continuation.u(BranchingLambda(0, worker, this@awaitFuture))
            continuation.r()
        }
    }

    @JvmStatic
    fun getUninterruptibly(future: Future<*>): Any? {
        var interrupted = false
        // Each InterruptedException is remembered and get is retried. The thread's interrupt flag
        // is restored before returning or rethrowing.
        while (true) {
            val value = try {
                future.get() // raises ExecutionException if the result is exceptional
            } catch (e: InterruptedException) {
                interrupted = true
                continue
            } catch (e: Throwable) {
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
                throw e
            }
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
            return value
        }
    }
}
