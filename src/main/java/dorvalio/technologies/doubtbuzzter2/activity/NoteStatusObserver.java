/*
 * Copies the download state from a list of NoteEntity rows into the items an activity displays,
 * refreshes the adapters showing them, and then stops observing. flag picks the activity: 0
 * expects a SamplePapersActivity and updates its items and pager fragments. Any other value
 * expects a ToppersNotesActivity and updates notesList, then refreshes its single adapter or its
 * pager fragments. The observer is one-shot: after its first delivery it removes itself from the
 * LiveData that the activity's viewModel returns for the current user id.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.lifecycle.Observer;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.fragments.CampaignFragment;
import dorvalio.technologies.doubtbuzzter2.model.SamplePaperModel;
import dorvalio.technologies.doubtbuzzter2.model.ToppersNotesModel;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorvalio.technologies.doubtbuzzter2.fragments.SamplePaperListFragment;

public final class NoteStatusObserver implements Observer {
    public final BasePopUpActivity context;

    /**
     * context must be the activity type that flag selects, because onChanged casts it without
     * checking and a mismatch throws ClassCastException.
     */
    public NoteStatusObserver(int i, BasePopUpActivity context) {
        this.flag = i;
        this.context = context;
    }

    public final int flag;


    @Override
    public void onChanged(Object downloadedEntities) {
        switch (this.flag) {
            case 0:
                SamplePapersActivity activity = (SamplePapersActivity) this.context;
                List<NoteEntity> downloadedData = (List<NoteEntity>) downloadedEntities;

                try {
                    // Indexing by id turns each item lookup into a single map get; if two entities
                    // share an id, the later one in the list wins.
                    Map<String, NoteEntity> entityMap = new HashMap<>();
                    for (NoteEntity entity : downloadedData) {
                        entityMap.put(entity.getId(), entity);
                    }

                    // Update items in the list based on the downloaded entities
                    for (SamplePaperModel item : (ArrayList<SamplePaperModel>) activity.items) {
                        NoteEntity downloaded = entityMap.get(item.getId());

                        if (downloaded != null) {
                            // Only the exact status COMPLETED marks an item complete. For example,
                            // an entity with status COMPLETED and progress 100 gives the item
                            // true, 100 and COMPLETED, while any other status leaves complete
                            // false but still copies progress and status. A null status throws
                            // here, and the outer catch then skips the remaining items and the
                            // adapter refresh.
                            item.setDownloadComplete(downloaded.getStatus().equals("COMPLETED"));
                            item.setProgress(downloaded.getProgress());
                            item.setStatus(downloaded.getStatus());
                        } else {
                            // Reset item if not found in downloaded list
                            item.setDownloadComplete(false);
                            item.setProgress(0);
                            item.setStatus(null);
                        }
                    }

                    // Refresh every fragment held by the pager adapter
                    if (activity.pagerAdapter != null) {
                        // The cache values are copied first, so notifying iterates a snapshot
                        // rather than the live map. Each fragment has its own try, so one failure
                        // does not stop the others.
                        for (Object fragment : new ArrayList<>(activity.pagerAdapter.fragmentCache.values())) {
                            SamplePaperListFragment listFragment = (SamplePaperListFragment) fragment;
                            try {
                                if (listFragment.adapter != null) {
                                    listFragment.adapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Removal sits outside the try, so the observer detaches even when the update
                // failed. It only takes effect if observeNotesByTopic returns the same LiveData
                // this observer was registered on.
                activity.viewModel
                        .observeNotesByTopic(MyApplication.getString2("userId"))
                        .removeObserver(this);

                break;
            default:
                ToppersNotesActivity toppersActivity = (ToppersNotesActivity) this.context;
                List<NoteEntity> list = (List<NoteEntity>) downloadedEntities;

                try {
                    Map<String, NoteEntity> stringNoteEntityMap = new HashMap<>();
                    for (NoteEntity entity : list) {
                        stringNoteEntityMap.put(entity.getId(), entity);
                    }

                    // Update items in the list based on the downloaded entities
                    for (ToppersNotesModel item : (ArrayList<ToppersNotesModel>) toppersActivity.notesList) {
                        NoteEntity downloaded = stringNoteEntityMap.get(item.getId());

                        if (downloaded != null) {
                            item.setDownloadComplete(downloaded.getStatus().equals("COMPLETED"));
                            item.setProgress(downloaded.getProgress());
                            item.setStatus(downloaded.getStatus());
                        } else {
                            // Reset item if not found in downloaded list
                            item.setDownloadComplete(false);
                            item.setProgress(0);
                            item.setStatus(null);
                        }
                    }

                    ScreenFragmentAdapter fragmentAdapter;
                    // Notify the single list adapter if present, otherwise each pager fragment's adapter
                    if (toppersActivity.notesAdapter != null) {
                        toppersActivity.notesAdapter.notifyDataSetChanged();
                    } else if ((fragmentAdapter = toppersActivity.pagerAdapter) != null) {
                        for (Object fragment : new ArrayList<>(fragmentAdapter.fragmentCache.values())) {
                            // Pager fragments in this branch are cast to CampaignFragment, unlike
                            // the SamplePaperListFragment cast used for flag 0.
                            CampaignFragment listFragment = (CampaignFragment) fragment;
                            try {
                                if (listFragment.adapter != null) {
                                    listFragment.adapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // As in the flag 0 branch, removal runs whether or not the update threw.
                toppersActivity.viewModel.observeNotesByTopic(MyApplication.getString2("userId")).removeObserver(this);

                break;
        }
    }
}
