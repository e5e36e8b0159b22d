/*
 * Routes activity results and Volley network callbacks for an answer screen back into its
 * QuestionAnswerFragment, choosing the branch from the integer code given at construction. Image
 * results run as a chain. An OK capture result starts the cropper on the fragment's photoUri. The
 * crop or gallery result is then checked against a 15 MB limit, stored in cropResultUri, and shown
 * as a preview next to the submit controls. A text-extraction response fills the answer input and
 * extractedText, and a later submission response copies grading fields into questionDto and
 * reports the result to the hosting activity; all state lives in fragment fields that this handler
 * writes directly.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;

import androidx.activity.result.ActivityResultCallback;
import util.CollectionUtils;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.PracticeProblemsActivity;
import dorvalio.technologies.doubtbuzzter2.model.ImageTextExtractionResponse;
import dorvalio.technologies.doubtbuzzter2.model.ShortLongAnswerSubmitResponse;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * One class acts as activity-result callback, Volley success listener and Volley error listener,
 * so the same code picks a branch in onActivityResult and another in onResponse, while
 * onErrorResponse ignores it.
 */
public final class AnswerCallbackHandler implements Response.Listener, ActivityResultCallback, Response.ErrorListener {
    /**
     * Fixed per instance: codes 22, 2, 3 and 5 have their own activity-result branches and any
     * other code falls to the gallery branch, while in onResponse only 0 means text extraction and
     * every other code is handled as a submission.
     */
    public final int requestCode;
    /**
     * The fragment whose views and fields the callbacks mutate; requireContext and requireActivity
     * throw if it is no longer attached when a result arrives.
     */
    public final QuestionAnswerFragment fragment;

    public AnswerCallbackHandler(QuestionAnswerFragment fragment, int callbackType) {
        this.requestCode = callbackType;
        this.fragment = fragment;
    }

    @SuppressLint("LongLogTag")
    @Override public void onActivityResult(Object result) {
        QuestionAnswerFragment outer = fragment;
        switch (requestCode) {
            // Camera permission result: granted opens the camera.
            case 22:
                // Boolean.TRUE.equals treats a null or non-Boolean result as a denial, so nothing
                // is launched.
                if (Boolean.TRUE.equals(result)) {
                    outer.launchCamera();
                }
                break;
            case 2:
                // A non-OK result code or missing data skips to the cancel log below.
                if ((((androidx.activity.result.ActivityResult)result).getResultCode() == Activity.RESULT_OK)) {
                    Intent data = ((androidx.activity.result.ActivityResult)result).getData();
                    if (data != null) {
                        CropImage.ActivityResult cropResult = CropImage.getActivityResult(data);
                        if (cropResult != null) {
                            outer.photoUri = cropResult.getUri();
                            // The limit is inclusive, so 15.0 MB is accepted and 15.1 MB only
                            // shows the toast, although photoUri has already been overwritten with
                            // the cropped image above.
                            float imageSize = outer.getFileSizeMb(outer.photoUri);
                            if (imageSize <= 15.0F) {
                                outer.answerModeLayout.setVisibility(View.GONE);
                                outer.submitButton.setVisibility(View.VISIBLE);
                                outer.hintText.setVisibility(View.GONE);
                                outer.uploadOptionsLayout.setVisibility(View.VISIBLE);
                                outer.cropResultUri = outer.photoUri;
                                // Glide loads the accepted image into helpIcon as its preview.
                                Glide.with(outer.requireContext()).load(outer.photoUri).into(outer.helpIcon);
                                outer.showSubmitTooltip();
                            } else {
                                Toast.makeText(outer.getActivity(), "size larger than 15mb", Toast.LENGTH_LONG).show();
                            }

                        }
                        // This break sits inside the data check, so whenever data is present the
                        // cancel log is skipped, even when getActivityResult returned null.
                        break;
                    }
                }
                Log.d("CropActivity", "Cropping was canceled or failed");
                break;
            case 3:
                if ((((androidx.activity.result.ActivityResult)result).getResultCode() == Activity.RESULT_OK)) {
                    Intent data = ((androidx.activity.result.ActivityResult)result).getData();
                    CropImage.ActivityResult cropResult = CropImage.getActivityResult(data);
                    // A null crop result shows the crop_data_is_null message, while a result whose
                    // URI is null ends the branch without any message.
                    if (cropResult != null) {
                        Uri croppedImageUri = cropResult.getUri();
                        if (croppedImageUri != null) {
                            Log.d("croppedImageUri", "Path" + croppedImageUri.getPath());

                            float imageSize = outer.getFileSizeMb(croppedImageUri);
                            if (imageSize <= 15.0F) {
                                outer.answerModeLayout.setVisibility(View.GONE);
                                outer.submitButton.setVisibility(View.VISIBLE);
                                outer.hintText.setVisibility(View.GONE);
                                outer.uploadOptionsLayout.setVisibility(View.VISIBLE);
                                outer.cropResultUri = croppedImageUri;
                                Glide.with(outer.requireContext()).load(croppedImageUri).into(outer.helpIcon);
                                outer.showSubmitTooltip();
                            } else {
                                Toast.makeText(outer.getActivity(), "size larger than 15mb", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(outer.requireContext(), outer.getString(R.string.crop_data_is_null), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 5:
                // After an OK result this starts CropImageActivity on the stored photoUri through
                // activityLauncher, so the crop result reaches whichever handler that launcher was
                // registered with.
                if (((androidx.activity.result.ActivityResult)result).getResultCode() == Activity.RESULT_OK) {
                    try {
                        if (outer.photoUri != null && outer.activityLauncher != null) {
                            Intent cropIntent = new Intent(outer.requireActivity(), CropImageActivity.class);
                            Bundle cropBundle = new Bundle();
                            cropBundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", outer.photoUri);
                            CropImageOptions options = new CropImageOptions();
                            // ON_TOUCH shows the crop guidelines only while the user is touching
                            // the crop window.
                            options.guidelines = CropImageView.Guidelines.ON_TOUCH;
                            cropBundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                            // The source URI and options are nested in a bundle under the
                            // cropper's extra keys, where CropImageActivity reads them back.
                            cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", cropBundle);
                            outer.activityLauncher.launch(cropIntent);
                        } else {
                            Toast.makeText(outer.requireContext(), outer.getString(R.string.photo_uri_is_null), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Any exception while building or launching the intent is only logged, and
                        // the user sees nothing.
                        Log.d("handleImagePickerDialog", e.getMessage());
                    }
                }
                break;
            default:
                // Every unlisted code expects result data carrying a "url_list" string array of
                // picked image paths.
                if (((androidx.activity.result.ActivityResult)result).getResultCode() == Activity.RESULT_OK) {
                    Intent data = ((androidx.activity.result.ActivityResult)result).getData();
                    if (data == null) break;
                    Log.d("handleImagePickerDialog", String.valueOf(data.getStringArrayListExtra("url_list")));
                    ArrayList<String> imagePaths = data.getStringArrayListExtra("url_list");
                    // Missing data or an empty list ends the branch silently.
                    if ((CollectionUtils.isEmpty(imagePaths))) break;
                    // Picking more than one image only shows a warning; the first path is still
                    // used and the rest are ignored.
                    if (imagePaths.size() > 1)
                        Toast.makeText(outer.getActivity(), "Maximum selection limit is 1", Toast.LENGTH_SHORT).show();
                    Uri selectedImageUri = Uri.parse(imagePaths.get(0));
                    Log.d("photoUri", "gallery = " + selectedImageUri);
                    if (selectedImageUri != null) {
                        float imageSize = outer.getFileSizeMb(selectedImageUri);
                        // Same acceptance steps and inclusive 15 MB limit as the crop branches,
                        // except that photoUri is left unchanged.
                        if (imageSize <= 15.0F) {
                            outer.answerModeLayout.setVisibility(View.GONE);
                            outer.submitButton.setVisibility(View.VISIBLE);
                            outer.hintText.setVisibility(View.GONE);
                            outer.uploadOptionsLayout.setVisibility(View.VISIBLE);
                            outer.cropResultUri = selectedImageUri;
                            Glide.with(outer.requireContext()).load(selectedImageUri).into(outer.helpIcon);
                            outer.showSubmitTooltip();
                        } else {
                            Toast.makeText(outer.getActivity(), "size larger than 15mb", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        }
    }

    @SuppressLint("LongLogTag")
    @Override public void onErrorResponse(final VolleyError error) {
        Log.d("submitFlow", "extractTextFromImage: " + error.getMessage());
        Log.d("MULTIPARTRES", "RESPONSE : " + error.toString());
        if (MyApplication.getBoolean("connectionDisconnected")) {
            Log.d("submitFlow", "extractTextFromImageBottomsheet: true");
            fragment.handleBottomSheet(true, false);
        } else {
            Log.d("submitFlow", "extractTextFromImageBottomsheet: ");
            fragment.handleBottomSheet(false, true);
        }
        // Matches the failure paths in onResponse, which set uploadTooltipPending to true only
        // after a successful extraction.
        fragment.uploadTooltipPending = false;
    }

    @SuppressLint("LongLogTag")
    @Override public void onResponse(final Object response) {
        QuestionAnswerFragment outer = fragment;
        switch (requestCode) {
            case 0: {
                NetworkResponse networkResponse = (NetworkResponse) response;
                try {
                    // The bottom sheet is dismissed before parsing, and only while the fragment
                    // still has a context, so every outcome below starts with it closed.
                    if (outer.getContext() != null && outer.bottomSheet != null) {
                        outer.bottomSheet.dismiss();
                    }
                    Type destinationType = new TypeToken<ImageTextExtractionResponse>() {}.getType();
                    ImageTextExtractionResponse extractionResponse =
                            (new Gson()).fromJson(new String(networkResponse.data, "UTF-8"), destinationType);
                    // Success needs both a non-empty message and the extracted flag; otherwise
                    // extractedText is cleared and handleBottomSheet gets (false, true), the same
                    // as a network error while the disconnection flag is unset.
                    if (StringUtils.isNotEmpty(extractionResponse.getMessage()) && extractionResponse.isTextExtracted()) {
                        Log.d("MULTIPARTRES", "RESPONSE : " + extractionResponse.getMessage());
                        outer.uploadOptionsLayout.setVisibility(View.GONE);
                        outer.textAnswerLayout.setVisibility(View.VISIBLE);
                        // The input is focused and enabled so the user can edit the extracted text
                        // before submitting.
                        outer.uploadAnswerInput.requestFocus();
                        outer.uploadAnswerInput.setEnabled(true);
                        outer.uploadAnswerInput.setText(extractionResponse.getMessage());
                        // fileList is replaced only when the server returns URLs; an empty or
                        // missing list keeps the previous value.
                        if (!CollectionUtils.isEmpty(extractionResponse.getUrls())) {
                            outer.fileList = extractionResponse.getUrls();
                        }
                        // The submission branch later reads extractedText as the user's answer.
                        outer.extractedText = extractionResponse.getMessage().trim();
                        // Counts runs of whitespace as separators: "two  words here" gives 3.
                        outer.updateWordCount(extractionResponse.getMessage().trim().split("\\s+").length);
                        outer.uploadTooltipPending = true;
                        // When the review tooltip applies, the step count is set to 1 and the
                        // scroll view jumps to the bottom before the update is scheduled.
                        if (outer.shouldShowReviewTooltip()) {
                            outer.uploadTooltipStatus.setStepCount(1);
                            outer.scrollView.fullScroll(View.FOCUS_DOWN);
                            outer.scheduleTooltipUpdate();
                        }
                    } else {
                        outer.extractedText = "";
                        outer.uploadTooltipPending = false;
                        outer.handleBottomSheet(false, true);
                    }
                } catch (Exception e) {
                    Log.e("MULTIPARTRES", e.getMessage(), e);
                    outer.extractedText = "";
                    outer.uploadTooltipPending = false;
                    outer.handleBottomSheet(false, true);
                }
                break;
            }
            default:
                // Other codes expect a JSONObject, which is turned back into a string so Gson can
                // map it onto ShortLongAnswerSubmitResponse.
                Log.d("SUBMIT_FLOW", "Received Response: " + ((JSONObject)response).toString());
                try {
                    Type destinationType = new TypeToken<ShortLongAnswerSubmitResponse>() {}.getType();
                    Gson gson = new Gson();
                    outer.submitResponse = gson.fromJson(((JSONObject)response).toString(), destinationType);
                    outer.questionDto.setAnswerEx(outer.submitResponse.getExplanation());
                    outer.questionDto.setCompleted(true);
                    outer.questionDto.setReattempt(false);
                    // The user's answer comes from extractedText as set by the extraction branch,
                    // trimmed again here.
                    outer.questionDto.setUserAnswer(outer.extractedText.trim());
                    outer.questionDto.setMarks(outer.submitResponse.getTotalMarks());
                    outer.questionDto.setMarksObtained(outer.submitResponse.getMarks());
                    outer.questionDto.setUserSolution(outer.submitResponse.getExplanation());
                    outer.questionDto.setAnalysis(outer.submitResponse.getAnalysis());
                    // The analytics attributes for the sav_Submission event carry a fixed
                    // placeholder in place of the answer itself.
                    HashMap attributes = new HashMap<>();
                    attributes.put("UserAnswer", "check In DynamoDB");
                    attributes.put("type", outer.questionDto.getType());
                    attributes.put("Question_Id", outer.questionDto.getQuestionId());
                    attributes.put("Obtained_Marks", outer.submitResponse.getMarks());
                    MyApplication.logEvent("sav_Submission", attributes);
                    // Correctness is a case-insensitive match of trimmed strings, independent of
                    // the server's marks: a stored answer " Paris " against the user answer
                    // "paris" gives true, and a null stored answer becomes "", which only an empty
                    // user answer matches.
                    String correctAnswer = outer.questionDto.getAnswer() != null ? outer.questionDto.getAnswer().trim() : "";
                    String userAnswer = outer.questionDto.getUserAnswer();
                    boolean isCorrect = userAnswer.equalsIgnoreCase(correctAnswer);
                    Log.d("SUBMIT_FLOW", "Correctness evaluated: " + isCorrect);
                    ((PracticeProblemsActivity) outer.host).onAnswerSubmitted(Integer.parseInt(outer.questionNumber) - 1, outer.questionDto, isCorrect);
                    outer.showAnswerResult();
                } catch (Exception e) {
                    // Failures are only logged, and questionDto may already hold part of the new
                    // values.
                    Log.e("SUBMIT_FLOW", "Exception in response parsing: " + e.getMessage(), e);
                }
                break;
        }
    }
}
