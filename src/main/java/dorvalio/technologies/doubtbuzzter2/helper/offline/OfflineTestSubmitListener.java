/*
 * Runs when the server accepts an offline attempt posted by
 * OfflineTestSeriesStore.submitOfflineTest. It logs a Firebase analytics event built from the
 * attempt's series id, name and time taken, and deletes the attempt from the stored offline map by
 * id. Only then does it call onSuccess on the callback, so a callback that reads the store no
 * longer finds the attempt. The type given by the store selects the event names.
 */
package dorvalio.technologies.doubtbuzzter2.helper.offline;

import com.android.volley.Response;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.UserMockAnswerDto;
import dorvalio.technologies.doubtbuzzter2.model.offline.OfflineTestSeriesModel;
import dorvalio.technologies.doubtbuzzter2.model.offline.OfflineTestTypes;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles a successful offline test submission: logs the analytics event, removes the
 * test from the offline store and notifies the callback.
 * Errors are handled by {@link OfflineTestErrorListener}.
 */
public final class OfflineTestSubmitListener implements Response.Listener<JSONObject>
{
    public final OfflineTestSeriesModel model;
    public final OfflineTestCallback callback;
    public final int type; // 0 => regular submission, other => board (async) submission

    public OfflineTestSubmitListener(OfflineTestSeriesModel model, OfflineTestCallback callback, int type)
    {
        this.model = model;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onResponse(JSONObject response)
    {
        OfflineTestSeriesModel offlineTestSeriesModel = model;
        // The store passes 0 for regular attempts and 1 for board attempts, so the branch below
        // runs for 1.
        if(type ==0) // regular submission
        {
            UserMockAnswerDto userMockAnswerDto=offlineTestSeriesModel.getUserMockAnswerDto();
            HashMap<String, String> testParams=new HashMap<>();
            testParams.put("testSeriesId", offlineTestSeriesModel.getTestSeriesId());
            testParams.put("testSeriesName", offlineTestSeriesModel.getTestSeresName());
            // getT() is stored as its decimal string because the params map holds only strings.
            testParams.put("TimeTaken", String.valueOf(offlineTestSeriesModel.getUserMockAnswerDto().getT()));

            MyApplication.logFirebaseEventWithParams("Test_series_submit",testParams);

            // Either an ASAT id in the answer DTO or the ASAT test type adds a second event with
            // the same params, so an ASAT attempt logs both events.
            if(userMockAnswerDto.getAsatId()!=null
                    || offlineTestSeriesModel.getTestType().equals(OfflineTestTypes.ASAT))
            {
                MyApplication.logFirebaseEventWithParams("asat_test_submit",testParams);
            }

            // Remove from offline store
            OfflineTestSeriesStore.removeOfflineTest(offlineTestSeriesModel.getId());

            // Notify callback
            if (callback != null) callback.onSuccess();
        }
        else // board submission
        {
            HashMap<String, String> testParams=new HashMap<>();
            testParams.put("testSeriesId", offlineTestSeriesModel.getTestSeriesId());
            testParams.put("testSeriesName", offlineTestSeriesModel.getTestSeresName());
            testParams.put("TimeTaken", String.valueOf(offlineTestSeriesModel.getUserMockAnswerDto().getT()));
            // Only board attempts carry this marker. They log under a different event name and
            // never log the ASAT event.
            testParams.put("submission","offline-sync");

            MyApplication.logFirebaseEventWithParams("Test_series_attempt",testParams);

            // Remove from offline store
            OfflineTestSeriesStore.removeOfflineTest(offlineTestSeriesModel.getId());

            // Notify callback
            if (callback != null) callback.onSuccess();
        }
    }
}
