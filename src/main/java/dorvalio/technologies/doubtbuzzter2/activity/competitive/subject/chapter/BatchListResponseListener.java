/*
 * Turns the batch list response into pages on the batch screen. Gson parses the JSON array into
 * UserBatchDto objects, and the list goes to the activity's showBatches after the content layout
 * and loading shimmer are hidden. If any step fails, the catch hides the same views and prints the
 * trace, so the loading state ends either way. It also serves as a search close listener that
 * shows the title again.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import com.android.volley.Response;

import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import dorvalio.technologies.doubtbuzzter2.model.batch.UserBatchDto;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public final class BatchListResponseListener implements Response.Listener,SearchView.OnCloseListener {

    public final ChapterListByBatchActivity chapterListByBatchActivity;

    @Override
    public boolean onClose() {
        chapterListByBatchActivity.titleView.setVisibility(View.VISIBLE);
        // Returning false lets SearchView run its own close handling after the title is restored.
        return false;
    }

    public BatchListResponseListener(ChapterListByBatchActivity chapterListByBatchActivity) {
        this.chapterListByBatchActivity = chapterListByBatchActivity;
    }

    @Override
    public void onResponse(Object data) {
        // Because the raw Listener type is implemented, the response arrives as Object. This cast
        // sits outside the try, so a non-array response throws ClassCastException out of
        // onResponse.
        JSONArray dataArray = (JSONArray) data;
        ChapterListByBatchActivity chapterListByBatchActivity= this.chapterListByBatchActivity;
        int requestCode = chapterListByBatchActivity.REQUEST_CODE;
        try {
            chapterListByBatchActivity.contentLayout.setVisibility(View.GONE);
            chapterListByBatchActivity.loadingShimmer.hideShimmer();
            chapterListByBatchActivity.loadingShimmer.setVisibility(View.GONE);
            Gson gson = new Gson();
            // The anonymous TypeToken keeps the generic List<UserBatchDto> type that erasure would
            // drop, so Gson builds UserBatchDto elements instead of maps.
            Type type = new TypeToken<List<UserBatchDto>>() {}.getType();
            List<UserBatchDto> userBatchDtoList = gson.fromJson(dataArray.toString(), type);
            Log.d("ChapterListByBatchActivity", "data: " + userBatchDtoList.toString());
            chapterListByBatchActivity.showBatches(userBatchDtoList) ;
        } catch (Exception e) {
            chapterListByBatchActivity.contentLayout.setVisibility(View.GONE);
            chapterListByBatchActivity.loadingShimmer.stopShimmer();
            chapterListByBatchActivity.loadingShimmer.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
}
