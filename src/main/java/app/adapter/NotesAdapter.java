/*
 * Shows note history rows in a RecyclerView: onCreateViewHolder inflates the note layout and
 * stores its three text views in a NotesViewHolder, and onBindViewHolder fills creator, chapter
 * and topic from the NotesModel at that position and attaches a click listener. Row count and
 * binding read the notes list, while a copy made at construction is kept separately and a single
 * ListFilter is handed out for filtering.
 */
package app.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.Shimmer;
import util.ViewInflater;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.NotesModel;

import java.util.ArrayList;

public final class NotesAdapter extends RecyclerView.Adapter implements Filterable {
    public final PositionListener clickListener;
    public final LinearLayout emptyView;
    public final ArrayList notes;
    public final ArrayList filteredNotes;
    /**
     * One filter per adapter, built with this adapter and the value 2, and returned by every
     * getFilter call.
     */
    public final ListFilter filter = new ListFilter(this, 2);

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public int getItemCount() {
        // Counts the notes list, not filteredNotes; an empty list gives 0 rows.
        return this.notes.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        NotesViewHolder viewHolder = (NotesViewHolder) holder;
        TextView creator = viewHolder.createdByView;
        // A shimmer configuration with light gray base and highlight colors is built on each bind.
        Shimmer.ColorHighlightBuilder shapeBuilder = new Shimmer.ColorHighlightBuilder();
        shapeBuilder.setBaseColor(Color.parseColor("#F3F3F3"));
        Shimmer.ColorHighlightBuilder strokeBuilder = shapeBuilder.setBaseAlpha(1.0f);
        strokeBuilder.setHighlightColor(Color.parseColor("#E7E7E7"));
        strokeBuilder.setHighlightAlpha(1.0f).setDropoff(50.0f).build();
        // Each text comes from the NotesModel at this position; list items must be NotesModel or
        // the cast throws.
        String creatorName = ((NotesModel) this.notes.get(position)).getCreatedBy();
        creator.setText(creatorName);

        String chapterName = ((NotesModel) this.notes.get(position)).getChapterName();
        viewHolder.chapterView.setText(chapterName);

        String topicName = ((NotesModel) this.notes.get(position)).getTopicName();
        viewHolder.topicView.setText(topicName);

        // The listener gets this adapter, the bound position and action code 9.
        viewHolder.itemView.setOnClickListener(new ItemClickListener6(this, position, 9));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Inflated with the parent but not attached, as RecyclerView requires; only the topic,
        // chapter and creator views are assigned to the holder.
        View view = ViewInflater.inflate(viewGroup, R.layout.layout_note_history, viewGroup, false);
        NotesViewHolder holder = new NotesViewHolder(view);
        holder.topicView = (TextView) view.findViewById(R.id.topic);
        holder.chapterView = (TextView) view.findViewById(R.id.chapter);
        holder.createdByView = (TextView) view.findViewById(R.id.createdBy);
        ConstraintLayout root = (ConstraintLayout) view.findViewById(R.id.notes);
        return holder;
    }

    public NotesAdapter(ArrayList notes, PositionListener clickListener, LinearLayout emptyView) {
        this.notes = notes;
        // filteredNotes starts as a separate list holding the same notes, so adding or removing
        // entries in one list does not change the other.
        this.filteredNotes = new ArrayList(notes);
        this.clickListener = clickListener;
        this.emptyView = emptyView;
    }
}
