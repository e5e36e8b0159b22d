package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

/**
 * Success of the profile image upload: asks for the uploaded file's download URL, which
 * TaskResultDispatcher 0 writes into the profile and saves; a failed lookup shows the error
 * snackbar (ProfileFailureListener).
 */
public final class UploadFailureListener implements OnSuccessListener<UploadTask.TaskSnapshot> {
    public final EditProfileActivity activity;
    public final StorageReference storageRef;

    public UploadFailureListener(EditProfileActivity activity, StorageReference storageRef) {
        this.activity = activity;
        this.storageRef = storageRef;
    }

    @Override
    public final void onSuccess(UploadTask.TaskSnapshot snapshot) {
        storageRef.getDownloadUrl()
                .addOnSuccessListener(new TaskResultDispatcher(activity, 0))
                .addOnFailureListener(new ProfileFailureListener(activity));
    }
}
