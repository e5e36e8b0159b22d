/*
 * Handles item clicks for five adapter types: the action code picks which adapter the host is cast
 * to and how data, extra and position are read. Chapter clicks save the position for unlocked
 * chapters and then either notify a listener or walk a chain of live, lock and popup checks;
 * subject clicks toggle membership in the activity's selection list; note and media clicks either
 * show a progress sheet and re-point the fragment's LiveData observer or open the finished item.
 * Fields are fixed at construction, so each listener carries one row's state from bind time.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.preference.ChapterActionCallback;
import app.ui.adapter.LectureListAdapter;
import app.util.AudioManagerProvider;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.AdaptiveSubjectPracticeActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.ProgressSheet;
import dorvalio.technologies.doubtbuzzter2.fragments.offline.DownloadStatusObserver;
import dorvalio.technologies.doubtbuzzter2.fragments.offline.NoteListObserver;
import dorvalio.technologies.doubtbuzzter2.model.ChapterNameModel;
import dorvalio.technologies.doubtbuzzter2.model.DownloadStatus;
import dorvalio.technologies.doubtbuzzter2.model.ItemSelectionDto;
import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;
import dorvalio.technologies.doubtbuzzter2.model.chapter.live.ChapterPopUpDto;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

// Click handler shared by several adapters; the action value selects which one.
public final class ItemClickListener4 implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 chapter list, 1 subject selection, 2 lecture list, 3
     * offline notes, any other value offline media.
     */
    public final int action;
    /**
     * Cast in onClick to the adapter type the action expects; a host that does not match its
     * action throws ClassCastException at that cast.
     */
    public final RecyclerView.Adapter host;
    /**
     * Row model, cast per branch: ChapterNameModel for 0 and 2, ItemSelectionDto for 1, NoteEntity
     * for 3, MediaEntity otherwise.
     */
    public final Serializable data;
    /**
     * Meaning depends on action: the String passed with the position to MyApplication.saveData for
     * 0 and 2, the row's SelectionViewHolder for 1, and the status string for 3 and the default
     * branch.
     */
    public final Object extra;
    /**
     * Adapter position captured when the listener was made; it is not re-read at click time.
     */
    public final int position;

    /**
     * Takes data before extra; the other constructor takes a String extra first, so arguments must
     * follow the order of the constructor chosen.
     */
    public ItemClickListener4(RecyclerView.Adapter host, Serializable data, Object extra, int position, int action) {
        this.action = action;
        this.host = host;
        this.data = data;
        this.extra = extra;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                ChapterListAdapter adapter = (ChapterListAdapter) host;
                ChapterNameModel chapter = (ChapterNameModel) this.data;
                int position = this.position;
                // Only unlocked chapters get their position saved, but the listener below is told
                // about every click, locked or not.
                if (!chapter.isLocked()) MyApplication.saveData(position, (String) this.extra);
                adapter.listener.onPositionSelected(position);
                break;
            }
            case 1: {
                int index = this.position;
                SubjectSelectionAdapter adapter = (SubjectSelectionAdapter) host;
                ItemSelectionDto item = (ItemSelectionDto) this.data;
                // The flag and the checkbox flip before the try block, so they stay changed even
                // if updating the activity's list throws.
                boolean wasSelected = item.isSelected();
                boolean nowSelected = !wasSelected;
                item.setSelected(nowSelected);
                ((SelectionViewHolder) extra).checkBox.setChecked(nowSelected);
                AdaptiveSubjectPracticeActivity activity = adapter.activity;
                try {
                    Log.d("AdaptiveSubjectPracticeActivity", "Filter Option Selection change: " + nowSelected + ", " + index);
                    // A newly selected item is added only if absent, keeping selectedItems free of
                    // duplicates; deselection removes it. Example: clicking an unselected item
                    // while selectedItems is empty logs true and then a list size of 1.
                    if (!wasSelected) {
                        if (!activity.selectedItems.contains(item)) {
                            activity.selectedItems.add(item);
                        }
                    } else {
                        activity.selectedItems.remove(item);
                    }
                    Log.d("AdaptiveSubjectPracticeActivity", "Filter Option Selection change List Size:" + activity.selectedItems.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                LectureListAdapter adapter = (LectureListAdapter) host;
                ChapterNameModel chapter = (ChapterNameModel) this.data;
                int position = this.position;
                // Same save rule as action 0; from here on, handling goes through the fragment
                // held by the adapter rather than through a position listener.
                if (!chapter.isLocked()) MyApplication.saveData(position, (String) this.extra);
                dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.OneShotChapterFragment fragment = adapter.chapterProvider;
                try {
                    // Refreshes every row before the chapter is looked up, so the list redraws
                    // even when a later check ends handling.
                    fragment.adapter.notifyDataSetChanged();
                    // Read from the fragment's list at the stored position; a null entry ends
                    // handling, and exceptions thrown anywhere in this block are caught below and
                    // printed.
                    ChapterNameModel selectedChapter = fragment.chapterModels.get(position);
                    if (position < 0 || selectedChapter == null) {
                        break;
                    }
                    // Stores FALSE under MicrolectureDataReload once a chapter is found, before
                    // any branch is chosen.
                    MyApplication.saveData(Boolean.FALSE, "MicrolectureDataReload");
                    String chapterClickedChapterId = selectedChapter.getId();
                    String chapterName_ = selectedChapter.getChapter();
                    String chapterClickedChapterCode = selectedChapter.getChapterCode();
                    // The branches below are checked in order and the first match wins; because
                    // the live check comes before the lock check, a locked chapter that is live,
                    // with live enabled, still opens the web view.
                    boolean isLiveActive = AudioManagerProvider.isLiveChapter(selectedChapter.getChapterType(), selectedChapter.getChapterStatus());
                    String lectureTag = dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.OneShotChapterFragment.TAG;
                    if (isLiveActive && AudioManagerProvider.isLiveEnabled()) {
                        dorvalio.technologies.doubtbuzzter2.common.NavigationHelper.openLiveClassWebView(fragment.requireContext(), chapterName_, fragment.subjectName, fragment.subjectCode, chapterClickedChapterId, chapterClickedChapterCode, selectedChapter.getImageUrl(), selectedChapter.getName(), lectureTag, fragment.toBundle());
                        break;
                    } else if (selectedChapter.isLocked()) {
                        // Locked chapters launch the subscription screen through the fragment's
                        // result launcher, passing its subscriptionLock under
                        // subscription_lock_data.
                        Context context = fragment.requireContext();
                        Intent intent = new Intent(context, CampaignSubscriptionActivity.class);
                        intent.putExtra("subscription_lock_data", fragment.subscriptionLock);
                        fragment.resultLauncher.launch(intent);
                        break;
                    } else if (StringUtils.isNotEmpty(selectedChapter.getChapterType()) && selectedChapter.getChapterType().equals("LIVE_CHAPTER") && StringUtils.isNotEmpty(selectedChapter.getChapterStatus()) && (selectedChapter.getChapterStatus().equals("LIVE_SCHEDULED") || selectedChapter.getChapterStatus().equals("CONVERTING") || selectedChapter.getChapterStatus().equals("UPCOMING"))) {
                        ChapterPopUpDto popUpDto = selectedChapter.getChapterLiveDto() != null ? selectedChapter.getChapterLiveDto().getUpcomingStatusPopUp() : null;
                        if (popUpDto != null && StringUtils.isNotEmpty(popUpDto.getTitle()) && StringUtils.isNotEmpty(popUpDto.getSubTitle())) {
                            fragment.showChapterPopup(popUpDto);
                            break;
                        } else if (selectedChapter.getChapterStatus().equalsIgnoreCase("CONVERTING")) {
                            AppUtils.showInfoSnackbarDuration(3000, fragment.container, fragment.getString(R.string.conversion_note));
                            break;
                        } else {
                            break;
                        }
                    } else if (StringUtils.isNotEmpty(selectedChapter.getChapterType()) && selectedChapter.getChapterType().equals("LIVE_CHAPTER") && StringUtils.isNotEmpty(selectedChapter.getChapterStatus()) && selectedChapter.getChapterStatus().equals("LIVE")) {
                        // A non-empty live URL is opened through an app chooser; without one, the
                        // web view opens instead and a live_chapter_clicked event is logged with
                        // five parameters.
                        if (selectedChapter.getChapterLiveDto() != null && StringUtils.isNotEmpty(selectedChapter.getChapterLiveDto().getLiveUrl())) {
                            String liveUrl = selectedChapter.getChapterLiveDto().getLiveUrl();
                            Log.d(lectureTag, "URL: " + liveUrl);
                            AppUtils.openUrlWithChooser(fragment.requireContext(), liveUrl);
                            break;
                        } else {
                            dorvalio.technologies.doubtbuzzter2.common.NavigationHelper.openLiveClassWebView(fragment.requireContext(), chapterName_, fragment.subjectName, fragment.subjectCode, chapterClickedChapterId, chapterClickedChapterCode, selectedChapter.getImageUrl(), selectedChapter.getName(), lectureTag, fragment.toBundle());
                            HashMap eventParams = new HashMap<>();
                            eventParams.put("chapterName", chapterName_);
                            eventParams.put("subjectCode", fragment.subjectCode);
                            eventParams.put("chapterId", chapterClickedChapterId);
                            eventParams.put("chapterCode", chapterClickedChapterCode);
                            eventParams.put("navigatingFrom", lectureTag);
                            MyApplication.logFirebaseEventWithParams("live_chapter_clicked", eventParams);
                            break;
                        }
                    } else if (fragment.popUpOptions == null) {
                        fragment.openChapter(selectedChapter);
                        break;
                    } else {
                        try {
                            HashMap eventParams = new HashMap<>();
                            eventParams.put("Chapter_Name", chapterName_);
                            eventParams.put("Subject_Code", fragment.subjectCode);
                            eventParams.put("Chapter_Id", chapterClickedChapterId);
                            eventParams.put("chapterCode", chapterClickedChapterCode);
                            eventParams.put("navigating_from", lectureTag);
                            fragment.showOptionsDialog(fragment.popUpOptions, eventParams, new ChapterActionCallback(14, fragment, selectedChapter, false));
                            MyApplication.logFirebaseEventWithParams("oneshot_lecture_warning_dialog_viewed", eventParams);
                            break;
                        } catch (Exception ignored) {
                            break;
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    break;
                }
            }
            case 3: {
                OptionAdapter adapter = (OptionAdapter) host;
                String status = (String) this.extra;
                // QUEUE, PENDING, DOWNLOADING and FAILED count as unfinished and show progress;
                // COMPLETED opens the note; any other status, including null, does nothing beyond
                // the casts.
                boolean isPendingStatus = "QUEUE".equals(status);
                NoteEntity micro = (NoteEntity) this.data;
                int index = this.position;
                dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineNoteListFragment fragment = adapter.downloadListener;
                if (isPendingStatus || "PENDING".equals(status) || "DOWNLOADING".equals(status) || "FAILED".equals(status)) {
                    fragment.selectedIndex = index;
                    if (fragment.loadingDialog != null) fragment.loadingDialog = null;
                    // requireContext throws IllegalStateException when the fragment is detached,
                    // which stops the click after selectedIndex is set but before any sheet is
                    // created.
                    fragment.requireContext();
                    String noteTitle = micro.getChapterTitle();
                    int progress = micro.getProgress();
                    String noteId = micro.getId();
                    // The sheet is built from the note's title, last stored progress and id, then
                    // shown as cancelable through the parent fragment manager.
                    fragment.loadingDialog = new ProgressSheet(fragment, noteTitle, progress, noteId);
                    fragment.loadingDialog.setCancelable(true);
                    fragment.loadingDialog.show(fragment.getParentFragmentManager(), "");
                    String noteId_ = micro.getId();
                    // Any earlier value gets removeObservers(fragment) before menuSheet is replaced, so each
                    // click works on only the newest note source.
                    androidx.lifecycle.LiveData previousDownload = fragment.menuSheet;
                    if (previousDownload != null) {
                        previousDownload.removeObservers(fragment);
                    }
                    fragment.menuSheet = MyApplication.instance.notesViewModel.observeNotesByQuestion(noteId_);
                    fragment.menuSheet.observe(fragment, new NoteListObserver(fragment, 1));
                } else if ("COMPLETED".equals(status)) {
                    // Finished notes set selectedIndex and open only when unlocked; locked ones
                    // show the subscription lock instead.
                    boolean isLocked = micro.isLocked();
                    fragment.selectedIndex = index;
                    if (!isLocked) {
                        fragment.openNote(micro);
                    } else {
                        fragment.showSubscriptionLock();
                    }
                }
                break;
            }
            default: {
                // Mirrors the notes branch for media downloads, keyed by DownloadStatus names:
                // resumed, paused or queued show a progress sheet, and completed opens the player
                // or the subscription screen.
                FeedAdapter adapter = (FeedAdapter) host;
                DownloadStatus downloadResume = DownloadStatus.DOWNLOAD_RESUMED;
                String status = (String) this.extra;
                boolean isResuming = downloadResume.name().equals(status);
                MediaEntity microlecture = (MediaEntity) this.data;
                int index = this.position;
                // The adapter's callback must be an OfflineDownloadsFragment, since its fields and
                // methods are used directly.
                dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineDownloadsFragment fragment = (dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineDownloadsFragment) adapter.callback;
                // Example: status DOWNLOAD_PAUSED matches here, so the row index is recorded and a
                // sheet is shown; the same name in another case, such as download_paused, matches
                // no branch.
                if (isResuming || DownloadStatus.DOWNLOAD_PAUSED.name().equals(status) || DownloadStatus.DOWNLOAD_QUEUED.name().equals(status)) {
                    fragment.selectedPosition = index;
                    if (fragment.popup != null) fragment.popup = null;
                    fragment.requireContext();
                    String lectureTitle = microlecture.getMicroLectureTitle();
                    int progress = microlecture.getProgress();
                    String microLectureId = microlecture.getMicroLectureId();
                    fragment.popup = new ProgressSheet(fragment, lectureTitle, progress, microLectureId);
                    fragment.popup.setCancelable(true);
                    fragment.popup.show(fragment.getParentFragmentManager(), "");
                    String microLectureId_ = microlecture.getMicroLectureId();
                    // Same replace pattern as the notes branch: the previous lectureHelper gets
                    // removeObservers(fragment) before the new one is set.
                    androidx.lifecycle.LiveData previousDownload = fragment.lectureHelper;
                    if (previousDownload != null) {
                        previousDownload.removeObservers(fragment);
                    }
                    fragment.lectureHelper = MyApplication.instance.mediaViewModel.observeMedia(microLectureId_);
                    fragment.lectureHelper.observe(fragment, new DownloadStatusObserver(fragment, 2));
                } else if (DownloadStatus.DOWNLOAD_COMPLETED.name().equals(status)) {
                    boolean isLocked = microlecture.isLocked();
                    fragment.selectedPosition = index;
                    if (!isLocked) {
                        fragment.openPlayer(microlecture);
                    } else {
                        fragment.openSubscription();
                    }
                }
                break;
            }
        }
    }

    /**
     * Sets the same fields as the first constructor but takes the String extra before data, so
     * callers can pass a status or key first.
     */
    public ItemClickListener4(RecyclerView.Adapter host, String extra, Serializable data, int position, int action) {
        this.action = action;
        this.host = host;
        this.extra = extra;
        this.data = data;
        this.position = position;
    }
}
