/*
 * Handles two kinds of results for a TodayClassFragment. As an activity-result callback it reloads
 * today's classes when the launched screen returns RESULT_OK with isSubscribed set. As a Volley
 * listener, kind 0 parses the today-class JSON with Gson, caches it under the day's key and
 * renders it, while any other kind treats the response as a signal to fetch today's classes again
 * if the fragment is still started.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.todo.TodayClassListModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.lang.reflect.Type;

import com.android.volley.Response;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;

public final class TodayTaskCallback implements Response.Listener, ActivityResultCallback {

    public final int kind;
    public final TodayClassFragment fragment;

    public TodayTaskCallback(TodayClassFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object param0) {
        TodayClassFragment self = this.fragment;
        self.getClass();
        ActivityResult result = (ActivityResult) param0;
        // A cancelled result, a missing data Intent, or a missing isSubscribed extra, which reads
        // as false, leaves the list as it is.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                try {
                    boolean isSubscribed = data.getBooleanExtra("isSubscribed", false);
                    if (isSubscribed) {
                        self.loadTodayClasses();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResponse(Object param0) {
        TodayClassFragment self = this.fragment;
        int type = this.kind;
        JSONObject response = (JSONObject) param0;
        self.getClass();
        switch (type) {
            case 0:

                try {
                    Log.d("r1", "API response received: " + response);

                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass captures the full type for Gson; for this
                    // non-generic model it equals TodayClassListModel.class.
                    Type listType = new TypeToken<TodayClassListModel>() {
                    }.getType();
                    TodayClassListModel model = gson.fromJson(response.toString(), listType);

                    // Cache the response
                    String todayKey = TodayClassFragment.getTodayClassCacheKey();
                    try {
                        // Serializing the parsed model, rather than storing the raw response,
                        // caches only the fields the model maps.
                        String jsonString = new Gson().toJson(model);
                        MyApplication.saveData(jsonString, todayKey);
                        Log.d("TodayClassCache", "Data saved successfully for key: " + todayKey);
                    } catch (Exception e) {
                        Log.e("TodayClassCache", "Error saving today class data", e);
                        MyApplication.saveData(null, todayKey);
                    }

                    // Update UI
                    self.renderTodayClasses(model);

                } catch (Exception e) {
                    // An exception from parsing or rendering is logged here; if parsing fails,
                    // nothing is cached or rendered.
                    Log.e("r1", "Parsing error", e);
                }
                break;
            default:
                Log.d("r1", "Progress API Response: " + response.toString());

                // Safety check before re-calling
                if (self.isAdded() && self.getActivity() != null && !self.isDetached()
                        && self.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                    // A response arriving after onStop, when the lifecycle is CREATED, fails the
                    // STARTED check and reloads nothing.
                    self.loadTodayClasses();
                } else {
                    Log.w("r1", "Fragment not in valid state, skipping fetchTodayClassData()");
                }
                break;
        }
    }

}
