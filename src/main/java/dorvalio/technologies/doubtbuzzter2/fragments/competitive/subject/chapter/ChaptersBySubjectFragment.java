/*
 * Shows the chapters of one subject, as a flat list or as tabs by subject group, and reacts when a
 * chapter is tapped. fetchChapters sends a throttled GET request and hands the response to a
 * listener that holds this fragment; showChapterGroups and showChapterList then build the views
 * from the returned chapters. showChapterList attaches one Firebase Realtime Database listener per
 * chapter and records it in two maps under one key, and detachChapterObservers removes every pair
 * before each new fetch and when the view is destroyed. onPositionSelected sends a tapped chapter
 * to a live class web view, a lock popup, an upcoming popup, an external live link or
 * MicrolectureListActivity.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.util.AudioManagerProvider;
import app.adapter.ChapterListAdapter;
import app.adapter.PositionTextCallback;
import androidx.core.content.ContextCompat;
import app.core.TaskDispatcher;
import androidx.core.content.res.ResourcesCompat;
import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import com.google.android.material.tabs.TabLayoutMediator;


import app.model.StringHelper;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.NavigationHelper;
import dorvalio.technologies.doubtbuzzter2.fragments.VolleyResponseHandler;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.home.SwitchConfirmClickListener;
import dorvalio.technologies.doubtbuzzter2.model.ChapterListInfoDto;
import dorvalio.technologies.doubtbuzzter2.model.ChapterNameModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionCheckDto;
import dorvalio.technologies.doubtbuzzter2.model.chapter.live.ChapterPopUpDto;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ChaptersBySubjectFragment extends Fragment implements PositionTextCallback {
    /**
     * Anchor view for the snackbar shown when a tapped live chapter is still converting.
     */
    public FrameLayout frameContainer;

    public ShimmerFrameLayout shimmerLayout;
    public static final String TAG = ChaptersBySubjectFragment.class.getSimpleName();

    public RecyclerView chapterRecyclerView;
    public ChapterListAdapter adapter;
    public LinearLayout emptyView;

    public LinearLayout tabContainer;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    /**
     * Read from the "id", "boardCode", "name", "code" and "title" arguments; onSaveInstanceState
     * and buildChapterArgs write them back under the same keys.
     */
    public String subjectId, boardCode, subjectCode, title, subjectName;
    /**
     * When non-null, its non-empty dialog text, button text and dialog title take priority over
     * the values passed to showLockPopup.
     */
    public SubscriptionCheckDto subscriptionCheck;
    /**
     * Holds only the upcoming-status popup; showLockPopup keeps its dialog in a local variable, so
     * dismissLockDialog never closes the lock popup.
     */
    public Dialog lockDialog;

    /**
     * Final list that is cleared and refilled in place; onPositionSelected looks up the tapped
     * chapter in it by adapter position.
     */
    public final ArrayList<ChapterNameModel> chapterModels = new ArrayList<>();
    /**
     * Chapter ids in the same order as chapterModels, rebuilt on each showChapterList call and
     * used only to attach the status listeners.
     */
    public final ArrayList<String> chapterIds = new ArrayList<>();

    /**
     * Each listener is stored here and its database reference in chapterStatusSources under the
     * same key, so detachChapterObservers can pair them when removing.
     */
    public final HashMap<String, ValueEventListener> chapterObservers = new HashMap<>();
    public final HashMap<String, DatabaseReference> chapterStatusSources = new HashMap<>();

    /**
     * Time of the last accepted fetch in epoch milliseconds; 0 lets the next fetch through at
     * once.
     */
    public long lastRequestTime = 0;

    /**
     * Copies the subject fields from the arguments; with no arguments they all stay null.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // An exception is swallowed, so fields assigned before the failing read keep their
            // values and the rest stay null.
            try {
                subjectId = getArguments().getString("id");
                boardCode = getArguments().getString("boardCode");
                subjectName = getArguments().getString("name");
                subjectCode = getArguments().getString("code");
                title = getArguments().getString("title");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout, caches the views and starts the first fetch; the result views stay
        // hidden until the response decides which one to show.
        View view = inflater.inflate(R.layout.fragment_competitive_subject_chapters_list, container, false);

        Log.d(TAG, "Id: " + (StringUtils.isNotEmpty(subjectId) ? subjectId : ""));
        frameContainer = view.findViewById(R.id.frameContainer);
        chapterRecyclerView = view.findViewById(R.id.chapterRecyclerView);
        emptyView = view.findViewById(R.id.emptyChapterList);
        shimmerLayout = view.findViewById(R.id.shimmerLayout);

        // List and empty view both start hidden; showChapterGroups makes exactly one of list, tabs
        // or empty view visible.
        chapterRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        tabContainer = view.findViewById(R.id.tabContainer);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        // Hidden here only until fetchChapters makes the shimmer visible and starts it a few lines
        // later.
        shimmerLayout.setVisibility(View.GONE);
        fetchChapters(subjectId);

        return view;
    }

    public final void fetchChapters(String id) {
        // Ignore requests made within 5 seconds of the previous one
        long currentTime = System.currentTimeMillis();
        // Example: with the last accepted call at 10000 ms and this one at 13000 ms the gap is
        // 3000 < 5000, so the call returns before showing the shimmer or detaching any observers.
        // With lastRequestTime at 0 the first call always passes.
        if (currentTime - lastRequestTime < 5000) {
            return;
        }
        lastRequestTime = currentTime;

        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);

        // Old listeners are removed before the request so a reload does not leave listeners on the
        // previous chapters; showChapterList attaches fresh ones when the new list arrives.
        detachChapterObservers();
        HashMap<String, String> map = new HashMap<>();
        // The id goes both into the path and into the parameter map, while boardCode is added only
        // when it is non-empty.
        map.put("id", id);

        if (StringUtils.isNotEmpty(boardCode)) {
            map.put("boardCode", boardCode);
        }

        Log.d(TAG, "Request: " + map.toString());
        // The path has {id} replaced by the subject id. Responses go to a listener that holds this
        // fragment, and errors go to VolleyResponseHandler.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/chapter/v2/subject/{id}/list".replace("{id}", id), map),
                null,
                new ChaptersBySubjectResponseListener(ChaptersBySubjectFragment.this),
                new VolleyResponseHandler(
                        this,
                        requireContext(),
                        6
                )
        );
        // The tag lets onDestroy cancel this request if it is still pending.
        jsonArrayRequest.setTag(TAG);
        BridgeHost.getInstance(requireContext()).addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Removes every recorded Firebase listener from its reference, then empties both maps.
     */
    public final void detachChapterObservers() {
        try {
            for (String key : chapterObservers.keySet()) {
                DatabaseReference ref = chapterStatusSources.get(key);
                ValueEventListener listener = chapterObservers.get(key);
                // A key whose listener or reference is missing is skipped, but it is still dropped
                // when the maps are cleared.
                if (ref != null && listener != null) {
                    ref.removeEventListener(listener);
                    Log.d("CHAPTER_OBSERVER", "Detached observer for " + key);
                }
            }
            chapterObservers.clear();
            chapterStatusSources.clear();
        } catch (Exception e) {
            // If removal throws partway through, the maps are not cleared and the remaining
            // listeners stay attached.
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        // Cancels pending chapter requests by tag so no response reaches a destroyed fragment,
        // then closes any upcoming popup still on screen.
        BridgeHost.getInstance(requireContext()).getRequestQueue().cancelAll(TAG);
        dismissLockDialog();
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Listeners go with the view, and the throttle is reset so a recreated view can fetch
        // again at once instead of waiting out the 5 second window.
        detachChapterObservers();
        lastRequestTime = 0;
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same five keys and values as the arguments read in onCreate.
        outState.putString("title", title);
        outState.putString("id", subjectId);
        outState.putString("name", subjectName);
        outState.putString("code", subjectCode);
        outState.putString("boardCode", boardCode);
    }

    public final void dismissLockDialog() {
        // The field is set to null only when a showing dialog is dismissed; a dialog that is not
        // showing stays referenced.
        if (lockDialog != null && lockDialog.isShowing()) {
            lockDialog.dismiss();
            lockDialog = null;
        }
    }

    /**
     * Bundle of the subject fields, passed to the live class web view so it carries the same
     * subject context.
     */
    public final Bundle buildChapterArgs() {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("id", subjectId);
        bundle.putString("name", subjectName);
        bundle.putString("code", subjectCode);
        bundle.putString("boardCode", boardCode);
        return bundle;
    }

    /**
     * Static and takes the fragment explicitly so code outside an instance method can style a tab;
     * it needs the fragment attached because it calls requireContext.
     */
    public static void updateTabStyle(ChaptersBySubjectFragment chaptersFragment, TabLayout.Tab tab, boolean isSelected) {
        View customView = tab.getCustomView();
        // Tabs without a custom view are left as they are, because the card and text views come
        // from that view.
        if (customView == null) return;

        MaterialCardView card = customView.findViewById(R.id.card_tab_background);
        TextView tabText = customView.findViewById(R.id.tv_tab_name);

        Typeface medium = ResourcesCompat.getFont(chaptersFragment.requireContext(), R.font.googlesans_medium);
        Typeface semiBold = ResourcesCompat.getFont(chaptersFragment.requireContext(), R.font.googlesans_semibold);

        // Selected tabs get a dark blue card with no stroke and white semibold text. Unselected
        // tabs get a white card with a 2px hint-colored stroke and medium text.
        if (isSelected) {
            card.setCardBackgroundColor(ContextCompat.getColor(chaptersFragment.requireContext(), R.color.dark_blue));
            card.setStrokeWidth(0);
            tabText.setTextColor(ContextCompat.getColor(chaptersFragment.requireContext(), R.color.white));
            tabText.setTypeface(semiBold);

        } else {
            card.setCardBackgroundColor(ContextCompat.getColor(chaptersFragment.requireContext(), R.color.white));
            card.setStrokeWidth(2);
            card.setStrokeColor(ContextCompat.getColor(chaptersFragment.requireContext(), R.color.code_hint_color));
            tabText.setTextColor(ContextCompat.getColor(chaptersFragment.requireContext(), R.color.text_color_a));
            tabText.setTypeface(medium);
        }
    }

    @Override
    public final void onPositionSelected(int position) {
        try {
            // Rows are redrawn before routing so the list reflects the tap even when a popup or a
            // new screen follows.
            if (adapter != null) adapter.notifyDataSetChanged();
            ChapterNameModel selected = chapterModels.get(position);
            if (position < 0 || selected == null) return;
            String lockText = null, lockBtnText = null;

            // A lock text is used only when the remote config flag is on and the chapter has a
            // lock message; an empty message falls back to the subscription dialog string.
            if (selected.getLockMessage() != null && FirebaseRemoteConfig.getInstance().getBoolean("to_show_lock_msg_from_data_side_in_chapter")) {
                lockText = !selected.getLockMessage().isEmpty() ? selected.getLockMessage() : getString(R.string.dbSubscriptionDialogTv);
            }

            // A chapter with no type counts as recorded.
            boolean isRecorded = (selected.getType() == null || selected.getType().equalsIgnoreCase("RECORDED_CHAPTER"));
            boolean isCompleted = selected.isCompleted();

            Log.d(TAG, "onChapClick: " + isCompleted);

            // The change-plan button label is used only for completed chapters, and only when the
            // same remote config flag is on.
            if (isCompleted && FirebaseRemoteConfig.getInstance().getBoolean("to_show_lock_msg_from_data_side_in_chapter")) {
                lockBtnText = getResources().getString(R.string.db_change_plan);
            }

            // Stores false under "MicrolectureDataReload" on every tap, before any route is
            // chosen.
            MyApplication.saveData(false, "MicrolectureDataReload");
            String chapterId = selected.getId();
            String chapterName = selected.getChapter();
            String chapterImage = selected.getTeacherIntroImage();
            String chapterCode = selected.getChapterCode();
            // Only recorded chapters pass their own completion state to the lock popup
            boolean popupCompleted = isRecorded ? isCompleted : true;

            // This check runs before the lock check, so an accessible chapter opens the live class
            // web view when AudioManagerProvider.isAvailable() returns true, even if the chapter
            // is locked.
            if (AudioManagerProvider.isChapterAccessible(selected.getChapterType(), selected.getChapterStatus()) && AudioManagerProvider.isAvailable()) {
                NavigationHelper.openLiveClassWebView(requireContext(), chapterName, subjectName, subjectCode, chapterId,
                        chapterCode, selected.getImageUrl(), selected.getName(), TAG, buildChapterArgs());
                return;
            }

            if (selected.isLocked()) {
                // Shows the lock popup with the texts worked out above; a non-recorded chapter
                // always passes true as its completion state.
                showLockPopup(lockText, lockBtnText, popupCompleted);

            } else if (StringUtils.isNotEmpty(selected.getChapterType()) && selected.getChapterType().equals("LIVE_CHAPTER")
                    && StringUtils.isNotEmpty(selected.getChapterStatus()) && (selected.getChapterStatus().equals("LIVE_SCHEDULED") || selected.getChapterStatus().equals("CONVERTING") || selected.getChapterStatus().equals("UPCOMING"))) {
                // The upcoming popup is used only when it has both a title and a subtitle.
                // Otherwise a CONVERTING chapter shows a 3 second snackbar, and LIVE_SCHEDULED or
                // UPCOMING chapters do nothing.
                ChapterPopUpDto upcomingPopUpDto = selected.getChapterLiveDto() != null ? selected.getChapterLiveDto().getUpcomingStatusPopUp() : null;
                if (upcomingPopUpDto != null && StringUtils.isNotEmpty(upcomingPopUpDto.getTitle()) && StringUtils.isNotEmpty(upcomingPopUpDto.getSubTitle())) {
                    showUpcomingPopup(upcomingPopUpDto);
                } else if (selected.getChapterStatus().equalsIgnoreCase("CONVERTING")) {
                    AppUtils.showInfoSnackbarDuration(3000, frameContainer, getString(R.string.db_ch_list_converting));
                }

            } else if (StringUtils.isNotEmpty(selected.getChapterType()) && selected.getChapterType().equals("LIVE_CHAPTER")
                    && StringUtils.isNotEmpty(selected.getChapterStatus()) && selected.getChapterStatus().equals("LIVE")) {
                // A live chapter with a live URL opens it through a chooser. Without a URL it
                // opens the in-app live class web view and logs "live_chapter_clicked".
                if (selected.getChapterLiveDto() != null && StringUtils.isNotEmpty(selected.getChapterLiveDto().getLiveUrl())) {
                    String liveUrl = selected.getChapterLiveDto().getLiveUrl();
                    Log.d(TAG, "URL: " + liveUrl);
                    AppUtils.openUriWithChooser(requireContext(), liveUrl);
                } else {
                    NavigationHelper.openLiveClassWebView(requireContext(), chapterName, subjectName, subjectCode, chapterId,
                            chapterCode, selected.getImageUrl(), selected.getName(), TAG, buildChapterArgs());

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("chapterName", chapterName);
                    params.put("subjectCode", subjectCode);
                    params.put("chapterId", chapterId);
                    params.put("chapterCode", chapterCode);
                    params.put("navigatingFrom", TAG);
                    MyApplication.logFirebaseEventWithParams("live_chapter_clicked", params);
                }

            } else {
                // Any other chapter opens the microlecture list. The tap position is stored under
                // the subject name as key, and "microlectureId" is reset to "-1" before the
                // activity starts.
                MyApplication.saveData(position, subjectName);
                Intent intent = new Intent(requireContext(), MicrolectureListActivity.class);
                // The intro image and notes URL extras are added only when non-empty, so the
                // receiving activity may find them absent.
                if (StringUtils.isNotEmpty(chapterImage)) intent.putExtra("IntroImage", chapterImage);
                if (StringUtils.isNotEmpty(selected.getNotesUrl())) intent.putExtra("NotesPdfUrl", selected.getNotesUrl());

                intent.putExtra("chapterName", chapterName);
                intent.putExtra("subjectCode", subjectCode);
                intent.putExtra("chapterId", chapterId);
                MyApplication.saveData("-1", "microlectureId");
                intent.putExtra("selectedSubject", subjectName);

                HashMap<String, Object> params = new HashMap<>();
                params.put("Chapter_Name", chapterName);
                params.put("Subject_Code", subjectCode);
                params.put("Chapter_Id", chapterId);
                params.put("chapterCode", chapterCode);
                params.put("navigating_from", TAG);
                MyApplication.logFirebaseEventWithParams("Chapter_clicked", params);

                Log.d(TAG, "onChapClick: ");
                startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception during routing is only printed, so the tap has no effect.
            e.printStackTrace();
        }
    }

    @Override
    public final void onTextSelected(String imageUrl) {
        try {
            final Dialog dialog = new Dialog(requireContext());
            dialog.setContentView(R.layout.layout_custom_subscription_model);
            dialog.getWindow().setBackgroundDrawable(requireContext().getDrawable(R.drawable.rounded_corners));
            dialog.getWindow().setLayout(-1, -2);
            // The popup cannot be closed by back or outside taps; only the cross card closes it.
            dialog.setCancelable(false);

            CardView cardview = dialog.findViewById(R.id.crossBtn);
            ImageView imageView = dialog.findViewById(R.id.subscription_model_image);
            // Falls back to the bundled raw image when the URL is empty or when starting the load
            // throws.
            if (StringUtils.isNotEmpty(imageUrl)) {
                try {
                    Glide.with(this).load(imageUrl).into(imageView);
                } catch (Exception e) {
                    Glide.with(this).load(R.raw.thousand_history).into(imageView);
                }
            } else {
                Glide.with(this).load(R.raw.thousand_history).into(imageView);
            }
            // 1000 * 60 * 60 * 12 = 43,200,000 ms, which is 12 hours and still fits in an int
            // before being added to the long timestamp.
            MyApplication.saveData(System.currentTimeMillis() + (1000 * 60 * 60 * 12), "PopupStoreTime");

            cardview.setOnClickListener(new DialogDismissClickListener(dialog, 0));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showChapterList(List<ChapterListInfoDto> data) {
        // Flat list mode: tabs and empty view are hidden even when this is called from
        // showChapterGroups after the tab container was shown.
        tabContainer.setVisibility(View.GONE);
        chapterRecyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // Models are built into a temporary list first, then swapped into the final chapterModels,
        // which the new adapter receives.
        ArrayList<ChapterNameModel> tempModels = new ArrayList<>();
        chapterIds.clear();

        for (ChapterListInfoDto model : data) {
            // Only these ten fields are copied from each DTO into the row model.
            tempModels.add(ChapterNameModel.builder()
                    .id(model.getChapterId())
                    .chapter(model.getVideoTitle())
                    .name(model.getTeacherName())
                    .imageUrl(model.getImageUrl())
                    .locked(model.isLocked())
                    .completed(model.isCompleted())
                    .chapterCode(model.getChapterCode())
                    .chapterType(model.getChapterType())
                    .chapterStatus(model.getChapterStatus())
                    .chapterLiveDto(model.getChapterLiveDto())
                    .build());
            chapterIds.add(model.getChapterId());
        }

        chapterModels.clear();
        chapterModels.addAll(tempModels);

        // A new adapter is built on every call, with this fragment as its tap callback and the
        // empty view passed through.
        adapter = new ChapterListAdapter(requireContext(), chapterModels, this, subjectName, emptyView);
        chapterRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        chapterRecyclerView.setAdapter(adapter);

        String subjectIdValue = subjectId;
        // Status listeners are attached only when the subject id is non-empty, because it is part
        // of both the database path and the observer key.
        if (StringUtils.isNotEmpty(subjectIdValue)) {
            for (String chapterId : chapterIds) {
                String observerKey = StringHelper.appendStringSplash(subjectIdValue, "_", chapterId);

                // Each chapter listens at chapter_status_update/<subjectId>/<chapterId>, receiving
                // the current value and every later change.
                DatabaseReference ref = FirebaseDatabase.getInstance()
                        .getReference("chapter_status_update")
                        .child(subjectIdValue)
                        .child(chapterId);
                ChapterStatusValueListener listener = new ChapterStatusValueListener(this, observerKey, chapterId, subjectIdValue, 0);

                ref.addValueEventListener(listener);
                // Both maps are filled under the same key so detachChapterObservers can later pair
                // listener and reference.
                chapterObservers.put(observerKey, listener);
                chapterStatusSources.put(observerKey, ref);

                Log.d("CHAPTER_OBSERVER", "Attached listener for " + observerKey);
            }
        }
    }

    public final void showUpcomingPopup(ChapterPopUpDto upcomingPopUpDto) {
        // An already visible upcoming popup blocks a second one, so repeated taps open only one.
        if (lockDialog != null && lockDialog.isShowing()) return;
        if (lockDialog != null && lockDialog.isShowing()) return;

        try {
            // Uses the activity as context, with a transparent window background and the dialog
            // animation style; unlike the lock popup it can be closed by back or an outside tap.
            lockDialog = new Dialog(requireActivity());
            lockDialog.setContentView(R.layout.dialog_preview_update_video_status);
            lockDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            lockDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            lockDialog.setCancelable(true);
            lockDialog.setCanceledOnTouchOutside(true);

            TextView tvTitle = lockDialog.findViewById(R.id.tvTitle);
            TextView tvMessage = lockDialog.findViewById(R.id.tvMessage);
            TextView btnBuy = lockDialog.findViewById(R.id.btnBuy);
            CardView btnBuyLayout = lockDialog.findViewById(R.id.btnBuyLayout);
            ImageView btnClose = lockDialog.findViewById(R.id.btnClose);

            String title = upcomingPopUpDto.getTitle();
            String subTitle = upcomingPopUpDto.getSubTitle();
            String btnTxt = upcomingPopUpDto.getBtnName();

            // All three texts start hidden, and each becomes visible only when its value is
            // non-empty. Values that AppUtils.isJsonString accepts are rendered through the helper
            // package's buildStyledText instead of as plain text.
            tvTitle.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
            btnBuy.setVisibility(View.GONE);

            if (StringUtils.isNotEmpty(title)) {
                if (AppUtils.isJsonString(title))
                    tvTitle.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireActivity(), title));
                else
                    tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNotEmpty(subTitle)) {
                if (AppUtils.isJsonString(subTitle))
                    tvMessage.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireActivity(), subTitle));
                else tvMessage.setText(subTitle);
                tvMessage.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isNotEmpty(btnTxt)) {
                if (AppUtils.isJsonString(btnTxt))
                    btnBuy.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireActivity(), btnTxt));
                else btnBuy.setText(btnTxt);
                btnBuy.setVisibility(View.VISIBLE);
            }

            // The buy area and the close icon use the same listener class, told apart only by
            // their numeric argument.
            btnBuyLayout.setOnClickListener(new ChapterFilterClickListener(this, 0));

            btnClose.setOnClickListener(new ChapterFilterClickListener(this, 1));

            lockDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the non-cancelable subscription lock dialog. Texts from subscriptionCheck win over the
     * given arguments when non-empty, and the upgrade button gets the completion flag.
     */
    public final void showLockPopup(String dialogText, String buttonText, boolean isCompleted) {
        Log.i(TAG, "\u27a1\ufe0f [ENTRY] showLockPopup()");
        // Skips the popup when the fragment is detached or its activity is finishing, since the
        // dialog needs a live context and window.
        if (!isAdded() || requireActivity().isFinishing()) {
            Log.w(TAG, "\u274c Fragment not attached OR activity finishing \u2192 Popup skipped");
            return;
        }
        Log.i(TAG, "\ud83d\udcca Params \u2192 isCompleted=" + isCompleted + ", lockText=" + dialogText + ", lockBtnText=" + buttonText);
        final Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.custom_dialog);

        if (dialog.getWindow() != null) {
            Log.d(TAG, "\ud83e\ude9f Setting dialog window properties");
            dialog.getWindow().setBackgroundDrawable(requireContext().getDrawable(R.drawable.rounded_corners));
            // The window is sized to its content only when it exists; otherwise only a warning is
            // logged and the defaults stay.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else Log.w(TAG, "\u26a0\ufe0f Dialog window is NULL");

        dialog.setCancelable(false);
        Log.d(TAG, "\ud83d\udd12 Dialog is non-cancelable");

        MaterialCardView upgradeBtn = dialog.findViewById(R.id.purchaseBtn);
        ImageView closeButton = dialog.findViewById(R.id.crossBtn);
        TextView dialog_text = dialog.findViewById(R.id.dialog_tv);
        TextView upgrade_tv = dialog.findViewById(R.id.upgrade_tv);
        TextView dialog_title = dialog.findViewById(R.id.dialog_title);
        LottieAnimationView alert_d_animation = dialog.findViewById(R.id.alert_d_animation);
        Log.d(TAG, "\ud83d\udd17 Views initialized");
        closeButton.setOnClickListener(new DialogDismissClickListener(dialog, 1));

        // The upgrade button receives the completion flag and the dialog, so its listener can act
        // on the plan choice and close this dialog.
        upgradeBtn.setOnClickListener(new SwitchConfirmClickListener(this, isCompleted, dialog));

        // Holds the dialog title taken from subscriptionCheck, despite its name; it stays null
        // when there is no check or no title.
        String btnName = null;
        if (subscriptionCheck != null) {
            Log.d(TAG, "\ud83d\udce6 subscriptionCheckDto found");
            if (StringUtils.isNotEmpty(subscriptionCheck.getDialogText())) {
                dialogText = subscriptionCheck.getDialogText();
                Log.d(TAG, "\ud83d\udcdd DialogText overridden from API");
            }
            if (StringUtils.isNotEmpty(subscriptionCheck.getButtonText())) {
                buttonText = subscriptionCheck.getButtonText();
                Log.d(TAG, "\ud83d\udd18 ButtonText overridden from API");
            }
            if (StringUtils.isNotEmpty(subscriptionCheck.getDialogTitle())) {
                btnName = subscriptionCheck.getDialogTitle();
                Log.d(TAG, "\ud83c\udff7\ufe0f DialogTitle overridden from API");
            }
        } else Log.w(TAG, "\u26a0\ufe0f subscriptionCheckDto is NULL \u2192 using fallback values");

        if (StringUtils.isNotEmpty(dialogText)) {
            dialog_text.setText(dialogText);
            Log.i(TAG, "\ud83d\udcc4 DialogText applied: " + dialogText);
        } else Log.w(TAG, "\u26a0\ufe0f DialogText is EMPTY");

        // With no button text from either source the upgrade button is hidden and only the close
        // icon remains. Example: a locked chapter that is not completed and has a null
        // subscriptionCheck shows no upgrade button.
        if (StringUtils.isNotEmpty(buttonText)) {
            upgrade_tv.setText(buttonText);
            upgradeBtn.setVisibility(View.VISIBLE);
            Log.i(TAG, "\ud83d\udd18 ButtonText applied: " + buttonText);
        } else {
            upgradeBtn.setVisibility(View.GONE);
            Log.w(TAG, "\ud83d\udeab Button hidden due to empty text");
        }

        if (StringUtils.isNotEmpty(btnName)) {
            dialog_title.setVisibility(View.VISIBLE);
            dialog_title.setText(btnName);
            Log.i(TAG, "\ud83c\udff7\ufe0f DialogTitle applied: " + btnName);
        } else {
            dialog_title.setVisibility(View.GONE);
            Log.d(TAG, "\u2139\ufe0f DialogTitle hidden");
        }

        try {
            if (subscriptionCheck != null && subscriptionCheck.getActivityParams() != null) {
                Object navigateTo = subscriptionCheck.getActivityParams().get("navigate_to");
                Log.d(TAG, "\ud83e\udded navigate_to param = " + navigateTo);
                // Only a "home_screen" value, matched case-insensitively, switches to the study
                // screen alert animation; a missing key becomes the string "null" and keeps the
                // layout's default animation.
                if ("home_screen".equalsIgnoreCase(String.valueOf(navigateTo))) {
                    alert_d_animation.setAnimation(R.raw.study_screen_alert);
                    Log.i(TAG, "\ud83c\udfac Alert animation set (home_screen)");
                } else Log.d(TAG, "\ud83c\udfac Default animation retained");

            } else Log.d(TAG, "\u2139\ufe0f No activityParams found \u2192 skipping animation logic");

        } catch (Exception e) {
            Log.e(TAG, "\u274c Error while setting animation", e);
        }

        dialog.show();
        Log.i(TAG, "\u2705 [EXIT] Lock popup displayed successfully");
    }

    /**
     * Page content for one tab: it parses the "data" argument as JSON into chapter DTOs and shows
     * them in its own list.
     */
    public static class ChapterListFragment extends Fragment {
        public final ArrayList<ChapterNameModel> chapterModels = new ArrayList<>();

        @Override
        public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_chapter_list, container, false);
            RecyclerView recyclerView = view.findViewById(R.id.chapterListRecyclerView);

            // Requires arguments with a "data" string holding a JSON array of ChapterListInfoDto.
            String data = getArguments().getString("data");
            List<ChapterListInfoDto> chapterList = new Gson().fromJson(data, new TypeToken<List<ChapterListInfoDto>>() {
            }.getType());

            chapterModels.clear();
            // Maps the same ten fields as showChapterList, but this fragment attaches no status
            // listeners.
            for (ChapterListInfoDto model : chapterList) {
                chapterModels.add(ChapterNameModel.builder()
                        .id(model.getChapterId())
                        .chapter(model.getVideoTitle())
                        .name(model.getTeacherName())
                        .imageUrl(model.getImageUrl())
                        .locked(model.isLocked())
                        .completed(model.isCompleted())
                        .chapterCode(model.getChapterCode())
                        .chapterType(model.getChapterType())
                        .chapterStatus(model.getChapterStatus())
                        .chapterLiveDto(model.getChapterLiveDto())
                        .build());
            }

            // Taps go through ChapterListCallbackListener instead of the fragment itself, and the
            // adapter gets an empty subject name and no empty view.
            ChapterListAdapter adapter = new ChapterListAdapter(requireContext(), chapterModels, new ChapterListCallbackListener(this), "", null);
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            recyclerView.setAdapter(adapter);
            return view;
        }
    }

    public final void showChapterGroups(List<ChapterListInfoDto> data) {
        // Entry point for the fetched chapters: it ends the shimmer, then picks the empty view, a
        // flat list or the grouped tabs.
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);

        // An empty response shows only the empty view and attaches no listeners.
        if (data.isEmpty()) {
            chapterRecyclerView.setVisibility(View.GONE);
            tabContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        // The first item with both a group id and a group name switches to grouped handling for
        // the whole list, then the method returns. If no item has both, the flat list is used.
        for (ChapterListInfoDto item : data) {
            if (item.getSubjectGroupId() != null && item.getSubjectGroupName() != null) {
                chapterRecyclerView.setVisibility(View.GONE);
                tabContainer.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

                // Groups every item by group name in first-seen order. Items without a name fall
                // under a null key, which LinkedHashMap allows. Example: names A, B, A give tabs
                // [A, B] with 2 and 1 chapters.
                LinkedHashMap<String, List<ChapterListInfoDto>> groupedMap = new LinkedHashMap<>();
                for (ChapterListInfoDto info : data) {
                    String key = info.getSubjectGroupName();
                    if (!groupedMap.containsKey(key))
                        groupedMap.put(key, new ArrayList<>());
                    groupedMap.get(key).add(info);
                }

                // A single group is shown as a plain list; showChapterList hides the tab container
                // that was just made visible.
                if (groupedMap.size() == 1) {
                    showChapterList(data);
                } else {
                    ArrayList<String> tabTitles = new ArrayList<>(groupedMap.keySet());
                    ArrayList<List<ChapterListInfoDto>> availableTabsData = new ArrayList<>(groupedMap.values());

                    ChapterPagerAdapter chapterPagerAdapter = new ChapterPagerAdapter(this);
                    chapterPagerAdapter.tabTitles = tabTitles;
                    // Page i gets the chapter list of tab title i, because keySet and values of
                    // the LinkedHashMap come out in the same order.
                    chapterPagerAdapter.fragments = (ArrayList) availableTabsData;
                    viewPager.setAdapter(chapterPagerAdapter);

                    // The mediator sets up tabs from tabTitles, and the selection listener is
                    // added after attach so it sees the created tabs.
                    TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, new TaskDispatcher(27, this, tabTitles));
                    tabLayoutMediator.attach();
                    tabLayout.addOnTabSelectedListener(new tabs.TabSelectionListener(this, 4));

                    // Ripple and indicator are removed, so the selected look comes only from the
                    // custom tab styling.
                    tabLayout.setTabRippleColor(null);
                    tabLayout.setSelectedTabIndicator(null);
                    // The offscreen limit equals the tab count, so every page stays created once
                    // built.
                    viewPager.setOffscreenPageLimit(tabTitles.size());
                }
                return;
            }
        }
        showChapterList(data);
    }

}
