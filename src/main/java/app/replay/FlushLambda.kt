/*
 * Wraps a message so invoking it writes that message through the uploader's session config.
 */
package app.replay

private class FlushLambda(
    val uploader: SessionUploader,
    val message: String,
) {
    suspend inline operator fun invoke() {
        uploader.sessionConfig.writeMessage(message)
    }
}
