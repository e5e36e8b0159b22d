package app.adapter;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A game history row: index, points, date, duration and its practice-again, share, analysis and delete actions. The fields are set by the adapter after construction.
 */
public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    public TextView indexText;
    public TextView pointText;
    public TextView dateText;
    public TextView durationText;
    public TextView practiceAgainText;
    public TextView shareText;
    public TextView analysisText;
    public TextView deleteText;

    public HistoryViewHolder(View view) {
        super(view);
    }
}
