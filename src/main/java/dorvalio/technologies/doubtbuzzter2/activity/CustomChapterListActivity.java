/*
 * Lists the chapters of one custom subject and opens a chapter's lecture screen when an unlocked
 * chapter is tapped. onCreate takes the subject id and name from intent extras, falling back to
 * deep-link query parameters. It then builds the reusable lock dialog, wires the buttons and a
 * network observer, and starts the first load when online. loadChapters sends a GET through the
 * shared request queue, with ApiResponseHandler and ErrorCallback receiving the outcome.
 * showChapters turns ChapterListInfoDto items into ChapterNameModel rows and installs a new
 * ChapterListAdapter with this activity as its PositionTextCallback. onResume requests the list
 * again each time the screen returns.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ChapterListAdapter;
import app.adapter.PositionTextCallback;
import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import app.network.NetworkMonitor;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.ChapterListInfoDto;
import dorvalio.technologies.doubtbuzzter2.model.ChapterNameModel;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class CustomChapterListActivity extends BasePopUpActivity implements PositionTextCallback {
    /**
     * loadState starts here, and onCreate moves it to 1 before the first loadChapters, so that
     * guarded call is made at most once per instance.
     */
    public static final int STATE_INITIAL = 0;
    public String subjectId;
    public RecyclerView chapterList;
    /**
     * Rebuilt by every showChapters call. onPositionSelected indexes into it with adapter
     * positions, so it must be the list the current adapter shows.
     */
    public ArrayList<ChapterNameModel> chapters;
    public ChapterListAdapter chapterAdapter;
    public LinearLayout backButton;
    public ExtendedFloatingActionButton fab;
    public ProgressBar progressBar;
    public RelativeLayout rootLayout;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Starts empty and is overwritten in onCreate from the intent or deep link. It is also used as
     * a storage key when a chapter opens.
     */
    public String subjectName = "";
    public int loadState = STATE_INITIAL;
    public int retryCount = 0;
    /**
     * Holds only the most recent popup built by onTextSelected; onDestroy dismisses this one.
     */
    public Dialog popupDialog;
    /**
     * Built once in onCreate and reused for every tap on a locked chapter, so onPositionSelected
     * must not run before onCreate.
     */
    public Dialog lockDialog;
    public LinearLayout emptyView;
    /**
     * Set from the tapped chapter only when that chapter has a non-empty lock message.
     */
    public boolean completed;
    public TextView titleText;

    public CustomChapterListActivity() {
        FirebaseFirestore.getInstance();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Fills the lock dialog first, then either shows it for a locked chapter or starts
     * MicrolectureDetailActivity for an unlocked one. A null lock message gives the default
     * description, and non-empty text replaces it and records completed. An empty string leaves
     * whatever text the dialog showed last.
     */
    @Override
    public final void onPositionSelected(int position) {
        TextView title = lockDialog.findViewById(R.id.dialog_title);
        TextView description = lockDialog.findViewById(R.id.description);
        title.setText(getString(R.string.lock_title));
        if (chapters.get(position).getLockMessage() != null) {
            if (!chapters.get(position).getLockMessage().isEmpty()) {
                description.setText(chapters.get(position).getLockMessage());
                completed = chapters.get(position).isCompleted();
            }
        } else {
            description.setText(R.string.lock_description);
        }
        // Written on every tap, locked or not, before the branch below.
        MyApplication.saveData(Boolean.TRUE, "MicrolectureDataReload");
        chapters.get(position);
        String chapterId = chapters.get(position).getId();
        String chapterName = chapters.get(position).getChapter();
        String teacherIntroUrl = chapters.get(position).getTeacherIntroImage();
        // A locked chapter stops here with the dialog: nothing is stored under the subject key and
        // no screen opens.
        if (chapters.get(position).isLocked()) {
            lockDialog.show();
        } else {
            String subjectName = CustomChapterListActivity.this.subjectName;
            // Stores the tapped position under a key equal to the subject name, for example 3
            // under the current subject's name.
            MyApplication.saveData(position, subjectName);
            Intent intent = new Intent(CustomChapterListActivity.this, MicrolectureDetailActivity.class);
            // Optional extras are added only when non-empty, so a null or empty URL never goes
            // into the intent.
            if (StringUtils.isNotEmpty(teacherIntroUrl))
                intent.putExtra("IntroImage", teacherIntroUrl);
            if (StringUtils.isNotEmpty(chapters.get(position).getNotesUrl())) {
                intent.putExtra("NotesPdfUrl", chapters.get(position).getNotesUrl());
            }
            intent.putExtra("chapterName", chapterName);
            intent.putExtra("chapterId", chapterId);
            // Marks the launch as coming from the custom chapter list.
            intent.putExtra("customChapter", true);

            //To reset the microlecture id selected previously
            MyApplication.saveData("-1", "microlectureId");

            startActivity(intent);
        }
    }

    /**
     * Builds a fresh popup on each call and replaces popupDialog; width -1 and height -2 are
     * MATCH_PARENT and WRAP_CONTENT. With a non-empty url the poster loads that image and the
     * dialog is shown. With an empty or null url the bundled GIF is loaded, but show is not called
     * here.
     */
    @Override
    public final void onTextSelected(String url) {
        popupDialog = new Dialog(this);
        popupDialog.setContentView(R.layout.popup_common);
        popupDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.popup_box));
        popupDialog.getWindow().setLayout(-1, -2);
        popupDialog.setCancelable(false);
        CardView closeButton = popupDialog.findViewById(R.id.skip_cv);
        ImageView poster = popupDialog.findViewById(R.id.poster);
        if (StringUtils.isNotEmpty(url)) {
            com.bumptech.glide.Glide.with(this)
                    .load(url)
                    .into(poster);
            popupDialog.show();
        } else {
            com.bumptech.glide.Glide.with(this)
                    .asGif()
                    .load(R.raw.popup_bg)
                    .into(poster);
        }
        // Stores the time twelve hours from now in milliseconds. 12 * 60 * 60 * 1000 = 43,200,000,
        // which fits in an int before it is added to the long from currentTimeMillis.
        MyApplication.saveData(System.currentTimeMillis() + 12 * 60 * 60 * 1000, "PopupStoreTime");
        closeButton.setOnClickListener(new CustomChapterClickListener(this, 4));
    }

    /**
     * Does nothing when subjectId is null, but an empty id is still sent. The id replaces {id} in
     * the path, so an id of 42 gives /secure/custom/subject/42/list with no query parameters. The
     * request runs asynchronously, and its outcome reaches ApiResponseHandler or ErrorCallback
     * after this method returns.
     */
    public final void loadChapters() {
        if (subjectId != null) {
            HashMap<String, String> params = new HashMap<>();
            String endPoint = "/secure/custom/subject/{id}/list";
            String url = AppUtils.buildUrlWithParams(endPoint.replace("{id}", subjectId), params);
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new ApiResponseHandler(this, 4), new ErrorCallback((Object) this, (Context) this, 5));
            // Add the request to the RequestQueue.
            BridgeHost.getInstance(this).addToRequestQueue(jsonArrayRequest);
        }
    }

    /**
     * Stops the shimmer placeholder and maps each DTO to a ChapterNameModel in response order. It
     * then toggles the empty view on the row count and installs a new adapter over the new list. A
     * null teacher name is replaced by a fixed default, and each call discards the previous list
     * and adapter.
     */
    public final void showChapters(List<ChapterListInfoDto> result) {
        chapterList.setVisibility(View.VISIBLE);
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        chapters = new ArrayList<>();
        for (ChapterListInfoDto chapterInfo : result) {
            ChapterNameModel chapter = ChapterNameModel.builder()
                    .id(chapterInfo.getChapterId())
                    .imageUrl(chapterInfo.getImageUrl())
                    .chapter(chapterInfo.getVideoTitle())
                    .name(chapterInfo.getTeacherName() == null ? "Dorvalio" : chapterInfo.getTeacherName())
                    .locked(chapterInfo.isLocked())
                    .lockMessage(chapterInfo.getLockMessage())
                    .teacherIntroImage(chapterInfo.getTeacherIntroImage())
                    .completed(chapterInfo.isCompleted())
                    .notesUrl(chapterInfo.getNotesUrl())
                    .board(chapterInfo.isBoard())
                    .unwatched(chapterInfo.isUnwatched())
                    .build();
            chapters.add(chapter);
        }
        // An empty response shows the empty view but still installs an adapter, which then has
        // zero rows.
        if (chapters.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        chapterAdapter = new ChapterListAdapter(this, chapters, this, subjectName);
        chapterList.setAdapter(chapterAdapter);
        chapterAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list);
        shimmerLayout = findViewById(R.id.shimmer_view_container);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's own title is blanked, and the subject name is shown in titleText instead.
        getSupportActionBar().setTitle("");
        backButton = findViewById(R.id.info_button);
        emptyView = findViewById(R.id.nofileatachedlayout);
        titleText = findViewById(R.id.title);
        rootLayout = findViewById(R.id.main_layout);
        progressBar = findViewById(R.id.progress_bar);
        chapterList = findViewById(R.id.chapter_list);
        chapterList.setLayoutManager(new LinearLayoutManager(chapterList.getContext(), LinearLayoutManager.VERTICAL, false));
        fab = findViewById(R.id.fab);
        progressBar.setProgressTintList(ColorStateList.valueOf(Color.BLACK));
        Uri data = getIntent().getData();
        subjectName = getIntent().getStringExtra("SubjectName");
        subjectId = getIntent().getStringExtra("SubjectId");

        // Deep-link query parameters are read only when the SubjectId extra is null or empty, and
        // they then replace both id and name, as in ?SubjectId=42&SubjectName=Physics. With
        // neither extras nor link data, both stay null.
        if (StringUtils.isEmpty(subjectId)) {
            if (data != null) {
                subjectId = data.getQueryParameter("SubjectId");
                subjectName = data.getQueryParameter("SubjectName");
            }
        }

        titleText.setText(subjectName);
        backButton.setOnClickListener(new CustomChapterClickListener(this, 0));

        // Built once here so onPositionSelected only has to fill in its text. The -2, -2 size
        // wraps the dialog to its content, and it cannot be cancelled with the back key.
        lockDialog = new Dialog(this);
        lockDialog.setContentView(R.layout.popup_notes);
        lockDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.popup_box));
        lockDialog.getWindow().setLayout(-2, -2);
        lockDialog.setCancelable(false);
        MaterialCardView camera = lockDialog.findViewById(R.id.card_camera);
        camera.setOnClickListener(new CustomChapterClickListener(this, 1));
        ImageView button = lockDialog.findViewById(R.id.skip_cv);
        button.setOnClickListener(new CustomChapterClickListener(this, 2));
        fab.setOnClickListener(new CustomChapterClickListener(this, 3));
        NetworkMonitor networkStateHandler = new NetworkMonitor(this);
        networkStateHandler.observe(this, new ConnectionStateObserver(this, 8));
        // Only the online path starts the first load, and loadState limits it to one call;
        // onResume loads again regardless.
        if (AppUtils.isNetworkAvailable(this)) {
            if (loadState == STATE_INITIAL) {
                loadState = 1;
                loadChapters();
            }
            // Record the connection state
            if (!MyApplication.getBoolean("connectionConnected")) {
                MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
            }
        } else {
            if (!MyApplication.getBoolean("connectionDisconnected")) {
                MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
            }
        }
        if (!MyApplication.getBoolean(this.getString(R.string.iit))) {
            String key = getString(R.string.coresub);
            Set<String> coreSubjectList = MyApplication.dataPrefs.getStringSet(key, new HashSet<>());
            if (coreSubjectList.size() == 0) {
                MyApplication.getIntData(getString(R.string.course));
            }
        }
    }

    /**
     * A maximum width of Integer.MAX_VALUE lets the expanded search view fill the toolbar instead
     * of stopping at its default cap. Returning true makes the menu show.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView().findViewById(R.id.search_view);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("Search Chapter");
        searchView.setOnQueryTextListener(new CustomChapterSearchListener(this));
        final MenuItem watchList = menu.findItem(R.id.watchlist);
        watchList.setOnMenuItemClickListener(new MenuItemClickListener(0, this));
        return true;
    }

    @Override
    public final void onDestroy() {
        // Dismisses the last popup so its window does not outlive the activity. lockDialog is
        // dismissed here too.
        super.onDestroy();
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        if (lockDialog != null) {
            lockDialog.dismiss();
        }
    }

    /**
     * Runs after onCreate on first start and on every return to the foreground, without checking
     * loadState or the network. The chapter list is therefore requested each time, and on first
     * start that means a second request right after onCreate's.
     */
    @Override
    public final void onResume() {
        super.onResume();
        loadChapters();
    }
}
