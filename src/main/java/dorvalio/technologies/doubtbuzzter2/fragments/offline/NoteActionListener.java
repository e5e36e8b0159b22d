/*
 * Handles taps on the cards of a note list's options dialog, choosing the action by the kind given
 * at construction: 0 deletes the selected note, 1 opens it or shows the subscription lock, 2
 * retries its download, and any other value only closes the dialog. Each action reads the note at
 * the fragment's selectedIndex, which showPopup sets before the dialog is shown.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.offline;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;
import dorvalio.technologies.doubtbuzzter2.viewModel.NotesViewModel;

import download.DownloadCache;
import pdf.PdfViewerHelper;
import app.preference.ChapterActionCallback;
import tasks.RepositoryTask;

import java.util.concurrent.ExecutorService;

public final class NoteActionListener implements View.OnClickListener {

    /**
     * The action code fixed at construction; OfflineNoteListFragment wires 0 to delete, 1 to
     * completed, 2 to retry and 3 to the popup icon.
     */
    public final int kind;
    public final OfflineNoteListFragment fragment;

    public NoteActionListener(OfflineNoteListFragment frag, int kind) {
        this.kind = kind;
        this.fragment = frag;
    }

    @Override
    public final void onClick(View view) {
        OfflineNoteListFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                // delete the selected note: its file, its record and its download entry
                NotesViewModel viewModel = fragment.viewModel;
                // The file task is given the note's local path, while the record task below is
                // given its id.
                String id = ((NoteEntity) fragment.notes.get(fragment.selectedIndex)).getLocalPath();
                ChapterActionCallback repository = viewModel.repository;
                // The tasks run later on the repository's executor, so the list row disappears
                // before the database work has finished.
                RepositoryTask fileTask = new RepositoryTask(repository, id, 1);
                ((ExecutorService) repository.executor).execute(fileTask);

                NotesViewModel viewModel1 = fragment.viewModel;
                String id1 = ((NoteEntity) fragment.notes.get(fragment.selectedIndex)).getId();
                ChapterActionCallback repository1 = viewModel1.repository;
                RepositoryTask recordTask = new RepositoryTask(repository1, id1, 0);
                ((ExecutorService) repository1.executor).execute(recordTask);

                // All three reads of notes.get(selectedIndex) happen before the removal below,
                // because removing the row shifts later indices and would point at the wrong note.
                DownloadCache.getInstance(fragment.requireContext()).removeDownload(((NoteEntity) fragment.notes.get(fragment.selectedIndex)).getId());

                fragment.notes.remove(fragment.selectedIndex);
                fragment.notesAdapter.notifyDataSetChanged();
                fragment.optionsDialog.dismiss();
                break;

            case 1:
                NoteEntity selectedNote = (NoteEntity) fragment.notes.get(fragment.selectedIndex);
                // A locked note is never opened here; the dialog is closed first and then the
                // subscription screen is started.
                if (!selectedNote.isLocked()) {
                    fragment.openNote(selectedNote);
                    fragment.optionsDialog.dismiss();
                } else {
                    fragment.optionsDialog.dismiss();
                    fragment.showSubscriptionLock();
                }
                break;

            case 2:
                // The popup content and icon are hidden before the network check, so they stay
                // hidden even when no download starts.
                fragment.popupContent.setVisibility(View.GONE);
                fragment.popupIcon.setVisibility(View.GONE);

                if (AppUtils.isNetworkAvailable(fragment.requireContext())) {
                    PdfViewerHelper.startNotesDownload(fragment.requireContext(), (NoteEntity) fragment.notes.get(fragment.selectedIndex));
                } else {
                    AppUtils.showErrorSnackbarDuration(2000, fragment.requireView(), fragment.getString(R.string.message_network_failure));
                }
                break;

            // Kind 3 (the popup icon) and any unknown kind only close the dialog.
            default:
                fragment.optionsDialog.dismiss();
                break;
        }
    }
}
