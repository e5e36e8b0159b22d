/*
 * Volley listener for server replies. In type 0 it replaces the local daily PDF circle counter
 * with the server's usage count for today; in any other type it only logs.
 */
package dorvalio.technologies.doubtbuzzter2.manager;

import com.android.volley.Response;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.pdf_circle.PDFCircleDailyCounter;
import dorvalio.technologies.doubtbuzzter2.model.pdf_circle.PDFCircleUsage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class PdfCircleUsageListener implements Response.Listener {
    // 0: store the daily PDF circle usage, otherwise only log the response
    public final int type;

    public PdfCircleUsageListener(int type) {
        this.type = type;
    }

    @Override
    public void onResponse(Object o) {
        switch (type) {
            case 0: {
                JSONObject response = (JSONObject) o;
                try {
                    Type usageType = new TypeToken<PDFCircleUsage>() {
                    }.getType();

                    // The JSON reply is turned back into a string and mapped onto PDFCircleUsage.
                    // A cast or parse error is caught below and leaves the stored counter
                    // untouched.
                    PDFCircleUsage pdfCircleUsage = new Gson().fromJson(response.toString(), usageType);
                    Log.d("f", "pdfCircleUsage:" + pdfCircleUsage.toString());
                    int viewCount = pdfCircleUsage.getUsageCount();
                    String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

                    // The server count overwrites the local one and is stamped with today's date,
                    // so PdfCircleLimiter will not reset it until the date changes.
                    PDFCircleDailyCounter pdfCircleDailyCounter = PDFCircleDailyCounter.builder()
                            .lastDateSaved(currentDate)
                            .viewCount(viewCount)
                            .build();
                    MyApplication.savePdfCircleCounter(pdfCircleDailyCounter);
                    // Records today's date under pdf_circle_last_api_update, marking when the
                    // server count was last synced.
                    MyApplication.saveData(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()), "pdf_circle_last_api_update");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                // OfflineDownloadListener uses type 1 for its download report, so that response
                // body is ignored.
                Log.d("updateDownloadData", "response ");
                return;
            }
        }
    }
}
