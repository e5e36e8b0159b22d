/*
 * Holds a quiz progress row with two icons, three texts, a progress indicator, a layout and a
 * card; the constructor only hands the view to RecyclerView.ViewHolder, so every field stays null
 * until the creating adapter assigns it.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class QuizProgressViewHolder extends RecyclerView.ViewHolder {
    public ImageView secondIcon;
    public ImageView icon;
    public TextView titleText;
    public TextView subtitleText;
    public TextView countText;
    public LinearProgressIndicator progressIndicator;
    public LinearLayout container;
    public CardView cardView;

    public QuizProgressViewHolder(View view) {
        super(view);
    }
}
