/*
 * Click handler for TestSeriesListActivity that reads and writes the activity's fields directly.
 * Mode 0 applies the drawer filter, mode 1 closes the drawer, and mode 2 dismisses the dialog and
 * opens CampaignSubscriptionActivity. Mode 3 dismisses the dialog, mode 4 goes back, and mode 5
 * expands the search view. Any other mode opens the filter drawer and logs an analytics event. The
 * filter in mode 0 rebuilds either the grouped list or the flat list, depending on
 * activity.pendingReload, and then notifies the matching adapter.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import androidx.core.view.GravityCompat;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TestSeriesListClickListener implements View.OnClickListener {
    public final int mode;
    public final TestSeriesListActivity activity;

    public TestSeriesListClickListener(TestSeriesListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int i = 0;
        int backIndex;
        TestSeriesListActivity activity = this.activity;
        switch (mode) {
            case 0:
                int defaultIndex = TestSeriesListActivity.DEFAULT_INDEX;
                activity.closeDrawer();
                // The query is the checked radio button's text. getCheckedRadioButtonId returns -1
                // when none is checked, and findViewById(-1) returns null, so the query stays
                // empty.
                activity.searchQuery = "";
                activity.selectedRadioId = activity.radioGroup.getCheckedRadioButtonId();
                RadioButton rb = activity.findViewById(activity.selectedRadioId);
                if (rb != null)
                    activity.searchQuery = rb.getText().toString();

                // A checked filterCheckBox overrides the radio choice and clears the query, which
                // shows everything.
                if (activity.filterCheckBox.isChecked()) {
                    activity.searchQuery = "";
                }

                // pendingReload selects the grouped data (filteredGroups into visibleGroups, shown
                // by separateAdapter). Otherwise the flat data is used (allTestSeries into
                // pendingTestSeries, shown by recyclerAdapter).
                if (activity.pendingReload) {
                    activity.visibleGroups.clear();
                    if (activity.searchQuery.isEmpty()) {
                        activity.visibleGroups.addAll(activity.filteredGroups);
                    } else
                        for (i = 0; i < activity.filteredGroups.size(); i++) {
                            List<TestSeriesSetDto> list = new ArrayList<>();
                            for (TestSeriesSetDto dto : activity.filteredGroups.get(i)) {
                                String attempted = activity.getString(R.string.attempted);
                                String unattempted = activity.getString(R.string.unattempted);
                                if (activity.searchQuery.equalsIgnoreCase(attempted) && dto.isAttempted()) {
                                    list.add(dto);
                                } else if (activity.searchQuery.equalsIgnoreCase(unattempted) && !dto.isAttempted()) {
                                    list.add(dto);
                                }
                            }
                            // After clear(), add(i, …) appends, so group i in visibleGroups lines
                            // up with group i in filteredGroups, and empty groups are kept.
                            activity.visibleGroups.add(i, list);
                        }
                    if (activity.separateAdapter != null) {
                        // Points the adapter at the same list object before notifying, so the
                        // adapter shows the rebuilt groups.
                        activity.separateAdapter.itemLists = activity.visibleGroups;
                        activity.separateAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Flat path, using the same attempted/unattempted matching as the grouped path
                    // above.
                    activity.pendingTestSeries.clear();
                    if (activity.searchQuery.isEmpty()) {
                        activity.pendingTestSeries.addAll(activity.allTestSeries);
                    } else
                        for (TestSeriesSetDto dto : activity.allTestSeries) {
                            String attempted = activity.getString(R.string.attempted);
                            String unattempted = activity.getString(R.string.unattempted);
                            if (activity.searchQuery.equalsIgnoreCase(attempted) && dto.isAttempted()) {
                                activity.pendingTestSeries.add(dto);
                            } else if (activity.searchQuery.equalsIgnoreCase(unattempted) && !dto.isAttempted()) {
                                activity.pendingTestSeries.add(dto);
                            }
                        }
                    if (activity.recyclerAdapter != null) {
                        activity.recyclerAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1:
                // The flag is cleared before closing so the activity's drawer state matches what
                // is shown.
                activity.drawerOpened = false;
                activity.closeDrawer();
                break;
            case 2:
                activity.dialog.dismiss();
                Intent intent = new Intent(activity, CampaignSubscriptionActivity.class);
                // Only Serializable values are copied into extras; other values in activityParams
                // are left out.
                if (activity.activityParams != null) {
                    for (Map.Entry<String, Object> entry : activity.activityParams.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        if (value instanceof Serializable) {
                            intent.putExtra(key, (Serializable) value);
                        }
                    }
                }

                Intent intent2;
                if (activity.getIntent().getBooleanExtra("fromHalfYearly", false)) {
                    intent2 = new Intent(activity, CampaignSubscriptionActivity.class);
                } else {
                    intent2 = new Intent(activity, CampaignSubscriptionActivity.class);
                }

                // The launched intent is the one carrying the copied activityParams extras.
                activity.startActivity(intent);
                break;

            case 3:
                activity.dialog.dismiss();
                break;
            case 4:
                backIndex = TestSeriesListActivity.DEFAULT_INDEX;
                activity.onBackPressed();
                break;
            case 5:
                activity.carouselCard.setVisibility(View.GONE);
                // Show the search view if hidden
                activity.searchView.setIconified(false);
                // Integer.MAX_VALUE lets the expanded search view fill the toolbar width left
                // after the title is hidden.
                activity.searchView.setMaxWidth(Integer.MAX_VALUE);

                activity.titleView.setVisibility(View.GONE);
                break;
            default:
                Log.d(activity.logTag, "Filter clicked");
                activity.drawerOpened = true;
                // Opens the end-side drawer only if a drawer layout exists and that drawer is not
                // already open.
                if (activity.drawerLayout != null && !activity.drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    activity.drawerLayout.openDrawer(GravityCompat.END);
                }
                Map<String, Object> params = new HashMap<>();
                params.put("screen", "TestSeriesListActivity");
                // Analytics event tagged with the screen name, so filter clicks can be told apart
                // by screen.
                MyApplication.logFirebaseEventWithParams("filter_clicked", params);
                break;
        }
    }
}
