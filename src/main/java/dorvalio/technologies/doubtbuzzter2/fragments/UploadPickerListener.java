/*
 * Handles activity results and upload errors for TestSeriesQuestionFragment, with the selector
 * deciding how a result is read. Selector 0 reads the image picker result, a list of URI strings
 * under "url_list". Each image that passes the size and count limits is added to the fragment's
 * URI list and temp file list, and the answer area switches to the image list. Any other selector
 * reads a permission result map and opens the camera when access was granted. An error from the
 * upload request restores the upload button, calls the finish callback and dismisses the
 * extraction sheet.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public final class UploadPickerListener implements ActivityResultCallback, Response.ErrorListener {
    /**
     * 0 means an image picker result; every other value means a camera permission result.
     */
    public final int selector;
    public final TestSeriesQuestionFragment fragment;

    public UploadPickerListener(TestSeriesQuestionFragment testSeriesQuestionFragment, int i) {
        this.selector = i;
        this.fragment = testSeriesQuestionFragment;
    }

    @Override
    public void onActivityResult(Object obj) {
        Uri parse;
        TestSeriesQuestionFragment fragment = this.fragment;
        switch (selector) {
            default:
                Map map = (Map) obj;
                // A missing CAMERA entry is treated as a denial, the same as false.
                Boolean ispermissionGranted = (Boolean) map.get("android.permission.CAMERA");
                if (ispermissionGranted != null && ispermissionGranted) {
                    fragment.launchCamera();
                    return;
                } else {
                    // When the system advises against a rationale, as after the user chose not to
                    // be asked again, a settings dialog appears; otherwise a short toast explains
                    // the denial.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(fragment.requireActivity(), "android.permission.CAMERA")) {
                        AppUtils.showCameraPermissionDialog(fragment.requireContext()).show();
                        return;
                    } else {
                        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.permission_denied_message), Toast.LENGTH_SHORT).show(); // show rationale
                        return;
                    }
                }
            case 0:
                ActivityResult result = (ActivityResult) obj;
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // The log line calls toString on the extra, so a result without "url_list"
                    // throws here before any image is handled.
                    Log.d("handleImagePickerDialog", result.getData().getStringArrayListExtra("url_list").toString());

                    ArrayList<String> arrayList = result.getData().getStringArrayListExtra("url_list");
                    // The layouts switch as soon as the list is non-empty, even if the limits
                    // later refuse every image.
                    if (arrayList.size() > 0) {
                        fragment.typedAnswerLayout.setVisibility(View.GONE);
                        fragment.uploadLayout.setVisibility(View.GONE);
                        fragment.uploadImagesRecycler.setVisibility(View.VISIBLE);
                    }

                    for (int i9 = 0; i9 < arrayList.size(); i9++) {
                        parse = Uri.parse(arrayList.get(i9));
                        Log.d("photoUri", "gallery = " + parse);

                        if (parse != null) {
                            // The size is measured before copying, and the copy is attempted even
                            // for an image that the 15 MB check then rejects.
                            float sizeInMB = fragment.getFileSizeMb(parse);


                            File fileFromUri = null;
                            try {
                                // If copying fails, fileFromUri stays null, and that null is what
                                // an accepting branch below adds to uploadedFiles.
                                fileFromUri = dorvalio.technologies.doubtbuzzter2.helper.AppUtils.copyUriToTempFile(fragment.getContext(), parse);
                            } catch (IOException e) {
                                Log.e("Error in subscription", e.getMessage(), e);
                            }

                            // Long answers take up to 3 images, short and very short answers up to 2, others 1
                            if (sizeInMB <= 15) {
                                // Limits are checked against the running list. Example: picking
                                // four long-answer images keeps the first three and shows the
                                // limit toast for the fourth. The two lists always grow together.
                                if (fragment.contentDto.getLectureContentType().equals(LectureContentType.LONG_ANSWERS) && fragment.selectedImageUris.size() < 3) {
                                    fragment.selectedImageUris.add(parse);
                                    fragment.uploadedFiles.add(fileFromUri);
                                    if (fragment.uploadImagesAdapter != null)
                                        fragment.uploadImagesAdapter.notifyDataSetChanged();
                                } else if ((fragment.contentDto.getLectureContentType().equals(LectureContentType.SHORT_ANSWERS) || fragment.contentDto.getLectureContentType().equals(LectureContentType.VERY_SHORT_ANSWERS)) && fragment.selectedImageUris.size() < 2) {
                                    fragment.selectedImageUris.add(parse);
                                    fragment.uploadedFiles.add(fileFromUri);
                                    if (fragment.uploadImagesAdapter != null)
                                        fragment.uploadImagesAdapter.notifyDataSetChanged();
                                } else if (fragment.selectedImageUris.isEmpty()) {
                                    // Only content types other than long, short and very short
                                    // answers reach this branch with an empty list, so those types
                                    // take one image, and only this branch shows the submit
                                    // tooltip.
                                    fragment.selectedImageUris.add(parse);
                                    fragment.uploadedFiles.add(fileFromUri);
                                    if (fragment.uploadImagesAdapter != null)
                                        fragment.uploadImagesAdapter.notifyDataSetChanged();
                                    fragment.showSubmitTooltip();
                                } else if (!fragment.contentDto.getLectureContentType().equals(LectureContentType.LONG_ANSWERS)) {
                                    // Only non-long types land here, and the toast's limit depends
                                    // on the type; long answers fall through to the last else.
                                    if (fragment.contentDto.getLectureContentType().equals(LectureContentType.SHORT_ANSWERS) || fragment.contentDto.getLectureContentType().equals(LectureContentType.VERY_SHORT_ANSWERS)) {
                                        Toast.makeText(fragment.getContext(), "Maximum selection limit is 2", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(fragment.getContext(), "Maximum selection limit is 1", Toast.LENGTH_SHORT).show();

                                    }
                                } else {
                                    Toast.makeText(fragment.getContext(), "Maximum selection limit is 3", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(fragment.getContext(), "size larger than 15mb", Toast.LENGTH_LONG).show();
                            }

                            // This runs for every image in the loop, so the upload controls appear
                            // once any image has been accepted, including images kept from earlier
                            // picks.
                            if (fragment.selectedImageUris.size() > 0) {
                                fragment.uploadCountText.setVisibility(View.VISIBLE);
                                fragment.leftOptionsList.setVisibility(View.VISIBLE);
                                fragment.uploadButtonCard.setVisibility(View.VISIBLE);
                                fragment.submitText.setText(R.string.done);
                            }
                        }
                    }

                }
                return;


        }
    }

    @Override
    public void onErrorResponse(VolleyError apiError) {
        TestSeriesQuestionFragment fragment = this.fragment;
        Log.d("MULTIPARTRES", "Error response: " + apiError.toString());
        // The snackbar appears only when the device reports no network. Every error still restores
        // the upload button and calls onFinish on the activity callback.
        if (!MyApplication.isNetworkAvailable()) {
            AppUtils.showErrorSnackbarLong(fragment.mainScroll, fragment.getString(R.string.err_message_network_connectivity_error));
        }
        fragment.uploadButtonCard.setVisibility(View.VISIBLE);
        fragment.activityCallback.onFinish();
        // isAdded keeps the sheet from being dismissed after the fragment has left its activity,
        // and dismissAllowingStateLoss permits dismissal after state has been saved.
        if (fragment.extractionDialog != null && fragment.isAdded()) {
            Log.d("ExtractText", "Dismissing bottom sheet due to error");
            fragment.extractionDialog.dismissAllowingStateLoss();
        }
    }
}
