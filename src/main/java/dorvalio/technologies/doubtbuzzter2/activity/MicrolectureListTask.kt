/*
 * Runs one of several UI jobs for MicrolectureListActivity, chosen by an integer action code and
 * executed on whatever thread posts the task. The jobs cover these steps: checking fetched bitrate
 * data and picking a video quality, timing out preview playback, scrolling the content, starting
 * the HLS player, and opening or closing the comments bottom sheet. Every job reads or writes
 * fields of the shared activity, so the activity must have set those views and values before the
 * matching action runs. Some actions chain to others: 5 posts 7 onto the player container, and 7
 * hands an action-8 task to the sheet as its dismiss callback.
 */
package dorvalio.technologies.doubtbuzzter2.activity

import android.graphics.Rect
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import dorvalio.technologies.doubtbuzzter2.MyApplication
import dorvalio.technologies.doubtbuzzter2.activity.microlecture.CommentsBottomSheet
import dorvalio.technologies.doubtbuzzter2.activity.microlecture.CommentsViewModel
import dorvalio.technologies.doubtbuzzter2.model.VideoQualityDto
import com.google.gson.Gson

/**
 * A Runnable whose behaviour depends only on action, so one instance per job is created and
 * posted; any code outside 0 to 9 runs the player-position check in the else branch.
 */
class MicrolectureListTask(val activity: MicrolectureListActivity, val action: Int): Runnable {
    override fun run() {
        when (action) {
            0 -> {
                Log.d("DownloadFlow", "Starting bitrate data check...")
                var invalidBitrate = false
                // Scans every quality and stops at the first with size "0"; a single bad entry
                // makes the whole check fail.
                for (dto in this@MicrolectureListTask.activity.downloadLecture.videoDetails.qualityDtos) {
                    Log.d("DownloadFlow", "Checking quality size: " + dto.size)
                    // A size of "0" means the bitrate data is unusable
                    if (dto.size.equals("0", ignoreCase = true)) {
                        Log.w("DownloadFlow", "Invalid bitrate found: size is 0")
                        Log.e("DownloadFlow", "Bitrate check failed. Showing error UI.")
                        // On failure the shimmer is stopped and hidden, while the loading
                        // animation and error text are shown, so the quality list is never
                        // revealed.
                        this@MicrolectureListTask.activity.bitrateLayout.visibility = View.VISIBLE
                        this@MicrolectureListTask.activity.shimmerContainer.visibility = View.VISIBLE
                        this@MicrolectureListTask.activity.shimmerLayout.stopShimmer()
                        this@MicrolectureListTask.activity.shimmerLayout.visibility = View.GONE
                        this@MicrolectureListTask.activity.loadingAnimation.visibility = View.VISIBLE
                        this@MicrolectureListTask.activity.downloadErrorText.visibility = View.VISIBLE
                        invalidBitrate = true
                        break
                    }
                }
                if (!invalidBitrate) {
                    Log.d("DownloadFlow", "All bitrates are valid. Proceeding with UI update.")
                    // The key for the last chosen quality is read from a string resource, and the
                    // saved value is fetched through MyApplication.getString2.
                    val lastQuality = MyApplication.getString2(this@MicrolectureListTask.activity.getString(2132019392))
                    val qualities = this@MicrolectureListTask.activity.downloadLecture.videoDetails.qualityDtos
                    var selectedIndex = -1
                    // Only an exact, case-sensitive match on the quality label restores the
                    // previous choice; a null or empty saved value skips straight to the fallback.
                    if (lastQuality != null && lastQuality.isNotEmpty()) {
                        Log.d("MicrolectureListActivity", "Last selected quality: " + lastQuality)
                        for (index in 0 until qualities.size) {
                            if (qualities[index].quality == lastQuality) {
                                selectedIndex = index
                                break
                            }
                        }
                    }
                    // Fallback picks the entry with the smallest number after stripping
                    // non-digits. For example, "720p", "360p" and "1080p" become 720, 360 and
                    // 1080, so index 1 is chosen.
                    if (selectedIndex == -1) {
                        // Fall back to the lowest resolution
                        var lowestResolution = Int.MAX_VALUE
                        try {
                            // A label with no digits throws NumberFormatException and keeps
                            // Int.MAX_VALUE, so any later parsable label replaces it.
                            lowestResolution = qualities[0].quality.replace(Regex("[^0-9]"), "").toInt()
                        } catch (e: NumberFormatException) {
                            // Unparsable resolutions keep Int.MAX_VALUE
                        }
                        Log.d("MicrolectureListActivity", "Lowest quality resolution: " + lowestResolution)
                        selectedIndex = 0
                        for (index in 1 until qualities.size) {
                            var resolution = Int.MAX_VALUE
                            try {
                                resolution = qualities[index].quality.replace(Regex("[^0-9]"), "").toInt()
                            } catch (e: NumberFormatException) {
                                // Unparsable resolutions keep Int.MAX_VALUE
                            }
                            Log.d("MicrolectureListActivity", "Comparing resolution: " + resolution)
                            // A strict less-than means that on equal resolutions the earlier index
                            // wins.
                            if (resolution < lowestResolution) {
                                Log.d("MicrolectureListActivity", "New lowest quality found: " + qualities[index].quality)
                                selectedIndex = index
                                lowestResolution = resolution
                            }
                        }
                        Log.d("MicrolectureListActivity", "No matching quality found. Selecting lowest quality: " + qualities[selectedIndex].quality)
                    }
                    this@MicrolectureListTask.activity.selectedQuality = qualities[selectedIndex]
                    Log.d("MicrolectureListActivity", "Current selected quality: " + this@MicrolectureListTask.activity.selectedQuality?.quality)
                    var index = 0
                    // Flags the entries of qualityDtosList by position, so this relies on it
                    // having the same order as videoDetails.qualityDtos; exactly one entry ends up
                    // selected.
                    while (index < this@MicrolectureListTask.activity.qualityDtosList.size) {
                        (this@MicrolectureListTask.activity.qualityDtosList[index] as VideoQualityDto).setSelected(index == selectedIndex)
                        index++
                    }
                    // The adapter is refreshed after the flags change so the rows redraw with the
                    // new selection.
                    this@MicrolectureListTask.activity.questionListAdapter.notifyDataSetChanged()
                    this@MicrolectureListTask.activity.bitrateLayout.visibility = View.VISIBLE
                    this@MicrolectureListTask.activity.shimmerContainer.visibility = View.GONE
                    this@MicrolectureListTask.activity.qualityListLayout.visibility = View.VISIBLE
                    this@MicrolectureListTask.activity.shimmerLayout.stopShimmer()
                    this@MicrolectureListTask.activity.shimmerLayout.visibility = View.GONE
                }
                Log.d("DownloadFlow", "Bitrate data check completed.")
                Log.d("DownloadFlow", "UI update after bitrate fetch triggered.")
            }
            1 -> {
                // Releases the player only if a preview has started, meaning previewStartTime is
                // above 0, and at least previewBufferMs have passed. For example, with a start of
                // 10000 and a 5000 ms buffer, the player is released from time 15000 onward.
                if (this@MicrolectureListTask.activity.previewStartTime > 0 &&
                    (System.currentTimeMillis() - this@MicrolectureListTask.activity.previewStartTime) >= this@MicrolectureListTask.activity.previewBufferMs) {
                    this@MicrolectureListTask.activity.releasePlayer()
                }
            }
            2 -> {
                this@MicrolectureListTask.activity.practiceButtonLayout.isEnabled = true
            }
            3 -> {
                // Distance from the current scroll position to the child's full height. For
                // example, a height of 2000 with scrollY 500 requests a scroll of 1500 downward.
                val delta = this@MicrolectureListTask.activity.contentScroll.getChildAt(0).height - this@MicrolectureListTask.activity.contentScroll.scrollY
                // Passing minus scrollX brings the horizontal offset back to 0 during the same
                // animation.
                this@MicrolectureListTask.activity.contentScroll.smoothScrollBy(0 - this@MicrolectureListTask.activity.contentScroll.scrollX, delta)
            }
            4 -> {
                // Scrolls back by both current offsets, which returns the view to the origin.
                this@MicrolectureListTask.activity.contentScroll.smoothScrollBy(0 - this@MicrolectureListTask.activity.contentScroll.scrollX, 0 - this@MicrolectureListTask.activity.contentScroll.scrollY)
            }
            5 -> {
                // Defers action 7 until the player container's next message-queue pass, so its
                // layout and screen position can be measured.
                this@MicrolectureListTask.activity.playerContainer.post(MicrolectureListTask(this@MicrolectureListTask.activity,
                    7
                ))
            }
            6 -> {
                this@MicrolectureListTask.activity.playIcon.visibility = View.GONE
                // Without a URL only the play icon is hidden, and playback does not start.
                if (this@MicrolectureListTask.activity.currentUrl != null) {
                    this@MicrolectureListTask.activity.thumbnailImage.visibility = View.GONE
                    this@MicrolectureListTask.activity.playerView.visibility = View.VISIBLE
                    this@MicrolectureListTask.activity.previewImage.visibility = View.VISIBLE
                    // The player is created before the stream is handed to it, and
                    // schedulePlayerSetup runs after playback is requested.
                    this@MicrolectureListTask.activity.initializePlayer()
                    this@MicrolectureListTask.activity.playHlsStream(Uri.parse(this@MicrolectureListTask.activity.currentUrl!!))
                    this@MicrolectureListTask.activity.schedulePlayerSetup()
                }
            }
            7 -> {
                // The scroll is reset first so the measured player position reflects the top of
                // the content.
                this@MicrolectureListTask.activity.contentScroll.scrollTo(0, 0)

                val location = IntArray(2)
                this@MicrolectureListTask.activity.playerContainer.getLocationOnScreen(location)
                val topY = location[1]
                val playerBottom = topY + this@MicrolectureListTask.activity.playerContainer.height

                // Get the visible screen bottom
                val displayFrame = Rect()
                this@MicrolectureListTask.activity.window.decorView.getWindowVisibleDisplayFrame(displayFrame)
                // Bottom of the visible window area. For example, a player top of 200 plus a
                // height of 600 gives 800, and a screenBottom of 2200 then gives pageCount 1400.
                val screenBottom = displayFrame.bottom

                val viewModelStore: ViewModelStore = this@MicrolectureListTask.activity.viewModelStore
                val factory: ViewModelProvider.Factory = this@MicrolectureListTask.activity.defaultViewModelProviderFactory
                val extras: CreationExtras = this@MicrolectureListTask.activity.defaultViewModelCreationExtras
                // The view model is scoped to the activity and outlives each sheet, so its state
                // is cleared below before every opening to avoid showing the previous lecture's
                // comments or paging position.
                val viewModel = ViewModelProvider(viewModelStore, factory, extras)[CommentsViewModel::class.java]

                // Force reset before opening comments
                Log.d("l", "Resetting CommentsViewModel state")
                viewModel.comments.setValue(ArrayList<Any>())
                viewModel.isLoading.setValue(false)
                viewModel.loadFinished.setValue(false)
                viewModel.errorMessage.setValue("")
                viewModel.pageNumber = 0
                viewModel.pageSize = 10
                viewModel.lastCommentResponse = null
                viewModel.microlectureId = null
                viewModel.hasMorePages = true

                val bottomSheet = CommentsBottomSheet()
                bottomSheet.gson = Gson()
                // The -1 assigned here is overwritten a few lines later by the measured space
                // below the player.
                bottomSheet.pageCount = -1
                bottomSheet.comments = ArrayList()
                bottomSheet.lecture = this@MicrolectureListTask.activity.currentLecture
                bottomSheet.metadata = this@MicrolectureListTask.activity.lectureMetadata
                bottomSheet.pageCount = screenBottom - playerBottom
                bottomSheet.label = this@MicrolectureListTask.activity.chapterId
                // When the sheet closes, action 8 undoes the scroll and click lockout set up here.
                bottomSheet.dismissCallback = MicrolectureListTask(this@MicrolectureListTask.activity, 8)
                // Nested scrolling stays off while the sheet is open; action 8 turns it back on.
                this@MicrolectureListTask.activity.contentScroll.isNestedScrollingEnabled = false

                bottomSheet.show(this@MicrolectureListTask.activity.supportFragmentManager, "j")
            }
            8 -> {
                this@MicrolectureListTask.activity.contentScroll.isNestedScrollingEnabled = true
                // Clears the click guard and makes the comment card clickable again so comments
                // can be reopened.
                this@MicrolectureListTask.activity.commentClicked = false
                this@MicrolectureListTask.activity.commentCard.isClickable = true
            }
            9 -> {
                this@MicrolectureListTask.activity.openCommentSection(this@MicrolectureListTask.activity.commentCard)
            }
            else -> {
                val player = this@MicrolectureListTask.activity.videoPlayer
                // A lastUpdateTime of 0 means no limit is set, so the check reposts instead of
                // releasing the player.
                if (player != null && this@MicrolectureListTask.activity.lastUpdateTime != 0L &&
                    player.currentPosition >= this@MicrolectureListTask.activity.lastUpdateTime) {
                    this@MicrolectureListTask.activity.releasePlayer()
                } else {
                    // Until the position reaches the limit, the activity's bitrateTask is posted
                    // again every 200 ms, polling the playback position.
                    this@MicrolectureListTask.activity.delayHandler.postDelayed(this@MicrolectureListTask.activity.bitrateTask, 200L)
                }
            }
        }
    }

}
