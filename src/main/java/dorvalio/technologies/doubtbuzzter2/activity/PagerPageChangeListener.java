/*
 * Routes ViewPager page events to one of three host screens chosen by mode, casting the shared
 * host to that screen's activity type and reading and writing its public fields directly. In the
 * cropper it moves the selected mark between images. In the mock test it may show how-to hints,
 * syncs the tab and timer, may open a match-the-column dialog, and restores the chosen page's
 * answer state and tooltips. In the test series list it keeps the tab strip in step with the
 * pager. The host must be the activity type that matches mode, or the casts throw
 * ClassCastException. In the list screen, onPageScrolled reads isFiltered and
 * onPageScrollStateChanged clears it once the pager is idle.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.core.content.ContextCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.fragments.TestSeriesQuestionFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.TooltipScrollTask;
import dorvalio.technologies.doubtbuzzter2.QuestionFragment;
import dorvalio.technologies.doubtbuzzter2.model.CropImageDto;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.OptionDto;
import dorvalio.technologies.doubtbuzzter2.model.QuestionType;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;
import dorvalio.technologies.doubtbuzzter2.model.TooltipType;

import util.CollectionUtils;
import app.model.StringHelper;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;

import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;

/**
 * Page change callbacks shared by several screens; {@code mode} selects the screen:
 * 0 = image cropper, 1 = mock test questions, otherwise the test series list.
 */
public final class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Fixed at construction; every callback branches on it, so one instance serves a single screen
     * for its whole life.
     */
    public final int mode;

    /**
     * The activity is kept as the common base type and cast per mode inside each callback.
     */
    public PagerPageChangeListener(int m, BasePopUpActivity activity) {
        this.mode = m;
        this.host = activity;
    }
    /**
     * Shared by all three callbacks; it is never reassigned, so the casts always see the same
     * activity.
     */
    public final BasePopUpActivity host;

    /**
     * Runs on every scroll frame, so the tab highlights and selection are refreshed many times
     * during one swipe.
     */
    @Override public void onPageScrolled(int pos, float offset, int offsetPixels) {
        // Modes 0 and 1 ignore scrolling and react only in onPageSelected.
        switch (mode) {
            case 0: break;
            case 1: break;
            default: {
                TestSeriesListActivity activity = (TestSeriesListActivity) host;
                // While isFiltered is true the tab strip stays pinned to the stored
                // selectedTabIndex, whatever page pos the pager reports, until the pager goes
                // idle.
                if (activity.isFiltered) {
                    Log.d("tabTest", "onPageScrolled selected" + activity.selectedTabIndex);
                    activity.tabLayout.selectTab(activity.tabLayout.getTabAt(activity.selectedTabIndex), true);
                    // highlightTab is called for every index in separateAdapter.itemLists, so each
                    // tab's look is recomputed and not only the selected one.
                    for (int i = 0; i < activity.separateAdapter.itemLists.size(); i++)
                        activity.highlightTab(i);
                } else {
                    StringHelper.appendAndLogInt(pos, "onPageScrolled scolled ", "tabTest");
                    // Unfiltered scrolling makes the scrolled page the remembered tab, so a later
                    // filtered pass pins to it.
                    activity.selectedTabIndex = pos;
                    for (int i = 0; i < activity.separateAdapter.itemLists.size(); i++)
                        activity.highlightTab(i);
                    // Here the tab is selected after the highlights are redrawn, the reverse of
                    // the filtered branch.
                    activity.tabLayout.selectTab(activity.tabLayout.getTabAt(pos), true);
                }
                break;
            }
        }
    }

    /**
     * Only the list screen reacts to scroll state changes.
     */
    @Override public void onPageScrollStateChanged(int state) {
        switch (mode) {
            case 0: break;
            case 1: break;
            default: {
                StringHelper.appendAndLogInt(state, "scrollstateChanged ", "tabTest");
                // State 0 is ViewPager.SCROLL_STATE_IDLE, so the filtered pin lasts only until the
                // current scroll or settle ends.
                if (state == 0) ((TestSeriesListActivity) host).isFiltered = false;
                break;
            }
        }
    }

    /**
     * Called once per newly selected page; position must be a valid index into the host's item
     * list, since each branch calls get(position) without a bounds check.
     */
    @Override public void onPageSelected(int position) {
        // A local copy of the field, which it shadows for the rest of the method.
        BasePopUpActivity host = this.host;
        switch (mode) {
            case 0: {
                // Image cropper: mark only the selected image
                ImageCropperActivity activity = (ImageCropperActivity) host;
                {
                    // Every image is cleared before the new one is marked, so at most one image
                    // stays selected.
                    for( CropImageDto image : activity.selectedImages){
                        image.setSelected(false);
                    }
                    activity.selectedImages.get(position).setSelected(true);
                    // The stored index lets the rest of the cropper know which image is current.
                    activity.selectedPosition = position;
                    // Both the pager and the thumbnail strip are refreshed so each shows the moved
                    // selection mark.
                    activity.pagerAdapter.refresh();
                    activity.thumbnailAdapter.notifyDataSetChanged();

                }
                break;
            }

            case 1: {
                // Mock test: show how-to hints, sync the tab and refresh the selected question page
                TooltipHelper.getInstance().dismissTooltip();
                // The mock test branch runs in order: hints, tooltip and tab sync, timer, dialog,
                // then refresh of the page's fragment.
                MockQuestionFInal activity = (MockQuestionFInal) host;
                {
                    // Stored before anything else because the hint logic and the tooltip update
                    // below read lastSelectedTab and not position.
                    activity.lastSelectedTab = position;
                    // Each hint flag is cleared just before its tooltip is shown, so each kind of
                    // hint is shown at most once while its flag stays false.
                    if (activity.showHowToHint || activity.isTimerEnabled) {
                        Handler handler = activity.pendingHandler;
                        if (handler != null)
                        {
                            // Passing null removes every pending callback and message on that
                            // handler, so work queued for the previous page does not run on this
                            // one.
                            handler.removeCallbacksAndMessages((Object) null);
                        }
                        TestSeriesQuestionDto question = activity.questions.get(activity.lastSelectedTab);
                        // Long, short and very short answers are treated as subjective; question
                        // types are compared by enum name, ignoring case.
                        final boolean isSubjective = question.getQuestionType().equalsIgnoreCase(QuestionType.LONG_ANSWERS.name())||
                                question.getQuestionType().equalsIgnoreCase(QuestionType.SHORT_ANSWERS.name()) ||
                                question.getQuestionType().equalsIgnoreCase(QuestionType.VERY_SHORT_ANSWERS.name());
                        // Read from remote config; when true, no how-to view is created and no
                        // how-to hint is shown.
                        boolean hideHowToVideos = FirebaseRemoteConfig.getInstance().getBoolean("hideHowToVideos");
                        // vayy is 1 when the how-to view, its root view or its player is missing,
                        // and 0 otherwise.
                        int vayy = (activity.howToView == null ||
                                activity.howToView.rootView == null ||
                                activity.howToView.player == null) ? 1 : 0;
                        // the how-to view is only created when it does not exist yet
                        if (!hideHowToVideos && vayy != 0) {
                            // The activity is set as the view's callback before the view is
                            // attached to howToVideoLayout.
                            activity.howToView = HowToVideoView.getInstance(activity);

                            activity.howToView.callback = activity;
                            activity.howToView.attach(activity, activity.howToVideoLayout);
                            String lang = MyApplication.getString2("My_Lang");
                            // Response mode uses the TImer_How_to_Help text with a final argument
                            // of true; any other mode uses how_to_test_series with false. The
                            // numeric first argument differs for each of the four combinations of
                            // mode and question type.
                            if ("RESPONSE".equals(activity.mode)) {
                                if (isSubjective && activity.showHowToHint) {
                                    activity.showHowToHint = false;
                                    activity.showHowToTooltipIfNeeded(17, R.string.TImer_How_to_Help, lang, true);
                                } else if (question.getQuestionType().equalsIgnoreCase(QuestionType.MATCH_THE_COLUMN.name())) {
                                    if (activity.isTimerEnabled) {
                                        activity.isTimerEnabled = false;
                                        activity.showHowToTooltipIfNeeded(18, R.string.TImer_How_to_Help, lang, true);
                                    }
                                }
                            } else {
                                if (isSubjective && activity.showHowToHint) {
                                    activity.showHowToHint = false;
                                    activity.showHowToTooltipIfNeeded(20, R.string.how_to_test_series, lang, false);
                                } else if (question.getQuestionType().equalsIgnoreCase(QuestionType.MATCH_THE_COLUMN.name())) {
                                    if (activity.isTimerEnabled) {
                                        activity.isTimerEnabled = false;
                                        activity.showHowToTooltipIfNeeded(19, R.string.how_to_test_series, lang, false);
                                    }
                                }
                            }
                        }
                    }
                    TooltipHelper.getInstance().dismissTooltip();
                    // The tooltip view model is updated for the new tab before the tab is selected
                    // on the tab layout.
                    MyApplication.instance.tooltipViewModel.updateTooltips(activity.lastSelectedTab, activity);
                    activity.tabLayout.selectTab(activity.tabLayout.getTabAt(position), true);

                    // In response mode the tab typefaces are redrawn and the timer shows the time
                    // already taken on this question, formatted as a countdown by AppUtils.
                    if (activity.mode != null && activity.mode.equals("RESPONSE")) {
                        MockQuestionFInal.updateTabTypefaces(activity,activity.lastSelectedTab);
                        activity.timerText.setText(AppUtils.formatCountdown(activity,activity.questions.get(position).getTimeTaken()));
                    }
                    // Any dialog left open from the previous page is closed first, so a new
                    // match-the-column dialog never stacks on an old one.
                    if (activity.pauseDialog != null) {
                        activity.pauseDialog.dismiss();
                    }
                    TestSeriesQuestionDto question = activity.questions.get(position);
                    // The dialog is only for answering, not response mode, and only while the
                    // saved showMatchTheseDialog flag is true.
                    if(activity.mode!= null && !activity.mode.equals("RESPONSE")){
                        if (question.getQuestionType().
                                equalsIgnoreCase(QuestionType.MATCH_THE_COLUMN.name()) && MyApplication.getBoolean("showMatchTheseDialog")) {
                            activity.pauseDialog = new Dialog(activity);
                            activity.pauseDialog.setContentView(R.layout.match_the_col_dialog);
                            activity.pauseDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.timer_dialog_bgc));
                            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the dialog spans the
                            // window width and wraps its height.
                            activity.pauseDialog.getWindow().setLayout(-1, -2);
                            activity.dialogAnimation = (LottieAnimationView) activity.pauseDialog.findViewById(R.id.lottieAnimationView);
                            activity.dialogAnimation.setRotation(90.0f);
                            activity.dialogAnimation.setAnimation(R.raw.match_the_col_ignored_on_pause);
                            activity.dialogAnimation.playAnimation();
                            // Two views in the dialog, looked up by numeric id, get
                            // MockQuestionClickListener modes 5 and 6.
                            activity.pauseDialog.findViewById(2131362394).setOnClickListener(new MockQuestionClickListener(activity,5));
                            activity.pauseDialog.findViewById(2131362395).setOnClickListener(new MockQuestionClickListener(activity,6));
                            activity.pauseDialog.show();
                            // The flag is saved as false right after the dialog is shown, and the
                            // check above reads that same flag.
                            MyApplication.saveData(false, "showMatchTheseDialog");
                        }
                    }
                    // Objective types are handled by QuestionFragment here; subjective and
                    // match-the-column questions go to TestSeriesQuestionFragment in the else
                    // branch.
                    if (!question.getQuestionType().equalsIgnoreCase(QuestionType.LONG_ANSWERS.name()) &&
                            !question.getQuestionType().equalsIgnoreCase(QuestionType.SHORT_ANSWERS.name()) &&
                            !question.getQuestionType().equalsIgnoreCase(QuestionType.VERY_SHORT_ANSWERS.name()) &&
                            !question.getQuestionType().equalsIgnoreCase(QuestionType.MATCH_THE_COLUMN.name())) {
                        QuestionFragment fragment = (QuestionFragment)activity.pagerAdapter.getFragmentAt(activity.viewPager, position);
                        int n = activity.questions.size() - 1;
                        // Any exception in this block, such as one from a null field on a page
                        // that is not built yet, is printed and ends the refresh for this page.
                        try {
                            final boolean isLastQuestion = position == n;
                            // In response mode the last question hides its option card.
                            if(fragment.mode.equals("RESPONSE")) {
                                if (isLastQuestion) {
                                    fragment.optionCard.setVisibility(View.GONE);
                                }
                            }
                            // A saved answer is restored onto the page. Without one, the text
                            // inputs are cleared and every option is deselected.
                            if (StringUtils.isNotEmpty(fragment.question.getUserAnswer())) {
                                fragment.subjectiveEditText.clearFocus();
                                fragment.numericalEditText.clearFocus();
                                if(!fragment.mode.equals("RESPONSE"))
                                    fragment.answerCard.setVisibility(View.VISIBLE);
                                // Numerical and subjective answers need no option restore; only
                                // the focus clearing above applies to them.
                                if (fragment.question.getQuestionTypeEnum() == QuestionType.NUMERICAL ||
                                        fragment.question.getQuestionTypeEnum() == QuestionType.SUBJECTIVE) {
                                } else if (fragment.question.getQuestionTypeEnum() == QuestionType.SINGLE_CHOICE) {
                                    for (OptionDto op : fragment.optionList) {
                                        // Single choice matches option text to the saved answer,
                                        // ignoring case, and marks the page answered on a match.
                                        if (op.getOptionText().equalsIgnoreCase(fragment.question.getUserAnswer())) {
                                            op.setSelected(true);
                                            fragment.markAnswered(false);
                                        } else {
                                            op.setSelected(false);
                                        }
                                    }
                                } else if (fragment.question.getQuestionTypeEnum() == QuestionType.SINGLE_CHOICE_IMAGE) {
                                    // Image options are identified by strings such as 1.0 and 2.0.
                                    // The counter runs from 0.0 up to the option count, and its
                                    // first digit minus one is the list index. For example, 2.0
                                    // becomes the text 2.0 and index 1; an exception inside one
                                    // pass is logged and the loop goes on to the next value.
                                    double selection = 0.0;
                                    while (selection <= fragment.optionList.size()) {
                                        try {
                                            String opt = String.valueOf(selection).substring(0, 3);
                                            int value = Integer.parseInt(opt.substring(0, 1));
                                            int n2 = value - 1;
                                            if (fragment.question.getUserAnswer().equals(opt)) {
                                                fragment.optionList.get(n2).setSelected(true);
                                                fragment.markAnswered(false);
                                            } else {
                                                fragment.optionList.get(n2).setSelected(false);
                                            }
                                        } catch (Exception e) {
                                            Log.d("Error", e.getMessage());
                                        }
                                        ++selection;
                                    }
                                }else if (fragment.question.getQuestionTypeEnum() == QuestionType.MULTI_CHOICE ||
                                        fragment.question.getQuestionTypeEnum() == QuestionType.MULTI_CHOICE_IMAGE) {
                                    // The saved answer is split on commas and trimmed. For
                                    // example, A, C selects the options whose text is exactly A or
                                    // C; this comparison is case-sensitive, unlike single choice.
                                    String[] u = fragment.question.getUserAnswer().split(",");
                                    HashSet<String> set = new HashSet<>();
                                    for (String s : u) {
                                        set.add(s.trim());
                                        fragment.markAnswered(false);
                                    }
                                    for (OptionDto op : fragment.optionList) {
                                        if (set.contains(op.getOptionText())) {
                                            op.setSelected(true);
                                            fragment.markAnswered(false);
                                        } else {
                                            op.setSelected(false);
                                        }
                                    }
                                }
                            } else {
                                fragment.subjectiveEditText.setText("");
                                fragment.numericalEditText.setText("");
                                // The guard skips deselection when the option list is null or
                                // empty.
                                if(!CollectionUtils.isEmpty(fragment.optionList)) {
                                    for (OptionDto op : fragment.optionList) {
                                        op.setSelected(false);
                                    }
                                }
                            }
                            // The adapter is refreshed so the restored or cleared selections
                            // become visible.
                            if (fragment.optionsAdapter != null) {
                                fragment.optionsAdapter.notifyDataSetChanged();
                            }
                            // Outside response mode, a visible case study layout is clicked in
                            // code, with caseStudyPending set before the click.
                            if(!fragment.mode.equals("RESPONSE")&&fragment.caseStudyLayout!= null&& fragment.caseStudyLayout.getVisibility() == View.VISIBLE) {
                                fragment.caseStudyPending = true;
                                fragment.caseStudyLayout.performClick();
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }



                    } else {
                        TestSeriesQuestionFragment fragment = (TestSeriesQuestionFragment)activity.pagerAdapter.getFragmentAt(activity.viewPager, position);

                        int n = activity.questions.size() - 1;
                        final boolean isLastQuestion = position == n;
                        // In review mode the last question hides its next button card.
                        if(fragment.reviewMode) {
                            if( isLastQuestion) {
                                fragment.nextCard.setVisibility(View.GONE);
                            }
                        }
                        // Outside response mode, an answered question shows the view solution card
                        // with a hint to open the user's answer.
                        if (StringUtils.isNotEmpty(fragment.questionDto.getUserAnswer())&&!fragment.responseType.equals("RESPONSE")) {
                            fragment.viewSolutionCard.setVisibility(View.VISIBLE);
                            fragment.viewSolutionText.setText(fragment.getString(R.string.click_here_to_view_your_answer_hint));
                        }
                        String str = "updateView " + fragment.questionDto.getQuestionId() + " currentItem = " + fragment.activityCallback.getCurrentIndex() + " Frag Number= " + position;
                        Log.d("LAFragmenet", str);
                        // Outside review mode, a visible case study layout is clicked in code,
                        // with isLoading set before the click.
                        if(!fragment.reviewMode&& fragment.caseStudyRelativeLayout!= null&& fragment.caseStudyRelativeLayout.getVisibility() == View.VISIBLE) {
                            fragment.isLoading = true;
                            fragment.caseStudyRelativeLayout.performClick();
                        }
                        // An unanswered very short answer question is reset: the input is enabled
                        // and emptied, hints are set, the card stroke uses maroon_error and the
                        // word count is hidden.
                        if(!fragment.reviewMode&&fragment.contentDto.getLectureContentType() == LectureContentType.VERY_SHORT_ANSWERS &&
                                StringUtils.isEmpty(fragment.questionDto.getUserAnswer())) {
                            Log.d("Y", "condition: subjective answer detail set");
                            fragment.subjectiveHintText.setText(fragment.getString(2132017407));
                            fragment.typedAnswerLayout.setVisibility(View.VISIBLE);
                            fragment.answerInputCard.setStrokeColor(fragment.getResources().getColor(R.color.maroon_error));
                            fragment.answerHintText2.setText(fragment.getString(2132017406));
                            fragment.typedAnswerInput.setEnabled(true);
                            fragment.typedAnswerInput.setText("");
                            fragment.wordCountText.setVisibility(View.GONE);
                        }
                        if(!fragment.reviewMode){
                            // Long and short answers use the click-here tooltip status and type;
                            // very short answers use the answer status and the option type. The
                            // same TooltipScrollTask mode 4 is scheduled 500 ms later in both
                            // cases.
                            if ((fragment.contentDto.getLectureContentType() == LectureContentType.LONG_ANSWERS || fragment.contentDto.getLectureContentType() == LectureContentType.SHORT_ANSWERS)&& !fragment.reviewMode) {
                                boolean canShowTooltip = false;
                                try {
                                    // Any exception while checking sets nothing, so canShowTooltip
                                    // stays false and no tooltip is scheduled.
                                    canShowTooltip = fragment.clickTooltipStatus != null &&
                                            !fragment.clickTooltipStatus.isActive() &&
                                            TooltipHelper.getInstance().shouldShow(TooltipType.CLICK_HERE, fragment.getActivity()) && fragment.mainScroll != null
                                            && fragment.uploadLayout != null;
                                } catch (Exception e) {
                                    // a failing tooltip check only skips the tooltip
                                }
                                if (canShowTooltip) {
                                    // Pending tooltip work is cleared and a fresh Handler replaces
                                    // the old one, so at most one scheduled tooltip task is kept
                                    // for the fragment.
                                    if (fragment.tooltipHandler != null) {
                                        fragment.tooltipHandler.removeCallbacksAndMessages(null);
                                    }
                                    fragment.tooltipHandler = new Handler();
                                    fragment.tooltipRunnable = new TooltipScrollTask(fragment, 4);
                                    fragment.tooltipHandler.postDelayed(fragment.tooltipRunnable, 500);
                                }
                            } else if (fragment.contentDto.getLectureContentType() == LectureContentType.VERY_SHORT_ANSWERS) {
                                boolean canShowTooltip = false;
                                try {
                                    canShowTooltip = fragment.answerTooltipStatus != null &&
                                            !fragment.answerTooltipStatus.isActive() &&
                                            TooltipHelper.getInstance().shouldShow(TooltipType.OPTION, fragment.getActivity()) && fragment.mainScroll != null
                                            && fragment.uploadLayout != null;
                                } catch (Exception e) {
                                    // a failing tooltip check only skips the tooltip
                                }
                                if (canShowTooltip) {
                                    if (fragment.tooltipHandler != null) {
                                        fragment.tooltipHandler.removeCallbacksAndMessages(null);
                                    }
                                    fragment.tooltipHandler = new Handler();
                                    fragment.tooltipRunnable = new TooltipScrollTask(fragment, 4);
                                    fragment.tooltipHandler.postDelayed(fragment.tooltipRunnable, 500);
                                }
                            }
                            // The page scrolls to its bottom before the
                            // review tooltip is scheduled.
                            if (fragment.shouldShowReviewTooltip()) {
                                // Scrolls the main scroll view to its end before the delay is
                                // scheduled.
                                fragment.mainScroll.fullScroll(View.FOCUS_DOWN);
                                fragment.scheduleTooltipDelay();
                            }
                        } else if (fragment.isReviewTooltipActive()) {
                            if (fragment.tooltipHandler != null) {
                                fragment.tooltipHandler.removeCallbacksAndMessages(null);
                            }
                            fragment.tooltipHandler = new Handler();
                            fragment.tooltipRunnable = new TooltipScrollTask(fragment, 6);
                            fragment.tooltipHandler.postDelayed(fragment.tooltipRunnable, 200);
                        }
                    }
                    break;

                }
            }

            default: {
                // The list screen only logs the selection; tab syncing is done in onPageScrolled.
                StringHelper.appendAndLogInt(position, "onPageSelected ", "tabTest");
            }
        }
    }

    private void resetTab(int pos) {}
    private void clearTabHighlight(int pos) {}
    private void animateTabOffset(float offset, int pos) {}
    private void animateTabOffsetReverse(float offset, int pos) {}
}
