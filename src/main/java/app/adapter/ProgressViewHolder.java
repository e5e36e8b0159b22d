/*
 * Groups a linear progress indicator, a row layout and two text views for one list row; the
 * constructor assigns none, so the creating code must set them before binding.
 */
package app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ProgressViewHolder extends RecyclerView.ViewHolder {
    public LinearProgressIndicator progressBar;
    public LinearLayout row;
    public TextView label;
    public TextView percentText;

    public ProgressViewHolder(View view) {
        super(view);
    }
}
