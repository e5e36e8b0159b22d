/*
 * Shared callback for the subject chapter screen, acting as Volley response listener, activity
 * result callback and search close listener. For responses, type 0 parses the one-shot chapter
 * list into subject tabs and an optional banner. Type 1 parses today's classes into the task list,
 * its subtitle and a see-all entry. Any other type logs a progress response and reloads today's
 * tasks while the activity is still alive. An activity result that reports a subscription also
 * reloads today's tasks.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import com.android.volley.Response;

import app.adapter.ActionClickListener;
import app.adapter.MultiTypeAdapter;
import app.model.HomeTab;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.TodayClassFragment;
import dorvalio.technologies.doubtbuzzter2.helper.CompetitiveBannerView;
import dorvalio.technologies.doubtbuzzter2.model.TodayClassDto;
import dorvalio.technologies.doubtbuzzter2.model.competitive.banner.BannerDto;
import dorvalio.technologies.doubtbuzzter2.model.competitive.lecture.OneShotChapterListResponse;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.ActivityNavigationConfig;
import dorvalio.technologies.doubtbuzzter2.model.todo.TodayClassListModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public final class SubjectChapterResponseListener implements Response.Listener,ActivityResultCallback,SearchView.OnCloseListener {

    /**
     * Set at construction and used only by onResponse; it has no effect on onActivityResult or
     * onClose.
     */
    public final int type;
    public final ChapterListBySubjectsActivity chapterListBySubjectsActivity;

    public SubjectChapterResponseListener(ChapterListBySubjectsActivity chapterListBySubjectsActivity, int type) {
        this.type=type;
        this.chapterListBySubjectsActivity = chapterListBySubjectsActivity;
    }

    @Override
    public void onResponse(Object response) {
        // Every type expects a JSON object response, and this cast is outside any try block.
        JSONObject data = (JSONObject) response;
        ChapterListBySubjectsActivity chapterListBySubjectsActivity=this.chapterListBySubjectsActivity;
        switch (type){
            case 0:
                int activityID = ChapterListBySubjectsActivity.ACTIVITY_ID;
                try {
                    Log.d("ChapterListBySubjectsActivity", "getChaptersBySubjectId: "+data);
                    Gson gson=new Gson();
                    // A TypeToken over a non-generic class gives the same type as
                    // OneShotChapterListResponse.class.
                    Type type = new TypeToken<OneShotChapterListResponse>(){}.getType();
                    OneShotChapterListResponse response1=gson.fromJson(data.toString(),type);
                    Log.d("chapterList", "data "+response1.toString());
                    // These view changes run only after a successful parse; a parse failure jumps
                    // to the catch, which leaves the views as they are.
                    chapterListBySubjectsActivity.loadingShimmer.stopShimmer();
                    chapterListBySubjectsActivity.loadingShimmer.setVisibility(View.GONE);
                    chapterListBySubjectsActivity.oneShotLayout.setVisibility(View.VISIBLE);
                    chapterListBySubjectsActivity.showSubjects(response1.getSubjects());
                    BannerDto banner = response1.getBanner();
                    // The view is looked up on each response. If the layout lacks it, the
                    // resulting null or cast failure throws inside the try and is caught below.
                    CompetitiveBannerView bannerView = chapterListBySubjectsActivity.findViewById(R.id.banner);
                    if (banner != null) {
                        bannerView.setBannerData(banner);
                        bannerView.setVisibility(View.VISIBLE);
                    } else {
                        bannerView.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 1:
                activityID = ChapterListBySubjectsActivity.ACTIVITY_ID;
                Log.d("ChapterListBySubjectsActivity", "getTodayClassData: Network response received: " + data);
                Type type = new TypeToken<TodayClassListModel>() {}.getType();
                // Unlike case 0, this parse is not inside a try, so malformed JSON throws out of
                // onResponse.
                TodayClassListModel todayClassListModel = new Gson().fromJson(data.toString(), type);
                List<TodayClassDto> todayClassList = todayClassListModel.getTodayClassDto();

                // isNotEmpty is false for both null and "", so either keeps the current subtitle
                // text.
                if (StringUtils.isNotEmpty(todayClassListModel.getLayoutTitle())) {
                    chapterListBySubjectsActivity.subtitleView.setText(todayClassListModel.getLayoutTitle());
                }
                TodayClassFragment.sortDemoLecturesLast(todayClassList);
                // An empty list leaves the filter bar and the recycler view's current adapter
                // unchanged.
                if (!todayClassList.isEmpty()) {
                    chapterListBySubjectsActivity.filterLayout.setVisibility(View.VISIBLE);
                    // Falls back to the today task layout when the fragment type's name is empty.
                    // A missing fragment type uses the same fallback.
                    MultiTypeAdapter adapter = new MultiTypeAdapter(chapterListBySubjectsActivity, todayClassListModel.getFragmentType() != null && StringUtils.isNotEmpty(todayClassListModel.getFragmentType().name())? todayClassListModel.getFragmentType() : HomeTab.TODAY_TASK_FRAGMENT,  todayClassList, chapterListBySubjectsActivity);
                    chapterListBySubjectsActivity.recyclerView.setAdapter(null);
                    chapterListBySubjectsActivity.recyclerView.setAdapter(adapter);
                }
                // The see-all entry is set up only when a config with a class name is present;
                // otherwise emptyStateLayout keeps its earlier state.
                if (todayClassListModel.getSeeAllConfig() != null && todayClassListModel.getSeeAllConfig().getClassName() != null) {
                    ActivityNavigationConfig content = todayClassListModel.getSeeAllConfig();
                    String featureName = content.getFeatureName();
                    // A feature name that is a JSON string is turned into styled text by the
                    // helper package's AppUtils, a different class from the common AppUtils
                    // checking it; plain text is used unchanged.
                    if (AppUtils.isJsonString(featureName))
                        chapterListBySubjectsActivity.countView.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(chapterListBySubjectsActivity, featureName));
                    else
                        chapterListBySubjectsActivity.countView.setText(featureName);
                    // Action code 18 gets the whole see-all config to act on when the layout is
                    // tapped.
                    chapterListBySubjectsActivity.emptyStateLayout.setOnClickListener(new ActionClickListener(18, chapterListBySubjectsActivity, content));
                    chapterListBySubjectsActivity.emptyStateLayout.setVisibility(View.VISIBLE);
                }
                // This runs whether the list was empty or not, so the section always leaves its
                // loading state.
                chapterListBySubjectsActivity.todaysTaskShimmer.stopShimmer();
                chapterListBySubjectsActivity.todaysTaskShimmer.setVisibility(View.GONE);
                chapterListBySubjectsActivity.todaysTaskLayout.setVisibility(View.VISIBLE);
                break;
            default:
                activityID = ChapterListBySubjectsActivity.ACTIVITY_ID;
                Log.d("ChapterListBySubjectsActivity", "Progress API Response: " + data.toString());
                TreeMap sortedMap = AppUtils.UNIT_SUFFIXES;
                // If the progress update is successful, re-fetch the data
                if (!chapterListBySubjectsActivity.isFinishing() && !chapterListBySubjectsActivity.isDestroyed()) {
                    chapterListBySubjectsActivity.loadTodaysTasks();
                } else {
                    Log.w("ChapterListBySubjectsActivity", "Fragment not in valid state, skipping fetchTodayClassData()");
                }
        }
    }

    @Override
    public void onActivityResult(Object data) {
        ActivityResult result = (ActivityResult) data;
        ChapterListBySubjectsActivity chapterListBySubjectsActivity=this.chapterListBySubjectsActivity;
        int activityID = ChapterListBySubjectsActivity.ACTIVITY_ID;
        // A reload needs both RESULT_OK and a returned intent, so a cancelled or data-less result
        // does nothing.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            try {
                Intent data1 = result.getData();
                // A missing extra reads as false, so only an explicit true triggers the reload.
                boolean isSubscribed = data1.getBooleanExtra("isSubscribed", false);

                if (isSubscribed) {
                    chapterListBySubjectsActivity.loadTodaysTasks();
                }
            } catch (Exception e) {
                e.printStackTrace(); // Log the exception
            }
        }
    }

    @Override
    public boolean onClose() {
        chapterListBySubjectsActivity.titleView.setVisibility(View.VISIBLE);
        // Returning false keeps SearchView's default close handling after the title comes back.
        return false;
    }
}
