/*
 * Lists the user's offline lecture downloads in a RecyclerView and drives the per-item action
 * dialog and the download retry flow. onCreateView wires the list, two LiveData observers
 * (DownloadStatusObserver actions 0 and 1) and a dialog whose cards map to
 * MediaActionClickListener actions. A retry runs as a chain of Volley requests: the question list,
 * then one answer check per question in order, then saveDownloadData, then ensureThumbnail and
 * startDownload. RequestErrorListener moves each failure on to a later step. The helper classes
 * share state by reading and writing this fragment's public fields. Requests tagged "f" or
 * "SYNC_API" are cancelled in onDestroy.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.offline;

import app.dispatch.BaseBottomSheetFragment;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.exoplayer.DefaultRenderersFactory;

import app.adapter.FeedAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import app.bridge.JsonObjectRequest;
import core.SaveDownloadResponseListener;
import app.db.queries.DatabaseQuery;
import dao.MediaDaoImpl;

import callbacks.ThumbnailLoadListener;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.OfflinePlayerActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.ProgressSheet;
import dorvalio.technologies.doubtbuzzter2.customView.SheetCallback;
import dorvalio.technologies.doubtbuzzter2.database.AppDatabase_Impl;
import dorvalio.technologies.doubtbuzzter2.model.DownloadStatus;
import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionAnsResponseDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionsAnsDto;
import dorvalio.technologies.doubtbuzzter2.model.OfflineDownloadEntity;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;
import dorvalio.technologies.doubtbuzzter2.viewModel.MediaViewModel;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;



import org.json.JSONException;
import org.json.JSONObject;

import util.CollectionUtils;
import download.DownloadCache;
import downloader.MediaDownloader;
import tasks.DownloadRunnable;
import com.bumptech.glide.signature.ObjectKey;

public class OfflineDownloadsFragment extends Fragment implements SheetCallback {
    public static final int INITIAL_POSITION = 0;
    public CardView cardViewPlayDownload;
    public CardView cardViewFailedDownload;
    public LinearLayout progressLayout;
    public LinearLayout actionsLayout;
    public ImageView closeButton;
    /**
     * Progress sheet for the current download; DownloadStatusObserver updates or dismisses it, and
     * every path here that dismisses it also sets this field to null.
     */
    public ProgressSheet popup;
    /**
     * Assigned when a retry starts; saveDownloadData and both response listeners depend on it
     * being set before the chain runs.
     */
    public Gson gson;
    public androidx.lifecycle.LiveData lectureHelper;
    public RecyclerView recyclerView;
    public FeedAdapter adapter;
    public LinearLayout containerLayout;
    public LinearLayout emptyLayout;
    /**
     * Row data handed to the adapter; DownloadStatusObserver clears and refills this same list on
     * each database change.
     */
    public ArrayList<MediaEntity> items;
    public TextView tvTail;
    public Dialog dialog;
    /**
     * Index into items set by showActionDialog; each dialog action and onItemSelected read the row
     * at this index.
     */
    public int selectedPosition;
    public MediaViewModel downloadViewModel;
    /**
     * Epoch milliseconds of the last accepted player launch; it starts at 0, so the first tap
     * always passes the debounce.
     */
    public long lastActionTime = 0;
    /**
     * Replaced by QuestionsResponseListener; checkAnswer indexes into it and startDownload
     * attaches it to the entity.
     */
    public List<MicroLectureQuestionsAnsDto> questions = new ArrayList<>();
    /**
     * Gets one entry per successful answer check, in question order because the checks run one
     * after another.
     */
    public final ArrayList<MicroLectureQuestionAnsResponseDto> answerResponses = new ArrayList<>();
    public int syncCallCount = 0;
    /**
     * Passed to the adapter's filter after each list refresh.
     */
    public String currentFilter = "";

    /**
     * When the thumbnail is not loaded yet, this call only preloads it and hands the entity to
     * ThumbnailLoadListener; the download is started here only when the thumbnail is already
     * loaded.
     */
    public final void ensureThumbnail(MediaEntity mediaEntity) {
        if (!mediaEntity.isThumbnailLoaded()) {
            com.bumptech.glide.Glide.with(this).load(mediaEntity.getThumbnailUrl()).listener(new ThumbnailLoadListener(this, mediaEntity, 2)).preload();
            return;
        }
        startDownload(mediaEntity);
    }

    public final void loadThumbnail(String str) {
        com.bumptech.glide.Glide.with(this).load(str).signature(new ObjectKey(System.currentTimeMillis())).preload();
    }

    public final void startDownload(MediaEntity mediaEntity) {
        this.dialog.dismiss();
        // Questions and responses are attached only when both lists are non-empty; with 3
        // questions but no responses, both fields are set to null.
        mediaEntity.setQuestionsAnsList(this.questions.isEmpty() || this.answerResponses.isEmpty() ? null : this.questions);
        mediaEntity.setQuestionsAnsResponseList(this.questions.isEmpty() || this.answerResponses.isEmpty() ? null : this.answerResponses);
        BridgeHost repository = this.downloadViewModel.repository;
        // A fresh single-thread executor runs the one DownloadRunnable; shutdown right after lets
        // that queued task finish but accepts no more, so the thread ends when it is done.
        ExecutorService downloadExecutor = Executors.newSingleThreadExecutor();
        downloadExecutor.execute(new DownloadRunnable(repository, mediaEntity, 1));
        downloadExecutor.shutdown();
        // The status is written as the enum name, matching the string comparisons in
        // showActionDialog and DownloadStatusObserver.
        this.downloadViewModel.updateMedia(mediaEntity.getUrl(), DownloadStatus.DOWNLOAD_RESUMED.name());
        Uri uriParse = Uri.parse(mediaEntity.getUrl());
        String url = mediaEntity.getUrl();
        Objects.requireNonNull(url);
        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
        metadataBuilder.setTitle(mediaEntity.getMicroLectureTitle());
        MediaMetadata metadataProvider = metadataBuilder.build();
        // The media id is the URL and the title is the lecture title, which the download keeps as its
        // custom data.
        MediaItem mediaItem = new MediaItem.Builder().setMediaId(url).setUri(uriParse).setMediaMetadata(metadataProvider).build();
        MediaDownloader mediaDownloader = DownloadCache.getDownloader(requireContext());
        Context context = requireContext();
        mediaDownloader.enqueue(mediaItem, new DefaultRenderersFactory(context.getApplicationContext()));
    }

    public final void removeByMicroLectureId(String str) {
        // The loop has no break, so the last match wins; with matches at indexes 2 and 5, only row
        // 5 is removed.
        int index = -1;
        try {
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i).getMicroLectureId().equals(str)) {
                    index = i;
                }
            }
            if (index != -1) {
                loadThumbnail(this.items.get(index).getThumbnailUrl());
                this.downloadViewModel.deleteMedia(this.items.get(index).getUrl());
                this.downloadViewModel.deleteDownload(this.items.get(index).getMicroLectureId());
                DownloadCache.getInstance(requireContext()).removeDownload(this.items.get(index).getUrl());
                this.items.remove(index);
                // Unlike the dialog paths, this notifies only the removed position. Any exception
                // during lookup or deletion is caught and only printed.
                this.adapter.notifyItemRemoved(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openPlayer(MediaEntity mediaEntity) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // Ignore repeated taps within 600 ms
            if (currentTimeMillis - this.lastActionTime > 600) {
                // Example: a tap at 10000 ms opens the player and stores 10000; a tap at 10500 is
                // dropped (500 is not above 600), and one at 10700 opens it again.
                this.lastActionTime = currentTimeMillis;
                Intent intent = new Intent(requireContext(), (Class<?>) OfflinePlayerActivity.class);
                intent.putExtra("mediaEntity", mediaEntity);
                startActivity(intent);
                // The analytics parameters copy the entity's fields; progress is converted to a
                // string and the rest go in as their getters return them.
                HashMap map = new HashMap();
                map.put("page", "f");
                map.put("id", mediaEntity.getId());
                map.put("url", mediaEntity.getUrl());
                map.put("title", mediaEntity.getTitle());
                map.put("chapterTitle", mediaEntity.getChapterTitle());
                map.put("chapterId", mediaEntity.getChapterId());
                map.put("microLectureTitle", mediaEntity.getMicroLectureTitle());
                map.put("microLectureId", mediaEntity.getMicroLectureId());
                map.put("duration", mediaEntity.getDuration());
                map.put("size", mediaEntity.getSize());
                map.put("progress", String.valueOf(mediaEntity.getProgress()));
                map.put("language", mediaEntity.getLanguage());
                map.put("status", mediaEntity.getStatus());
                MyApplication.logFirebaseEventWithParams("lecture_offline_click", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void saveDownloadData(MediaEntity mediaEntity) {
        try {
            // Duration is endPos minus startPos, so a clip from 30 to 150 records 120; startTime
            // is the moment of this call.
            OfflineDownloadEntity offlineDownloadEntityBuild = OfflineDownloadEntity.builder().userId(MyApplication.getString2("userId")).startTime(System.currentTimeMillis()).microLectureId(mediaEntity.getMicroLectureId()).url(mediaEntity.getUrl()).duration(mediaEntity.getEndPos() - mediaEntity.getStartPos()).build();
            // Success goes to SaveDownloadResponseListener. Failure uses error type 2, which skips
            // the save and calls ensureThumbnail, so the download still goes ahead.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "/secure/micro/lecture/v2/save/download", new JSONObject(this.gson.toJson(offlineDownloadEntityBuild)), new SaveDownloadResponseListener(this, mediaEntity, offlineDownloadEntityBuild, 5), new RequestErrorListener(this, getContext(), mediaEntity, 2));
            jsonObjectRequest.setTag("f");
            BridgeHost.getInstance(requireContext()).addToRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            // If the entity cannot be turned into a JSONObject, the save request is skipped and
            // the download proceeds anyway.
            ensureThumbnail(mediaEntity);
            Log.d("saveDownloadData", "JSONException " + e.getMessage());
        }
    }

    public final void showActionDialog(int i, MediaEntity mediaEntity) {
        this.selectedPosition = i;
        // Only failed and completed statuses switch the cards; any other status leaves whichever
        // card the previous call made visible.
        if (this.items.get(i).getStatus().equals(DownloadStatus.DOWNLOAD_FAILED.name())) {
            this.cardViewFailedDownload.setVisibility(View.VISIBLE);
            this.cardViewPlayDownload.setVisibility(View.GONE);
        } else if (this.items.get(i).getStatus().equals(DownloadStatus.DOWNLOAD_COMPLETED.name())) {
            this.cardViewFailedDownload.setVisibility(View.GONE);
            this.cardViewPlayDownload.setVisibility(View.VISIBLE);
        }
        // Each opening resets the dialog to its action view, undoing the progress view a previous
        // retry may have left. If the dialog is null, only selectedPosition changes.
        if (this.dialog != null) {
            this.actionsLayout.setVisibility(View.VISIBLE);
            this.closeButton.setVisibility(View.VISIBLE);
            this.progressLayout.setVisibility(View.GONE);
            this.dialog.show();
            this.tvTail.setText(mediaEntity.getMicroLectureTitle());
        }
    }

    public final void openSubscription() {
        try {
            Intent intent = new Intent(requireContext(), (Class<?>) CampaignSubscriptionActivity.class);
            // The lock lookup key is "offline_lecture_" followed by the stored language value; the
            // extra is attached only when the lookup returns a result.
            SubscriptionLockPopupDto subscriptonLock = CampaignSubscriptionActivity.getSubscriptionLockPopup("offline_lecture_" + MyApplication.getString2("My_Lang"), MyApplication.getString2("selectedCourseId"));
            if (subscriptonLock != null) {
                intent.putExtra("subscription_lock_data", subscriptonLock);
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the check for question i with an empty userAnswer, so i must be a valid index into
     * questions. On success, QuestionAnswerResponseListener moves on to i + 1. On error, type 1
     * ends the chain at saveDownloadData with the answers gathered so far.
     */
    public final void checkAnswer(int i, MediaEntity mediaEntity) {
        HashMap map = new HashMap();
        map.put("microLectureQId", this.questions.get(i).getId());
        map.put("userAnswer", "");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/question/answer/check", map), null, new QuestionAnswerResponseListener(this, i, mediaEntity), new RequestErrorListener(this, getContext(), mediaEntity, 1));
        jsonObjectRequest.setTag("f");
        BridgeHost.getInstance(requireContext()).addToRequestQueue(jsonObjectRequest);
    }

    @Override // dorvalio.technologies.doubtbuzzter2.customView.SheetCallback
    public final void onCloseClick() {
        // Dismisses the progress sheet if present and clears the reference, so
        // DownloadStatusObserver stops updating it.
        BaseBottomSheetFragment bottomSheet = this.popup;
        if (bottomSheet != null) {
            bottomSheet.dismiss();
            this.popup = null;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflate = layoutInflater.inflate(2131558730, viewGroup, false);
        this.containerLayout = (LinearLayout) viewInflate.findViewById(2131363759);
        this.emptyLayout = (LinearLayout) viewInflate.findViewById(2131363753);
        this.recyclerView = (RecyclerView) viewInflate.findViewById(2131363697);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.items = new ArrayList<>();
        this.adapter = new FeedAdapter(requireContext(), this.items, this, this.containerLayout);
        this.recyclerView.setAdapter(this.adapter);
        // The view model comes from the application object. The observers below are bound to the
        // view lifecycle owner, so they stop when this fragment's view is destroyed.
        this.downloadViewModel = MyApplication.instance.mediaViewModel;
        // The next line watches media_table, using a query built from this user id, and refreshes
        // the list on every change; the observer after it watches completed downloads and syncs
        // them.
        String userId = MyApplication.getString2("userId");
        ((AppDatabase_Impl) ((MediaDaoImpl) this.downloadViewModel.repository.payload).database).getInvalidationTracker().createLiveData(new String[]{"media_table"}, false, new DatabaseQuery(userId, 1)).observe(getViewLifecycleOwner(), new DownloadStatusObserver(this, 0));
        this.downloadViewModel.observeMediaByIds(MyApplication.getString2("userId"), DownloadStatus.DOWNLOAD_COMPLETED.name()).observe(getViewLifecycleOwner(), new DownloadStatusObserver(this, 1));
        this.dialog = new Dialog(requireContext());
        this.dialog.setContentView(2131558966);
        // Both sizes are -2, which is WRAP_CONTENT, so the dialog sizes to its content.
        this.dialog.getWindow().setLayout(-2, -2);
        this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A cancelable dialog closes on back press without running any action.
        this.dialog.setCancelable(true);
        this.actionsLayout = (LinearLayout) this.dialog.findViewById(2131362472);
        this.progressLayout = (LinearLayout) this.dialog.findViewById(2131364045);
        CardView cardViewRemoveDownload = (CardView) this.dialog.findViewById(2131362710);
        this.cardViewPlayDownload = (CardView) this.dialog.findViewById(2131365186);
        this.cardViewFailedDownload = (CardView) this.dialog.findViewById(2131364189);
        // Action codes 0 to 2 map to remove, play and retry; the close button below uses 3, which
        // reaches the default branch.
        cardViewRemoveDownload.setOnClickListener(new MediaActionClickListener(this, 0));
        this.cardViewPlayDownload.setOnClickListener(new MediaActionClickListener(this, 1));
        this.cardViewFailedDownload.setOnClickListener(new MediaActionClickListener(this, 2));
        this.closeButton = (ImageView) this.dialog.findViewById(2131362254);
        this.tvTail = (TextView) this.dialog.findViewById(2131363626);
        this.closeButton.setOnClickListener(new MediaActionClickListener(this, 3));
        return viewInflate;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroy() {
        super.onDestroy();
        requireContext();
        // Cancelling the sync and retry requests keeps their listeners from running against a
        // destroyed fragment.
        BridgeHost.getInstance(requireContext()).getRequestQueue().cancelAll("SYNC_API");
        BridgeHost.getInstance(requireContext()).getRequestQueue().cancelAll("f");
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStop() {
        super.onStop();
        ProgressSheet progressSheet = this.popup;
        if (progressSheet == null || !progressSheet.isAdded()) {
            return;
        }
        // After onStop the state may already be saved, where a plain dismiss can throw;
        // dismissAllowingStateLoss avoids that.
        this.popup.dismissAllowingStateLoss();
        this.popup = null;
    }

    @Override // dorvalio.technologies.doubtbuzzter2.customView.SheetCallback
    public final void onItemSelected(String str) {
        // The checks run before any read, because selectedPosition can be out of range for the
        // current list; for example, position 4 with 3 items is rejected.
        if (CollectionUtils.isNullOrEmpty(this.items)) {
            Log.w("CancelClick", "Item list is empty, nothing to cancel");
            return;
        }
        int i = this.selectedPosition;
        if (i < 0 || i >= this.items.size()) {
            Log.e("CancelClick", "Invalid position: " + this.selectedPosition);
            return;
        }
        // Uses the same delete order as the dialog's remove action: every read by selectedPosition
        // happens before the row is removed.
        loadThumbnail(this.items.get(this.selectedPosition).getThumbnailUrl());
        this.downloadViewModel.deleteMedia(this.items.get(this.selectedPosition).getUrl());
        this.downloadViewModel.deleteDownload(this.items.get(this.selectedPosition).getMicroLectureId());
        DownloadCache.getInstance(requireContext()).removeDownload(this.items.get(this.selectedPosition).getUrl());
        this.items.remove(this.selectedPosition);
        this.adapter.notifyDataSetChanged();
        ProgressSheet progressSheet = this.popup;
        if (progressSheet == null || !progressSheet.isAdded()) {
            return;
        }
        this.popup.dismiss();
        this.popup = null;
    }
}
