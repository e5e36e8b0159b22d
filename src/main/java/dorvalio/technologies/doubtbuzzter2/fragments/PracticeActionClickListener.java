/*
 * Handles clicks for many controls of a practice-problem screen; the actionCode given at
 * construction picks the action, and every branch reads and writes the fragment's public fields
 * directly. Code 9 is the submit path. It checks the network first, then either moves to the next
 * question, submits an empty answer locally, uploads the selected images for text extraction, or
 * posts the typed text for validation. Replies come back through PracticeCallbackHandler with
 * codes 0, 1 and 3. Codes 2 and 16 switch the answer box between collapsed and expanded, using the
 * fragment's isSubmitting field as the expanded flag. Code 8 resets the question for a new
 * attempt, and code 13 cancels pending requests and returns to the upload state.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import util.CollectionUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import androidx.core.content.ContextCompat;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.DoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.activity.MultipartUploadRequest;
import dorvalio.technologies.doubtbuzzter2.activity.PracticeProblemsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.WebviewDoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.FullScreenImageDialog;
import dorvalio.technologies.doubtbuzzter2.helper.TooltipHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class PracticeActionClickListener implements View.OnClickListener {

    /**
     * Any code outside 0 to 17 reaches the default branch, which only cancels the camera dialog.
     */
    public final int actionCode;
    public final PracticeProblemFragment fragment;

    public PracticeActionClickListener(PracticeProblemFragment fragment, int actionCode) {
        this.actionCode = actionCode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (actionCode) {
            case 0: {
                // The image picker is launched first, and then the chooser dialog opened by code 3
                // is closed.
                fragment.launchImageCropper();

                fragment.cameraDialog.cancel();

                break;
            }
            case 1: {
                // The chooser is closed before permission handling, so it is gone whichever path
                // follows.
                fragment.cameraDialog.cancel();

                // Request the camera permission only when it is denied
                if (ContextCompat.checkSelfPermission(fragment.requireActivity(),
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {

                    // On this path the camera is not opened here; anything that follows the grant
                    // depends on the launcher's own callback.
                    fragment.cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
                } else {

                    fragment.launchCamera();
                }
                break;
            }
            case 2: {

                // Collapses the answer view and returns to the image list. Clearing
                // isTextExtracted and the stored answer makes the next submit (code 9) start again
                // from the selected images.
                TooltipHelper.getInstance().dismissTooltip();
                fragment.isTextExtracted = false;
                // MATCH_PARENT height below answer_explanation_specifics is the same collapsed
                // layout that code 16 restores.
                RelativeLayout.LayoutParams params1 =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params1.addRule(RelativeLayout.BELOW, R.id.answer_explanation_specifics);
                fragment.limitText.setVisibility(View.VISIBLE);
                fragment.typedAnswerLayout.setLayoutParams(params1);
                fragment.answerEditText.setMaxLines(fragment.maxLines);
                fragment.hintButton.setText(fragment.getString(R.string.full_text));
                fragment.isSubmitting = false;
                fragment.typedAnswerLayout.setVisibility(View.GONE);
                fragment.question.setUserAnswer("");
                fragment.imageListLayout.setVisibility(View.VISIBLE);
                // Re-enables the submit card and restores its normal color.
                fragment.submitCard.setEnabled(true);
                fragment.submitCard.setCardBackgroundColor(fragment.getResources().getColor(R.color.button_color));
                break;
            }
            case 3: {
                TooltipHelper.getInstance().dismissTooltip();
                // Opens the chooser whose buttons use codes 0 and 1, and the default code, to
                // close it.
                fragment.cameraDialog.show();

                break;
            }
            case 4: {

                Log.d("questionImage", "setUpViews: clicked questionImage");
                // Mode 1 with the question image; codes 14 and 17 use mode 2 with the solution
                // image.
                new FullScreenImageDialog(1, fragment.requireContext(), fragment.question.getImageQuestion()).show();
                break;
            }
            // The cast needs the fragment's listener to be a PracticeProblemsActivity, or it
            // throws ClassCastException; codes 8, 9 and 10 rely on the same cast.
            case 5: {
                ((PracticeProblemsActivity) fragment.listener).doubtDialog.show();

                break;
            }
            case 6: {
                try {
                    // The remote config flag chooses between the web-view chat screen and the
                    // native one.
                    boolean redirectToWebview = FirebaseRemoteConfig.getInstance().getBoolean("doubtchat_mocktest_redirect_to_full_webview");
                    Intent intent = new Intent(fragment.getActivity(), redirectToWebview ? WebviewDoubtChatScreen.class : DoubtChatScreen.class);
                    intent.putExtra("subject", "physics");
                    intent.putExtra("allowBack", true);
                    intent.putExtra("isMockTestDoubt", true);
                    // The session id is the SHA-256 of "mtq_", question id, user id and language
                    // joined by "_". For example, question 42, user u1 and language en hash
                    // "mtq_42_u1_en", so the same user, question and language always get the same
                    // session.
                    String chatSessionId = AppUtils.sha256Hex(
                            "mtq_" +
                                    fragment.question.getQuestionId() + "_" +
                                    MyApplication.getString2("userId") + "_" +
                                    MyApplication.getString2("My_Lang")
                    );
                    intent.putExtra("chatSessionId", chatSessionId);
                    intent.putExtra("question", fragment.question.getQuestion());
                    intent.putExtra("answer", fragment.question.getAnswer());
                    fragment.startActivity(intent);
                    // The review tooltip advances only when it is at step 4.
                    if (fragment.reviewTooltipStatus != null && fragment.reviewTooltipStatus.getStepCount() == 4) {
                        fragment.advanceReviewTooltip();
                    }
                } catch (Exception e) {
                    // Any failure in this branch is only logged. If the activity fails to start,
                    // the tooltip is not advanced.
                    Log.i("DORVALIO_EXCEPTION", "Unable to start activity ChatSupportActivity.class");
                }
                break;
            }
            case 7: {
                // Same as code 15: closes the limit dialog if one exists.
                if (fragment.limitDialog != null) {
                    fragment.limitDialog.dismiss();
                }
                break;
            }
            case 8: {
                // Resets the question for a new attempt: line limit back to 15, images cleared,
                // reattempt and clearAttempt set, review unset, and the upload controls shown
                // again.
                fragment.maxLines = 15;
                TooltipHelper.getInstance().dismissTooltip();
                fragment.isTextExtracted = false;
                fragment.selectedImages.clear();
                fragment.question.setReattempt(true);
                fragment.question.setUserAnswer("");
                fragment.question.setClearAttempt(true);
                fragment.question.setReview(false);
                fragment.answerDetailsView.setVisibility(View.GONE);
                fragment.answerEditText.setText("");
                fragment.typedAnswerLayout.setVisibility(View.GONE);
                fragment.uploadLayout.setVisibility(View.VISIBLE);
                fragment.uploadCard.setVisibility(View.VISIBLE);
                fragment.answerCard.setVisibility(View.GONE);
                fragment.viewSolutionCard.setVisibility(View.GONE);
                fragment.answerDetailsView.setVisibility(View.GONE);
                fragment.wordLimitCard.setVisibility(View.GONE);
                // questionNumber is a 1-based numeric string ("3" becomes tab index 2). A
                // non-numeric value throws NumberFormatException, and an index with no tab makes
                // getTabAt return null.
                int index = Integer.parseInt(fragment.questionNumber) - 1;
                PracticeProblemsActivity practiceActivity = (PracticeProblemsActivity) fragment.listener;
                ((CardView) practiceActivity.tabLayout.getTabAt(index).getCustomView().findViewById(2131364632))
                        .setCardBackgroundColor(practiceActivity.getResources().getColor(R.color.white));
                fragment.answerContainer.setBackgroundColor(fragment.getResources().getColor(R.color.white));
                fragment.answerSection.setVisibility(View.GONE);
                fragment.limitText.setVisibility(View.VISIBLE);
                fragment.actionButtonText.setText(fragment.getString(R.string.submit));
                fragment.hintContainer.setVisibility(View.VISIBLE);
                fragment.hintButton.setVisibility(View.GONE);
                fragment.uploadCard.setVisibility(View.VISIBLE);

                break;
            }
            case 9: {
                // Submit. Network availability is checked first, then the stored connection flag
                // kept by ConnectionTooltipObserver.
                TooltipHelper.getInstance().dismissTooltip();
                if (!MyApplication.isNetworkAvailable()) {
                    // With no network, only the processing sheet is shown (argument true) and
                    // nothing is sent.
                    fragment.showProcessingSheet(true);
                } else if (MyApplication.getBoolean("connectionConnected")) {
                    // While an answer is being edited, submit just moves to the next question.
                    if (fragment.isEditingAnswer) {
                        PracticeProblemsActivity activity = (PracticeProblemsActivity) fragment.listener;
                        activity.onNextClicked();
                    } else if (!fragment.question.isReattempt() && fragment.question.isCompleted()) {
                        fragment.finishReviewTooltip(false);
                        PracticeProblemsActivity activity = (PracticeProblemsActivity) fragment.listener;
                        activity.onNextClicked();

                    } else {
                        // Before any text has been extracted, the selected images decide the path.
                        if (!fragment.isTextExtracted) {
                            if (fragment.selectedImages.isEmpty()) {
                                fragment.question.setUserAnswer("");
                                // The user answer was just set to "", so isCorrect is true only
                                // when the model answer trims to empty (for example " "). A null
                                // model answer throws here.
                                boolean isCorrect = fragment.question.getUserAnswer().equalsIgnoreCase(fragment.question.getAnswer().trim());
                                PracticeProblemsActivity activity = (PracticeProblemsActivity) fragment.listener;
                                activity.onAnswerSubmitted(Integer.parseInt(fragment.questionNumber) - 1, fragment.question, isCorrect);
                            } else {
                                try {
                                    // Tooltip failures are swallowed so that the upload still goes
                                    // ahead.
                                    MyApplication.instance.tooltipViewModel.advanceUploadTooltip(fragment.requireActivity());
                                } catch (Exception ignored) {
                                }
                                fragment.showProcessingSheet(false);
                                Log.d("ExtractText", "Initiating text extraction from image.");
                                HashMap<String, Object> params = new HashMap<>();
                                // The question's savType is passed as a query parameter of the
                                // extraction URL.
                                params.put("savType", fragment.question.isSavType());
                                // The request is kept on the fragment so that code 13 can cancel
                                // it; its handlers are PracticeCallbackHandler codes 0 and 3.
                                fragment.uploadRequest = new MultipartUploadRequest(
                                        fragment,
                                        AppUtils.buildUrlWithParams("/secure/board/text/extract", params),
                                        new PracticeCallbackHandler(fragment, 0),
                                        new PracticeCallbackHandler(fragment, 3),
                                        3
                                );

                                Log.d("ExtractText", "Adding request to the queue.");
                                // Volley's DefaultRetryPolicy takes a timeout of 600000 ms, one
                                // retry and a backoff multiplier of 1.0. The retry's timeout grows
                                // by timeout times multiplier, so the second attempt gets 1200000
                                // ms.
                                fragment.uploadRequest.setRetryPolicy(new DefaultRetryPolicy(
                                        600000, 1, 1.0f));
                                BridgeHost.getInstance(fragment.getContext()).getRequestQueue().add(fragment.uploadRequest);
                            }
                        } else if (StringUtils.isNotEmpty(fragment.answerEditText.getText().toString().trim())) {
                            RelativeLayout.LayoutParams params =
                                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            params.addRule(RelativeLayout.BELOW, R.id.answer_explanation_specifics);
                            fragment.typedAnswerLayout.setLayoutParams(params);
                            fragment.isFirstCloseClick = true;
                            fragment.finishUploadTooltip();
                            try {
                                MyApplication.instance.tooltipViewModel.advanceReviewTooltip(fragment.requireActivity());
                            } catch (Exception ignored) {
                            }
                            fragment.showProcessingSheet(false);
                            JSONObject userResponse = new JSONObject();
                            try {
                                userResponse.put("questionId", fragment.question.getQuestionId());
                                userResponse.put("answerByStudents", fragment.answerEditText.getText());
                                String idealAnswer = fragment.question.getAnswer();
                                // Strips the HTML wrapper, so "<html><body>Newton</body></html>"
                                // becomes "Newton"; a null model answer becomes "".
                                idealAnswer = idealAnswer != null ? idealAnswer.replaceAll("</body></html>", "").replaceAll("<html><body>", "") : "";
                                userResponse.put("idealAnswer", idealAnswer);
                                userResponse.put("marks", fragment.question.getMarks());
                                userResponse.put("numerical", false);
                                userResponse.put("question", fragment.question.getQuestion());
                                // Counts runs of non-whitespace: "a  b\nc" gives 3. The text is
                                // non-blank here, so the count is at least 1.
                                userResponse.put("wordCount", fragment.answerEditText.getText().toString().trim().split("\\s+").length);
                                userResponse.put("wordLimit", fragment.question.getWordLimit());
                                userResponse.put("boldFormatting", true);
                                // Joins the stored image URLs with commas, ["u1","u2"] giving
                                // "u1,u2". Each element is cast to CharSequence, so any other
                                // element type throws ClassCastException.
                                if (!CollectionUtils.isEmpty(fragment.listDto)) {
                                    // Comma-separated list of the uploaded image urls
                                    StringBuilder urls = new StringBuilder();
                                    Iterator<?> iterator = ((List<?>) fragment.listDto).iterator();
                                    while (iterator.hasNext()) {
                                        urls.append((CharSequence) iterator.next());
                                        if (iterator.hasNext()) {
                                            urls.append(",");
                                        }
                                    }
                                    userResponse.put("urls", urls.toString());
                                }
                            } catch (JSONException e) {
                                // A JSON failure is only logged, and the request is still sent
                                // with whatever fields were put before it.
                                Log.e("Error in subscription", e.getMessage(), e);
                            }

                            // Replies go to PracticeCallbackHandler codes 1 and 0. The tag lets
                            // the queue cancel every request carrying submitRequestTag.
                            fragment.volleyRequest = new JsonObjectRequest(Request.Method.POST, "/secure/board/answer/validate", userResponse,
                                    new PracticeCallbackHandler(fragment, 1),
                                    new PracticeCallbackHandler(fragment, 0));
                            RequestQueue queue = BridgeHost.getInstance(fragment.requireActivity()).getRequestQueue();
                            // Same 600000 ms timeout, one retry and 1.0 multiplier as the upload.
                            fragment.volleyRequest.setRetryPolicy(new DefaultRetryPolicy(
                                    600000, 1, 1.0f));
                            fragment.volleyRequest.setTag(fragment.submitRequestTag);
                            queue.add(fragment.volleyRequest);
                        } else {
                            // Blank typed text shows a 2000 ms snackbar and sends nothing.
                            AppUtils.showErrorSnackbarDuration(2000, fragment.requireView(),
                                    fragment.getString(R.string.please_enter_a_valid_answer));
                        }
                    }
                } else {
                    // Reached when the network is available but the stored flag says disconnected.
                    AppUtils.showErrorSnackbarLong(fragment.submitCard, fragment.getString(R.string.no_active_internet_connection));
                }
                break;
            }
            case 10: {
                // Hides the solution in both the question model and the activity, then scrolls to
                // the bottom.
                fragment.question.setHideViewSolution(true);
                PracticeProblemsActivity activity = (PracticeProblemsActivity) fragment.listener;
                activity.hideViewSolutions();
                fragment.viewSolutionCard.setVisibility(View.GONE);
                fragment.scrollView.fullScroll(View.FOCUS_DOWN);
                break;
            }
            case 11: {
                // Codes 11 and 12 behave the same: both toggle the answer detail view.
                fragment.toggleAnswerDetail();
                break;
            }
            case 12: {
                fragment.toggleAnswerDetail();
                break;
            }
            case 13: {
                // Cancels pending work and returns to the upload state. Each step is null-checked,
                // so this can run before the sheet, requests or views exist; uploadCard itself is
                // not checked.
                if (fragment.feedbackSheet != null)
                    fragment.feedbackSheet.dismiss();
                if (fragment.volleyRequest != null)
                    fragment.volleyRequest.cancel();
                if (fragment.uploadRequest != null)
                    fragment.uploadRequest.cancel();
                if (fragment.selectedImages != null)
                    fragment.selectedImages.clear();
                if (fragment.uploadLayout != null) {
                    fragment.uploadLayout.setVisibility(View.VISIBLE);
                    fragment.uploadCard.setVisibility(View.VISIBLE);
                }
                if (fragment.imageListLayout != null) {
                    fragment.imageListLayout.setVisibility(View.GONE);
                }
                break;
            }

            case 14: {
                new FullScreenImageDialog(2, fragment.requireContext(), fragment.question.getAnswerSolImage()).show();
                break;
            }

            case 15: {
                if (fragment.limitDialog != null) {
                    fragment.limitDialog.dismiss();
                }
                break;
            }
            case 16: {
                // isSubmitting serves as the expanded flag here. When false, the box expands with
                // no line limit and WRAP_CONTENT height below answer_container_temp, and is
                // refilled from userAnswer.
                if (!fragment.isSubmitting) {
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.BELOW, R.id.answer_container_temp);
                    fragment.limitText.setVisibility(View.GONE);
                    fragment.typedAnswerLayout.setLayoutParams(params);
                    fragment.answerEditText.setMaxLines(Integer.MAX_VALUE);
                    fragment.answerEditText.setText(fragment.userAnswer);
                    fragment.hintButton.setText(fragment.getString(R.string.shrink));
                    fragment.isSubmitting = true;
                    fragment.answerDetailsView.setVisibility(View.GONE);

                } else {
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.BELOW, R.id.answer_explanation_specifics);
                    // On collapse, a submitted answer shows its details instead of the limit text.
                    if(fragment.isAnswerSubmitted()){
                        fragment.limitText.setVisibility(View.GONE);
                        fragment.answerDetailsView.setVisibility(View.VISIBLE);
                    }else{
                        fragment.limitText.setVisibility(View.VISIBLE);
                    }
                    fragment.typedAnswerLayout.setLayoutParams(params);
                    fragment.answerEditText.setMaxLines(fragment.maxLines);
                    fragment.hintButton.setText(fragment.getString(R.string.full_text));
                    fragment.isSubmitting = false;
                    // isSubmitting was just set to false, so the button is visible only when the
                    // text has more lines than maxLines (for example 20 lines against 15) and
                    // hidden otherwise.
                    if (fragment.answerEditText.getLineCount() > fragment.maxLines)
                        fragment.hintButton.setVisibility(View.VISIBLE);
                    else if (!fragment.isSubmitting)
                        fragment.hintButton.setVisibility(View.GONE);
                }


                break;
            }

            case 17: {

                // Same as code 14.
                new FullScreenImageDialog(2, fragment.requireContext(), fragment.question.getAnswerSolImage()).show();
                break;
            }

            default: {

                // Any unlisted code only closes the chooser dialog.
                fragment.cameraDialog.cancel();
                break;
            }
        }
    }
}
