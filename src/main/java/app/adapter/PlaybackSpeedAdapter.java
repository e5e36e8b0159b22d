package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import dorvalio.technologies.doubtbuzzter2.model.MockAverageSpeed;
import dorvalio.technologies.doubtbuzzter2.model.SectionModel;

/**
 * The small text lists of the test analysis screens. Mode 0 and 4 are score-axis labels (4 is the
 * reversed axis), mode 1 the section titles (SectionModel), mode 3 the average time per question
 * (MockAverageSpeed: the user's time against the average). Built empty, the caller fills activity
 * and sections and the list shows section titles. A listener, when set, is told the tapped index.
 */
public final class PlaybackSpeedAdapter extends RecyclerView.Adapter<PlaybackSpeedAdapter.TextHolder> {
    public final int mode;
    public Context activity;
    public List sections;
    /** An OnIndexSelectedListener told the tapped row, or null. */
    public Object listener;

    public PlaybackSpeedAdapter() {
        this.mode = 1;
    }

    public PlaybackSpeedAdapter(Context activity, List items, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.sections = items;
    }

    @Override
    public int getItemCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        int pad = Math.round(6 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TextHolder(text);
    }

    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        Object item = sections.get(position);
        TextView text = (TextView) holder.itemView;
        if (item instanceof SectionModel) {
            text.setText(((SectionModel) item).getTitle());
        } else if (item instanceof MockAverageSpeed) {
            MockAverageSpeed speed = (MockAverageSpeed) item;
            text.setText(speed.getType() + ": " + speed.getUserSpeed() + "s / " + speed.getAverageSpeed() + "s");
        } else {
            text.setText(String.valueOf(item));
        }
        if (listener != null) {
            holder.itemView.setOnClickListener(new ItemClickListener6(this, position, 18));
        }
    }

    public static final class TextHolder extends RecyclerView.ViewHolder {
        public TextHolder(View view) {
            super(view);
        }
    }
}
