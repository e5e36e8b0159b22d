/*
 * Adapter for home screen cards whose kind, fixed at construction, picks one row type for the
 * whole list. Kind 0 inflates item_dashboard_card into a CourseCardViewHolder and binds a
 * CourseSelectionModel's course name. Any other kind inflates item_toppers_home_cards into a
 * PosterViewHolder and loads a ToppersHomeScreenModel's poster URL with Glide. onCreateViewHolder
 * and onBindViewHolder must branch on the same kind, since each casts the holder and the item to
 * the types of its branch.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.CourseSelectionModel;
import dorvalio.technologies.doubtbuzzter2.model.ToppersHomeScreenModel;

import app.listeners.ClickAction;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public final class HomeCardAdapter extends RecyclerView.Adapter {
    public final int kind;
    public final Context context;
    public final ArrayList items;
    public final Object callback;

    public HomeCardAdapter(Context context, ArrayList items, Object callback, int kind) {
        super();
        this.kind = kind;
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // Both kinds count every element of items.
        switch (this.kind) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        switch (this.kind) {
            case 0:
                CourseCardViewHolder viewHolder = (CourseCardViewHolder) holder;
                CourseSelectionModel toppersHomeScreenModel = (CourseSelectionModel) this.items.get(i);
                viewHolder.title.setText(toppersHomeScreenModel.getCourseName());
                // A new ClickDispatcher is built on each bind with the current model and holder,
                // so a recycled card's click refers to the item it now shows.
                ClickDispatcher callback = new ClickDispatcher(this, toppersHomeScreenModel, viewHolder, 1);
                // For course cards the listener goes on the inner card view, not on the whole row.
                viewHolder.card.setOnClickListener(callback);
                return;
            default:
                PosterViewHolder viewHolder2 = (PosterViewHolder) holder;
                ToppersHomeScreenModel toppersHomeScreenModel2 = (ToppersHomeScreenModel) this.items.get(i);
                // Glide loads the image asynchronously into the poster view, with the request
                // scoped to the adapter's context.
                Glide.with(this.context).load(toppersHomeScreenModel2.getPosterUrl()).into(viewHolder2.poster);
                // For posters the listener goes on the holder's whole itemView.
                viewHolder2.itemView.setOnClickListener(new ClickAction(1, this, toppersHomeScreenModel2));
                return;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type i is ignored; kind alone decides the layout, so every row of one adapter
        // looks alike.
        switch (this.kind) {
            case 0:
                View v = LayoutInflater.from(this.context).inflate(R.layout.item_dashboard_card, viewGroup, false);
                CourseCardViewHolder courseCardViewHolder = new CourseCardViewHolder(v);
                courseCardViewHolder.card = v.findViewById(R.id.card_container);
                courseCardViewHolder.title = v.findViewById(R.id.course_title);
                return courseCardViewHolder;
            default:
                View v2 = LayoutInflater.from(this.context).inflate(R.layout.item_toppers_home_cards, viewGroup, false);
                PosterViewHolder posterViewHolder = new PosterViewHolder(v2);
                posterViewHolder.poster = v2.findViewById(R.id.imgCard);
                return posterViewHolder;
        }
    }
}
