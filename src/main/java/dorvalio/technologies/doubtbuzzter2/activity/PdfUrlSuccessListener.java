package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

import app.services.FailureLogger;

/**
 * Second step of saving a notes drawing (remote flag "to_save_drawing_image_in_firebase_store"):
 * once the uploaded image's download URL is known, a record with the user, course and notes fields
 * is added to the Firestore "drawing_images" collection. Failures go to FailureLogger kind 5
 * ("Firestore update failed").
 */
public final class PdfUrlSuccessListener implements OnSuccessListener {
    public final PdfViewerActivity activity;
    public final String userId;
    public final String number;
    public final String notesType;
    public final String pdfTitle;
    public final String classId;
    public final String courseId;

    public PdfUrlSuccessListener(PdfViewerActivity activity, String userId, String number, String notesType,
                                 String pdfTitle, String classId, String courseId) {
        this.activity = activity;
        this.userId = userId;
        this.number = number;
        this.notesType = notesType;
        this.pdfTitle = pdfTitle;
        this.classId = classId;
        this.courseId = courseId;
    }

    @Override
    public void onSuccess(Object uri) {
        HashMap<String, Object> record = new HashMap<>();
        record.put("imageUrl", String.valueOf(uri));
        record.put("userId", userId);
        record.put("number", number);
        record.put("notesType", notesType);
        record.put("pdfTitle", pdfTitle);
        record.put("pdfUrl", activity.pdfUrl);
        record.put("page", activity.selectedIndex);
        record.put("classId", classId);
        record.put("courseId", courseId);
        record.put("createdAt", System.currentTimeMillis());
        Log.d("PdfViewerActivity", "Drawing uploaded: " + uri);
        FirebaseFirestore.getInstance().collection("drawing_images").add(record)
                .addOnFailureListener(new FailureLogger(5));
    }
}
