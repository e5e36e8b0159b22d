/*
 * Records the outcome of one photo staging response in slot index. A non-empty "uri" from
 * response.b goes into results, and any failure becomes an exception stored at uploader.c[index].
 * The latch is counted down after either outcome, so a thread awaiting it can then read both
 * arrays.
 */
package webview.client

import J6.O_2

import java.util.concurrent.CountDownLatch

class PhotoStagingCallback : q6.z_2 {
    val results: Array<String>
    val index: Int
    val uploader: O_2
    val latch: CountDownLatch

    constructor(results: Array<String>, index: Int, uploader: O_2, latch: CountDownLatch) : super() {
        this.results = results
        this.index = index
        this.uploader = uploader
        this.latch = latch
    }

    override fun a(response: q6.G_2) {
        try {
            val error = response.c
            val errorMessage = "Error staging photo."
            // response.c is checked before the payload, and its a() text becomes the message, with
            // the generic message used when that text is null.
            if (error != null) {
                var errorMessage2 = error.a()
                if (errorMessage2 == null) {
                    errorMessage2 = errorMessage
                }
                throw q6.r(response, errorMessage2)
            }
            val photoStaged = response.b
            if (photoStaged == null) {
                throw q6.q_2(errorMessage)
            }
            val responseUri = photoStaged.optString("uri")
            if (responseUri.isNullOrEmpty()) {
                throw q6.q_2(errorMessage)
            }
            this.results[index] = responseUri
        }
        catch (e: Exception) {
            uploader.c[index] = e;
        }
        latch.countDown()
    }
}
