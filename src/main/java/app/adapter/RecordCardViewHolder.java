package app.adapter;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A chat history record row: its title, the unwatched-video badge and the background layout. The fields are set by the adapter after construction.
 */
public final class RecordCardViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public View card;
    public View layout;

    public RecordCardViewHolder(View view) {
        super(view);
    }
}
