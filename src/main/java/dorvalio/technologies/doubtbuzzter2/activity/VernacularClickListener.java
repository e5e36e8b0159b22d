/*
 * Handles clicks on the language screen. Mode 0 goes back, and any other mode closes the language
 * dialog and re-syncs each list item's checked state to the currently selected language.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.model.VernacularItem;

import java.util.ArrayList;

public final class VernacularClickListener implements View.OnClickListener {
    public final int mode;
    public final VernacularActivity activity;

    public VernacularClickListener(VernacularActivity vernacularActivity, int mode) {
        this.mode = mode;
        this.activity = vernacularActivity;
    }

    @Override
    public final void onClick(View v) {
        VernacularActivity activity = this.activity;
        switch (mode) {
            case 0:
                {
                    int a = VernacularActivity.DEFAULT_VALUE;
                    activity.onBackPressed();
                    return;
                }
            default:
                {
                    activity.dialog.dismiss();
                    // Each item is checked exactly when its id equals selectedLanguage. If nothing
                    // is selected (null), every item is unchecked.
                    for (VernacularItem item : (ArrayList<VernacularItem>) activity.languageItems) {
                        item.setChecked(item.getId().equals(activity.selectedLanguage));
                    }
                    RecyclerView.Adapter adapter = activity.languageAdapter;
                    // The adapter refreshes only if it exists. The checked flags are updated
                    // either way.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
        }
    }
}
