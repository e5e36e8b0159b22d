/*
 * Click listener that forwards one ToppersNotesModel to the NoteActionListener stored as host of a
 * MultiTypeAdapter4. Kind 1, the one the index-taking constructor always uses, passes the model
 * and its notes URL to onNotesSelected. Kind 0 and every other value pass the chapter title, notes
 * URL, notes type, subject and lock state to openNotes. The model is captured when the listener is
 * built, so the listener keeps acting on that item until it is replaced.
 */
package app.adapter;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.model.ToppersNotesModel;

public final class NotesClickListener implements View.OnClickListener {
    public final int kind;
    public final MultiTypeAdapter4 adapter;
    public final ToppersNotesModel model;

    /**
     * This overload always selects kind 1, which calls onNotesSelected.
     */
    public NotesClickListener(MultiTypeAdapter4 adapter, int index, ToppersNotesModel model) {
        this.kind = 1;
        this.adapter = adapter;
        this.model = model;
    }

    public NotesClickListener(MultiTypeAdapter4 adapter, ToppersNotesModel model, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.model = model;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                MultiTypeAdapter4 this_adapter = this.adapter;
                // getClass throws NullPointerException here if the adapter is null, before any
                // model field is read.
                this_adapter.getClass();
                ToppersNotesModel currentItem = this.model;
                String chapterTitle = currentItem.getChapterTitle();
                String pdfLink = currentItem.getNotesUrl();
                String notesType = currentItem.getNotesType();
                String subject = currentItem.getSubjectName();
                boolean locked = currentItem.isLocked();
                // The cast throws ClassCastException if the adapter's host is not a
                // NoteActionListener.
                NoteActionListener fragment = (NoteActionListener) this_adapter.host;
                fragment.openNotes(chapterTitle, pdfLink, notesType, subject, locked);
                break;
            case 1:
                MultiTypeAdapter4 this_adapter2 = this.adapter;
                this_adapter2.getClass();
                ToppersNotesModel currentItem2 = this.model;
                String pdfLink2 = currentItem2.getNotesUrl();
                currentItem2.isLocked();
                NoteActionListener fragment2 = (NoteActionListener) this_adapter2.host;
                // Unlike openNotes, this path hands over the whole model, so the host can read any
                // other fields itself.
                fragment2.onNotesSelected(currentItem2, pdfLink2);
                break;
            default:
                MultiTypeAdapter4 this_adapter3 = this.adapter;
                this_adapter3.getClass();
                ToppersNotesModel currentItem3 = this.model;
                String chapterTitle2 = currentItem3.getChapterTitle();
                String pdfLink3 = currentItem3.getNotesUrl();
                String notesType2 = currentItem3.getNotesType();
                String subject2 = currentItem3.getSubjectName();
                boolean locked2 = currentItem3.isLocked();
                NoteActionListener fragment3 = (NoteActionListener) this_adapter3.host;
                fragment3.openNotes(chapterTitle2, pdfLink3, notesType2, subject2, locked2);
                break;
        }
    }
}
