/*
 * Handles a tap in the image-source picker dialog. Branch 0 launches the system content chooser
 * for images; any other value starts the camera flow. The camera flow first cancels the dialog and
 * then checks CAMERA permission. When permission is granted, it creates a temporary JPEG in the
 * activity's external pictures directory, exposes it through a FileProvider URI, stores that URI
 * and hands it to the capture intent. Without permission, it either shows the interface's
 * confirmation dialog or asks the system for it. Results return to the chat screen activity under
 * the request codes used here.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.core.app.ActivityCompat;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.WebviewDoubtChatScreen;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;

public final class ImageSourceClickListener implements View.OnClickListener {
    // 0 opens the gallery, any other value the camera
    public final int branch;
    /**
     * Supplies the chat screen activity that starts each intent and receives its result.
     */
    public final WebViewDoubtChatInterface chatInterface;
    public final Dialog dialog;

    public ImageSourceClickListener(WebViewDoubtChatInterface chatInterface, Dialog dialog, int branch) {
        this.branch = branch;
        this.chatInterface = chatInterface;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.branch) {
            case 0: {
                WebViewDoubtChatInterface galleryInterface = this.chatInterface;
                Dialog galleryDialog = this.dialog;
                Log.d("issuePermission", "openGallery: ");
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                // The chooser lists apps that handle GET_CONTENT for image MIME types, and the
                // picked image comes back to the activity's result callback with request code 118.
                galleryInterface.activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 118);
                galleryDialog.cancel();
                return;
            }
            default: {
                WebViewDoubtChatInterface cameraInterface = this.chatInterface;
                Dialog cameraDialog = this.dialog;
                Log.d("CameraButton", "Camera button clicked");
                cameraDialog.cancel();
                WebviewDoubtChatScreen activity = cameraInterface.activity;
                int permission = ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA");
                // Zero is PackageManager.PERMISSION_GRANTED, so this branch runs only when camera
                // access is already allowed.
                if (permission == 0) {
                    Log.d("CameraButton", "Camera permission already granted");
                    if (activity == null) {
                        return;
                    }
                    File picturesDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    try {
                        // createTempFile adds a unique suffix, so each tap gets a fresh file such
                        // as photo123.jpg. The authority must match a FileProvider declared in the
                        // manifest, or getUriForFile throws.
                        Uri photoUri = FileProvider.getUriForFile(activity, "dorvalio.technologies.doubtbuzzter2.provider", File.createTempFile("photo", ".jpg", picturesDir));
                        MyApplication.saveData(photoUri.toString(), "camera_capture_uri");
                        Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                        // The output extra makes the camera app write the full image to the
                        // provider URI rather than returning a thumbnail.
                        intent2.putExtra("output", photoUri);
                        activity.startActivityForResult(intent2, 19);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "Unable to open camera", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d("CameraButton", "Device SDK >= Marshmallow, checking for permission rationale");
                    // True when the user denied the permission earlier without choosing not to be
                    // asked again; in that case a confirmation dialog is shown instead of a direct
                    // request.
                    if (activity.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                        Log.d("CameraButton", "Showing permission rationale dialog");
                        // User has denied the permission before, let's see what to do
                        cameraInterface.showConfirmationDialog();
                    } else {
                        // Request the permission
                        Log.d("CameraButton", "Requesting camera permission");
                        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 100);
                        // Check if permission was granted
                        if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                            Log.d("CameraButton", "Camera permission granted after request");
                        } else {
                            Log.d("CameraButton", "Camera permission NOT granted after request");
                        }
                    }
                }
            }
        }
    }
}
