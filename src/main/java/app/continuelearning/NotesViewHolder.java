package app.continuelearning;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Continue-learning row of other types (4, 5) in MultiTypeAdapter5 mode 4; its views are only looked up.
 */
public final class NotesViewHolder extends RecyclerView.ViewHolder {

    public NotesViewHolder(View view) {
        super(view);
    }
}
