package app.adapter;

import android.view.View;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A key-term row: its card and text. The fields are set by the adapter after construction.
 */
public final class OptionViewHolder extends RecyclerView.ViewHolder {
    public CardView cvMain;
    public TextView tvOption;

    public OptionViewHolder(View view) {
        super(view);
    }
}
