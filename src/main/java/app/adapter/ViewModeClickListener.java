/*
 * Switches a topic row between its lectures list and its questions list when an option is tapped.
 * Mode 0 shows the lectures recycler, hides the questions recycler and saves 1. Any other mode
 * does the reverse and saves 0. Both save under a key built from the adapter's topic type plus
 * "Type". Each branch also resets text sizes and backgrounds and moves the shared drawable between
 * two layouts.
 */
package app.adapter;

import android.view.View;

import app.query.StringBuilderUtils;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

public final class ViewModeClickListener implements View.OnClickListener {
    /**
     * 0 selects the lectures view; every non-zero value runs the default branch, which is written
     * first but still matches only values without their own case.
     */
    public final int mode;
    public final TopicDetailAdapter parentHolder;
    public final TopicViewHolder viewHolder;

    public ViewModeClickListener(TopicDetailAdapter parentHolder, TopicViewHolder viewHolder, int mode) {
        this.mode = mode;
        this.parentHolder = parentHolder;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default:
                MyApplication.saveData(0, StringBuilderUtils.appendWithSuffix(new StringBuilder(), this.parentHolder.topicType, "Type"));
                TopicViewHolder tvHolder = this.viewHolder;
                tvHolder.lecturesRecycler.setVisibility(View.GONE);
                tvHolder.questionsRecycler.setVisibility(View.VISIBLE);
                tvHolder.footerText.setTextSize(15.0F);
                tvHolder.headerText.setTextSize(15.0F);
                tvHolder.actionTextRight.setTextSize(15.0F);
                // -1 is opaque white as an ARGB int; the drawable goes on optionsLayoutOne here
                // but on backgroundLayout in mode 0.
                tvHolder.optionsLayoutThree.setBackgroundColor(-1);
                tvHolder.optionsLayoutTwo.setBackgroundColor(-1);
                tvHolder.actionTextLeft.setTextSize(16.0F);
                tvHolder.optionsLayoutOne.setBackgroundDrawable(this.parentHolder.context.getResources().getDrawable(2131231864));
                tvHolder.backgroundLayout.setBackgroundColor(-1);
                return;
            case 0:
                // Stores 1 for this topic type, where the default branch stores 0 under the same
                // key.
                MyApplication.saveData(1, StringBuilderUtils.appendWithSuffix(new StringBuilder(), this.parentHolder.topicType, "Type"));
                TopicViewHolder tvHolder2 = this.viewHolder;
                tvHolder2.lecturesRecycler.setVisibility(View.VISIBLE);
                tvHolder2.questionsRecycler.setVisibility(View.GONE);
                tvHolder2.footerText.setTextSize(15.0F);
                tvHolder2.headerText.setTextSize(16.0F);
                tvHolder2.actionTextRight.setTextSize(15.0F);
                tvHolder2.optionsLayoutThree.setBackgroundColor(-1);
                tvHolder2.optionsLayoutTwo.setBackgroundColor(-1);
                tvHolder2.actionTextLeft.setTextSize(15.0F);
                tvHolder2.optionsLayoutOne.setBackgroundColor(-1);
                tvHolder2.backgroundLayout.setBackgroundDrawable(this.parentHolder.context.getResources().getDrawable(2131231864));
                return;
        }
    }
}
