/*
 * Switches a section row between two lists when one of its tabs is tapped. Tab 0 shows itemList
 * and hides subItemList, and any other index does the reverse; each also saves 1 or 0 under a key
 * that StringBuilderUtils.appendField builds from the adapter's sortKey and "Type", then restyles
 * the row's text sizes and backgrounds.
 */
package app.adapter;

import android.view.View;

import app.query.StringBuilderUtils;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;

public final class TabClickListener implements View.OnClickListener {

    /**
     * 0 selects the first list; every other value selects the second.
     */
    public final int tabIndex;
    public final TopicDetailAdapter2 parentAdapter;
    public final SectionViewHolder5 viewHolder;

    public TabClickListener(TopicDetailAdapter2 parentAdapter, SectionViewHolder5 viewHolder, int tabIndex) {
        this.tabIndex = tabIndex;
        this.parentAdapter = parentAdapter;
        this.viewHolder = viewHolder;
    }


    @Override
    public final void onClick(View v) {
        switch (tabIndex) {
            case 0:
                // The rec_blue drawable marks badgeLayout on tab 0, while the other containers are
                // set to color -1.
                MyApplication.saveData(1, StringBuilderUtils.appendField(new StringBuilder(), parentAdapter.sortKey, "Type"));
                viewHolder.itemList.setVisibility(View.VISIBLE);
                viewHolder.subItemList.setVisibility(View.GONE);
                viewHolder.timeText.setTextSize(15);
                viewHolder.countText.setTextSize(15);
                viewHolder.dateText.setTextSize(16);
                viewHolder.statusText.setTextSize(15);
                viewHolder.footerContainer.setBackgroundColor(-1);
                viewHolder.contentContainer.setBackgroundColor(-1);
                viewHolder.headerContainer.setBackgroundColor(-1);
                viewHolder.badgeLayout.setBackgroundDrawable(parentAdapter.context.getResources().getDrawable(R.drawable.rec_blue));

                break;
            default:
                // On the other tab the drawable moves to headerContainer and badgeLayout gets
                // color -1; timeText grows to 16 while dateText shrinks to 15, the reverse of tab
                // 0.
                MyApplication.saveData(0, StringBuilderUtils.appendField(new StringBuilder(), parentAdapter.sortKey, "Type"));
                viewHolder.itemList.setVisibility(View.GONE);
                viewHolder.subItemList.setVisibility(View.VISIBLE);
                viewHolder.timeText.setTextSize(16);
                viewHolder.dateText.setTextSize(15);
                viewHolder.countText.setTextSize(15);
                viewHolder.statusText.setTextSize(15);
                viewHolder.footerContainer.setBackgroundColor(-1);
                viewHolder.contentContainer.setBackgroundColor(-1);
                viewHolder.badgeLayout.setBackgroundColor(-1);
                viewHolder.headerContainer.setBackgroundDrawable(parentAdapter.context.getResources().getDrawable(R.drawable.rec_blue));
        }
    }
}
