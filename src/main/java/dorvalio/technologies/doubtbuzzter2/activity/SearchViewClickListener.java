/*
 * Click handler for the downloads screen: mode 0 leaves through callSuperOnBackPressed, and any
 * other mode expands the search view to full width and hides the title.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

public final class SearchViewClickListener implements View.OnClickListener{

    public final int mode;
    public final MyDownloadActivity activity;

    public SearchViewClickListener(MyDownloadActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode){
            case 0 -> MyDownloadActivity.callSuperOnBackPressed(activity);
            default -> {
                activity.searchView.setIconified(false);
                // A maximum width of Integer.MAX_VALUE lets the expanded search view fill the bar
                // instead of stopping at its default maximum width.
                activity.searchView.setMaxWidth(Integer.MAX_VALUE);
                activity.titleText.setVisibility(View.GONE);
            }
        }
    }
}
