/*
 * Supplies a view pager with one test-series fragment per page, built from a per-page list of sets
 * and a per-page title.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import dorvalio.technologies.doubtbuzzter2.fragments.TestSeriesFragment;

public final class SeparateSubjectAdapter extends FragmentStatePagerAdapter {
    public ArrayList itemLists;
    public ArrayList titles;
    /**
     * These three values are copied into every page: examId becomes seriesListId, courseId becomes
     * testTitle and sectionId becomes testSeriesType. Set them and both lists before the pager
     * first asks for pages.
     */
    public String examId;
    public String courseId;
    public String sectionId;

    @Override
    public final int getCount() {
        // Only itemLists sets the count, so titles needs at least as many entries, or getItem throws.
        return this.itemLists.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as changed, so
        // notifyDataSetChanged rebuilds all fragments from the current fields.
        return -2;
    }

    @Override
    public final Fragment getItem(int i) {
        List list = (List) this.itemLists.get(i);
        String str = (String) this.titles.get(i);
        TestSeriesFragment testSeriesFragment = new TestSeriesFragment(0);
        testSeriesFragment.seriesListId = this.examId;
        testSeriesFragment.testSeriesSets = list;
        testSeriesFragment.subject = str;
        testSeriesFragment.testTitle = this.courseId;
        testSeriesFragment.testSeriesType = this.sectionId;
        return testSeriesFragment;
    }

    public SeparateSubjectAdapter(FragmentManager fragmentManager, int behavior) {
        super(fragmentManager, behavior);
    }
}
