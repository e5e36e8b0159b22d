/*
 * A RecyclerView holder with public title, subtitle and ProgressBar fields, which its creator
 * assigns.
 */
package app.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ProgressViewHolder2 extends RecyclerView.ViewHolder {
    public TextView title;
    public ProgressBar progressBar;
    public TextView subtitle;
    public ProgressViewHolder2(View view) {
        super(view);
    }
}
