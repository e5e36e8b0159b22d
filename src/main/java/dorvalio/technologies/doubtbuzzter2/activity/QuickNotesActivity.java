/*
 * Shows the user's quick notes in a list that can be narrowed by subject and by search text.
 * onCreate binds views and sends GET requests for notes and subscribed subjects, both tagged with
 * requestTag so onDestroy can cancel them. It also registers the click, search and network
 * listeners. filterNotes and onAction turn QuickNotesModel entries into NotesModel rows for a new
 * NotesAdapter. Each row keeps its index in the source list, and onPositionSelected looks that
 * index up in allNotes to open the note's images in ViewNotesActivity.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter2;
import app.adapter.NotesAdapter;
import app.adapter.OnActionListener;
import app.adapter.PositionListener;
import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import app.network.NetworkMonitor;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.NotesModel;
import dorvalio.technologies.doubtbuzzter2.model.QuickNotesContents;
import dorvalio.technologies.doubtbuzzter2.model.QuickNotesModel;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class QuickNotesActivity extends BasePopUpActivity implements OnActionListener, PositionListener {

    public RelativeLayout rootLayout;
    public RelativeLayout filterLayout;
    public LinearLayout subjectFilterLayout;
    public TextView subjectTitleView;
    public TextView toolbarTitleView;
    public LinearLayout emptyStateLayout;
    public RecyclerView notesRecycler;
    public NotesAdapter notesAdapter;
    public MultiTypeAdapter2 multiTypeAdapter;
    public ShimmerFrameLayout shimmerLayout;
    public Dialog loadingDialog;
    /**
     * Shared by both requests so that cancelAll in onDestroy drops whichever are still pending.
     */
    public final String requestTag = "QuickNotesActivity";
    public static final int DEFAULT_INDEX = 0;
    public final Gson gson = new Gson();
    /**
     * Raw list of QuickNotesModel entries; onAction filters it and onPositionSelected indexes into
     * it.
     */
    public List allNotes = new ArrayList();
    public final ArrayList subjectList = new ArrayList();
    public final ArrayList filterSubjectList = new ArrayList();
    /**
     * The list the current NotesAdapter shows; filterNotes replaces it with a new list, while
     * onAction clears and refills it in place.
     */
    public ArrayList filteredNotes = new ArrayList();
    /**
     * When not empty, onAction applies it to each new adapter's filter, so a search stays in
     * effect across subject changes.
     */
    public String searchQuery = "";
    public int initialLoadCount = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_notes);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar title is blanked because the toolbar's own TextView shows the screen
        // title.
        getSupportActionBar().setTitle("");

        toolbarTitleView = findViewById(R.id.textView7);
        toolbarTitleView.setText(getResources().getString(R.string.quick_notes));

        subjectFilterLayout = findViewById(R.id.bottomLayout);

        filterLayout = findViewById(R.id.filterLayout);
        rootLayout = findViewById(R.id.rootLayout);
        RelativeLayout layout = findViewById(2131363748);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        subjectTitleView = findViewById(R.id.subjectName);
        notesRecycler = findViewById(R.id.notesRecycler);
        emptyStateLayout = findViewById(R.id.emptyStateLayout);

        notesRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The localized "all" string acts as the subject value that matches every note.
        fetchNotes(getString(R.string.all));
        fetchSubjects();

        // onAction dismisses this dialog when it finishes.
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_ai_loading_options);
        loadingDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.curved_rectangle_yellow));
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // The codes 0 and 1 tell the shared listener class which of the two views was clicked.
        filterLayout.setOnClickListener(new QuickNotesClickListener(this, 0));
        subjectFilterLayout.setOnClickListener(new QuickNotesClickListener(this, 1));

        // Later connectivity changes go to the observer, while the block below handles the state
        // at start-up.
        new NetworkMonitor(this).observe(this, new ConnectionStateObserver(this, 23));
        if (AppUtils.isNetworkAvailable(this)) {
            if (initialLoadCount == 0) {
                initialLoadCount = 1;
                fetchNotes(getString(R.string.all));
            }
            // Both stored connection flags are written together so they stay opposite to each
            // other.
            if (!MyApplication.getBoolean("connectionConnected")) {
                MyApplication.saveData(true, "connectionConnected");
                MyApplication.saveData(false, "connectionDisconnected");
            }
        } else {
            if (!MyApplication.getBoolean("connectionDisconnected")) {
                MyApplication.saveData(true, "connectionConnected");
                MyApplication.saveData(false, "connectionDisconnected");
            }
        }
    }


    public final void fetchNotes(String subject) {
        // The stored user id is sent as the "userId" query parameter.
        String token = MyApplication.getString2("userId");

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", token);


        // 0 is the GET method
        JsonArrayRequest request = new JsonArrayRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/quick/notes", params),
                null,
                new ResponseDispatcher(this, subject, 11),
                new QuickNotesErrorListener(this, this, 0));
        // The requested subject travels into the response callback with the request, so the
        // response can be filtered for it.
        request.setTag(requestTag);
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    public final void filterNotes(String subject, List notesList) {
        filteredNotes = new ArrayList();

        int index = DEFAULT_INDEX;
        for (QuickNotesModel quickNotes : (List<QuickNotesModel>) notesList) {
            // The "all" string keeps every note; any other subject must match exactly, case
            // included.
            if (subject.equals(getString(R.string.all))) {
                NotesModel noteModel = new NotesModel();
                // Notes from the app are credited to the app name; all others go to the stored
                // user name.
                if (quickNotes.isFromDorvalio()) {
                    noteModel.setCreatedBy(getString(R.string.app_name));
                } else {
                    noteModel.setCreatedBy(MyApplication.getString2("name"));
                }
                noteModel.setChapterName(quickNotes.getSubject());
                noteModel.setTopicName(quickNotes.getTitle());
                noteModel.setType("Auto");
                // index counts every note, skipped ones included, so each row's position maps back
                // to the source list: for notes [Math, Physics, Math] filtered by Math, the rows
                // get positions 0 and 2.
                noteModel.setPosition(index);
                filteredNotes.add(noteModel);
            } else {
                if (quickNotes.getSubject().equals(subject)) {
                    NotesModel noteModel = new NotesModel();
                    if (quickNotes.isFromDorvalio()) {
                        noteModel.setCreatedBy(getString(R.string.app_name));
                    } else {
                        noteModel.setCreatedBy(MyApplication.getString2("name"));
                    }
                    noteModel.setChapterName(quickNotes.getSubject());
                    noteModel.setTopicName(quickNotes.getTitle());
                    noteModel.setType("Auto");
                    noteModel.setPosition(index);
                    filteredNotes.add(noteModel);
                }
            }
            index++;
        }

        // With no matching rows, a snackbar and the empty-state layout replace the list.
        if (filteredNotes.isEmpty()) {
            AppUtils.showErrorSnackbarLong(rootLayout, getString(R.string.no_notes_found));
            emptyStateLayout.setVisibility(View.VISIBLE);
            notesRecycler.setVisibility(View.GONE);
        } else {
            notesRecycler.setVisibility(View.VISIBLE);
            emptyStateLayout.setVisibility(View.GONE);
        }

        // The loading shimmer stops once the list is built, whatever the result.
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);

        // A new adapter is built on each call, rather than the old one being updated.
        notesAdapter = new NotesAdapter(filteredNotes, new QuickNotesCloseListener(this), emptyStateLayout);
        notesRecycler.setAdapter(notesAdapter);
        notesAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onPositionSelected(int position) {
        // position is a row's stored index, read back against allNotes.
        String noteTitle = ((QuickNotesModel) allNotes.get(position)).getTitle();

        // The array is sized to the content count and filled in iterator order with each content
        // URL.
        String[] imageArray = new String[((QuickNotesModel) allNotes.get(position)).getQuickNotesContents().size()];
        int index = DEFAULT_INDEX;
        Iterator<QuickNotesContents> iterator = ((QuickNotesModel) allNotes.get(position)).getQuickNotesContents().iterator();
        while (iterator.hasNext()) {
            QuickNotesContents contentItem = iterator.next();
            imageArray[index] = contentItem.getContentUrl();
            index++;
        }

        Intent intent = new Intent(this, ViewNotesActivity.class);
        // ViewNotesActivity gets the image URLs, the type "Auto" and the note title as extras.
        intent.putExtra("images", imageArray);
        intent.putExtra("Type", "Auto");
        intent.putExtra("Name", noteTitle);
        startActivity(intent);
    }

    @Override
    public final void onAction(int position, String value, String subjectName) {
        // If allNotes is empty, only the message below is shown and no new adapter is built.
        filteredNotes.clear();
        if (allNotes.isEmpty()) {
            AppUtils.showErrorSnackbarLong(rootLayout, getString(R.string.no_subject_present));
        } else {
            filteredNotes.clear();
            int index = DEFAULT_INDEX;
            for (QuickNotesModel quickNotes : (List<QuickNotesModel>) allNotes) {
                // Row building matches filterNotes, but it works over allNotes and keeps the same
                // position rule.
                if (subjectName.equals(getString(R.string.all))) {
                    NotesModel noteModel = new NotesModel();
                    if (quickNotes.isFromDorvalio()) {
                        noteModel.setCreatedBy(getString(R.string.app_name));
                    } else {
                        noteModel.setCreatedBy(MyApplication.getString2("name"));
                    }
                    noteModel.setChapterName(quickNotes.getSubject());
                    noteModel.setTopicName(quickNotes.getTitle());
                    noteModel.setType("Auto");
                    noteModel.setPosition(index);
                    filteredNotes.add(noteModel);
                } else if (quickNotes.getSubject().equals(subjectName)) {
                    NotesModel noteModel = new NotesModel();
                    if (quickNotes.isFromDorvalio()) {
                        noteModel.setCreatedBy(getString(R.string.app_name));
                    } else {
                        noteModel.setCreatedBy(MyApplication.getString2("name"));
                    }
                    noteModel.setChapterName(quickNotes.getSubject());
                    noteModel.setTopicName(quickNotes.getTitle());
                    noteModel.setType("Auto");
                    noteModel.setPosition(index);
                    filteredNotes.add(noteModel);
                }
                index++;
            }

            if (filteredNotes.isEmpty()) {
                emptyStateLayout.setVisibility(View.VISIBLE);
                notesRecycler.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarLong(rootLayout, getString(R.string.no_notes_found));
            } else {
                notesRecycler.setVisibility(View.VISIBLE);
                emptyStateLayout.setVisibility(View.GONE);
            }

            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);

            notesAdapter = new NotesAdapter(filteredNotes, new QuickNotesCloseListener(this), emptyStateLayout);
            notesRecycler.setAdapter(notesAdapter);
            notesAdapter.notifyDataSetChanged();

            // Re-runs the current search on the new adapter so the visible rows honour both
            // subject and query.
            if (!searchQuery.isEmpty()) {
                notesAdapter.filter.filter(searchQuery);
            }
        }

        // Here the comparison ignores case, unlike the exact match used when filtering rows.
        if (subjectName.equalsIgnoreCase(getString(R.string.all))) {
            subjectTitleView.setText(R.string.all_subject);
        } else {
            subjectTitleView.setText(subjectName);
        }

        // The subject adapter is rebuilt with the chosen position, and the loading dialog is
        // dismissed on both paths.
        multiTypeAdapter = new MultiTypeAdapter2(subjectList, filterSubjectList, new QuickNotesCloseListener(this), position);
        loadingDialog.dismiss();
    }

    private void fetchSubjects() {
        HashMap<String, String> params = new HashMap<>();
        // Subjects are requested with the same stored user id as the notes request.
        params.put("userId", MyApplication.getString2("userId"));

        // 0 is the GET method
        JsonArrayRequest request = new JsonArrayRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/home/subscribed/subjects", params),
                null,
                new ResponseHandler(this, 3),
                new QuickNotesErrorListener(this, this, 1));
        request.setTag(requestTag);
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_search_menu, menu);
        MenuItem filterItem = menu.findItem(R.id.filter_item);
        // The menu is shared with other screens; the filter entry is hidden here and only search
        // is used.
        filterItem.setVisible(false);
        MenuItem searchItem = menu.findItem(R.id.search_item);
        // The SearchView lives inside the menu item's action view, so it is found there.
        SearchView searchView = (SearchView) searchItem.getActionView().findViewById(R.id.searchView);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("Search Notes");
        searchView.setOnQueryTextListener(new QuickNotesQueryListener(this));
        // Closing the search is handled by the same close-listener class given to the adapters.
        searchView.setOnCloseListener(new QuickNotesCloseListener(this));
        return true;
    }

    @Override
    public final void onBackPressed() {
        // The flag is saved before super, so it is already stored by the time this screen closes.
        MyApplication.saveData(true, "GoToProfileFragment");
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        // Cancels pending requests tagged by this screen before the activity goes away.
        BridgeHost.getInstance(this).getRequestQueue().cancelAll(requestTag);
        super.onDestroy();
    }
}
