/*
 * Holds a header row's clickable container and its title text, looked up by id in the constructor.
 */
package app.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.R;

public final class HeaderViewHolder4 extends RecyclerView.ViewHolder {
    public HeaderViewHolder4(@NonNull View itemView) {
        super(itemView);
        // Looked up once here so binding reuses the references; findViewById returns null if the
        // inflated layout lacks the id.
        this.container = (RelativeLayout) itemView.findViewById(R.id.insButton);
        this.labelView = (TextView) itemView.findViewById(R.id.insTitle);
    }

    public final TextView labelView;
    public final RelativeLayout container;
}
