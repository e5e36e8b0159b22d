/*
 * Holds four icon views and one text view of a row. All start null and must be assigned by the
 * code that creates the holder.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageItemHolder extends RecyclerView.ViewHolder {
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public ImageView fourthIcon;
    public TextView textView;
    public ImageView firstIcon;

    public ImageItemHolder(View view) {
        super(view);
    }
}
