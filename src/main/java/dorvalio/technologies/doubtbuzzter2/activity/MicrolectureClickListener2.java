/*
 * Handles clicks on the microlecture list screen through one listener whose integer type, set at
 * construction, selects the action. Each branch reads and writes fields of the owning
 * MicrolectureListActivity directly: its dialogs, mode flags, current and download lectures, and
 * selected quality. It then hands off to activity methods such as fetchQuestionList,
 * requestNotificationPermission or openLectureVideo, and several branches log analytics events
 * with lecture and chapter ids. The download flow spans two branches: type 7 fills downloadLecture
 * and the quality list, and the default branch uses the chosen selectedQuality to check size and
 * storage before showing progress.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.model.DownloadStatus;
import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDto;

import app.bridge.BridgeHost;
import app.model.Vote;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public final class MicrolectureClickListener2 implements View.OnClickListener {
    public final int type;
    public final MicrolectureListActivity activity;

    public MicrolectureClickListener2(MicrolectureListActivity microlectureListActivity, int i) {
        this.type = i;
        this.activity = microlectureListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Starts empty and is reused: type 15 overwrites it with the encoded link, and the default
        // branch sends it as microlectureId when currentLecture is null.
        String string = "";

        Vote vote;
        MicrolectureListActivity microlectureListActivity = this.activity;
        switch (this.type) {
            case 0:
                microlectureListActivity.completedDialog.dismiss();
                return;
            case 1:
                microlectureListActivity.completedDialog.dismiss();
                // Reattempt and review are set as opposites, so exactly one mode is on when
                // fetchQuestionList is called; type 2 below sets the reverse pair.
                microlectureListActivity.reattemptMode = true;
                microlectureListActivity.reviewMode = false;
                microlectureListActivity.fetchQuestionList(microlectureListActivity.microLectureCode, microlectureListActivity.practiceType);
                return;
            case 2:
                microlectureListActivity.completedDialog.dismiss();
                microlectureListActivity.reattemptMode = false;
                microlectureListActivity.reviewMode = true;
                microlectureListActivity.fetchQuestionList(microlectureListActivity.microLectureCode, microlectureListActivity.practiceType);
                return;
            case 3:
                // The icon and volume are chosen from the value the flag has before it is toggled
                // below. With no player, the icon and volume are skipped but the flag still flips.
                if (microlectureListActivity.videoPlayer != null) {
                    if (microlectureListActivity.autoPlayEnabled) {
                        MiscHelpers.setDrawableFromResource(microlectureListActivity, R.drawable.autoplayon, microlectureListActivity.previewImage);
                        microlectureListActivity.videoPlayer.setVolume(1.0f);
                    } else {
                        MiscHelpers.setDrawableFromResource(microlectureListActivity, R.drawable.autoplayoff, microlectureListActivity.previewImage);
                        microlectureListActivity.videoPlayer.setVolume(0.0f);
                    }
                }
                microlectureListActivity.autoPlayEnabled = !microlectureListActivity.autoPlayEnabled;
                return;
            case 4:
                int i = MicrolectureListActivity.SENTINEL_ZERO;
                microlectureListActivity.onBackPressed();
                return;
            case 5:
                int i2 = MicrolectureListActivity.SENTINEL_ZERO;
                microlectureListActivity.onBackPressed();
                return;
            case 6:
                microlectureListActivity.introDialog.dismiss();
                return;
            case 7:
                // For the download button, nothing happens without a current lecture, and a locked
                // lecture shows the lock dialog and logs ml_download_click with isLocked true.
                MicroLectureDto microLectureDto = microlectureListActivity.currentLecture;
                if (microLectureDto != null) {
                    if (!microLectureDto.isLocked()) {
                        MediaEntity downloadEntity = microlectureListActivity.pendingDownloadEntity;
                        ArrayList arrayList = microlectureListActivity.qualityDtosList;
                        // Having no earlier download entity and having a failed one take the same
                        // path. The lecture is copied into downloadLecture, and its quality
                        // options replace qualityDtosList before notification permission is
                        // requested. Resumed, paused or queued entries only reopen the progress
                        // view, and any other status falls through with no action.
                        if (downloadEntity == null) {
                                microlectureListActivity.downloadLecture = microlectureListActivity.currentLecture;
                                // Cleared before refilling so quality options from an earlier
                                // lecture do not remain in the list.
                                arrayList.clear();
                                arrayList.addAll(microlectureListActivity.downloadLecture.getVideoDetails().getQualityDtos());
                                microlectureListActivity.requestNotificationPermission();
                        } else if (DownloadStatus.DOWNLOAD_RESUMED.name().equals(microlectureListActivity.pendingDownloadEntity.getStatus()) || DownloadStatus.DOWNLOAD_PAUSED.name().equals(microlectureListActivity.pendingDownloadEntity.getStatus()) || DownloadStatus.DOWNLOAD_QUEUED.name().equals(microlectureListActivity.pendingDownloadEntity.getStatus())) {
                            // Progress is shown for the list position held in selectedIndex, not
                            // looked up from currentLecture.
                            microlectureListActivity.showDownloadProgress(microlectureListActivity.selectedIndex);
                        } else if (DownloadStatus.DOWNLOAD_FAILED.name().equals(microlectureListActivity.pendingDownloadEntity.getStatus())) {
                                microlectureListActivity.downloadLecture = microlectureListActivity.currentLecture;
                                arrayList.clear();
                                arrayList.addAll(microlectureListActivity.downloadLecture.getVideoDetails().getQualityDtos());
                                microlectureListActivity.requestNotificationPermission();
                        }
                    } else {
                        microlectureListActivity.lockDialog.show();
                        HashMap hashMap = new HashMap();
                        hashMap.put("isLocked", String.valueOf(microlectureListActivity.currentLecture.isLocked()));
                        hashMap.put("microlectureId", microlectureListActivity.currentLecture.getId());
                        hashMap.put("chapterId", microlectureListActivity.chapterId);
                        MyApplication.logFirebaseEventWithParams("ml_download_click", hashMap);
                    }
                }
                return;
            case 8:
                // getLiked() has three states: null means no vote, true means liked and false
                // means disliked. Liking an unvoted or disliked lecture sends LIKE, and liking an
                // already liked one sends NOTHING, which clears the vote. The request and the
                // analytics event both carry the chosen vote.
                if (!microlectureListActivity.currentLecture.isLocked()) {
                    if (microlectureListActivity.currentLecture.getLiked() == null || !microlectureListActivity.currentLecture.getLiked().booleanValue()) {
                        vote = Vote.LIKE;
                        microlectureListActivity.setLikeDislikeState(true);
                    } else {
                        microlectureListActivity.setLikeDislikeIcon(true, false);
                        vote = Vote.NOTHING;
                    }
                    microlectureListActivity.sendLikeRequest(vote, microlectureListActivity.chapterId, microlectureListActivity.currentLecture.getId());
                    HashMap hashMap2 = new HashMap();
                    hashMap2.put("isLiked", vote.name());
                    hashMap2.put("microlectureId", microlectureListActivity.currentLecture.getId());
                    hashMap2.put("chapterId", microlectureListActivity.chapterId);
                    hashMap2.put("screen", "MicrolectureListActivity");
                    MyApplication.logFirebaseEventWithParams("ml_click_like", hashMap2);
                } else {
                    microlectureListActivity.lockDialog.show();
                }
                return;
            case 9:
                // Mirrors the like branch: null or true sends DISLIKE, and false (already
                // disliked) sends NOTHING. For example, a click on a liked lecture (true) sends
                // DISLIKE, which replaces the like.
                if (!microlectureListActivity.currentLecture.isLocked()) {
                    if (microlectureListActivity.currentLecture.getLiked() == null || microlectureListActivity.currentLecture.getLiked().booleanValue()) {
                        vote = Vote.DISLIKE;
                        microlectureListActivity.setLikeDislikeState(false);
                    } else {
                        microlectureListActivity.setLikeDislikeIcon(false, false);
                        vote = Vote.NOTHING;
                    }
                    microlectureListActivity.sendLikeRequest(vote, microlectureListActivity.chapterId, microlectureListActivity.currentLecture.getId());
                    HashMap hashMap3 = new HashMap();
                    hashMap3.put("isLiked", vote.name());
                    hashMap3.put("microlectureId", microlectureListActivity.currentLecture.getId());
                    hashMap3.put("chapterId", microlectureListActivity.chapterId);
                    hashMap3.put("screen", "MicrolectureListActivity");
                    MyApplication.logFirebaseEventWithParams("ml_click_dislike", hashMap3);
                } else {
                    microlectureListActivity.lockDialog.show();
                }
                return;
            case 10:
                MicrolectureListActivity microlectureListActivity2 = this.activity;
                // While commentClicked is set, comment taps are ignored entirely.
                if (!microlectureListActivity2.commentClicked) {
                    if (microlectureListActivity2.currentLecture.isLocked()) {
                        microlectureListActivity2.lockDialog.show();
                        return;
                    } else if (StringUtils.isEmpty(MyApplication.getString2("name"))) {
                        Dialog dialog = new Dialog(microlectureListActivity2);
                        dialog.setContentView(R.layout.custom_comment_layout);
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                        dialog.getWindow().setLayout(-1, -2);
                        dialog.setCancelable(true);
                        EditText editText = (EditText) dialog.findViewById(R.id.etCommentField);
                        CardView cardView = (CardView) dialog.findViewById(R.id.cvPost);
                        TextView textView = (TextView) dialog.findViewById(R.id.tvPost);
                        // The post card is styled for an empty entry before anything is typed. The
                        // watcher and the click listener receive this same card and text view.
                        MicrolectureListActivity.styleEnabledCard(microlectureListActivity2, cardView, textView, "");
                        editText.addTextChangedListener(new SearchTextWatcher(microlectureListActivity2, cardView, textView, 0));
                        cardView.setOnClickListener(new NameSaveClickListener(microlectureListActivity2, editText, dialog, microlectureListActivity2, 0));
                        dialog.show();
                    } else {
                        microlectureListActivity2.openCommentSection(view);
                    }
                }
                return;
            case 11:
                int i3 = MicrolectureListActivity.SENTINEL_ZERO;
                microlectureListActivity.getClass();
                HashMap hashMap4 = new HashMap();
                hashMap4.put("action", "microlecture_list_how_to_card_click");
                MyApplication.logFirebaseEventWithParams("microlecture_list_how_to_card_click", hashMap4);
                // The overlay is kept in tutorialOverlay and attached to howToView before the
                // video is requested and the button label is set.
                HowToVideoView instance = HowToVideoView.getInstance(microlectureListActivity);
                microlectureListActivity.tutorialOverlay = instance;
                instance.attach(microlectureListActivity, microlectureListActivity.howToView);
                microlectureListActivity.tutorialOverlay.showVideo(25, true);
                microlectureListActivity.tutorialOverlay.setButtonText(microlectureListActivity.getString(R.string.i_have_understood));
                return;
            case 12:
                int i4 = MicrolectureListActivity.SENTINEL_ZERO;
                microlectureListActivity.onBackPressed();
                return;
            case 13:
                // Both notes branches need lectureDetails, and before it is loaded the click does
                // nothing. Type 13 passes no subject name, while type 14 passes
                // pendingSubjectName.
                if (microlectureListActivity.lectureDetails != null) {
                    microlectureListActivity.openNotesPdf(null, microlectureListActivity.lectureDetails.getChapterDetails().getTitle());
                    return;
                }
                return;
            case 14:
                if (microlectureListActivity.lectureDetails != null) {
                    microlectureListActivity.openNotesPdf(microlectureListActivity.pendingSubjectName, microlectureListActivity.lectureDetails.getChapterDetails().getTitle());
                    return;
                }
                return;
            case 15:
                // The button is disabled at once, so repeated taps cannot launch the share flow
                // again while it is off.
                microlectureListActivity.practiceButtonLayout.setEnabled(false);
                HashMap shareParams = new HashMap();
                shareParams.put("Chapter_Name", microlectureListActivity.chapterName);
                shareParams.put("Chapter_Id", microlectureListActivity.chapterId);
                MyApplication.logFirebaseEventWithParams("share_Lecture", shareParams);
                try {
                    // The whole inner link is encoded as one value, so its ?, = and & stay inside
                    // the outer link's parameter. For example, ?chapterId=7&chapterName=Organic
                    // Chemistry becomes %3FchapterId%3D7%26chapterName%3DOrganic+Chemistry. UTF-8
                    // is always supported, so the catch only wraps the checked exception.
                    string = URLEncoder.encode("https://www.studyhub.example/micro/lecture?chapterId=" + microlectureListActivity.chapterId + "&chapterName=" + microlectureListActivity.chapterName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
                // The encoded value goes into the link parameter and the package name into apn.
                String shareLink = "https://links.studyhub.example/?link=" + string + "&apn=dorvalio.technologies.doubtbuzzter2";
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TITLE", "I found a fantastic explanation of " + microlectureListActivity.chapterName + "! on the Studyhub app. Download it & you won't regret it!");
                intent.putExtra("android.intent.extra.TEXT", "I found a fantastic explanation of " + microlectureListActivity.chapterName + "! on the Studyhub app. Download it & you won't regret it! \n\n*Click on link below to View*\n" + shareLink);
                microlectureListActivity.hideTutorialOverlay();
                microlectureListActivity.startActivity(Intent.createChooser(intent, ""));
                // MicrolectureListTask type 2 is posted on the same view 1500 ms after the chooser
                // is started.
                microlectureListActivity.practiceButtonLayout.postDelayed(new MicrolectureListTask(microlectureListActivity, 2), 1500L);
                return;
            case 16:
                int i5 = MicrolectureListActivity.SENTINEL_ZERO;
                microlectureListActivity.openPracticeQuestion();
                return;
            case 17:
                int i6 = MicrolectureListActivity.SENTINEL_ZERO;
                microlectureListActivity.getClass();
                Log.d("MicrolectureListActivity", "initializeRequest lciked sjkip to enxt lecture: ");
                microlectureListActivity.openLectureVideo(microlectureListActivity.currentLecturePos + 1);
                return;
            case 18:
                int i7 = MicrolectureListActivity.SENTINEL_ZERO;
                microlectureListActivity.getClass();
                try {
                    // Task type 3 is posted when the content is not scrolled to the bottom and
                    // type 4 when it is. post queues the task on the view's UI thread instead of
                    // running it inline.
                    if (!microlectureListActivity.scrolledToBottom) {
                        microlectureListActivity.contentScroll.post(new MicrolectureListTask(microlectureListActivity, 3));
                        return;
                    } else {
                        microlectureListActivity.contentScroll.post(new MicrolectureListTask(microlectureListActivity, 4));
                        return;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 19:
                microlectureListActivity.lockDialog.dismiss();
                return;
            case 20:
                // Passes the stored subscriptionCheck on to openSubscriptionTarget.
                microlectureListActivity.openSubscriptionTarget(microlectureListActivity.subscriptionCheck);
                return;
            case 21:
                microlectureListActivity.lockDialog.cancel();
                microlectureListActivity.lockDialog.dismiss();
                microlectureListActivity.startActivity(microlectureListActivity.preExamPreparation ? new Intent(microlectureListActivity, (Class<?>) CampaignSubscriptionActivity.class) : new Intent(microlectureListActivity, (Class<?>) CampaignSubscriptionActivity.class));
                return;
            case 22:
                microlectureListActivity.downloadDialog.dismiss();
                // Closing the dialog also cancels every request tagged DOWNLOAD_LECTURE in the
                // shared request queue.
                BridgeHost.getInstance(microlectureListActivity).getRequestQueue().cancelAll("DOWNLOAD_LECTURE");
                return;
            default:
                int i8 = MicrolectureListActivity.SENTINEL_ZERO;
                microlectureListActivity.getClass();
                Log.d("MICRO_LECTURE_ACTIVITY", "CardView clicked");
                // Back presses and outside taps cannot close the dialog while the download starts;
                // the catch below makes it cancellable again.
                microlectureListActivity.downloadDialog.setCancelable(false);
                String size = microlectureListActivity.selectedQuality.getSize();
                Log.d("MICRO_LECTURE_ACTIVITY", "Video size: " + size);
                // The size must be a non-empty numeric string. "45.6" parses to 45.6, while "45
                // MB" throws, is logged and reported, and the dialog becomes cancellable again.
                if (size != null && !size.isEmpty()) {
                    try {
                        double parsedvideoSize = Double.parseDouble(size);
                        Log.d("MICRO_LECTURE_ACTIVITY", "Parsed video size: " + parsedvideoSize);
                        // Anything thrown from here on, including by the storage check, lands in
                        // the same catch, so a failure after the size was parsed also ends in the
                        // "Unable to download video" toast.
                        MicrolectureListActivity.checkStorageForDownload(parsedvideoSize, microlectureListActivity);
                        Log.d("MICRO_LECTURE_ACTIVITY", "Sufficient memory available. Proceeding with download.");
                        // Swaps the quality list for the progress layout and shows the close icon.
                        microlectureListActivity.qualityListLayout.setVisibility(View.GONE);
                        microlectureListActivity.downloadCloseIcon.setVisibility(View.VISIBLE);
                        microlectureListActivity.bitrateLayout.setVisibility(View.VISIBLE);
                        // Uses the downloadLecture set by type 7, not currentLecture.
                        microlectureListActivity.fetchDownloadedQuestions(microlectureListActivity.downloadLecture.getId());
                        Log.d("MICRO_LECTURE_ACTIVITY", "Content layout hidden and progress layout displayed.");
                        HashMap downloadParams = new HashMap();
                        MicroLectureDto microLectureDto2 = microlectureListActivity.currentLecture;
                        // Without a current lecture the event is still logged, with isLocked false
                        // and microlectureId taken from the still-empty string.
                        downloadParams.put("isLocked", microLectureDto2 != null ? String.valueOf(microLectureDto2.isLocked()) : "false");
                        MicroLectureDto microLectureDto3 = microlectureListActivity.currentLecture;
                        if (microLectureDto3 != null) {
                            string = microLectureDto3.getId();
                        }
                        downloadParams.put("microlectureId", string);
                        downloadParams.put("chapterId", microlectureListActivity.chapterId);
                        downloadParams.put("resolution", microlectureListActivity.selectedQuality.getQuality());
                        downloadParams.put("size", microlectureListActivity.selectedQuality.getSize());
                        MyApplication.logFirebaseEventWithParams("ml_download_click", downloadParams);
                        return;
                    } catch (Exception e3) {
                        Log.e("MICRO_LECTURE_ACTIVITY", "Error parsing video size or downloading video", e3);
                        microlectureListActivity.downloadDialog.setCancelable(true);
                        Toast.makeText(microlectureListActivity, "Unable to download video", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Log.w("MICRO_LECTURE_ACTIVITY", "Video size is not available. Showing toast message.");
                Toast.makeText(microlectureListActivity, "Video size is not available", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
