/*
 * Supplies ViewPager2 with one ChapterListFragment per page, built from the chapter list at the
 * same index of fragments. The page count comes from tabTitles, so both lists must be set before
 * the pager asks for pages, and tabTitles must not be longer than fragments or get throws
 * IndexOutOfBoundsException.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.model.ChapterNameModel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class ChapterPagerAdapter extends FragmentStateAdapter {

    public ArrayList<List<ChapterNameModel>> fragments;
    public ArrayList<String> tabTitles;

    public ChapterPagerAdapter(@NonNull Fragment fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // pass the data you want each page to show
        List<ChapterNameModel> pageData = fragments.get(position);

        Fragment fragment = new ChaptersBySubjectFragment.ChapterListFragment();
        Bundle args = new Bundle();
        // The page's chapters travel as Gson JSON text under the "data" argument.
        args.putString("data", new Gson().toJson(pageData));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return tabTitles.size();
    }
}
