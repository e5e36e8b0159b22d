/*
 * Handles clicks for the profile editing screen, with one class serving many views: the integer
 * given at construction picks the action in onClick. Codes 1 and 4 to 7 clear the error on one
 * input layout, and codes 2 and 3 put a spinner back to the index stored on the activity and close
 * the loading dialog. Code 0 merges the messaging token into the user's Admin document and then
 * opens account deletion. Any other code runs the save path: it validates the form in a fixed
 * order, then either uploads the changed image as a JPEG or shows progress and calls
 * activity.saveData(). Every branch reads and writes the host activity's public fields directly,
 * so this listener and the activity share that state.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.net.SuccessHandler;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.FirebaseStorage;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class EditProfileClickListener implements View.OnClickListener {

    /**
     * Picks the onClick branch: 0 to 7 are the listed actions, and every other value, negative
     * ones included, runs the save path in default.
     */
    public final int listenerType;
    public final EditProfileActivity activity;

    public EditProfileClickListener(EditProfileActivity host, int listenerType) {
        this.activity = host;
        this.listenerType = listenerType;
    }

    @Override
    public final void onClick(View view) {
        EditProfileActivity activity = this.activity;
        switch (listenerType) {
            case 0:
                // store the FCM token, then open account deletion
                int i = EditProfileActivity.NO_VALUE;
                try {
                    Map<String, Object> hashMap = new HashMap<>();
                    hashMap.put("token", MyApplication.getFcmToken());
                    // The merge option leaves the document's other fields untouched. Only
                    // exceptions thrown while building or starting the write are caught and
                    // logged, and the delete screen opens after this block either way.
                    activity.firestore.collection("Admin").document(String.valueOf(MyApplication.getString2("userId"))).set(hashMap, SetOptions.merge()).addOnSuccessListener(new SuccessHandler(3));
                } catch (Exception e) {
                    Log.d("error", "error");
                }
                activity.startActivity(new Intent(activity, DeleteAccountActivity.class));
                break;
            case 1:
                activity.nameLayout.setError(null);
                break;
            case 2:
                // Restores the course spinner to the activity's stored index before dismissing the
                // dialog; case 3 does the same for the class spinner.
                activity.courseSpinner.setSelection(activity.selectedCourseIndex);
                activity.loadingDialog.dismiss();
                break;
            case 3:
                activity.classSpinner.setSelection(activity.selectedClassIndex);
                activity.loadingDialog.dismiss();
                break;
            case 4:
                activity.parentNumberLayout.setError(null);
                break;
            case 5:
                activity.addressLayout.setError(null);
                break;
            case 6:
                activity.schoolLayout.setError(null);
                break;
            case 7:
                activity.pinCodeLayout.setError(null);
                break;
            default:
                // validate the form, then upload the image or save the profile
                activity.nameLayout.clearFocus();
                // Checks run in this order and return at the first failure, so each click shows at
                // most one error: connection, loaded profile, name present and at most 50 chars,
                // school at most 80, address at most 180, pin at most 16.
                if (!MyApplication.getBoolean("connectionConnected")) {
                    AppUtils.showInfoSnackbar(activity.rootView, activity.getString(R.string.noConnectionFound));
                    return;
                } else if (activity.profileLoadedFlag == 0) {
                    AppUtils.showInfoSnackbar(activity.rootView, activity.getString(R.string.your_internet_connection_may_be_down_or_our_server_is_down));
                    return;
                } else if (StringUtils.isEmpty(activity.nameInput.getText().toString())) {
                    activity.nameLayout.setError(activity.getString(R.string.enterYourName));
                    return;
                } else if (activity.nameInput.getText().toString().length() > 50) {
                    activity.nameLayout.setError(activity.getString(R.string.invalidLength));
                    activity.nameLayout.requestFocus();
                    return;
                } else if (activity.schoolInput.getText().toString().length() > 80) {
                    activity.schoolLayout.setError(activity.getString(R.string.invalidLength));
                    activity.schoolLayout.requestFocus();
                    return;
                } else if (activity.addressInput.getText().toString().length() > 180) {
                    activity.addressLayout.setError(activity.getString(R.string.invalidLength3));
                    activity.addressLayout.requestFocus();
                    return;
                } else if (activity.pinCodeInput.getText().toString().length() > 16) {
                    activity.pinCodeLayout.setError(activity.getString(R.string.invalidLength));
                    activity.pinCodeLayout.requestFocus();
                    return;
                }

                String parentPhoneNumber = activity.parentNumberInput.getText().toString();
                // An empty parent number is allowed. Otherwise the trimmed text must be digits
                // only, so " 9876 " passes and "98 76" fails.
                boolean isInvalidParentPhoneNumber = !StringUtils.isEmpty(parentPhoneNumber) && !parentPhoneNumber.trim().matches("^[0-9]*$");
                if (isInvalidParentPhoneNumber) {
                    activity.parentNumberLayout.setError("Invalid Parent Number");
                    activity.parentNumberLayout.requestFocus();
                    return;
                }

                String address = activity.addressInput.getText().toString();
                boolean isInvalidAddress = !StringUtils.isEmpty(address) && !address.trim().matches("^[a-zA-Z0-9_,-.=%&*/\\n ]*$");
                // The address pattern error shows only while the address layout is enabled, so a
                // disabled address never blocks saving.
                if (isInvalidAddress && activity.addressLayout.isEnabled()) {
                    activity.addressLayout.setError("Your address is not valid. Please remove unnecessary special characters.");
                    activity.addressLayout.requestFocus();
                    return;
                }

                // When the image changed, this click only starts the upload and does not call
                // saveData here. Any later work goes through the listeners attached to the upload
                // task.
                if (activity.imageChanged) {
                    try {
                        Toast.makeText(activity, activity.getString(R.string.updatingProfileImage), Toast.LENGTH_SHORT).show();
                        // isProfileImageMode picks both the storage folder and which ImageView is
                        // read. The object path is folder/userId.jpg, so each upload overwrites
                        // that user's earlier image in the same folder.
                        String folderName = activity.isProfileImageMode ? "student_profile_images" : "student_coaching_images";

                        Drawable currentDrawable = activity.isProfileImageMode ? activity.profileImage.getDrawable() : activity.coachingImage.getDrawable();
                        if (currentDrawable != null) {
                            // The cast assumes a BitmapDrawable. Any other drawable throws
                            // ClassCastException, which the catch below reports with the "Please
                            // change image" toast.
                            Bitmap bitmap = ((BitmapDrawable) currentDrawable).getBitmap();
                            StorageReference storageRef = FirebaseStorage.getInstance().getReference().child(folderName + "/" + MyApplication.getString2("userId") + ".jpg");
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Encodes as JPEG at quality 70 of 100 into memory, and the whole byte
                            // array is sent in one putBytes call.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                            byte[] bytes = baos.toByteArray();

                            UploadTask uploadTask = storageRef.putBytes(bytes);
                            uploadTask.addOnFailureListener(new TaskFailureListener(activity, 2));
                            uploadTask.addOnSuccessListener(new UploadFailureListener(activity, storageRef));
                        } else {
                            Toast.makeText(activity, "No image selected!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(activity, "Please change image", Toast.LENGTH_SHORT).show();
                    }
                    // The flag is reset even when there was no drawable or an exception, so the
                    // next click takes the saveData path.
                    activity.imageChanged = false;
                } else {
                    // Hiding the save button (GONE) keeps it from being clicked again while
                    // saving; only the progress bar shows.
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.saveButton.setVisibility(View.GONE);
                    activity.pinCodeInput.getText().toString();
                    activity.saveData();
                }
        }
    }
}
