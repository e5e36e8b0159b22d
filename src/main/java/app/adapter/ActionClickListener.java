/*
 * Routes taps from many list rows, banners, dialogs and screens through one View.OnClickListener,
 * where the int id picks a branch in onClick and each branch casts target and payload to the
 * concrete types it expects. target is usually the adapter, view holder, fragment or activity that
 * owns the tapped view. payload is usually the tapped data item. A branch then changes state on
 * that host, starts an activity, queues a network request or builds a dialog, and many branches
 * also log an analytics event through MyApplication. The three fields are final, so an instance
 * always dispatches the same way. Branch 15 and the default branch hand work on to other
 * listeners.
 */
package app.adapter;

import adapter.RecentSearchListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ChatScreenChooseSubjectForChat;
import dorvalio.technologies.doubtbuzzter2.activity.DoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.activity.DoubtHistoryActivity;
import dorvalio.technologies.doubtbuzzter2.activity.GlobalSearchActivity;
import dorvalio.technologies.doubtbuzzter2.activity.HalfYearlyActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.PersonalisedLecture;
import dorvalio.technologies.doubtbuzzter2.activity.TestSeriesListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ToppersNotesActivity;
import dorvalio.technologies.doubtbuzzter2.activity.VideoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.WebviewDoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.activity.asat.ASATActivity;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.FeatureInfoVideoActivity;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListByBatchActivity;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListBySubjectsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.microlecture.CommentSendListener;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewByUrlActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.NavigationHelper;
import dorvalio.technologies.doubtbuzzter2.customView.ApiResponseListener;
import dorvalio.technologies.doubtbuzzter2.customView.AudioControlCallback;
import dorvalio.technologies.doubtbuzzter2.customView.DoubtResultDialog;
import dorvalio.technologies.doubtbuzzter2.customView.PdfCircleRequest;
import dorvalio.technologies.doubtbuzzter2.fragments.CarouselFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.HomeFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.TestSeriesFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.home.CompetitiveHomeFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.SubjectChapterTabsFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.OneShotChapterFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.todo.TodoListFragment;
import dorvalio.technologies.doubtbuzzter2.helper.CompetitiveBannerView;
import dorvalio.technologies.doubtbuzzter2.model.CarouselDto;
import dorvalio.technologies.doubtbuzzter2.model.DoubtOption;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyContentType;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyItem;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.MLResponse;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.MyTooltipDto;
import dorvalio.technologies.doubtbuzzter2.model.NotesDto;
import dorvalio.technologies.doubtbuzzter2.model.SearchResult;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesModel;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetDto;
import dorvalio.technologies.doubtbuzzter2.model.ToDoContentType;
import dorvalio.technologies.doubtbuzzter2.model.UserDailyRoutineDto;
import dorvalio.technologies.doubtbuzzter2.model.VernacularItem;
import dorvalio.technologies.doubtbuzzter2.model.WebChatRecord;
import dorvalio.technologies.doubtbuzzter2.model.asat.ASATStepsInfo;
import dorvalio.technologies.doubtbuzzter2.model.competitive.FeatureSectionModel;
import dorvalio.technologies.doubtbuzzter2.model.competitive.banner.BannerDto;
import dorvalio.technologies.doubtbuzzter2.model.competitive.test_series.CompetitiveTestSeriesDto;
import dorvalio.technologies.doubtbuzzter2.model.dialog.PopUpDto;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentModel;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.ActivityNavigationConfig;

import dorvalio.technologies.doubtbuzzter2.activity.microlecture.CommentActionListener;


import app.comment.CommentViewHolder;


import dispatch.ClickDispatcher;

import ui.FeatureSectionListener;

import action.CommentActionHandler;
import comment.CommentBindingContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import dialog.DialogTask;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import pdf.PdfViewerHelper;

import app.ui.adapter.SubjectListAdapter;

import app.dispatch.DeferredTask;

import tooltip.ComponentContainer;

import adapter.DoubtCategoryAdapter;

import com.android.volley.DefaultRetryPolicy;
import app.bridge.BridgeHost;

/**
 * A single click listener that branches on id; target and payload are cast to the types each
 * branch expects. A mismatch fails with ClassCastException only when clicked, not at construction.
 * Any id not matched below falls to the comment-options branch.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Ids 0 through 25 and 28 have their own branches. Ids 26, 27 and any other value, negative or
     * above 28, reach the default branch, so such a listener must carry a CommentViewHolder target
     * and a CommentModel payload.
     */
    public final int id;
    /**
     * The host each branch casts to its own type. For example, ids 1, 3, 5, 6, 8, 10 and 16 all
     * expect a MultiTypeAdapter3 and then read a different kind of context from it.
     */
    public final Object target;
    /**
     * Usually the tapped data object. Some branches expect other types: id 7 wants a
     * SummaryViewHolder, 15 a listener to forward to, 19 a String URL, 23 a Dialog and 18, 22 an
     * ActivityNavigationConfig.
     */
    public final Object payload;


    /**
     * id chooses the branch in onClick; target and payload must be the types that branch casts
     * them to.
     */
    public ActionClickListener(int id, Object target, Object payload) {
        // Stores the three values exactly as given, with no type or null check. Any mismatch
        // between id and the objects passed surfaces only inside onClick.
        this.id = id;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Fixes id to 1, so the subscription-plan branch handles the tap. The adapter's context must
     * be a CampaignSubscriptionActivity, because that branch casts to it.
     */
    public ActionClickListener(MultiTypeAdapter3 target, int index, SubscriptionPlans payload) {
        this.id = 1;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Android calls this on the main thread for each tap. Every branch returns when it ends, so at
     * most one branch runs per click. Exceptions not caught inside a branch, such as a failed
     * cast, propagate out of onClick.
     */
    @Override
    public final void onClick(View v) {

        switch (this.id) {
            case 0: {
                // The target's asatActivity is read before the null check, so a wrong target type
                // still throws even when the activity would be null.
                ASATActivity asatActivity = ((AsatStepsAdapter) this.target).asatActivity;
                if (asatActivity != null) {
                    // Step numbers are 1-based and the activity takes a 0-based position: step 3
                    // becomes position 2, and step 1 becomes position 0.
                    int clickedItemPosition = ((ASATStepsInfo) this.payload).getStepNumber() - 1;
                    asatActivity.handleActionClick(clickedItemPosition);
                }
                return;
            }
            case 1: {
                MultiTypeAdapter3 adapter = (MultiTypeAdapter3) this.target;
                Object clickedPlan = this.payload;
                // The rebind this requests runs on a later layout pass, after onClick returns, so
                // by then selectedPlan below has already been set.
                adapter.notifyDataSetChanged();
                // The plan adapter's context must be the CampaignSubscriptionActivity itself. The
                // tapped plan is stored on it before the fetch, so fetchPlans and the activity
                // agree on which plan is current.
                CampaignSubscriptionActivity campaignSubscriptionActivity = (CampaignSubscriptionActivity) adapter.context;
                campaignSubscriptionActivity.selectedPlan = (SubscriptionPlans) clickedPlan;
                // The id passed is the one from the plan just stored, not from any earlier
                // selection.
                campaignSubscriptionActivity.fetchPlans(campaignSubscriptionActivity.selectedPlan.getPlanId());
                return;
            }
            case 2: {
                // The holder gives access to the carousel adapter, and the payload is the carousel
                // item bound to that row.
                CardViewHolder holder = (CardViewHolder) this.target;
                final CarouselDto clickedCarousel = (CarouselDto) this.payload;
                Log.d("clickedCarousel", "bind: ");
                // A null fragment drops the click without routing or logging. The carousel
                // adapter's context is the CarouselFragment that built it.
                CarouselFragment home = (CarouselFragment) holder.adapter.context;
                if (home != null) {
                    try {
                        // Add log to check click
                        Log.d("CarouselClick", "Clicked item: " + clickedCarousel);

                        // One map is filled by whichever rule matches first. Every rule that opens
                        // something logs "carousel_click" with a click_action naming the rule,
                        // then returns.
                        HashMap<String, String> eventParams = new HashMap<>();
                        // 1️⃣ Priority: Deep Link
                        if (clickedCarousel.getActionDeeplink() != null
                                && !clickedCarousel.getActionDeeplink().trim().isEmpty()) {

                            home.openDeeplink(clickedCarousel.getActionDeeplink());

                            eventParams.put("click_action", "deep_link");
                            eventParams.put("link", clickedCarousel.getActionDeeplink());
                            MyApplication.logFirebaseEventWithParams("carousel_click",eventParams);
                            return;
                        }

                        // 2️⃣ External Link fallback
                        if ("external_link".equalsIgnoreCase(clickedCarousel.getClassName())
                                && clickedCarousel.getActivityParams() != null
                                && clickedCarousel.getActivityParams().containsKey("link")) {

                            // String.valueOf turns any stored value into text, so a non-string
                            // link value is accepted, and a null value becomes the text "null".
                            String link = String.valueOf(clickedCarousel.getActivityParams().get("link"));
                            home.openDeeplink(link);

                            eventParams.put("click_action", "external_link");
                            eventParams.put("link", link);
                            MyApplication.logFirebaseEventWithParams("carousel_click",eventParams);
                            return;
                        }
                        // A call-back item is passed whole to handleReferWin, which reads what it
                        // needs. Only the identifier is copied into the event.
                        if ("call_me_back".equalsIgnoreCase(clickedCarousel.getClassName())
                                && clickedCarousel.getActivityParams() != null
                                && clickedCarousel.getActivityParams().containsKey("identifier")) {

                            home.handleReferWin(clickedCarousel);

                            eventParams.put("click_action", "call_me_back");
                            // String.valueOf covers identifiers stored as numbers or other
                            // non-string types.
                            eventParams.put("identifier", String.valueOf(clickedCarousel.getActivityParams().get("identifier")));
                            MyApplication.logFirebaseEventWithParams("carousel_click",eventParams);
                            return;
                        }
                        // 3️⃣ Activity fallback
                        if (clickedCarousel.getClassName() != null
                                && !clickedCarousel.getClassName().trim().isEmpty()) {
                            home.launchActivity(clickedCarousel);

                            eventParams.put("click_action", "activity");
                            eventParams.put("className", clickedCarousel.getClassName());
                            // activityParams is logged through toString, and an empty string is
                            // logged when the map is absent.
                            eventParams.put("activityParams",clickedCarousel.getActivityParams()!=null ? clickedCarousel.getActivityParams().toString() : "");
                            MyApplication.logFirebaseEventWithParams("carousel_click",eventParams);
                        }
                    } catch (Exception e) {
                        Log.e("CarouselError", "Carousel click failed", e);
                    }
                }
                return;
            }
            case 3: {
                MultiTypeAdapter3 adapter = (MultiTypeAdapter3) this.target;
                WebChatRecord chatRecord = (WebChatRecord) this.payload;
                String sessionId = chatRecord.getSessionId();
                String questionType = chatRecord.getDoubtChatQuestionType();
                String status = chatRecord.getDoubtSolutionStatus();

                // The doubt-history adapter's context must be the DoubtHistoryActivity, which is
                // also used to build and start the intent.
                DoubtHistoryActivity activity = (DoubtHistoryActivity) adapter.context;

                // A remote-config boolean chooses between the full web-view chat screen and the
                // native one. Branches 9 and 10 make the same choice from the same key.
                Class<?> chatActivityClass = FirebaseRemoteConfig.getInstance().getBoolean("doubtchat_redirect_to_full_webview")
                        ? WebviewDoubtChatScreen.class
                        : DoubtChatScreen.class;

                Intent intent = new Intent(activity, chatActivityClass);
                intent.putExtra("chatSessionId", sessionId);
                // The flag is set on the history activity every time a past chat is opened from
                // it, before the chat screen starts.
                activity.needsReload = true;
                intent.putExtra("allowBack", true);
                intent.putExtra("type", questionType);
                intent.putExtra("status", status);
                // Besides the session id, the chat screen gets the record's question type and
                // solution status, plus markers that it came from the history list and may go
                // back.
                intent.putExtra("navigatingFromMyDoubt", true);
                activity.startActivity(intent);
                return;
            }
            case 4: {
                MultiTypeAdapter4 adapter = (MultiTypeAdapter4) this.target;
                DoubtOption selectedOption = (DoubtOption) this.payload;
                // The option's type is stored on the dialog as text through toString, not as the
                // enum value.
                String doubtType = selectedOption.getDoubtOptionType().toString();

                // For this adapter, host is the DoubtResultDialog that shows the options. The UI
                // steps that follow switch it from progress to the result area with the rotating
                // message and animation.
                DoubtResultDialog parentDialog = (DoubtResultDialog) adapter.host;
                parentDialog.selectedOption = doubtType;
                parentDialog.progressLayout.setVisibility(View.GONE);
                parentDialog.resultLayout.setVisibility(View.VISIBLE);
                parentDialog.messageSwitcher.setVisibility(View.VISIBLE);
                parentDialog.loadingAnimation.setVisibility(View.VISIBLE);

                // Stop the pending callback if it exists
                if (parentDialog.timeoutHandler != null && parentDialog.pendingTask != null) {
                    parentDialog.timeoutHandler.removeCallbacks(parentDialog.pendingTask);
                }

                // Hides the secondary card while the new request is in flight.
                parentDialog.secondaryCard.setVisibility(View.GONE);

                // The remote value is a JSON object keyed by language code, and each key maps to
                // an array of strings. For example, {"hi":["a","b"],"en":["c"]} with user language
                // "hi" gives ["a","b"], and a user language of "ta" falls back to "en" and gives
                // ["c"]. If neither key is present, or the JSON cannot be parsed, the result is
                // three copies of the local loading string.
                String mSwitchableText = FirebaseRemoteConfig.getInstance()
                        .getString("notes_doubt_text_switcher_list");
                String userLang = MyApplication.getString2("My_Lang");
                String[] mFacts;
                try {
                    JSONObject mFactsJson = new JSONObject(mSwitchableText);
                    if (mFactsJson.has(userLang)) {
                        JSONArray jsonArray = mFactsJson.getJSONArray(userLang);
                        // The array is copied element by element into a String[]. An empty JSON
                        // array gives an empty mFacts, with no fallback to the local text.
                        mFacts = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            mFacts[i] = jsonArray.getString(i);
                        }
                    } else if (mFactsJson.has("en")) {
                        JSONArray jsonArray = mFactsJson.getJSONArray("en");
                        mFacts = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            mFacts[i] = jsonArray.getString(i);
                        }
                    } else {
                        mFacts = new String[]{
                                parentDialog.getContext().getString(R.string.semi_doubt_loading_bottomsheet),
                                parentDialog.getContext().getString(R.string.semi_doubt_loading_bottomsheet),
                                parentDialog.getContext().getString(R.string.semi_doubt_loading_bottomsheet)
                        };
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mFacts = new String[]{
                            parentDialog.getContext().getString(R.string.semi_doubt_loading_bottomsheet),
                            parentDialog.getContext().getString(R.string.semi_doubt_loading_bottomsheet),
                            parentDialog.getContext().getString(R.string.semi_doubt_loading_bottomsheet)
                    };
                }

                // A fresh main-looper handler is stored on the dialog, so the next tap can cancel
                // this task. post queues the task for the next main-loop turn instead of running
                // it now.
                parentDialog.timeoutHandler = new Handler(Looper.getMainLooper());
                parentDialog.pendingTask = new DeferredTask(parentDialog, mFacts);
                parentDialog.timeoutHandler.post(parentDialog.pendingTask);
                // state is set to 1 only after the text task has been queued.
                parentDialog.state = 1;

                String base = parentDialog.imageUrl;
                // The endpoint is the dialog's imageUrl with a fixed path appended, so imageUrl
                // must hold the server base without a trailing path.
                String fullUrl = base + "/api/v1/explain/circle";

                Log.d("API_CALL", "Requesting: " + fullUrl);
                // The request carries the dialog, the URL, two ApiResponseListener instances that
                // differ only by 0 and 1, and the dialog's screenshot file.
                PdfCircleRequest request = new PdfCircleRequest(
                        parentDialog,
                        fullUrl,
                        new ApiResponseListener(parentDialog, 0),
                        new ApiResponseListener(parentDialog, 1),
                        parentDialog.screenshotFile
                );
                // Volley's DefaultRetryPolicy with a 60000 ms timeout, 1 retry and multiplier 1.0.
                // The retry's timeout grows by timeout × multiplier to 120000 ms, so one tap can
                // wait about 180 s in total before failing.
                request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
                // Tagging the request lets the queue cancel it through cancelAll with the same
                // tag.
                request.setTag("G");
                // The request goes onto the shared queue held by the BridgeHost instance for the
                // dialog's context.
                BridgeHost.getInstance(parentDialog.getContext()).getRequestQueue().add(request);
                return;
            }
            case 5: {
                MultiTypeAdapter3 adapter = (MultiTypeAdapter3) this.target;
                SearchResult clickedResult = (SearchResult) this.payload;
                String query = clickedResult.getT();

                ((GlobalSearchActivity) (RecentSearchListener) adapter.context).addRecentSearch(query);
                // Only non-isStrmr results navigate. Doubts open the video player at the matching
                // segment, and other results open a chapter's lecture list.
                if (!clickedResult.isStrmr()) {
                    if (clickedResult.isDoubt()) {
                        // Here the adapter's host, not its context, is used as the Context to
                        // build and start the intent.
                        Intent intent = new Intent((Context) adapter.host, VideoPlayerActivity.class);
                        MicroLectureContentDto microlecture = new MicroLectureContentDto();
                        long st = clickedResult.getVideoStartPos();
                        // Math.toIntExact throws ArithmeticException when a long does not fit an
                        // int. Nothing here catches it, so the exception leaves onClick and no
                        // screen opens.
                        microlecture.setDefaultStartTime(Math.toIntExact(st));

                        long da = clickedResult.getVideoEndPos();
                        microlecture.setVideoCompletionEndPos(Math.toIntExact(da));

                        // The start position is used both as the default start time and as the
                        // completion-window start. The end position is used only as the
                        // completion-window end.
                        long sd = clickedResult.getVideoStartPos();
                        microlecture.setVideoCompletionStartPos(Math.toIntExact(sd));

                        microlecture.setContentUrl(clickedResult.getCurl());
                        microlecture.setVideoUrl(clickedResult.getCurl());
                        microlecture.setId(clickedResult.getMid());
                        microlecture.setLectureContentType(LectureContentType.VIDEO);
                        intent.putExtra(((Context) adapter.host).getResources().getString(R.string.microlectureContentKey), microlecture);
                        // The start position goes through a string and Integer.parseInt, so a
                        // value outside the int range throws NumberFormatException here.
                        intent.putExtra("position", Integer.parseInt(String.valueOf(clickedResult.getVideoStartPos())));
                        intent.putExtra("shouldNotResume", true);
                        intent.putExtra("startAtPosition", true);
                        intent.putExtra("isAskDoubtActivity", true);

                        // The result's id and content type are handed with the intent to the
                        // adapter's putPairedExtras before launch, in both navigation paths.
                        adapter.putPairedExtras(intent, clickedResult.getId(), clickedResult.getCtype());
                        ((Context) adapter.host).startActivity(intent);
                    } else {
                        // A non-doubt result opens the lecture list by chapter name alone, with
                        // openVideo set to true.
                        Intent intent = new Intent((Context) adapter.host, MicrolectureListActivity.class);
                        intent.putExtra("chapterName", clickedResult.getSt());
                        intent.putExtra("openVideo", true);

                        adapter.putPairedExtras(intent, clickedResult.getId(), clickedResult.getCtype());
                        ((Context) adapter.host).startActivity(intent);
                    }
                }
                return;
            }
            case 6: {
                MultiTypeAdapter3 adapter = (MultiTypeAdapter3) this.target;
                HalfYearlyItem clickedItem = (HalfYearlyItem) this.payload;
                HalfYearlyActivity activity = (HalfYearlyActivity) adapter.context;
                try {
                    // The item is stored on the activity before branching, so the PDF path below
                    // can pass activity.selectedItem to updateRoutineStatus.
                    activity.selectedItem = clickedItem;
                    // Content types are compared one by one. Any type not listed, including a null
                    // type, falls to the last else and opens the lecture list for the item's
                    // chapter code.
                    if (clickedItem.getContentType() == HalfYearlyContentType.CHAPTER_LIST) {
                        Intent intent = new Intent(activity, ChapterListByBatchActivity.class);

                        ActivityNavigationConfig competitiveNavigationConfig = MyApplication.getCompetitiveNavigationConfig();
                        String chapterTitle = null;
                        if (competitiveNavigationConfig != null && competitiveNavigationConfig.getParams() != null) {
                            chapterTitle = (String) competitiveNavigationConfig.getParams().getOrDefault("title", activity.getString(R.string.chapterlist));
                        }
                        intent.putExtra("SubjectName", clickedItem.getTitle());
                        intent.putExtra("SubjectId", clickedItem.getContentId());
                        intent.putExtra("Icon", clickedItem.getSubjectIconUrl());
                        intent.putExtra("title", StringUtils.isEmpty(chapterTitle) ? activity.getString(R.string.chapterlist) : chapterTitle);
                        intent.putExtra("boardCode", clickedItem.getBoardCode());
                        intent.putExtra("SubjectCode", clickedItem.getSubjectCode());
                        intent.putExtra("preExamPreparation", true);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("SubjectName", clickedItem.getTitle());
                        params.put("SubjectId", clickedItem.getContentId());
                        params.put("Screen", "HalfYearlyActivity");
                        MyApplication.logFirebaseEventWithParams("subject_click", params);
                        activity.startActivity(intent);
                    } else if (clickedItem.getContentType() == HalfYearlyContentType.TEST_SERIES) {
                        Log.d("HalfYearlyActivity", "onSectionClick: test series");
                        Intent intent = new Intent(activity, TestSeriesListActivity.class);
                        // For test series, the item's content field is used as the series id and
                        // logged as TestSeriesId.
                        intent.putExtra("Id", clickedItem.getContent());
                        intent.putExtra("title", clickedItem.getTitle());
                        intent.putExtra("filterStatus", "");
                        intent.putExtra("filterSubject", "");
                        intent.putExtra("fromHalfYearly", true);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("selectedTestSeriesTitle", clickedItem.getTitle());
                        params.put("TestSeriesId", clickedItem.getContent());
                        MyApplication.logFirebaseEventWithParams("Test_click", params);
                        activity.startActivity(intent);
                    } else if (clickedItem.getContentType() == HalfYearlyContentType.ALL_NOTES_LIST) {
                        Intent intent = new Intent(activity, ToppersNotesActivity.class);
                        // ALL_NOTES_LIST opens notes with overall false, and NOTES_LIST with
                        // overall true. Both pass the item's content as the category and mark the
                        // screen as pre-exam preparation.
                        intent.putExtra("overall", false);
                        intent.putExtra("preExamPreparation", true);
                        intent.putExtra("categoryId", clickedItem.getContent());
                        intent.putExtra("screenTitle", clickedItem.getTitle());
                        activity.startActivity(intent);
                    } else if (clickedItem.getContentType() == HalfYearlyContentType.NOTES_LIST) {
                        Intent intent = new Intent(activity, ToppersNotesActivity.class);
                        intent.putExtra("overall", true);
                        intent.putExtra("preExamPreparation", true);
                        intent.putExtra("categoryId", clickedItem.getContent());
                        intent.putExtra("screenTitle", clickedItem.getTitle());
                        Log.d("HalfYearlyActivity", "onSectionClick: " + clickedItem.toString());
                        Log.d("HalfYearlyActivity", "onSectionClick: " + clickedItem.getContent());
                        activity.startActivity(intent);
                    } else if (clickedItem.getContentType() == HalfYearlyContentType.NOTES) {
                        // Plain NOTES opens the overall notes screen with only a title, with no
                        // category and no pre-exam flag.
                        Intent intent = new Intent(activity, ToppersNotesActivity.class);
                        intent.putExtra("overall", true);
                        intent.putExtra("screenTitle", clickedItem.getTitle());
                        activity.startActivity(intent);
                    } else if (clickedItem.getContentType() == HalfYearlyContentType.PHYSICS_NOTES || clickedItem.getContentType() == HalfYearlyContentType.TIME_TABLE || clickedItem.getContentType() == HalfYearlyContentType.BIOLOGY_NOTES || clickedItem.getContentType() == HalfYearlyContentType.CHEMISTRY_NOTES || clickedItem.getContentType() == HalfYearlyContentType.MATHEMATICS_NOTES) {
                        HashMap<String, String> params = new HashMap<>();
                        // The tap is logged for every PDF-type item, even one whose content is
                        // null and so opens nothing.
                        params.put("clicked", clickedItem.getContentType().name());
                        MyApplication.logFirebaseEventWithParams("pre_exam_pdf_clicked", params);
                        if (clickedItem.getContent() != null) {
                            NotesDto notesDto = clickedItem.getNotesData();
                            // Notes data takes priority when its fields are non-empty. For
                            // example, notesDto with notesUrl "x.pdf" and an empty notesType gives
                            // url "x.pdf" and type "lecture.notes". With no notesDto, the url is
                            // the item's content.
                            String url = notesDto != null && StringUtils.isNotEmpty(notesDto.getNotesUrl()) ? notesDto.getNotesUrl() : clickedItem.getContent();
                            String type = notesDto != null && StringUtils.isNotEmpty(notesDto.getNotesType()) ? notesDto.getNotesType() : "lecture.notes";
                            String subject = clickedItem.getSubject();
                            String title = clickedItem.getTitle();
                            try {
                                PdfViewerHelper.openPdfViewer(activity, url, title, type, subject, false, "");
                            } catch (ActivityNotFoundException e) {
                                Log.d("openPdf:", e.getMessage());
                            }
                            activity.updateRoutineStatus(activity.selectedItem);
                        }
                    } else if (clickedItem.getContentType() == HalfYearlyContentType.ASK_DOUBT) {
                        Intent intent = new Intent(activity, ChatScreenChooseSubjectForChat.class);
                        intent.putExtra("subscriptionActive", true);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("source", "HalfYearlyActivity");
                        MyApplication.logFirebaseEventWithParams("click_ask_doubt", params);
                        activity.startActivity(intent);
                    } else if (clickedItem.getContentType() == HalfYearlyContentType.CLASS_PARAMS) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("class_name", clickedItem.getClassName());
                        params.put("title", clickedItem.getTitle());
                        // Calling toString on activity params throws when they are null. The outer
                        // catch then swallows it, so neither the event nor the navigation happens.
                        params.put("class_params", clickedItem.getActivityParams().toString());

                        MyApplication.logFirebaseEventWithParams("crash_course_dynamic_content_clicked", params);

                        // Class-param items navigate through the shared helper with the item's
                        // navigation type, class name and params, as do branches 18, 20 and 22.
                        AppUtils.navigateWithParams(activity, clickedItem.getNavigationType(), clickedItem.getClassName(), clickedItem.getActivityParams());
                    } else {
                        Log.d("chapterDebugging", "onSectionClick: ");
                        Intent intent = new Intent(activity, MicrolectureListActivity.class);
                        intent.putExtra("chapterId", clickedItem.getChapterCode());
                        intent.putExtra("chapterName", clickedItem.getTitle());
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 7: {
                DoubtStatusAdapter adapter = (DoubtStatusAdapter) this.target;
                SummaryViewHolder viewHolder = (SummaryViewHolder) this.payload;
                // The binding position is NO_POSITION while the row is being removed or is not
                // bound, for example on a second quick tap during the removal animation. Returning
                // here avoids an index error.
                int currentPosition = viewHolder.getBindingAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                ArrayList items = adapter.items;

                // The item is read before removal so that onItemRemoved receives the removed
                // object rather than its neighbour.
                Object removedItem = items.get(currentPosition);

                items.remove(currentPosition);
                // Rows from the removed index onward are rebound so they pick up their shifted
                // positions. The count passed is the list size after removal.
                adapter.notifyItemRemoved(currentPosition);
                adapter.notifyItemRangeChanged(currentPosition, items.size());
                // This is a static method on the adapter class, so it gets only the removed item
                // and not the adapter instance.
                DoubtStatusAdapter.onItemRemoved(removedItem);
                return;
            }
            case 8: {
                MultiTypeAdapter3 adapter = (MultiTypeAdapter3) this.target;
                MLResponse item = (MLResponse) this.payload;
                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) adapter.context;
                String videoUrl = item.getContentUrl();
                // The clip ends at start plus length. For example, position 120 and length 30 play
                // from 120 to 150, in whatever units MLResponse uses.
                long endTime = item.getLength() + item.getPosition();
                videoPlayerActivity.playClip(item.getPosition(), endTime, videoUrl);
                String loading = videoPlayerActivity.getString(R.string.doubt_loading);
                // A loading dialog built with the activity's shimmer view is shown right after
                // playback is asked for.
                new DialogTask(videoPlayerActivity, loading, videoPlayerActivity.loadingShimmer).show();
                // The old question list is cleared and the suggestion, submit and ask panels are
                // hidden, leaving the clip on screen.
                videoPlayerActivity.questionItems.clear();
                videoPlayerActivity.suggestionsPanel.setVisibility(View.GONE);
                videoPlayerActivity.askSubmitCard.setVisibility(View.GONE);
                videoPlayerActivity.askPanel.setVisibility(View.GONE);
                return;
            }
            case 9: {
                MixedItemAdapter adapter = (MixedItemAdapter) this.target;
                WebChatRecord model = (WebChatRecord) this.payload;
                Class<?> chatActivityClass = FirebaseRemoteConfig.getInstance().getBoolean("doubtchat_redirect_to_full_webview")
                        ? WebviewDoubtChatScreen.class
                        : DoubtChatScreen.class;
                Context context = adapter.context;
                Intent intent;
                intent = new Intent(context, chatActivityClass);
                intent.putExtra("chatSessionId", model.getSessionId());
                // Back navigation in the chat is allowed only when the adapter was built as
                // clickable.
                intent.putExtra("allowBack", adapter.clickable);
                // The adapter's context is not required to be an Activity, and starting an
                // activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
            case 10: {
                ChatScreenChooseSubjectForChat activity = (ChatScreenChooseSubjectForChat) ((MultiTypeAdapter3) this.target).context;
                Class<?> chatActivityClass = FirebaseRemoteConfig.getInstance().getBoolean("doubtchat_redirect_to_full_webview")
                        ? WebviewDoubtChatScreen.class
                        : DoubtChatScreen.class;

                Intent intent = new Intent(activity, chatActivityClass);
                SubjectModel subject = (SubjectModel) this.payload;

                intent.putExtra("subject", subject.getSubjectCode());
                intent.putExtra("subjectId", subject.getId());
                intent.putExtra("subjectName", subject.getSubjectName());
                // The picker's own allowBack setting is passed through, so the chat keeps the same
                // back behaviour as the screen that opened it.
                intent.putExtra("allowBack", activity.allowBack);

                final HashMap<String, String> params = new HashMap<>();
                params.put("subject", subject.getSubjectCode());
                MyApplication.logFirebaseEventWithParams("ask_doubt_subject_clicked", params);

                // The how-to anchor is hidden and its video player released before leaving. finish
                // below removes the subject picker from the back stack, so back from the chat does
                // not return to it.
                activity.howToAnchor.setVisibility(View.GONE);
                if (activity.howToVideoView != null) {
                    activity.howToVideoView.release();
                }
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 11: {
                TestSeriesModel testSeriesModel = (TestSeriesModel) this.payload;
                // The series name is saved under a fixed key before launch, where other screens
                // can read it.
                MyApplication.saveData(testSeriesModel.getName(), "TestSeriesCourseTitle");
                HomeFragment home = (HomeFragment) this.target;
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the tap arrives.
                Intent intent = new Intent(home.requireActivity(), TestSeriesListActivity.class);
                intent.putExtra("Id", testSeriesModel.getId());
                intent.putExtra("title", testSeriesModel.getName());
                intent.putExtra("filterStatus", "");
                intent.putExtra("filterSubject", "");
                HashMap<String, String> params = new HashMap<>();
                params.put("selectedTestSeriesTitle", testSeriesModel.getName());
                params.put("TestSeriesId", testSeriesModel.getId());
                MyApplication.logFirebaseEventWithParams("Test_click", params);
                // The loader is dismissed before the list screen starts, on the same fragment.
                home.dismissLoader();
                home.requireActivity().startActivity(intent);
                return;
            }
            case 12: {
                // The feed adapter's extra must implement TestSeriesListener, which receives the
                // tapped set directly.
                TestSeriesListener listener = (TestSeriesListener) ((FeedAdapter) this.target).extra;
                Object set = this.payload;
                listener.onSetSelected((TestSeriesSetDto) set);
                return;
            }
            case 13: {
                HighlistAdapter adapter = (HighlistAdapter) this.target;

                ListCallback listener = (ListCallback) adapter.listener;
                if (listener != null) {
                    TodoListFragment todoFragment = (TodoListFragment) listener;
                    try {
                        todoFragment.highlightActive = false;
                    } catch (Exception e) {
                        // Ignore any errors here
                    }
                }

                UserDailyRoutineDto clickedRoutine = (UserDailyRoutineDto) this.payload;
                ToDoContentType type = clickedRoutine.getToDoContentType();
                Context context = adapter.context;
                // A TEST_SERIES or NOTES task that has a deeplink opens through a class name when
                // one is set, and otherwise through the deeplink URL. The event is then logged and
                // the method returns, so none of the lecture logic below runs.
                if ((type == ToDoContentType.TEST_SERIES && StringUtils.isNotEmpty(clickedRoutine.getDeeplink()))
                        || (clickedRoutine.getToDoContentType() == ToDoContentType.NOTES && StringUtils.isNotEmpty(clickedRoutine.getDeeplink()))) {
                    if (StringUtils.isNotEmpty(clickedRoutine.getClassName())) {
                        MyApplication.openActivityByName(clickedRoutine.getClassName(), clickedRoutine.getActivityParams(), context);
                    } else if (StringUtils.isNotEmpty(clickedRoutine.getDeeplink())) {
                        MyApplication.openUrl(context, clickedRoutine.getDeeplink());
                    }
                    HashMap<String, String> params = new HashMap<>();
                    // cardType is "test-series" for test series and "note" for every other card
                    // that reaches this line, which here can only be NOTES.
                    params.put("cardType", clickedRoutine.getToDoContentType() == ToDoContentType.TEST_SERIES ? "test-series" : "note");
                    params.put("className", clickedRoutine.getClassName());
                    params.put("activityParams", clickedRoutine.getActivityParams() != null ? clickedRoutine.getActivityParams().toString() : "");
                    params.put("deeplink", clickedRoutine.getDeeplink());
                    MyApplication.logFirebaseEventWithParams("todo_main_screen_task_click", params);
                    return;
                }
                Intent intent;
                // Only a custom chapter opens PersonalisedLecture. The board flag, or the stored
                // boardSwitch when the task has no board value, chooses between branches that both
                // open MicrolectureListActivity.
                if (clickedRoutine.getCustomChapter() != null && clickedRoutine.getCustomChapter() == Boolean.TRUE) {
                    // The intent is built with the application context but started below with the
                    // adapter's context.
                    intent = new Intent(context.getApplicationContext(), PersonalisedLecture.class);
                } else if ((clickedRoutine.getBoard() != null && clickedRoutine.getBoard() == Boolean.TRUE)
                        || (clickedRoutine.getBoard() == null && MyApplication.getBoolean("boardSwitch"))) {
                    intent = new Intent(context.getApplicationContext(), MicrolectureListActivity.class);
                } else {
                    intent = new Intent(context.getApplicationContext(), MicrolectureListActivity.class);
                }
                intent.putExtra("chapterId", clickedRoutine.getChapterId());
                intent.putExtra("chapterName", clickedRoutine.getChapterTitle());
                // hideTapTarget follows whether the adapter has been scrolled.
                intent.putExtra("hideTapTarget", adapter.scrolled);
                intent.putExtra("microLectureId", clickedRoutine.getMicroLectureId());
                // The micro-lecture id is saved and the reload flag cleared before launch, so both
                // are in place when the lecture screen starts.
                MyApplication.saveData(clickedRoutine.getMicroLectureId(), "microlectureId");
                MyApplication.saveData(false, "MicrolectureDataReload");

                HashMap<String, String> params = new HashMap<>();
                if (clickedRoutine.getToDoContentType() == ToDoContentType.VIDEO) {
                    intent.putExtra("openVideo", true);
                    // A per-chapter key is built from the chapter title plus "Type". For example,
                    // chapter "Algebra" writes "AlgebraType" as 0 for a video task and 1 for any
                    // other task.
                    String type1 = clickedRoutine.getChapterTitle() + "Type";
                    MyApplication.saveData(0, type1);
                    params.put("cardType", "lecture");
                    context.startActivity(intent);
                } else {
                    intent.putExtra("openVideo", false);
                    String type1 = clickedRoutine.getChapterTitle() + "Type";
                    MyApplication.saveData(1, type1);
                    params.put("cardType", "practice");
                    context.startActivity(intent);
                }
                // The intent is logged as text through Intent.toString, which names the target
                // component and notes that extras are present.
                params.put("parametersDetail", String.valueOf(intent));
                MyApplication.logFirebaseEventWithParams("todo_main_screen_task_click", params);
                return;
            }
            case 14: {
                DoubtCategoryAdapter adapter = (DoubtCategoryAdapter) this.target;
                ArrayList<VernacularItem> items = (ArrayList<VernacularItem>) adapter.items;
                // Every item is unchecked first. Assuming the tapped item is in this list, its
                // flag is false when toggled below, so it ends up as the only checked language.
                for (VernacularItem item : items) item.setChecked(false);

                VernacularItemListener listener = adapter.listener;
                VernacularItem clickedItem = (VernacularItem) this.payload;
                // The listener is told of the selection before the item's checked flag changes and
                // before the list is redrawn.
                listener.onLanguageSelected(clickedItem);
                clickedItem.setChecked(!clickedItem.isChecked());
                adapter.notifyDataSetChanged();
                // The saved progressReload flag is set to true on each language change.
                MyApplication.saveData(true, "progressReload");
                HashMap<String, String> params = new HashMap<>();
                params.put("Language", clickedItem.getName());
                MyApplication.logFirebaseEventWithParams("language_switch", params);
                return;
            }
            case 15: {
                ClickDispatcher dispatcher = (ClickDispatcher) this.target;
                View.OnClickListener realListener = (View.OnClickListener) this.payload;
                // The wrapped listener runs first. If it throws, onDispatched is never called for
                // this tap.
                realListener.onClick(v);

                dispatcher.onDispatched(1);
                return;
            }
            case 16: {
                MultiTypeAdapter3 adapter = (MultiTypeAdapter3) this.target;
                // The feature-section adapter's context is the home fragment that listens to it.
                FeatureSectionListener fragment = (FeatureSectionListener) adapter.context;
                // A null context drops the click without calling the listener.
                if (fragment != null) {
                    fragment.onFeatureSectionClick((FeatureSectionModel) this.payload);
                }
                return;
            }
            case 17: {
                MultiTypeAdapter4 adapter = (MultiTypeAdapter4) this.target;
                // For this adapter, host is the CompetitiveHomeFragment. Logged-out users only see
                // a 3000 ms snackbar on its root layout.
                CompetitiveHomeFragment fragment = (CompetitiveHomeFragment) adapter.host;
                if (fragment != null) {
                    if (MyApplication.isUserLoggedIn()) {

                        // The learning path id, subject id and subject name are sent both as the
                        // personalised page's query params and as intent extras.
                        HashMap<String, Object> mParams = new HashMap<>();
                        SubjectModel subjectModel = (SubjectModel) this.payload;
                        mParams.put("learningPathId", subjectModel.getLearningPathId());
                        mParams.put("subjectId", subjectModel.getId());
                        mParams.put("subjectName", subjectModel.getSubjectName());

                        String url = "";
                        // With a UTM campaign, the video URL is looked up in a remote JSON map by
                        // the trimmed, lowercased campaign. For example, " Summer " looks up
                        // "summer". If there is no match, or the JSON is bad, url stays "".
                        // Without a campaign, a single remote URL is used.
                        String utmCampaign = MyApplication.getUtmCampaign();
                        if (StringUtils.isNotEmpty(utmCampaign)) {
                            String mapString = FirebaseRemoteConfig.getInstance().getString("campaign_personalized_path_video_map");
                            try {
                                JSONObject jsonObject = new JSONObject(mapString);
                                String key = utmCampaign.trim().toLowerCase();
                                if (jsonObject.has(key)) {
                                    String videoUrl = jsonObject.optString(key);
                                    if (StringUtils.isNotEmpty(videoUrl)) {
                                        url = videoUrl;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            url = FirebaseRemoteConfig.getInstance().getString("feature_info_video_url");
                        }

                        Bundle args = new Bundle();
                        // The page gets the personalised base URL and asks for the user id, token,
                        // name and gender to be appended.
                        String targetUrl = AppUtils.getPersonalisedBaseUrl();
                        args.putString("url", targetUrl);
                        args.putBoolean("appendUserId", true);
                        args.putBoolean("appendToken", true);
                        args.putBoolean("appendUserName", true);
                        args.putBoolean("appendUserGender", true);
                        args.putSerializable("params", (Serializable) mParams);

                        // The count key is per user, for example "feature_info_video_count_"
                        // followed by the stored userId. When nothing is stored, the count reads
                        // as -1, which is below 1.
                        String countKey = "feature_info_video_count_" + MyApplication.getString2("userId");
                        int videoCount = MyApplication.preservedPrefs.getInt(countKey, -1);

                        // The intro video screen opens only when the stored count is below 1, the
                        // remote feature flag is on and a video URL was found. Otherwise the
                        // personalised web page opens directly.
                        if (videoCount < 1 && FirebaseRemoteConfig.getInstance().getBoolean("to_show_personalised_path_feature_info") && StringUtils.isNotEmpty(url)) {
                            Intent intent = new Intent(fragment.getActivity(), FeatureInfoVideoActivity.class);
                            intent.putExtras(args);
                            intent.putExtra("videoUrl", url);
                            fragment.startActivity(intent);
                        } else {
                            // The mini video shows only when the remote flag is on and the hide
                            // flag is not yet set. The flag is saved true right away, so the mini
                            // video appears on at most one of these taps until that preference is
                            // cleared.
                            boolean showMiniVideo = !MyApplication.getBoolean("hide_mini_video_in_adaptive_screen") && FirebaseRemoteConfig.getInstance().getBoolean("to_show_personalised_path_feature_info");
                            MyApplication.saveData(true, "hide_mini_video_in_adaptive_screen");

                            args.putString("miniVideoUrl", showMiniVideo ? url : null);
                            // Opens the personalised page with the same params and passes the
                            // mini-video URL only when showMiniVideo is true.
                            NavigationHelper.openWebViewByUrl(fragment.requireContext(), targetUrl, mParams, null, false, false, null, "p", showMiniVideo ? url : null);

                            HashMap<String, String> params = new HashMap<>();
                            params.put("learningPathId", subjectModel.getLearningPathId());
                            params.put("subjectId", subjectModel.getId());
                            // The subject-click event is logged only on the web-view path, not
                            // when the intro video opens.
                            MyApplication.logFirebaseEventWithParams("home_screen_personalized_subject_clicked", params);
                        }
                    } else {
                        AppUtils.showInfoSnackbarDuration(3000, fragment.rootLayout, fragment.getString(R.string.youarenotloggedin));
                    }
                }
                return;
            }
            case 18: {
                ChapterListBySubjectsActivity activity = (ChapterListBySubjectsActivity) this.target;
                HashMap<String, String> params = new HashMap<>();
                // The see-all tap is logged before navigation, with the source screen named.
                params.put("source", "ChapterListBySubjectsActivity");
                MyApplication.logFirebaseEventWithParams("todays_classes_see_all_section_clicked", params);
                ActivityNavigationConfig navConfig = (ActivityNavigationConfig) this.payload;
                // Navigation type, class name and params all come from the payload config, with
                // this activity as the Context.
                AppUtils.navigateWithParams(activity, navConfig.getNavigationType(), navConfig.getClassName(), navConfig.getParams());
                return;
            }
            case 19: {
                WebViewByUrlActivity activity = (WebViewByUrlActivity) this.target;
                String correctedUrl = (String) this.payload;
                // An empty URL leaves the error dialog open and the activity running. A non-empty
                // one dismisses the dialog, opens the URL in a browser and closes this screen.
                if (StringUtils.isNotEmpty(correctedUrl)) {
                    activity.technicalErrorDialog.dismiss();
                    activity.openInBrowser(correctedUrl);
                    activity.finish();
                }
                return;
            }
            case 20: {
                WebViewByUrlActivity activity = (WebViewByUrlActivity) this.target;
                // The secondary dialog is dismissed first. The popup's navigation target is then
                // opened, and this web-view screen finishes.
                activity.dismissSecondaryDialog();
                PopUpDto popUp = (PopUpDto) this.payload;
                AppUtils.navigateWithParams(activity, popUp.getNavigationType(), popUp.getClassName(), popUp.getActivityParams());
                activity.finish();
                return;
            }
            case 21: {
                AudioControlCallback callback = ((ComponentContainer) this.target).callback;
                if (callback != null) {
                    // The callback runs only when the tooltip step has no next step to show. Taps
                    // on steps with a next step do nothing here.
                    if (!((MyTooltipDto) this.payload).isShowNext()) {
                        callback.onSecondaryClick();
                    }
                }
                return;
            }
            case 22: {
                SubjectChapterTabsFragment fragment = (SubjectChapterTabsFragment) this.target;
                Context context = fragment.requireContext();
                ActivityNavigationConfig navigationConfig = (ActivityNavigationConfig) this.payload;
                // The fragment's context is fetched with requireContext, which throws if the
                // fragment is detached.
                AppUtils.navigateWithParams(context, navigationConfig.getNavigationType(), navigationConfig.getClassName(), navigationConfig.getParams());
                return;
            }
            case 23: {
                HashMap<String, String> params = (HashMap<String, String>) this.target;
                String tag = OneShotChapterFragment.TAG;
                Dialog dialog = (Dialog) this.payload;
                // An analytics failure is swallowed, so the dialog below is still dismissed.
                try {
                    MyApplication.logFirebaseEventWithParams("oneshot_warning_dialog_close_btn_click", params);
                } catch (Exception e) {
                    // Silently ignore analytics errors
                }
                dialog.dismiss();
                return;
            }
            case 24: {
                CompetitiveBannerView bannerView = (CompetitiveBannerView) this.target;
                int state = CompetitiveBannerView.DEFAULT_STATE;
                BannerDto bannerItem = (BannerDto) this.payload;
                // A banner without a navigation config does nothing. Otherwise it opens that
                // config's class with its params, using the banner view's context.
                if (bannerItem.getActivityNavigationConfig() != null) {
                    Context context = bannerView.getContext();
                    MyApplication.openActivityByName(bannerItem.getActivityNavigationConfig().getClassName(), bannerItem.getActivityNavigationConfig().getParams(), context);
                }
                return;
            }
            case 25: {
                SubjectListAdapter adapter = (SubjectListAdapter) this.target;
                SubjectModel subjectModel = (SubjectModel) this.payload;
                Fragment fragment = adapter.listener;
                // A null listener fragment drops the tap. Errors from requireContext or the
                // navigation helper are printed and swallowed.
                if (fragment != null) {
                    try {
                        NavigationHelper.openChapterListBySubject(fragment.requireContext(), subjectModel.getId(), subjectModel.getSubjectName(), subjectModel.getSubjectCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 28: {
                SubjectListAdapter adapter = (SubjectListAdapter) this.target;
                Fragment fragment = adapter.listener;
                if (fragment != null) {
                    Context context = fragment.requireContext();
                    CompetitiveTestSeriesDto testSeries = (CompetitiveTestSeriesDto) this.payload;
                    String seriesId = testSeries.getId();
                    String seriesTitle = testSeries.getName();
                    String microlectureId = null;
                    try {
                        Intent intent = new Intent(context, TestSeriesListActivity.class);
                        // The title extra is added only when non-empty. testSeriesId is always
                        // sent as an empty string, because microlectureId is null throughout.
                        if (StringUtils.isNotEmpty(seriesTitle)) {
                            intent.putExtra("title", seriesTitle);
                        }
                        intent.putExtra("Id", seriesId);
                        intent.putExtra("fromHalfYearly", false);
                        intent.putExtra("testSeriesId", StringUtils.isNotEmpty(microlectureId) ? microlectureId : "");
                        intent.putExtra("testSeriesType", "adaptive");
                        intent.putExtra("Screen", "e");
                        // The event is logged only after the activity has started. Any exception
                        // in this block, before or after the start, is swallowed.
                        context.startActivity(intent);

                        HashMap<String, String> params = new HashMap<>();
                        params.put("Id", seriesId);
                        params.put("testSeriesId", StringUtils.isNotEmpty(microlectureId) ? microlectureId : "");
                        MyApplication.logFirebaseEventWithParams("competitive_test_series_section_clicked", params);
                    } catch (Exception e) {
                        // Ignore errors
                    }
                }
                return;
            }
            default: {
                CommentViewHolder holder = (CommentViewHolder) this.target;
                // The comment adapter's extra must be the CommentActionHandler, whose owner
                // fragment provides the Context for the dialog.
                CommentActionHandler handler = (CommentActionHandler) holder.adapter.extra;
                holder.getBindingAdapterPosition();

                Context context = handler.owner.requireContext();
                CommentModel comment = (CommentModel) this.payload;
                // One context object holds the handler and tapped comment. It is shared by the
                // delete and report rows below.
                CommentBindingContext successCallback = new CommentBindingContext(14, handler, comment, false);

                Dialog dialog = new Dialog(context);
                try {
                    // The content view must be set before the findViewById lookups below, or they
                    // would find nothing.
                    dialog.setContentView(R.layout.comment_options_info_layout);
                    Window window = dialog.getWindow();
                    // requireNonNull throws if the dialog has no window. The outer catch logs
                    // that, and the dialog is never shown.
                    Objects.requireNonNull(window);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    Window window1 = dialog.getWindow();
                    Objects.requireNonNull(window1);
                    window1.getAttributes().windowAnimations = R.style.InfoDialogAnimation;
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);

                    // A failure while positioning is only logged. The dialog still shows, in its
                    // default placement.
                    try {
                        Window win = dialog.getWindow();
                        WindowManager.LayoutParams lp = win.getAttributes();
                        // The dialog sits at the bottom centre, with full screen width and only
                        // the height its content needs.
                        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        win.setAttributes(lp);
                        dialog.getWindow().setLayout(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("j", "Error: " + e.getMessage());
                    }

                    LinearLayout layDelete = dialog.findViewById(R.id.lay_delete);
                    LinearLayout layReport = dialog.findViewById(R.id.lay_report);
                    ImageView imgCloseInfo = dialog.findViewById(R.id.img_close_info);

                    // Delete and report use the same listener type with the dialog and shared
                    // context, and differ only by the int passed, 0 or 1.
                    layDelete.setOnClickListener(new CommentActionListener(dialog, successCallback, 0));
                    layReport.setOnClickListener(new CommentActionListener(dialog, successCallback, 1));
                    // The close icon gets its own listener, built with the dialog and 4.
                    imgCloseInfo.setOnClickListener(new CommentSendListener(dialog, 4));

                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("GlobalVariable", "Error : " + e.getMessage());
                }

                return;
            }
        }
    }
}
