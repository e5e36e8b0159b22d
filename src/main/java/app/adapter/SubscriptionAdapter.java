/*
 * Lists subscription choices in one of two row styles fixed at construction. viewType 0 shows
 * SubscriptionOptions rows from subscription_options_2, and any other value shows
 * SubscriptionPlans cards from subscription_plan_option_3. The constructor argument, not the
 * viewType RecyclerView passes to onCreateViewHolder, picks both the layout and the cast in
 * onBindViewHolder, so items must hold only the matching class. activity must be set before the
 * first row is created, since inflation, resources and format strings all come from it. Selection
 * and best-value state live in the item objects, and binding only mirrors them.
 */
package app.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.SubscriptionActivityNew;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionOptions;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;

import java.util.ArrayList;

public final class SubscriptionAdapter extends RecyclerView.Adapter
{
    /**
     * A raw list read by every method; its element type must match viewType, or the casts in
     * onBindViewHolder throw ClassCastException.
     */
    public ArrayList items;

    public SubscriptionActivityNew activity;

    public SubscriptionActivityNew savedActivity;
    /**
     * Fixed per adapter, so every row of one adapter uses the same layout.
     */
    public final int viewType;
    public SubscriptionAdapter(int viewType)
    {
        this.viewType = viewType;
    }

    @Override
    public int getItemCount()
    {
        // Both branches return items.size(), so the count does not depend on viewType; a null
        // items list throws here.
        switch(viewType) {
            case 0: {
                return items.size();
            }
            default:
            {
                return items.size();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        switch(viewType){
            case 0: // subscription_options_2
                CardDetailHolder holder1 = (CardDetailHolder) holder;
                int len = items.size();

                // Only the last row hides its arrow_layout: with 3 items, position 2 hides it
                // while positions 0 and 1 show it. The else branch is needed because recycled
                // holders keep their previous visibility.
                if (position == len - 1) {
                    holder1.layoutA.setVisibility(View.GONE);
                } else {
                    holder1.layoutA.setVisibility(View.VISIBLE);
                }
                SubscriptionOptions subscriptionOptions = (SubscriptionOptions) items.get(position);
                if (subscriptionOptions.isSelected()) {
                    // A selected option drops the stroke and uses the card_bg_green drawable; an
                    // unselected one gets a 4 px border_color_2 stroke over a white background.
                    holder1.card.setStrokeWidth(0);
                    // Changing card background on select
                    Drawable cardBackground = activity.getResources().getDrawable( R.drawable.card_bg_green );
                    holder1.card.setBackground( cardBackground );
                } else {
                    holder1.card.setStrokeWidth(4);
                    int color = activity.getResources().getColor( R.color.border_color_2 );
                    holder1.card.setStrokeColor(color);
                    // Changing card background on unselect
                    holder1.card.setBackground( activity.getResources().getDrawable(R.color.white_));
                }
                holder1.textA.setText(subscriptionOptions.getName());
                // The rupees string resource is used as a format pattern, so it needs a specifier
                // that accepts the value from getCostPrice().
                String price = String.format(activity.getString(R.string.rupees), subscriptionOptions.getCostPrice());
                holder1.textB.setText(price);

                // The listener captures the bound position and code 15; after an insert or removal
                // without a rebind, it still points at the old index.
                ItemClickListener6 itemClickListener6 = new ItemClickListener6(this, position, 15);
                holder1.layoutB.setOnClickListener(itemClickListener6);
                break;
            default:
                SubscriptionPlanViewHolder holder3 = (SubscriptionPlanViewHolder) holder;

                SubscriptionPlans plan = (SubscriptionPlans) items.get(position);

                // Handle selection state
                if (plan.isSelected()) {
                    // Selected plans get a 5 px pink_ stroke and a pink__ background; unselected
                    // ones reset the stroke to 0 and the background to white_, so recycled cards
                    // lose the highlight.
                    holder3.cardView.setStrokeWidth(5);
                    int strokeColor = activity.getResources().getColor(R.color.pink_);
                    holder3.cardView.setStrokeColor(strokeColor);
                    int backgroundColor = activity.getResources().getColor(R.color.pink__);
                    holder3.cardView.setCardBackgroundColor(backgroundColor);
                } else {
                    holder3.cardView.setStrokeWidth(0);
                    int defaultBackgroundColor = activity.getResources().getColor(R.color.white_);
                    holder3.cardView.setCardBackgroundColor(defaultBackgroundColor);
                }

                // Show or hide best value layout
                if (plan.isBestValue()) {
                    // Shown only for best-value plans, and explicitly hidden otherwise so a reused
                    // card does not keep the badge.
                    holder3.bestValueLayout.setVisibility(View.VISIBLE);
                } else {
                    holder3.bestValueLayout.setVisibility(View.GONE);
                }

                // Set text fields
                holder3.planNameView.setText(plan.getName());
                holder3.perMonthPriceView.setText(String.format(activity.getString(R.string.plan_month_price), plan.getPerMonthPrice()));
                holder3.savingBadgeView.setText(String.format(activity.getString(R.string.save_off_given), plan.getSavingBadgeText()));
                holder3.costPriceView.setText(String.format(activity.getString(R.string.rupees), plan.getCostPrice()));
                // OR-ing STRIKE_THRU_TEXT_FLAG keeps the view's other paint flags, and setting it
                // again on a rebind changes nothing; the final price stays unstruck.
                holder3.costPriceView.setPaintFlags(holder3.costPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder3.finalPriceView.setText(String.format(activity.getString(R.string.rupees), plan.getFinalPrice()));

                // Set click listener to update selected position
                holder3.itemView.setOnClickListener(new ItemClickListener3(this, plan, position, 10));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Switches on the field this.viewType rather than the parameter, so both layouts depend
        // only on the constructor argument.
        switch(this.viewType){
            case 0: {   // subscription_options_2
                // Inflates with attachToRoot false, so the row gets the parent's layout params
                // while RecyclerView attaches it itself.
                View inflate1 = LayoutInflater.from(activity).inflate( R.layout.subscription_options_2, parent, false);
                CardDetailHolder holder1 = new CardDetailHolder(inflate1);
                holder1.card = inflate1.findViewById(R.id.card);
                holder1.textA = inflate1.findViewById(R.id.text1);
                holder1.textB = inflate1.findViewById(R.id.text2);
                holder1.layoutA = inflate1.findViewById(R.id.arrow_layout);
                holder1.layoutB = inflate1.findViewById(R.id.main_layout);
                return holder1;
            }
            default:{   // subscription_plan_option_3
                View plan_item = LayoutInflater.from(activity).inflate(R.layout.subscription_plan_option_3, parent, false);
                SubscriptionPlanViewHolder viewHolder = new SubscriptionPlanViewHolder(plan_item);
                viewHolder.cardView = plan_item.findViewById(R.id.card_view);
                viewHolder.bestValueLayout = plan_item.findViewById(R.id.cl_best_value);
                viewHolder.savingBadgeView = plan_item.findViewById(R.id.tv_save_off);
                viewHolder.planNameView = plan_item.findViewById(R.id.tv_plan_name);
                viewHolder.perMonthPriceView = plan_item.findViewById(R.id.tv_plan_per_month_price);
                viewHolder.costPriceView = plan_item.findViewById(R.id.tv_plan_cost_price);
                viewHolder.finalPriceView = plan_item.findViewById(R.id.tv_final_price);
                return viewHolder;
            }
        }
    }
}
