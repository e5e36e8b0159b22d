/*
 * Plan cards are inflated from a layout and drawn from the SubscriptionPlans in items, with the
 * selected one outlined and tinted. A tap on a card calls select, which rewrites the selected
 * flags across items, copies the chosen plan into CampaignActivity's selectedSubscription and
 * buy-bar texts, then redraws every card. The selected state lives on the plan objects themselves,
 * so the adapter and the activity read the same flags.
 */
package adapters;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SubscriptionPlanViewHolder;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignActivity;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;

import java.util.ArrayList;

/**
 * CampaignActivity's plan cards (subscription_plan_option_3, the same card SubscriptionAdapter
 * draws). Tapping a card selects that plan: it becomes the activity's selectedSubscription and
 * its name, price and duration fill the buy bar. items holds SubscriptionPlans and is filled by
 * the activity's fetchPlans.
 */
public final class PlanAdapter extends RecyclerView.Adapter<SubscriptionPlanViewHolder> {
    public final ArrayList items;
    public final CampaignActivity activity;

    public PlanAdapter(ArrayList items, CampaignActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards.
        return items == null ? 0 : items.size();
    }

    @Override
    public SubscriptionPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attach set to false, so the card gets RecyclerView layout
        // params without being added to the parent here.
        View view = LayoutInflater.from(activity).inflate(R.layout.subscription_plan_option_3, parent, false);
        SubscriptionPlanViewHolder holder = new SubscriptionPlanViewHolder(view);
        // All view lookups happen once here and are kept on the holder, so binding does no
        // findViewById.
        holder.cardView = view.findViewById(R.id.card_view);
        holder.bestValueLayout = view.findViewById(R.id.cl_best_value);
        holder.savingBadgeView = view.findViewById(R.id.tv_save_off);
        holder.planNameView = view.findViewById(R.id.tv_plan_name);
        holder.perMonthPriceView = view.findViewById(R.id.tv_plan_per_month_price);
        holder.costPriceView = view.findViewById(R.id.tv_plan_cost_price);
        holder.finalPriceView = view.findViewById(R.id.tv_final_price);
        return holder;
    }

    @Override
    public void onBindViewHolder(SubscriptionPlanViewHolder holder, int position) {
        SubscriptionPlans plan = (SubscriptionPlans) items.get(position);
        // Every property is set on both paths, so a recycled card carries nothing over.
        if (plan.isSelected()) {
            holder.cardView.setStrokeWidth(5);
            holder.cardView.setStrokeColor(activity.getResources().getColor(R.color.pink_));
            holder.cardView.setCardBackgroundColor(activity.getResources().getColor(R.color.pink__));
        } else {
            // The stroke colour is not reset on this path; with a stroke width of 0 no stroke is
            // drawn, so the old colour does not show.
            holder.cardView.setStrokeWidth(0);
            holder.cardView.setCardBackgroundColor(activity.getResources().getColor(R.color.white_));
        }
        holder.bestValueLayout.setVisibility(plan.isBestValue() ? View.VISIBLE : View.GONE);
        holder.planNameView.setText(plan.getName());
        // Each price text comes from a string resource used as a format pattern with the plan's
        // value.
        holder.perMonthPriceView.setText(String.format(activity.getString(R.string.plan_month_price), plan.getPerMonthPrice()));
        holder.savingBadgeView.setText(String.format(activity.getString(R.string.save_off_given), plan.getSavingBadgeText()));
        holder.costPriceView.setText(String.format(activity.getString(R.string.rupees), plan.getCostPrice()));
        // The flag is ORed in so the view's other paint flags are kept; the cost price is struck
        // through on every card.
        holder.costPriceView.setPaintFlags(holder.costPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.finalPriceView.setText(String.format(activity.getString(R.string.rupees), plan.getFinalPrice()));
        // The lambda captures the plan bound at this position.
        holder.itemView.setOnClickListener(v -> select(plan));
    }

    /**
     * Makes plan the only selected one. Re-tapping the selected plan changes nothing.
     */
    public void select(SubscriptionPlans plan) {
        // Returning early skips rewriting the buy bar and redrawing all the cards when nothing
        // would change.
        if (plan.isSelected()) {
            return;
        }
        // The check is by reference, so only this exact object becomes selected; for items [A, B,
        // C] with B tapped, A and C become false and B true.
        for (Object item : items) {
            ((SubscriptionPlans) item).setSelected(item == plan);
        }
        activity.selectedSubscription = plan;
        activity.planNameText.setText(plan.getName());
        activity.planPriceText.setText(String.format(activity.getString(R.string.rupees), plan.getFinalPrice()));
        // When no unit is sent, the bare duration is shown without a unit name.
        if (plan.getDurationUnit() != null) {
            activity.planDurationText.setText(plan.getDuration() + " " + plan.getDurationUnit().getFormattedName(plan.getDuration()));
        } else {
            activity.planDurationText.setText(plan.getDuration());
        }
        // A full rebind is used because at least two cards change (the old and the new selection),
        // and their positions are not tracked.
        notifyDataSetChanged();
    }
}
