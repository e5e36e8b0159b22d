/*
 * Continues a Firebase Storage upload. When the upload task succeeds, it asks the stored reference
 * for its download URL and hands the result to PdfUrlSuccessListener on the same activity,
 * together with the file's path, name, key, URL, title and MIME type. A failed URL lookup goes to
 * FailureLogger with code 4.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.StorageReference;

import app.services.FailureLogger;

public final class PdfDownloadSuccessListener implements OnSuccessListener {
    public final PdfViewerActivity activity;
    public final StorageReference storageRef;
    public final String storagePath;
    public final String fileName;
    public final String fileKey;
    public final String fileUrl;
    public final String title;
    public final String mimeType;

    public PdfDownloadSuccessListener(PdfViewerActivity activity, StorageReference storageRef, String storagePath, String fileName, String fileKey, String fileUrl, String title, String mimeType) {
        this.activity = activity;
        this.storageRef = storageRef;
        this.storagePath = storagePath;
        this.fileName = fileName;
        this.fileKey = fileKey;
        this.fileUrl = fileUrl;
        this.title = title;
        this.mimeType = mimeType;
    }

    @Override
    public final void onSuccess(Object obj) {
        UploadTask.TaskSnapshot snapshot = (UploadTask.TaskSnapshot) obj;
        int i = PdfViewerActivity.INITIAL_COUNTER;
        PdfViewerActivity activity = this.activity;
        // The URL is requested from the reference given at construction, not from the snapshot, so
        // that reference must point at the uploaded object.
        storageRef.getDownloadUrl().addOnSuccessListener(new PdfUrlSuccessListener(activity, this.storagePath, this.fileName, this.fileKey, this.fileUrl, this.title, this.mimeType)).addOnFailureListener(new FailureLogger(4));
    }
}
