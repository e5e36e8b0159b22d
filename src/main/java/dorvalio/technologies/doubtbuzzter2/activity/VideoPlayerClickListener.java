/*
 * Handles clicks for many views of VideoPlayerActivity with one listener, where the action code
 * given at construction picks the branch that onClick runs. Each branch reads and changes the
 * activity's fields directly, such as the player, panels, dialogs, doubt text and lecture or
 * progression data, and calls the activity's own methods, so the listener keeps no state beyond
 * the activity and the code. The branches open doubt chat screens, show and hide the ask, speed
 * and quality panels, seek, and run a voice-input state machine on askButtonStateHolder. Others
 * submit a typed doubt, send like or dislike votes with analytics events, and move on to the next
 * lecture or practice. Any code outside 0 to 22 falls to the default branch, which works on
 * skipDto.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.media3.exoplayer.ExoPlayer;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.AskButtonState;
import dorvalio.technologies.doubtbuzzter2.model.DoubtResponseDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDto;
import dorvalio.technologies.doubtbuzzter2.model.Questions;

import java.util.HashMap;
import java.util.Iterator;

import app.model.Vote;

public final class VideoPlayerClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Codes 0 to 22 each have a case, and every other value,
     * negative ones included, runs the default skipDto branch.
     */
    public final int action;
    /**
     * Every branch reads this activity without a null check, so it must be non-null for any click.
     */
    public final VideoPlayerActivity activity;

    public VideoPlayerClickListener(VideoPlayerActivity videoplayeractivity, int i) {
        this.action = i;
        this.activity = videoplayeractivity;
    }

    @Override
    public final void onClick(View view) {
        // Only cases 16 and 17 change this. A click that repeats the current vote leaves it
        // NOTHING, so Vote.NOTHING is submitted instead of the same vote twice.
        Vote vote = Vote.NOTHING;
        VideoPlayerActivity videoplayeractivity = this.activity;
        switch (this.action) {
            case 0:
                String str = VideoPlayerActivity.logTag;
                Intent intent = new Intent(videoplayeractivity, ChatSupportActivity.class);
                intent.putExtra("isMockTestDoubt", true);
                // A fresh random suffix is drawn on each click, so two clicks on the same card
                // open chats with different doubt ids.
                intent.putExtra("doubtId", "mock_test_question_" + MicroLecturePracticeActivity.randomString());
                // The CharSequence returned by getText() of the header and subtitle views is
                // passed as is, as the question and answer extras.
                intent.putExtra("question", videoplayeractivity.askHeaderText.getText());
                intent.putExtra("answer", videoplayeractivity.askSubtitleText.getText());
                videoplayeractivity.startActivity(intent);
                return;
            case 1:
                // If suggestions exist, the panel only shows them. Without suggestions, a clip
                // plays only for a found response that is neither a disambiguation nor a text
                // solution, and any other response, or a null one, makes the click do nothing.
                if (videoplayeractivity.questionItems.size() > 0) {
                    videoplayeractivity.suggestionsPanel.setVisibility(View.VISIBLE);
                    videoplayeractivity.askSubmitCard.setVisibility(View.VISIBLE);
                } else {
                    DoubtResponseDto doubtresponsedto = videoplayeractivity.doubtResponse;
                    if (doubtresponsedto != null && doubtresponsedto.isFound() && !videoplayeractivity.doubtResponse.isDisambiguation() && !videoplayeractivity.doubtResponse.isTextSol()) {
                        String contentUrl = videoplayeractivity.doubtResponse.getContentUrl();
                        long position = videoplayeractivity.doubtResponse.getPosition();
                        // The end is the start plus the length, so a position of 30000 and a
                        // length of 15000 play the range 30000 to 45000 of contentUrl.
                        videoplayeractivity.playClip(position, videoplayeractivity.doubtResponse.getLength() + position, contentUrl);
                        // The dialog is shown with loadingShimmer before askPanel is hidden, so
                        // the clip starts with the dialog already in front.
                        new dialog.DialogTask(videoplayeractivity, videoplayeractivity.getString(2132018382), videoplayeractivity.loadingShimmer).show();
                        videoplayeractivity.askPanel.setVisibility(View.GONE);
                    }
                }
                return;
            case 2:
                // Undoes the visible state that case 1 sets when questionItems is non-empty.
                videoplayeractivity.suggestionsPanel.setVisibility(View.GONE);
                videoplayeractivity.askSubmitCard.setVisibility(View.GONE);
                return;
            case 3:
                String str2 = VideoPlayerActivity.logTag;
                HashMap<String, Object> params = new HashMap<>();
                params.put("action", "video_player_how_to_card_click");
                // The event is logged before the pause, with the event name repeated as the
                // "action" parameter. Unlike the seek cases, exoPlayer is used here without a null
                // check.
                MyApplication.logFirebaseEventWithParams("video_player_how_to_card_click", params);
                Log.d("openExpandedVideoIssue", "openExpandedVideo: ");
                videoplayeractivity.exoPlayer.pause();
                return;
            case 4:
                if (videoplayeractivity.seekingDisabled) {
                    // While seeking is disabled, the click only shows a toast and the position
                    // stays unchanged.
                    Toast.makeText(videoplayeractivity, videoplayeractivity.getString(2132017814), Toast.LENGTH_SHORT).show();
                    return;
                }
                ExoPlayer videoplayer = videoplayeractivity.exoPlayer;
                // With no player yet, the click is ignored without any message.
                if (videoplayer != null) {
                    long e0 = videoplayer.getCurrentPosition();
                    // Moves by a fixed 10000 from the value of getCurrentPosition(). The rewind and forward cases
                    // differ only in the sign and the toast.
                    videoplayeractivity.exoPlayer.seekTo(e0 - 10000);
                    return;
                }
                return;
            case 5:
                if (videoplayeractivity.seekingDisabled) {
                    Toast.makeText(videoplayeractivity, videoplayeractivity.getString(2132017815), Toast.LENGTH_SHORT).show();
                    return;
                }
                ExoPlayer videoplayer2 = videoplayeractivity.exoPlayer;
                if (videoplayer2 != null) {
                    long e02 = videoplayer2.getCurrentPosition();
                    // For example, a position of 5000 gives seekTo(15000).
                    videoplayeractivity.exoPlayer.seekTo(e02 + 10000);
                    return;
                }
                return;
            case 6:
                // Toggles the speed panel. Hiding goes through hideSpeedPanel, while showing also
                // reveals settingsMenuLayout.
                if (videoplayeractivity.speedPanel.getVisibility() == View.VISIBLE) {
                    videoplayeractivity.hideSpeedPanel();
                    return;
                } else {
                    videoplayeractivity.speedPanel.setVisibility(View.VISIBLE);
                    videoplayeractivity.settingsMenuLayout.setVisibility(View.VISIBLE);
                    return;
                }
            case 7:
                // Cases 7 and 8 share speedRecyclerView, so the list it shows depends on which
                // adapter was set last. Opening it hides settingsMenuLayout, and a second click
                // hides the list again.
                if (videoplayeractivity.speedRecyclerView.getVisibility() == View.GONE) {
                    videoplayeractivity.settingsMenuLayout.setVisibility(View.GONE);
                    videoplayeractivity.speedRecyclerView.setAdapter(videoplayeractivity.speedAdapter);
                    videoplayeractivity.speedRecyclerView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    videoplayeractivity.speedRecyclerView.setVisibility(View.GONE);
                    return;
                }
            case 8:
                // A quality change is refused with a toast while the player holds more than one
                // media item, and also when videoQualities is empty. Only after both checks does
                // the toggle run like case 7, but with qualityAdapter and with speedOptionsLayout
                // also shown.
                if (videoplayeractivity.exoPlayer.getMediaItemCount() > 1) {
                    Toast.makeText(videoplayeractivity, videoplayeractivity.getString(2132017812), Toast.LENGTH_SHORT).show();
                    return;
                } else if (videoplayeractivity.videoQualities.size() == 0) {
                    Toast.makeText(videoplayeractivity, videoplayeractivity.getString(2132018786), Toast.LENGTH_SHORT).show();
                    return;
                } else if (videoplayeractivity.speedRecyclerView.getVisibility() == View.GONE) {
                    videoplayeractivity.settingsMenuLayout.setVisibility(View.GONE);
                    videoplayeractivity.speedRecyclerView.setAdapter(videoplayeractivity.qualityAdapter);
                    videoplayeractivity.speedRecyclerView.setVisibility(View.VISIBLE);
                    videoplayeractivity.speedOptionsLayout.setVisibility(View.VISIBLE);
                    return;
                } else {
                    videoplayeractivity.speedRecyclerView.setVisibility(View.GONE);
                    return;
                }
            case 9:
                // Cases 9 and 10 differ only by the "videoRequest" extra. The rating dialog is
                // dismissed first, and the remote-config flag, which reads false when unset, picks
                // the web view screen over DoubtChatScreen.
                videoplayeractivity.ratingDialog.dismiss();
                String str3 = "doubtchat_mocktest_redirect_to_full_webview";
                Intent intent2 = new Intent(videoplayeractivity, FirebaseRemoteConfig.getInstance().getBoolean(str3) ? WebviewDoubtChatScreen.class : DoubtChatScreen.class);
                // The hash input joins userId, the lecture id and Math.random() with underscores,
                // so each click yields a new session id even for the same user and lecture.
                intent2.putExtra("chatSessionId", AppUtils.sha256Hex(MyApplication.getString2("userId") + "_" + videoplayeractivity.microLectureContent.getId() + "_" + Math.random()));
                intent2.putExtra("pseudoLive", true);
                intent2.putExtra("allowBack", true);
                intent2.putExtra("subject", videoplayeractivity.selectedSubject);
                intent2.putExtra("doubt_text", videoplayeractivity.doubtText);
                // The chat screen is started in a new task, with pseudoLive and allowBack set for
                // it.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                videoplayeractivity.startActivity(intent2);
                return;
            case 10:
                videoplayeractivity.ratingDialog.dismiss();
                String str4 = "doubtchat_mocktest_redirect_to_full_webview";
                Intent intent3 = new Intent(videoplayeractivity, FirebaseRemoteConfig.getInstance().getBoolean(str4) ? WebviewDoubtChatScreen.class : DoubtChatScreen.class);
                intent3.putExtra("chatSessionId", AppUtils.sha256Hex(MyApplication.getString2("userId") + "_" + videoplayeractivity.microLectureContent.getId() + "_" + Math.random()));
                intent3.putExtra("pseudoLive", true);
                intent3.putExtra("allowBack", true);
                intent3.putExtra("videoRequest", true);
                intent3.putExtra("subject", videoplayeractivity.selectedSubject);
                intent3.putExtra("doubt_text", videoplayeractivity.doubtText);
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                videoplayeractivity.startActivity(intent3);
                return;
            case 11:
                // Acts only when the playlist has more than one item, and passes the item count to
                // seekToPreviousVideo.
                if (videoplayeractivity.exoPlayer.getMediaItemCount() > 1) {
                    videoplayeractivity.seekToPreviousVideo(videoplayeractivity.exoPlayer.getMediaItemCount());
                    return;
                }
                return;
            case 12:
                // Voice input state machine, run only once speechRecognizer exists. ASK starts
                // listening, or asks for permission first. LISTENING goes back to ASK and PAUSE
                // moves to RESUME, both after stopListening and re-enabling the input group.
                // RESUME restarts input and sets PAUSE. CANCEL stops, sets ASK and resumes
                // playback. Any other state, such as STATE_API_CALLING, ignores the click.
                if (videoplayeractivity.speechRecognizer != null) {
                    AskButtonState currentState = videoplayeractivity.askButtonStateHolder.getValue();
                    AskButtonState askButtonState = AskButtonState.STATE_ASK;
                    if (currentState == askButtonState) {
                        if (ContextCompat.checkSelfPermission(videoplayeractivity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                            // Without RECORD_AUDIO this click only requests it under code 101.
                            // Listening does not start here, and the result goes to the activity's
                            // permission callback.
                            ActivityCompat.requestPermissions(videoplayeractivity, new String[]{"android.permission.RECORD_AUDIO"}, 101);
                            return;
                        } else {
                            // The input group is disabled before startVoiceInput, so the typed
                            // input can't be used while speech is captured.
                            VideoPlayerActivity.setGroupEnabled(videoplayeractivity.askInputGroup, false);
                            videoplayeractivity.startVoiceInput();
                            return;
                        }
                    }
                    AskButtonState currentState2 = videoplayeractivity.askButtonStateHolder.getValue();
                    AskButtonState askButtonState2 = AskButtonState.STATE_LISTENING;
                    if (currentState2 == askButtonState2) {
                        videoplayeractivity.speechRecognizer.stopListening();
                        VideoPlayerActivity.setGroupEnabled(videoplayeractivity.askInputGroup, true);
                        videoplayeractivity.askButtonStateHolder.setValue(askButtonState);
                        return;
                    }
                    AskButtonState currentState3 = videoplayeractivity.askButtonStateHolder.getValue();
                    AskButtonState askButtonState3 = AskButtonState.STATE_PAUSE;
                    if (currentState3 == askButtonState3) {
                        videoplayeractivity.speechRecognizer.stopListening();
                        VideoPlayerActivity.setGroupEnabled(videoplayeractivity.askInputGroup, true);
                        videoplayeractivity.askButtonStateHolder.setValue(AskButtonState.STATE_RESUME);
                        return;
                    }
                    AskButtonState currentState4 = videoplayeractivity.askButtonStateHolder.getValue();
                    AskButtonState askButtonState4 = AskButtonState.STATE_RESUME;
                    if (currentState4 == askButtonState4) {
                        VideoPlayerActivity.setGroupEnabled(videoplayeractivity.askInputGroup, false);
                        videoplayeractivity.startVoiceInput();
                        videoplayeractivity.askButtonStateHolder.setValue(askButtonState3);
                        return;
                    } else if (videoplayeractivity.askButtonStateHolder.getValue() == AskButtonState.STATE_CANCEL) {
                        videoplayeractivity.speechRecognizer.stopListening();
                        videoplayeractivity.askButtonStateHolder.setValue(askButtonState);
                        VideoPlayerActivity.setGroupEnabled(videoplayeractivity.askInputGroup, true);
                        ExoPlayer videoplayer3 = videoplayeractivity.exoPlayer;
                        if (videoplayer3 != null) {
                            // Playback resumes only after the state is back to ASK, and only when
                            // a player exists.
                            videoplayer3.setPlayWhenReady(true);
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 13:
                // Here exoPlayer must be non-null. Playback starts before the resume dialog
                // closes, and then a feedback check is scheduled.
                videoplayeractivity.exoPlayer.play();
                videoplayeractivity.resumeDialog.dismiss();
                videoplayeractivity.scheduleFeedbackCheck();
                return;
            case 14:
                videoplayeractivity.doubtInputLayout.setErrorEnabled(false);
                String obj = videoplayeractivity.nameEditText.getText().toString();
                // doubtText is stored before validation, so blank input still overwrites it even
                // though nothing is sent.
                videoplayeractivity.doubtText = obj;
                // Input made only of whitespace counts as empty. The error is shown, the dialog
                // stays open, and no request is made.
                if (obj.trim().isEmpty()) {
                    videoplayeractivity.doubtInputLayout.setError(videoplayeractivity.getString(2132017371));
                    videoplayeractivity.doubtInputLayout.requestFocus();
                    return;
                }
                videoplayeractivity.nameEditText.requestFocus();
                videoplayeractivity.nameDialog.dismiss();
                // Old suggestions are cleared and the adapter is told before the request starts,
                // so stale items don't stay visible while the state is STATE_API_CALLING.
                videoplayeractivity.questionItems.clear();
                videoplayeractivity.questionAdapter.notifyDataSetChanged();
                videoplayeractivity.askButtonStateHolder.setValue(AskButtonState.STATE_API_CALLING);
                String chapterId = videoplayeractivity.microLectureContent.getChapterId();
                long currentContextualDoubtPoint = videoplayeractivity.contextualDoubtPoint;
                // A contextualDoubtPoint of 0 counts as unset, and getCurrentPosition() is sent instead. A point
                // that is really at 0 can't be told apart from an unset one.
                if (currentContextualDoubtPoint == 0) {
                    currentContextualDoubtPoint = videoplayeractivity.exoPlayer.getCurrentPosition();
                }
                String str5 = videoplayeractivity.selectedSubject;
                // Sends the chapter id, the trimmed-check text as typed (untrimmed), the lecture
                // id, the chosen position and selectedSubject.
                videoplayeractivity.sendContextualDoubt(chapterId, videoplayeractivity.doubtText, videoplayeractivity.microLectureContent.getId(), currentContextualDoubtPoint, str5);
                return;
            case 15:
                // Cancel path: clears any error, closes the doubt dialog and resumes playback,
                // which case 18 does not do.
                videoplayeractivity.doubtInputLayout.setErrorEnabled(false);
                videoplayeractivity.nameDialog.dismiss();
                videoplayeractivity.exoPlayer.setPlayWhenReady(true);
                return;
            case 16:
                // getLiked() is a Boolean, and null counts as not liked. For example, true gives
                // updateLikeButtons(true, false) and submits NOTHING, while false or null sets
                // LIKE and setLikeState(true).
                if (videoplayeractivity.microLectureContent.getLiked() != null && videoplayeractivity.microLectureContent.getLiked()) {
                    videoplayeractivity.updateLikeButtons(true, false);
                } else {
                    vote = Vote.LIKE;
                    videoplayeractivity.setLikeState(true);
                }
                videoplayeractivity.submitLikeDislike(vote, videoplayeractivity.microLectureContent.getChapterId(), videoplayeractivity.microLectureContent.getId());
                HashMap<String, Object> params2 = new HashMap<>();
                // vote.name() records the enum name, so the event carries "LIKE" or "NOTHING"
                // under isLiked.
                params2.put("isLiked", vote.name());
                params2.put("microlectureId", videoplayeractivity.microLectureContent.getId());
                params2.put("chapterId", videoplayeractivity.microLectureContent.getChapterId());
                params2.put("screen", VideoPlayerActivity.logTag);
                MyApplication.logFirebaseEventWithParams("ml_click_like", params2);
                return;
            case 17:
                // Mirrors case 16, but only a stored false counts as already disliked. Both null
                // and true lead to a DISLIKE vote.
                if (videoplayeractivity.microLectureContent.getLiked() != null && !videoplayeractivity.microLectureContent.getLiked()) {
                    videoplayeractivity.updateLikeButtons(false, false);
                } else {
                    vote = Vote.DISLIKE;
                    videoplayeractivity.setLikeState(false);
                }
                videoplayeractivity.submitLikeDislike(vote, videoplayeractivity.microLectureContent.getChapterId(), videoplayeractivity.microLectureContent.getId());
                HashMap<String, Object> params3 = new HashMap<>();
                params3.put("isLiked", vote.name());
                params3.put("microlectureId", videoplayeractivity.microLectureContent.getId());
                params3.put("chapterId", videoplayeractivity.microLectureContent.getChapterId());
                params3.put("screen", VideoPlayerActivity.logTag);
                MyApplication.logFirebaseEventWithParams("ml_click_dislike", params3);
                return;
            case 18:
                // Closes the doubt dialog without resuming playback, unlike case 15.
                videoplayeractivity.nameDialog.dismiss();
                videoplayeractivity.doubtInputLayout.setErrorEnabled(false);
                return;
            case 19:
                videoplayeractivity.askPanel.setVisibility(View.GONE);
                return;
            case 20:
                if (videoplayeractivity.progressionDto != null) {
                    // A null token removes every pending callback and message on
                    // progressionHandler. performClick then runs progressionLayout's own listener
                    // at once.
                    videoplayeractivity.progressionHandler.removeCallbacksAndMessages(null);
                    videoplayeractivity.progressionLayout.performClick();
                    return;
                }
                return;
            case 21:
                Log.d("dorvalio.technologies.doubtbuzzter2.activity.R4", "Close button clicked");
                // The close button takes the same path as the system back action.
                videoplayeractivity.onBackPressed();
                return;
            case 22:
                Log.d("dorvalio.technologies.doubtbuzzter2.activity.R4", "progressionLayout clicked");
                MicroLectureDto microLectureDto = videoplayeractivity.progressionDto;
                if (microLectureDto != null) {
                    // For a locked lecture, the flag and lock message are saved under keys from
                    // getString before leaving, so they are already stored when the back
                    // navigation runs. onBackPressed is then called twice in a row.
                    if (microLectureDto.isLocked()) {
                        Log.d("dorvalio.technologies.doubtbuzzter2.activity.R4", "progressionDto is locked with message: " + videoplayeractivity.progressionDto.getLockMessage());
                        String string = videoplayeractivity.getString(2132018960);
                        Boolean bool = Boolean.TRUE;
                        MyApplication.saveData(bool, string);
                        MyApplication.saveData(videoplayeractivity.progressionDto.getLockMessage(), videoplayeractivity.getString(2132018961));
                        videoplayeractivity.onBackPressed();
                        videoplayeractivity.onBackPressed();
                        return;
                    }
                    if (videoplayeractivity.isProgressionPractice) {
                        Log.d("dorvalio.technologies.doubtbuzzter2.activity.R4", "Launching getQuestionList for progression practice");
                        Log.d("dorvalio.technologies.doubtbuzzter2.activity.R4", "practicePosInProgression " + videoplayeractivity.practicePosInProgression);
                        Log.d("dorvalio.technologies.doubtbuzzter2.activity.R4", "progressionMicroLecturePos " + videoplayeractivity.progressionMicroLecturePos);
                        // Opens practice for the first question that is not skipped
                        Iterator<Questions> it = videoplayeractivity.progressionDto.getQuestions().iterator();
                        while (true) {
                            // If the list is empty or every question is skipped, the loop ends
                            // without opening anything. Only the type of the first unskipped
                            // question is used, while both positions come from the activity
                            // fields.
                            if (it.hasNext()) {
                                Questions next = it.next();
                                if (!next.isSkip()) {
                                    String code = videoplayeractivity.progressionDto.getCode();
                                    String type = next.getType();
                                    videoplayeractivity.fetchQnaByType(code, videoplayeractivity.progressionMicroLecturePos, videoplayeractivity.practicePosInProgression, type);
                                    return;
                                }
                            } else {
                                return;
                            }
                        }
                    } else {
                        Log.d("dorvalio.technologies.doubtbuzzter2.activity.R4", "Starting video for progression lecture");
                        // Outside practice mode, the progression lecture opens in the player at
                        // progressionMicroLecturePos.
                        videoplayeractivity.openVideoPlayer(videoplayeractivity.progressionDto, videoplayeractivity.progressionMicroLecturePos);
                        return;
                    }
                } else {
                    return;
                }
            default:
                // Same flow as case 22, but built on skipDto and the skip positions.
                MicroLectureDto microLectureDto2 = videoplayeractivity.skipDto;
                if (microLectureDto2 != null) {
                    if (microLectureDto2.isLocked()) {
                        Log.d("dorvalio.technologies.doubtbuzzter2.activity.R4", "skipDto is locked with message: " + videoplayeractivity.skipDto.getLockMessage());
                        String string2 = videoplayeractivity.getString(2132018960);
                        Boolean bool2 = Boolean.TRUE;
                        MyApplication.saveData(bool2, string2);
                        MyApplication.saveData(videoplayeractivity.skipDto.getLockMessage(), videoplayeractivity.getString(2132018961));
                        videoplayeractivity.onBackPressed();
                        videoplayeractivity.onBackPressed();
                        return;
                    } else if (videoplayeractivity.isSkipPractice) {
                        String code2 = videoplayeractivity.skipDto.getCode();
                        // Unlike case 22, the question is taken straight at skipPracticePos, with
                        // no skip check. That index must lie within getQuestions(), or get()
                        // throws IndexOutOfBoundsException.
                        String type2 = videoplayeractivity.skipDto.getQuestions().get(videoplayeractivity.skipPracticePos).getType();
                        videoplayeractivity.fetchQnaByType(code2, videoplayeractivity.skipMicroLecturePos, videoplayeractivity.skipPracticePos, type2);
                        return;
                    } else {
                        Log.d("dorvalio.technologies.doubtbuzzter2.activity.R4", "setUpContinuityLayout: " + videoplayeractivity.skipMicroLecturePos);
                        videoplayeractivity.openVideoPlayer(videoplayeractivity.skipDto, videoplayeractivity.skipMicroLecturePos);
                        return;
                    }
                }
                // A null skipDto leaves the click with no effect.
                return;
        }
    }
}
