/*
 * Compound view that inflates custom_register_card into itself and keeps references to its title,
 * subtitle, badge, icon and action card. Clicks on the beta card and the action card both go to
 * RegisterCardClickListener, told apart by modes 0 and 1. The dashboard listener is set separately
 * after construction.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.R;

public class RegisterCardView extends RelativeLayout {

    public final ImageView iconView;
    public final TextView titleView, subtitleView, badgeView;
    public final RelativeLayout contentLayout;
    public final CardView actionCard;
    /**
     * Null until setMainDashboardListener is called, so anything that reads it on click must allow
     * for that.
     */
    public ContainerCallback dashboardListener;

    public RegisterCardView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attaching to this layout makes the inflated views its children, and the returned view is
        // this layout itself, so the lookups below search it.
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_register_card, this, true);
        contentLayout = view.findViewById(R.id.relativeTimeline);
        final CardView imageLayout = view.findViewById(R.id.card_image);
        titleView = view.findViewById(R.id.txtTitle);
        subtitleView = view.findViewById(R.id.txtSubtitle);
        badgeView = view.findViewById(R.id.txtDayCount);
        iconView = view.findViewById(R.id.circleLayout);
        actionCard = view.findViewById(R.id.cardDayCount);

        final CardView betaCard = view.findViewById(R.id.card_beta);

        // One listener class serves both cards: mode 0 is the beta card and mode 1 is the action
        // card.
        betaCard.setOnClickListener(new RegisterCardClickListener(this, 0));
        actionCard.setOnClickListener(new RegisterCardClickListener(this, 1));
    }

    public void setMainDashboardListener(ContainerCallback listener) {
        this.dashboardListener = listener;
    }
}
