package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.fragment.app.D_2;
import androidx.fragment.app.d0_2;
import androidx.fragment.app.m0_2;

import java.util.ArrayList;
import java.util.List;

import dorvalio.technologies.doubtbuzzter2.fragments.TestSeriesFragment;

/**
 * Builds one TestSeriesFragment per subject. itemLists and titles are parallel lists.
 */
public final class SeparateSubjectAdapter extends m0_2 {
    public ArrayList itemLists;
    public ArrayList titles;
    public String examId;
    public String courseId;
    public String sectionId;

    @Override
    public final int c() {
        // Only itemLists sets the count, so titles needs at least as many entries, or n throws.
        return this.itemLists.size();
    }

    @Override
    public final int d() {
        return -2;
    }

    @Override
    public final D_2 n(int i) {
        List list = (List) this.itemLists.get(i);
        String str = (String) this.titles.get(i);
        TestSeriesFragment testSeriesFragment = new TestSeriesFragment(0);
        // The fields are copied under different names: examId goes to seriesListId, courseId to
        // testTitle, sectionId to testSeriesType.
        testSeriesFragment.seriesListId = this.examId;
        testSeriesFragment.testSeriesSets = list;
        testSeriesFragment.subject = str;
        testSeriesFragment.testTitle = this.courseId;
        testSeriesFragment.testSeriesType = this.sectionId;
        return testSeriesFragment;
    }

    public SeparateSubjectAdapter(d0_2 fragmentManager, int behavior) {
        super(fragmentManager, behavior);
    }
}
