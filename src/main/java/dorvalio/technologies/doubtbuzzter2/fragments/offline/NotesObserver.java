/*
 * Observes notes LiveData for OfflineNotesFragment in two modes. Mode 0 receives the completed
 * downloads, posts them as JSON for a lock-state sync whose reply NoteTabBinder handles, and then
 * detaches from the LiveData held in source. Any other mode receives the subject list, copies it
 * into the fragment's noteList and rebuilds the pager adapter, tab mediator and tab listener only
 * when the number of subjects changes. The tab mediator and listener are kept in fields so each
 * rebuild can remove the previous ones before adding new ones.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.offline;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.bridge.JsonArrayRequest;
import app.bridge.BridgeHost;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.ResponseDispatcher2;
import dorvalio.technologies.doubtbuzzter2.activity.ScreenFragmentAdapter;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.database.AppDatabase_Impl;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;
import dorvalio.technologies.doubtbuzzter2.viewModel.NotesViewModel;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.tabs.TabLayoutMediator;

import org.json.JSONArray;

import app.db.queries.DatabaseQuery;
import app.preference.ChapterActionCallback;
import app.database.queries.TaggedHolder;
import com.google.android.material.tabs.TabLayout;

public final class NotesObserver implements Observer {

    /**
     * 0 for the completed-notes sync, any other value for the subject tabs.
     */
    public final int mode;
    public final OfflineNotesFragment fragment;
    /**
     * The mediator attached by the last rebuild; detached before a new one is created.
     */
    private TabLayoutMediator tabMediator;
    /**
     * The tab listener added by the last rebuild; removed before a new one is added.
     */
    private tabs.TabSelectionListener tabListener;
    /**
     * The LiveData this observer was added to; mode 0 detaches from it after its first sync.
     */
    public LiveData source;

    public NotesObserver(OfflineNotesFragment frag, int mode) {
        this.mode = mode;
        this.fragment = frag;
    }

    @Override
    public final void onChanged(Object obj) {
        final OfflineNotesFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                // completed downloads: sync their lock state with the server
                final List<NoteEntity> notes = (List<NoteEntity>) obj;

                // A null or empty list skips both the sync request and the detach below.
                if (notes != null && !notes.isEmpty()) {
                    // Post-increment, so the first sync logs 0 and the count rises only on this
                    // path.
                    Log.d("Downloadissue", "syncDownloadedData call : " + fragment.syncCount++);
                    // With no network, no request is sent, but the detach below still runs.
                    if (AppUtils.isNetworkAvailable(fragment.requireContext())) {
                        try {
                            Gson gson = new Gson();
                            // The notes are serialised with Gson and re-parsed into a JSONArray
                            // because the request body takes a JSONArray; a failure in either step
                            // is caught below and no request is sent.
                            String jsonString = gson.toJson(notes);
                            JSONArray jsonArray = new JSONArray(jsonString);

                            JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, "/secure/quick/notes/sync/download", jsonArray, new NoteTabBinder(fragment), new ResponseDispatcher2(29));

                            // The tag lets both fragments cancel this request with
                            // cancelAll("SYNC_API") when their view or instance is destroyed.
                            request.setTag("SYNC_API");

                            BridgeHost.getInstance(fragment.requireContext()).addToRequestQueue(request);

                        } catch (Exception e) {
                            Log.e("j", "Request creation error: " + e.getMessage());
                        }
                    }

                    // Detaches from the completed-notes LiveData it observes, so the sync runs once
                    // for each view.
                    source.removeObserver(this);

                }
                break;
            default:
                // subject list: rebuild the tabs when their count changes
                final List questions = (List) obj;

                // noteList is the same list later handed to ScreenFragmentAdapter and read by
                // NoteTabBinder, so it is refilled in place.
                fragment.noteList.clear();
                final ArrayList arrayList = fragment.noteList;
                arrayList.addAll(questions);

                NotesViewModel viewModel = fragment.viewModel;
                ChapterActionCallback repository = viewModel.repository;
                String userId1 = MyApplication.getString2("userId");
                ((AppDatabase_Impl) ((TaggedHolder) repository.holder).primary).getInvalidationTracker().createLiveData(new String[]{"notes_table"}, false, new DatabaseQuery(userId1, 11))
                        .removeObserver(this);


                Log.d("j", "Setting new tab data");
                int currentSize = questions.size();
                try {
                    int lastCount = fragment.lastTabCount;

                    // Rebuilding depends only on the count: lastTabCount starts at 0, so a first
                    // list of 3 subjects builds the tabs and stores 3, while a later list of 3
                    // different subjects leaves the tabs as they are. An empty first list (size 0)
                    // builds nothing.
                    if (lastCount != currentSize) {
                        fragment.pagerAdapter = new ScreenFragmentAdapter(fragment, arrayList);
                        fragment.viewPager.setAdapter(fragment.pagerAdapter);
                        // ViewPager2 rejects a limit below 1 other than its default constant, so
                        // Math.max keeps an empty adapter at 1; a positive size keeps all pages
                        // alive.
                        fragment.viewPager.setOffscreenPageLimit(Math.max(1, ((ArrayList) fragment.pagerAdapter.items).size()));
                        
                        if (tabMediator != null) {
                            // Without detaching, two mediators would both fill the same TabLayout.
                            tabMediator.detach();
                        }
                        tabMediator = new TabLayoutMediator(fragment.tabLayout, fragment.viewPager, new NoteTabBinder(fragment));
                        tabMediator.attach();
                        
                        if (tabListener != null) {
                            // Removing the old listener keeps a selection from being handled once
                            // per past rebuild.
                            fragment.tabLayout.removeOnTabSelectedListener(tabListener);
                        }
                        tabListener = new tabs.TabSelectionListener(fragment, 5);
                        fragment.tabLayout.addOnTabSelectedListener(tabListener);
                        
                        // Stored last, so if a step above throws, the count is not updated and the
                        // next emission tries the rebuild again.
                        fragment.lastTabCount = currentSize;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
