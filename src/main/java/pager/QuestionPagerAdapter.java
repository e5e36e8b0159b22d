package pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dorvalio.technologies.doubtbuzzter2.fragments.ParcelableListFragment;

/**
 * Pages of a ViewPager. Built with a fragment manager alone, the screen adds its page fragments and
 * titles (the mock test questions) and calls refresh. Built with tab names and a map, each tab
 * shows the list the map holds for it in a ParcelableListFragment (the routine's subject tabs).
 */
public final class QuestionPagerAdapter extends FragmentStatePagerAdapter {
    public final List<Fragment> fragments = new ArrayList<>();
    public List titles = new ArrayList<>();
    private final Map data;

    public QuestionPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.data = null;
    }

    public QuestionPagerAdapter(Context context, FragmentManager fragmentManager, List tabNames, Map data) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = tabNames;
        this.data = data;
    }

    /** Shows pages added since the adapter was set. */
    public final void refresh() {
        notifyDataSetChanged();
    }

    /** The fragment the pager shows at position. */
    public final Fragment getFragmentAt(androidx.viewpager.widget.ViewPager viewPager, int position) {
        return (Fragment) instantiateItem(viewPager, position);
    }

    @Override
    public Fragment getItem(int position) {
        if (data == null) {
            return fragments.get(position);
        }
        Object list = data.get(titles.get(position));
        ParcelableListFragment fragment = new ParcelableListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("param1", list instanceof ArrayList ? (ArrayList) list : new ArrayList());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return data == null ? fragments.size() : titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? String.valueOf(titles.get(position)) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
