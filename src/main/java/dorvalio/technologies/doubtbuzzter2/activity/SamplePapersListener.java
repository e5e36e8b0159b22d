/*
 * Turns the sample-paper response into one page per subject and styles the tab for each page.
 * onResponse parses the JSON with Gson, refills the activity's items and collects the distinct
 * non-empty subjects into selectedItems. It then groups the papers by subject into filteredItems,
 * so page i and tab i both belong to subject i. Next it wires the pager adapter, a
 * TabLayoutMediator that calls onConfigureTab on a new instance of this class, and a tab selection
 * listener. Last, it starts observing note status for the current user.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.android.gms.common.util.CollectionUtils;


import com.android.volley.Response;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.SamplePaperContent;
import dorvalio.technologies.doubtbuzzter2.model.SamplePaperModel;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/* Handles the sample paper response of SamplePapersActivity and builds its subject tabs. */
public final class SamplePapersListener implements Response.Listener, com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {

    public final SamplePapersActivity activity;

    public SamplePapersListener(SamplePapersActivity activity) {
        this.activity = activity;
    }

    // Builds the custom view of a subject tab; the first tab is highlighted.
    @Override
    public void onConfigureTab(com.google.android.material.tabs.TabLayout.Tab tabItem, int i) {
        SamplePapersActivity activity = this.activity;
        // Index i follows the subject order built in onResponse, so the tab label is the short
        // name of selectedItems at i.
        String str = (String) activity.selectedItems.get(i);
        boolean z2 = true;
        if (i != 0) {
            z2 = false;
        }
        View item = LayoutInflater.from(activity).inflate(2131559106, null);
        MaterialCardView card = item.findViewById(R.id.card);
        TextView title = item.findViewById(R.id.title);
        Typeface normal = androidx.core.content.res.ResourcesCompat.getFont(activity, R.font.poppins_regular);
        Typeface bold = androidx.core.content.res.ResourcesCompat.getFont(activity, R.font.poppins_medium);
        title.setText(AppUtils.getSubjectShortName(str));
        // Only the tab at position 0 gets the filled, bold, stroke-free look; every other tab is
        // white, with a 2-pixel blue border and regular text.
        if (z2) {
            card.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.base_primary_button_hover));
            card.setStrokeWidth(0);
            title.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.white));
            title.setTypeface(bold);
        } else {
            card.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.white));
            card.setStrokeWidth(2);
            card.setStrokeColor(androidx.core.content.ContextCompat.getColor(activity, R.color.btn_trans_blue_border));
            title.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.base_blue));
            title.setTypeface(normal);
        }
        tabItem.setCustomView(item);
    }

    @Override
    public void onResponse(Object o) {
        JSONObject jsonObject = (JSONObject) o;
        SamplePapersActivity activity = this.activity;
        Log.d(activity.logTag, "getSamplePaperContent: " + jsonObject.toString());
        Gson gson = new Gson();
        Type type = new TypeToken<SamplePaperContent>() {
        }.getType();
        // loadState is set to 1 before parsing, so it is already updated even when the response
        // turns out empty.
        activity.loadState = 1;
        SamplePaperContent samplePaperContent = (SamplePaperContent) gson.fromJson(jsonObject.toString(), type);
        activity.items.clear();
        // A null parse result shows the server error message, while a parsed object with an empty
        // data list shows the resource-not-found message. Both stop the shimmer and return before
        // any tab is built.
        if (samplePaperContent == null || CollectionUtils.isEmpty(samplePaperContent.getDataList())) {
            if (samplePaperContent == null || !CollectionUtils.isEmpty(samplePaperContent.getDataList())) {
                activity.shimmerLayout.stopShimmer();
                activity.shimmerLayout.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarLong(activity.rootLayout, activity.getResources().getString(R.string.server_error_msg));
                return;
            } else {
                activity.shimmerLayout.stopShimmer();
                activity.shimmerLayout.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarLong(activity.rootLayout, activity.getResources().getString(R.string.server_resource_not_found_msg));
                return;
            }
        }
        activity.items.addAll(samplePaperContent.getDataList());
        Iterator it = activity.items.iterator();
        while (it.hasNext()) {
            SamplePaperModel samplePaperModel = (SamplePaperModel) it.next();
            // The contains check keeps each subject once, in order of first appearance, and papers
            // with an empty subject are left out of every group. Example: subjects A, B, A give
            // selectedItems [A, B] and two groups.
            if (StringUtils.isNotEmpty(samplePaperModel.getSubject()) && !activity.selectedItems.contains(samplePaperModel.getSubject())) {
                activity.selectedItems.add(samplePaperModel.getSubject());
            }
        }
        activity.filteredItems = new ArrayList();
        // Each pass scans all items, so grouping costs the number of subjects times the number of
        // papers in comparisons.
        for (int i2 = 0; i2 < activity.selectedItems.size(); i2++) {
            ArrayList arrayList = new ArrayList();
            Iterator it2 = activity.items.iterator();
            while (it2.hasNext()) {
                SamplePaperModel samplePaperModel2 = (SamplePaperModel) it2.next();
                if (activity.selectedItems.get(i2).equals(samplePaperModel2.getSubject())) {
                    arrayList.add(samplePaperModel2);
                }
            }
            activity.filteredItems.add(arrayList);
        }
        Log.d(activity.logTag, "--> Papers List: " + activity.filteredItems.toString());
        Log.d(activity.logTag, "--> Subject List: " + activity.selectedItems.toString());
        activity.shimmerLayout.stopShimmer();
        activity.shimmerLayout.setVisibility(View.GONE);
        try {
            Log.d(activity.logTag, "Subjects List: " + activity.selectedItems.toString());
            // With one subject or none, the tab strip is hidden and only the single page shows.
            if (activity.selectedItems.size() <= 1) {
                activity.tabLayout.setVisibility(View.GONE);
            } else {
                activity.tabLayout.setVisibility(View.VISIBLE);
            }
            activity.bannerLayout.setVisibility(View.VISIBLE);
            activity.viewPager.setVisibility(View.VISIBLE);
            Log.d(activity.logTag, "Setting view pager");
            activity.pagerAdapter = new ScreenFragmentAdapter(activity, activity.filteredItems, 0);
            activity.viewPager.setAdapter(activity.pagerAdapter);
            // The mediator keeps the tab count and selection in step with the pager and calls
            // onConfigureTab for each position.
            new com.google.android.material.tabs.TabLayoutMediator(activity.tabLayout, activity.viewPager, new SamplePapersListener(activity)).attach();
            activity.tabLayout.addOnTabSelectedListener(new TabSelectionListener(3, activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // NoteStatusObserver with mode 0 receives the note data for the saved userId, tied to the
        // activity's lifecycle.
        activity.viewModel.observeNotesByTopic(MyApplication.getString2("userId")).observe(activity, new NoteStatusObserver(0, activity));
    }
}
