package pdf;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;

/**
 * PDF facts read with the platform PdfRenderer.
 */
public final class PdfUtils {
    private PdfUtils() {
    }

    /** Number of pages of a downloaded PDF, or 0 when it cannot be opened. */
    public static int getPdfPageCount(File file) {
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor)) {
            return renderer.getPageCount();
        } catch (Exception e) {
            Log.w("PdfUtils", "cannot read page count of " + file, e);
            return 0;
        }
    }
}
