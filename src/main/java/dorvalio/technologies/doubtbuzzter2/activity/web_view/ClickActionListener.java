/*
 * Handles clicks for MicrolecturePractiseWebViewActivity, with actionId picking the action. Action
 * 0 goes back. Action 1 forwards the click to the video layout. Action 2 and every other id open
 * the next step of a lecture. For that step, action 2 reads the current lecture and its
 * progression fields, while the default reads the skip lecture and its skip fields. When the
 * lecture is locked, the listener saves the lock title flag and the lock message, then goes back
 * instead of opening anything. Opening a practice step fetches questions by type; opening any
 * other step opens the lecture video.
 */
package dorvalio.technologies.doubtbuzzter2.activity.web_view;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDto;

public final class ClickActionListener implements View.OnClickListener {
    public final int actionId;
    public final MicrolecturePractiseWebViewActivity activity;

    public ClickActionListener(MicrolecturePractiseWebViewActivity Activity, int action) {
        this.actionId = action;
        this.activity = Activity;
    }

    @Override
    public final void onClick(View view) {
        MicrolecturePractiseWebViewActivity host = activity;
        switch (actionId) {
            case 0: {
                int defaultIndex = MicrolecturePractiseWebViewActivity.DEFAULT_INDEX;
                host.onBackPressed();
                break;
            }
            case 1: {
                if (host.currentMicroLecture != null) {
                    // Passing null clears every pending callback and message on the handler, so
                    // nothing queued earlier fires after the video layout's click runs.
                    host.handler.removeCallbacksAndMessages(null);
                    host.videoLayout.performClick();
                }

                break;
            }
            case 2: {
                MicroLectureDto dto = host.currentMicroLecture;
                // A null lecture does nothing; a locked, non-null lecture falls to the else-if
                // branch.
                if (dto != null && !dto.isLocked()) {
                    if (host.progressionIsPractice) {
                        String code = host.currentMicroLecture.getCode();
                        // progressionPracticePos must be a valid index into the lecture's question
                        // list, or get throws IndexOutOfBoundsException.
                        String type = host.currentMicroLecture.getQuestions().get(host.progressionPracticePos).getType();
                        host.fetchQnaByType(code, host.progressionPos, host.progressionPracticePos, type);
                    } else {
                        host.openVideo(host.currentMicroLecture, host.progressionPos);
                    }
                } else if (dto != null) {

                    String lockTitle = host.getString(R.string.lock_title);
                    // saveData takes the value first and the key second; both keys come from
                    // string resources, so the flag and the message are stored under those
                    // resource texts.
                    MyApplication.saveData(true, lockTitle);
                    String lockKey = host.getString(R.string.lock_message);
                    MyApplication.saveData(dto.getLockMessage(), lockKey);
                    host.onBackPressed();
                }
                break;
            }
            default: {
                // No null check here, so skipMicroLecture must be set before this listener can be
                // clicked.
                if (host.skipMicroLecture.isLocked()) {

                    String lockTitle = host.getString(R.string.lock_title);
                    MyApplication.saveData(true, lockTitle);
                    String lockKey = host.getString(R.string.lock_message);
                    MyApplication.saveData(host.skipMicroLecture.getLockMessage(), lockKey);
                    host.onBackPressed();
                } else if (host.skipToPractice) {
                    String code = host.skipMicroLecture.getCode();
                    // skipPracticePos must be a valid index into the skip lecture's questions,
                    // just as progressionPracticePos must be for the current lecture.
                    String type = host.skipMicroLecture.getQuestions().get(host.skipPracticePos).getType();
                    host.fetchQnaByType(code, host.skipMicroLecturePos, host.skipPracticePos, type);
                } else {
                    host.openVideo(host.skipMicroLecture, host.skipMicroLecturePos);
                }
            }

        }
    }
}
