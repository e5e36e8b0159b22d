/*
 * Holds one content row of MultiTypeAdapter4 and turns a tap anywhere on the row into an
 * OnContentClickListener call. The constructor caches the title, the icons and the container, and
 * registers the holder itself as the row's click listener. onClick maps the tapped position back
 * to the adapter's item and passes that item's header title along with the position.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;

import java.util.ArrayList;

public final class ContentClickViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final MultiTypeAdapter4 adapter;
    public final ImageView actionIcon;
    public final LinearLayout container;
    public final OnContentClickListener listener;
    public final ImageView leadingIcon;
    public final TextView title;
    public final ImageView trailingIcon;

    public ContentClickViewHolder(MultiTypeAdapter4 adapter, View view, OnContentClickListener listener) {
        super(view);
        this.adapter = adapter;
        this.title = view.findViewById(2131364068);
        this.leadingIcon = view.findViewById(R.id.leading_icon);
        this.container = view.findViewById(R.id.container);
        this.trailingIcon = view.findViewById(R.id.trailing_icon);
        this.actionIcon = view.findViewById(R.id.action_icon);
        // The listener field is assigned after this registration, but a click can only be
        // dispatched after the constructor has returned, so the field is set by then.
        view.setOnClickListener(this);
        this.listener = listener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // adapter.items must hold MicroLectureContentDto. RecyclerView reports -1 while the row is
        // being removed; such a tap is ignored.
        ArrayList items = (ArrayList) this.adapter.items;
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The position indexes adapter.items directly. If the list changes size without the
        // adapter being notified, get may throw IndexOutOfBoundsException.
        MicroLectureContentDto item = ((ArrayList<MicroLectureContentDto>) items).get(position);
        String headerTitle = item.getHeader_title();
        this.listener.onContentClick(position, headerTitle);
    }
}
