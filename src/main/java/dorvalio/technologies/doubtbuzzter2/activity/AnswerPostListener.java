/*
 * Handles a successful answer-post response for two question screens: mode 0 drives
 * BoardQuestionActivity and any other mode drives QuestionActivity, through the Context given at
 * construction. Both paths mark the home dashboard and micro-lecture reload keys true and rebuild
 * the options list. They then decide from the answer DTO whether an explanation control is shown,
 * show one of the activity's sheets and put the screen into its answered state. The response body
 * is only logged. The data must be a MicroLectureContentDto and the context must be the activity
 * that matches the mode, or the casts fail.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.Response;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.adapter.MultiTypeAdapter3;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.fragments.DelayedBottomSheet;
import dorvalio.technologies.doubtbuzzter2.fragments.LoadingDialogFragment;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;


import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/* Response listener for posted answers.
   mode 0 = BoardQuestionActivity result, other = QuestionActivity result. */
public final class AnswerPostListener implements Response.Listener {

    public final int mode;
    public final Context context;
    public final Object data;
    /**
     * Chooses which sheet follows the answer: true shows the loading dialog fragment, and false
     * hides the page arrows and shows the delayed bottom sheet.
     */
    public final boolean showFragment;

    public AnswerPostListener(Context context, Object data, boolean showFragment, int mode) {
        this.mode = mode;
        this.context = context;
        this.data = data;
        this.showFragment = showFragment;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject jsonObject = (JSONObject) o;
        switch (mode) {
            case 0: {
                BoardQuestionActivity activity = (BoardQuestionActivity) context;
                MyApplication.saveData(Boolean.TRUE, "HomeDashboardDataReload");
                MyApplication.saveData(Boolean.TRUE, "MicrolectureDataReload");
                activity.actionCard.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.GONE);
                activity.optionsRecyclerView.setAdapter(new MultiTypeAdapter3(activity.optionModels, activity, activity, 16));
                MicroLectureContentDto microLectureContentDto = (MicroLectureContentDto) data;
                // An explanation counts only if it is non-empty and is not the text "nan" in any
                // letter case; an image or a video alone is also enough. Example: answerEx "NaN"
                // with an empty image and video hides submitTextView.
                if ((StringUtils.isNotEmpty(microLectureContentDto.getAnswerEx()) && !"nan".equalsIgnoreCase(microLectureContentDto.getAnswerEx()))
                        || StringUtils.isNotEmpty(microLectureContentDto.getAnswerImage()) || StringUtils.isNotEmpty(microLectureContentDto.getAnswerVideo())) {
                    activity.submitTextView.setVisibility(View.VISIBLE);
                } else {
                    activity.submitTextView.setVisibility(View.GONE);
                }
                activity.statusTextView.setText(activity.getText(R.string.hint_label));
                activity.attemptCount = 1;
                Log.d("QUESTIONATTEMP", "post api result = " + jsonObject.toString());
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                // Showing a fragment on a destroyed manager or a finishing activity would fail, so
                // the sheets are skipped then, while the rest of the state update still runs.
                if (!supportFragmentManager.isDestroyed() && !activity.isFinishing()) {
                    if (showFragment) {
                        LoadingDialogFragment loadingDialogFragment = activity.uploadOptionsSheet;
                        // The isAdded check keeps the same sheet instance from being shown twice
                        // if it is already attached; any exception thrown by show is swallowed.
                        if (!loadingDialogFragment.isAdded()) {
                            try {
                                loadingDialogFragment.show(supportFragmentManager, "Add_Fragment");
                            } catch (Exception e) {
                                // ignored
                            }
                        }
                    } else {
                        activity.nextImageView.setVisibility(View.GONE);
                        activity.previousImageView.setVisibility(View.GONE);
                        DelayedBottomSheet delayedBottomSheet = activity.cropOptionsSheet;
                        if (!delayedBottomSheet.isAdded()) {
                            try {
                                delayedBottomSheet.show(supportFragmentManager, "Add_Fragment");
                            } catch (Exception e2) {
                                // ignored
                            }
                        }
                    }
                }
                // From here the screen ends in its answered state, whatever the flags were: the
                // action card is gone, the solution card is visible, retryCount is 1 and the text
                // answer field can no longer be edited.
                activity.actionCard.setVisibility(View.GONE);
                if (activity.retryCount == 1 && !activity.getIntent().getStringExtra("Chapter").equals("Personalised Type")) {
                    activity.viewSolutionCard.setVisibility(View.VISIBLE);
                }
                activity.progressBar.setVisibility(View.GONE);
                activity.viewSolutionCard.setVisibility(View.VISIBLE);
                activity.retryCount = 1;
                activity.textAnswerEditText.setEnabled(false);
                activity.textAnswerEditText.setFocusable(false);
                return;
            }
            default: {
                QuestionActivity activity2 = (QuestionActivity) context;
                MyApplication.saveData(Boolean.TRUE, "HomeDashboardDataReload");
                MyApplication.saveData(Boolean.TRUE, "MicrolectureDataReload");
                activity2.submitCard.setVisibility(View.VISIBLE);
                activity2.progressBar.setVisibility(View.GONE);
                activity2.recyclerView.setAdapter(new MultiTypeAdapter3(activity2.optionModels, activity2, activity2, 16));
                MicroLectureContentDto microLectureContentDto2 = (MicroLectureContentDto) data;
                // Unlike mode 0, this check has no "nan" exclusion, so any non-empty explanation
                // text shows the report button.
                if (StringUtils.isNotEmpty(microLectureContentDto2.getAnswerEx()) || StringUtils.isNotEmpty(microLectureContentDto2.getAnswerImage()) || StringUtils.isNotEmpty(microLectureContentDto2.getAnswerVideo())) {
                    activity2.reportButton.setVisibility(View.VISIBLE);
                } else {
                    activity2.reportButton.setVisibility(View.GONE);
                }
                activity2.statusText.setText(activity2.getText(R.string.hint_label));
                activity2.submitCount = 1;
                Log.d("QUESTIONATTEMP", "post api result = " + jsonObject.toString());
                FragmentManager supportFragmentManager2 = activity2.getSupportFragmentManager();
                if (!supportFragmentManager2.isDestroyed() && !activity2.isFinishing()) {
                    if (showFragment) {
                        activity2.loadingDialog.show(supportFragmentManager2, "Add_Fragment");
                    } else {
                        activity2.nextButton.setVisibility(View.GONE);
                        activity2.prevButton.setVisibility(View.GONE);
                        activity2.delayedSheet.show(supportFragmentManager2, "Add_Fragment");
                    }
                }
                activity2.submitCard.setVisibility(View.GONE);
                // personalisedState selects the follow-up UI: 1 shows the next card, -1 and -2
                // hide the progress bar, and 0 shows it. -2 also reveals the next button with the
                // title of the following topic. Whatever its value, the state is 1 afterwards.
                if (activity2.personalisedState == 1) {
                    activity2.nextCard.setVisibility(View.VISIBLE);
                }
                int i = activity2.personalisedState;
                if (i == -1 || i == -2) {
                    activity2.progressBar.setVisibility(View.GONE);
                }
                if (activity2.personalisedState == 0) {
                    activity2.progressBar.setVisibility(View.VISIBLE);
                }
                if (activity2.personalisedState == -2) {
                    activity2.nextButton.setVisibility(View.VISIBLE);
                    activity2.hintText.setVisibility(View.VISIBLE);
                    // Reads the entry at pageIndex + 1, so a following topic must exist in topics
                    // whenever the state is -2.
                    activity2.hintText.setText(activity2.topics.get(activity2.pageIndex + 1).getTitle());
                }
                activity2.personalisedState = 1;
                if (!activity2.skipDelayedAction) {
                    // Unless skipDelayedAction is set, a DeferredActionRunnable in mode 16 runs
                    // 2000 ms later on the looper of the thread that created this Handler.
                    new Handler().postDelayed(new DeferredActionRunnable(activity2, 16), 2000L);
                }
            }
        }
    }
}
