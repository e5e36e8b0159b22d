/*
 * Observes stored download records for notes, copies each update onto the matching list item and
 * redraws only that row. The index picks the screen: 0 updates a micro-lecture item, and any other
 * value updates a toppers-notes item, which also takes the notes URL and locked flag. The row is
 * found with indexOf, so the item given at construction must equal an entry in the adapter's list
 * for the row to refresh.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.lifecycle.Observer;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDto;
import dorvalio.technologies.doubtbuzzter2.model.ToppersNotesModel;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;

import app.adapter.MicroLectureAdapter;
import app.adapter.MultiTypeAdapter4;

import java.util.ArrayList;

public final class NoteStatusObserver2 implements Observer {
    public final int index;
    public final BaseActivity owner;
    public final Object item;

    public NoteStatusObserver2(BaseActivity baseActivity, Object obj, int i) {
        this.index = i;
        this.owner = baseActivity;
        this.item = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        Object obj2 = this.item;
        BaseActivity baseActivity = this.owner;
        int i = this.index;
        NoteEntity noteEntity = (NoteEntity) obj;
        switch (i) {
            case 0:
                int i2 = MicrolectureListActivity.SENTINEL_ZERO;
                MicrolectureListActivity microlectureListActivity = (MicrolectureListActivity) baseActivity;
                // A null record changes nothing.
                if (noteEntity != null) {
                    // Only the exact, case-sensitive status "COMPLETED" marks the PDF as done. For
                    // any other status the flag stays false, while progress, page count and status
                    // are still copied.
                    boolean equals = noteEntity.getStatus().equals("COMPLETED");
                    MicroLectureDto microLectureDto = (MicroLectureDto) obj2;
                    microLectureDto.setPdfDownloadComplete(equals);
                    microLectureDto.setPdfProgress(noteEntity.getProgress());
                    microLectureDto.setPdfPageCount(noteEntity.getPageCount());
                    microLectureDto.setPdfStatus(noteEntity.getStatus());
                    // The item is changed before the adapter is checked, so it keeps the new
                    // values even when there is no adapter yet.
                    MicroLectureAdapter microLectureAdapter = microlectureListActivity.listAdapter;
                    if (microLectureAdapter != null) {
                        int indexOf = microLectureAdapter.microLectures.indexOf(microLectureDto);
                        // indexOf returns -1 when the item is not in the list, and then no row is
                        // refreshed.
                        if (indexOf != -1) {
                            microlectureListActivity.listAdapter.notifyItemChanged(indexOf);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                int i3 = ToppersNotesActivity.DEFAULT_FLAG;
                ToppersNotesActivity toppersNotesActivity = (ToppersNotesActivity) baseActivity;
                if (noteEntity != null) {
                    String notesUrl = noteEntity.getNotesUrl();
                    ToppersNotesModel toppersNotesModel = (ToppersNotesModel) obj2;
                    toppersNotesModel.setNotesUrl(notesUrl);
                    toppersNotesModel.setLocked(noteEntity.isLocked());
                    toppersNotesModel.setDownloadComplete(noteEntity.getStatus().equals("COMPLETED"));
                    toppersNotesModel.setProgress(noteEntity.getProgress());
                    toppersNotesModel.setPageCount(noteEntity.getPageCount());
                    toppersNotesModel.setStatus(noteEntity.getStatus());
                    MultiTypeAdapter4 multiTypeAdapter4 = toppersNotesActivity.notesAdapter;
                    if (multiTypeAdapter4 != null) {
                        // The adapter's items are cast to ArrayList, so they must be held in that
                        // list type for the lookup to work.
                        int indexOf2 = ((ArrayList) multiTypeAdapter4.items).indexOf(toppersNotesModel);
                        if (indexOf2 != -1) {
                            toppersNotesActivity.notesAdapter.notifyItemChanged(indexOf2);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
