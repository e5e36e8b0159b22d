/*
 * Tab selection listener with two styles chosen by type. Type 0 sets the catName text in the tab's
 * custom view to a dark color when selected and a grey one when deselected. Any other type raises
 * the selected tab's elevation and translationZ to 8 and sets both back to 0 when it is
 * deselected. Reselecting a tab changes nothing.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import dorvalio.technologies.doubtbuzzter2.R;

import com.google.android.material.tabs.TabLayout;


public final class TabSelectionStyler implements TabLayout.OnTabSelectedListener {
    public final int type;

    public TabSelectionStyler(int type) {
        this.type=type;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tabItem) {
        switch (type){
            case 0:
                View deselectedCustomView = tabItem.getCustomView();
                // Tabs without a custom view are left alone, but a custom view lacking
                // R.id.catName gives a null title and throws.
                if (deselectedCustomView != null) {
                    TextView title = deselectedCustomView.findViewById(R.id.catName);
                    title.setTextColor(Color.parseColor("#747474"));
                }
                break;
            default:
                // Both values go back to 0, undoing exactly what onTabSelected set, so only the
                // selected tab stays raised.
                tabItem.view.setElevation(0);
                tabItem.view.setTranslationZ(0);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tabItem) {
        switch (type){
            case 0:
                View selectedCustomView = tabItem.getCustomView();
                if (selectedCustomView != null) {
                    TextView title = selectedCustomView.findViewById(R.id.catName);
                    title.setTextColor(Color.parseColor("#121212"));
                }
                break;
            default:
                // View.setElevation and setTranslationZ take pixels, so this is 8px, not 8dp.
                tabItem.view.setElevation(8f);
                tabItem.view.setTranslationZ(8f);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
