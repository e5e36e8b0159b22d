/*
 * Handles the JSON bodies of home-screen subject and test-series requests: each response is parsed
 * with the view model's Gson, saved through MyApplication and posted to the LiveData the request
 * was created with. The kind field fixes which branch runs, and with it what extra must hold.
 * Kinds 0 and 1 need a cache-key String from the four-argument constructor. The three-argument
 * constructor sets kind 2 and stores the request params map, which the default branch reads to
 * choose its cache key. Because postValue is used, the callback may run on any thread.
 */
package dorvalio.technologies.doubtbuzzter2.viewModel;

import com.android.volley.Response;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.HomeScreenCacheData;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeResponseHandler implements Response.Listener {
    /**
     * 0 parses an object whose data field holds a subjects array, 1 parses a bare subject array,
     * and any other value parses a test-series array.
     */
    public final int kind;
    public final MutableLiveData liveData;
    public final HomeScreenViewModel2 viewModel;
    /**
     * Holds either a String cache key or a HashMap of request params; the branch taken casts it,
     * so a value that doesn't match kind throws ClassCastException.
     */
    public final Serializable extra;

    public HomeResponseHandler(HomeScreenViewModel2 homeScreenViewModel2, MutableLiveData livedata, HashMap params) {
        this.kind = 2;
        this.viewModel = homeScreenViewModel2;
        this.liveData = livedata;
        this.extra = params;
    }

    public HomeResponseHandler(HomeScreenViewModel2 homeScreenViewModel2, String cacheKey, MutableLiveData livedata, int kind) {
        this.kind = kind;
        this.viewModel = homeScreenViewModel2;
        this.extra = cacheKey;
        this.liveData = livedata;
    }

    @Override
    public final void onResponse(Object response) {
        int i = this.kind;
        Serializable serializable = this.extra;
        final HomeScreenViewModel2 homeScreenViewModel2 = this.viewModel;
        MutableLiveData livedata = this.liveData;
        switch (i) {
            case 0 -> {
                final String cacheKey = (String) serializable;
                final JSONObject jsonObject = (JSONObject) response;
                try {
                    // Throws JSONException if data or data.subjects is absent; that skips every
                    // save and post below, so the LiveData keeps whatever it held.
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    Log.d("subjects", "getCompetitivesubjects: " + dataObj.toString());
                    JSONArray subjectsArray = dataObj.getJSONArray("subjects");
                    // The TypeToken makes Gson build SubjectModel elements rather than generic
                    // maps.
                    final List<SubjectModel> subjects = (List<SubjectModel>) homeScreenViewModel2.gson.fromJson(subjectsArray.toString(), new TypeToken<List<SubjectModel>>() {}.getType());

                    Log.e("HOMEVIEWMODEL", subjects.toString());
                    // Stores the title, or an empty string when the object has none, under
                    // personalisedPathSubjectTitle.
                    MyApplication.saveData(dataObj.optString("title",""),"personalisedPathSubjectTitle");
                    // Names and codes are kept as parallel lists, so index i of both refers to the
                    // same subject; for example, the third subject's name and code both sit at
                    // index 2.
                    ArrayList<String> subjectNames = new ArrayList<>();
                    ArrayList<String> subjectCodes = new ArrayList<>();
                    for (SubjectModel subject : subjects) {
                        subjectNames.add(subject.getSubjectName());
                        subjectCodes.add(subject.getSubjectCode());
                    }
                    // The NonBoard-suffixed keys keep this list apart from the board list that
                    // kind 1 writes under subjectNameList and subjectCodeList.
                    MyApplication.saveListToPrefs("subjectNameListNonBoard", subjectNames);
                    MyApplication.saveListToPrefs("subjectCodeListNonBoard", subjectCodes);
                    final Gson gson = new Gson();
                    // A serialization failure doesn't stop the post below; instead, the cache key
                    // is overwritten with null.
                    try {
                        String toJsonString = gson.toJson(subjects);
                        MyApplication.saveData(toJsonString, cacheKey);
                    } catch (Exception e) {
                        MyApplication.saveData(null, cacheKey);
                    }
                    // Posted only after the preference writes, so the saved copy is already
                    // updated when observers receive the list.
                    livedata.postValue(subjects);
                } catch (JSONException e) {
                    Log.e("HOMEVIEWMODEL", "JSON parsing error", e);
                }
            }
            case 1 -> {
                final JSONArray res = (JSONArray) response;
                // Unlike kind 0, no try block is needed: the response is already a JSONArray, so
                // there is no field lookup that could fail.
                List<SubjectModel> subjects = (List<SubjectModel>) homeScreenViewModel2.gson.fromJson(res.toString(), new TypeToken<List<SubjectModel>>() {}.getType());

                Log.e("HOMEVIEWMODEL", subjects.toString());
                ArrayList<String> subjectNames = new ArrayList<>();
                ArrayList<String> subjectCodes = new ArrayList<>();
                for (final SubjectModel subject : subjects) {
                    subjectNames.add(subject.subjectName);
                    subjectCodes.add(subject.getSubjectCode());
                }
                MyApplication.saveListToPrefs("subjectNameList", subjectNames);
                MyApplication.saveListToPrefs("subjectCodeList", subjectCodes);
                String cacheKey = (String) serializable;
                final Gson gson = new Gson();
                try {
                    String toJsonString = gson.toJson(subjects);
                    MyApplication.saveData(toJsonString, cacheKey);
                } catch (Exception e) {
                    MyApplication.saveData(null, cacheKey);
                }
                livedata.postValue(subjects);
            }
            default -> {
                final JSONArray res = (JSONArray) response;
                // Here the list is posted before the cache write, whereas kinds 0 and 1 post after
                // it.
                List<TestSeriesModel> subjects = (List<TestSeriesModel>) homeScreenViewModel2.gson.fromJson(res.toString(), new TypeToken<List<TestSeriesModel>>() {}.getType());
                livedata.postValue(subjects);
                final HashMap<String, Object> params = (HashMap<String, Object>) serializable;
                String cacheKey;
                // Only a Boolean true under board selects the board key; false, a missing entry or
                // the String "true" all select the non-board key.
                if (Objects.equals(params.get("board"), true)) {
                    cacheKey = HomeScreenCacheData.BOARD_TEST_SERIES.name();
                } else {
                    cacheKey = HomeScreenCacheData.NON_BOARD_TEST_SERIES.name();
                }
                final MyApplication application = MyApplication.instance;
                final Gson gson = new Gson();
                try {
                    String toJsonString = gson.toJson(subjects);
                    MyApplication.saveData(toJsonString, cacheKey);
                } catch (Exception e) {
                    MyApplication.saveData(null, cacheKey);
                }
                MyApplication.logSharedPreferencesData(cacheKey);
                Log.e("HOMEVIEWMODEL", subjects.toString());
            }
        }
    }
}
