/*
 * Runs one of several click flows, chosen by the action index fixed at construction, and casts
 * host and target to the types that flow expects, so a listener built with a mismatched pair fails
 * with a ClassCastException on the first click. Most flows read and write the host fragment's
 * public fields directly. The question flow records an answer and per-tag attempt counts on
 * QuestionFragment. The upload flow clears TestSeriesQuestionFragment's image state. The two
 * subscription flows build an Intent from a SubscriptionCheckDto plus the host's activityParams.
 * The listener holds no state beyond its three final fields, so one instance can be reused for
 * repeated clicks.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.ReelsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.BuySubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.OptionDto;
import dorvalio.technologies.doubtbuzzter2.model.QuestionType;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionCheckDto;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.ActivityNavigationConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

// Action index to host fragment:
// 0: QuestionFragment
// 1: TestSeriesQuestionFragment
// 2: ReelsFragment
// 3: SubscriptionPlanDialogFragment
// 4: TestSeriesFragment
// 5: TodayClassFragment
// other: CampaignFragment
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 5 falls through to the
     * CampaignFragment flow.
     */
    public final int action;
    public final Fragment host;
    /**
     * Its type depends on action: the clicked View for 0, a Dialog for 1, a ToggleButton for 2,
     * SubscriptionPlans for 3, an ActivityNavigationConfig for 5, and a SubscriptionCheckDto,
     * possibly null, for 4 and the default.
     */
    public final Object target;

    public ActionClickListener(Fragment host, Object target, int action) {
        this.action = action;
        this.host = host;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Declared before the switch because all case labels share one scope; only case 2 assigns
        // and uses them.
        ReelsFragment f;
        ToggleButton toggle;
        switch (action) {
            case 0:
                QuestionFragment questionFragment = (QuestionFragment) host;
                // In RESPONSE mode a click navigates instead of submitting:
                // listener.onOptionSelected(0) moves on unless this is the last question, where
                // the activity's back handling runs instead.
                if (questionFragment.mode.equals("RESPONSE") && !questionFragment.lastQuestion) {
                    questionFragment.listener.onOptionSelected(0);
                } else if (questionFragment.mode.equals("RESPONSE") && questionFragment.getActivity() != null) {
                    questionFragment.getActivity().onBackPressed();
                } else {
                    // Milliseconds from startTime to this click, stored before any validation, so
                    // it is overwritten even when the input is then rejected; startTime 10000 and
                    // a click at 42500 store 32500.
                    long timeTaken = System.currentTimeMillis() - questionFragment.startTime;
                    questionFragment.question.setTimeTaken(timeTaken);
                    InputMethodManager imm = (InputMethodManager) questionFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // target must be a View here; its window token is used to close the soft
                    // keyboard before a snackbar is shown.
                    imm.hideSoftInputFromWindow(((View) target).getApplicationWindowToken(), 0);

                    if (questionFragment.question.getQuestionTypeEnum() == QuestionType.SUBJECTIVE) {
                        // Empty input leaves the answer untouched and sets an empty error string,
                        // which flags the layout without adding error text.
                        if (StringUtils.isEmpty(questionFragment.subjectiveInput.getText())) {
                            AppUtils.showErrorSnackbarLong(questionFragment.containerLayout, questionFragment.getString(R.string.enter_response));
                            questionFragment.subjectiveLayout.setError("");
                        } else {
                            // Attempt limits apply only to tagged questions that have no answer
                            // yet. Counts are keyed by the optional tag, so every question sharing
                            // a tag draws on one count. Resubmitting an answered question skips
                            // the check and does not decrement.
                            if (!StringUtils.isEmpty(questionFragment.question.getOptionalTag()) && questionFragment.question.getUserAnswer() == null) {
                                Integer attempts = questionFragment.remainingAttempts.get(questionFragment.question.getOptionalTag());
                                // A tag missing from the map becomes -1, passes the zero check and
                                // is stored as -2. A negative count only moves further from 0, so
                                // it never blocks. A stored 1 allows one more submission, leaves
                                // 0, and blocks the next unanswered question with that tag.
                                if (attempts == null) attempts = -1;

                                if (attempts == 0) {
                                    AppUtils.showErrorSnackbar(questionFragment.containerLayout, questionFragment.getString(R.string.attempts_exausted));
                                    return;
                                }
                                // The count is decremented before the answer is saved, and the
                                // early return above leaves both the count and the answer
                                // unchanged.
                                questionFragment.remainingAttempts.put(questionFragment.question.getOptionalTag(), attempts - 1);
                                questionFragment.question.setUserAnswer(questionFragment.subjectiveInput.getText().toString());
                                AppUtils.showInfoSnackbarShort(questionFragment.containerLayout, questionFragment.getString(R.string.response_submitted));
                                questionFragment.updateAnswerState();
                            } else {
                                questionFragment.question.setUserAnswer(questionFragment.subjectiveInput.getText().toString());
                                questionFragment.updateAnswerState();
                                AppUtils.showInfoSnackbarShort(questionFragment.containerLayout, questionFragment.getString(R.string.response_submitted));
                            }
                        }

                    } else if (questionFragment.question.getQuestionTypeEnum() == QuestionType.NUMERICAL) {
                        // Same flow as the subjective branch, but it reads numericalInput and
                        // marks numericalLayout.
                        if (StringUtils.isEmpty(questionFragment.numericalInput.getText())) {
                            AppUtils.showErrorSnackbarLong(questionFragment.containerLayout, questionFragment.getString(R.string.enter_response));
                            questionFragment.numericalLayout.setError("");
                        } else {
                            if (!StringUtils.isEmpty(questionFragment.question.getOptionalTag()) && questionFragment.question.getUserAnswer() == null) {
                                Integer attempts = questionFragment.remainingAttempts.get(questionFragment.question.getOptionalTag());
                                if (attempts == null) attempts = -1;

                                if (attempts == 0) {
                                    AppUtils.showErrorSnackbarLong(questionFragment.containerLayout, questionFragment.getString(R.string.attempts_exausted));
                                    return;
                                }
                                questionFragment.remainingAttempts.put(questionFragment.question.getOptionalTag(), attempts - 1);
                                questionFragment.question.setUserAnswer(questionFragment.numericalInput.getText().toString());
                                AppUtils.showInfoSnackbarShort(questionFragment.containerLayout, questionFragment.getString(R.string.response_submitted));
                                questionFragment.updateAnswerState();
                            } else {
                                questionFragment.question.setUserAnswer(questionFragment.numericalInput.getText().toString());
                                questionFragment.updateAnswerState();
                                AppUtils.showInfoSnackbarShort(questionFragment.containerLayout, questionFragment.getString(R.string.response_submitted));
                            }
                        }
                    } else if (questionFragment.question.getQuestionTypeEnum() == QuestionType.SINGLE_CHOICE_IMAGE || questionFragment.question.getQuestionTypeEnum() == QuestionType.MULTI_CHOICE_IMAGE) {
                        // At least one option must be selected; otherwise nothing is recorded.
                        // getSelectedAnswer builds the stored answer from the options and the
                        // question type.
                        boolean flag = false;
                        for (OptionDto option : questionFragment.options) {
                            if (option.isSelected()) {
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            AppUtils.showErrorSnackbarLong(questionFragment.containerLayout, questionFragment.getString(R.string.make_a_selection));
                            return;
                        } else {
                            if (!StringUtils.isEmpty(questionFragment.question.getOptionalTag()) && questionFragment.question.getUserAnswer() == null) {
                                Integer attempts = questionFragment.remainingAttempts.get(questionFragment.question.getOptionalTag());
                                if (attempts == null) attempts = -1;

                                if (attempts == 0) {
                                    AppUtils.showErrorSnackbarLong(questionFragment.containerLayout, questionFragment.getString(R.string.attempts_exausted));
                                    return;
                                }
                                questionFragment.remainingAttempts.put(questionFragment.question.getOptionalTag(), attempts - 1);
                                questionFragment.question.setUserAnswer(questionFragment.getSelectedAnswer(questionFragment.options, questionFragment.question.getQuestionTypeEnum()));
                                AppUtils.showInfoSnackbarShort(questionFragment.containerLayout, questionFragment.getString(R.string.response_submitted));
                                questionFragment.updateAnswerState();
                                // Leaves the whole switch, with the same effect as reaching the
                                // break after the question branches.
                                break;
                            } else {
                                questionFragment.question.setUserAnswer(questionFragment.getSelectedAnswer(questionFragment.options, questionFragment.question.getQuestionTypeEnum()));
                                questionFragment.updateAnswerState();
                                AppUtils.showInfoSnackbarShort(questionFragment.containerLayout, questionFragment.getString(R.string.response_submitted));
                                break;
                            }
                        }
                    } else if (questionFragment.question.getQuestionTypeEnum() == QuestionType.SINGLE_CHOICE || questionFragment.question.getQuestionTypeEnum() == QuestionType.MULTI_CHOICE) {
                        // Same flow as the image branch, for text choice questions.
                        boolean flag = false;
                        for (OptionDto option : questionFragment.options) {
                            if (option.isSelected()) {
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            AppUtils.showErrorSnackbarLong(questionFragment.containerLayout, questionFragment.getString(R.string.make_a_selection));
                        } else {
                            if (!StringUtils.isEmpty(questionFragment.question.getOptionalTag()) && questionFragment.question.getUserAnswer() == null) {
                                Integer attempts = questionFragment.remainingAttempts.get(questionFragment.question.getOptionalTag());
                                if (attempts == null) {
                                    attempts = -1;
                                }
                                if (attempts == 0) {
                                    AppUtils.showErrorSnackbarLong(questionFragment.containerLayout, questionFragment.getString(R.string.attempts_exausted));
                                    return;
                                }
                                questionFragment.remainingAttempts.put(questionFragment.question.getOptionalTag(), attempts - 1);
                                questionFragment.question.setUserAnswer(questionFragment.getSelectedAnswer(questionFragment.options, questionFragment.question.getQuestionTypeEnum()));
                                AppUtils.showInfoSnackbarShort(questionFragment.containerLayout, questionFragment.getString(R.string.response_submitted));
                                questionFragment.updateAnswerState();
                            } else {
                                questionFragment.question.setUserAnswer(questionFragment.getSelectedAnswer(questionFragment.options, questionFragment.question.getQuestionTypeEnum()));
                                questionFragment.updateAnswerState();
                                AppUtils.showInfoSnackbarShort(questionFragment.containerLayout, questionFragment.getString(R.string.response_submitted));
                            }
                        }
                    }
                }

                break;
            case 1:
                // Discards the current upload. It closes the confirming dialog, clears the
                // selected and uploaded images, shows the upload area again and then calls
                // activityCallback.onFinish.
                TestSeriesQuestionFragment testSeriesQuestionFragment = (TestSeriesQuestionFragment) host;
                Dialog dialog = (Dialog) target;
                dialog.dismiss();

                // A pending extraction request is cancelled before its image lists are emptied.
                if(testSeriesQuestionFragment.extractionRequest != null){
                    testSeriesQuestionFragment.extractionRequest.cancel();
                }

                testSeriesQuestionFragment.selectedImageUris.clear();
                testSeriesQuestionFragment.uploadedFiles.clear();
                // Replaces the DTO's list with a new empty one instead of clearing it, so any
                // other reference to the old list keeps its items.
                testSeriesQuestionFragment.questionDto.setUriList(new ArrayList<>());
                testSeriesQuestionFragment.uploadLayout.setVisibility(View.VISIBLE);
                if (testSeriesQuestionFragment.extractionDialog != null) {
                    // dismissAllowingStateLoss still dismisses after the host's state has been
                    // saved, where a plain dismiss would throw.
                    testSeriesQuestionFragment.extractionDialog.dismissAllowingStateLoss();
                }
                testSeriesQuestionFragment.extractionCard.setVisibility(View.GONE);

                // The typed-answer area is shown again only for VERY_SHORT_ANSWERS content; other
                // types leave it as it was.
                if (testSeriesQuestionFragment.contentDto.getLectureContentType() == LectureContentType.VERY_SHORT_ANSWERS) {
                    testSeriesQuestionFragment.typedAnswerLayout.setVisibility(View.VISIBLE);
                }
                // The adapter may not exist yet; when it does, it is refreshed so it reflects the
                // cleared image list.
                if (testSeriesQuestionFragment.uploadImagesAdapter != null) {
                    testSeriesQuestionFragment.uploadImagesAdapter.notifyDataSetChanged();
                }
                testSeriesQuestionFragment.activityCallback.onFinish();
                break;
            case 2:
                f = (ReelsFragment) host;
                toggle = (ToggleButton) target;
                // A ToggleButton flips its checked state before calling click listeners, so
                // isChecked here is the new state: unchecked means the like was just removed.
                if (!toggle.isChecked()) {
                    // Button unchecked: remove the like
                    f.reelsDto.setLiked(false);
                    f.reelsDto.getActualLikes();
                    ((ReelsActivity) f.reelsListener).updateLikeState(f.position, false);

                } else {
                    // Button checked: add the like
                    f.reelsDto.setLiked(true);
                    f.reelsDto.getActualLikes();
                    ((ReelsActivity) f.reelsListener).updateLikeState(f.position, true);
                }
                // Refreshed after either branch, so the count shown follows reelsDto.
                f.likesText.setText(f.reelsDto.getLikes());
                Log.d("likenbutton checked", String.valueOf(toggle.isChecked()));
                Log.d("likenbutton active", String.valueOf(toggle.isActivated()));
                break;
            case 3:
                SubscriptionPlanDialogFragment spdf = (SubscriptionPlanDialogFragment) host;
                // Acts as the gate for payment: only when it is true does the dialog close and
                // payment start. Otherwise a completion toast is shown and the dialog stays open.
                if (spdf.dismissOnTouchOutside) {
                    // Dismiss the dialog and start the payment for the selected plan
                    spdf.dismiss();
                    BuySubscriptionActivity activity = spdf.subscriptionActivity;
                    if (activity != null) {
                        SubscriptionPlans plan = (SubscriptionPlans) target;
                        Log.d("planpoup", "setDialogData: " + plan.getFinalPrice() + "_");
                        // The plan's final price must be an integer string, such as "499", which
                        // becomes the amount passed to showPaymentDialog.
                        int amount = Integer.parseInt(plan.getFinalPrice());
                        try {
                            Log.d("planpoup", "onProcessClick: " + amount);
                            activity.showPaymentDialog(amount, true);
                        } catch (Exception e) {
                            activity.progressDialog.dismiss();
                            Toast.makeText(activity, "An error occurred from our end, please try again later", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText((spdf).getActivity(), spdf.getString(R.string.test_series_subscription_completion), Toast.LENGTH_LONG).show();
                }
                break;
            case 4:
                TestSeriesFragment testSeriesFragment = (TestSeriesFragment) host;
                // Closed only when it exists and is showing, so a repeated click does not dismiss
                // twice.
                if (testSeriesFragment.popupDialog != null && testSeriesFragment.popupDialog.isShowing()) {
                    testSeriesFragment.popupDialog.dismiss();
                }

                Intent intent = null;
                SubscriptionCheckDto subscriptionCheckDto = (SubscriptionCheckDto) target;
                // The class named by the DTO is loaded by reflection. A null DTO, a null or empty
                // name, or a class that cannot be found all fall back to
                // CampaignSubscriptionActivity below.
                String className = subscriptionCheckDto != null ? subscriptionCheckDto.getClassName() : null;

                if (subscriptionCheckDto != null && className != null && !className.isEmpty()) {
                    try {
                        Class<?> clazz = Class.forName(subscriptionCheckDto.getClassName());
                        intent = new Intent(testSeriesFragment.requireActivity(), clazz);
                    } catch (ClassNotFoundException e) {
                        Log.e("SubscriptionClick", "Class not found: " + subscriptionCheckDto.getClassName(), e);
                    }
                }
                if (intent == null) {
                    intent = new Intent(testSeriesFragment.requireActivity(), CampaignSubscriptionActivity.class);
                }

                // Put activityParams into intent
                if (testSeriesFragment.activityParams != null) {
                    // The lambda needs an effectively final reference, and intent is reassigned
                    // above.
                    final Intent paramsIntent = intent;
                    testSeriesFragment.activityParams.forEach((key, value) -> {
                        if (key != null && value != null) {
                            // Each pair becomes a String extra through String.valueOf, so an
                            // Integer 5 is passed as "5". Pairs with a null key or value are
                            // skipped.
                            paramsIntent.putExtra(String.valueOf(key), String.valueOf(value));
                        }
                    });
                }

                // If navigate_to is home_screen, save the navigate_to_home_screen flag
                if (testSeriesFragment.activityParams != null && testSeriesFragment.activityParams.containsKey("navigate_to") &&
                        "home_screen".equalsIgnoreCase(String.valueOf(testSeriesFragment.activityParams.get("navigate_to")))) {
                    // The comparison ignores case, so "HOME_SCREEN" also sets the flag. It is
                    // saved before the activity starts.
                    MyApplication.saveData(Boolean.TRUE, "navigate_to_home_screen");
                }

                testSeriesFragment.startActivity(intent);
                break;
            case 5:
                TodayClassFragment todayClassFragment = (TodayClassFragment) host;
                ActivityNavigationConfig navConfig = (ActivityNavigationConfig) target;
                // Navigation is left entirely to AppUtils.navigateWithParams, using the config's
                // type, class name and params.
                AppUtils.navigateWithParams(
                        todayClassFragment.requireContext(),
                        navConfig.getNavigationType(),
                        navConfig.getClassName(),
                        navConfig.getParams()
                );
                // The analytics event is logged after navigation, with the fixed source value r1.
                HashMap<String, String> eventParams = new HashMap<>();
                    eventParams.put("source", "r1");
                MyApplication.logFirebaseEventWithParams("todays_classes_see_all_section_clicked", eventParams);
                break;
            default: // Open the class from the subscription check, or the subscription screen
                // Same flow as action 4, but driven by CampaignFragment's dialog and
                // activityParams. Keep the two branches in step when changing either.
                CampaignFragment notesListFragment = (CampaignFragment) host;

                // Dismiss dialog if open
                if (notesListFragment.dialog != null && notesListFragment.dialog.isShowing()) {
                    notesListFragment.dialog.dismiss();
                }

                Intent mIntent = null;
                // May be null; the class-name check below then falls back to the subscription
                // screen.
                SubscriptionCheckDto checkDto = (SubscriptionCheckDto) target;
                String className1 = checkDto != null ? checkDto.getClassName() : null;

                if (checkDto != null && className1 != null && !className1.isEmpty()) {
                    try {
                        Class<?> clazz = Class.forName(checkDto.getClassName());
                        mIntent = new Intent(notesListFragment.requireActivity(), clazz);
                    } catch (ClassNotFoundException e) {
                        Log.e("SubscriptionClick", "Class not found: " + checkDto.getClassName(), e);
                    }
                }
                if (mIntent == null) {
                    mIntent = new Intent(notesListFragment.requireActivity(), CampaignSubscriptionActivity.class);
                }

                // Put activityParams into intent
                if (notesListFragment.activityParams != null) {
                    // Effectively final copy for the lambda, as in action 4.
                    final Intent notesParamsIntent = mIntent;
                    notesListFragment.activityParams.forEach((key, value) -> {
                        if (key != null && value != null) {
                            notesParamsIntent.putExtra(String.valueOf(key), String.valueOf(value));
                        }
                    });
                }

                // If navigate_to is home_screen, save the navigate_to_home_screen flag
                if (notesListFragment.activityParams != null && notesListFragment.activityParams.containsKey("navigate_to") &&
                        "home_screen".equalsIgnoreCase(String.valueOf(notesListFragment.activityParams.get("navigate_to")))) {
                    MyApplication.saveData(Boolean.TRUE, "navigate_to_home_screen");
                }

                // Started from the fragment, so requireActivity above must have succeeded, which
                // means the fragment is attached.
                notesListFragment.startActivity(mIntent);
                break;

        }
    }
}
