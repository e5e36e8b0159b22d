package options;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the player's text/speed option list: its label and check mark; the views are looked up here.
 */
public final class StringItemHolder extends RecyclerView.ViewHolder {
    public TextView textView;
    public View checkIcon;

    public StringItemHolder(View view) {
        super(view);
        textView = view.findViewById(androidx.media3.ui.R.id.exo_text);
        checkIcon = view.findViewById(androidx.media3.ui.R.id.exo_check);
    }
}
