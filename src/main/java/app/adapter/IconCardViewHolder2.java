/*
 * Holds direct references to the views of one icon card row, so binding code can set text and
 * images without searching the view tree again.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class IconCardViewHolder2 extends RecyclerView.ViewHolder {

    public final TextView titleText;
    public final ImageView leadingIcon;
    public final ImageView primaryIcon;
    public final TextView statusText;
    public final CardView cardView;
    public final TextView countText;
    public final TextView subtitleText;
    public final TextView detailText;
    public final ImageView secondaryIcon;

    /**
     * Each view is looked up once per holder by its resource id. findViewById returns null for an
     * id absent from the inflated layout, and the cast keeps that null, so a field can be null if
     * the layout lacks that view.
     */
    public IconCardViewHolder2(View view) {
        super(view);

        this.primaryIcon = (ImageView) view.findViewById(2131363358);
        this.secondaryIcon = (ImageView) view.findViewById(2131363304);
        this.cardView = (CardView) view.findViewById(2131363736);
        CardView cardOuter = (CardView) view.findViewById(2131363563);
        this.titleText = (TextView) view.findViewById(2131365021);
        this.subtitleText = (TextView) view.findViewById(2131365022);
        this.detailText = (TextView) view.findViewById(2131365023);
        this.statusText = (TextView) view.findViewById(2131364886);
        this.leadingIcon = (ImageView) view.findViewById(2131363297);
        this.countText = (TextView) view.findViewById(2131365019);
    }
}
