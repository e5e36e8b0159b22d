/*
 * Handles taps on the four answer options and on the submit control of a streak question screen,
 * using the mode fixed at construction: modes 0 to 3 stand for options 1 to 4, and any other mode
 * submits. Option taps write selection state straight into the activity's public fields and
 * recolour that option's rows and texts through the activity's static colour helpers.
 * Single-choice questions use answer for this state, and other types use the optionSelected1..4
 * flags. The submit path reads that same state, checks the connection flag and question type,
 * cancels the countdown, hides the question, builds the final answer string and calls
 * submitAnswer. Option taps are refused while reviewMode is non-zero.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.graphics.Color;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

public final class AnswerOptionClickListener implements android.view.View.OnClickListener{

    /**
     * The screen whose public fields this listener reads and writes directly; apart from the mode,
     * the listener keeps no state of its own.
     */
    public final StreakQuestionActivity activity;
    /**
     * Values 0–3 select options 1–4; any other value, for example 4, falls into the default branch
     * and acts as submit.
     */
    public final int mode;

    public AnswerOptionClickListener(StreakQuestionActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        switch (mode){
            case 0 -> {
                // reviewMode 0 means the answer can still change; any other value skips all
                // selection changes and shows the snackbar in the else branch.
                if (activity.reviewMode == 0) {
                    // Only the exact text "SINGLE_CHOICE" takes the replace-the-answer path; every
                    // other type toggles a flag instead. questionType must be non-null here,
                    // because equals is called on it.
                    if (activity.questionType.equals("SINGLE_CHOICE")) {
                        // Single choice stores the option's visible text as the answer, which
                        // overwrites any earlier pick; the optionSelected flags are left as they
                        // were.
                        activity.answer = activity.optionText1.getText().toString();

                        // Reset all options first
                        StreakQuestionActivity.resetOptionColors(activity);

                        // Highlight selected option
                        StreakQuestionActivity.setOptionColors(activity, activity.optionRow1, activity.optionRow2, activity.optionRow3, activity.optionRow4, "#87F9F0");
                        // Each option has two text views (1 and 5 for this option, 2 and 6 for the
                        // next, and so on), and both get the highlight so the whole option reads
                        // as chosen.
                        activity.optionText1.setTextColor(Color.parseColor("#87F9F0"));
                        activity.optionText5.setTextColor(Color.parseColor("#87F9F0"));
                    } else {
                        // Multiple choice - toggle selection
                        if (activity.optionSelected1 == 1) {
                            activity.optionSelected1 = 0;
                            StreakQuestionActivity.setOptionColors(activity, activity.optionRow1, activity.optionRow2, activity.optionRow4, activity.optionRow3, "#9E9E9E");
                            activity.optionText1.setTextColor(Color.parseColor("#FFFFFF"));
                            activity.optionText5.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            activity.optionSelected1 = 1;
                            // Selecting uses the same highlight colour as single choice, but it
                            // does not reset the other options first, so several options can be on
                            // at once.
                            StreakQuestionActivity.setOptionColors(activity, activity.optionRow1, activity.optionRow2, activity.optionRow3, activity.optionRow4, "#87F9F0");
                            activity.optionText1.setTextColor(Color.parseColor("#87F9F0"));
                            activity.optionText5.setTextColor(Color.parseColor("#87F9F0"));
                        }
                    }
                } else {
                    // In review mode the option stays frozen, and the user is told to reveal the
                    // solution instead.
                    AppUtils.showErrorSnackbarLong(activity.rootLayout,  activity.getString(dorvalio.technologies.doubtbuzzter2.R.string.please_tap_to_show_solution_to_continue));
                }
            }

            // Same flow as option 1, using rows 5–8, text views 2 and 6, and the flag
            // optionSelected2.
            case 1 ->{
                if (activity.reviewMode == 0) {
                    if (activity.questionType.equals("SINGLE_CHOICE")) {
                        activity.answer = activity.optionText2.getText().toString();

                        // Reset all options first
                        StreakQuestionActivity.resetOptionColors(activity);

                        // Highlight selected option
                        StreakQuestionActivity.setOptionColors(activity, activity.optionRow5, activity.optionRow6, activity.optionRow7, activity.optionRow8, "#87F9F0");
                        activity.optionText2.setTextColor(Color.parseColor("#87F9F0"));
                        activity.optionText6.setTextColor(Color.parseColor("#87F9F0"));
                    } else {
                        // Multiple choice - toggle selection
                        if (activity.optionSelected2 == 1) {
                            activity.optionSelected2 = 0;
                            StreakQuestionActivity.setOptionColors(activity, activity.optionRow5, activity.optionRow6, activity.optionRow8, activity.optionRow7, "#9E9E9E");
                            activity.optionText2.setTextColor(Color.parseColor("#FFFFFF"));
                            activity.optionText6.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            activity.optionSelected2 = 1;
                            StreakQuestionActivity.setOptionColors(activity, activity.optionRow5, activity.optionRow6, activity.optionRow7, activity.optionRow8, "#87F9F0");
                            activity.optionText2.setTextColor(Color.parseColor("#87F9F0"));
                            activity.optionText6.setTextColor(Color.parseColor("#87F9F0"));
                        }
                    }
                } else {
                    AppUtils.showErrorSnackbarLong(activity.rootLayout,  activity.getString(dorvalio.technologies.doubtbuzzter2.R.string.please_tap_to_show_solution_to_continue));
                }
            }

            // Same flow, using rows 9–12, text views 3 and 7, and the flag optionSelected3.
            case 2 ->{
                if (activity.reviewMode == 0) {
                    if (activity.questionType.equals("SINGLE_CHOICE")) {
                        activity.answer = activity.optionText3.getText().toString();

                        // Reset all options first
                        StreakQuestionActivity.resetOptionColors(activity);

                        // Highlight selected option
                        StreakQuestionActivity.setOptionColors(activity, activity.optionRow9, activity.optionRow10, activity.optionRow11, activity.optionRow12, "#87F9F0");
                        activity.optionText3.setTextColor(Color.parseColor("#87F9F0"));
                        activity.optionText7.setTextColor(Color.parseColor("#87F9F0"));
                    } else {
                        // Multiple choice - toggle selection
                        if (activity.optionSelected3 == 1) {
                            activity.optionSelected3 = 0;
                            StreakQuestionActivity.setOptionColors(activity, activity.optionRow9, activity.optionRow10, activity.optionRow12, activity.optionRow11, "#9E9E9E");
                            activity.optionText3.setTextColor(Color.parseColor("#FFFFFF"));
                            activity.optionText7.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            activity.optionSelected3 = 1;
                            StreakQuestionActivity.setOptionColors(activity, activity.optionRow9, activity.optionRow10, activity.optionRow11, activity.optionRow12, "#87F9F0");
                            activity.optionText3.setTextColor(Color.parseColor("#87F9F0"));
                            activity.optionText7.setTextColor(Color.parseColor("#87F9F0"));
                        }
                    }
                } else {
                    AppUtils.showErrorSnackbarLong(activity.rootLayout,  activity.getString(dorvalio.technologies.doubtbuzzter2.R.string.please_tap_to_show_solution_to_continue));
                }
            }

            // Same flow, using rows 13–16, text views 4 and 8, and the flag optionSelected4; here
            // the colour reset runs before the answer is assigned.
            case 3 ->{
                if (activity.reviewMode == 0) {
                    if (activity.questionType.equals("SINGLE_CHOICE")) {
                        // Reset all options first
                        StreakQuestionActivity.resetOptionColors(activity);
                        activity.answer = activity.optionText4.getText().toString();

                        // Highlight selected option
                        StreakQuestionActivity.setOptionColors(activity, activity.optionRow13, activity.optionRow14, activity.optionRow15, activity.optionRow16, "#87F9F0");
                        activity.optionText4.setTextColor(Color.parseColor("#87F9F0"));
                        activity.optionText8.setTextColor(Color.parseColor("#87F9F0"));
                    } else {
                        // Multiple choice - toggle selection
                        if (activity.optionSelected4 == 1) {
                            activity.optionSelected4 = 0;
                            StreakQuestionActivity.setOptionColors(activity, activity.optionRow13, activity.optionRow14, activity.optionRow16, activity.optionRow15, "#9E9E9E");
                            activity.optionText4.setTextColor(Color.parseColor("#FFFFFF"));
                            activity.optionText8.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            activity.optionSelected4 = 1;
                            StreakQuestionActivity.setOptionColors(activity, activity.optionRow13, activity.optionRow14, activity.optionRow15, activity.optionRow16, "#87F9F0");
                            activity.optionText4.setTextColor(Color.parseColor("#87F9F0"));
                            activity.optionText8.setTextColor(Color.parseColor("#87F9F0"));
                        }
                    }
                } else {
                    AppUtils.showErrorSnackbarLong(activity.rootLayout,  activity.getString(dorvalio.technologies.doubtbuzzter2.R.string.please_tap_to_show_solution_to_continue));
                }
            }

            // Any mode outside 0–3 is the submit action. The checks run in order: connectivity
            // first, then the question type, so an offline user never reaches answer validation.
            default -> {
                // Validate answer before submission
                if (!MyApplication.getBoolean("connectionConnected")) {
                    // Connectivity comes from the stored boolean under "connectionConnected", not
                    // from a live network query.
                    AppUtils.showErrorSnackbarLong(activity.rootLayout, activity.getString(dorvalio.technologies.doubtbuzzter2.R.string.no_internet));

                } else if (activity.questionType.equals("SUBJECTIVE")) {
                    // The input is trimmed, so text made only of spaces counts as empty and is
                    // rejected.
                    String subjectiveAnswer = activity.subjectiveInput.getText().toString().trim();
                    if (subjectiveAnswer.isEmpty()) {
                        AppUtils.showErrorSnackbarLong(activity.rootLayout, activity.getString(dorvalio.technologies.doubtbuzzter2.R.string.please_select_and_answer));
                    } else {
                        // Any exception from cancelling is swallowed, for example a
                        // NullPointerException when no timer was set, so the submission still goes
                        // ahead.
                        try{
                            activity.countDownTimer.cancel();
                        }catch (Exception e){
                        }
                        // The progress view appears and the question container is hidden before
                        // submitAnswer runs, so the question is out of view while the submission
                        // is in flight.
                        activity.submitProgress.setVisibility(View.VISIBLE);
                        activity.container.setVisibility(View.GONE);
                        // Outside review mode the typed text becomes the answer. In review mode
                        // savedAnswer is sent again, and the typed text only serves the empty
                        // check above.
                        if (activity.reviewMode == 0) {
                            activity.answer = subjectiveAnswer;
                        } else {
                            activity.answer = activity.savedAnswer;
                        }
                        // Submit subjective answer
                        activity.submitAnswer();
                    }
                } else if (activity.questionType.equals("NUMERICAL")) {
                    // Numerical answers follow the same path as subjective ones, but are read from
                    // their own input field.
                    String numericalAnswer = activity.numericalInput.getText().toString().trim();
                    if (numericalAnswer.isEmpty()) {
                        AppUtils.showErrorSnackbarLong(activity.rootLayout, activity.getString(dorvalio.technologies.doubtbuzzter2.R.string.please_select_and_answer));
                    } else {
                        try{
                            activity.countDownTimer.cancel();
                        }catch (Exception e){

                        }
                        activity.submitProgress.setVisibility(View.VISIBLE);
                        activity.container.setVisibility(View.GONE);
                        if (activity.reviewMode == 0) {
                            activity.answer = numericalAnswer;
                        } else {
                            activity.answer = activity.savedAnswer;
                        }
                        // Submit numerical answer
                        activity.submitAnswer();
                    }
                } else if (activity.answer.isEmpty() && activity.optionSelected1 == 0 && activity.optionSelected2 == 0 && activity.optionSelected3 == 0 && activity.optionSelected4 == 0) {
                    // Reached only when nothing was chosen: answer is empty because no
                    // single-choice option was picked, and all four flags are 0. answer must be
                    // non-null for isEmpty to run.
                    AppUtils.showErrorSnackbarLong(activity.rootLayout, activity.getString(dorvalio.technologies.doubtbuzzter2.R.string.please_select_and_answer));
                } else {
                    activity.submitProgress.setVisibility(View.VISIBLE);
                    activity.container.setVisibility(View.GONE);

                    try{
                        activity.countDownTimer.cancel();
                    }catch (Exception e){

                    }
                    // Build answer string for multiple choice
                    if (activity.optionSelected1 == 1) {
                        // Selected option texts are added, in option order, to whatever answer
                        // already holds. Example: flags 1,0,1,1 with texts A,B,C,D and an empty
                        // answer give "A,C,D". A single-choice question leaves all flags at 0, so
                        // answer keeps the picked text unchanged.
                        activity.answer = activity.answer + activity.optionText1.getText().toString();
                    }

                    if (activity.optionSelected2 == 1) {
                        // The comma is added only when text comes before it, so the result never
                        // starts with a comma.
                        if (activity.answer.length() > 0) {
                            activity.answer = activity.answer + "," + activity.optionText2.getText().toString();
                        } else {
                            activity.answer = activity.answer + activity.optionText2.getText().toString();
                        }
                    }

                    if (activity.optionSelected3 == 1) {
                        if (activity.answer.length() > 0) {
                            activity.answer = activity.answer + "," + activity.optionText3.getText().toString();
                        } else {
                            activity.answer = activity.answer + activity.optionText3.getText().toString();
                        }
                    }

                    if (activity.optionSelected4 == 1) {
                        if (activity.answer.length() > 0) {
                            activity.answer = activity.answer + "," + activity.optionText4.getText().toString();
                        } else {
                            activity.answer = activity.answer + activity.optionText4.getText().toString();
                        }
                    }
                    // Submit multiple choice answers
                    activity.submitAnswer();
                }
            }
        }
    }
}
