/*
 * Checks one content item's lock state once and then stops observing. Each instance holds the
 * fragment, the expected locked value and the content id; when the observed entity exists and its
 * isLocked differs from the expected value, the owning view model or repository is told to apply
 * that value. Kinds 0, 1 and 2 handle media entities for the home, competitive home and offline
 * downloads fragments, and any other kind handles note entities for the offline notes fragment.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import util.ViewInflater;

import dorvalio.technologies.doubtbuzzter2.fragments.competitive.home.CompetitiveHomeFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineDownloadsFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineNotesFragment;
import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;
import action.ViewVisibilityAction;
import app.preference.ChapterActionCallback;

import java.util.concurrent.ExecutorService;

public final class LockStatusObserver implements androidx.lifecycle.Observer {

    public final int kind;
    public final androidx.fragment.app.Fragment fragment;
    /**
     * The value the stored entity should end up with; it is written only when the entity currently
     * differs from it.
     */
    public final boolean expectedLocked;
    public final String contentId;

    public LockStatusObserver(androidx.fragment.app.Fragment fragment, boolean expectedLocked, String contentId, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.expectedLocked = expectedLocked;
        this.contentId = contentId;
    }

    @Override
    public final void onChanged(Object param0) {
        boolean locked = this.expectedLocked;
        String cId = this.contentId;
        androidx.fragment.app.Fragment frag = this.fragment;
        switch (this.kind) {
            case 0:
                MediaEntity video = (MediaEntity) param0;
                HomeFragment self = (HomeFragment) frag;
                // A null entity triggers no update, but the observer is still removed below.
                if (video != null) {
                    if (video.isLocked() != locked) {
                        // With expectedLocked true and an entity whose isLocked is false, this
                        // calls setMediaDownloaded(cId, true); equal values write nothing.
                        self.homeViewModel.setMediaDownloaded(cId, locked);
                    }
                }
                // This detaches only if observeMedia returns the same LiveData this observer was added
                // to.
                self.homeViewModel.observeMedia(cId).removeObserver(this);
                break;
            case 1:
                MediaEntity video2 = (MediaEntity) param0;
                CompetitiveHomeFragment self2 = (CompetitiveHomeFragment) frag;
                if (video2 != null) {
                    if (video2.isLocked() != locked) {
                        self2.featureViewModel.setMediaDownloaded(cId, locked);
                    }
                }
                self2.featureViewModel.observeMedia(cId).removeObserver(this);
                break;
            case 2:
                MediaEntity video3 = (MediaEntity) param0;
                OfflineDownloadsFragment self3 = (OfflineDownloadsFragment) frag;
                if (video3 != null) {
                    if (video3.isLocked() != locked) {
                        self3.downloadViewModel.setMediaDownloaded(cId, locked);
                        // Logs the content id only when a change was actually requested.
                        ViewInflater.logMessage("Updated locked status for: ", cId, "f");
                    }
                }
                self3.downloadViewModel.observeMedia(cId).removeObserver(this);
                break;
            default:
                NoteEntity note = (NoteEntity) param0;
                OfflineNotesFragment self4 = (OfflineNotesFragment) frag;
                if (note != null) {
                    if (note.isLocked() != locked) {
                        ChapterActionCallback repo = self4.viewModel.repository;
                        // getClass() throws a NullPointerException here if the repository is null,
                        // before any task is built.
                        repo.getClass();
                        ViewVisibilityAction updateTask = new ViewVisibilityAction(cId, 1, locked, repo);
                        ((ExecutorService) repo.executor).execute(updateTask);
                        ViewInflater.logMessage("Updated locked status for: ", cId, "j");
                    }
                }
                // As with media, removal depends on observeNotesByQuestion returning the same LiveData that was
                // observed.
                self4.viewModel.observeNotesByQuestion(cId).removeObserver(this);
                break;
        }
    }
}
