/*
 * Shows the downloaded notes of one subject (the subjectName argument) in a list and offers
 * per-note actions through an options dialog. A notes query feeds NoteListObserver, which refills
 * the notes list that the adapter, NoteActionListener and this fragment all index by
 * selectedIndex. showPopup records which row was tapped and adjusts the dialog; the dialog's cards
 * then open, retry or delete that note, and onItemSelected from the adapter's sheet callback
 * deletes it too. The loading sheet field is cleared on stop, on close and after a delete.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.offline;

import app.adapter.OptionAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.BridgeHost;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.customView.ProgressSheet;
import dorvalio.technologies.doubtbuzzter2.customView.SheetCallback;
import dorvalio.technologies.doubtbuzzter2.database.AppDatabase;
import dorvalio.technologies.doubtbuzzter2.database.AppDatabase_Impl;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;
import dorvalio.technologies.doubtbuzzter2.model.offline.type.OfflineNoteConfigModel;
import dorvalio.technologies.doubtbuzzter2.viewModel.NotesViewModel;

import com.google.gson.Gson;

import download.DownloadCache;
import pdf.PdfViewerHelper;
import app.preference.ChapterActionCallback;
import app.database.queries.MediaNotesQuery;
import app.database.queries.TaggedHolder;
import tasks.RepositoryTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;


public class OfflineNoteListFragment extends Fragment implements SheetCallback {

    public static final int DEFAULT_SELECTED = 0;

    /**
     * Raw list of NoteEntity rows shared with the adapter and the listeners; onCreateView replaces
     * it with a new list before the adapter is built, and later reloads refill that list in place.
     */
    public ArrayList notes = new ArrayList<>();
    public RecyclerView notesRecycler;
    public CardView completedCard, retryCard;
    public NotesViewModel viewModel;
    public OptionAdapter notesAdapter;

    public String subjectName;
    /**
     * Set by showPopup and read by the dialog actions and onItemSelected; it must be a valid index
     * into notes when those run.
     */
    public int selectedIndex;

    public Dialog optionsDialog;
    public androidx.lifecycle.LiveData menuSheet;
    public ImageView popupIcon;
    public LinearLayout popupOptions, headerLayout, contentLayout, popupContent;
    public TextView chapterTitleText;

    public ProgressSheet loadingDialog;

    /**
     * Stored by OfflineNotesFragment.applyFilter and re-applied by NoteListObserver after each
     * reload.
     */
    public String filterQuery = "";

    public final void showPopup(NoteEntity item, int position) {
        this.selectedIndex = position;
        // Only FAILED and COMPLETED change the cards; any other status keeps the visibility from
        // the previous popup, so after a FAILED note an in-progress note still shows the retry
        // card.
        if (((NoteEntity) notes.get(position)).getStatus().equals("FAILED")) {
            retryCard.setVisibility(View.VISIBLE);
            completedCard.setVisibility(View.GONE);
        } else if (((NoteEntity) notes.get(position)).getStatus().equals("COMPLETED")) {
            retryCard.setVisibility(View.GONE);
            completedCard.setVisibility(View.VISIBLE);
        }

        // optionsDialog is created in onCreateView, so a tap before the view exists only updates
        // selectedIndex and the cards.
        if (optionsDialog != null) {
            popupContent.setVisibility(View.VISIBLE);
            popupIcon.setVisibility(View.VISIBLE);
            popupOptions.setVisibility(View.GONE);
            optionsDialog.show();
            // The title is taken from the item passed in, while the status above is read from
            // notes at the position; both refer to the same note when the adapter passes a
            // matching pair.
            chapterTitleText.setText(item.getChapterTitle());
        }
    }

    public final void openNote(NoteEntity selectedItem) {
        try {
            ChapterActionCallback repository = viewModel.repository;
            // This task runs on AppDatabase.databaseExecutor, not on the repository executor
            // that the delete tasks use.
            AppDatabase.databaseExecutor.execute(new RepositoryTask(repository, selectedItem.getId(), 2));

            PdfViewerHelper.openPdfViewer(requireContext(), selectedItem.getLocalPath(), selectedItem.getChapterTitle(), selectedItem.getNoteType(), selectedItem.getSubjectName(), true, selectedItem.getNotesUrl());

            // Every value is put as a string; the boolean and numbers are turned into text with ""
            // +, so a locked note gives "true".
            HashMap map = new HashMap<>();
            map.put("page", "m");
            map.put("id", selectedItem.getId());
            map.put("subjectName", selectedItem.getSubjectName());
            map.put("subjectId", selectedItem.getSubjectId());
            map.put("chapterTitle", selectedItem.getChapterTitle());
            map.put("noteType", selectedItem.getNoteType());
            map.put("isLocked", "" + selectedItem.isLocked());
            map.put("pageCount", "" + selectedItem.getPageCount());
            map.put("size", "" + selectedItem.getFileSize());
            map.put("notesUrl", selectedItem.getNotesUrl());

            MyApplication.logFirebaseEventWithParams("note_offline_click", map);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The same subjectName key is written in onSaveInstanceState.
            if (getArguments() != null) {
                subjectName = getArguments().getString("subjectName");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_offline_notes_list, container, false);

        headerLayout = view.findViewById(R.id.headerLayout);
        contentLayout = view.findViewById(R.id.layoutContent);
        notesRecycler = view.findViewById(R.id.notesRecycler);
        requireContext();
        // Vertical, not reversed; the newest-first order comes from NoteListObserver reversing the
        // query result.
        this.notesRecycler.setLayoutManager(new LinearLayoutManager(this.notesRecycler.getContext(), LinearLayoutManager.VERTICAL, false));

        // offline note config is cached as JSON in the app preferences
        Gson gson = new Gson();
        SharedPreferences preferences = MyApplication.dataPrefs;
        OfflineNoteConfigModel offlineNoteConfigModel = null;
        // A missing, empty or unparsable config leaves offlineNoteConfigModel null, and the
        // adapter is built with null.
        String configJson = preferences.getString("PREF_OFFLINE_DOWNLOAD_TAG", null);
        if (configJson != null && !configJson.isEmpty()) {
            try {
                offlineNoteConfigModel = gson.fromJson(configJson, OfflineNoteConfigModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        notes = new ArrayList<NoteEntity>();
        // The adapter receives this fragment as its SheetCallback, which is how onCloseClick and
        // onItemSelected are reached.
        notesAdapter = new OptionAdapter(requireContext(), notes, offlineNoteConfigModel, this, headerLayout);
        notesRecycler.setAdapter(notesAdapter);

        viewModel = MyApplication.instance.notesViewModel;
        ChapterActionCallback repository = viewModel.repository;
        String userId = MyApplication.getString2("userId");
        // The subject name is passed as the query's chapter argument, so the list holds only that
        // subject's notes for the current user.
        String chapterId = subjectName;

        ((AppDatabase_Impl) ((TaggedHolder) repository.holder).primary).getInvalidationTracker().createLiveData(new String[]{"notes_table"}, false, new MediaNotesQuery(userId, chapterId, 2))
                .observe(this.getViewLifecycleOwner(), new NoteListObserver(this, DEFAULT_SELECTED));

        optionsDialog = new Dialog(requireContext());
        optionsDialog.setContentView(R.layout.layout_question_action_options);
        optionsDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets only the dialog layout's own shape show.
        optionsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        optionsDialog.setCancelable(true);

        popupContent = optionsDialog.findViewById(R.id.layoutPopupContent);
        popupOptions = optionsDialog.findViewById(R.id.layoutOptions);

        CardView deleteCard = optionsDialog.findViewById(R.id.deleteCard);
        completedCard = optionsDialog.findViewById(R.id.completedCard);
        retryCard = optionsDialog.findViewById(R.id.retryCard);

        // Kinds 0 to 2 map to delete, open and retry; 3 falls to NoteActionListener's default and
        // only closes the dialog.
        deleteCard.setOnClickListener(new NoteActionListener(this, 0));
        completedCard.setOnClickListener(new NoteActionListener(this, 1));
        retryCard.setOnClickListener(new NoteActionListener(this, 2));

        popupIcon = optionsDialog.findViewById(R.id.questionIcon);
        chapterTitleText = optionsDialog.findViewById(R.id.chapterTitle);
        popupIcon.setOnClickListener(new NoteActionListener(this, 3));

        Log.d("m", "OfflineNote Config: " + (offlineNoteConfigModel != null ? offlineNoteConfigModel.toString() : ""));

        return view;
    }

    public final void showSubscriptionLock() {
        try {

            Intent intent = new Intent(requireContext(), CampaignSubscriptionActivity.class);

            // The popup key joins a fixed prefix with the stored language, and the course id is
            // read from the same preferences.
            SubscriptionLockPopupDto popup = CampaignSubscriptionActivity.getSubscriptionLockPopup("offline_notes_" + MyApplication.getString2("My_Lang"), MyApplication.getString2("selectedCourseId"));
            // The extra is added only when a popup exists, so the activity may start without
            // subscription_lock_data.
            if (popup != null )
                intent.putExtra("subscription_lock_data", popup);

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("subjectName", subjectName);
    }

    @Override
    public final void onStop() {
        // A visible loading sheet is closed and dropped whenever the fragment stops, so progress
        // events after that find null and are ignored.
        super.onStop();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        requireContext();
        // cancelAll by tag also stops sync requests started by the parent OfflineNotesFragment,
        // since they use the same tag on the same queue.
        BridgeHost.getInstance(requireContext()).getRequestQueue().cancelAll("SYNC_API");

        if (optionsDialog != null && optionsDialog.isShowing()) {
            optionsDialog.dismiss();
        }
    }

    @Override
    public final void onCloseClick() {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public final void onItemSelected(String item) {
        // Deletes the selected note in the same order as NoteActionListener kind 0 (file task,
        // record task, download cache entry, then the list row), but does not close the options
        // dialog.
        NotesViewModel viewModel1 = this.viewModel;
        ChapterActionCallback chapterActionCallback = viewModel1.repository;
        String localPath = ((NoteEntity) notes.get(selectedIndex)).getLocalPath();

        RepositoryTask fileTask = new RepositoryTask(chapterActionCallback, localPath, 1);
        ((ExecutorService) chapterActionCallback.executor).execute(fileTask);

        NotesViewModel viewModel = this.viewModel;
        ChapterActionCallback chapterActionCallback1 = viewModel.repository;
        String id = ((NoteEntity) notes.get(selectedIndex)).getId();

        RepositoryTask recordTask = new RepositoryTask(chapterActionCallback1, id, 0);
        ((ExecutorService) chapterActionCallback1.executor).execute(recordTask);
        // As in the dialog action, every read of notes.get(selectedIndex) comes before the
        // removal, which shifts the indices of later rows.
        DownloadCache.getInstance(this.requireContext()).removeDownload(((NoteEntity) notes.get(selectedIndex)).getId());

        notes.remove(selectedIndex);

        this.notesAdapter.notifyDataSetChanged();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
