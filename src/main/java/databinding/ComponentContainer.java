package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import dorvalio.technologies.doubtbuzzter2.R;

/**
 * Views of EditRoutineActivity's layout (activity_edit_routine), looked up once like a view
 * binding: the root, the floating "generate time table" button, the back button and the day
 * pager with its tabs. Needs R.id.fab, back_button, view_pager and tab_layout in that layout.
 */
public final class ComponentContainer {
    public final View root;
    public final View fab;
    public final View backButton;
    public final ViewPager pager;
    public final TabLayout tabLayout;

    private ComponentContainer(View root) {
        this.root = root;
        this.fab = root.findViewById(R.id.fab);
        this.backButton = root.findViewById(R.id.back_button);
        this.pager = root.findViewById(R.id.view_pager);
        this.tabLayout = root.findViewById(R.id.tab_layout);
    }

    public static ComponentContainer inflate(LayoutInflater inflater) {
        return new ComponentContainer(inflater.inflate(R.layout.activity_edit_routine, null, false));
    }
}
