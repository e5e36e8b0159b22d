package app.adapter;

import dorvalio.technologies.doubtbuzzter2.model.ToppersNotesModel;

/**
 * Host of a toppers' notes list (MultiTypeAdapter4): opens a note, or takes a picked note with its
 * PDF link.
 */
public interface NoteActionListener {
    void openNotes(String chapterTitle, String pdfLink, String notesType, String subject, boolean locked);

    void onNotesSelected(ToppersNotesModel model, String pdfLink);
}
