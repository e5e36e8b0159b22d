/*
 * ViewPager2 adapter that makes one page per item, in one of two modes fixed by the constructor
 * used. Mode 0 reads items as NameAndIdDto and makes OneShotChapterFragment pages, taking the
 * board code from the activity held in source. Mode 1 reads items as SubjectModel and makes
 * ChaptersBySubjectFragment pages, with source holding the board code string. In both modes the
 * arguments carry title, id, name, code and boardCode, and each fragment is stored in
 * fragmentCache by position.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.ChaptersBySubjectFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.OneShotChapterFragment;
import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class SubjectChapterPagerAdapter extends FragmentStateAdapter {

    /**
     * Set to 0 by the activity constructor and 1 by the list constructor; createFragment and
     * getItemCount branch on it.
     */
    public final int type;
    public final List items;
    public final String title;
    /**
     * Holds the activity in mode 0 and a String in mode 1. createFragment casts it by type, so
     * source and type must stay matched.
     */
    public final Object source;
    public final HashMap<Integer, Fragment> fragmentCache = new HashMap<>();

    public SubjectChapterPagerAdapter(ChapterListBySubjectsActivity classNotesListActivity, ChapterListBySubjectsActivity classNotesListActivity1, List items, String title) {
        // The second activity hosts the fragments, while the first only supplies the board code
        // when pages are created.
        super(classNotesListActivity1);
        type=0;
        source = classNotesListActivity;
        this.items = items;
        this.title = title;
    }

    public SubjectChapterPagerAdapter(FragmentActivity fm, ArrayList items, String title) {
        super(fm);
        type=1;
        this.items = items;
        // In this mode the third argument becomes source and is sent as "boardCode", and every
        // page gets an empty "title".
        this.title = "";
        this.source = title;
    }

    @Override
    public Fragment createFragment(int position) {
        switch (type){
            case 0:
                String id = ((NameAndIdDto) items.get(position)).getId();
                String name = ((NameAndIdDto) items.get(position)).getName();
                String code = ((NameAndIdDto) items.get(position)).getName();
                // The board code is read each time a page is created, not at construction, so
                // pages use the activity's value at that moment.
                String boardCode = ((ChapterListBySubjectsActivity)source).boardCode;
                Fragment fragment = new OneShotChapterFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("id", id);
                bundle.putString("name", name);
                bundle.putString("code", code);
                bundle.putString("boardCode", boardCode);
                fragment.setArguments(bundle);
                fragmentCache.put(position, fragment);
                return fragment;
            default:
                id = ((SubjectModel) items.get(position)).getId();
                name = ((SubjectModel) items.get(position)).getSubjectName();
                code = ((SubjectModel) items.get(position)).getSubjectCode();
                fragment = new ChaptersBySubjectFragment();
                bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("id", id);
                bundle.putString("name", name);
                bundle.putString("code", code);
                bundle.putString("boardCode", (String) source);
                fragment.setArguments(bundle);
                fragmentCache.put(position, fragment);
                return fragment;
        }
    }

    @Override
    public int getItemCount() {
        switch (type){
            case 0:
                return items.size();
            default:
                return ((ArrayList) items).size();
        }

    }
}
