/*
 * Plain holder for a course card row; HomeCardAdapter assigns the card and title after inflating
 * item_dashboard_card.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class CourseCardViewHolder extends RecyclerView.ViewHolder {
    public MaterialCardView card;
    public TextView title;
    public CourseCardViewHolder(View view) {
        super(view);
    }
}
