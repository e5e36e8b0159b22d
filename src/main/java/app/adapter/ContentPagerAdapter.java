package app.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.routine.DailyRoutineFragment;

import dorvalio.technologies.doubtbuzzter2.fragments.ImagePreviewFragment;
import dorvalio.technologies.doubtbuzzter2.model.CropImageDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter whose kind picks the page type: kind 0 shows image previews from CropImageDto
 * items, and any other value shows daily routine pages. items must be assigned before the pager
 * asks for a count, or getCount() throws.
 */
public final class ContentPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    public final int kind;
    public ArrayList items;

    public ContentPagerAdapter(androidx.fragment.app.FragmentManager fm, int behavior, int kind) {
        super(fm, behavior);
        this.kind = kind;
    }

    /**
     * Rebuilds the pages from items; getItemPosition answers POSITION_NONE, so every page is
     * recreated.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        switch (this.kind) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final int getItemPosition(Object object) {
        switch (this.kind) {
            case 0:
                return -2;
            default:
                return -2;
        }
    }

    /**
     * Kind 1 pages have no title; other kinds fall back to the superclass.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (this.kind) {
            case 1:
                return null;
            default:
                return super.getPageTitle(position);
        }
    }

    @Override
    public final Fragment getItem(int position) {
        switch (this.kind) {
            case 0:
                // A null url reaches the fragment as the text "null", because String.valueOf is
                // used.
                CropImageDto cropImageDto = (CropImageDto) this.items.get(position);
                ImagePreviewFragment fragment = new ImagePreviewFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("CropImageDto", String.valueOf(cropImageDto.getUrl()));
                fragment.setArguments(bundle);
                return fragment;
            default:
                // Each item must be an ArrayList, not just any List, because of the cast below.
                List daily_routine = (List) this.items.get(position);
                DailyRoutineFragment fragment2 = new DailyRoutineFragment();
                Bundle arg = new Bundle();
                arg.putInt("section_number", position);
                arg.putParcelableArrayList("daily_routine", (ArrayList) daily_routine);
                fragment2.setArguments(arg);
                return fragment2;
        }
    }
}
