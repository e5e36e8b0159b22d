package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import I5.t_2;

import android.content.Intent;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.model.competitive.lecture.OneShotChapterListResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import h.a_2;
import h.b_2;

import java.lang.reflect.Type;

import org.json.JSONObject;

public final class CompetitiveChaptersResponseListener implements t_2, b_2 {

    public final OneShotChapterFragment fragment;

    public CompetitiveChaptersResponseListener(OneShotChapterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reloads only when result.a is -1 and the returned intent has isSubscribed true. The host
     * refreshes the page if one is set; otherwise chapters reload for the fragment's subject.
     */
    @Override
    public void b(Object o) {
        a_2 result = (a_2) o;
        OneShotChapterFragment fragment = this.fragment;
        if (result.a == -1) {
            Intent data = result.b;
            if (data != null) {
                try {
                    boolean isSubscribed = data.getBooleanExtra("isSubscribed", false);
                    if (isSubscribed) {
                        if (fragment.host != null) {
                            Log.d(OneShotChapterFragment.TAG, "Refresh Page : true");
                            fragment.host.refreshPage();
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
            // A parse failure leaves the fragment's previous lock config and popup unchanged,
            // because nothing is assigned before fromJson returns.
            OneShotChapterListResponse listResponse = gson.fromJson(jsonObject.toString(), type);
            Log.d("chapterList", "data " + listResponse.toString());

            fragment.subscriptionLock = listResponse.getLockConfig();
            fragment.popUpOptions = listResponse.getWarningPopUp();

            fragment.populateChapters(listResponse);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
