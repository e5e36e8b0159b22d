package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a doubt filter in MultiTypeAdapter2 type 0. The fields are set in onCreateViewHolder.
 */
public final class RadioItemHolder extends RecyclerView.ViewHolder {
    public LinearLayout topContainer;
    public RadioButton radioButton;
    public TextView labelText;
    public LinearLayout bottomContainer;

    public RadioItemHolder(View view) {
        super(view);
    }
}
