/*
 * The newInstance arguments are packed into a Bundle, unpacked into fields by onCreate, and read
 * again by every later step. onCreateView starts fetchChapters, whose response or error always
 * reaches showChapters. showChapters turns the DTOs into ChapterNameModel rows and builds a
 * ChapterListAdapter. The chapterModels list is shared state: showChapters refills it, the adapter
 * gets it, and onPositionSelected indexes into it. Each request is tagged per lecture type, and
 * onDestroy cancels it by that tag.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import app.adapter.ChapterListAdapter;
import app.adapter.PositionTextCallback;
import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.NavigationHelper;
import dorvalio.technologies.doubtbuzzter2.model.ChapterListInfoDto;
import dorvalio.technologies.doubtbuzzter2.model.ChapterNameModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;

/**
 * One page of ChapterListSubscribedActivity: the chapters of a subject in a batch for one lecture
 * type ("LIVE" or "PREMIUM"). It loads them like ChaptersBySubjectFragment (the subject's chapter
 * list, here with the batch and the lecture type as query parameters), shows them in a
 * ChapterListAdapter and opens a chapter the way that fragment does: a locked one shows the lock
 * dialog, a live chapter on air opens the live class, any other the lecture list.
 */
public class ChapterListFragment extends Fragment implements PositionTextCallback {

    /**
     * TAG serves four uses: the log tag, the "navigating_from" analytics value, the source passed
     * to the live class, and the prefix of the request tag.
     */
    public static final String TAG = ChapterListFragment.class.getSimpleName();

    public FrameLayout frameContainer;
    public RecyclerView chapterRecyclerView;
    public LinearLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;
    public ChapterListAdapter adapter;

    /**
     * Integer rather than int, so null can stand for a page with no batch.
     */
    public Integer batchId;
    public String subjectName, subjectCode, subjectId, boardCode, lectureType;
    public boolean board;
    /**
     * Starts empty, so a first load applies no filter unless setSearchQuery has run. It never
     * holds null, because setSearchQuery maps null to "".
     */
    public String searchQuery = "";

    /**
     * A single final list is cleared and refilled on each load rather than replaced. The adapter
     * and onPositionSelected both read this same instance.
     */
    public final ArrayList<ChapterNameModel> chapterModels = new ArrayList<>();

    /**
     * The arguments of one page. board marks the chapters as board chapters (the adapter keys the
     * last watched row with it).
     */
    public static ChapterListFragment newInstance(Integer batchId, String subjectName, String subjectCode,
                                                  String subjectId, String boardCode, boolean board,
                                                  String lectureType) {
        ChapterListFragment fragment = new ChapterListFragment();
        Bundle bundle = new Bundle();
        // Bundle.putInt takes a primitive, so the key is written only for a non-null batchId.
        // onCreate then uses containsKey to restore null.
        if (batchId != null) bundle.putInt("batchId", batchId);
        bundle.putString("name", subjectName);
        bundle.putString("code", subjectCode);
        bundle.putString("id", subjectId);
        bundle.putString("boardCode", boardCode);
        bundle.putBoolean("board", board);
        bundle.putString("lecture_type", lectureType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without the containsKey check, getInt would return 0 for a missing key, and a
            // batchless page would send batchId=0.
            batchId = args.containsKey("batchId") ? args.getInt("batchId") : null;
            subjectName = args.getString("name");
            subjectCode = args.getString("code");
            subjectId = args.getString("id");
            boardCode = args.getString("boardCode");
            board = args.getBoolean("board");
            // When there are no arguments, every field keeps its default (null, or false for
            // board).
            lectureType = args.getString("lecture_type");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_competitive_subject_chapters_list, container, false);
        frameContainer = view.findViewById(R.id.frameContainer);
        chapterRecyclerView = view.findViewById(R.id.chapterRecyclerView);
        emptyView = view.findViewById(R.id.emptyChapterList);
        shimmerLayout = view.findViewById(R.id.shimmerLayout);
        // The inflated layout also has tab views. This page hides them so that only the chapter
        // list area shows.
        view.findViewById(R.id.tabContainer).setVisibility(View.GONE);
        view.findViewById(R.id.tabLayout).setVisibility(View.GONE);
        view.findViewById(R.id.viewPager).setVisibility(View.GONE);

        // Both views stay hidden until showChapters picks one. The shimmer fills the gap while
        // loading.
        chapterRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        chapterRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // This runs on every view creation, so a recreated view fetches again.
        fetchChapters();
        return view;
    }

    public void fetchChapters() {
        // The shimmer keeps running until showChapters stops it, whether the request succeeds,
        // fails to parse or errors.
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);

        // For example, subjectId "12", batchId 5, lectureType "LIVE" and a null boardCode give
        // {id=12, batchId=5, lectureType=LIVE}. isNotEmpty skips a null or "" lectureType or
        // boardCode.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", subjectId);
        if (batchId != null) map.put("batchId", String.valueOf(batchId));
        if (StringUtils.isNotEmpty(lectureType)) map.put("lectureType", lectureType);
        if (StringUtils.isNotEmpty(boardCode)) map.put("boardCode", boardCode);

        Log.d(TAG, "Request: " + map);
        // The {id} placeholder in the path is replaced by subjectId, and the map adds the
        // remaining query parameters. The request body is null.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/chapter/v2/subject/{id}/list".replace("{id}", String.valueOf(subjectId)), map),
                null,
                response -> {
                    try {
                        // The anonymous TypeToken subclass keeps the List element type, so Gson
                        // builds ChapterListInfoDto objects rather than maps.
                        List<ChapterListInfoDto> chapters = new Gson().fromJson(((JSONArray) response).toString(),
                                new TypeToken<List<ChapterListInfoDto>>() {
                                }.getType());
                        showChapters(chapters);
                    } catch (Exception e) {
                        // The try also wraps showChapters, so a failure while parsing or mapping
                        // ends with the empty view instead of a shimmer that never stops.
                        e.printStackTrace();
                        showChapters(new ArrayList<>());
                    }
                },
                error -> {
                    Log.e(TAG, "Chapters of " + lectureType + ": " + error);
                    // The page is updated only while the fragment is still attached.
                    if (isAdded()) showChapters(new ArrayList<>());
                });
        // The tag includes lectureType, so the LIVE and PREMIUM pages each cancel only their own
        // request.
        request.setTag(TAG + lectureType);
        BridgeHost.getInstance(requireContext()).addToRequestQueue(request);
    }

    public void showChapters(List<ChapterListInfoDto> data) {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);

        // Clearing first makes a refetch replace the rows rather than append to them.
        chapterModels.clear();
        for (ChapterListInfoDto model : data) {
            // The board value comes from the fragment argument rather than the DTO, so every row
            // on one page carries the same value.
            chapterModels.add(ChapterNameModel.builder()
                    .id(model.getChapterId())
                    .chapter(model.getVideoTitle())
                    .name(model.getTeacherName())
                    .imageUrl(model.getImageUrl())
                    .teacherIntroImage(model.getTeacherIntroImage())
                    .notesUrl(model.getNotesUrl())
                    .lockMessage(model.getLockMessage())
                    .locked(model.isLocked())
                    .completed(model.isCompleted())
                    .newLecture(model.isNewLecture())
                    .board(board)
                    .type(model.getType())
                    .chapterCode(model.getChapterCode())
                    .chapterType(model.getChapterType())
                    .chapterStatus(model.getChapterStatus())
                    .chapterLiveDto(model.getChapterLiveDto())
                    .build());
        }

        // An empty result returns before an adapter is built. On a first load the adapter stays
        // null, and setSearchQuery then only stores the query.
        if (chapterModels.isEmpty()) {
            chapterRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        chapterRecyclerView.setVisibility(View.VISIBLE);
        // A new adapter is built on each non-empty load, and emptyView is handed to it.
        adapter = new ChapterListAdapter(requireContext(), chapterModels, this, subjectName, emptyView);
        chapterRecyclerView.setAdapter(adapter);
        // A search typed while the list was loading applies now.
        if (StringUtils.isNotEmpty(searchQuery)) adapter.filter.filter(searchQuery);
    }

    /** Filters the list by chapter name; an empty query shows every chapter again. */
    public void setSearchQuery(String query) {
        // Null is normalised to "" so the filter and the isNotEmpty check in showChapters always
        // receive a string.
        searchQuery = query == null ? "" : query;
        // Before the adapter exists, the query is only stored, and showChapters applies it once
        // the list arrives.
        if (adapter != null) adapter.filter.filter(searchQuery);
    }

    /** The host switched its night mode: the page takes the colours of the new mode. */
    public void refreshTheme() {
        // getView() is null before onCreateView or after the view is destroyed; in that case the
        // call does nothing.
        if (getView() == null) return;
        getView().setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.app_background));
        // Rebinds every row so the rows are drawn again under the new mode.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onPositionSelected(int position) {
        // A position outside chapterModels is ignored rather than throwing.
        if (position < 0 || position >= chapterModels.size()) return;
        ChapterNameModel selected = chapterModels.get(position);

        // The lock is checked first, so a locked live chapter shows the dialog instead of opening
        // the live class.
        if (selected.isLocked()) {
            SubscriptionLockPopupDto popupDto = new SubscriptionLockPopupDto();
            // When lockMessage is null or empty, the dbSubscriptionDialogTv string is shown
            // instead.
            popupDto.setSubTitle(StringUtils.isNotEmpty(selected.getLockMessage())
                    ? selected.getLockMessage() : getString(R.string.dbSubscriptionDialogTv));
            AppUtils.showSubscriptionLockDialog(requireContext(), popupDto);
            return;
        }

        // Both values must match. A LIVE_CHAPTER whose status is anything other than "LIVE" falls
        // through to the lecture list. Calling equals on the constant keeps a null type or status
        // from throwing.
        if ("LIVE_CHAPTER".equals(selected.getChapterType()) && "LIVE".equals(selected.getChapterStatus())) {
            // This Bundle carries the subject's id, name and code to the live class alongside the
            // chapter details.
            Bundle params = new Bundle();
            params.putString("id", subjectId);
            params.putString("name", subjectName);
            params.putString("code", subjectCode);
            NavigationHelper.openLiveClassWebView(requireContext(), selected.getChapter(), subjectName, subjectCode,
                    selected.getId(), selected.getChapterCode(), selected.getImageUrl(), selected.getName(), TAG, params);
            return;
        }

        Intent intent = new Intent(requireContext(), MicrolectureListActivity.class);
        // The optional extras are added only when non-empty, so the activity finds them absent
        // rather than blank.
        if (StringUtils.isNotEmpty(selected.getTeacherIntroImage()))
            intent.putExtra("IntroImage", selected.getTeacherIntroImage());
        if (StringUtils.isNotEmpty(selected.getNotesUrl())) intent.putExtra("NotesPdfUrl", selected.getNotesUrl());
        intent.putExtra("chapterName", selected.getChapter());
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("chapterId", selected.getId());
        MyApplication.saveData("-1", "microlectureId");
        intent.putExtra("selectedSubject", subjectName);

        // The analytics event records the chapter, the page's lecture type and this fragment as
        // the source. It is logged before the activity starts.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Chapter_Name", selected.getChapter());
        params.put("Subject_Code", subjectCode);
        params.put("Chapter_Id", selected.getId());
        params.put("chapterCode", selected.getChapterCode());
        params.put("lecture_type", lectureType);
        params.put("navigating_from", TAG);
        MyApplication.logFirebaseEventWithParams("Chapter_clicked", params);
        startActivity(intent);
    }

    /** Part of PositionTextCallback; ChapterListAdapter never calls it (its image tap opens the image itself). */
    @Override
    public void onTextSelected(String text) {
    }

    @Override
    public void onDestroy() {
        // Cancelling the pending request for this page by its tag stops Volley from delivering its
        // callback after the fragment is destroyed.
        BridgeHost.getInstance(requireContext()).getRequestQueue().cancelAll(TAG + lectureType);
        super.onDestroy();
    }
}
