/*
 * Selects the tapped language and marks its row by showing that row's thumbContainer and hiding it
 * on every other visible row.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;
import android.widget.AdapterView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.VernacularItem;

public final class VernacularItemClickListener implements AdapterView.OnItemClickListener {
    public final VernacularActivity activity;

    public VernacularItemClickListener(VernacularActivity vernacularActivity) {
        this.activity = vernacularActivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        VernacularActivity activity = this.activity;
        // The language is chosen through the activity's selectLanguage before any row visuals
        // change.
        activity.selectLanguage(((VernacularItem) activity.languageItems.get(position)).getId());
        int childCount = activity.listView.getChildCount();
        for (int index = 0; index < childCount; index++) {
            // ListView children are only the rows on screen, so the tapped row's child index is
            // its position minus the first visible position. With first visible 5 and tap at 7,
            // child 2 shows the marker, and rows off screen are left as they are.
            if (index == position - activity.listView.getFirstVisiblePosition()) {
                activity.listView.getChildAt(index).findViewById(R.id.thumbContainer).setVisibility(View.VISIBLE);
            } else {
                activity.listView.getChildAt(index).findViewById(R.id.thumbContainer).setVisibility(View.GONE);
            }
        }
    }
}
