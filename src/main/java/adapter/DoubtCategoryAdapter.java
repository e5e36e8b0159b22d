package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ActionClickListener;
import app.adapter.VernacularItemListener;
import dorvalio.technologies.doubtbuzzter2.model.DoubtCategoryObject;
import dorvalio.technologies.doubtbuzzter2.model.VernacularItem;
import dorvalio.technologies.doubtbuzzter2.model.WebChatRecord;

/**
 * Two lists in one adapter. Built with a context and categories it shows the doubt chat history
 * grouped by category: each row is the category name followed by the titles of its chats. Built
 * empty, it is the language list of the language screen: items are {@link VernacularItem}s, a
 * checked item is marked, and a tap either selects the item (selectionEnabled: only that item is
 * checked and the listener is told) or hands it straight to the callback.
 */
public final class DoubtCategoryAdapter extends RecyclerView.Adapter<DoubtCategoryAdapter.RowHolder> {
    public Context context;
    public List<DoubtCategoryObject> categories;
    public ArrayList items;
    public boolean selectionEnabled = true;
    public VernacularItemListener listener;
    public OnItemSelectedListener callback;

    /** The language list; the screen fills items, listener and callback. */
    public DoubtCategoryAdapter() {
    }

    /** The chat history grouped by category. */
    public DoubtCategoryAdapter(Context context, List<DoubtCategoryObject> categories) {
        this.context = context;
        this.categories = categories;
    }

    private boolean isHistory() {
        return categories != null;
    }

    @Override
    public int getItemCount() {
        if (isHistory()) {
            return categories.size();
        }
        return items == null ? 0 : items.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        row.removeAllViews();
        Context rowContext = row.getContext();
        if (isHistory()) {
            DoubtCategoryObject category = categories.get(position);
            TextView title = new TextView(rowContext);
            title.setText(category.getCategory());
            title.setTypeface(Typeface.DEFAULT_BOLD);
            row.addView(title);
            if (category.getRecords() != null) {
                for (WebChatRecord record : category.getRecords()) {
                    TextView chat = new TextView(rowContext);
                    chat.setText(record.getTitle());
                    row.addView(chat);
                }
            }
            return;
        }
        VernacularItem item = (VernacularItem) items.get(position);
        TextView name = new TextView(rowContext);
        name.setText(item.getName());
        name.setTypeface(item.isChecked() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        row.addView(name);
        row.setSelected(item.isChecked());
        if (selectionEnabled) {
            row.setOnClickListener(new ActionClickListener(14, this, item));
        } else {
            row.setOnClickListener(new SelectClick(this, item));
        }
    }

    /** Hands the tapped language to the callback without marking it. */
    private static final class SelectClick implements View.OnClickListener {
        private final DoubtCategoryAdapter adapter;
        private final VernacularItem item;

        SelectClick(DoubtCategoryAdapter adapter, VernacularItem item) {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            if (adapter.callback != null) {
                adapter.callback.onItemSelected(item);
            }
        }
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public RowHolder(View view) {
            super(view);
        }
    }
}
