/*
 * Decides whether another PDF circle view fits within today's limit, using the daily counter that
 * MyApplication persists.
 */
package dorvalio.technologies.doubtbuzzter2.manager;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.pdf_circle.PDFCircleDailyCounter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

 public abstract class PdfCircleLimiter {

    public static long dailyViewLimit = 5;
    public static final int initialViewCount = 0;

    /**
     * Resets the count to 0 when the stored date is not today's local date, saves the counter, and
     * returns whether the count is below the limit. With a limit of 5, a count of 4 passes and 5
     * fails.
     */
    public static boolean isWithinDailyLimit(long pdfCircleLimit) {
        PDFCircleDailyCounter pdfCircleDailyCounter = MyApplication.getPdfCircleDailyCounter();
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        if (!currentDate.equals(pdfCircleDailyCounter.getLastDateSaved())) {
            pdfCircleDailyCounter.setLastDateSaved(currentDate);
            pdfCircleDailyCounter.setViewCount(initialViewCount);
        }
        MyApplication.savePdfCircleCounter(pdfCircleDailyCounter);
        return pdfCircleDailyCounter.getViewCount() < pdfCircleLimit;
    }
}
