/*
 * Handles clicks for the board question screen with one listener class whose behaviour is picked
 * by an integer action code fixed at construction. onClick switches on that code and reads or
 * changes fields of the owning BoardQuestionActivity: its dialogs, layout visibility, the image
 * picker, the video player, navigation through questionList by currentPosition, and answer
 * submission. Some branches build an explanation dialog and wire its buttons with new instances of
 * this same class carrying other codes: case 15 attaches 16 and 17, and case 23 attaches 11, 12
 * and 13. Case 20 submits an answer along one of three paths chosen by the content type. Any code
 * without its own case advances to the next question or finishes the screen.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter;

import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import util.CollectionUtils;
import util.ViewInflater;

import dorvalio.technologies.doubtbuzzter2.ApiResponseListener;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.MatchTheseRightOption;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.OptionModel;
import dorvalio.technologies.doubtbuzzter2.model.ShortLongAnswerSubmitResponse;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance performs exactly one action, set by the pair passed to the constructor; both
 * fields are final, so a view that needs another action gets a new listener.
 */
public final class BoardQuestionClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick; any value outside 0 to 23 reaches the default branch,
     * which moves to the next question.
     */
    public final int action;
    /**
     * All state read or changed by onClick lives on this activity; the listener keeps none of its
     * own.
     */
    public final BoardQuestionActivity activity;

    public BoardQuestionClickListener(BoardQuestionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        // Every branch works on this local reference to the same activity held by the field.
        BoardQuestionActivity activity = this.activity;
        switch (action) {
            case 0:
                // The hint animation is paused before matchTheseDialog is dismissed.
                activity.matchHintAnimation.pauseAnimation();
                activity.matchTheseDialog.dismiss();
                return;
            case 1:
                activity.imageLimitDialog.cancel();
                return;
            case 2: {
                Intent intent = new Intent();
                intent.setType("image/*");
                // When singleImageSelection is false, the ALLOW_MULTIPLE extra lets the picker
                // return several images; when it is true only one can be chosen.
                if (!activity.singleImageSelection) {
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                }

                intent.setAction("android.intent.action.GET_CONTENT");
                // The chooser's result comes back to the activity with request code 118, and the
                // limit dialog is closed once the picker is launched.
                activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 118);
                activity.imageLimitDialog.cancel();
                // A fresh adapter over selectedImageUris is created and attached on each press,
                // replacing any adapter set by an earlier press.
                activity.imageAdapter = new MultiTypeAdapter(activity, activity.selectedImageUris, activity, activity.currentContent.getLectureContentType(), 5);
                ViewInflater.setupRecyclerView(activity.imageRecyclerView, LinearLayoutManager.VERTICAL);
                activity.imageRecyclerView.setAdapter(activity.imageAdapter);

                return;
            }
            case 3:
                // Reopens imageLimitDialog, the same dialog that case 1 cancels and case 2 cancels
                // after launching the picker.
                activity.imageLimitDialog.show();
                return;
            case 4: {
                // Returns to the answer entry state: content is hidden, the root layout is shown,
                // and the feedback layout ends up hidden.
                activity.feedbackLayout.setVisibility(View.VISIBLE);
                activity.contentView.setVisibility(View.GONE);
                activity.rootLayout.setVisibility(View.VISIBLE);
                activity.feedbackLayout.setVisibility(View.GONE);
                // With validateOnSubmit false, the next case 20 press on a long or short answer
                // takes the multipart upload path instead of the validation request.
                activity.validateOnSubmit = false;
                // Rule 3 = RelativeLayout.BELOW, rule 2 = RelativeLayout.ABOVE
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
                layoutParams2.addRule(3, 2131364139);
                layoutParams2.addRule(2, 2131362169);
                activity.contentView.setLayoutParams(layoutParams2);
                // The upload card is hidden and the action card, which case 20 hides during a
                // submit, is shown again.
                activity.uploadCard.setVisibility(View.GONE);
                activity.actionCard.setVisibility(View.VISIBLE);
                activity.statusTextView.setText(activity.getResources().getString(2132019376));

                return;
            }
            case 5: {
                // Same full-size layout as cases 4 and 6 but anchored below a different view; the
                // camera card is hidden and the gallery card shown.
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, -1);
                layoutParams3.addRule(3, 2131361887);
                layoutParams3.addRule(2, 2131362169);
                activity.contentView.setLayoutParams(layoutParams3);
                CardView cardView3 = activity.cameraCard;
                cardView3.setVisibility(View.GONE);
                activity.galleryCard.setVisibility(View.VISIBLE);

                return;
            }
            case 6: {
                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-1, -1);
                layoutParams4.addRule(3, 2131364139);
                layoutParams4.addRule(2, 2131362169);
                activity.contentView.setLayoutParams(layoutParams4);
                // This local holds cameraCard, which is shown here while the gallery card is
                // hidden, the reverse of case 5.
                CardView galleryCard2 = activity.cameraCard;
                galleryCard2.setVisibility(View.VISIBLE);
                activity.galleryCard.setVisibility(View.GONE);

                return;
            }
            case 7: {
                // Opens ZoomImageActivity for the question image, passing imageQuestionUrl under
                // the "Url" extra; case 14 does the same.
                Intent intent = new Intent(activity, ZoomImageActivity.class);
                intent.putExtra("Url", activity.imageQuestionUrl);
                activity.startActivity(intent);
                return;
            }
            case 8:
                // Case 8 only cancels the solution dialog, while case 9 cancels and then dismisses
                // it.
                activity.solutionDialog.cancel();
                return;
            case 9:
                activity.solutionDialog.cancel();
                activity.solutionDialog.dismiss();

                return;
            case 10: {
                // Closes the solution dialog and shows the stored result without a network call.
                activity.solutionDialog.cancel();
                activity.solutionDialog.dismiss();

                // A ShortLongAnswerSubmitResponse is filled from the user's stored solution and
                // from the obtained and total marks already on currentContent.
                ShortLongAnswerSubmitResponse infoResponse2 = new ShortLongAnswerSubmitResponse();
                infoResponse2.setExplanation(activity.currentContent.getUserSolution());
                infoResponse2.setMarks(activity.currentContent.getMarksObtained());
                infoResponse2.setTotalMarks(activity.currentContent.getMarks());
                activity.imageUploadLayout.setVisibility(View.GONE);
                activity.contentView.setVisibility(View.VISIBLE);
                activity.feedbackLayout.setVisibility(View.GONE);
                activity.rootLayout.setVisibility(View.GONE);
                activity.showAnswerResult(infoResponse2, false);
                // performClick runs whatever click listener marksDetailLayout has, as if the user
                // had tapped it.
                activity.marksDetailLayout.performClick();
                activity.actionCard.setVisibility(View.GONE);
                activity.statusTextView.setText(activity.getText(2132018716));
                activity.progressBar.setVisibility(View.GONE);
                // The action card and progress bar are hidden and the view solution card is shown,
                // so the screen stays in its answered state.
                activity.viewSolutionCard.setVisibility(View.VISIBLE);

                return;
            }
            case 11: {
                // Copies explanationText to the clipboard as plain text under the label "label",
                // then shows a short info snackbar built from a string resource plus "!".
                ClipboardManager value = (ClipboardManager) activity.getSystemService("clipboard");
                ClipData explanationClip = ClipData.newPlainText("label", activity.explanationText);
                value.setPrimaryClip(explanationClip);

                RelativeLayout errorSnackbarLayout = activity.keepScreenLayout;
                String errorMessage = activity.getString(2132017266) + "!";
                AppUtils.showInfoSnackbarShort(errorSnackbarLayout, errorMessage);

                return;
            }
            case 12:
                // Closes whichever dialog is currently held in imageSourceDialog; case 23 attaches
                // this code to its close card.
                activity.imageSourceDialog.dismiss();

                return;
            case 13: {
                // The answer video URL is written into videoUrl on the shared currentContent
                // object itself, so the change stays after the player returns; case 17 does the
                // same.
                MicroLectureContentDto microLecture = activity.currentContent;
                microLecture.setVideoUrl(microLecture.getAnswerVideo());
                Intent i = new Intent(activity, VideoPlayerActivity.class);
                i.putExtra(activity.getResources().getString(2132018816), activity.currentContent);
                i.putExtra("shouldNotResume", true);
                i.putExtra(activity.getString(2132017771), true);
                // The player is started through cropResultLauncher, so its result goes to that
                // launcher's callback. The content travels under a key read from a string
                // resource, with shouldNotResume and a second flag set to true.
                activity.cropResultLauncher.launch(i);

                return;
            }
            case 14: {
                Intent intent = new Intent(activity, ZoomImageActivity.class);
                intent.putExtra("Url", activity.imageQuestionUrl);
                activity.startActivity(intent);

                return;
            }
            case 15: {
                // Builds an explanation dialog from currentContent's answerEx text; case 23 builds
                // the same layout from explanationText instead.
                Log.d("SEEEXPLANATION", "TEST ::" + activity.currentContent.getAnswerEx());
                String recyclerView = activity.currentContent.getAnswerEx();
                // A new Dialog replaces the one in imageSourceDialog on each press, so cases 12
                // and 16 dismiss only the most recently built dialog.
                activity.imageSourceDialog = new Dialog(activity);
                activity.imageSourceDialog.setContentView(2131558581);
                activity.imageSourceDialog.getWindow().setBackgroundDrawable(activity.getDrawable(2131230964));
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height for the dialog window.
                activity.imageSourceDialog.getWindow().setLayout(-1, -2);
                // With cancelable off, the back key does not close the dialog, so it closes only
                // through the close card wired to code 16.
                activity.imageSourceDialog.setCancelable(false);
                TextView explanationTextView = (TextView) activity.imageSourceDialog.findViewById(2131362954);
                CardView closeExplanationCard = (CardView) activity.imageSourceDialog.findViewById(2131362254);
                ImageView explanationTextViewExplanationCardView = (ImageView) activity.imageSourceDialog.findViewById(2131363204);
                CardView explanationVideoCardView = (CardView) activity.imageSourceDialog.findViewById(2131364193);
                ImageView explanationSpeakerButtonImageView = (ImageView) activity.imageSourceDialog.findViewById(2131362479);
                // StringUtils.isEmpty is true for both null and "", so the video card is hidden
                // whenever there is no answer video.
                if (StringUtils.isEmpty(activity.currentContent.getAnswerVideo())) {
                    explanationVideoCardView.setVisibility(View.GONE);
                }

                // The answer image URL comes from the launching intent's "AnswerImage" extra.
                // Glide loads it only when it is non-null and non-empty; otherwise the image view
                // keeps its layout visibility.
                String string8 = activity.getIntent().getStringExtra("AnswerImage");
                ViewInflater.logConcat(" ", string8, "URL  ");
                if (string8 != null) {
                    if (string8.length() > 0) {
                        explanationTextViewExplanationCardView.setVisibility(View.VISIBLE);
                        Glide.with(activity.getApplicationContext()).load(string8).into(explanationTextViewExplanationCardView);
                    }
                }

                // The image and speaker views get BoardQuestionClickListener2 instances carrying
                // the image URL, which may be null, with mode 1, and the answerEx text with mode
                // 2.
                BoardQuestionClickListener2 jVar2 = new BoardQuestionClickListener2(activity, string8, 1);
                explanationTextViewExplanationCardView.setOnClickListener(jVar2);
                explanationTextView.setText(recyclerView);

                BoardQuestionClickListener2 jVar3 = new BoardQuestionClickListener2(activity, recyclerView, 2);
                explanationSpeakerButtonImageView.setOnClickListener(jVar3);

                // The close card uses code 16 and the video card code 17, both handled by this
                // class.
                BoardQuestionClickListener cl2 = new BoardQuestionClickListener(activity, 16);
                closeExplanationCard.setOnClickListener(cl2);

                BoardQuestionClickListener cl3 = new BoardQuestionClickListener(activity, 17);
                explanationVideoCardView.setOnClickListener(cl3);
                activity.imageSourceDialog.show();

                return;
            }
            case 16:
                // Dismisses the explanation dialog built by case 15.
                activity.imageSourceDialog.dismiss();

                return;
            case 17: {
                MicroLectureContentDto microLecture = activity.currentContent;
                microLecture.setVideoUrl(microLecture.getAnswerVideo());
                Intent intent = new Intent(activity, VideoPlayerActivity.class);
                intent.putExtra(activity.getResources().getString(2132018816), activity.currentContent);
                intent.putExtra("shouldNotResume", true);
                intent.putExtra(activity.getString(2132017771), true);
                activity.cropResultLauncher.launch(intent);

                return;
            }
            case 18:
                // Cases 18 and 19 do the same thing: they hide both the next and previous image
                // arrows.
                activity.nextImageView.setVisibility(View.GONE);
                activity.previousImageView.setVisibility(View.GONE);

                return;
            case 19:
                activity.nextImageView.setVisibility(View.GONE);
                activity.previousImageView.setVisibility(View.GONE);

                return;
            case 20:
                // Submits the current answer
                if (activity.currentContent.getLectureContentType() == LectureContentType.MATCH_THE_COLUMN) {
                    // The static isAnswerLocked flag is set and drag is turned off in the touch
                    // helper callback, so the right column can no longer be reordered after
                    // submission.
                    BoardQuestionActivity.isAnswerLocked = true;
                    activity.matchItemTouchHelperCallback.dragEnabled = false;
                    activity.userMatchPairs.clear();
                    new ArrayList<>();
                    boolean originalAnswer = true;

                    // Rows are paired by index: left item i with right item i, compared against
                    // matchAnswerList entry i. matchRightItems and matchAnswerList must have at
                    // least as many entries as matchLeftItems.
                    for (int counter = 0; counter < activity.matchLeftItems.size(); counter++) {
                        // For example, left option 1 beside right option 3 in row 0 gives
                        // currentPair "1-3".
                        activity.currentPair = activity.matchLeftItems.get(counter).getOption_number() + "-"
                                + ((MatchTheseRightOption) activity.matchRightItems.get(counter)).getOption_number();

                        // Matching is exact string equality. Both items in the row are flagged
                        // correct or not, and one wrong row makes the whole answer wrong.
                        if (((String) activity.matchAnswerList.get(counter)).equals(activity.currentPair)) {
                            ((MatchTheseRightOption) activity.matchRightItems.get(counter)).setCorrectlyMatched(true);
                            activity.matchLeftItems.get(counter).setCorrectlyMatched(true);
                        } else {
                            ((MatchTheseRightOption) activity.matchRightItems.get(counter)).setCorrectlyMatched(false);
                            activity.matchLeftItems.get(counter).setCorrectlyMatched(false);
                            originalAnswer = false;
                        }

                        activity.userMatchPairs.add(activity.currentPair);

                        // Each pair is appended in row order, separated by ",". Rows "1-2" then
                        // "2-1" give "1-2,2-1". The first row starts matchAnswer afresh, so a
                        // second submit does not build on the first.
                        String matchResult = (counter == 0 ? "" : activity.matchAnswer + ",") + activity.currentPair;
                        activity.matchAnswer = matchResult;
                    }

                    // When matchLeftItems is empty the loop never runs, so the answer counts as
                    // correct and matchAnswer keeps its earlier value.
                    boolean activityStateRestored = originalAnswer;

                    MicroLectureContentDto question = activity.currentContent;
                    // The stored correct answer and the user's joined pairs are each wrapped in an
                    // OptionModel and passed to submitAnswer with the correctness flag.
                    OptionModel tejohPOptionsOR = OptionModel.builder().option(activity.currentContent.getAnswer()).build();
                    OptionModel kasatPOR = OptionModel.builder().option(activity.matchAnswer).build();

                    activity.submitAnswer(question, activityStateRestored, tejohPOptionsOR, kasatPOR);

                    RecyclerView.Adapter<?> activityMatchAdapterHolder = activity.leftOptionsAdapter;

                    // Each adapter is notified only if it exists, so rows redraw with the
                    // correctly matched flags just set.
                    if (activityMatchAdapterHolder != null) {
                        activityMatchAdapterHolder.notifyDataSetChanged();
                    }

                    RecyclerView.Adapter<?> adapter = activity.rightOptionsAdapter;

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    // A container found in the activity's layout is made visible and given a
                    // ClickHandler with code 0.
                    LinearLayout submitContainer = (LinearLayout) activity.findViewById(2131364362);
                    submitContainer.setVisibility(View.VISIBLE);
                    submitContainer.setOnClickListener(new ClickHandler(activity, submitContainer, 0));
                    return;
                } else {
                    // This path covers every content type other than match the column, long
                    // answers and short answers.
                    if (activity.currentContent.getLectureContentType() != LectureContentType.LONG_ANSWERS &&
                            activity.currentContent.getLectureContentType() != LectureContentType.SHORT_ANSWERS) {
                        // When the "connectionConnected" flag is false, only an error snackbar is
                        // shown and nothing is submitted.
                        if (!MyApplication.getBoolean("connectionConnected")) {
                            AppUtils.showErrorSnackbarLong(activity.keepScreenLayout, activity.getString(2132017379));
                        } else if (activity.isTextInputMode) {
                            boolean answerSize;

                            activity.actionCard.setVisibility(View.GONE);
                            activity.progressBar.setVisibility(View.VISIBLE);

                            // The typed answer is trimmed and compared without case, so " Paris "
                            // matches a stored "paris"; null text counts as wrong.
                            if (activity.textAnswerEditText.getText() != null &&
                                    activity.textAnswerEditText.getText().toString()
                                            .trim().equalsIgnoreCase(activity.currentContent.getAnswer())) {
                                answerSize = true;
                            } else {
                                answerSize = false;
                            }

                            MicroLectureContentDto answerList = activity.currentContent;
                            OptionModel authorizationFailure = OptionModel.builder().option(activity.currentContent.getAnswer()).build();
                            OptionModel kasatPOR = OptionModel.builder().option(activity.textAnswerEditText.getText().toString()).build();
                            activity.submitAnswer(answerList, answerSize, authorizationFailure, kasatPOR);
                            return;
                        } else {
                            // Options are submitted only when attemptCount is 0; any other count
                            // makes the press do nothing.
                            if (activity.attemptCount == 0) {
                                // selectedOptionId is "1" while the models are built, so every
                                // model made here carries "1", and it is reset to "0" afterwards.
                                // Each model also takes answerState, selectedOptionIndex and
                                // questionType.
                                activity.selectedOptionId = "1";
                                activity.optionModels.clear();

                                for (String string9 : (List<String>) activity.optionTexts) {
                                    activity.optionModels.add(new OptionModel(string9, activity.selectedOptionId,
                                            activity.answerState, activity.selectedOptionIndex, activity.questionType));
                                }

                                activity.selectedOptionId = "0";

                                // answerState serves as the index of the correct option and
                                // selectedOptionIndex as the chosen one; if either is negative the
                                // press stops here, after the models have been rebuilt.
                                int correctIndex = activity.answerState;
                                if (correctIndex < 0) {
                                    return;
                                }

                                int selectedIndex = activity.selectedOptionIndex;
                                if (selectedIndex < 0) {
                                    return;
                                }

                                // Both branches hide the action card and show progress; they
                                // differ only in the correctness flag. Both indexes must lie
                                // within optionModels, which has one entry per option text.
                                if (selectedIndex != correctIndex) {
                                    activity.actionCard.setVisibility(View.GONE);
                                    activity.progressBar.setVisibility(View.VISIBLE);

                                    activity.submitAnswer(activity.currentContent, false,
                                            (OptionModel) activity.optionModels.get(activity.answerState),
                                            (OptionModel) activity.optionModels.get(activity.selectedOptionIndex));
                                } else {
                                    activity.actionCard.setVisibility(View.GONE);
                                    activity.progressBar.setVisibility(View.VISIBLE);

                                    activity.submitAnswer(activity.currentContent, true,
                                            (OptionModel) activity.optionModels.get(activity.answerState),
                                            (OptionModel) activity.optionModels.get(activity.selectedOptionIndex));
                                }
                            } else {
                                return;
                            }
                        }
                    } else {
                        // The static isNavigationBlocked flag is set before the image check, and
                        // the default branch clears it. Without at least one selected image,
                        // nothing further happens.
                        BoardQuestionActivity.isNavigationBlocked = true;

                        if (activity.selectedImageUris.size() >= 1) {
                            activity.feedbackLayout.setVisibility(View.VISIBLE);

                            // validateOnSubmit chooses between a validation request that shows a
                            // bottom dialog with an animation and a plain multipart upload.
                            if (activity.validateOnSubmit) {
                                // The progress dialog is stored in the field volleyRequestQueue,
                                // and its animation view in matchHintAnimation, the same field
                                // that case 0 pauses.
                                activity.volleyRequestQueue = new Dialog(activity);
                                activity.volleyRequestQueue.setCanceledOnTouchOutside(false);
                                activity.volleyRequestQueue.setContentView(2131559018);
                                activity.volleyRequestQueue.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(activity, 2131230964));
                                // The window behind the dialog is dimmed to 0.8 and the dialog is
                                // wrapped to its content at the bottom of the screen.
                                activity.volleyRequestQueue.getWindow().setDimAmount(0.8f);
                                activity.volleyRequestQueue.getWindow().setLayout(-2, -2);
                                activity.volleyRequestQueue.getWindow().setGravity(Gravity.BOTTOM);
                                activity.matchHintAnimation = (LottieAnimationView) activity.volleyRequestQueue.findViewById(2131364581);
                                activity.matchHintAnimation.setAnimation(2131951765);
                                activity.matchHintAnimation.playAnimation();
                                // The dialog's button gets a BoardClickListener with code 0, and
                                // touching outside does not close the dialog.
                                activity.volleyRequestQueue.findViewById(2131362397)
                                        .setOnClickListener(new BoardClickListener(activity, 0));
                                activity.volleyRequestQueue.show();

                                JSONObject jSONObject = new JSONObject();
                                try {
                                    // The body carries the question, the student's text, the ideal
                                    // answer, marks and word limit. wordCount is
                                    // pendingAdapterPosition sent as a string, and numerical is
                                    // always false.
                                    jSONObject.put("questionId", activity.currentContent.getQuestionId());
                                    jSONObject.put("answerByStudents", activity.answerEditText.getText());
                                    jSONObject.put("idealAnswer", activity.currentContent.getAnswer());
                                    jSONObject.put("marks", activity.currentContent.getMarks());
                                    jSONObject.put("numerical", false);
                                    jSONObject.put("question", activity.currentContent.getQuestion());
                                    jSONObject.put("wordCount", String.valueOf(activity.pendingAdapterPosition));
                                    jSONObject.put("wordLimit", activity.currentContent.getWordLimit());

                                    // "urls" is added only when matchAnswerList is not empty.
                                    if (!CollectionUtils.isEmpty(activity.matchAnswerList)) {
                                        List<?> matchAnswerList = (List<?>) activity.matchAnswerList;
                                        StringBuilder sb2 = new StringBuilder();

                                        // Joins the entries with ","
                                        Iterator<?> answerIterator = matchAnswerList.iterator();
                                        // For example, entries "a" and "b" become "a,b", and a
                                        // single entry is sent with no comma.
                                        if (answerIterator.hasNext()) {
                                            CharSequence answer = (CharSequence) answerIterator.next();
                                            while (true) {
                                                sb2.append(answer);

                                                if (!answerIterator.hasNext()) {
                                                    break;
                                                }

                                                sb2.append(",");
                                                answer = (CharSequence) answerIterator.next();
                                            }
                                        }

                                        jSONObject.put("urls", sb2.toString());
                                    }
                                } catch (JSONException e) {
                                    // A JSONException is only logged, and the request below is
                                    // still sent with whatever fields were set before the failure.
                                    Log.e("Error in subscription", e.getMessage(), e);
                                }

                                // Method 1 is Volley's Request.Method.POST. Success goes to
                                // ApiResponseHandler and failure to
                                // BoardQuestionErrorListener.
                                activity.subjectName = new JsonObjectRequest(Request.Method.POST, "/secure/board/answer/validate", jSONObject,
                                        new ApiResponseHandler(activity, 1),
                                        new BoardQuestionErrorListener(activity, activity.getApplicationContext(), 1));
                                RequestQueue queue = BridgeHost.getInstance(activity).getRequestQueue();
                                // The request is kept in activity.subjectName before it is queued
                                // on the shared Volley queue from BridgeHost.
                                Request<?> request = activity.subjectName;
                                // Volley's DefaultRetryPolicy here sets a 600000 ms, ten minute,
                                // timeout and allows one retry.
                                request.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
                                queue.add(request);
                            } else {
                                // The upload path hides the action card and sends a
                                // MultipartUploadRequest, with the response going to
                                // ResponseHandler code 0 and errors to ApiResponseListener(6).
                                activity.actionCard.setVisibility(View.GONE);

                                Request<?> editText = new MultipartUploadRequest(activity, new ResponseHandler(activity, 0),
                                        new ApiResponseListener(6));

                                RequestQueue queueRequestQueue = BridgeHost.getInstance(activity).getRequestQueue();

                                // Gets the same ten minute timeout and single retry as the
                                // validation request.
                                editText.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0f));
                                queueRequestQueue.add(editText);
                            }
                        }
                    }

                    return;
                }
            case 21: {
                // currentPosition is decremented before the lookup; for example position 3 becomes
                // 2 and questionList entry 2 is opened.
                int index = --activity.currentPosition;
                FactoryShipQnADto mongoIds = (FactoryShipQnADto) activity.questionList.get(index);
                activity.openQuestion(mongoIds);

                return;
            }
            case 22: {
                // currentPosition is incremented before the lookup; for example position 2 becomes
                // 3 and entry 3 is opened.
                int index = ++activity.currentPosition;
                FactoryShipQnADto mongoIds = (FactoryShipQnADto) activity.questionList.get(index);
                activity.openQuestion(mongoIds);

                return;
            }
            case 23: {
                // Builds the explanation dialog from explanationText. Its speaker button copies
                // that text through code 11, its close card uses code 12 and its video card code
                // 13.
                activity.imageSourceDialog = new Dialog(activity);
                activity.imageSourceDialog.setContentView(2131558581);
                activity.imageSourceDialog.getWindow().setBackgroundDrawable(activity.getDrawable(2131230964));
                activity.imageSourceDialog.getWindow().setLayout(-1, -2);
                activity.imageSourceDialog.setCancelable(false);

                TextView explanationTextViewBoardProgramActivity = (TextView) activity.imageSourceDialog.findViewById(2131362954);
                CardView closeExplanationCardBoardProgramActivity = (CardView) activity.imageSourceDialog.findViewById(2131362254);

                ImageView explanationImageViewBoardProgramActivity = (ImageView) activity.imageSourceDialog.findViewById(2131363204);
                CardView explanationVideoCardViewBoardProgramActivity = (CardView) activity.imageSourceDialog.findViewById(2131364193);

                ImageView explanationSpeakerButtonImageViewBoardProgramActivity = (ImageView) activity.imageSourceDialog.findViewById(2131362479);
                if (StringUtils.isEmpty(activity.currentContent.getAnswerVideo())) {
                    explanationVideoCardViewBoardProgramActivity.setVisibility(View.GONE);
                }

                // The same "AnswerImage" extra rules as case 15 apply, but the image listener gets
                // mode 0.
                String string4 = activity.getIntent().getStringExtra("AnswerImage");
                ViewInflater.logConcat(" ", string4, "URL  ");
                if (string4 != null) {
                    if (string4.length() > 0) {
                        explanationImageViewBoardProgramActivity.setVisibility(View.VISIBLE);
                        Glide.with(activity.getApplicationContext()).load(string4).into(explanationImageViewBoardProgramActivity);
                    }
                }

                BoardQuestionClickListener2 jVar = new BoardQuestionClickListener2(activity, string4, 0);
                explanationImageViewBoardProgramActivity.setOnClickListener(jVar);
                // explanationText is shown here and is also what case 11 copies, so the dialog
                // text and the clipboard text match.
                explanationTextViewBoardProgramActivity.setText(activity.explanationText);

                BoardQuestionClickListener cl2 = new BoardQuestionClickListener(activity, 11);
                explanationSpeakerButtonImageViewBoardProgramActivity.setOnClickListener(cl2);

                BoardQuestionClickListener cl3 = new BoardQuestionClickListener(activity, 12);
                closeExplanationCardBoardProgramActivity.setOnClickListener(cl3);

                BoardQuestionClickListener cl = new BoardQuestionClickListener(activity, 13);
                explanationVideoCardViewBoardProgramActivity.setOnClickListener(cl);
                activity.imageSourceDialog.show();

                return;
            }
            default: {
                // Clears the navigation block set by the long and short answer submit path before
                // moving on.
                BoardQuestionActivity.isNavigationBlocked = false;
                int remainingCount = ++activity.currentPosition;
                // Past the last question the screen returns RESULT_OK and finishes. For example,
                // with 5 questions, position 4 becomes 5 and the activity closes; otherwise the
                // new position's question is opened.
                if (remainingCount == activity.questionList.size()) {
                    activity.setResult(Activity.RESULT_OK, new Intent());
                    activity.finish();
                } else {
                    FactoryShipQnADto boardsDataList = (FactoryShipQnADto) activity.questionList.get(activity.currentPosition);
                    activity.openQuestion(boardsDataList);
                }

                return;
            }
        }
    }
}
