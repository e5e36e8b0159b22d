/*
 * Handles clicks on the practice question screen through one listener class, whose action code
 * picks the branch. The branches cover image previews, switching between upload and typed answer
 * modes, cropping, resetting a question for a reattempt, submitting, opening doubt chat, and the
 * upload confirm dialog. Each branch reads and changes the views and state of the
 * QuestionAnswerFragment it was built with. Some branches reach the hosting
 * PracticeProblemsActivity by casting the fragment's host. When submitting, a visible uploaded
 * image is sent to the text-extract endpoint, while visible non-blank extracted or typed text is
 * posted to the answer-validate endpoint; AnswerCallbackHandler instances receive both responses.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.DoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.activity.MultipartUploadRequest;
import dorvalio.technologies.doubtbuzzter2.activity.PracticeProblemsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.WebviewDoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.FullScreenImageDialog;
import dorvalio.technologies.doubtbuzzter2.helper.ClickFeedback;
import dorvalio.technologies.doubtbuzzter2.model.TooltipStatusDto;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import androidx.core.content.ContextCompat;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.ui.ActivityHost;
import host.QuestionHost;
import util.CollectionUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class PracticeClickListener implements android.view.View.OnClickListener
{
    /**
     * Branch selector read on each click; codes 0 to 12 have their own cases, and any other value
     * runs the camera branch in default.
     */
    public final int action;
    /**
     * Fragment whose fields and views every branch reads and mutates; the listener keeps no state
     * of its own.
     */
    public final QuestionAnswerFragment fragment;

    public PracticeClickListener(QuestionAnswerFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        QuestionAnswerFragment questionFragment = this.fragment;
        switch (action) {
            case 0: {
                // Dialog mode 1 is used for the question image and mode 2 for the solution image,
                // so the two previews can be told apart inside FullScreenImageDialog.
                new FullScreenImageDialog(1, questionFragment.requireContext(), questionFragment.questionDto.getImageQuestion()).show();
                break;
            }
            case 1: {
                new FullScreenImageDialog(2, questionFragment.requireContext(), questionFragment.questionDto.getAnswerSolImage()).show();
                break;
            }
            // Switches to upload mode: the stored answer is cleared so a stale typed answer is not
            // submitted with the image, and the extracted-text input stays disabled until text
            // comes back.
            case 2: {
                ClickFeedback.getInstance().perform();
                questionFragment.uploadOptionsLayout.setVisibility(View.VISIBLE);
                questionFragment.extractedTextLayout.setVisibility(View.GONE);
                questionFragment.questionDto.setUserAnswer("");
                questionFragment.uploadedImageLayout.setVisibility(View.VISIBLE);
                questionFragment.uploadCard.setEnabled(true);
                questionFragment.uploadAnswerInput.setEnabled(false);
                break;
            }
            case 3: {
                // Starts the cropper on the fragment's current photo URI; the result returns
                // through cropLauncher, not through this listener.
                Uri imageUri = questionFragment.photoUri;
                CropImageOptions cropOptions = new CropImageOptions();
                cropOptions.guidelines = CropImageView.Guidelines.ON_TOUCH;
                FragmentActivity activity = questionFragment.requireActivity();
                // validate() runs before the options are packed into the bundle, so invalid crop
                // settings fail here rather than inside the crop activity.
                cropOptions.validate();
                Intent intent = new Intent();
                intent.setClass(activity, CropImageActivity.class);
                Bundle bundle = new Bundle();
                // CropImageActivity reads the source URI and the options from this nested bundle,
                // so these keys must match the ones it looks up.
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri);
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                questionFragment.cropLauncher.launch(intent);
                break;
            }
            // Resets the question for a reattempt. The DTO flags are set first (reattempt and
            // clearAttempt true, review false), then every result view is hidden and the input
            // views are shown again. The answerChanged flag is cleared so an untouched empty input
            // is not treated as an edit.
            case 4: {
                ClickFeedback.getInstance().perform();
                questionFragment.questionDto.setUserAnswer("");
                questionFragment.questionDto.setReattempt(true);
                questionFragment.questionDto.setClearAttempt(true);
                questionFragment.questionDto.setReview(false);
                questionFragment.answerDetailView.setVisibility(View.GONE);
                questionFragment.textAnswerInput.setText("");
                questionFragment.answerChanged = false;
                questionFragment.textAnswerLayout.setVisibility(View.VISIBLE);
                questionFragment.uploadAnswerInput.setText("");
                questionFragment.extractedTextLayout.setVisibility(View.GONE);
                questionFragment.optionLayout.setVisibility(View.VISIBLE);
                questionFragment.uploadOptionsLayout.setVisibility(View.VISIBLE);
                questionFragment.userAnswerCard.setVisibility(View.GONE);
                questionFragment.extraCard.setVisibility(View.GONE);
                questionFragment.marksCard.setVisibility(View.GONE);
                questionFragment.answerModeLayout.setVisibility(View.GONE);
                QuestionHost host = questionFragment.host;
                // questionNumber is one-based text, so "3" becomes tab index 2. A non-numeric
                // value throws NumberFormatException from parseInt.
                int questionIndex = Integer.parseInt(questionFragment.questionNumber) - 1;
                PracticeProblemsActivity activity = (PracticeProblemsActivity) host;
                // reset the question's indicator in the activity to the default colour
                ((CardView) activity.tabLayout.getTabAt(questionIndex).getCustomView().findViewById(2131364632))
                        .setCardBackgroundColor(activity.getResources().getColor(2131101196));
                questionFragment.answerDivider.setBackgroundColor(questionFragment.getResources().getColor(2131101196));
                questionFragment.retryCard.setVisibility(View.GONE);
                questionFragment.uploadOptionsLayout.setVisibility(View.VISIBLE);
                questionFragment.submitButtonText.setText(questionFragment.getString(2132019183));
                questionFragment.submitButton.setVisibility(View.VISIBLE);
                questionFragment.solutionLayout.setVisibility(View.GONE);
                questionFragment.analysisText.setText("");
                questionFragment.analysisCard.setVisibility(View.GONE);
                break;
            }
            case 5: {
                // Debounce: with lastTimestamp at 10,000 ms, a click at 10,500 ms is ignored and
                // one at 10,800 ms goes through. The timestamp is updated only for accepted
                // clicks.
                long currentTimeMillis = System.currentTimeMillis();
                // ignore repeated clicks within 800 ms
                if (currentTimeMillis - questionFragment.lastTimestamp >= 800L) {
                    questionFragment.lastTimestamp = currentTimeMillis;
                    ClickFeedback.getInstance().perform();
                    // Without a connection, nothing is sent and only the snackbar in the outer
                    // else is shown.
                    if (MyApplication.getBoolean("connectionConnected")) {
                        // A completed question that is not being reattempted is only reviewed, so
                        // submit acts as "next" and moves the activity on instead of resubmitting.
                        if (!questionFragment.questionDto.isReattempt() && questionFragment.questionDto.isCompleted()) {
                            questionFragment.finishReviewTooltip(false);
                            ((PracticeProblemsActivity) questionFragment.host).onNextClicked();
                        } else if (questionFragment.textAnswerLayout.getVisibility() != View.VISIBLE
                                && questionFragment.extractedTextLayout.getVisibility() != View.VISIBLE) {
                            // With neither text input visible, the only thing to submit is an
                            // uploaded image; if that layout is hidden too, the click does
                            // nothing.
                            if (questionFragment.uploadedImageLayout.getVisibility() == View.VISIBLE) {
                                questionFragment.answerChanged = false;
                                try {
                                    MyApplication.instance.tooltipViewModel.advanceUploadTooltip(questionFragment.requireActivity());
                                } catch (Exception e) {
                                }
                                try {
                                    MyApplication.instance.tooltipViewModel.advanceUploadTooltip(questionFragment.requireActivity());
                                } catch (Exception e) {
                                }
                                // The bottom sheet is opened before the request is queued, so it
                                // is up while the upload runs.
                                questionFragment.handleBottomSheet(false, false);
                                HashMap map = new HashMap<>();
                                // savType is passed as a URL query parameter, not in the multipart
                                // body.
                                map.put("savType", questionFragment.questionDto.isSavType());
                                // Handler 0 receives the extract response and handler 4 the error.
                                // The trailing 4 is passed to MultipartUploadRequest as is.
                                Request extractRequest = new MultipartUploadRequest(questionFragment,
                                        AppUtils.buildUrlWithParams("/secure/board/text/extract", map),
                                        new AnswerCallbackHandler(questionFragment, 0),
                                        new AnswerCallbackHandler(questionFragment, 4), 4);
                                // Volley retry policy: 600,000 ms (10 minutes) initial timeout,
                                // one retry and a backoff multiplier of 1.0, so the retry also
                                // waits up to 10 minutes.
                                extractRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0F));
                                BridgeHost.getInstance(questionFragment.getContext()).getRequestQueue().add(extractRequest);
                            }
                        } else if (questionFragment.extractedTextLayout.getVisibility() == View.VISIBLE
                                && StringUtils.isNotEmpty(questionFragment.uploadAnswerInput.getText().toString().trim())
                                || questionFragment.textAnswerLayout.getVisibility() == View.VISIBLE
                                && StringUtils.isNotEmpty(questionFragment.textAnswerInput.getText().toString().trim())) {
                            // A typed answer is saved to the fragment first only when the user
                            // edited it since the last save or reset.
                            if (questionFragment.answerChanged) {
                                questionFragment.saveTypedAnswer();
                            }
                            try {
                                MyApplication.instance.tooltipViewModel.advanceReviewTooltip(questionFragment.requireActivity());
                            } catch (Exception e) {
                            }
                            questionFragment.handleBottomSheet(false, true);
                            JSONObject params = new JSONObject();
                            try {
                                Log.d("SUBMIT_FLOW", "Preparing JSON for answer submission...");
                                String questionId = questionFragment.questionDto.getQuestionId();
                                String question = questionFragment.questionDto.getQuestion();
                                String answer = questionFragment.questionDto.getAnswer();
                                String marks = questionFragment.questionDto.getMarks();
                                String wordLimit = questionFragment.questionDto.getWordLimit();
                                // The word count and answerByStudents both come from
                                // extractedText, not from whichever input is visible. For " two
                                // words ", trim gives "two  words", and splitting on runs of
                                // whitespace gives 2.
                                String userAnswer = questionFragment.extractedText;
                                int wordCount;
                                if (userAnswer == null) {
                                    wordCount = 0;
                                } else {
                                    wordCount = userAnswer.trim().split("\\s+").length;
                                }
                                Log.d("SUBMIT_FLOW", "questionId: " + questionId);
                                Log.d("SUBMIT_FLOW", "question: " + question);
                                Log.d("SUBMIT_FLOW", "userAnswer: " + questionFragment.extractedText);
                                Log.d("SUBMIT_FLOW", "idealAnswer (raw): " + answer);
                                Log.d("SUBMIT_FLOW", "marks: " + marks);
                                Log.d("SUBMIT_FLOW", "wordLimit: " + wordLimit);
                                Log.d("SUBMIT_FLOW", "wordCount: " + wordCount);
                                params.put("questionId", questionId);
                                params.put("answerByStudents", questionFragment.extractedText);
                                // The HTML wrapper tags are stripped from the ideal answer, so
                                // "<html><body>x</body></html>" is sent as "x". A null or empty
                                // answer is sent as an empty string.
                                params.put("idealAnswer",
                                        answer != null && !answer.isEmpty()
                                                ? answer.replaceAll("</body></html>", "").replaceAll("<html><body>", "")
                                                : "");
                                params.put("marks", marks);
                                params.put("numerical", false);
                                params.put("question", question);
                                params.put("wordCount", wordCount);
                                params.put("wordLimit", wordLimit);
                                params.put("boldFormatting", true);
                                // The file URLs are joined with commas and no trailing separator:
                                // [a, b, c] becomes "a,b,c". The key is omitted when the list is
                                // empty.
                                if (!CollectionUtils.isEmpty(questionFragment.fileList)) {
                                    List urls = questionFragment.fileList;
                                    StringBuilder builder = new StringBuilder();
                                    Iterator iterator = urls.iterator();
                                    while (iterator.hasNext()) {
                                        builder.append((CharSequence) iterator.next());
                                        if (iterator.hasNext()) {
                                            builder.append(",");
                                        }
                                    }
                                    params.put("urls", builder.toString());
                                }
                                Log.d("SUBMIT_FLOW", "JSON Params: " + params.toString());
                            } catch (JSONException e) {
                                Log.e("SUBMIT_FLOW", "JSONException occurred: " + e.getMessage(), e);
                            }
                            // The request is kept on the fragment and tagged with requestTag, so
                            // the queue can cancel it by that tag. Handler 1 receives the response
                            // and handler 2 the error.
                            questionFragment.validateRequest = new JsonObjectRequest(Request.Method.POST, "/secure/board/answer/validate", params,
                                    new AnswerCallbackHandler(questionFragment, 1),
                                    new AnswerCallbackHandler(questionFragment, 2));
                            RequestQueue dispatcher = BridgeHost.getInstance(questionFragment.requireActivity()).getRequestQueue();
                            questionFragment.validateRequest.setRetryPolicy(new DefaultRetryPolicy(600000, 1, 1.0F));
                            questionFragment.validateRequest.setTag(questionFragment.requestTag);
                            dispatcher.add(questionFragment.validateRequest);
                        } else {
                            AppUtils.showInfoSnackbarDuration(2000, questionFragment.requireView(),
                                    questionFragment.getString(2132019184));
                        }
                    } else {
                        AppUtils.showInfoSnackbar(questionFragment.uploadCard, questionFragment.getString(2132017379));
                    }
                }
                break;
            }
            case 6: {
                // The hide flag is stored on the DTO and reported to the activity, so the solution
                // card stays hidden after its views are rebuilt.
                questionFragment.questionDto.setHideViewSolution(true);
                ((PracticeProblemsActivity) questionFragment.host).hideViewSolutions();
                questionFragment.extraCard.setVisibility(View.GONE);
                // Scrolls to the bottom, where the solution content is shown.
                questionFragment.scrollView.fullScroll(View.FOCUS_DOWN);
                break;
            }
            case 7: {
                try {
                    Log.d("B1", "AskDoubt Click");
                    // A remote-config flag chooses between the web-view chat screen and the native
                    // chat screen; both receive the same extras.
                    boolean openFullWebview = FirebaseRemoteConfig.getInstance().getBoolean("doubtchat_mocktest_redirect_to_full_webview");
                    Intent intent = new Intent(questionFragment.getActivity(),
                            openFullWebview ? WebviewDoubtChatScreen.class : DoubtChatScreen.class);
                    intent.putExtra("subject", "physics");
                    intent.putExtra("allowBack", true);
                    intent.putExtra("isMockTestDoubt", true);
                    // The session id is the SHA-256 hex of "ctf_<questionId>_<userId>". The same
                    // user asking about the same question therefore always gets the same id and
                    // reopens the same chat session.
                    intent.putExtra("chatSessionId",
                            AppUtils.sha256Hex("ctf_" + questionFragment.questionDto.getQuestionId() + "_"
                                    + MyApplication.getString2("userId")));
                    intent.putExtra("question", questionFragment.questionDto.getQuestion());
                    intent.putExtra("answer", questionFragment.questionDto.getAnswer());
                    questionFragment.startActivity(intent);
                    TooltipStatusDto tooltipStatus = questionFragment.reviewTooltipStatus;
                    // The review tooltip advances only when it is at step 4, the step tied to this
                    // button.
                    if (tooltipStatus != null && tooltipStatus.getStepCount() == 4) {
                        questionFragment.showNextReviewStep();
                    }
                } catch (Exception e) {
                    Log.i("DORVALIO_EXCEPTION", "Unable to start activity ChatSupportActivity.class");
                }
                break;
            }
            case 8:
                ((PracticeProblemsActivity) questionFragment.host).doubtDialog.show();
                break;
            case 9: {
                ClickFeedback.getInstance().perform();
                questionFragment.confirmDialog.show();
                break;
            }
            case 10: {
                // Switches from upload mode to typed-answer mode and hides the mode picker.
                ClickFeedback.getInstance().perform();
                questionFragment.answerModeLayout.setVisibility(View.GONE);
                questionFragment.answerChanged = false;
                questionFragment.textAnswerLayout.setVisibility(View.VISIBLE);
                // The option row is shown only when subjectCode is non-empty and not "Biology";
                // otherwise its visibility is left as it was.
                if (StringUtils.isNotEmpty(questionFragment.subjectCode) && !questionFragment.subjectCode.equals("Biology")) {
                    questionFragment.optionLayout.setVisibility(View.VISIBLE);
                }
                questionFragment.uploadedImageLayout.setVisibility(View.GONE);
                break;
            }
            case 11:
                questionFragment.confirmDialog.cancel();
                break;
            case 12:
                // The cropper is opened before the confirm dialog is dismissed; both happen on the
                // same click.
                questionFragment.openImageCropper();
                questionFragment.confirmDialog.cancel();
                break;
            // This camera branch is reached by any action code above 12. It dismisses the dialog,
            // then either requests the permission or opens the camera directly. Once permission is
            // granted, the camera is started through permissionLauncher's result, not here.
            default:
                questionFragment.confirmDialog.cancel();
                if (ContextCompat.checkSelfPermission(questionFragment.requireActivity(), "android.permission.CAMERA") == PackageManager.PERMISSION_DENIED) {
                    questionFragment.permissionLauncher.launch("android.permission.CAMERA");
                } else {
                    questionFragment.launchCamera();
                }
        }

    }

}
