/*
 * Supplies a ViewPager2 with one SubjectChapterTabsFragment page per batch, in list order. Each
 * page's arguments carry that batch's id, display name, board code and subject list, plus the
 * subject id shared by all pages. Every fragment it creates is also stored in fragmentCache under
 * its page position, where anything holding the adapter can look it up.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.SubjectChapterTabsFragment;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.model.batch.UserBatchDto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class BatchChapterPagerAdapter extends FragmentStateAdapter {

    public final List<UserBatchDto> batches;
    public final String subjectId;
    /**
     * A page created again at the same position replaces the earlier entry, and nothing here
     * removes entries.
     */
    public final HashMap<Integer, Fragment> fragmentCache = new HashMap<>();

    public BatchChapterPagerAdapter(ChapterListByBatchActivity chapterListByBatchActivity, List<UserBatchDto> batches, String subjectId) {
        super(chapterListByBatchActivity);
        this.batches = batches;
        this.subjectId = subjectId;
    }

    @Override
    public Fragment createFragment(int position) {
        UserBatchDto batch = batches.get(position);

        String batchId = batch.getId();
        String batchName = batch.getDisplayName();
        String boardCode = batch.getBoardCode();
        List<SubjectModel> subjectList = batch.getSubjects();

        Fragment fragment = new SubjectChapterTabsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", batchId);
        bundle.putString("name", batchName);
        bundle.putString("boardCode", boardCode);
        bundle.putString("subjectId", subjectId);
        // The cast requires getSubjects to return a Serializable list, such as the ArrayList Gson
        // builds for List fields; any other list type throws ClassCastException here.
        bundle.putSerializable("subjects", (Serializable) subjectList);
        fragment.setArguments(bundle);
        fragmentCache.put(position, fragment);
        return fragment;
    }

    @Override
    public int getItemCount() {
        // The batch list is held by reference, so the page count follows any later change to that
        // list.
        return batches.size();
    }
}
