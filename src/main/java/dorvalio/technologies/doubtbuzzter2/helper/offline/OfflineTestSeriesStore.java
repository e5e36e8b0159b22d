/*
 * Keeps pending offline test-series attempts as a JSON map from id to model in app storage under
 * "offline_test_series_map", and posts them to the server. Every read goes through
 * getOfflineTestMap, which parses the stored JSON again, and every change writes the whole map
 * back. A caller therefore edits its own copy and has to save it. submitOfflineTest posts one
 * attempt with Volley. OfflineTestSubmitListener removes the attempt on success, and
 * OfflineTestErrorListener counts failures against maxErrorRetryCount, which loadRetryConfig can
 * replace from Remote Config.
 */
package dorvalio.technologies.doubtbuzzter2.helper.offline;

import com.android.volley.Request;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Context;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.offline.OfflineTestSeriesModel;
import dorvalio.technologies.doubtbuzzter2.model.offline.OfflineTestTypes;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.TestSeriesConfig;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import com.google.gson.Gson;


import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores offline test series attempts and submits them to the server.
 */
public class OfflineTestSeriesStore
{

    /**
     * Read by OfflineTestErrorListener: a failure increments the attempt's count only while the
     * count is below this value, otherwise the attempt is removed. With 3 and a count starting at
     * 0, the first three failures raise it to 1, 2 and 3, and the fourth removes the attempt.
     */
    public static int maxErrorRetryCount = 3;
    /**
     * The same instance serializes the map here and in OfflineTestErrorListener, so both write the
     * same JSON form.
     */
    public static final Gson gson=new Gson();

    public static void removeOfflineTest(String offlineId)
    {
        Map<String, OfflineTestSeriesModel> offlineTestSeriesModelMap = getOfflineTestMap();
        // An unknown id leaves storage untouched, and nothing is written.
        if(offlineTestSeriesModelMap.containsKey(offlineId))
        {
            offlineTestSeriesModelMap.remove(offlineId);
            MyApplication.saveData(gson.toJson(offlineTestSeriesModelMap),"offline_test_series_map");
        }
    }

    /**
     * The returned instance holds no state; the only effect is on the static maxErrorRetryCount.
     * The key ends with the stored "My_Lang" value, so each language reads its own config entry.
     */
    public static OfflineTestSeriesStore loadRetryConfig()
    {
        OfflineTestSeriesStore testSeriesStore=new OfflineTestSeriesStore();
        try
        {
            String config = FirebaseRemoteConfig.getInstance()
                    .getString("testseries_config_" + MyApplication.getString2("My_Lang"));

            TestSeriesConfig testSeriesConfig=new Gson()
                    .fromJson(config,TestSeriesConfig.class);

            // If parsing throws or yields no object, the exception lands in the catch and the
            // previous limit stays.
            maxErrorRetryCount=testSeriesConfig.getErrorRetryCount();

        }
        catch (Exception e)
        {
            // Keep the current retry count when the config is missing or invalid
        }
        return testSeriesStore;
    }

    public static Map<String, OfflineTestSeriesModel> getOfflineTestMap()
    {
        String offlineTestSeriesModelJson = MyApplication.getString2("offline_test_series_map");
        // Nothing stored, or JSON that fails to parse, gives a new mutable map, so callers can put
        // and remove directly.
        if(offlineTestSeriesModelJson==null || offlineTestSeriesModelJson.isEmpty())
            return new HashMap<>();
        else
        {
            Type type = new OfflineTestMapTypeToken().getType();
            try
            {
                return gson.fromJson(offlineTestSeriesModelJson, type);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return new HashMap<>();
            }
        }
    }

    /**
     * Filters a fresh read of the store, keeping models whose test type equals the given one. An
     * empty store gives an empty list.
     */
    public static ArrayList<OfflineTestSeriesModel> getOfflineTestsByType(OfflineTestTypes type) {
        Map<String, OfflineTestSeriesModel> offlineTestSeriesModelMap = getOfflineTestMap();
        ArrayList<OfflineTestSeriesModel> resultList = new ArrayList<>();
        ArrayList<OfflineTestSeriesModel> offlineTestSeriesModels=new ArrayList<>(
                offlineTestSeriesModelMap.values());
        for (OfflineTestSeriesModel model : offlineTestSeriesModels) {
            if (model.getTestType().equals(type)) {
                resultList.add(model);
            }
        }
        return resultList;
    }

    /**
     * Board attempts go to the async endpoint and all others to the regular one. Without a network
     * nothing happens: onStart is not called, no error is reported and the attempt stays stored
     * for a later call.
     */
    public static void submitOfflineTest(Context context, OfflineTestSeriesModel model,
            OfflineTestCallback callback)
    {
        if(model.isBoard())
        {
            try
            {
                if(AppUtils.isNetworkAvailable(context))
                {
                    if(callback != null)
                        callback.onStart();

                    // The DTO is turned into Gson JSON and parsed again into a JSONObject because
                    // the request takes an org.json body.
                    String userMockAnswerJson = gson.toJson(model.getUserMockAnswerDto());

                    // The type flags differ between the two listeners. Here the submit listener
                    // gets 1, which runs its board branch, and the error listener gets 0. The
                    // regular path below passes 0 and 1.
                    JsonObjectRequest jsonObjectRequest1
                            =new JsonObjectRequest(Request.Method.POST,
                            "/secure/testSeries/async/v2",
                            new JSONObject(userMockAnswerJson),
                            new OfflineTestSubmitListener(model,callback,1),
                            new OfflineTestErrorListener(context,model,callback,0));

                    BridgeHost.getInstance(context)
                            .addToRequestQueue(jsonObjectRequest1);
                }
            }
            catch (JSONException e)
            {

            }
        }
        else
        {
            try
            {
                if(AppUtils.isNetworkAvailable(context))
                {
                    if(callback != null)
                        callback.onStart();

                    String userMockAnswerJson = gson.toJson(model.getUserMockAnswerDto());

                    // With type 0 the submit listener logs the submit event and, for ASAT
                    // attempts, the extra ASAT event.
                    JsonObjectRequest jsonObjectRequest1
                            =new JsonObjectRequest(Request.Method.POST, "/secure/testSeries/v2",
                            new JSONObject(userMockAnswerJson),
                            new OfflineTestSubmitListener(model,callback,0),
                            new OfflineTestErrorListener(context,model,callback,1));

                    BridgeHost.getInstance(context)
                            .addToRequestQueue(jsonObjectRequest1);
                }
            }
            catch (JSONException e)
            {

            }
        }
    }
}
