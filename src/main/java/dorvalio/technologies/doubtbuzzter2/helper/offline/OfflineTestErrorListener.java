package dorvalio.technologies.doubtbuzzter2.helper.offline;

import com.android.volley.VolleyError;

import android.content.Context;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.offline.OfflineTestSeriesModel;

import java.util.Map;

import app.playback.PlayerBase;

/**
 * Handles a failed offline test submission: keeps the test for a retry until the retry
 * limit is reached, then drops it, and notifies the callback.
 */
public final class OfflineTestErrorListener extends PlayerBase
{
    public final int type; // 0 => board submission, other => regular submission; both handled alike
    public final OfflineTestSeriesModel model;
    public final OfflineTestCallback callback;

    public OfflineTestErrorListener(Context context, OfflineTestSeriesModel model,
            OfflineTestCallback callback, int type)
    {
        super(context, 3);
        this.model = model;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onErrorMessage(VolleyError error)
    {
        OfflineTestSeriesModel offlineTestSeriesModel = model;
        // Both branches do the same work. submitOfflineTest passes only 0 or 1, and any other
        // value takes the else path with the same result.
        if(type==0 || type==1)
        {
            int errorRetryCount = offlineTestSeriesModel.getErrorRetryCount();
            // Starting from a count of 0 with a limit of 3, failures one to three store counts 1,
            // 2 and 3, and the fourth failure drops the test. A limit of 0 drops it on the first
            // failure.
            if (errorRetryCount < OfflineTestSeriesStore.maxErrorRetryCount)
            {
                offlineTestSeriesModel.setErrorRetryCount(errorRetryCount + 1);
                offlineTestSeriesModel.setLastErrorMsg(error.getMessage());

                // The map is reread from storage and this model is put back under its id. A test
                // removed in the meantime is therefore stored again, carrying the new retry info.
                Map<String, OfflineTestSeriesModel> offlineTestMap1 =
                        OfflineTestSeriesStore.getOfflineTestMap();

                // Put the model back into the map with updated retry info
                offlineTestMap1.put(offlineTestSeriesModel.getId(), offlineTestSeriesModel);
                // The map is saved here so the raised count is there on the next submit attempt.
                MyApplication.saveData(
                        OfflineTestSeriesStore.gson.toJson(offlineTestMap1),
                        "offline_test_series_map");
            }
            else
            {
                // Remove from map when max attempts exceeded
                OfflineTestSeriesStore.removeOfflineTest(offlineTestSeriesModel.getId());
            }

            // Notify callback
            if (callback != null) callback.onError();
        }
        // fallback for any other type
        else
        {
            int errorRetryCount = offlineTestSeriesModel.getErrorRetryCount();
            if (errorRetryCount < OfflineTestSeriesStore.maxErrorRetryCount)
            {
                offlineTestSeriesModel.setErrorRetryCount(errorRetryCount + 1);
                offlineTestSeriesModel.setLastErrorMsg(error.getMessage());

                Map<String, OfflineTestSeriesModel> offlineTestMap1 =
                        OfflineTestSeriesStore.getOfflineTestMap();

                // Put the model back into the map with updated retry info
                offlineTestMap1.put(offlineTestSeriesModel.getId(), offlineTestSeriesModel);
                MyApplication.saveData(
                        OfflineTestSeriesStore.gson.toJson(offlineTestMap1),
                        "offline_test_series_map");
            }
            else
            {
                // Remove from map when max attempts exceeded
                OfflineTestSeriesStore.removeOfflineTest(offlineTestSeriesModel.getId());
            }

            // Notify callback
            if (callback != null) callback.onError();
        }
    }
}
