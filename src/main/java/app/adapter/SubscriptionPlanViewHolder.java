/*
 * Holds one plan card's views. SubscriptionAdapter fills them from subscription_plan_option_3 in
 * its non-zero viewType branch, then binds the stroke, best-value visibility, name, per-month
 * price, saving badge, struck-through cost price and final price.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

public final class SubscriptionPlanViewHolder extends RecyclerView.ViewHolder
{
    public MaterialCardView cardView;
    public ConstraintLayout bestValueLayout;
    public TextView savingBadgeView;
    public TextView planNameView;
    public TextView perMonthPriceView;
    public TextView costPriceView;
    public TextView finalPriceView;
    public SubscriptionPlanViewHolder(View itemView)
    {
        super(itemView);
    }
}
