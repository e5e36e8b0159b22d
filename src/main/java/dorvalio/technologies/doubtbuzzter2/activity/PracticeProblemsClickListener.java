/*
 * Handles clicks on the practice problems screen with an action code fixed at construction,
 * reading and changing fields of the shared PracticeProblemsActivity. Codes 0 and 6 close the exit
 * dialog, and any unlisted code closes the doubt dialog. Codes 1, 3 and 8 go back, with 3 first
 * setting forceExit. Code 2 hands off to the video option, and codes 4 and 5 continue with
 * progressionDto or skipDto. Code 7 shows the how-to video chosen by the current question type and
 * mode.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;

import util.ViewInflater;

import java.util.HashMap;

public final class PracticeProblemsClickListener implements View.OnClickListener {
    public final int action;
    public final PracticeProblemsActivity activity;

    public PracticeProblemsClickListener(PracticeProblemsActivity practiceProblemsActivity, int i) {
        this.action = i;
        this.activity = practiceProblemsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.exitDialog.dismiss();
                return;
            case 1:
                this.activity.onBackPressed();
                return;
            case 2:
                if (this.activity.progressionDto != null) {
                    // All pending callbacks and messages on the activity's handler are removed
                    // before performClick runs the video option's own listener; with a null
                    // progressionDto the click does nothing.
                    this.activity.handler.removeCallbacksAndMessages(null);
                    this.activity.videoOption.performClick();
                    return;
                }
                return;
            case 3:
                this.activity.forceExit = true;
                this.activity.onBackPressed();
                return;
            case 4:
                // A missing or locked progression saves a true flag and, when present, its lock
                // message under keys taken from string resources, then goes back. Otherwise
                // isPracticeProgression chooses between fetching questions of the type at
                // practicePosInProgression and opening the lecture video.
                if (this.activity.progressionDto == null || this.activity.progressionDto.isLocked()) {
                    MyApplication.saveData(true, this.activity.getString(2132018960));
                    if (this.activity.progressionDto != null) {
                        MyApplication.saveData(this.activity.progressionDto.getLockMessage(), this.activity.getString(2132018961));
                    }
                    this.activity.onBackPressed();
                    return;
                } else if (this.activity.isPracticeProgression) {
                    this.activity.fetchQuestionsByType(this.activity.progressionDto.getCode(), this.activity.progressionPos, this.activity.practicePosInProgression, this.activity.progressionDto.getQuestions().get(this.activity.practicePosInProgression).getType());
                    return;
                } else {
                    this.activity.openVideoPlayer(this.activity.progressionDto, this.activity.progressionPos);
                    return;
                }
            case 5:
                // Same flow as action 4 but driven by skipDto, which is read without a null check,
                // so it must be set before this listener can fire.
                if (this.activity.skipDto.isLocked()) {
                    MyApplication.saveData(true, this.activity.getString(2132018960));
                    MyApplication.saveData(this.activity.skipDto.getLockMessage(), this.activity.getString(2132018961));
                    this.activity.onBackPressed();
                    return;
                } else if (this.activity.skipToPractice) {
                    this.activity.fetchQuestionsByType(this.activity.skipDto.getCode(), this.activity.skipMicroLecturePos, this.activity.practicePosInSkip, this.activity.skipDto.getQuestions().get(this.activity.practicePosInSkip).getType());
                    return;
                } else {
                    this.activity.openVideoPlayer(this.activity.skipDto, this.activity.skipMicroLecturePos);
                    return;
                }
            case 6:
                this.activity.exitDialog.dismiss();
                return;
            case 7:
                MyApplication.saveData(Boolean.TRUE, "hideTooltipForHowTo");
                TooltipHelper.getInstance().dismissTooltip();
                // valueOf throws IllegalArgumentException when the current tab's type string is
                // not a LectureContentType name.
                LectureContentType contentType = LectureContentType.valueOf(this.activity.qnaList.get(this.activity.currentTab).getType());
                PracticeProblemsActivity practiceActivity = this.activity;
                practiceActivity.howToView = HowToVideoView.getInstance(practiceActivity);
                // Every click sets the activity as the callback and attaches the view to
                // howToContainer, with no check of an existing root as on the chat screen.
                this.activity.howToView.callback = this.activity;
                this.activity.howToView.attach(this.activity, this.activity.howToContainer);
                // written answers use their own how-to videos
                int answerType = 0;
                if (contentType == LectureContentType.LONG_ANSWERS || contentType == LectureContentType.SHORT_ANSWERS || contentType == LectureContentType.VERY_SHORT_ANSWERS) {
                    answerType = 1;
                }
                // Video ids depend on mode and type. Review uses 23 for written answers, 24 for
                // match-the-column and 16 for others; attempt uses 22, 21 and 15. A SHORT_ANSWERS
                // tab in attempt mode therefore shows 22.
                if (this.activity.isReview || this.activity.qnaList.get(this.activity.currentTab).isReview()) {
                    // The logged map carries the action and contentType, plus mode "analysis" here
                    // or "attempt" below.
                    HashMap s = ViewInflater.mapOf("action", "practice_how_to_card_click", "contentType", contentType.name());
                    s.put("mode", "analysis");
                    MyApplication.logEvent("practice_how_to_card_click", s);
                    if (answerType != 0) {
                        this.activity.howToView.showVideo(23, true);
                    } else if (contentType == LectureContentType.MATCH_THE_COLUMN) {
                        this.activity.howToView.showVideo(24, true);
                    } else {
                        this.activity.howToView.showVideo(16, true);
                    }
                    this.activity.howToView.setButtonText(this.activity.getString(2132017167));
                    return;
                }
                HashMap s2 = ViewInflater.mapOf("action", "practice_how_to_card_click", "contentType", contentType.name());
                s2.put("mode", "attempt");
                MyApplication.logEvent("practice_how_to_card_click", s2);
                if (answerType != 0) {
                    this.activity.howToView.showVideo(22, true);
                } else if (contentType == LectureContentType.MATCH_THE_COLUMN) {
                    this.activity.howToView.showVideo(21, true);
                } else {
                    this.activity.howToView.showVideo(15, true);
                }
                this.activity.howToView.setButtonText(this.activity.getString(2132019151));
                return;
            case 8:
                this.activity.onBackPressed();
                return;
            default:
                this.activity.doubtDialog.dismiss();
                return;
        }
    }
}
