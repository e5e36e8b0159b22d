/*
 * Handles every click on the marksheet upload screen, with the mode choosing the action. The
 * actions are: opening and closing the help dialog, picking one image from the gallery, taking a
 * photo after a camera permission check, leaving for ASATActivity, clearing the chosen image, and
 * sending it to the cropper. By default it validates the form before the roll number check starts.
 * Picker, camera and crop results come back through the activity's launchers, and the chosen image
 * lives in the activity's cameraImageUri. The clear, crop and validate actions all read that
 * field.
 */
package dorvalio.technologies.doubtbuzzter2.activity.asat;

import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.activity.ImageCropperActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import androidx.core.content.ContextCompat;

import org.apache.commons.lang3.StringUtils;

public final class UploadMarksheetClickListener implements View.OnClickListener {
    public final int mode;
    public final UploadMarksheetActivity activity;

    public UploadMarksheetClickListener(UploadMarksheetActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:

                activity.helpDialog.show();

                break;
            case 1:

                activity.helpDialog.cancel();

                break;
            case 2: {
                Intent intent = new Intent(activity, ImageCropperActivity.class);
                // Tells the user how many images may be picked and passes the same limit of 1 to
                // the picker as the allowedImages extra.
                Toast.makeText(activity.getApplicationContext(),
                        String.format(activity.getString(2132017607), Integer.valueOf(1)), Toast.LENGTH_LONG).show();
                intent.putExtra("allowedImages", 1);
                activity.galleryLauncher.launch(intent);
                activity.helpDialog.cancel();
                break;
            }
            case 3:

                activity.helpDialog.cancel();
                // The camera opens directly only when the permission is already held. Otherwise
                // the request goes to permissionLauncher.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    activity.permissionLauncher.launch(Manifest.permission.CAMERA);
                } else {
                    activity.openCamera();
                }

                break;
            case 4:

                activity.startActivity(new Intent(activity, ASATActivity.class));
                // Finishing removes the upload screen, so going back from ASATActivity does not
                // return to it.
                activity.finish();

                break;
            case 5:
                activity.uploadCard.setVisibility(View.VISIBLE);
                activity.uploadLayout.setVisibility(View.GONE);
                // Clearing the URI makes the final validation report a missing image until a new
                // one is picked.
                activity.cameraImageUri= null;
                break;
            case 6: {
                Uri uri = activity.cameraImageUri;
                CropImageOptions options = new CropImageOptions();
                options.guidelines = CropImageView.Guidelines.ON_TOUCH;
                // validate checks the option values before they are packed into the bundle that
                // the cropper reads under CROP_IMAGE_EXTRA_BUNDLE.
                options.validate();
                Intent intent = new Intent();
                intent.setClass(activity, CropImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                // The crop result comes back through filePickerLauncher, not through a return
                // value here.
                activity.filePickerLauncher.launch(intent);
                break;
            }
            default:
                try {
                    // Validate roll number, percentage and the picked image before submitting
                    if (!StringUtils.isEmpty(activity.rollNoInput.getText().toString())
                            && activity.rollNoInput.getText().toString().length() >= activity.rollNoMinLength
                            && activity.rollNoInput.getText().toString().length() <= activity.rollNoMaxLength) {
                        // The percentage text must be non-empty and at most three characters long,
                        // and numeric text is also capped at 100. So "100" passes and "101" fails.
                        if (!StringUtils.isEmpty(activity.percentInput.getText().toString())
                                && activity.percentInput.getText().toString().length() <= 3
                                && (!StringUtils.isNumeric(activity.percentInput.getText().toString())
                                || Integer.parseInt(activity.percentInput.getText().toString()) <= 100)) {
                            Uri uri = activity.cameraImageUri;
                            // A picked image is required. A null URI and a URI with empty text
                            // both lead to the missing-image message.
                            if (uri != null && StringUtils.isNotEmpty(uri.toString())) {
                                // Connectivity is checked first, so checkRollNo is started only
                                // when a network is available. It receives the roll number exactly
                                // as entered.
                                if (AppUtils.isNetworkAvailable(activity)) {
                                    activity.checkRollNo(activity.rollNoInput.getText().toString());
                                } else {
                                    AppUtils.showErrorSnackbarDuration(2000, activity.cameraOptionLayout,
                                            activity.getString(2132018387));
                                }
                            } else {
                                AppUtils.showErrorSnackbarDuration(3000, activity.cameraOptionLayout,
                                        activity.getString(2132018899));
                            }
                        } else {
                            AppUtils.showErrorSnackbarDuration(3000, activity.cameraOptionLayout,
                                    activity.getString(2132018887));
                        }
                    } else if (StringUtils.isEmpty(activity.rollNoInput.getText().toString())) {
                        AppUtils.showErrorSnackbarDuration(3000, activity.cameraOptionLayout,
                                activity.getString(2132018900));
                    } else {
                        AppUtils.showErrorSnackbarDuration(3000, activity.cameraOptionLayout,
                                activity.getString(2132018888));
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
