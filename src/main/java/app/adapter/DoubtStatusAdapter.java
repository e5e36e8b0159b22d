/*
 * The items list is supplied by the caller and may hold several unrelated status types. Each item
 * is drawn as a row built in code: a bold title, a subtitle and a close icon that onBind finds by
 * its tag. getItemCount trims the visible rows using singleMode and collapsed, so whoever changes
 * either field must also notify the adapter. The timer is created on attach and cancelled and
 * cleared on detach, so each new attach starts a fresh one. Taps go to ItemClickListener6 and
 * ActionClickListener, which receive this adapter.
 */
package app.adapter;

import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.timer.ActionCountDownTimer;
import dorvalio.technologies.doubtbuzzter2.customView.DoubtStatusPanel;
import dorvalio.technologies.doubtbuzzter2.model.TopperNoteDownloadedStatusDto;
import dorvalio.technologies.doubtbuzzter2.model.UserTestEvaluationStautsObject;

/**
 * The status card of the home screen (DoubtStatusPanel): one row per pending item (test
 * evaluations, ASAT results, doubts, subscriptions, downloaded toppers' notes). A tap opens the
 * item (ItemClickListener6 kind 5), the close icon drops it (ActionClickListener kind 7). In
 * singleMode, or while collapsed, only the first row shows. While attached, a timer rebinds the rows once a minute.
 */
public final class DoubtStatusAdapter extends RecyclerView.Adapter<SummaryViewHolder> {
    public final ArrayList items;
    public final FragmentActivity context;
    public final DoubtStatusPanel panel;
    /** The running ActionCountDownTimer, or null. */
    public Object timer;
    /**
     * When set, this keeps the card at one row even if collapsed is cleared.
     */
    public boolean singleMode;
    /** The card starts collapsed to its first row; the expand button opens it. */
    public boolean collapsed = true;

    public DoubtStatusAdapter(ArrayList items, FragmentActivity context, DoubtStatusPanel panel) {
        this.items = items;
        this.context = context;
        this.panel = panel;
    }

    /** Called once an item was dropped from the card. */
    public static void onItemRemoved(Object removedItem) {
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (items == null) {
            return 0;
        }
        // With 4 items, collapsed or singleMode gives min(1, 4) = 1 row, and with both off all 4
        // show; an empty list gives 0 rows either way.
        return singleMode || collapsed ? Math.min(1, items.size()) : items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A second attach while a timer is running keeps the existing timer instead of starting
        // another.
        if (timer == null) {
            // CountDownTimer.start() returns the timer itself, so the field holds the running
            // instance that detach later cancels.
            timer = new ActionCountDownTimer(this).start();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (timer != null) {
            ((CountDownTimer) timer).cancel();
            // Clearing the field lets the next attach pass the null check and start a new timer.
            timer = null;
        }
    }

    @Override
    public SummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        int pad = Math.round(10 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout texts = new LinearLayout(parent.getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        // A width of 0 with weight 1 makes the text column fill whatever space the close icon
        // leaves.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        SummaryViewHolder holder = new SummaryViewHolder(row);
        holder.title = new TextView(parent.getContext());
        holder.title.setTypeface(Typeface.DEFAULT_BOLD);
        holder.subtitle = new TextView(parent.getContext());
        texts.addView(holder.title);
        texts.addView(holder.subtitle);
        ImageView close = new ImageView(parent.getContext());
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // The tag lets onBind find the icon without a holder field for it.
        close.setTag("close");
        row.addView(close);
        return holder;
    }

    @Override
    public void onBindViewHolder(SummaryViewHolder holder, int position) {
        Object item = items.get(position);
        // Rows are chosen by runtime type; an item of any other type shows its class's simple name
        // as the title.
        if (item instanceof UserTestEvaluationStautsObject) {
            UserTestEvaluationStautsObject evaluation = (UserTestEvaluationStautsObject) item;
            holder.title.setText(evaluation.getListName());
            holder.subtitle.setText(String.valueOf(evaluation.getTestEvaluationStatusEnum()));
        } else if (item instanceof TopperNoteDownloadedStatusDto) {
            holder.title.setText(((TopperNoteDownloadedStatusDto) item).getTitle());
            // The subtitle is cleared on this path and the next so a recycled row does not keep an
            // evaluation's status text.
            holder.subtitle.setText("");
        } else {
            holder.title.setText(item.getClass().getSimpleName());
            holder.subtitle.setText("");
        }
        // The listener receives the position as it was when this row was bound.
        holder.itemView.setOnClickListener(new ItemClickListener6(this, position, 5));
        // The close handler gets the holder itself rather than a position fixed at bind time.
        holder.itemView.findViewWithTag("close").setOnClickListener(new ActionClickListener(7, this, holder));
    }
}
