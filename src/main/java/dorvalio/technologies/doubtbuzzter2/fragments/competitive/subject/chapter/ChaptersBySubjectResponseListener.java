/*
 * Serves two unrelated roles depending on what is passed in as fragment. As a tab strategy it
 * treats it as an ArrayList of SubjectModel and labels each tab with the short name of the subject
 * at that index; as a Volley listener it treats it as a ChaptersBySubjectFragment. An instance
 * therefore works only in the role matching its argument, and the other role's cast throws
 * ClassCastException.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import com.android.volley.Response;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.ChapterListInfoDto;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class ChaptersBySubjectResponseListener implements Response.Listener, TabLayoutMediator.TabConfigurationStrategy {

    public final Object fragment;

    public ChaptersBySubjectResponseListener(Object fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onConfigureTab(TabLayout.Tab tab, int i) {
        tab.setText(AppUtils.getSubjectShortName(((SubjectModel) ((ArrayList) fragment).get(i)).getSubjectName()));
    }

    @Override
    public void onResponse(Object response) {
        JSONArray jsonArray = (JSONArray) response;
        ChaptersBySubjectFragment fragment = (ChaptersBySubjectFragment) this.fragment;
        try {
            Log.d(ChaptersBySubjectFragment.TAG, "getChaptersBySubjectId: " + jsonArray);
            Gson gson = new Gson();
            Type type = new TypeToken<List<ChapterListInfoDto>>() {}.getType();
            // The JSON array is parsed into ChapterListInfoDto items through a TypeToken and
            // handed to showChapterGroups; parse errors are printed and nothing is shown.
            List<ChapterListInfoDto> chapterList = gson.fromJson(jsonArray.toString(), type);
            Log.d("chapterList", "data " + chapterList.toString());
            fragment.showChapterGroups(chapterList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
