/*
 * Work posted by several question fragments and the home fragment, with kind choosing the fragment
 * type and what payload holds. Kinds 0 and 3, and any value above 4, increment an AtomicInteger
 * payload on each run. The tooltip appears only on the run that brings the counter to exactly 2.
 * Kind 1 finishes a course switch by saving the course id and restarting the home screen. Kinds 2
 * and 4 clear a Handler's pending work and reveal the answer area.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.MyTooltipDto;
import dorvalio.technologies.doubtbuzzter2.model.TooltipType;

import util.BitmapHasher;

import java.util.concurrent.atomic.AtomicInteger;

public final class TooltipRunnable implements Runnable {
    /**
     * The kinds are: 0 test-series, 1 home course switch, 2 match question, 3 and 4 practice
     * problem, and any other value question answer. Payload is an AtomicInteger for 0, 3 and the
     * default, a String for 1, and a Handler for 2 and 4.
     */
    public final int kind;
    public final Fragment owner;
    public final Object payload;

    public TooltipRunnable(Fragment fragment, Object data, int kind) {
        this.kind = kind;
        this.owner = fragment;
        this.payload = data;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        Fragment owner = this.owner;
        switch (this.kind) {
            case 0: {
                TestSeriesQuestionFragment fragment = (TestSeriesQuestionFragment) owner;
                fragment.getClass();
                // Starting from 0, the first run makes 1 and does nothing, the second makes 2 and
                // shows the tooltip, and a third makes 3 and is ignored.
                if (((AtomicInteger) payload).incrementAndGet() == 2) {
                    try {
                        MyTooltipDto tooltipDto = MyTooltipDto.builder().isAboveAnchor(false).alignment(14).autoDismiss(true).fragmentNumber(fragment.fragmentNumber).isTest(true).currentFragment(MyApplication.instance.tooltipViewModel.currentFragment).build();
                        // Long and short answers point the tooltip at the upload anchor card with
                        // an arrow. Very short answers point at the typed-answer card without one.
                        // Any other content type shows nothing.
                        if (fragment.contentDto.getLectureContentType() != LectureContentType.LONG_ANSWERS && fragment.contentDto.getLectureContentType() != LectureContentType.SHORT_ANSWERS) {
                            if (fragment.contentDto.getLectureContentType() == LectureContentType.VERY_SHORT_ANSWERS) {
                                tooltipDto.setText(fragment.getString(R.string.you_can_now_type_your_answers_enjoy));
                                tooltipDto.setTooltipType(TooltipType.OPTION);
                                tooltipDto.setHideArrow(true);
                                TooltipHelper.getInstance().showTooltip(fragment.mainScroll, fragment.answerInputCard, tooltipDto, fragment, fragment.requireActivity());
                            }
                        } else {
                            tooltipDto.setText(fragment.getString(R.string.essay_test_click_here));
                            tooltipDto.setTooltipType(TooltipType.CLICK_HERE);
                            tooltipDto.setHideArrow(false);
                            TooltipHelper.getInstance().showTooltip(fragment.mainScroll, fragment.uploadTooltipAnchorCard, tooltipDto, fragment, fragment.requireActivity());
                        }
                    } catch (Exception e) {
                        Log.d("checkClickHereTooltip", e.getMessage());
                    }
                }

                return;
            }
            case 1: {
                HomeFragment fragment = (HomeFragment) owner;
                fragment.getClass();
                BitmapHasher.reset();
                MyApplication.logFirebaseEvent("home_switch_to_neet_completed");
                // The String payload is the course id, stored under selected_course_id before the
                // activity restarts.
                MyApplication.savePreservedValue((String) payload, "selected_course_id");
                // When the fragment is detached the restart is skipped, but isSwitchingCourse is
                // still cleared below.
                if (fragment.getActivity() != null) {
                    Intent intent = new Intent(fragment.requireActivity(), HomeScreen.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    fragment.courseViewModel.clearData();
                    fragment.startActivity(intent);
                    fragment.requireActivity().finish();
                }

                fragment.isSwitchingCourse = false;
                return;
            }
            case 2: {
                QuestionFragment fragment = (QuestionFragment) owner;
                // Switches from the hint to the review state. It then clears every callback and
                // message queued on the payload Handler, because a null token matches all of them.
                // Finally it shows the result and its detail.
                fragment.bottomHint.setVisibility(View.GONE);
                fragment.reviewLayout.setVisibility(View.VISIBLE);
                fragment.headerText.setText(R.string.match_the_below_lists_corret_answers);
                ((Handler) payload).removeCallbacksAndMessages((Object) null);
                fragment.resultContainer.setVisibility(View.VISIBLE);
                fragment.showAnswerDetail();
                return;
            }
            case 3: {
                PracticeProblemFragment fragment = (PracticeProblemFragment) owner;
                fragment.getClass();
                if (((AtomicInteger) payload).incrementAndGet() == 2) {
                    try {
                        // parseInt on questionNumber throws for a non-numeric value. The catch
                        // then logs it and no tooltip appears.
                        MyTooltipDto tooltipDto = MyTooltipDto.builder().text(fragment.getString(R.string.essay_test_click_here)).isAboveAnchor(false).alignment(14).autoDismiss(true).tooltipType(TooltipType.CLICK_HERE).fragmentNumber(Integer.parseInt(fragment.questionNumber)).currentFragment(MyApplication.instance.tooltipViewModel.currentFragment).build();
                        TooltipHelper.getInstance().showTooltip(fragment.scrollView, fragment.hintContainer, tooltipDto, fragment, fragment.requireActivity());
                    } catch (Exception e) {
                        Log.d("checkClickHereTooltip", e.getMessage());
                    }
                }

                return;
            }
            case 4: {
                PracticeProblemFragment fragment = (PracticeProblemFragment) owner;
                fragment.getClass();
                ((Handler) payload).removeCallbacksAndMessages(null);
                // All queued Handler work has been cleared. The answer box is widened to 10 lines
                // in both the field and the view, the progress dialog is closed, and the answer
                // detail is built.
                fragment.maxLines = 10;
                fragment.answerEditText.setMaxLines(10);
                fragment.progressDialog.dismiss();
                fragment.setUpAnswerDetail();
                // The review-tooltip flag is written only the first time. Later runs find it
                // already true.
                if (!MyApplication.getBoolean("isReviewToolTipVisible")) {
                    MyApplication.saveData(Boolean.TRUE, "isReviewToolTipVisible");
                }

                return;
            }
            default: {
                QuestionAnswerFragment fragment = (QuestionAnswerFragment) owner;
                fragment.getClass();
                // Follows the same counter rule as kind 0. Here the tooltip sits on the options
                // layout with a 40 y-margin and no arrow, and a non-numeric questionNumber
                // suppresses it through the catch.
                if (((AtomicInteger) payload).incrementAndGet() == 2) {
                    try {
                        MyTooltipDto tooltipDto = MyTooltipDto.builder().text(fragment.getString(R.string.you_can_now_type_your_answers_enjoy)).isAboveAnchor(false).alignment(14).autoDismiss(true).tooltipType(TooltipType.OPTION).fragmentNumber(Integer.parseInt(fragment.questionNumber)).hideArrow(true).yMargin(40).currentFragment(MyApplication.instance.tooltipViewModel.currentFragment).build();
                        TooltipHelper.getInstance().showTooltip(fragment.scrollView, fragment.optionLayout, tooltipDto, fragment, fragment.requireActivity());
                    } catch (Exception e) {
                        Log.d("checkClickHereTooltip", e.getMessage());
                    }
                }

            }
        }
    }
}
