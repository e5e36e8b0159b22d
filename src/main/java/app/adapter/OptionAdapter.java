/*
 * Serves three unrelated lists from one class, switching on the viewType fixed by the chosen
 * constructor. getItemCount, onCreateViewHolder and onBindViewHolder all branch on that field.
 * Modes 0 and 2 share a two-line row built in code, and mode 1 inflates a search-result layout.
 * Mode 2 binds from shownNotes, which filter rebuilds from notes, while mode 1's launch turns
 * "##"-separated strings into intent extras before starting a screen.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.SeeAllActivity;
import dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineNoteListFragment;
import dorvalio.technologies.doubtbuzzter2.model.OptionDto;
import dorvalio.technologies.doubtbuzzter2.model.QuestionType;
import dorvalio.technologies.doubtbuzzter2.model.SearchResult;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;
import dorvalio.technologies.doubtbuzzter2.model.offline.type.OfflineNoteConfigModel;

/**
 * One adapter for three lists; viewType, fixed at construction, picks the mode.
 * Mode 0: the options of a test question (OptionDto); a tap selects through ItemClickListener5, and
 * the host fragment is told through TestSeriesListener. Mode 1: the "see all" search results
 * (SearchResult) of SeeAllActivity, opened through ItemClickListener3 kind 8. Mode 2: the offline
 * notes (NoteEntity) of OfflineNoteListFragment, opened through ItemClickListener4 kind 3, with a
 * subject filter.
 */
public final class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the adapter's mode, not RecyclerView's per-row type. getItemViewType is not
     * overridden, so the type argument of onCreateViewHolder is always 0 and the branches use this
     * field instead.
     */
    public final int viewType;

    // Mode 0
    public List options;
    public QuestionType questionType;
    public Object host;

    // Mode 1
    public Context context;
    /**
     * Mode 1 rows; every entry is cast to SearchResult when bound.
     */
    public ArrayList items;
    public SeeAllActivity clickHandler;
    /**
     * Overwritten by launch with the split key and value pieces.
     */
    public List recentItems;
    public List extraItems;
    public Intent intent;

    // Mode 2
    public ArrayList notes;
    /**
     * Final and rebuilt in place by filter; mode 2 counts and binds rows from this list, not from
     * notes.
     */
    public final ArrayList shownNotes = new ArrayList();
    public OfflineNoteConfigModel config;
    public OfflineNoteListFragment downloadListener;
    /**
     * Its visibility follows shownNotes, so a search with no matches hides it too.
     */
    public View headerLayout;

    /** Mode 0: the options of one question. host must implement app.ui.TestSeriesListener. */
    public OptionAdapter(List options, QuestionType questionType, Context context, Object host) {
        this.viewType = 0;
        this.options = options;
        this.questionType = questionType;
        this.context = context;
        this.host = host;
    }

    /** Mode 1: the caller fills context, items, clickHandler, recentItems and extraItems. */
    public OptionAdapter() {
        this.viewType = 1;
    }

    /** Mode 2: the downloaded notes; the header shows while there are notes. */
    public OptionAdapter(Context context, ArrayList notes, OfflineNoteConfigModel config, OfflineNoteListFragment downloadListener, View headerLayout) {
        this.viewType = 2;
        this.context = context;
        this.notes = notes;
        this.config = config;
        this.downloadListener = downloadListener;
        this.headerLayout = headerLayout;
        // Fills shownNotes with every note and sets the header before the list is shown.
        filter(null);
    }

    @Override
    public int getItemCount() {
        switch (viewType) {
            case 0:
                return options == null ? 0 : options.size();
            case 1:
                return items == null ? 0 : items.size();
            default:
                // Mode 2, and any other mode value, counts the filtered notes.
                return shownNotes.size();
        }
    }

    /**
     * Mode 2, the downloads screen's search (OfflineNotesFragment.applyFilter): the notes whose chapter title or
     * subject holds the text, ignoring case (as FeedAdapter.filter does for the lectures); no text shows them all.
     */
    public final void filter(String query) {
        shownNotes.clear();
        // Trimmed and lower-cased, so " Phy " becomes "phy" and matches the subject "Physics"; a
        // blank query shows all notes.
        String text = query == null ? "" : query.trim().toLowerCase();
        if (notes != null) {
            for (Object o : notes) {
                NoteEntity note = (NoteEntity) o;
                // String.valueOf turns a null title or subject into the text "null" instead of
                // throwing.
                if (text.isEmpty() || String.valueOf(note.getChapterTitle()).toLowerCase().contains(text)
                        || String.valueOf(note.getSubjectName()).toLowerCase().contains(text)) {
                    shownNotes.add(note);
                }
            }
        }
        if (headerLayout != null) {
            headerLayout.setVisibility(shownNotes.isEmpty() ? View.GONE : View.VISIBLE);
        }
        // The whole list is rebound, because the filtered set can change anywhere.
        notifyDataSetChanged();
    }

    /**
     * Mode 1: the j-th "##" piece of valuesString names the extra holding the j-th piece of
     * keysString; then the screen opens.
     */
    public final void launch(Intent intent, String keysString, String valuesString) {
        // When either string is null, the screen opens without added extras.
        if (keysString != null && valuesString != null) {
            recentItems = Arrays.asList(keysString.split("##"));
            extraItems = Arrays.asList(valuesString.split("##"));
            for (int j = 0; j < recentItems.size(); j++) {
                // For example, keysString "12##Algebra" with valuesString "id##name" puts
                // "id"="12" and "name"="Algebra".
                intent.putExtra((String) extraItems.get(j), (String) recentItems.get(j));
            }
        }
        context.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Mode 1 only; modes 0 and 2 share the row built in code below.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.xsearch_result, parent, false);
            TitleIconViewHolder holder = new TitleIconViewHolder(view);
            holder.titleView = view.findViewById(R.id.titleView);
            holder.subtitleView = view.findViewById(R.id.subtitleView);
            holder.valueView = view.findViewById(R.id.valueView);
            holder.iconView = view.findViewById(R.id.iconView);
            return holder;
        }
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        // 12 dp of padding, converted to pixels with the screen density.
        int pad = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        TextView subtitle = new TextView(parent.getContext());
        row.addView(title);
        row.addView(subtitle);
        // Holding the title and subtitle views directly saves lookups when rows are bound.
        return new TextRowHolder(row, title, subtitle);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            case 0: {
                TextRowHolder row = (TextRowHolder) holder;
                OptionDto option = (OptionDto) options.get(position);
                row.title.setText(option.getOptionText());
                // Both states are set explicitly, so a recycled row never keeps the bold font or
                // tint of an earlier selected option.
                row.title.setTypeface(option.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                row.itemView.setBackgroundColor(option.isSelected() ? Color.parseColor("#CDEDF3") : Color.TRANSPARENT);
                // The row holder is shared with mode 2, which shows the subtitle, so mode 0 hides
                // it on every bind.
                row.subtitle.setVisibility(View.GONE);
                // In the "RESPONSE" review mode the listener ignores taps.
                String mode = String.valueOf(MyApplication.getString2("RESPONSE"));
                // The listener gets the adapter, the mode text, the row position and kind 0.
                row.itemView.setOnClickListener(new ItemClickListener5(this, mode, position, 0));
                return;
            }
            case 1: {
                TitleIconViewHolder row = (TitleIconViewHolder) holder;
                SearchResult result = (SearchResult) items.get(position);
                row.titleView.setText(result.getT());
                // The subtitle is shown only when it is non-null and non-empty; otherwise it is
                // set to GONE so a recycled row drops its old text.
                if (result.getSt() != null && !result.getSt().isEmpty()) {
                    row.subtitleView.setVisibility(View.VISIBLE);
                    row.subtitleView.setText(result.getSt());
                } else {
                    row.subtitleView.setVisibility(View.GONE);
                }
                if (result.getDes() != null && !result.getDes().isEmpty()) {
                    row.valueView.setVisibility(View.VISIBLE);
                    row.valueView.setText(result.getDes());
                } else {
                    row.valueView.setVisibility(View.GONE);
                }
                // Kind 8 makes the shared listener class handle a search-result tap.
                row.itemView.setOnClickListener(new ItemClickListener3(this, result, position, 8));
                return;
            }
            default: {
                TextRowHolder row = (TextRowHolder) holder;
                NoteEntity note = (NoteEntity) shownNotes.get(position);
                row.title.setText(note.getChapterTitle());
                row.subtitle.setVisibility(View.VISIBLE);
                // The subtitle reads as subject, a middle dot, then the download status.
                row.subtitle.setText(note.getSubjectName() + " · " + note.getStatus());
                // The index passed is the note's place in the full notes list, found by indexOf
                // (the first equal entry), not its row in the filtered list; the third visible
                // note may be index 5 in notes.
                row.itemView.setOnClickListener(new ItemClickListener4(this, note, note.getStatus(), notes.indexOf(note), 3));
            }
        }
    }

    /** A row of a title and a subtitle, built in code. */
    public static final class TextRowHolder extends RecyclerView.ViewHolder {
        /**
         * Final, assigned once from the views the row was built with.
         */
        public final TextView title;
        public final TextView subtitle;

        public TextRowHolder(View view, TextView title, TextView subtitle) {
            super(view);
            this.title = title;
            this.subtitle = subtitle;
        }
    }
}
