package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.R;

/**
 * A match-the-column option row: the outer card, the option text and its background layout.
 */
public final class MatchOptionViewHolder extends RecyclerView.ViewHolder {
    public CardView outerCard;
    public TextView optionText;
    public LinearLayout optionLayout;
    /** The adapter that built this row, when it looked the views up itself. */
    public MultiTypeAdapter adapter;

    /** The fields are set by the adapter after construction. */
    public MatchOptionViewHolder(View view) {
        super(view);
    }

    public MatchOptionViewHolder(MultiTypeAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        outerCard = view.findViewById(R.id.outer_shcard_view);
        optionText = view.findViewById(R.id.text_item);
        optionLayout = view.findViewById(R.id.linear_main);
    }
}
