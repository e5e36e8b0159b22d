/*
 * Click listener tied to a MultiTypeAdapter4, storing a kind at construction. Every kind runs the
 * same steps. onClick reads the adapter's host, casts it to NoteActionListener and calls getClass
 * on it. A tap therefore throws if the host is null or is not a NoteActionListener, and otherwise
 * returns with no further effect.
 */
package app.adapter;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.model.ToppersNotesModel;

public final class NotesActionListener implements View.OnClickListener {
    public final int kind;
    public final MultiTypeAdapter4 adapter;

    public NotesActionListener(MultiTypeAdapter4 adapter, int index, ToppersNotesModel model, int kind) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                MultiTypeAdapter4 this_adapter = this.adapter;
                NoteActionListener fragment = (NoteActionListener) this_adapter.host;
                // only checks that the host is set
                fragment.getClass();
                break;
            default:
                MultiTypeAdapter4 this_adapter2 = this.adapter;
                NoteActionListener fragment2 = (NoteActionListener) this_adapter2.host;
                // only checks that the host is set
                fragment2.getClass();
                break;
        }
    }
}
