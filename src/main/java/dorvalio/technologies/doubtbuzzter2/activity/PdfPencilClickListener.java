/*
 * Handles the PDF viewer's pencil button and back button. The pencil toggle reads and flips the
 * activity's pencilExpanded flag: opening it requires a network connection and the daily circle
 * limit, logs an analytics event, disables the action card and posts a delayed task before
 * revealing the close button and enabling drawing. Closing it needs no checks. Back while the
 * pencil is open goes through the action card's click handler instead of finishing the activity.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.pdf_circle.PdfCircleConfigLanguageModel;

public final class PdfPencilClickListener implements View.OnClickListener {

    // 0 toggles the pencil mode, any other value handles the back button.
    public final int kind;

    /**
     * Viewer activity whose pencil state, views and PDF details the clicks read and change.
     */
    public final PdfViewerActivity activity;

    public PdfPencilClickListener(PdfViewerActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PdfViewerActivity pdfViewerActivity = activity;
        switch (this.kind) {
            case 0:
                // Opening runs a chain of checks in order: first network, then the daily limit;
                // each failure shows a 3-second error snackbar and leaves pencilExpanded false.
                if (!pdfViewerActivity.pencilExpanded) {
                    if (dorvalio.technologies.doubtbuzzter2.common.AppUtils.isNetworkAvailable(pdfViewerActivity)) {
                        java.util.HashMap hashMap = new java.util.HashMap();
                        String str = "";
                        // Null or empty values are sent as "", so every key is always present in
                        // the analytics event.
                        hashMap.put("pdf_url", org.apache.commons.lang3.StringUtils.isNotEmpty(pdfViewerActivity.pdfUrl) ? pdfViewerActivity.pdfUrl : "");
                        hashMap.put("pdf_path", org.apache.commons.lang3.StringUtils.isNotEmpty(pdfViewerActivity.pdfPath) ? pdfViewerActivity.pdfPath : "");
                        hashMap.put("pdf_title", org.apache.commons.lang3.StringUtils.isNotEmpty(pdfViewerActivity.pdfTitle) ? pdfViewerActivity.pdfTitle : "");
                        hashMap.put("notes_type", org.apache.commons.lang3.StringUtils.isNotEmpty(pdfViewerActivity.notesType) ? pdfViewerActivity.notesType : "");
                        if (org.apache.commons.lang3.StringUtils.isNotEmpty(pdfViewerActivity.subjectName)) {
                            str = pdfViewerActivity.subjectName;
                        }
                        hashMap.put("subject_name", str);
                        dorvalio.technologies.doubtbuzzter2.MyApplication.logFirebaseEventWithParams("pencil_icon_click", hashMap);
                        // Only when the limiter accepts the daily view limit does the pencil open;
                        // otherwise control falls through to the limit-exceeded snackbar.
                        if (dorvalio.technologies.doubtbuzzter2.manager.PdfCircleLimiter.isWithinDailyLimit(dorvalio.technologies.doubtbuzzter2.manager.PdfCircleLimiter.dailyViewLimit)) {
                            // The action card is disabled before the 1200 ms delayed task is
                            // posted, and either catch block re-enables it if posting or the
                            // toggle throws.
                            pdfViewerActivity.actionCard.setEnabled(false);
                            try {
                                try {
                                    new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new PdfViewerRunnable(pdfViewerActivity, 1), 1200L);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    pdfViewerActivity.actionCard.setEnabled(true);
                                }
                                // The flag flips from false to true here, so the close button
                                // becomes visible and drawing is enabled.
                                pdfViewerActivity.pencilExpanded = !pdfViewerActivity.pencilExpanded;
                                pdfViewerActivity.closeButton.setVisibility(pdfViewerActivity.pencilExpanded ? View.VISIBLE : View.GONE);
                                pdfViewerActivity.drawingView.setDrawingEnabled(pdfViewerActivity.pencilExpanded);
                                if (!pdfViewerActivity.pencilExpanded) {
                                    return;
                                }
                                // A zero width or height means the close button has not been laid
                                // out yet, so the reveal is deferred to a runnable posted on that
                                // view.
                                if (pdfViewerActivity.closeButton.getWidth() != 0 && pdfViewerActivity.closeButton.getHeight() != 0) {
                                    pdfViewerActivity.revealAndCrossfade(pdfViewerActivity.closeButton, pdfViewerActivity.loaderView);
                                } else {
                                    pdfViewerActivity.closeButton.post(new DeferredActionRunnable(pdfViewerActivity, 13));
                                }
                                // The expand animation of the label runs only while no PDF has
                                // loaded, which is the opposite condition of the collapse below.
                                if (!pdfViewerActivity.hasLoadedPdf) {
                                    pdfViewerActivity.startExpand(pdfViewerActivity.pencilLabel, pdfViewerActivity.pencilAnimation);
                                    return;
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                pdfViewerActivity.actionCard.setEnabled(true);
                                return;
                            }
                        }
                        ConstraintLayout constraintLayout = pdfViewerActivity.rootLayout;
                        PdfCircleConfigLanguageModel pdfCircleConfigLanguageModel = pdfViewerActivity.circleLangConfig;
                        // The remote config message is used when the config exists and the message
                        // is non-empty; otherwise the daily_article_limit_exceed_message string is
                        // shown.
                        dorvalio.technologies.doubtbuzzter2.common.AppUtils.showErrorSnackbarDuration(3000, constraintLayout, (pdfCircleConfigLanguageModel == null || !org.apache.commons.lang3.StringUtils.isNotEmpty(pdfCircleConfigLanguageModel.getPdfCircleLimitExceedMessage())) ? pdfViewerActivity.getString(R.string.daily_article_limit_exceed_message) : pdfViewerActivity.circleLangConfig.getPdfCircleLimitExceedMessage());
                        return;
                    }
                    dorvalio.technologies.doubtbuzzter2.common.AppUtils.showErrorSnackbarDuration(3000, pdfViewerActivity.rootLayout, pdfViewerActivity.getString(R.string.toast_no_internet_connection));
                    return;
                }
                // Closing skips the network and limit checks: it flips the flag back, hides the
                // loader and disables drawing.
                pdfViewerActivity.pencilExpanded = !pdfViewerActivity.pencilExpanded;
                if (pdfViewerActivity.hasLoadedPdf) {
                    pdfViewerActivity.startCollapse(pdfViewerActivity.pencilLabel, pdfViewerActivity.pencilAnimation);
                }
                pdfViewerActivity.loaderView.setVisibility(View.GONE);
                pdfViewerActivity.drawingView.setDrawingEnabled(false);
                return;
            default:
                int i = PdfViewerActivity.INITIAL_COUNTER;
                // While the pencil is open, back is routed through the action card's click handler
                // rather than finishing the activity.
                if (pdfViewerActivity.pencilExpanded) {
                    pdfViewerActivity.actionCard.performClick();
                    return;
                } else {
                    pdfViewerActivity.finish();
                    return;
                }
        }
    }
}
