/*
 * Observes a note list fragment's LiveData in one of two modes: kind 0 takes a list of notes,
 * refills the fragment's shared notes list in reverse order, reapplies the current filter and
 * swaps between the empty view and the list. Any other kind takes a single note's download state,
 * closing the fragment's loading sheet once the note has completed and otherwise passing its
 * progress to the sheet.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.offline;

import app.dispatch.BaseBottomSheetFragment;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import dorvalio.technologies.doubtbuzzter2.model.DownloadStatus;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;

import util.CollectionUtils;

import java.util.Collections;
import java.util.List;

public final class NoteListObserver implements Observer {

    /**
     * Selects the branch in onChanged; OfflineNoteListFragment registers kind 0 for the notes
     * query.
     */
    public final int kind;
    public final OfflineNoteListFragment fragment;

    public NoteListObserver(OfflineNoteListFragment frag, int kind) {
        this.kind = kind;
        this.fragment = frag;
    }

    @Override
    public final void onChanged(Object obj) {
        OfflineNoteListFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                List<NoteEntity> noteList = (List<NoteEntity>) obj;

                Log.d("m", "Note list: " + (noteList != null ? noteList.toString() : ""));

                // The list is cleared and refilled in place rather than replaced, because the
                // adapter and the action listeners read this same list object.
                fragment.notes.clear();
                fragment.notes.addAll(noteList);
                // Reverses the query order, so rows [A, B, C] from the database are shown as [C,
                // B, A].
                Collections.reverse(fragment.notes);

                Log.d("setRecyclerViewData", fragment.notes.toString());

                fragment.notesAdapter.notifyDataSetChanged();
                // The adapter is refreshed first and the saved query is applied afterwards, so a
                // filter chosen before this reload still holds for the new rows.
                fragment.notesAdapter.filter(fragment.filterQuery);
                // The emptiness check is made on the full list, not the filtered one, so a filter
                // that matches nothing still shows the recycler.
                if (CollectionUtils.isEmpty(fragment.notes)) {
                    fragment.contentLayout.setVisibility(View.VISIBLE);
                    fragment.notesRecycler.setVisibility(View.GONE);
                } else {
                    fragment.contentLayout.setVisibility(View.GONE);
                    fragment.notesRecycler.setVisibility(View.VISIBLE);
                }
                break;
            default:
                // download progress of a single note
                NoteEntity downloadItem = (NoteEntity) obj;

                if (downloadItem != null) {
                    // The status string is compared with the enum constant's name, so only an
                    // exact name match counts as complete.
                    boolean isComplete = downloadItem.getStatus().equals(DownloadStatus.DOWNLOAD_COMPLETED.name());
                    if (isComplete) {

                        BaseBottomSheetFragment dialog = fragment.loadingDialog;
                        boolean z = dialog != null;
                        if (z) {
                            dialog.dismiss();
                            // Cleared after dismissing so later progress events take the null path
                            // and do nothing.
                            fragment.loadingDialog = null;
                        }
                    } else {
                        Fragment sheet = fragment.loadingDialog;
                        if (sheet != null) {
                            // Progress goes to the sheet only while it is visible; events arriving
                            // while it is hidden are dropped.
                            boolean isVisible = sheet.isVisible();
                            if (isVisible) {
                                fragment.loadingDialog.updateProgress(downloadItem.getProgress());
                            }
                        }
                    }

                }
                break;
        }
    }
}
