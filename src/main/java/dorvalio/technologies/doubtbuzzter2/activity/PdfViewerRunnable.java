/*
 * Runs work posted by the PDF viewer screen, with kind choosing what. Kind 0 cancels and clears
 * the loader animation, sets it back to progress 0 and pauses the pencil animation; any exception
 * is printed rather than thrown. Any other kind enables the action card again.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

public final class PdfViewerRunnable implements Runnable {
    public final int kind;
    public final PdfViewerActivity activity;

    public PdfViewerRunnable(PdfViewerActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PdfViewerActivity pdfViewerActivity = this.activity;
                pdfViewerActivity.getClass();
                try {
                    pdfViewerActivity.loaderAnimation.cancelAnimation();
                    pdfViewerActivity.loaderAnimation.clearAnimation();
                    pdfViewerActivity.loaderAnimation.setProgress(0.0f);
                    pdfViewerActivity.pencilAnimation.pauseAnimation();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                this.activity.actionCard.setEnabled(true);
                return;
        }
    }
}
