/*
 * Serves as Volley success listener, Volley error listener and activity result callback for
 * UploadMarksheetActivity, with the mode choosing what each callback does. Activity results handle
 * a gallery pick, a crop result or a camera capture. They either check the image and store it in
 * cameraImageUri for the preview, or hand a capture on to the cropper. Network responses move the
 * upload forward: a JSON reply that is neither attempted nor registered calls
 * extractTextFromImage. An extraction that found text then calls saveMarksheetInfo, and a
 * successful save moves to ASATActivity. Errors close the matching dialog.
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.ImageTextExtractionResponse;
import dorvalio.technologies.doubtbuzzter2.model.asat.UploadMarksheetResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import util.ViewInflater;

public final class UploadMarksheetResponseHandler implements Response.Listener, androidx.activity.result.ActivityResultCallback, Response.ErrorListener {

    public final int mode;
    public final UploadMarksheetActivity activity;

    public UploadMarksheetResponseHandler(UploadMarksheetActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object o) {
        androidx.activity.result.ActivityResult activityResult;
        switch (mode) {
            case 2:
                // Mode 2 reads the url_list strings returned by the image picker.
                activityResult = (androidx.activity.result.ActivityResult) o;
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = activityResult.getData();
                    if (intent != null) {
                        Log.d("handleImagePickerDialog", intent.getStringArrayListExtra("url_list").toString());
                        ArrayList<String> arrayList = intent.getStringArrayListExtra("url_list");
                        // Each URI at or under 5 MB replaces cameraImageUri, so if several come
                        // back, the last one that fits is kept. Example: 4.8 MB is shown, exactly
                        // 5.0 is still accepted, and 5.1 gets the size toast and leaves any
                        // earlier choice in place.
                        for (int i = 0; i < arrayList.size(); i++) {
                            Uri parse = Uri.parse(arrayList.get(i));
                            Log.d("photoUri", "gallery = " + parse);
                            if (parse != null) {
                                if ((activity.getFileSizeMb(parse)) <= 5.0f) {
                                    activity.uploadCard.setVisibility(View.GONE);
                                    activity.uploadLayout.setVisibility(View.VISIBLE);
                                    // The URI is stored before Glide loads it, because the
                                    // preview, the crop action and the upload all read it from the
                                    // activity.
                                    activity.cameraImageUri = parse;
                                    com.bumptech.glide.Glide.with(activity).load(activity.cameraImageUri).into(activity.previewImage);
                                } else {
                                    Toast.makeText(activity, "size larger than 5mb", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    }
                }
                return;

            // Mode 5 accepts a crop result without any size check.
            case 5:
                activityResult = (androidx.activity.result.ActivityResult) o;
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent resultData = activityResult.getData();

                    if (resultData != null) {
                        CropImage.ActivityResult cropResult = CropImage.getActivityResult(resultData);

                        if (cropResult != null) {
                            activity.uploadCard.setVisibility(View.GONE);
                            activity.uploadLayout.setVisibility(View.VISIBLE);
                            activity.cameraImageUri = cropResult.getUri();
                            com.bumptech.glide.Glide.with(activity).load(activity.cameraImageUri).into(activity.previewImage);
                        }
                        // Returns whenever data is present, so data without a crop result ends
                        // quietly, without the log below.
                        return;
                    }
                }
                // Reached when the result is not OK or carries no data.
                Log.d("CropActivity", "Cropping was canceled or failed");
                break;
            // Mode 8 handles a crop result like mode 5 but also applies the 5 MB limit to the
            // cropped file.
            case 8:
                activityResult = (androidx.activity.result.ActivityResult) o;
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    // Get the resulting URI from the activity result
                    CropImage.ActivityResult cropResult = CropImage.getActivityResult(activityResult.getData());

                    if (cropResult != null) {
                        Uri croppedImageUri = cropResult.getUri();
                        // A crop result with a null URI is ignored without any message.
                        if (croppedImageUri != null) {
                            Log.d("croppedImageUri", "Path" + croppedImageUri.getPath());

                            if ((activity.getFileSizeMb(croppedImageUri)) <= 5.0f) {
                                activity.uploadCard.setVisibility(View.GONE);
                                activity.uploadLayout.setVisibility(View.VISIBLE);
                                activity.cameraImageUri = croppedImageUri;
                                com.bumptech.glide.Glide.with(activity).load(activity.cameraImageUri).into(activity.previewImage);
                            } else {
                                Toast.makeText(activity, "size larger than 5mb", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // Handle error case, when there is no crop result
                        Toast.makeText(activity, activity.getString(2132017984), Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            // The default mode treats the result as a camera capture. On success, the image at
            // cameraImageUri is sent to the cropper, whose result returns through
            // filePickerLauncher.
            default:
                activityResult = (androidx.activity.result.ActivityResult) o;
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    try {
                        // Both the captured URI and the launcher are needed. If either is missing,
                        // a toast is shown instead of starting the crop.
                        if (activity.cameraImageUri != null && activity.filePickerLauncher != null) {
                            Intent intent = new Intent(activity, CropImageActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", activity.cameraImageUri);

                            CropImageOptions options = new CropImageOptions();
                            options.guidelines = CropImageView.Guidelines.ON_TOUCH;
                            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);

                            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                            activity.filePickerLauncher.launch(intent);
                        } else {
                            Toast.makeText(activity, activity.getString(2132018913), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.d("handleImagePickerDialog", e.getMessage());
                    }

                } else {
                    // A cancelled capture clears the URI, so the form cannot be submitted with an
                    // image that was not taken.
                    activity.cameraImageUri = null;
                }

        }
    }

    @Override
    public void onErrorResponse(VolleyError o) {
        // Modes 3 and 4 show a message only when there is no connection. Any other mode always
        // shows either the no-connection message or a general one.
        switch (mode){
            case 3:
                ViewInflater.logResponse(o, new StringBuilder("Response : "), "UploadMarksheetActivity");
                if (o instanceof NoConnectionError) {
                    AppUtils.showErrorSnackbarDuration(2000, activity.cameraOptionLayout, activity.getString(2132018387));
                }

                // Mode 3 closes the text dialog, while mode 4 and the default close the loading
                // dialog.
                activity.dismissTextDialog();
                break;
            case 4:
                ViewInflater.logResponse(o, new StringBuilder("Response : "), "UploadMarksheetActivity");
                if (o instanceof NoConnectionError) {
                    AppUtils.showErrorSnackbarLong(activity.cameraOptionLayout, activity.getString(2132018387));
                }
                activity.dismissLoadingDialog();
                break;
            default:
                activity.dismissLoadingDialog();
                if (o instanceof NoConnectionError) {
                    AppUtils.showErrorSnackbarDuration(2000, activity.cameraOptionLayout, activity.getString(2132018387));
                } else {
                    AppUtils.showErrorSnackbarDuration(3000, activity.cameraOptionLayout, activity.getString(2132018162));
                }


        }
    }

    @Override
    public void onResponse(Object o) {
        switch (mode){
            case 0:
                // Mode 0 decodes the raw response bytes as UTF-8 JSON into an
                // ImageTextExtractionResponse.
                NetworkResponse response = (NetworkResponse) o;
                try {
                    TypeToken<ImageTextExtractionResponse> typeToken = new TypeToken<ImageTextExtractionResponse>() {
                    };
                    ImageTextExtractionResponse extractionResponse = new Gson().fromJson(new String(response.data, StandardCharsets.UTF_8), typeToken.getType());
                    Log.d("UploadMarksheetActivity", "RESPONSE : " + extractionResponse.toString());


                    // The dialog is closed once parsing succeeds. A parse failure closes it too
                    // and shows an error.
                    activity.dismissTextDialog();

                    // Found text moves the flow on to saving the marksheet. No text leaves the
                    // user on the form with a message.
                    if (extractionResponse.isTextExtracted()) {
                        activity.saveMarksheetInfo();
                    } else {
                        AppUtils.showErrorSnackbarLong(activity.cameraOptionLayout, activity.getString(2132018370));
                    }
                } catch (Exception ex) {
                    Log.e("MULTIPARTRES", ex.getMessage(), ex);
                    activity.dismissTextDialog();
                    AppUtils.showErrorSnackbarLong(activity.cameraOptionLayout, activity.getString(2132019139));
                }

                break;
            case 1:
                NetworkResponse response2 = (NetworkResponse) o;
                try {
                    // The loading dialog is closed before parsing, so it goes away even if parsing
                    // throws into the catch below.
                    activity.dismissLoadingDialog();
                    TypeToken<UploadMarksheetResponse> typeToken2 = new TypeToken<UploadMarksheetResponse>() {
                    };
                    UploadMarksheetResponse marksheetResponse = new Gson().fromJson(new String(response2.data, StandardCharsets.UTF_8), typeToken2.getType());

                    // On success, the analytics event records the entered roll number, the
                    // percentage and the scholarship id, and then the screen is replaced by
                    // ASATActivity.
                    if (marksheetResponse.isSuccess()) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("screen", "UploadMarksheetActivity");
                        hashMap.put("roll_no", activity.rollNoInput.getText().toString());
                        hashMap.put("percentage", activity.percentInput.getText().toString());
                        hashMap.put("scholarShipInfoId", activity.scholarShipId);
                        MyApplication.logFirebaseEventWithParams("asat_upload_marksheet_submit", hashMap);
                        activity.startActivity(new Intent(activity, ASATActivity.class));
                        activity.finish();
                    } else {
                        String errorMessage = null;
                        // The server's message is preferred; without one, a generic message is
                        // shown.
                        if (marksheetResponse.getMessage() != null) {
                            errorMessage = marksheetResponse.getMessage();
                        } else {
                            errorMessage = activity.getString(2132019139);
                        }

                        AppUtils.showErrorSnackbarDuration(3000, activity.cameraOptionLayout, errorMessage);
                    }
                    Log.d("UploadMarksheetActivity", "Response: " + marksheetResponse.toString());
                } catch (Exception e) {
                    Log.e("UploadMarksheetActivity", e.getMessage(), e);
                    AppUtils.showErrorSnackbarLong(activity.cameraOptionLayout, activity.getString(2132019139));
                }

                break;
            default:
                // The default mode takes a JSON reply carrying alreadyRegistered and testAttempted
                // flags.
                JSONObject jsonObject = (JSONObject) o;
                try {
                    activity.dismissLoadingDialog();
                    // optBoolean gives false when a key is absent, so a reply without either flag
                    // goes straight on to text extraction.
                    boolean alreadyRegistered = jsonObject.optBoolean("alreadyRegistered");
                    boolean testAttempted = jsonObject.optBoolean("testAttempted");

                    // Handle test attempted scenario
                    if (testAttempted) {
                        String message = activity.getString(2132019227);
                        AppUtils.showErrorSnackbarDuration(3000, activity.cameraOptionLayout, message);
                    }
                    // Handle already registered scenario
                    else if (alreadyRegistered) {
                        String message = activity.getString(2132019035);
                        AppUtils.showErrorSnackbarDuration(3000, activity.cameraOptionLayout, message);
                    }
                    // Fetch Process Info if no conditions are met
                    else {
                        activity.extractTextFromImage();
                    }

                } catch (Exception ignored) {

                }

        }
    }

}
