/*
 * Runs one of several small UI tasks, chosen by caseId, against the object held in target, which
 * each case casts to the screen or view it works on. Several cases re-post this same instance on
 * their owner's Handler and so form polling loops. The countdown ticks every second, the QR
 * payment checks every 5 s, the player progress checks every 500 ms and the image slider every 7
 * s. Each loop runs until its own stop condition skips the re-post, or until the owner removes the
 * callback. The remaining cases run once and return.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.common.Player;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.AskButtonState;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(); any id without its own case, including 13, falls to the default
     * branch.
     */
    public final int caseId;
    /**
     * Must be the type the chosen case casts to, or run() throws ClassCastException.
     */
    public final Object target;

    public ActionRunnable(Object obj, int i) {
        this.caseId = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseId) {
            // Scrolls the chat to its bottom, for example after a message is added.
            case 0:
                ((ChatSupportActivity) this.target).chatScroll.fullScroll(View.FOCUS_DOWN);
                return;
            case 1:
                CustomFormActivity customFormActivity = (CustomFormActivity) this.target;
                customFormActivity.onBackPressed();
                return;
            case 2:
                TextView textView = (TextView) this.target;
                // Fits the view to its text: 3 lines at a line height of 20 px gives a height of
                // 60 px.
                textView.setHeight(textView.getLineHeight() * textView.getLineCount());
                return;
            case 3:
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity) this.target;
                // A videoEndPosition of 0 means there is no end limit, so the hide task is always
                // re-posted after 200 ms. Otherwise it is re-posted only while player.getCurrentPosition() is
                // below the limit.
                if (exoPlayerActivity.videoEndPosition == 0 || exoPlayerActivity.player.getCurrentPosition() < exoPlayerActivity.videoEndPosition) {
                    exoPlayerActivity.handler.postDelayed(exoPlayerActivity.hideControlsTask, 200L);
                    return;
                } else {
                    // Reached once the position passes the end limit; the task is not re-posted,
                    // so the loop ends here.
                    Toast.makeText(exoPlayerActivity.getApplicationContext(), "Hope your doubt solved.", Toast.LENGTH_LONG).show();
                    exoPlayerActivity.player.stop();
                    return;
                }
            case 4:
                int halfYearlyCode = HalfYearlyActivity.defaultCode;
                HalfYearlyActivity halfYearlyActivity = (HalfYearlyActivity) this.target;
                // Countdown to the next midnight. Calendar fields 11 to 14 are HOUR_OF_DAY,
                // MINUTE, SECOND and MILLISECOND, and a lenient Calendar rolls hour 24 over to
                // 00:00 of the following day.
                long timeInMillis = Calendar.getInstance().getTimeInMillis();
                Calendar instance = Calendar.getInstance();
                instance.set(11, 24);
                instance.set(12, 0);
                instance.set(13, 0);
                instance.set(14, 0);
                if (timeInMillis > instance.getTimeInMillis()) {
                    instance.add(6, 1);
                }
                long remainingMillis = instance.getTimeInMillis() - timeInMillis;
                // Splits the remaining time into display units. At 18:30:15 there are 19,785,000
                // ms left, which gives 5 h, 29 m and 45 s.
                long hours = TimeUnit.MILLISECONDS.toHours(remainingMillis);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillis) % 60;
                long seconds = TimeUnit.MILLISECONDS.toSeconds(remainingMillis) % 60;
                String textColor;
                String backgroundColor;
                // Picks the colour pair by hours left: under 6 uses the first pair, 6 to 11 the
                // second and 12 or more the third. In the 18:30:15 example, 5 hours selects the
                // first pair.
                if (hours < 6) {
                    textColor = "#ED5588";
                    backgroundColor = "#FBDDE7";
                } else if (hours < 12) {
                    textColor = "#FABC4B";
                    backgroundColor = "#FEF2DB";
                } else {
                    textColor = "#28BC84";
                    backgroundColor = "#D4F1E6";
                }
                halfYearlyActivity.cardOneText.setTextColor(Color.parseColor(textColor));
                halfYearlyActivity.cardTwoText.setTextColor(Color.parseColor(textColor));
                halfYearlyActivity.cardThreeText.setTextColor(Color.parseColor(textColor));
                halfYearlyActivity.cardOne.setCardBackgroundColor(Color.parseColor(backgroundColor));
                halfYearlyActivity.cardTwo.setCardBackgroundColor(Color.parseColor(backgroundColor));
                halfYearlyActivity.cardThree.setCardBackgroundColor(Color.parseColor(backgroundColor));
                TextView hoursView = halfYearlyActivity.cardOneText;
                Locale locale = Locale.ENGLISH;
                hoursView.setText(String.format(locale, "%02dh", Long.valueOf(hours)));
                halfYearlyActivity.cardTwoText.setText(String.format(locale, "%02dm", Long.valueOf(minutes)));
                halfYearlyActivity.cardThreeText.setText(String.format(locale, "%02ds", Long.valueOf(seconds)));
                // Re-posts itself every second, so the countdown keeps ticking until the handler's
                // callbacks are removed.
                halfYearlyActivity.handler.postDelayed(this, 1000L);
                return;
            case 5:
                MicrolectureListActivity microlectureListActivity = (MicrolectureListActivity) this.target;
                // Resumes playback only while the list screen's player has not been released and
                // still exists.
                if (!microlectureListActivity.playerReleased) {
                    ExoPlayer videoPlayer = microlectureListActivity.videoPlayer;
                    if (videoPlayer != null) {
                        videoPlayer.setPlayWhenReady(true);
                        microlectureListActivity.videoPlayer.getPlaybackState();
                        return;
                    }
                    return;
                }
                return;
            case 6:
                // Here target is the countdown timer, and its host is the mock test screen, which
                // submits the answers.
                MockQuestionFInal mockQuestionFInal = (MockQuestionFInal) ((ActivityCountDownTimer) this.target).host;
                ActivityCountDownTimer activityCountDownTimer = MockQuestionFInal.countDownTimer;
                mockQuestionFInal.submitAnswers();
                return;
            case 7:
                OfflinePlayerActivity offlinePlayerActivity = (OfflinePlayerActivity) this.target;
                // Offline progress loop, run every 500 ms. The time bar's duration is capped at
                // the media entity's end position rather than the file's length.
                long currentPosition = offlinePlayerActivity.player.getCurrentPosition();
                long endPos = offlinePlayerActivity.mediaEntity.getEndPos();
                offlinePlayerActivity.timeBar.setDuration(endPos);
                // Without a pending seek, the loop only runs while exactly one media item is
                // loaded. Before the end position it re-polls; at or past it, it pauses and leaves
                // the screen. Any other state ends the loop.
                if (!offlinePlayerActivity.seekPending) {
                    Player offlinePlayer = offlinePlayerActivity.player;
                    if (offlinePlayer != null && offlinePlayer.getMediaItemCount() == 1 && currentPosition < offlinePlayerActivity.mediaEntity.getEndPos()) {
                        offlinePlayerActivity.progressHandler.postDelayed(this, 500L);
                        return;
                    }
                    Player endingOfflinePlayer = offlinePlayerActivity.player;
                    if (endingOfflinePlayer != null && endingOfflinePlayer.getMediaItemCount() == 1 && currentPosition >= offlinePlayerActivity.mediaEntity.getEndPos()) {
                        offlinePlayerActivity.player.pause();
                        offlinePlayerActivity.onBackPressed();
                        return;
                    }
                    return;
                } else {
                    // A pending seek plays up to trackerEndPos, then jumps to fallbackPos and
                    // shows the time bar again. The loop keeps polling in both cases.
                    if (currentPosition >= offlinePlayerActivity.trackerEndPos) {
                        offlinePlayerActivity.player.seekTo(offlinePlayerActivity.fallbackPos);
                        offlinePlayerActivity.seekPending = false;
                        offlinePlayerActivity.timeBar.setVisibility(View.VISIBLE);
                    }
                    offlinePlayerActivity.progressHandler.postDelayed(this, 500L);
                    return;
                }
            case 8:
                QRCodePaymentActivity qRCodePaymentActivity = (QRCodePaymentActivity) this.target;
                // The status request is sent only once a QR response exists, but the 5 s re-post
                // below happens either way, so polling continues while waiting for the QR.
                if (qRCodePaymentActivity.qrResponse != null) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("qrCodeId", qRCodePaymentActivity.qrResponse.getId());
                    QRCodePaymentSuccessHandler qRCodePaymentSuccessHandler = new QRCodePaymentSuccessHandler(qRCodePaymentActivity);
                    PaymentErrorLogListener paymentErrorLogListener = new PaymentErrorLogListener(qRCodePaymentActivity, 1);
                    BridgeHost.getInstance(qRCodePaymentActivity.getApplicationContext()).addToRequestQueue(new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/razorpay/check-qr-code-payment-status", hashMap), null, qRCodePaymentSuccessHandler, paymentErrorLogListener));
                }
                qRCodePaymentActivity.handler.postDelayed(this, 5000L);
                return;
            case 9:
                TextWatcherDispatcher seeAllSearchWatcher = (TextWatcherDispatcher) this.target;
                // Restarts a search from scratch. Requests tagged "SeeAllActivity" are cancelled
                // first, so a stale page cannot arrive after the reset. Then the shimmer is shown,
                // the results are hidden and paging returns to page 0 before loading.
                BridgeHost.getInstance((SeeAllActivity) seeAllSearchWatcher.target).getRequestQueue().cancelAll("SeeAllActivity");
                ((SeeAllActivity) seeAllSearchWatcher.target).shimmerLayout.startShimmer();
                ((SeeAllActivity) seeAllSearchWatcher.target).shimmerLayout.setVisibility(View.VISIBLE);
                ((SeeAllActivity) seeAllSearchWatcher.target).emptyLayout.setVisibility(View.GONE);
                ((SeeAllActivity) seeAllSearchWatcher.target).resultsList.setVisibility(View.GONE);
                SeeAllActivity seeAllActivity = (SeeAllActivity) seeAllSearchWatcher.target;
                seeAllActivity.isLoading = false;
                seeAllActivity.isSearching = false;
                seeAllActivity.page = 0;
                seeAllActivity.loadSearchResults(true);
                return;
            case 10:
                UserAuthenticationActivity userAuthenticationActivity = (UserAuthenticationActivity) this.target;
                try {
                    // Stops the slider loop for good once the screen is closing or sliderRunning
                    // is cleared; nothing is re-posted after this return.
                    if (userAuthenticationActivity.isFinishing() || userAuthenticationActivity.isDestroyed() || !userAuthenticationActivity.sliderRunning) {
                        return;
                    }
                    int nextSlide = userAuthenticationActivity.currentSlide + 1;
                    ArrayList<?> sliderImages = userAuthenticationActivity.sliderImages;
                    // Wraps around the image list: with 3 images, slide 2 advances to 0. An empty
                    // list makes the modulo throw, which the catch below logs, ending the loop.
                    userAuthenticationActivity.currentSlide = nextSlide % sliderImages.size();
                    ImageView currentImage;
                    ImageView nextImage;
                    // Two image views alternate. Whichever one is visible is the current image,
                    // and the other one loads the next picture.
                    if (userAuthenticationActivity.primaryImage.getVisibility() == View.VISIBLE) {
                        currentImage = userAuthenticationActivity.primaryImage;
                        nextImage = userAuthenticationActivity.secondaryImage;
                    } else {
                        currentImage = userAuthenticationActivity.secondaryImage;
                        nextImage = userAuthenticationActivity.primaryImage;
                    }
                    int width = currentImage.getWidth();
                    // A width of 0 means the view has not been laid out yet, so this retries after
                    // 100 ms instead of animating with no distance.
                    if (width == 0) {
                        userAuthenticationActivity.sliderHandler.postDelayed(this, 100L);
                        return;
                    }
                    // Cancels any running slide before starting a new one, so two animations never
                    // fight over the same view.
                    currentImage.animate().cancel();
                    nextImage.animate().cancel();
                    com.bumptech.glide.Glide.with(userAuthenticationActivity).load(sliderImages.get(userAuthenticationActivity.currentSlide)).into(nextImage);
                    nextImage.setVisibility(View.VISIBLE);
                    nextImage.bringToFront();
                    // The next image starts one view-width to the right. Over 500 ms it slides to
                    // 0 while the current image slides to minus one width.
                    nextImage.setTranslationX(width);
                    currentImage.animate().translationX(-width).setDuration(500L).withEndAction(new DeferredActionRunnable(currentImage, 18)).start();
                    nextImage.animate().translationX(0.0f).setDuration(500L).start();
                    int authCode = UserAuthenticationActivity.DEFAULT_CODE;
                    Log.d("UserAuthenticationActivity", " ---> Image sliding: " + userAuthenticationActivity.currentSlide);
                    // Schedules the next slide 7 s later.
                    userAuthenticationActivity.sliderHandler.postDelayed(this, 7000L);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 11:
                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) this.target;
                // Video progress loop, run every 500 ms. The time bar's duration is the lecture's
                // completion end position.
                long videoPosition = videoPlayerActivity.exoPlayer.getCurrentPosition();
                long videoCompletionEndPos = videoPlayerActivity.microLectureContent.getVideoCompletionEndPos();
                videoPlayerActivity.timeBar.setDuration(videoCompletionEndPos);
                Player progressPlayer = videoPlayerActivity.exoPlayer;
                // Completion is recorded once per playback, while the player is playing. The
                // duration > 0 check skips the division while the duration is unknown or zero.
                if (progressPlayer != null && progressPlayer.isPlaying() && !videoPlayerActivity.completionReported) {
                    long duration = videoPlayerActivity.exoPlayer.getDuration();
                    if (duration > 0) {
                        float progress = ((float) videoPosition) / ((float) duration);
                        Log.d(VideoPlayerActivity.logTag, "Video Progress: " + progress);
                        // For example, 90,000 ms of a 120,000 ms video is 0.75, which marks the
                        // lecture complete. Its id is then added to the stored completed list,
                        // unless it is empty or already present, and the list is saved as JSON
                        // under "completed_lectures".
                        if (progress >= 0.75f) {
                            videoPlayerActivity.completionReported = true;
                            String id = videoPlayerActivity.microLectureContent.getId();
                            List<String> completedLectures = MyApplication.getCompletedLectures();
                            if (!completedLectures.contains(id) && StringUtils.isNotEmpty(id)) {
                                completedLectures.add(id);
                                MyApplication.saveData(new Gson().toJson(completedLectures), "completed_lectures");
                            }
                        }
                    }
                }
                try {
                    if (videoPlayerActivity.microLectureContent != null) {
                        // The like/dislike row stays hidden while both the resume point and the
                        // current position are at or below the minimum time, as long as the video
                        // reaches that minimum or small-video display is off. Otherwise the row
                        // shows only when both the config flag and the lecture's own flag allow
                        // it. Any exception here is swallowed, so the progress loop keeps going.
                        if (videoPlayerActivity.microLectureContent.getResumePosition() <= videoPlayerActivity.likeDislikeConfig.getShow_like_dislike_comment_min_time_ms() && videoPosition <= videoPlayerActivity.likeDislikeConfig.getShow_like_dislike_comment_min_time_ms() && (videoPlayerActivity.microLectureContent.getVideoCompletionEndPos() >= videoPlayerActivity.likeDislikeConfig.getShow_like_dislike_comment_min_time_ms() || !videoPlayerActivity.likeDislikeConfig.isShow_like_dislike_for_small_video())) {
                            videoPlayerActivity.likeDislikeLayout.setVisibility(View.GONE);
                        } else {
                            videoPlayerActivity.likeDislikeLayout.setVisibility((videoPlayerActivity.likeDislikeConfig.isShow_video_like_dislike() && videoPlayerActivity.microLectureContent.isLikeDislikeVisible()) ? View.VISIBLE : View.GONE);
                            Log.d(VideoPlayerActivity.logTag, "metadata: " + videoPlayerActivity.likeDislikeConfig.isShow_video_like_dislike() + ", dto: " + videoPlayerActivity.microLectureContent.isLikeDislikeVisible() + ", player media: " + videoPlayerActivity.exoPlayer.getMediaItemCount());
                        }
                    }
                } catch (Exception ignored) {
                }
                // After a wrong interactive answer, playback runs on to wrongAnswerPosition, then
                // seeks back to wrongAnswerSeekPosition. Controls reappear and the ask button
                // returns to its ask state. The loop re-polls whether or not the jump has happened
                // yet.
                if (videoPlayerActivity.interactiveWrongAnswer) {
                    if (videoPosition >= videoPlayerActivity.wrongAnswerPosition) {
                        Log.d(VideoPlayerActivity.logTag, "seeking to fallback " + videoPlayerActivity.wrongAnswerSeekPosition);
                        videoPlayerActivity.exoPlayer.seekTo(videoPlayerActivity.wrongAnswerSeekPosition);
                        videoPlayerActivity.interactiveWrongAnswer = false;
                        videoPlayerActivity.timeBar.setVisibility(View.VISIBLE);
                        videoPlayerActivity.contextualDoubtButton.setVisibility(View.VISIBLE);
                        videoPlayerActivity.askButtonStateHolder.setValue(AskButtonState.STATE_ASK);
                    }
                    videoPlayerActivity.progressHandler.postDelayed(this, 500L);
                    return;
                }
                Player playingPlayer = videoPlayerActivity.exoPlayer;
                if (playingPlayer != null && playingPlayer.getMediaItemCount() == 1 && videoPosition < videoPlayerActivity.microLectureContent.getVideoCompletionEndPos()) {
                    // lastReportedPosition is updated on every tick, so a 3 s gap only appears
                    // after a jump such as a seek. For example, 10,000 to 10,500 sends nothing,
                    // while a jump to 20,000 requests contextual doubts.
                    if (Math.abs(videoPlayerActivity.lastReportedPosition - videoPosition) >= 3000) {
                        videoPlayerActivity.requestContextualDoubt(videoPosition, videoPlayerActivity.isBoardMode);
                    }
                    videoPlayerActivity.lastReportedPosition = videoPosition;
                    Log.i(VideoPlayerActivity.logTag, "contextualizedDoubtApi currentPosition<:: " + videoPosition);
                    videoPlayerActivity.progressHandler.postDelayed(this, 500L);
                    return;
                }
                Player finishingPlayer = videoPlayerActivity.exoPlayer;
                // At the completion end position the loop stops: controls are hidden, playback
                // pauses and the feedback dialog opens. Any other state, such as a null player or
                // more than one media item, also ends the loop without re-posting.
                if (finishingPlayer != null && finishingPlayer.getMediaItemCount() == 1 && videoPosition >= videoPlayerActivity.microLectureContent.getVideoCompletionEndPos()) {
                    videoPlayerActivity.contextualDoubtButton.setVisibility(View.GONE);
                    videoPlayerActivity.timeBar.setVisibility(View.GONE);
                    if (Math.abs(videoPlayerActivity.lastReportedPosition - videoPosition) >= 3000) {
                        videoPlayerActivity.requestContextualDoubt(videoPosition, videoPlayerActivity.isBoardMode);
                    }
                    videoPlayerActivity.lastReportedPosition = videoPosition;
                    Log.i(VideoPlayerActivity.logTag, "contextualizedDoubtApi currentPosition>=:: " + videoPosition);
                    videoPlayerActivity.exoPlayer.pause();
                    Log.d("interactivityIssue", "run: ");
                    videoPlayerActivity.showFeedbackDialog(false);
                    return;
                }
                return;
            case 12:
                ((VideoPlayerActivity) this.target).feedbackDialog.dismiss();
                return;
            case 14: {
                // SubscriptionPaymentScreen polls the QR payment status every 5 s while it is
                // resumed (onPause removes it); nothing is sent until a QR exists.
                SubscriptionPaymentScreen paymentScreen = (SubscriptionPaymentScreen) this.target;
                if (paymentScreen.isFinishing()) return;
                if (paymentScreen.qrResponse != null) {
                    HashMap statusParams = new HashMap();
                    statusParams.put("qrCodeId", paymentScreen.qrResponse.getId());
                    BridgeHost.getInstance(paymentScreen.getApplicationContext()).addToRequestQueue(new JsonObjectRequest(Request.Method.GET,
                            AppUtils.buildUrlWithParams("/secure/razorpay/check-qr-code-payment-status", statusParams), null,
                            new SubscriptionPaymentCallback(paymentScreen, 1), new SubscriptionPaymentCallback(paymentScreen, 4)));
                }
                paymentScreen.mainHandler.postDelayed(this, 5000L);
                return;
            }
            default:
                // Covers every id without its own case. It hides the web view, starts the loading
                // animation unless it is already playing, and shows the bottom layout.
                WebviewDoubtChatScreen webviewDoubtChatScreen = (WebviewDoubtChatScreen) this.target;
                webviewDoubtChatScreen.webView.setVisibility(View.GONE);
                try {
                    if (!webviewDoubtChatScreen.loadingAnimation.isAnimating()) {
                        webviewDoubtChatScreen.loadingAnimation.playAnimation();
                    }
                } catch (Exception ignored) {
                }
                webviewDoubtChatScreen.bottomLayout.setVisibility(View.VISIBLE);
                return;
        }
    }
}
