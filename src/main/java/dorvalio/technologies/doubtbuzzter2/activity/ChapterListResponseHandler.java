/*
 * Turns the server's JSON array of chapters into the chapter list screen's models and installs a
 * new adapter over them. It also serves as the search view's close listener, bringing back the
 * title that the search click hides. onResponse sets chapterList, the full list the filter reads,
 * and fills chapterModels, the shown list, with the same items.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import app.adapter.ChapterListAdapter;

import dorvalio.technologies.doubtbuzzter2.model.ChapterListInfoDto;
import dorvalio.technologies.doubtbuzzter2.model.ChapterNameModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.android.volley.Response;

import org.json.JSONArray;

public final class ChapterListResponseHandler implements Response.Listener, SearchView.OnCloseListener {

    public final ChapterListActivity activity;

    public ChapterListResponseHandler(ChapterListActivity chapterListActivity) {
        this.activity = chapterListActivity;
    }

    /**
     * Returning false lets the search view run its default close behaviour after the title is made
     * visible again.
     */
    @Override
    public final boolean onClose() {
        this.activity.titleText.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONArray jSONArray = (JSONArray) obj;
        int i = ChapterListActivity.DEFAULT_CHAPTER;
        ChapterListActivity chapterListActivity = this.activity;
        chapterListActivity.getClass();
        Gson gson = new Gson();
        // currentPage goes back to 1 on every response.
        chapterListActivity.currentPage = 1;
        // The TypeToken keeps the element type ChapterListInfoDto, which Gson would otherwise not
        // know for a generic List.
        List list = (List) gson.fromJson(jSONArray.toString(), new TypeToken<List<ChapterListInfoDto>>() {
        }.getType());
        Log.d("chapterList", "data " + list.toString());
        chapterListActivity.chapterRecycler.setVisibility(View.VISIBLE);
        chapterListActivity.shimmerLayout.stopShimmer();
        chapterListActivity.shimmerLayout.setVisibility(View.GONE);
        // A new list is made on each response, so chapters from an earlier load do not carry over.
        chapterListActivity.chapterList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ChapterListInfoDto chapterListInfoDto = (ChapterListInfoDto) it.next();
            // Each DTO is copied field by field into a ChapterNameModel. A null teacher name is
            // replaced by a fixed fallback name.
            ChapterNameModel build = ChapterNameModel.builder().id(chapterListInfoDto.getChapterId()).newLecture(chapterListInfoDto.isNewLecture()).imageUrl(chapterListInfoDto.getImageUrl()).chapter(chapterListInfoDto.getVideoTitle()).name(chapterListInfoDto.getTeacherName() == null ? "Example Academy" : chapterListInfoDto.getTeacherName()).locked(chapterListInfoDto.isLocked()).lockMessage(chapterListInfoDto.getLockMessage()).teacherIntroImage(chapterListInfoDto.getTeacherIntroImage()).completed(chapterListInfoDto.isCompleted()).notesUrl(chapterListInfoDto.getNotesUrl()).board(chapterListInfoDto.isBoard()).unwatched(chapterListInfoDto.isUnwatched()).type(chapterListInfoDto.getType()).build();
            chapterListActivity.chapterList.add(build);
        }
        // chapterModels is cleared before the refill so that repeated responses don't stack
        // duplicates.
        chapterListActivity.chapterModels.clear();
        chapterListActivity.chapterModels.addAll(chapterListActivity.chapterList);
        chapterListActivity.adapter = new ChapterListAdapter(chapterListActivity, chapterListActivity.chapterModels, chapterListActivity, chapterListActivity.subjectName, null);
        chapterListActivity.chapterRecycler.setAdapter(chapterListActivity.adapter);
        chapterListActivity.adapter.notifyDataSetChanged();
    }
}
