/*
 * Caches the views of one expandable row: four containers, the top, hideLayout, bottom and divider
 * layouts, two images, left and right arrows, and title, description and two further texts. The
 * constructor assigns none of these, so binding code relies on the creator setting every field
 * first.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ExpandableHolder extends RecyclerView.ViewHolder {
    public LinearLayout containerA;
    public ImageView imageB;
    public LinearLayout containerB;
    public TextView textA;
    public ImageView imageA;
    public LinearLayout containerC;
    public LinearLayout containerD;
    public TextView textB;
    public LinearLayout topLayout;
    public LinearLayout hideLayout;
    public LinearLayout bottomLayout;
    public LinearLayout dividerLayout;
    public TextView titleText;
    public TextView descriptionText;
    public ImageView leftArrow;
    public ImageView rightArrow;

    public ExpandableHolder(View view) {
        super(view);
    }
}
