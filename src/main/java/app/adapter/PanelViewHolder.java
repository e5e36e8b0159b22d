/*
 * Holds views for a rich card row: plan level, title and price, subscription date, invoice,
 * payment status and retry-payment parts, alongside general titles, icons and layouts. Which
 * subset a row uses is decided by whoever assigns the fields.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class PanelViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout rootLayout;
    public TextView titleText;
    public TextView subtitleText;
    public ImageView firstIcon;
    public TextView valueText;
    public TextView detailText;
    public LinearLayout contentLayout;
    public LinearLayout actionLayout;
    public ImageView secondIcon;
    public LinearLayout bottomLayout;
    public TextView footerText;
    public CardView secondaryCard;
    public CardView primaryCard;
    public LinearLayout headerLayout;
    public ImageView thirdIcon;
    public LinearLayout footerLayout;
    public TextView statusText;
    public TextView extraText;
    public TextView planLevelText;
    public TextView planTitleText;
    public TextView planPriceText;
    public TextView subscribedOnText;
    public LinearLayout invoiceLayout;
    public LinearLayout panel;
    public LinearLayout panelDown;
    public ConstraintLayout paymentFailedLayout;
    public ImageView failedImage;
    public CardView statusCard;
    public CardView subscribeDateCard;
    public LinearLayout arrowsLayout;
    public TextView paymentStatusText;
    public ImageView statusIcon;
    public TextView retryText;
    public ImageView retryIcon;
    public LinearLayout retryPaymentLayout;
    public TextView failedStatusText;

    /**
     * Only passes itemView to RecyclerView.ViewHolder and looks nothing up, so every field stays
     * null until the creating code assigns it. Binding code must not read fields that code left
     * unset.
     */
    public PanelViewHolder(View itemView) {
        super(itemView);
    }
}
