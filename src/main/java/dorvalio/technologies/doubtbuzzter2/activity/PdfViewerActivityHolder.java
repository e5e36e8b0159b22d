/*
 * Holds a final reference to the PdfViewerActivity passed at construction.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

public final class PdfViewerActivityHolder {

    public final PdfViewerActivity activity;

    public PdfViewerActivityHolder(PdfViewerActivity activity) {
        this.activity = activity;
    }
}
