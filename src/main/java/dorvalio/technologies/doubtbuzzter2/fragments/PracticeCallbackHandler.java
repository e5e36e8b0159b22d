/*
 * Turns server replies and activity results into updates on a PracticeProblemFragment's fields and
 * views. A failed request replaces feedbackSheet with a fresh DoubtProcessingBottomSheet that is
 * flagged as a network or server error. A text-extraction reply fills the typed-answer box with
 * the recognised text. A submission reply completes the question, reports it to the hosting
 * PracticeProblemsActivity, plays a pass or fail animation and sound, and schedules a
 * TooltipRunnable. Activity results add, replace or crop images in selectedImages and refresh
 * imagesAdapter, with every callback reading and writing the fragment directly through owner.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;


import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.PracticeProblemsActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.DoubtProcessingBottomSheet;
import dorvalio.technologies.doubtbuzzter2.model.ImageTextExtractionResponse;
import dorvalio.technologies.doubtbuzzter2.model.ShortLongAnswerSubmitResponse;

import util.CollectionUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Network and activity-result callbacks of {@link PracticeProblemFragment}. {@code kind} selects
 * the branch: for responses 0 = text extraction, any other = answer submission; for activity
 * results 2 = cropped camera image, 4 = edited image replacing the selected one,
 * 5 = captured camera image sent to cropping, any other = images picked from the gallery.
 */
public final class PracticeCallbackHandler implements Response.Listener, androidx.activity.result.ActivityResultCallback, Response.ErrorListener {
    /**
     * Fixed per instance, so each constructed handler serves a single branch.
     */
    public final int kind;
    public final PracticeProblemFragment owner;

    public PracticeCallbackHandler(PracticeProblemFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Does not read kind, so a failed text extraction and a failed submission produce the same
     * error sheet.
     */
    @Override
    public void onErrorResponse(VolleyError it) {
        PracticeProblemFragment fragment = owner;
        {
            Log.e("ExtractText", "Error response from server: " + it.toString());

            // Dismissal needs the fragment to be attached and the parent manager's state not to be
            // saved; otherwise the old sheet is left as it is, and only the field is replaced.
            if (fragment.feedbackSheet != null &&
                    fragment.isAdded() &&
                    !fragment.getParentFragmentManager().isStateSaved()) {

                Log.d("ExtractText", "Safely dismissing bottom sheet dialog.");
                fragment.feedbackSheet.dismissAllowingStateLoss();
            }
            fragment.feedbackSheet = new DoubtProcessingBottomSheet(fragment.currentFragment);
            Bundle bundle = new Bundle();

            // Exactly one of error and backendError is true: no network sets error, and a working
            // network points at the server. For example, airplane mode yields error true and
            // backendError false.
            if (!AppUtils.isNetworkAvailable(fragment.getContext())){
                // No internet connection
                bundle.putBoolean("error", true);
                bundle.putBoolean("backendError", false);
            } else {
                // Internet is present, likely a backend issue
                bundle.putBoolean("error", false);
                bundle.putBoolean("backendError", true);
            }
            // An error always reports no extracted text and an empty finalText.
            bundle.putBoolean("textExtracted",false);
            bundle.putString("finalText","");
            fragment.feedbackSheet.setArguments(bundle);
            // Shown under the same attached and not-saved rule as the dismissal; setCancelable
            // still runs when the sheet is not shown.
            if (fragment.isAdded() && !fragment.getParentFragmentManager().isStateSaved()) {
                fragment.feedbackSheet.show(fragment.getParentFragmentManager(), "");
            }

            fragment.feedbackSheet.setCancelable(false);

            // listener must be a PracticeProblemsActivity, or the cast throws. Its player is
            // paused so the video stops behind the error sheet.
            if (((PracticeProblemsActivity )fragment.listener).howToView != null){
                ((PracticeProblemsActivity ) fragment.listener).howToView.pausePlayer();
            }
        }
    }

    @Override
    public void onResponse(Object it) {
        PracticeProblemFragment fragment = owner;
        // Kind 0 expects a NetworkResponse whose data field holds the raw body bytes. Every other kind
        // expects a JSONObject.
        switch (kind) {
        case 0:
        {
            {
                // The body is decoded as UTF-8 and parsed with Gson; any failure here or below
                // goes to the catch, which picks the sheet from the connectionDisconnected flag.
                NetworkResponse response = (NetworkResponse) it;
                try {
                    Log.d("ExtractText", "Response received from server.");

                    // The old sheet is dismissed only while the fragment still has a context.
                    if (fragment.getContext()!=null){
                        Log.d("ExtractText", "Context is valid.");
                        if (fragment.feedbackSheet != null) {
                            Log.d("ExtractText", "Dismissing bottom sheet dialog.");
                            fragment.feedbackSheet.dismiss();
                        }
                    }

                    Type type = new TypeToken<ImageTextExtractionResponse>() {}.getType();
                    String responseString = new String(response.data, "UTF-8");
                    ImageTextExtractionResponse extractionResponse = new Gson().fromJson(responseString, type);
                    // Set as soon as parsing succeeds, including when the server reports that no
                    // text was found.
                    fragment.isTextExtracted = true;
                    Log.d("ExtractText", "Parsed response: " + extractionResponse);

                    // If Gson yields null for the body, this call throws and control moves to the
                    // catch.
                    if (!extractionResponse.isTextExtracted()) {
                        // No text could be extracted from the image
                        Log.d("ExtractText", "No text extracted from image.");
                        fragment.userAnswer = "";
                        fragment.showProcessingSheet(false);
                    } else {
                        // Text was successfully extracted
                        Log.d("ExtractText", "Text extracted successfully: " + extractionResponse.getMessage());
                        // Success swaps the image list for the typed-answer box, which is focused,
                        // editable and holds the extracted text.
                        fragment.typedAnswerLayout.setVisibility(View.VISIBLE);
                        fragment.imageListLayout.setVisibility(View.GONE);
                        fragment.answerEditText.requestFocus();
                        fragment.answerEditText.setEnabled(true);
                        Log.d("issue_sav_ImageURls", "extractTextFromImage:   " + extractionResponse.getUrls());
                        // listDto keeps its previous value when the response carries no URLs.
                        if (!CollectionUtils.isEmpty(extractionResponse.getUrls())) {
                            fragment.listDto = extractionResponse.getUrls();
                        }

                        // Update UI
                        fragment.answerEditText.setMaxLines(fragment.maxLines);
                        fragment.answerEditText.setText(extractionResponse.getMessage());
                        fragment.userAnswer = extractionResponse.getMessage();
                        // The scroll to the bottom and postDelayedScroll run only while
                        // canShowUploadTooltip allows it, after the tooltip step is set to 1.
                        if (fragment.canShowUploadTooltip()) {
                            fragment.uploadTooltipStatus.setStepCount(1);
                            fragment.scrollView.fullScroll(View.FOCUS_DOWN);
                            fragment.postDelayedScroll();
                        }
                    }
                } catch (Exception e) {

                    Log.e("ExtractText", "Error processing response: " + e.getMessage(), e);
                    // connectionDisconnected chooses showProcessingSheet(true); any other failure
                    // uses false.
                    if (MyApplication.getBoolean("connectionDisconnected")){
                        Log.d("ExtractText", "Connection disconnected.");
                        fragment.showProcessingSheet(true);
                    }else{
                        Log.d("ExtractText", "Unexpected error occurred.");
                        fragment.showProcessingSheet(false);
                    }
                }
            }
        }
        return;
        default:
        {
            // Submission path: the JSONObject is turned back into a string and parsed into a
            // ShortLongAnswerSubmitResponse, which is stored on the fragment.
            JSONObject object = (JSONObject) it;
            Log.d("SUBMISSIONRESPONE", "SUBMISSION: " + object.toString());
            Type type = new TypeToken<ShortLongAnswerSubmitResponse>() {}.getType();
            fragment.submitResponse = new Gson().fromJson(object.toString(), type);
            // The question is marked completed and not a reattempt, with the explanation, marks
            // and analysis copied from the response; the user answer is the trimmed edit-text
            // content.
            fragment.question.setAnswerEx(fragment.submitResponse.getExplanation());
            fragment.question.setCompleted(true);
            fragment.question.setReattempt(false);
            fragment.question.setUserAnswer(fragment.answerEditText.getText().toString().trim());
            fragment.question.setMarks(fragment.submitResponse.getTotalMarks());
            fragment.question.setMarksObtained(fragment.submitResponse.getMarks());
            fragment.question.setUserSolution(fragment.submitResponse.getExplanation());
            fragment.question.setAnalysis(fragment.submitResponse.getAnalysis());
            HashMap<String, Object> map = new HashMap<>();
            map.put("UserAnswer", fragment.answerEditText.getText().toString().trim());
            map.put("type", fragment.question.getType());
            map.put("Question_Id", fragment.question.getQuestionId());
            map.put("Obtained_Marks", fragment.submitResponse.getMarks());
            MyApplication.logEvent("sav_Submission", map);
            if (fragment.feedbackSheet != null) {
                fragment.feedbackSheet.dismiss();
            }
            // A null expected answer becomes empty, so in that case only an empty user answer
            // counts as correct; otherwise the match ignores case, so "Paris" equals "paris".
            String expectedAnswer = fragment.question.getAnswer() != null ? fragment.question.getAnswer() : "";
            // questionNumber is 1-based text, so "3" is reported as index 2; a non-numeric value
            // throws NumberFormatException, which nothing here catches.
            boolean isCorrect = fragment.question.getUserAnswer().equalsIgnoreCase(expectedAnswer);
            ((PracticeProblemsActivity) fragment.listener).onAnswerSubmitted(
                    Integer.parseInt(fragment.questionNumber) - 1, fragment.question, isCorrect);
            try {
                String marks = fragment.question.getMarks();
                Log.d("AnswerCheck", "response : " + fragment.submitResponse.toString());
                // Shows a string resource, a colon, the obtained marks formatted by
                // AppUtils.toNumberIfWhole, a slash, and the total marks as received.
                fragment.marksText.setText(fragment.getString(2132019466) + ":"
                        + AppUtils.toNumberIfWhole(Double.parseDouble(fragment.question.getMarksObtained()))
                        + "/" + marks);
                // Any earlier player is released before a new one is created for this result.
                if (fragment.mediaPlayer != null) {
                    fragment.mediaPlayer.release();
                }
                // The pass branch needs strictly more than 50 %: 6/10 = 60 passes, 5/10 = 50 does
                // not.
                if (Double.parseDouble(fragment.question.getMarksObtained()) * 100.0 / Double.parseDouble(marks) > 50.0) {
                    // Pass branch: the animation gets 20 px top and bottom margins, then its own
                    // animation and sound resources.
                    fragment.progressMessage.setText(fragment.getString(2132017196));
                    ((ViewGroup.MarginLayoutParams) fragment.progressAnimation.getLayoutParams()).setMargins(0, 20, 0, 20);
                    fragment.progressAnimation.setAnimation(2131951679);
                    fragment.mediaPlayer = MediaPlayer.create(fragment.requireActivity(), 2131951750);
                } else {
                    // Fail branch: a -80 top margin, a 100 bottom margin and a 1.5 scale, applied
                    // with setLayoutParams, then a different animation and sound.
                    fragment.progressMessage.setText(fragment.getString(2132017412));
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragment.progressAnimation.getLayoutParams();
                    layoutParams.setMargins(0, -80, 0, 100);
                    fragment.progressAnimation.setScaleX(1.5f);
                    fragment.progressAnimation.setScaleY(1.5f);
                    fragment.progressAnimation.setLayoutParams(layoutParams);
                    fragment.progressAnimation.setAnimation(2131951711);
                    fragment.mediaPlayer = MediaPlayer.create(fragment.requireActivity(), 2131951802);
                }
                // MediaPlayer.create returns null when it cannot prepare the sound; the resulting
                // exception is logged by the catch, which also covers a marks value that is not a
                // number.
                fragment.mediaPlayer.start();
            } catch (Exception e) {
                Log.e("AnswerCheck", e.getMessage(), e);
            }
            // The dialog is shown whether or not the block above failed. TooltipRunnable with kind
            // 4 is posted 3000 ms later on a Handler bound to the current thread's looper.
            fragment.progressDialog.show();
            Handler handler = new Handler();
            handler.postDelayed(new TooltipRunnable(fragment, handler, 4), 3000L);
        }
        return;
        }
    }

    @Override
    public void onActivityResult(Object it) {
        // result.getResultCode() is compared with the activity result code, and result.getData() carries the returned
        // Intent.
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) it;
        PracticeProblemFragment fragment = owner;
        switch (kind) {
        // Cropped photo: on RESULT_OK with data, cameraUri becomes the cropped URI and the image
        // is appended at index selectedImages.size(); with 2 images, for example, it goes to index
        // 2.
        case 2:
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    CropImage.ActivityResult extracted = CropImage.getActivityResult(data);

                    if (extracted != null) {
                        fragment.cameraUri = extracted.getUri();

                        fragment.addImage(fragment.cameraUri, fragment.getFileSizeMb(fragment.cameraUri), fragment.selectedImages.size());
                        if (fragment.imagesAdapter != null) fragment.imagesAdapter.notifyDataSetChanged();
                        fragment.showSubmitTooltip();
                    }
                    // Returns here even when the cropper gives no result, so the cancel log below
                    // only covers a non-OK code or missing data.
                    return;
                }
            }
            Log.d("CropActivity", "Cropping was canceled or failed");
        return;
        // Edited image: replaces the entry at selectedImageIndex in place, so order is kept. For
        // example, a 12.4 MB image replaces it, while a 15.1 MB image is rejected with a toast.
        case 4:
            if (result.getResultCode() == Activity.RESULT_OK) {
                CropImage.ActivityResult extracted = CropImage.getActivityResult(result.getData());
                if (extracted != null) {
                    Uri croppedImageUri = extracted.getUri();
                    if (croppedImageUri != null) {
                        Log.d("croppedImageUri", "Path" + croppedImageUri.getPath());
                        float fileSizeInMb = fragment.getFileSizeMb(croppedImageUri);
                        if (fileSizeInMb <= 15) {
                            // Remove, then add at the same index; selectedImageIndex must still be
                            // within the list.
                            fragment.selectedImages.remove(fragment.selectedImageIndex);
                            fragment.selectedImages.add(fragment.selectedImageIndex, croppedImageUri);
                            if (fragment.imagesAdapter != null)
                                fragment.imagesAdapter.notifyDataSetChanged();
                            fragment.showSubmitTooltip();
                        } else {
                            Toast.makeText(fragment.getActivity(), "size larger than 15mb", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        return;
        // Camera capture: cameraUri must already point at the photo, and pickerLauncher must be
        // registered. The photo is then opened in CropImageActivity with guidelines shown on
        // touch.
        case 5:
            if (result.getResultCode() == Activity.RESULT_OK) {
                // open editor
                try {
                    if (fragment.cameraUri != null && fragment.pickerLauncher != null) {

                        Intent cropIntent = new Intent(fragment.requireActivity(), CropImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", fragment.cameraUri);
                        CropImageOptions options = new CropImageOptions();
                        options.guidelines = CropImageView.Guidelines.ON_TOUCH;
                        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                        // Source and options travel inside a nested bundle stored under
                        // CROP_IMAGE_EXTRA_BUNDLE.
                        cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                        fragment.pickerLauncher.launch(cropIntent);
                    } else {
                        Toast.makeText(fragment.requireContext(), fragment.getString(2132018913), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ee) {
                    Log.d("handleImagePickerDialog", ee.getMessage());
                }
            }
        return;
        // Gallery pick: the returned intent must carry a url_list string list, which is read
        // without a null check.
        default:
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    // startIndex is taken before the loop, so positions continue from the current
                    // end: with 2 images and 3 picked, they go to 2, 3 and 4.
                    final int startIndex = fragment.selectedImages.size();
                    Log.d("handleImagePickerDialog", data.getStringArrayListExtra("url_list").toString());

                    ArrayList<String> url_list = data.getStringArrayListExtra("url_list");
                    for (int i = 0; i < url_list.size(); i++) {
                        final Uri photoUri = Uri.parse(url_list.get(i));
                        Log.d("photoUri", "gallery = " + photoUri);
                        if (photoUri != null) {
                            fragment.addImage(photoUri, fragment.getFileSizeMb(photoUri),startIndex+i);
                            // The adapter is notified and the submit tooltip is shown after each
                            // image, not once per batch.
                            if (fragment.imagesAdapter != null) fragment.imagesAdapter.notifyDataSetChanged();
                            fragment.showSubmitTooltip();
                        }
                    }
                }
            }
        return;
        }
    }
}
