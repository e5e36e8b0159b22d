/*
 * Lists selectable subjects, each with a title-cased name, a checkbox showing the item's selected
 * flag and a divider between rows. Binding and the count read items, while getFilter hands out a
 * ListFilter built with mode 1. Row clicks go to ItemClickListener4 with the item, holder,
 * position and the constant 1.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.AdaptiveSubjectPracticeActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.ItemSelectionDto;

import java.util.ArrayList;

import util.ViewInflater;

public final class SubjectSelectionAdapter extends RecyclerView.Adapter implements Filterable {
   public final ArrayList items;
    public final ArrayList filteredItems;
    public final AdaptiveSubjectPracticeActivity activity;

    /**
     * One filter instance per adapter, built during field initialisation with this adapter and
     * mode 1; getFilter returns it every time.
     */
    public final ListFilter filter = new ListFilter(this,1);

    public SubjectSelectionAdapter(ArrayList items, AdaptiveSubjectPracticeActivity activity) {
        // Both are fresh copies, so neither shares storage with the caller's list or with each
        // other.
        this.items = new ArrayList<>(items);
        this.filteredItems = new ArrayList<>(items);
        this.activity = activity;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return filter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = ViewInflater.inflate(parent, R.layout.adapter_select_item_1, parent, false);
        SelectionViewHolder holder = new SelectionViewHolder(view);
        holder.titleText = view.findViewById(R.id.selection_title_text);
        holder.checkBox = view.findViewById(R.id.radio_button);
        holder.container = view.findViewById(R.id.selection_container);
        holder.divider = view.findViewById(R.id.selection_divider);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectionViewHolder viewHolder = (SelectionViewHolder) holder;
        ItemSelectionDto item = (ItemSelectionDto) items.get(position);
        // AppUtils.toTitleCase reformats the stored name for display only; the item's String
        // itself cannot change.
        viewHolder.titleText.setText(AppUtils.toTitleCase(item.getName()));
        boolean isSelected = item.isSelected();
        // setChecked runs on every bind, so a recycled checkbox always shows the current item's
        // flag rather than a previous row's.
        viewHolder.checkBox.setChecked(isSelected);
        viewHolder.container.setOnClickListener(new ItemClickListener4(this, item,viewHolder, position, 1));
        // No divider below the last item
        int visibility = position != items.size() - 1 ? View.VISIBLE : View.GONE;
        // With a single item, position 0 is also the last, so no divider shows.
        viewHolder.divider.setVisibility(visibility);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
