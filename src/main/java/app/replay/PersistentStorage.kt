/*
 * Appends serialized replay events as NUL-terminated entries to files in a private app directory.
 * SharedPreferences hold the current file name and a sequence counter. writeData takes the current
 * file, or rotates when no file is set or the write would exceed the size limit. rotateFile
 * advances and saves the counter, points the preference at a new file name, and deletes the
 * previous file if it has no entries. loadEntries reads a file back by splitting on the NUL
 * delimiter.
 */
package app.replay

import android.content.Context
import android.content.SharedPreferences
import com.amplitude.android.sessionreplay.Diagnostics
import com.amplitude.android.sessionreplay.SessionReplay
import java.io.File
import kotlin.io.readText
import kotlin.text.Charsets

class PersistentStorage(
    val sessionReplay: SessionReplay,
    context: Context,
    val resultSink: DelegatingLogger,
) : DashboardClickListener {
    val preferences: SharedPreferences =
        context.getSharedPreferences("amplitude-session-replay-replay-sequence", Context.MODE_PRIVATE)

    val directory: File = context.getDir("amplitude-session-replay", Context.MODE_PRIVATE)

    val sequenceIdKey: String = "replay-storage-current-sequence-id"
    var sequenceId: Int = 0

    /**
     * Restores the sequence counter and writes 0 when none is stored, so later reads find a value.
     * A stored value that is not an integer makes toInt() throw here.
     */
    init {
        val sequenceKey = "replay-storage-current-sequence-id"
        val storedSequenceId = preferences.getString(sequenceKey, null)
        sequenceId = storedSequenceId?.toInt() ?: 0
        if (storedSequenceId == null) {
            putPreference(sequenceKey, sequenceId.toString())
        }
    }

    /**
     * The name uses the counter before it is incremented. For example, with sessionId 42 and
     * counter 3, the name is "replay-sequence-42-3" and 4 is stored. The previous file is deleted
     * only when it is missing or has no entries; a missing file just logs not-found.
     */
    fun rotateFile(): String {
        val currentFilePrefName = "persistent-storage-current-file-uri"
        val oldFilePath = preferences.getString(currentFilePrefName, null)
        val newSessionId = "replay-sequence-" + sessionReplay.sessionId + "-" + sequenceId++

        putPreference(sequenceIdKey, sequenceId.toString())

        with (preferences.edit()) {
            putString(currentFilePrefName, newSessionId)
            apply()
        }
        if (oldFilePath != null) {
            val entries = loadEntries(oldFilePath)
            if (entries == null || entries.isEmpty()) {
                deleteFile(oldFilePath)
            }
        }
        return newSessionId
    }

    fun writeData(data: RecordEvent) {
        val currentFilePrefName = "persistent-storage-current-file-uri"
        // 9 * 1024 * 1024 = 9,437,184 bytes.
        val maxSizeBytes = 9 * 1024 * 1024
        val events = listOf(data)
        val filePath = preferences.getString(currentFilePrefName, null) ?: rotateFile()

        try {
            var dataSize = 0L
            val entries = events.map {
                // A null result from the pack function is logged and dropped. A NUL inside the
                // JSON is rejected, because NUL separates entries on disk.
                val delimitedJson = if (it is RecordEvent) {
                    sessionReplay.packFn.invoke(it) as String?
                } else {
                    null
                }
                val logger = resultSink.delegate
                if (delimitedJson == null) {
                    logger?.error("Failed to serialize data")
                    null
                } else if (!delimitedJson.contains("\u0000")) {
                    val size = try {
                        delimitedJson.toByteArray(Charsets.UTF_8).size.toLong()
                    } catch (e: Throwable) {
                        -1L
                    }
                    dataSize += size
                    resultSink.logVerbose { "Serialized data size: $size" }
                    delimitedJson
                } else {
                    logger?.error("Data contains delimiter, rejecting data")
                    Diagnostics.trackError("DelimiterInData", "PersistentStorage")
                    null
                }
            }
            // Entries are NUL-terminated; a new file is started once the current one would exceed the size limit.
            val joinedData = entries.filterNotNull().joinToString("\u0000", postfix = "\u0000")
            var finalFile = File(directory, filePath)
            // A file that does not exist has length 0. For example, an existing 9,437,000-byte
            // file plus 500 new bytes is 9,437,500, which exceeds 9,437,184, so a new file is
            // rotated in before appending.
            if (finalFile.length() + dataSize > maxSizeBytes) {
                finalFile = File(directory, rotateFile())
            }
            val created = finalFile.exists()
            if (!created) {
                finalFile.parentFile?.mkdirs()
                finalFile.createNewFile()
            }
            // Append failures are logged as kind 4. Anything else thrown in the outer block is
            // logged as kind 6, so writeData never throws to its caller.
            try {
                finalFile.appendText(joinedData)
                resultSink.log { "Data written to ${finalFile.name}" }
            } catch (e: Throwable) {
                Diagnostics.trackError(e, "PersistentStorage")
                resultSink.logError(ErrorMessage(4, e))
            }
        } catch (e: Throwable) {
            resultSink.logError(ErrorMessage(6, e))
        }
    }

    fun loadEntries(filePath: String): List<String>? {
        val file = File(directory, filePath)
        val content = if (file.exists()) {
            file.readText()
        } else {
            resultSink.logError { "Error: file not found $filePath" }
            null
        }
        return if (content == null) {
            null
        } else {
            content.split("\u0000").filter { it.isNotEmpty() }
        }
    }

    /**
     * A missing file is logged rather than treated as an error.
     */
    fun deleteFile(filePath: String) {
        val file = File(directory, filePath)
        if (!file.exists()) {
            resultSink.logError { "Error: file not found $filePath" }
        } else {
            file.delete()
        }
    }

    fun putPreference(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
