/*
 * Multipart request for a PDF circle question. getParams reads its form fields from the dialog's
 * requestBody and selectedOption at the moment it is called, so they reflect the dialog's state
 * then rather than at construction. It also logs an analytics event carrying the same fields minus
 * the user id and phone number.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.util.Log;

import app.bridge.MultipartImageRequest;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class PdfCircleRequest extends MultipartImageRequest {
    public final DoubtResultDialog dialog;
    public final File pdfFile;

    public PdfCircleRequest(DoubtResultDialog dialog,
                            String url,
                            ApiResponseListener listener,
                            ApiResponseListener errorListener,
                            File pdfFile) {

        super(url, listener, errorListener);
        this.dialog = dialog;
        this.pdfFile = pdfFile;
    }

    @Override
    public final Map getParams() {
        Map hashMap = new HashMap<>();
        hashMap.put("pdf_url", dialog.requestBody.getPdfUrl());
        hashMap.put("subject", dialog.requestBody.getSubject());
        hashMap.put("user_id", dialog.requestBody.getUserId());
        hashMap.put("class_name", dialog.requestBody.getStudentClass());
        hashMap.put("language", dialog.requestBody.getLanguage());
        // Page number is the one field converted to text; the other values go in as returned, and
        // HashMap keeps null values rather than dropping them.
        hashMap.put("page_number", String.valueOf(dialog.requestBody.getPageNumber()));
        hashMap.put("phone_number", dialog.requestBody.getPhoneNumber());
        hashMap.put("exam_type", dialog.requestBody.getExamType());
        hashMap.put("chapter_name", dialog.requestBody.getChapterName());
        hashMap.put("type_of_notes", dialog.requestBody.getTypeOfNotes());
        hashMap.put("option_selected", dialog.selectedOption);
        // Copied before the removals, so the returned map still carries the user id and phone
        // number.
        Map loggedParams = new HashMap<>(hashMap);
        loggedParams.remove("user_id");
        loggedParams.remove("phone_number");
        Log.d("API_SUCCESS", "getParams: " + loggedParams.toString());
        // A copy without user id and phone number is logged and sent as the analytics event, so
        // any other key added here goes to both.
        MyApplication.logFirebaseEventWithParams("pdf_circle_request_initiated", loggedParams);
        // Each call to getParams logs one analytics event.
        return hashMap;
    }
}
