/*
 * ViewPager2 adapter with two modes, chosen by the constructor. The FragmentActivity constructor
 * sets kind 0. items must then be given an ArrayList of ReelsDto, and each page is a new
 * ReelsFragment receiving its reel and position. The MyDownloadActivity constructor sets kind 1
 * and fills items with two fixed offline fragments, which are returned as they are.
 */
package app.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import dorvalio.technologies.doubtbuzzter2.activity.MyDownloadActivity;
import dorvalio.technologies.doubtbuzzter2.fragments.ReelsFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineDownloadsFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineNotesFragment;
import dorvalio.technologies.doubtbuzzter2.model.ReelsDto;

import java.util.ArrayList;

public final class ReelsPagerAdapter extends FragmentStateAdapter {
    /**
     * Typed Object because it holds an ArrayList in kind 0 and a Fragment array in kind 1. The
     * casts in both methods rely on kind matching what is stored.
     */
    public Object items;
    public final int kind;
    public ReelsPagerAdapter(MyDownloadActivity c) {
        super(c);
        this.kind = 1;
        this.items = new Fragment[]{ new OfflineDownloadsFragment(), new OfflineNotesFragment()};
    }

    /**
     * Passing a MyDownloadActivity picks the more specific constructor above. Here items stays
     * null, so getItemCount throws until a list is assigned.
     */
    public ReelsPagerAdapter(androidx.fragment.app.FragmentActivity activity) {
        super(activity);
        this.kind = 0;
    }

    @Override
    public final Fragment createFragment(int position) {
        switch (this.kind) {
            case 0:
                ReelsDto reelsDto = (ReelsDto)((ArrayList<?>)this.items).get(position);
                ReelsFragment reelsFragment = new ReelsFragment();
                Bundle bundle = new Bundle();
                // putSerializable requires ReelsDto to be Serializable; the fragment receives the
                // reel along with its position under "pos".
                bundle.putSerializable("reels", reelsDto);
                bundle.putInt("pos", position);
                reelsFragment.setArguments(bundle);
                return reelsFragment;
            default:
                return ((Fragment[])this.items)[position];
        }
    }

    @Override
    public final int getItemCount() {
        switch (this.kind) {
            case 0:
                return ((ArrayList)(this.items)).size();
            default:
                return ((Fragment[])this.items).length;
        }
    }
}
