/*
 * Volley success listener for the chapter request queued by CompetitiveSubjectChaptersFragment. It
 * converts the JSONObject reply into a TopicWiseChapterListResponse with Gson, stops and hides the
 * fragment's shimmer, and passes the parsed chapters to showChapters.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject;

import com.android.volley.Response;

import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.model.competitive.subject.TopicWiseChapterListResponse;

import com.google.gson.Gson;

import org.json.JSONObject;

public final class SubjectChaptersResponseListener implements Response.Listener {
    public final CompetitiveSubjectChaptersFragment fragment;

    public SubjectChaptersResponseListener(CompetitiveSubjectChaptersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object obj) {
        // Everything after the cast is inside the try, so a response that fails to parse is
        // printed and the shimmer is stopped and hidden.
        JSONObject jSONObject = (JSONObject) obj;
        CompetitiveSubjectChaptersFragment competitiveSubjectChaptersFragment = this.fragment;
        // Calling getClass throws NullPointerException here, outside the try, if the fragment
        // field is null.
        competitiveSubjectChaptersFragment.getClass();
        try {
            Log.d("b", "Response: " + jSONObject.toString());
            // The JSONObject is serialized back to a string so Gson can parse it. The TypeToken
            // subclass supplies the full target type.
            TopicWiseChapterListResponse topicWiseChapterListResponse = (TopicWiseChapterListResponse) new Gson().fromJson(jSONObject.toString(), new TopicWiseChapterListResponseTypeToken().getType());
            competitiveSubjectChaptersFragment.shimmerLayout.stopShimmer();
            competitiveSubjectChaptersFragment.shimmerLayout.setVisibility(View.GONE);
            // The shimmer is hidden before showChapters runs, so the placeholder is gone by the
            // time the list is made visible.
            competitiveSubjectChaptersFragment.showChapters(topicWiseChapterListResponse.getChapters());
        } catch (Exception e4) {
            e4.printStackTrace();
            competitiveSubjectChaptersFragment.shimmerLayout.stopShimmer();
            competitiveSubjectChaptersFragment.shimmerLayout.setVisibility(View.GONE);
        }
    }
}
