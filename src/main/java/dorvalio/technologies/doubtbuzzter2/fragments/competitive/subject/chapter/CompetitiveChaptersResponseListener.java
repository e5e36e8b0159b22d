/*
 * Handles two results for an OneShotChapterFragment: the chapter list returned by a Volley request
 * and the result of an activity launched from that fragment. The list response is parsed with Gson
 * into OneShotChapterListResponse, its lock config and warning pop-up are stored on the fragment,
 * and only then is populateChapters called, so both fields are already in place when it runs.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import com.android.volley.Response;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.model.competitive.lecture.OneShotChapterListResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.lang.reflect.Type;

import org.json.JSONObject;

public final class CompetitiveChaptersResponseListener implements Response.Listener, ActivityResultCallback {

    public final OneShotChapterFragment fragment;

    public CompetitiveChaptersResponseListener(OneShotChapterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reloads only when result.getResultCode() is -1 and the returned intent has isSubscribed true. The host
     * refreshes the page if one is set; otherwise chapters reload for the fragment's subject.
     */
    @Override
    public void onActivityResult(Object o) {
        ActivityResult result = (ActivityResult) o;
        OneShotChapterFragment fragment = this.fragment;
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // A failure while reading the extra or refreshing is printed and swallowed, so the
                // fragment stays as it was.
                try {
                    boolean isSubscribed = data.getBooleanExtra("isSubscribed", false);
                    if (isSubscribed) {
                        if (fragment.host != null) {
                            Log.d(OneShotChapterFragment.TAG, "Refresh Page : true");
                            fragment.host.markForRefresh();
                        } else {
                            fragment.loadChapters(fragment.subjectId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        OneShotChapterFragment fragment = this.fragment;
        try {
            Log.d(OneShotChapterFragment.TAG, "getChaptersBySubjectId: " + jsonObject);
            Gson gson = new Gson();
            Type type = new TypeToken<OneShotChapterListResponse>() {}.getType();
            OneShotChapterListResponse listResponse = gson.fromJson(jsonObject.toString(), type);
            Log.d("chapterList", "data " + listResponse.toString());

            // If parsing fails neither field changes; if populateChapters fails, both fields
            // already hold the new values.
            fragment.subscriptionLock = listResponse.getLockConfig();
            fragment.popUpOptions = listResponse.getWarningPopUp();

            fragment.populateChapters(listResponse);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
