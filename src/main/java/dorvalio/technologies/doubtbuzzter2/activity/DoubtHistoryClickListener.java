/*
 * Routes clicks on the doubt-history screen to one behaviour chosen by the integer given at
 * construction, so one class serves the back, search, new-doubt and filter-panel controls. Each
 * branch works directly on fields of the owning activity: its search view, title, filter panel and
 * overlay, the two filter lists and their adapter. Opening the filter panel (action 4) refills
 * filteredDoubts from filterItems, and closing it calls applyFilters on the activity.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.model.DoubtFilters;

import java.util.ArrayList;

public final class DoubtHistoryClickListener implements View.OnClickListener {

    public final DoubtHistoryActivity activity;
    /**
     * Selects the branch in onClick: 0 goes back, 1 expands search, 2 opens the subject chooser, 4
     * opens the filter panel, and 3, 5 or any other value hides the panel and applies filters.
     */
    public final int action;

    public DoubtHistoryClickListener(DoubtHistoryActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final DoubtHistoryActivity activity = this.activity;

        switch (action) {
            case 0:
                final int defaultPage = DoubtHistoryActivity.DEFAULT_PAGE;
                activity.onBackPressed();
                break;

            case 1:
                // setIconified(false) expands the search field, the maximum width lets it stretch
                // across the toolbar, and hiding the title gives it that room.
                activity.searchView.setIconified(false);
                activity.searchView.setMaxWidth(Integer.MAX_VALUE);
                activity.titleView.setVisibility(View.GONE);
                break;

            case 2:
                final int page = DoubtHistoryActivity.DEFAULT_PAGE;
                Intent popupIntent = new Intent(activity, ChatScreenChooseSubjectForChat.class);
                // The activity's needsReload flag is raised before the chooser screen starts.
                activity.needsReload = true;
                // The chooser is told with the "allowBack" extra that back navigation is
                // permitted.
                popupIntent.putExtra("allowBack", true);
                activity.startActivity(popupIntent);
                break;

            case 3:
                activity.filterPanel.setVisibility(View.GONE);
                activity.filterOverlay.setVisibility(View.GONE);
                activity.applyFilters();
                break;

            case 4:
                // The rebuild is skipped when both lists are already equal. Otherwise
                // filteredDoubts is emptied and given a clone of each item in filterItems, not the
                // shared objects, and the adapter is notified only after that rebuild.
                if (!activity.filterItems.equals(activity.filteredDoubts)) {
                    activity.filteredDoubts.clear();
                    for (DoubtFilters item : (ArrayList<DoubtFilters>) activity.filterItems) {
                        activity.filteredDoubts.add(item.clone());
                    }
                    activity.filterAdapter.notifyDataSetChanged();
                }
                activity.filterPanel.setVisibility(View.VISIBLE);
                activity.filterOverlay.setVisibility(View.VISIBLE);
                break;

            case 5:
                activity.filterPanel.setVisibility(View.GONE);
                activity.filterOverlay.setVisibility(View.GONE);
                activity.applyFilters();
                break;

            default:
                activity.filterPanel.setVisibility(View.GONE);
                activity.filterOverlay.setVisibility(View.GONE);
                activity.applyFilters();
                break;
        }
    }
}
