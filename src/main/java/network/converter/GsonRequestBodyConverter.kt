/*
 * Serializes a value to JSON through the given TypeAdapter into an in-memory byte buffer, then
 * wraps those bytes as an OkHttp request body labeled application/json in UTF-8.
 */
package network.converter

import conversion.ValueConverter
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import bytes.ByteSink
import app.tasks.DelegatingOutputStream
import java.io.OutputStreamWriter
import java.io.Writer
import java.nio.charset.StandardCharsets

class GsonRequestBodyConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) :
    ValueConverter<T?, RequestBody?> {
    override fun convert(value: T?): RequestBody? {
        val buffer = ByteSink()
        val writer: Writer = OutputStreamWriter(DelegatingOutputStream(buffer, 1), StandardCharsets.UTF_8)
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing the JsonWriter flushes and closes the writer chain, so every encoded byte is in
        // the buffer before it is read; skipping this step could leave output stuck in the
        // OutputStreamWriter.
        jsonWriter.close()
        return buffer.readBytes(buffer.size).toRequestBody(JSON_MEDIA_TYPE)
    }

    companion object {
        /**
         * Parsed once and shared by every converter instance.
         */
        private val JSON_MEDIA_TYPE: MediaType = "application/json; charset=UTF-8".toMediaType()
    }
}
