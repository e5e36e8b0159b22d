/*
 * Routes clicks from list rows, dialogs and a question screen through one View.OnClickListener,
 * with the behaviour picked by an integer case id fixed at construction. The constructor stores an
 * owner, an item and an extra whose types depend on the case, and onClick casts them to match, so
 * every caller must pair an id with the right argument types or the click fails with
 * ClassCastException. The cases cover intro popups, onboarding course, language and class choices,
 * syllabus and feedback toggles, recorded-video launch, test-series answer submission and
 * subscription popup navigation. The state they change lives in the owners and in values saved
 * through MyApplication.
 */
package app.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import app.feedback.FeedbackOptionViewHolder;
import app.ui.adapter.LectureListAdapter;
import app.ui.adapter.LectureViewHolder;
import app.lecturefeedback.FeedbackOptionViewHolderAlt;
import app.query.DelayedSelectTask;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ExoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.OnboardingActivityNew;
import dorvalio.technologies.doubtbuzzter2.activity.ResponseDispatcher2;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.ClassFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.MediumFragment;
import dorvalio.technologies.doubtbuzzter2.model.ChapterNameModel;
import dorvalio.technologies.doubtbuzzter2.model.CourseSelectionModel;
import dorvalio.technologies.doubtbuzzter2.model.MatchTheseLeftOption;
import dorvalio.technologies.doubtbuzzter2.model.MatchTheseRightOption;
import dorvalio.technologies.doubtbuzzter2.model.NameIdModel;
import dorvalio.technologies.doubtbuzzter2.model.OptionDto;
import dorvalio.technologies.doubtbuzzter2.model.QuestionType;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;
import dorvalio.technologies.doubtbuzzter2.model.TodayClassDto;
import dorvalio.technologies.doubtbuzzter2.model.UserSyllabusOrder;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.FeedbackOption;

import com.android.volley.Request;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

/**
 * A single listener class serves many unrelated click targets, so nothing here is checked at
 * construction; a mismatched caseId and argument set only shows up when the view is clicked.
 */
public final class ClickDispatcher implements android.view.View.OnClickListener {

    /**
     * Selects the branch in onClick; ids 0 to 9 and 11 have their own cases, and any other value,
     * including 10, runs the default branch.
     */
    public final int caseId;
    /**
     * These three slots have no fixed meaning: each case casts them to its own types, for example
     * case 5 reads owner as the question fragment, item as the clicked View and extra as the
     * option RecyclerView.
     */
    public final Object owner;
    public final Object item;
    public final Object extra;

    /**
     * Only stores the arguments; nothing is validated or cast until a click arrives.
     */
    public ClickDispatcher(Object owner, Object item, Object extra, int caseId) {
        this.caseId = caseId;
        this.owner = owner;
        this.item = item;
        this.extra = extra;
    }


    /**
     * All branches run on the UI thread inside the click callback, so the dialogs, animations and
     * adapter refreshes they start act immediately; only case 1 defers work, by posting it to the
     * clicked view.
     */
    @Override
    public final void onClick(View v) {

        switch (caseId) {
            // Chapter row: owner is a ChapterListAdapter, item the chapter and extra the row
            // holder.
            case 0:
                ChapterListAdapter host = (ChapterListAdapter) owner;
                // getClass() is called only for its effect: it throws NullPointerException when
                // owner is null, so a null adapter fails here before any cast value is used.
                host.getClass();
                ChapterNameModel m = (ChapterNameModel) item;
                // Locked chapters ignore the click entirely, so no image dialog opens for them.
                if (!m.isLocked()) {
                    ListItemViewHolder2 bnd = (ListItemViewHolder2) extra;
                    // The layout is disabled while the dialog is built and shown, then re-enabled
                    // in the same call, so the disabled state lasts only for the duration of this
                    // branch.
                    bnd.secondaryLayout.setEnabled(false);
                    new dorvalio.technologies.doubtbuzzter2.common.FullScreenImageDialog(1, host.context, m.getTeacherIntroImage()).show();
                    bnd.secondaryLayout.setEnabled(true);
                }
                break;
            // Course card: owner is a HomeCardAdapter, item the course model and extra the card
            // holder.
            case 1:
                HomeCardAdapter adapter1 = (HomeCardAdapter) owner;
                adapter1.getClass();
                CourseSelectionModel courseSelectionModel = (CourseSelectionModel) item;
                Log.d("CourseSelectionAdapter", "Clicked exam id: " + courseSelectionModel.getCourseId());
                CourseCardViewHolder courseCardViewHolder = (CourseCardViewHolder) extra;
                courseCardViewHolder.getBindingAdapterPosition();
                Context context1 = adapter1.context;

                // The card is tinted purple_400 and its title turned white straight away as visual
                // feedback for the tap.
                int lightColor = ContextCompat.getColor(context1, R.color.purple_400);
                courseCardViewHolder.card.setCardBackgroundColor(lightColor);

                int textColorOnPrimary = ContextCompat.getColor(context1, R.color.white);
                courseCardViewHolder.title.setTextColor(textColorOnPrimary);

                // The selection itself runs in a DelayedSelectTask posted to the clicked view 200
                // ms later, after the new colours have had a chance to be drawn.
                v.postDelayed(new DelayedSelectTask(adapter1, courseCardViewHolder, courseSelectionModel, 15), 200L);
                break;
            // Language (medium) row: owner is a MultiTypeAdapter3, item the row holder and extra
            // the NameIdModel of the chosen language.
            case 2:
                MultiTypeAdapter3 adapter2 = (MultiTypeAdapter3) owner;
                adapter2.getClass();
                ItemViewHolder itemViewHolder = (ItemViewHolder) item;
                View view3 = itemViewHolder.itemView;
                // Builds a press effect: both axes shrink to 0.9 over 100 ms, then grow back to
                // 1.0 over 100 ms, 200 ms in total; the rest of the branch does not wait for it.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view3, View.SCALE_X, 0.9f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view3, View.SCALE_Y, 0.9f);
                ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(view3, View.SCALE_X, 1.0f);
                ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(view3, View.SCALE_Y, 1.0f);
                scaleX.setDuration(100L);
                scaleY.setDuration(100L);
                scaleX2.setDuration(100L);
                scaleY2.setDuration(100L);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleX, scaleY);
                AnimatorSet animatorSet2 = new AnimatorSet();
                animatorSet2.playTogether(scaleX2, scaleY2);
                AnimatorSet animatorSet3 = new AnimatorSet();
                // playSequentially makes the grow-back set start only after the shrink set ends.
                animatorSet3.playSequentially(animatorSet, animatorSet2);
                animatorSet3.start();
                MediumFragment mediumFragment = (MediumFragment) adapter2.context;
                // The adapter's context is cast to MediumFragment; when it is null only the
                // animation runs and nothing is selected or saved.
                if (mediumFragment != null) {
                    // Keeps exactly one item selected by matching list index to adapter position;
                    // if the position is RecyclerView.NO_POSITION (-1), every item ends up
                    // unselected.
                    int position = itemViewHolder.getAdapterPosition();
                    for (int i = 0; i < mediumFragment.items.size(); i++) {
                        mediumFragment.items.get(i).setSelected(i == position);
                    }
                    // A full refresh is needed because the previously selected row, wherever it
                    // is, must redraw as unselected.
                    mediumFragment.adapter.notifyDataSetChanged();
                    // The chosen id is kept in the fragment and also saved under "My_Lang", so it
                    // persists beyond this fragment.
                    mediumFragment.selectedLang = ((NameIdModel) extra).getId();
                    MyApplication.saveData(mediumFragment.selectedLang, "My_Lang");
                    // Only the id "hi" maps to (true, false); every other id, including an empty
                    // one, is reported as (false, true).
                    if ("hi".equals(mediumFragment.selectedLang)) {
                        ((OnboardingActivityNew) mediumFragment.listener).onMediumSelected(true, false);
                    } else {
                        ((OnboardingActivityNew) mediumFragment.listener).onMediumSelected(false, true);
                    }
                    // A GET to /secure/home/language is queued with a tag so it can be identified
                    // in the queue; any Throwable while building or queuing it is swallowed, so
                    // the selection above stands even if the request is never sent.
                    try {
                        JsonObjectRequest languageRequest = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/home/language", null), null, new ResponseDispatcher2(15), new dorvalio.technologies.doubtbuzzter2.fragments.HomeErrorListener(mediumFragment.getContext(), 8));
                        languageRequest.setTag("ONBOARDING_LANGUAGE_SELECTION");
                        BridgeHost.getInstance(mediumFragment.getContext()).addToRequestQueue(languageRequest);
                    } catch (Throwable ignored) {
                    }
                }
                break;
            // Syllabus row: item is the UserSyllabusOrder and extra its holder.
            case 3:
                MultiTypeAdapter3 adapter3 = (MultiTypeAdapter3) owner;
                adapter3.getClass();
                UserSyllabusOrder userSyllabusOrder = (UserSyllabusOrder) item;
                // Flips the model first and then sets the checkbox from the new value, so the box
                // always mirrors the model after a click.
                userSyllabusOrder.setSelected(!userSyllabusOrder.isSelected());
                if (userSyllabusOrder.isSelected()) {
                    SyllabusViewHolder syllabusViewHolder = (SyllabusViewHolder) extra;
                    syllabusViewHolder.selectBox.setChecked(true);
                } else {
                    SyllabusViewHolder syllabusViewHolder2 = (SyllabusViewHolder) extra;
                    syllabusViewHolder2.selectBox.setChecked(false);
                }
                break;
            // Today's-class card: owner is a MultiTypeAdapter, item the class DTO and extra the
            // video URI string.
            case 4:
                TodayClassDto todayClassDto = (TodayClassDto) item;
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) owner;
                multiTypeAdapter.getClass();
                Log.d("E", "onBindViewHolder: " + todayClassDto.getThumbnailUrl());
                String videoUri = (String) extra;
                // A null or empty URI makes the click do nothing beyond the debug log above.
                if (StringUtils.isNotEmpty(videoUri)) {
                    Context context2 = (Context) multiTypeAdapter.context;
                    Intent intent = new Intent(context2, (Class<?>) ExoPlayerActivity.class);
                    intent.putExtra("video_uri", videoUri);
                    ((TodayClassCallback) multiTypeAdapter.host).onRetry();
                    MyApplication.logFirebaseEvent("clicked_todays_task_recorder_card");
                    context2.startActivity(intent);
                }
                break;
            // Answer submission on a test-series question: owner is the QuestionFragment, item the
            // clicked View and extra the option RecyclerView.
            case 5:
                dorvalio.technologies.doubtbuzzter2.QuestionFragment questionFragment = (dorvalio.technologies.doubtbuzzter2.QuestionFragment) owner;
                // In "RESPONSE" mode the click only reports the question number to the listener
                // and no answer or time is recorded.
                if (questionFragment.mode.equals("RESPONSE")) {
                    questionFragment.listener.setSelectedOption(questionFragment.questionNumber);
                } else {
                    // Time spent is accumulated across visits: with a stored 5000 ms, start 1000
                    // and end 4000, the new value is 5000 + 4000 - 1000 = 8000.
                    questionFragment.endTimeMillis = System.currentTimeMillis();
                    // A null time means this is the first submission, so only the current interval
                    // end - start is stored.
                    if (questionFragment.question.getTimeTaken() == null) {
                        questionFragment.question.setTimeTaken(questionFragment.endTimeMillis - questionFragment.startTimeMillis);
                    } else {
                        TestSeriesQuestionDto timedQuestion = questionFragment.question;
                        timedQuestion.setTimeTaken((timedQuestion.getTimeTaken() + questionFragment.endTimeMillis) - questionFragment.startTimeMillis);
                    }
                    ((InputMethodManager) questionFragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(((View) item).getApplicationWindowToken(), 0);
                    // Match-the-column questions rebuild the pair list and mark correct matches
                    // before the answer type checks below.
                    if (questionFragment.question.getQuestionTypeEnum() == QuestionType.MATCH_THE_COLUMN) {
                        questionFragment.matchSelectionList.clear();
                        // Loops over leftOptions, so rightOptions and matchSelections must hold at
                        // least as many entries or get(i) throws IndexOutOfBoundsException.
                        for (int i = 0; i < questionFragment.leftOptions.size(); i++) {
                            // Pairs are formed by index as "left-right" option numbers, e.g. left
                            // option 1 and right option 3 give "1-3".
                            questionFragment.matchPairs = questionFragment.leftOptions.get(i).getOption_number() + "-" + questionFragment.rightOptions.get(i).getOption_number();
                            // When the selection stored at the same index equals that pair, both
                            // sides are flagged as correctly matched.
                            if (questionFragment.matchSelections.get(i).equals(questionFragment.matchPairs)) {
                                questionFragment.rightOptions.get(i).setCorrectlyMatched(true);
                                questionFragment.leftOptions.get(i).setCorrectlyMatched(true);
                            }
                            questionFragment.matchSelectionList.add(questionFragment.matchPairs);
                            // Each pair is prepended, so for pairs "1-3" then "2-4" the summary
                            // grows to "2-41-3" plus whatever it held before.
                            questionFragment.matchSummary = questionFragment.matchPairs + questionFragment.matchSummary;
                        }
                        questionFragment.rightMatchAdapter.notifyDataSetChanged();
                        questionFragment.leftMatchAdapter.notifyDataSetChanged();
                    }
                    // Text-answer types need non-empty input; when a non-empty optional tag is set
                    // and the question has no answer yet, submission also spends one attempt from
                    // optionMap for that tag.
                    RecyclerView optionList = (RecyclerView) extra;
                    if (questionFragment.question.getQuestionTypeEnum() == QuestionType.SUBJECTIVE || questionFragment.question.getQuestionType().equals(QuestionType.ONE_WORD_ANSWER.name()) || questionFragment.question.getQuestionType().equals(QuestionType.FILL_IN_THE_BLANKS.name())) {
                        // An empty answer only shows a prompt and leaves the question unanswered.
                        if (StringUtils.isEmpty(questionFragment.subjectiveEditText.getText())) {
                            AppUtils.showInfoSnackbar(questionFragment.layoutMain, questionFragment.getString(R.string.prompt_empty_answer));
                        } else if (!StringUtils.isEmpty(questionFragment.question.getOptionalTag()) && questionFragment.question.getUserAnswer() == null) {
                            // The counter is keyed by tag, so questions sharing a tag share one
                            // budget: a stored 2 becomes 1, then 0, and the next first answer
                            // under that tag is refused.
                            Integer attemptsLeft = questionFragment.optionMap.get(questionFragment.question.getOptionalTag());
                            // A tag missing from the map starts at -1 and is stored as -2, then
                            // lower, so it never reaches 0 and never blocks.
                            if (attemptsLeft == null) {
                                attemptsLeft = -1;
                            }
                            // Only exactly 0 blocks; the answer is not saved and the question
                            // stays unanswered.
                            if (attemptsLeft == 0) {
                                AppUtils.showErrorSnackbar(optionList, questionFragment.getString(R.string.maximum_attempt_error));
                            } else {
                                questionFragment.optionMap.put(questionFragment.question.getOptionalTag(), Integer.valueOf(attemptsLeft - 1));
                                questionFragment.question.setUserAnswer(questionFragment.subjectiveEditText.getText().toString());
                                questionFragment.markAnswered(true);
                            }
                        } else {
                            // No tag, or an answer already saved: the text is stored and marked
                            // answered without touching optionMap.
                            questionFragment.question.setUserAnswer(questionFragment.subjectiveEditText.getText().toString());
                            questionFragment.markAnswered(true);
                            questionFragment.subjectiveEditText.setBackground(questionFragment.getResources().getDrawable(R.drawable.bg_answer_incorry));
                        }
                    } else if (questionFragment.question.getQuestionTypeEnum() == QuestionType.NUMERICAL) {
                        // Numerical answers follow the same empty-input and per-tag attempt rules
                        // as the text answers above, reading from numericalEditText.
                        if (StringUtils.isEmpty(questionFragment.numericalEditText.getText())) {
                            AppUtils.showInfoSnackbar(questionFragment.layoutMain, questionFragment.getString(R.string.prompt_empty_answer));
                        } else if (!StringUtils.isEmpty(questionFragment.question.getOptionalTag()) && questionFragment.question.getUserAnswer() == null) {
                            Integer attemptsLeft = questionFragment.optionMap.get(questionFragment.question.getOptionalTag());
                            if (attemptsLeft == null) {
                                attemptsLeft = -1;
                            }
                            if (attemptsLeft == 0) {
                                AppUtils.showInfoSnackbar(questionFragment.layoutMain, questionFragment.getString(R.string.maximum_attempt_error));
                            } else {
                                // Unlike the text branch, the numeric field's background changes
                                // only when an attempt is counted.
                                questionFragment.numericalEditText.setBackground(questionFragment.getResources().getDrawable(R.drawable.bg_answer_incorry));
                                questionFragment.optionMap.put(questionFragment.question.getOptionalTag(), Integer.valueOf(attemptsLeft - 1));
                                questionFragment.question.setUserAnswer(questionFragment.numericalEditText.getText().toString());
                                questionFragment.markAnswered(true);
                            }
                        } else {
                            questionFragment.question.setUserAnswer(questionFragment.numericalEditText.getText().toString());
                            questionFragment.markAnswered(true);
                        }
                    } else if (questionFragment.question.getQuestionTypeEnum() == QuestionType.SINGLE_CHOICE_IMAGE || questionFragment.question.getQuestionTypeEnum() == QuestionType.MULTI_CHOICE_IMAGE) {
                        // at least one option must be selected before submitting
                        Iterator<OptionDto> optionIterator = questionFragment.optionList.iterator();
                        // Stops at the first selected option; an empty option list leaves
                        // anySelected false.
                        boolean anySelected = false;
                        while (optionIterator.hasNext()) {
                            if (optionIterator.next().isSelected()) {
                                anySelected = true;
                                break;
                            }
                        }
                        if (!anySelected) {
                            AppUtils.showInfoSnackbar(questionFragment.scrollView, questionFragment.getString(R.string.must_choose_option));
                        } else if (!StringUtils.isEmpty(questionFragment.question.getOptionalTag()) && questionFragment.question.getUserAnswer() == null) {
                            // Same attempt counting as above; the answer text comes from
                            // getSelectedOptionText for the current list and question type.
                            Integer attemptsLeft = questionFragment.optionMap.get(questionFragment.question.getOptionalTag());
                            if (attemptsLeft == null) {
                                attemptsLeft = -1;
                            }
                            if (attemptsLeft == 0) {
                                AppUtils.showInfoSnackbar(optionList, questionFragment.getString(R.string.maximum_attempt_error));
                            } else {
                                questionFragment.optionMap.put(questionFragment.question.getOptionalTag(), Integer.valueOf(attemptsLeft - 1));
                                TestSeriesQuestionDto answeredQuestion = questionFragment.question;
                                answeredQuestion.setUserAnswer(questionFragment.getSelectedOptionText(questionFragment.optionList, answeredQuestion.getQuestionTypeEnum()));
                                questionFragment.markAnswered(true);
                            }
                        } else {
                            TestSeriesQuestionDto answeredQuestion = questionFragment.question;
                            answeredQuestion.setUserAnswer(questionFragment.getSelectedOptionText(questionFragment.optionList, answeredQuestion.getQuestionTypeEnum()));
                            questionFragment.markAnswered(true);
                        }
                    } else if (questionFragment.question.getQuestionTypeEnum() == QuestionType.SINGLE_CHOICE || questionFragment.question.getQuestionTypeEnum() == QuestionType.MULTI_CHOICE) {
                        // at least one option must be selected before submitting
                        Iterator<OptionDto> optionIterator = questionFragment.optionList.iterator();
                        // Plain single and multi choice use the same selection check and attempt
                        // rules as the image variants above.
                        boolean anySelected = false;
                        while (optionIterator.hasNext()) {
                            if (optionIterator.next().isSelected()) {
                                anySelected = true;
                                break;
                            }
                        }
                        if (!anySelected) {
                            AppUtils.showInfoSnackbar(questionFragment.scrollView, questionFragment.getString(R.string.must_choose_option));
                        } else if (!StringUtils.isEmpty(questionFragment.question.getOptionalTag()) && questionFragment.question.getUserAnswer() == null) {
                            Integer attemptsLeft = questionFragment.optionMap.get(questionFragment.question.getOptionalTag());
                            if (attemptsLeft == null) {
                                attemptsLeft = -1;
                            }
                            if (attemptsLeft == 0) {
                                AppUtils.showInfoSnackbar(optionList, questionFragment.getString(R.string.maximum_attempt_error));
                            } else {
                                questionFragment.optionMap.put(questionFragment.question.getOptionalTag(), Integer.valueOf(attemptsLeft - 1));
                                TestSeriesQuestionDto answeredQuestion = questionFragment.question;
                                answeredQuestion.setUserAnswer(questionFragment.getSelectedOptionText(questionFragment.optionList, answeredQuestion.getQuestionTypeEnum()));
                                questionFragment.markAnswered(true);
                            }
                        } else {
                            TestSeriesQuestionDto answeredQuestion = questionFragment.question;
                            answeredQuestion.setUserAnswer(questionFragment.getSelectedOptionText(questionFragment.optionList, answeredQuestion.getQuestionTypeEnum()));
                            questionFragment.markAnswered(true);
                        }
                    }
                }
                break;
            // Subscription lock popup "join now": owner is the lock DTO, item the activity and
            // extra the dialog.
            case 6: {
                SubscriptionLockPopupDto lock = (SubscriptionLockPopupDto) owner;
                final CampaignSubscriptionActivity activity = (CampaignSubscriptionActivity) item;
                final Dialog dialog = (Dialog) extra;
                // Analytics runs in its own try so a logging failure cannot stop navigation; null
                // title or subtitle is sent as an empty string.
                try {
                    HashMap analyticsParams = new HashMap();
                    analyticsParams.put("title", (lock.getTitle() != null) ? lock.getTitle() : "");
                    analyticsParams.put("subTitle", lock.getSubTitle() != null ? lock.getSubTitle() : "");
                    MyApplication.logFirebaseEventWithParams("subscription_lock_popup_join_now_click", analyticsParams);
                } catch (Exception e) {
                    // ignore analytics failure
                }
                // With no class name nothing opens and the dialog is only dismissed.
                try {
                    if (org.apache.commons.lang3.StringUtils.isNotEmpty(lock.getClassName())) {
                        MyApplication.openActivityByName(lock.getClassName(), lock.getActivityParams(), activity);
                    }
                    // dismiss sits after the navigation call in the same try, so if opening the
                    // activity throws, the dialog stays open.
                    dialog.dismiss();
                } catch (Exception e) {
                    // ignore navigation failure
                }
                break;
            }
            // Second lock-popup action: here item is a plain Context and there is no try, so
            // failures propagate to the caller.
            case 7: {
                final SubscriptionLockPopupDto lock = (SubscriptionLockPopupDto) owner;
                final Dialog dialog = (Dialog) extra;
                final android.content.Context ctx = (android.content.Context) item;
                // Without a class name the click falls back to CampaignSubscriptionActivity, so
                // this path always navigates somewhere before dismissing.
                if (StringUtils.isNotEmpty(lock.getClassName())) {
                    MyApplication.openActivityByName(lock.getClassName(), lock.getActivityParams(), ctx);
                } else {
                    ctx.startActivity(new Intent(ctx, CampaignSubscriptionActivity.class));
                }
                dialog.dismiss();
                break;
            }
            // Class choice during onboarding: owner is the ClassFragment, item the dialog and
            // extra the chosen class.
            case 8: {
                final ClassFragment fragment = (ClassFragment) owner;
                NameIdModel selectedClass = (NameIdModel) extra;
                Dialog dlg = (Dialog) item;
                // The dialog closes before the listener is told, so it is already gone when
                // onClassSelected runs.
                dlg.dismiss();
                final OnboardingActivityNew listener = (OnboardingActivityNew) fragment.listener;
                // onClassSelected runs before the activity's class list is refreshed below, so it
                // sees the list's previous contents.
                listener.onClassSelected(selectedClass, true);
                final ArrayList items = fragment.items;
                final OnboardingActivityNew onb = (OnboardingActivityNew) fragment.listener;
                // listener and onb are the same object; its classes list is emptied and refilled
                // from the fragment's items so both hold the same entries.
                final ArrayList classList = onb.classes;
                classList.clear();
                classList.addAll(items);
                // The onboarding state receives the fragment's own list object rather than the
                // activity's copy.
                onb.onboardingState.setClassList(items);
                break;
            }
            // Lecture row intro popup: owner is a LectureListAdapter, item the chapter and extra
            // the row holder; locked chapters are ignored.
            case 9:
                LectureListAdapter lectureListAdapter = (LectureListAdapter) owner;
                lectureListAdapter.getClass();
                ChapterNameModel m2 = (ChapterNameModel) item;
                if (!m2.isLocked()) {
                    LectureViewHolder lectureHolder = (LectureViewHolder) extra;
                    // The action area is disabled while the popup is built and re-enabled
                    // afterwards even when building fails, since the catch below does not return.
                    lectureHolder.actionContainer.setEnabled(false);
                    String teacherIntroImage = m2.getTeacherIntroImage();
                    Fragment introFragment = lectureListAdapter.chapterProvider;
                    introFragment.getClass();
                    try {
                        // The dialog is built from the adapter's chapterProvider fragment, so
                        // requireContext throws if that fragment is not attached; the catch below
                        // prints it.
                        android.app.Dialog popupDialog = new android.app.Dialog(introFragment.requireContext());
                        popupDialog.setContentView(R.layout.dialog_video_popup);
                        popupDialog.getWindow().setBackgroundDrawable(introFragment.requireContext().getDrawable(R.drawable.dialog_bg));
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted
                        // to content.
                        popupDialog.getWindow().setLayout(-1, -2);
                        // Back and outside taps cannot close the popup; only the cvDismiss card's
                        // listener does.
                        popupDialog.setCancelable(false);
                        CardView cardView = (CardView) popupDialog.findViewById(R.id.cvDismiss);
                        ImageView imageView = (ImageView) popupDialog.findViewById(R.id.iv);
                        // A non-empty image URL is loaded; otherwise the default mentor GIF is
                        // shown.
                        if (StringUtils.isNotEmpty(teacherIntroImage)) {
                            // Only exceptions thrown during this call fall back to the GIF; Glide
                            // reports load failures that happen later asynchronously, so those do
                            // not reach this catch.
                            try {
                                com.bumptech.glide.Glide.with(introFragment).load(teacherIntroImage).into(imageView);
                            } catch (Exception e) {
                                com.bumptech.glide.Glide.with(introFragment).asGif().load(R.raw.mentor_vedio_default).into(imageView);
                            }
                        } else {
                            com.bumptech.glide.Glide.with(introFragment).asGif().load(R.raw.mentor_vedio_default).into(imageView);
                        }
                        // next popup allowed after 12 hours
                        MyApplication.saveData(System.currentTimeMillis() + 43200000L, "PopupStoreTime");
                        // The store time is saved before show, so it is updated even if showing
                        // the dialog fails afterwards.
                        cardView.setOnClickListener(new dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.DialogDismissClickListener(popupDialog, 2));
                        popupDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs whether or not the popup appeared.
                    lectureHolder.actionContainer.setEnabled(true);
                }
                break;
            // Feedback option card: owner is a MultiTypeAdapter3, item the FeedbackOption and
            // extra its FeedbackOptionViewHolder.
            case 11:
                MultiTypeAdapter3 adapter11 = (MultiTypeAdapter3) owner;
                FeedbackOption feedbackOption = (FeedbackOption) item;
                adapter11.getClass();
                // The model is toggled first and the card is styled from the new value, so the
                // styling tracks selection state.
                feedbackOption.setSelected(!feedbackOption.isSelected());
                // Selected cards get a purple_50 fill, no stroke, purple_400 text and flat
                // elevation; unselected cards return to white with a 1-px off_white stroke,
                // grey_100 text and elevation 2.
                if (feedbackOption.isSelected()) {
                    FeedbackOptionViewHolder feedbackOptionViewHolder = (FeedbackOptionViewHolder) extra;
                    feedbackOptionViewHolder.card.setCardBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.purple_50));
                    MaterialCardView materialCardView = feedbackOptionViewHolder.card;
                    materialCardView.setStrokeWidth(0);
                    int color = ContextCompat.getColor(v.getContext(), R.color.purple_400);
                    feedbackOptionViewHolder.titleView.setTextColor(color);
                    materialCardView.setCardElevation(0.0f);
                } else {
                    FeedbackOptionViewHolder feedbackOptionViewHolder2 = (FeedbackOptionViewHolder) extra;
                    feedbackOptionViewHolder2.card.setCardBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.white));
                    MaterialCardView materialCardView2 = feedbackOptionViewHolder2.card;
                    materialCardView2.setStrokeWidth(1);
                    materialCardView2.setStrokeColor(ContextCompat.getColor(v.getContext(), R.color.off_white));

                    int color2 = ContextCompat.getColor(v.getContext(), R.color.grey_100);
                    feedbackOptionViewHolder2.titleView.setTextColor(color2);
                    materialCardView2.setCardElevation(2.0f);
                }
                break;
            // Handles every caseId not listed above, including 10, and expects a MultiTypeAdapter5
            // owner with a FeedbackOptionViewHolderAlt extra.
            default:
                MultiTypeAdapter5 adapter12 = (MultiTypeAdapter5) owner;
                FeedbackOption feedbackOption2 = (FeedbackOption) item;
                adapter12.getClass();
                // Same toggle and styling as case 11, applied to the alternate holder type.
                feedbackOption2.setSelected(!feedbackOption2.isSelected());
                if (feedbackOption2.isSelected()) {
                    FeedbackOptionViewHolderAlt feedbackOptionViewHolderAlt = (FeedbackOptionViewHolderAlt) extra;
                    feedbackOptionViewHolderAlt.card.setCardBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.purple_50));
                    MaterialCardView materialCardView3 = feedbackOptionViewHolderAlt.card;
                    materialCardView3.setStrokeWidth(0);
                    int color3 = ContextCompat.getColor(v.getContext(), R.color.purple_400);
                    feedbackOptionViewHolderAlt.titleView.setTextColor(color3);
                    materialCardView3.setCardElevation(0.0f);
                    break;
                } else {
                    FeedbackOptionViewHolderAlt feedbackOptionViewHolderAlt2 = (FeedbackOptionViewHolderAlt) extra;
                    feedbackOptionViewHolderAlt2.card.setCardBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.white));
                    MaterialCardView materialCardView4 = feedbackOptionViewHolderAlt2.card;
                    materialCardView4.setStrokeWidth(1);
                    materialCardView4.setStrokeColor(ContextCompat.getColor(v.getContext(), R.color.off_white));

                    int color2 = ContextCompat.getColor(v.getContext(), R.color.grey_100);
                    feedbackOptionViewHolderAlt2.titleView.setTextColor(color2);
                    materialCardView4.setCardElevation(2.0f);
                    break;
                }
        }
    }
}
