/*
 * Shows a list of strings in RecyclerView rows, either as bulleted lines with a connector line
 * above and below each item, or as numbered lines such as "1) text". onCreateViewHolder inflates
 * item_bullet and caches the title and the two line views in a BulletViewHolder. onBindViewHolder
 * then fills them by position. The mode is fixed for each adapter at construction.
 */
package app.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;
import util.ViewInflater;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

public final class BulletListAdapter extends RecyclerView.Adapter {
    public final boolean bulleted;
    public final ArrayList items;

    /**
     * Defaults to bulleted mode.
     */
    public BulletListAdapter(ArrayList arrayList) {
        this.items = arrayList;
        this.bulleted = true;
    }

    public BulletListAdapter(ArrayList arrayList, boolean bulleted) {
        this.items = arrayList;
        this.bulleted = bulleted;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BulletViewHolder holder = (BulletViewHolder) viewHolder;
        ArrayList items = this.items;
        boolean bulleted = this.bulleted;
        // The bulleted branch only needs items to hold CharSequence, while the numbered branch
        // casts to String.
        if (bulleted) {
            holder.title.setText((CharSequence) items.get(i));
            // Bulleted rows use the light Montserrat font at 12sp. The font is fetched through the
            // application instance on every bind.
            Typeface font = ResourcesCompat.getFont(MyApplication.instance, R.font.montserratlight);
            TextView title = holder.title;
            title.setTypeface(font);
            title.setTextSize(12.0f);
        } else {
            // Numbered rows count from one: position 0 holding "Intro" shows "1) Intro".
            StringBuilder sb = new StringBuilder();
            sb.append(i + 1);
            sb.append(") ");
            sb.append((String) items.get(i));
            holder.title.setText(sb.toString());
        }
        if (bulleted) {
            // Both lines are reset to visible on every bulleted bind, because a recycled holder
            // may come from the last row, whose top line was hidden.
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            // The last row's top line becomes INVISIBLE, keeping its space, while its bottom
            // line stays visible.
            if (i == items.size() - 1) {
                holder.topLine.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = ViewInflater.inflate(viewGroup, R.layout.item_bullet, viewGroup, false);
        BulletViewHolder vh = new BulletViewHolder(inflate);
        vh.title = inflate.findViewById(2131362154);
        vh.topLine = inflate.findViewById(R.id.topline);
        LottieAnimationView animation = inflate.findViewById(2131363549);
        vh.bottomLine = inflate.findViewById(R.id.bottomline);
        return vh;
    }
}
