/*
 * Handles the two entries of the profile-photo dialog in EditProfileActivity: mode 0 opens the
 * system image picker, and any other mode starts the camera. Both paths close the dialog and hand
 * off to the activity with startActivityForResult, so results arrive in the activity under request
 * code 118 (gallery) or 19 (camera). The camera path first checks the CAMERA permission. If it is
 * not granted, it either explains why and offers the settings screen, or requests it under code
 * 100, which is delivered to the activity's onRequestPermissionsResult.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;

import java.io.File;
import java.io.IOException;

public final class ProfilePhotoOptionListener implements View.OnClickListener {
    /**
     * 0 selects the gallery action; any other value selects the camera action.
     */
    public final int mode;
    public final EditProfileActivity activity;
    public final Dialog dialog;

    public ProfilePhotoOptionListener(EditProfileActivity activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        EditProfileActivity activity = this.activity;
        switch (mode) {
            case 0:
                int noValue = EditProfileActivity.NO_VALUE;
                Log.d( "issuePermission","openGallery: ");
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // createChooser lets the user pick which gallery or file app supplies the image;
                // the chosen content Uri comes back with request code 118.
                activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 118);
                dialog.cancel();
                break;
            default:
                int noValue2 = EditProfileActivity.NO_VALUE;
                // Cancelled before the permission check, so the dialog closes in all three
                // outcomes below.
                dialog.cancel();
                if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED){
                    File photoFile = null;
                    // App-specific external storage, so no storage permission is needed to write
                    // here. File.createTempFile falls back to the default temp directory when this
                    // is null.
                    File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    try {
                        // createTempFile adds a unique number between prefix and suffix (e.g.
                        // photo123.jpg), so repeated captures never overwrite each other.
                        photoFile = File.createTempFile(
                                "photo",  /* prefix */
                                ".jpg",         /* suffix */
                                storageDir      /* directory */
                        );

                        Uri photoURI = FileProvider.getUriForFile(
                                activity,
                                "dorvalio.technologies.doubtbuzzter2.provider",
                                photoFile
                        );
                        // Stored before the camera starts, because with EXTRA_OUTPUT the camera
                        // writes to this Uri and the result for code 19 carries no image data.
                        MyApplication.saveData(photoURI.toString(), "camera_capture_uri");

                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        activity.startActivityForResult(
                                intent1,
                                19
                        );
                    } catch (IOException e) {
                        // If the temp file cannot be created, the camera is not started and the
                        // user is told.
                        e.printStackTrace();
                        Toast.makeText(activity, "Could not create a file for the photo", Toast.LENGTH_SHORT).show();
                    }

                }else if (activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)){
                    // Shown when the user has denied the permission before. Settings opens
                    // PermissionSettingsListener, and cancel just closes the alert.
                    AlertDialog.Builder permissionAlert = new AlertDialog.Builder(activity);
                    permissionAlert.setMessage(R.string.permission_alert);
                    permissionAlert.setPositiveButton(activity.getResources().getString(R.string.settings),new PermissionSettingsListener(activity));
                    permissionAlert.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogDismissListener2(0));
                    permissionAlert.create().show();
                }else {
                    // Request code 100 identifies this request in the activity's permission
                    // callback.
                    androidx.core.app.ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.CAMERA},100);
                }
                break;
        }
    }
}
