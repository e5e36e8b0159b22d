/*
 * Listens to the PDF renderer for page changes and serves the viewer screen's doubt and drawing
 * actions. onPageChanged keeps selectedIndex as the page number that showDoubtDialog later puts in
 * the request body. showDoubtDialog collapses the pencil controls, opens a DoubtResultDialog with
 * ML and web view addresses chosen from circleConfig for the current environment, and schedules
 * hideRunnable. uploadDrawing sends a drawing file to Firebase Storage and passes the success to
 * PdfDownloadSuccessListener. The load and error callbacks from the renderer have empty bodies.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.DoubtResultDialog;
import dorvalio.technologies.doubtbuzzter2.customView.DoubtScreenHost;
import dorvalio.technologies.doubtbuzzter2.model.NotesDoubtRequestBody;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.rajat.pdfviewer.PdfRendererView;
import app.services.FailureLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public final class PdfViewerHandler implements PdfRendererView.StatusCallBack, DoubtScreenHost {

    public final PdfViewerActivity activity;

    public PdfViewerHandler(PdfViewerActivity pdfViewerActivity) {
        this.activity = pdfViewerActivity;
    }

    @Override
    public void onPdfLoadSuccess(String str) {
    }

    @Override
    public void onPdfLoadStart() {
    }

    @Override
    public void onPdfLoadProgress(int progress, long downloadedBytes, Long totalBytes) {
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onPageChanged(int i, int i2) {
        PdfViewerActivity pdfViewerActivity = this.activity;
        // The renderer's index plus one is stored, so index 0 with i2 of 12 logs "Current PDF
        // page: 1/12".
        pdfViewerActivity.selectedIndex = i + 1;
        int i3 = PdfViewerActivity.INITIAL_COUNTER;
        Log.d("PdfViewerActivity", "Current PDF page: " + pdfViewerActivity.selectedIndex + "/" + i2);
    }

    public void showDoubtDialog(File file) {
        PdfViewerActivity pdfViewerActivity = this.activity;
        try {
            if (AppUtils.isNetworkAvailable(pdfViewerActivity)) {
                // The body uses pdfUrl when it is not empty and otherwise offlinePdfUrl. It also
                // takes the current page and the stored user, class, course and language values.
                NotesDoubtRequestBody notesDoubtRequestBody = new NotesDoubtRequestBody(MyApplication.getString2("userId"), MyApplication.getString2("number"), StringUtils.isNotEmpty(pdfViewerActivity.pdfUrl) ? pdfViewerActivity.pdfUrl : pdfViewerActivity.offlinePdfUrl, pdfViewerActivity.selectedIndex, pdfViewerActivity.subjectName, pdfViewerActivity.pdfTitle, MyApplication.getString2("classId"), MyApplication.getString2("selectedCourseId"), pdfViewerActivity.notesType, MyApplication.getString2("My_Lang"));
                // An expanded pencil menu first gets a click on actionCard. A loaded PDF starts
                // the collapse of the pencil label and animation before the dialog opens.
                if (pdfViewerActivity.pencilExpanded) {
                    pdfViewerActivity.actionCard.performClick();
                }
                if (pdfViewerActivity.hasLoadedPdf) {
                    pdfViewerActivity.startCollapse(pdfViewerActivity.pencilLabel, pdfViewerActivity.pencilAnimation);
                }
                // Each address comes from the production getter when isProdEnvironment is true,
                // else the stage getter when isStageEnvironment is true, else the plain getter. A
                // null circleConfig or an empty chosen value falls back to the default written
                // inline. For example, in stage with an empty stage ML value, the inline default
                // is used even if the plain value is set.
                DoubtResultDialog doubtResultDialog = new DoubtResultDialog(pdfViewerActivity, notesDoubtRequestBody, file, pdfViewerActivity.circleConfig != null && StringUtils.isNotEmpty(AppUtils.isProdEnvironment() ? pdfViewerActivity.circleConfig.getMlApiUrlProd() : AppUtils.isStageEnvironment() ? pdfViewerActivity.circleConfig.getMlApiUrlStage() : pdfViewerActivity.circleConfig.getMlApiUrl()) ? AppUtils.isProdEnvironment() ? pdfViewerActivity.circleConfig.getMlApiUrlProd() : AppUtils.isStageEnvironment() ? pdfViewerActivity.circleConfig.getMlApiUrlStage() : pdfViewerActivity.circleConfig.getMlApiUrl() : "http://203.0.113.10:5001", pdfViewerActivity.circleConfig != null && StringUtils.isNotEmpty(AppUtils.isProdEnvironment() ? pdfViewerActivity.circleConfig.getWebViewUrlProd() : AppUtils.isStageEnvironment() ? pdfViewerActivity.circleConfig.getWebViewUrlStage() : pdfViewerActivity.circleConfig.getWebViewUrl()) ? AppUtils.isProdEnvironment() ? pdfViewerActivity.circleConfig.getWebViewUrlProd() : AppUtils.isStageEnvironment() ? pdfViewerActivity.circleConfig.getWebViewUrlStage() : pdfViewerActivity.circleConfig.getWebViewUrl() : "https://webview.example/pdf-circle-view", new ResponseHandler(this, 7));
                doubtResultDialog.show();
                // The stored pdf_pencil_expanded_counter goes up by one only while loaderStarted
                // is still false. The flag is set just after, so later dialogs leave the counter
                // alone.
                if (!pdfViewerActivity.loaderStarted) {
                    MyApplication.saveData(Integer.valueOf(MyApplication.getIntData("pdf_pencil_expanded_counter").intValue() + 1), "pdf_pencil_expanded_counter");
                }
                pdfViewerActivity.loaderStarted = true;
                // Each call posts hideRunnable to run 10000 ms later, and earlier posts are not
                // removed.
                pdfViewerActivity.handler.postDelayed(pdfViewerActivity.hideRunnable, 10000L);
                return;
            }
            // With no network, an error snackbar shows for 3000 ms and no dialog opens. Any
            // exception in this method is only printed.
            AppUtils.showErrorSnackbarDuration(3000, pdfViewerActivity.rootLayout, pdfViewerActivity.getString(R.string.network_error));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadDrawing(File file) {
        PdfViewerActivity pdfViewerActivity = this.activity;
        String userId = MyApplication.getString2("userId");
        String number = MyApplication.getString2("number");
        String notesType = pdfViewerActivity.notesType;
        String pdfTitle = pdfViewerActivity.pdfTitle;
        String classId = MyApplication.getString2("classId");
        String courseId = MyApplication.getString2("selectedCourseId");
        // A null or missing file is logged and nothing is uploaded.
        if (file != null && file.exists()) {
            // The name carries the current time in milliseconds. The object is stored under
            // drawing_images, then the user id, then that name.
            String fileName = "drawing_" + System.currentTimeMillis() + ".png";
            StorageReference storageReference = FirebaseStorage.getInstance().getReference().child("drawing_images/" + userId + "/" + fileName);
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                UploadTask uploadTask = storageReference.putStream(fileInputStream);
                // The success listener receives the storage reference and the user and notes
                // values read before the upload. Failures go to a FailureLogger built with 3.
                PdfDownloadSuccessListener successListener = new PdfDownloadSuccessListener(pdfViewerActivity, storageReference, userId, number, notesType, pdfTitle, classId, courseId);
                uploadTask.addOnSuccessListener(successListener);
                FailureLogger failureLogger = new FailureLogger(3);
                uploadTask.addOnFailureListener(failureLogger);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("PdfViewerActivity", "File is null or does not exist");
        }
    }
}
