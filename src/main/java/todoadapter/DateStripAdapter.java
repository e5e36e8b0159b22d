/*
 * Shows one code-built TextView chip per entry of dates. Binding compares each position with
 * selectedPosition to choose bold text and the selected state. A chip's click only moves the
 * activity's datePager to the chip's position, so chip order must match the pager's page order.
 */
package todoadapter;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dorvalio.technologies.doubtbuzzter2.activity.ToDoListMain;
import dorvalio.technologies.doubtbuzzter2.activity.ToDoResponseListener;
import dorvalio.technologies.doubtbuzzter2.model.TodoDateSelectionModel;

/**
 * The horizontal date strip of the to-do list: one chip per day, the day shown by the pager in
 * bold. A tap moves the day pager to that date.
 */
public final class DateStripAdapter extends RecyclerView.Adapter<DateStripAdapter.DateHolder> {
    public final ToDoListMain activity;
    public final ArrayList<TodoDateSelectionModel> dates;
    public final ToDoResponseListener listener;
    /**
     * Starts at 0, so the first chip is bold until this is changed and the adapter is rebound.
     */
    public int selectedPosition;

    public DateStripAdapter(ToDoListMain activity, ArrayList<TodoDateSelectionModel> dates, ToDoResponseListener listener) {
        this.activity = activity;
        this.dates = dates;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @Override
    public DateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView chip = new TextView(parent.getContext());
        // Converts 10 dp to pixels. At density 2.0 this is 20 px of padding on each side.
        int pad = Math.round(10 * parent.getResources().getDisplayMetrics().density);
        chip.setPadding(pad, pad, pad, pad);
        chip.setGravity(Gravity.CENTER);
        chip.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DateHolder(chip);
    }

    @Override
    public void onBindViewHolder(DateHolder holder, int position) {
        TextView chip = (TextView) holder.itemView;
        // The chip text is the model's id string as it stands.
        chip.setText(dates.get(position).getId());
        chip.setTypeface(position == selectedPosition ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        chip.setSelected(position == selectedPosition);
        // A fresh listener captures the position at bind time. After the list changes, the chip
        // must be rebound to point at the right page.
        chip.setOnClickListener(new DateClick(activity, position));
    }

    private static final class DateClick implements View.OnClickListener {
        private final ToDoListMain activity;
        private final int position;

        DateClick(ToDoListMain activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // true animates the pager scroll to the chosen day.
            activity.datePager.setCurrentItem(position, true);
        }
    }

    public static final class DateHolder extends RecyclerView.ViewHolder {
        public DateHolder(View view) {
            super(view);
        }
    }
}
