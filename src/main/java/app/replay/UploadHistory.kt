/*
 * Restores today's upload count at construction. The "<date>|<count>" string stored under
 * "upload-history" is split, and the count is kept only when its date equals today's date;
 * otherwise the count starts at zero.
 */
package app.replay

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class UploadHistory(
    private val maxUploads: Int,
    private val storage: PersistentStorage,
    internal val logger: DelegatingLogger,
) {
    internal var uploadCount: Int = 0
    internal var lastUploadDate: String

    private var enabled: Boolean = true

    companion object {
        private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }

    init {
        val currentDate = DATE_FORMAT.format(Date())
        var count = 0
        var lastDate = ""

        // Stored as "<date>|<count>"; the count only applies to today's date
        val storedHistory = storage.preferences.getString("upload-history", null)

        if (storedHistory != null) {
            // With limit = 2, any later '|' stays in the count part, so "a|b|c" yields ["a",
            // "b|c"], whose count then fails to parse and becomes 0.
            val historyParts = storedHistory.split(Regex("\\|"), limit = 2)
            lastDate = if (historyParts.isNotEmpty()) historyParts[0] else ""

            // A stored date from another day leaves the count at 0 but is still kept as
            // lastUploadDate.
            if (lastDate == currentDate && historyParts.size > 1) {
                count = try {
                    historyParts[1].toInt()
                } catch (e: NumberFormatException) {
                    // A malformed count resets to 0 instead of failing construction.
                    0
                }
            }
        }
        this.uploadCount = count
        this.lastUploadDate = lastDate
    }
}
