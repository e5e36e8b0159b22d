/*
 * Routes Volley responses and several UI callbacks from many screens through one listener class.
 * Each instance is built with an owner and an integer kind; onResponse switches on kind, casts the
 * response to the JSONObject or JSONArray its request returns, and casts the owner to the activity
 * that kind serves (or to a String for kind 21). It then decodes the body with Gson and writes the
 * result into that activity's fields and views. Kinds 13, 14, 15, 17, 19, 20 and 25 are delegated
 * to private helpers, and every kind without its own case reaches the default branch, which
 * expects a TestResultActivity. The tab, search-close and player-visibility callbacks ignore kind
 * and cast the owner directly, so each instance must be paired with the owner type of the callback
 * that will fire on it.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import androidx.media3.ui.PlayerView;
import com.android.volley.Request;
import com.android.volley.Response;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.DashboardAdapter;
import app.adapter.DoubtClickListener;
import app.adapter.GameLevelAdapter;
import app.adapter.MultiTypeAdapter4;
import app.adapter.MultiTypeAdapter3;
import app.adapter.MixedItemAdapter;
import app.adapter.MockTestChapterAdapter;
import app.adapter.MultiTypeAdapter5;
import app.adapter.MultiTypeAdapter2;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.ChapterListInfoDto;
import dorvalio.technologies.doubtbuzzter2.model.CompetitionHistory;
import dorvalio.technologies.doubtbuzzter2.model.DoubtCategoryObject;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatHistoryData;
import dorvalio.technologies.doubtbuzzter2.model.GameLevelDto;
import dorvalio.technologies.doubtbuzzter2.model.GameLevelModel;
import dorvalio.technologies.doubtbuzzter2.model.HistoryModel;
import dorvalio.technologies.doubtbuzzter2.model.LeaderBoard;
import dorvalio.technologies.doubtbuzzter2.model.LeaderBoardInfo;
import dorvalio.technologies.doubtbuzzter2.model.LeaderboardModel;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureInfoDto;
import dorvalio.technologies.doubtbuzzter2.model.MockTestChapterListModel;
import dorvalio.technologies.doubtbuzzter2.model.NameAndScoreDto;
import dorvalio.technologies.doubtbuzzter2.model.NotificationModel;
import dorvalio.technologies.doubtbuzzter2.model.QuickNotesContents;
import dorvalio.technologies.doubtbuzzter2.model.QuickNotesModel;
import dorvalio.technologies.doubtbuzzter2.model.ShortLongAnswerSubmitResponse;
import dorvalio.technologies.doubtbuzzter2.model.TestAnalyticsData;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetDto;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesTypeDto;
import dorvalio.technologies.doubtbuzzter2.model.TopicModel;
import dorvalio.technologies.doubtbuzzter2.model.TutorSupport;
import dorvalio.technologies.doubtbuzzter2.model.UserDetailTestAnalyticsModel;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;
import dorvalio.technologies.doubtbuzzter2.model.UserStatisticsDto;
import dorvalio.technologies.doubtbuzzter2.model.WebChatRecord;
import dorvalio.technologies.doubtbuzzter2.model.asat.ASATScreenProcessInfo;

import adapter.DoubtCategoryAdapter;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.ViewInflater;
import util.CollectionUtils;

/**
 * Shared callback used by several screens: {@code kind} selects which screen's response or event is
 * handled and {@code owner} holds that screen (or the value the callback needs).
 */
public final class ApiResponseHandler implements Response.Listener, DoubtClickListener, com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy, SearchView.OnCloseListener,
        PlayerView.ControllerVisibilityListener {

    /**
     * Selects the branch of onResponse. Values with no case of their own, such as 18, 22 to 24 or
     * any negative number, reach the default branch and are handled as a test result score card
     * response.
     */
    public final int kind;
    /**
     * Every handler casts this before use: an activity for most kinds, the FCM token String for
     * kind 21, and a String array of tab titles for onConfigureTab. A mismatched type is not
     * detected here; the cast throws ClassCastException only when the callback fires.
     */
    public final Object owner;

    /**
     * Stores both values without validation, so the owner and kind must match the request or view
     * this instance is registered with.
     */
    public ApiResponseHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Kind 17, competition answer submission. When the success flag is true, it shows a toast,
     * opens LeaderboardActivity with the current gameId and finishes the question screen, so that
     * screen leaves the back stack. A false flag does nothing at all. A missing or non-boolean
     * success key makes getBoolean throw JSONException, which shows the second toast instead.
     */
    private void handleSubmitResponse(Object responseObj) {
        JSONObject response = (JSONObject) responseObj;
        CompetitionQuestion activity = (CompetitionQuestion) owner;
        try {
            if (response.getBoolean("success")) {
                Toast.makeText(activity, activity.getString(2132019185), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, LeaderboardActivity.class);
                intent.putExtra("gameId", activity.gameId);
                activity.startActivity(intent);
                activity.finish();
            }
        } catch (JSONException e) {
            Toast.makeText(activity, activity.getString(2132018913), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Kind 19. The response body is only logged, so any successful response counts as a completed
     * report. The work runs only while the activity is neither finishing nor destroyed, which
     * keeps dialog show and dismiss calls off an activity whose window is gone.
     */
    private void handleReportResponse(Object responseObj) {
        JSONObject response = (JSONObject) responseObj;
        ExceptionHandlingActivity activity = (ExceptionHandlingActivity) owner;
        Log.i("REPORTRESPONSE", response.toString());
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.popUpDialog.show();
            activity.progressDialog.dismiss();
            activity.handler = new Handler();
            // This runs DeferredActionRunnable kind 9 2000 ms (2 s) after the success dialog appears. A fresh
            // Handler replaces any earlier one kept on the activity.
            activity.handler.postDelayed(new DeferredActionRunnable(activity, 9), 2000L);
        }
    }

    /**
     * Kind 20. The body is logged and otherwise ignored. A live activity reloads today's routine,
     * and a finishing or destroyed one only gets a warning in the log, so no view work runs on a
     * dead screen.
     */
    private void handleProgressResponse(Object responseObj) {
        JSONObject response = (JSONObject) responseObj;
        HalfYearlyActivity activity = (HalfYearlyActivity) owner;
        Log.d("HalfYearlyActivity", "Progress API Response: " + response.toString());
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.loadTodayRoutine();
        } else {
            Log.w("HalfYearlyActivity", "Fragment not in valid state, skipping fetchTodayClassData()");
        }
    }

    /**
     * Kind 25. Any successful response shows the info snackbar on rootLayout, hides doubtContainer
     * and dismisses doubtDialog. Unlike kinds 19 and 20 there is no liveness check, so this
     * assumes the activity is still attached when the response arrives.
     */
    private void handlePracticeResponse(Object responseObj) {
        JSONObject response = (JSONObject) responseObj;
        PracticeProblemsActivity activity = (PracticeProblemsActivity) owner;
        Log.i("REPORTRESPONSE", response.toString());
        AppUtils.showInfoSnackbar(activity.rootLayout, activity.getString(2132017462));
        activity.doubtContainer.setVisibility(View.GONE);
        activity.doubtDialog.dismiss();
    }

    /**
     * Kind 13. It decodes the user statistics, marks the stats request done with statsRequestState
     * 1 and rebuilds levelModels from the game levels. Only levels whose numeric id is at or above
     * the activity's levelId are kept: with levelId 3 and level ids 1 to 5, levels 3, 4 and 5
     * become models and the placeholder follows them. With an empty levelId no real level is added
     * and the list holds only the placeholder.
     */
    private void handleStreakResponse(Object responseObj) {
        JSONObject response = (JSONObject) responseObj;
        StreakHomePage activity = (StreakHomePage) owner;
        Gson gson = new Gson();
        Type type = new TypeToken<UserStatisticsDto>() {
        }.getType();
        activity.statistics = (UserStatisticsDto) gson.fromJson(response.toString(), type);
        activity.statsRequestState = 1;
        // Saves the activity's existing score field, not a value taken from this response, under
        // the userScore key.
        MyApplication.saveData(activity.score, "userScore");
        activity.gameLevels = activity.statistics.getGameLevelDtoList();
        activity.nextUnlockTime = activity.statistics.getNextUnlockTime();
        ArrayList levelModels = activity.levelModels;
        // The list is cleared and refilled in place. Once an adapter exists it holds this same
        // list instance, so later responses change the adapter's data without creating a new
        // adapter.
        levelModels.clear();
        if (StringUtils.isNotEmpty(activity.levelId)) {
            // Integer.parseInt throws NumberFormatException if levelId or any level id is not a
            // plain integer, and that exception escapes onResponse uncaught.
            int currentLevel = Integer.parseInt(activity.levelId);
            for (GameLevelDto gameLevelDto : activity.gameLevels) {
                if (currentLevel <= Integer.parseInt(gameLevelDto.getId())) {
                    GameLevelModel model = new GameLevelModel();
                    model.setLevelId(gameLevelDto.getId());
                    model.setToWin("" + gameLevelDto.getPointToWin());
                    model.setUnLockTime(activity.nextUnlockTime);
                    model.setLevelName(gameLevelDto.getName());
                    levelModels.add(model);
                }
            }
        }
        // Trailing placeholder entry after the real levels
        GameLevelModel comingSoon = new GameLevelModel();
        comingSoon.setLevelId("More Levels are coming soon");
        comingSoon.setUnLockTime(activity.nextUnlockTime);
        comingSoon.setLevelName("Level");
        comingSoon.setToWin("");
        levelModels.add(comingSoon);
        // adapterState gates adapter creation. The first response sets it to 1, hides the progress
        // bar and attaches a GameLevelAdapter over levelModels. Later responses only refill the
        // list, and this method sends no change notification for them.
        if (activity.adapterState == 0) {
            activity.adapterState = 1;
            activity.progressBar.setVisibility(View.GONE);
            GameLevelAdapter gameLevelAdapter = new GameLevelAdapter();
            gameLevelAdapter.unlockedFlag = 0L;
            gameLevelAdapter.levels = levelModels;
            gameLevelAdapter.host = activity;
            activity.levelsList.setAdapter(gameLevelAdapter);
        }
    }

    /**
     * Kind 14. It parses the data field into subscription benefit models. When Gson yields a list,
     * it stores the list with both header strings and then asks the activity to show the headers
     * and build the benefits list, in that order. A missing data key makes response.get throw
     * JSONException; that exception and any Gson error land in the catch block, which logs the
     * error and shows a toast.
     */
    private void handleTransactionResponse(Object responseObj) {
        JSONObject response = (JSONObject) responseObj;
        SubscriptionCongatulationsActivity activity = (SubscriptionCongatulationsActivity) owner;
        try {
            Log.d("fetchTransactionHistory:", response.toString());
            Type type = new TypeToken<ArrayList<dorvalio.technologies.doubtbuzzter2.model.SubscriptionBenefitsModel>>() {
            }.getType();
            // String.valueOf turns the stored JSON array back into text for Gson. A JSON null
            // stored under data becomes the text null, which Gson decodes to null, so the block
            // below is skipped without a toast.
            ArrayList benefits = (ArrayList) activity.gson.fromJson(String.valueOf(response.get("data")), type);
            if (benefits != null) {
                activity.benefits = benefits;
                // An absent or JSON-null header becomes an empty string, so showHeaders never
                // receives a null header.
                activity.congratulationHeader = response.has("congratulationHeader")
                        && !response.isNull("congratulationHeader")
                        ? response.getString("congratulationHeader") : "";
                activity.congratulationSubHeader = response.has("congratulationSubHeader")
                        && !response.isNull("congratulationSubHeader")
                        ? response.getString("congratulationSubHeader") : "";
                activity.showHeaders();
                activity.setupBenefitsList();
                Log.d("fetchTransactionHistory:", "Fetched " + benefits.size() + " benefits");
            }
        } catch (Exception e) {
            Log.e("fetchTransactionHistory:", "Parsing error: " + e.getMessage(), e);
            Toast.makeText(activity, activity.getString(2132019106), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Kind 15. It decodes the analytics and builds a tab adapter (MultiTypeAdapter2 mode 2) over
     * the data list, with the first tab preselected. With zero or one entry it hides the filter,
     * footer and title and shows correctRecycler; with two or more it only makes the summary list
     * visible. When at least one entry exists, the first entry is summarized straight away.
     */
    private void handleTestSeriesResponse(Object responseObj) {
        JSONObject response = (JSONObject) responseObj;
        TestSeriesSeeAllActivity activity = (TestSeriesSeeAllActivity) owner;
        Log.d("TestSeriesSeeAllActivity", "Response: " + response);
        Type type = new TypeToken<UserDetailTestAnalyticsModel>() {
        }.getType();
        // Decoding sits outside the try block, so a Gson parse error is not caught here. A null
        // data list instead fails inside the try at data.size() and reaches the toast.
        List data = ((UserDetailTestAnalyticsModel) activity.gson.fromJson(response.toString(), type)).getData();
        try {
            // The strength flag picks which of two title strings is shown.
            activity.titleText.setText(activity.getString(activity.strength ? 2132019435 : 2132019168));
            Log.d("TestSeriesSeeAllActivity", "Tab List: " + data.size());
            MultiTypeAdapter2 tabAdapter = new MultiTypeAdapter2(2);
            tabAdapter.selectedPosition = 0;
            tabAdapter.context = activity;
            tabAdapter.data = data;
            tabAdapter.items = activity;
            activity.summaryRecycler.setAdapter(tabAdapter);
            // Worked case: a single analytics entry gives the compact layout, with no filter,
            // footer or title and the correct list visible. Three entries leave those views as
            // they were and only show the summary list.
            if (data.size() <= 1) {
                activity.summaryRecycler.setVisibility(View.VISIBLE);
                activity.filterLayout.setVisibility(View.GONE);
                activity.footerText.setVisibility(View.GONE);
                activity.titleText.setVisibility(View.GONE);
                activity.correctRecycler.setVisibility(View.VISIBLE);
            } else {
                activity.summaryRecycler.setVisibility(View.VISIBLE);
            }
            // selectedPosition is set to 0 again right before the first entry is summarized, so
            // the highlighted tab matches the data shown. notifyDataSetChanged then redraws the
            // tab row.
            if (data.size() > 0) {
                tabAdapter.selectedPosition = 0;
                activity.showSummary((TestAnalyticsData) data.get(0));
                tabAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(2132019139), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Player controller callback for OfflinePlayerActivity. When the controller becomes GONE the
     * custom controls overlay is hidden with it. Any other visibility value leaves the overlay
     * unchanged.
     */
    @Override
    public void onVisibilityChanged(int visibility) {
        OfflinePlayerActivity activity = (OfflinePlayerActivity) owner;
        if (visibility == View.GONE) {
            activity.controlsOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Tab titles come straight from the String array owner by position. The array needs at least
     * as many entries as the mediator creates tabs; otherwise ArrayIndexOutOfBoundsException is
     * thrown.
     */
    @Override
    public void onConfigureTab(com.google.android.material.tabs.TabLayout.Tab tab, int position) {
        tab.setText(((String[]) owner)[position]);
    }

    @Override
    public void onRetry() {
        // No action required.
    }

    /**
     * When the search view closes, the title of MyDownloadActivity is made visible again.
     * Returning false lets SearchView go on with its default close handling instead of treating
     * the event as consumed.
     */
    @Override
    public boolean onClose() {
        ((MyDownloadActivity) this.owner).titleText.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Volley success callback. Each branch casts both the response and the owner to the types its
     * request kind produces, and each returns as soon as it is done, so no case falls through into
     * another. None of the branches except the helpers and the default branch catch runtime
     * exceptions, so parse failures there escape to the caller.
     */
    @Override
    public void onResponse(Object responseObj) {
        Object owner = this.owner;
        switch (this.kind) {

            // Kind 0, test intro screen. It dismisses any showing progress dialog, decodes the
            // test set and appends its instructions to the instruction list. Then, depending on
            // combined, it loads either one subject's questions or all sections merged, and
            // finally fills the header texts and the instruction adapter.
            case 0: {
                JSONObject response = (JSONObject) responseObj;
                ActivityTestIntro intro = (ActivityTestIntro) owner;
                // The null and isShowing checks let this run whether or not a progress dialog was
                // ever created or is still on screen.
                if (intro.progressDialog != null && intro.progressDialog.isShowing()) {
                    intro.progressDialog.dismiss();
                }
                intro.imageContainer.setVisibility(View.VISIBLE);
                Type type = new TypeToken<TestSeriesSetDto>() {
                }.getType();
                intro.testSeriesSet = (TestSeriesSetDto) intro.gson.fromJson(response.toString(), type);
                Log.d("ActivityTestIntro", "getAndLaunchTest: " + intro.testSeriesSet.toString());
                List<TestSeriesTypeDto> testSeriesTypeDtoList = intro.testSeriesSet.getTestSeriesTypes();
                ArrayList instructionList = intro.instructions;
                instructionList.addAll(intro.testSeriesSet.getInstructions());
                intro.progressBar.setVisibility(View.GONE);
                // Single-subject mode. limitJson is overwritten by every section that has a
                // non-empty limit map, up to and including the matching subject. For example, with
                // sections A and B both carrying limits and the matching section C carrying none,
                // limitJson ends up holding B's limits.
                if (!intro.combined) {
                    Iterator<TestSeriesTypeDto> it = testSeriesTypeDtoList.iterator();
                    while (it.hasNext()) {
                        TestSeriesTypeDto testSeriesTypeDto = it.next();
                        Map<String, Integer> limit = testSeriesTypeDto.getLimit();
                        if (limit != null && !limit.isEmpty()) {
                            try {
                                intro.limitJson = new JSONObject(limit);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Only the first section of the selected subject is used
                        if (testSeriesTypeDto.getSubject().equalsIgnoreCase(intro.selectedSubject)) {
                            intro.attempted = testSeriesTypeDto.isAttempted();
                            intro.questions = (ArrayList) testSeriesTypeDto.getTestSeriesQuestionList();
                            String subject = testSeriesTypeDto.getSubject();
                            int listSize = intro.questions.size();
                            // showTestTiming receives the matched subject's name, its own time to
                            // attempt and its question count.
                            intro.showTestTiming(subject, testSeriesTypeDto.getTotalTimeToAttempt(), listSize);
                            break;
                        }
                    }
                } else {
                    // Combined mode merges every section. Limit maps are merged key by key with
                    // later sections overwriting earlier keys, questions are concatenated in
                    // section order, and question counts and times are summed. For example,
                    // sections of 10 and 15 questions with times 600 and 900 give showTestTiming
                    // 25 questions and 1500 under the test series name.
                    Map<String, Integer> combinedLimitMap = new HashMap<>();
                    int totalQuestions = 0;
                    long totalTime = 0L;
                    for (TestSeriesTypeDto sectionDto : testSeriesTypeDtoList) {
                        // attempted becomes true as soon as any section reports attempted and then
                        // stays true. It also stays true if the activity already held true before
                        // this response.
                        if (!intro.attempted) {
                            intro.attempted = sectionDto.isAttempted();
                        }
                        Map<String, Integer> sectionLimit = sectionDto.getLimit();
                        if (sectionLimit != null && !sectionLimit.isEmpty()) {
                            for (String key : sectionLimit.keySet()) {
                                combinedLimitMap.put(key, sectionLimit.get(key));
                            }
                        }
                        ArrayList<TestSeriesQuestionDto> questionList = (ArrayList) sectionDto.getTestSeriesQuestionList();
                        // The question list is created only when isNullOrEmpty reports it empty.
                        // If it already holds questions, the new ones are appended after them.
                        if (CollectionUtils.isNullOrEmpty(intro.questions)) {
                            intro.questions = new ArrayList<>();
                        }
                        intro.questions.addAll(questionList);
                        // totalQuestions counts only this response's questions, so it can differ
                        // from questions.size() when that list already held entries.
                        totalQuestions += questionList.size();
                        totalTime += sectionDto.getTotalTimeToAttempt();
                    }
                    try {
                        // An empty merged map leaves any earlier limitJson in place.
                        if (!combinedLimitMap.isEmpty()) {
                            intro.limitJson = new JSONObject(combinedLimitMap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intro.showTestTiming(intro.testSeriesSet.getTestSeriesName(), totalTime, totalQuestions);
                }
                intro.titleTextView.setText(intro.testSeriesSet.getTotalTestGiven());
                intro.subtitleTextView.setText(" " + intro.getString(R.string.ranks_top_5_percentage));
                intro.subjectText.setText(String.valueOf(intro.testSeriesSet.getTotalScore()));
                DashboardAdapter dashboardAdapter = new DashboardAdapter(intro.getApplicationContext(), instructionList);
                intro.questionList.setAdapter(dashboardAdapter);
                // When no questions ended up loaded, questions is left as a non-null empty list
                // and a long error snackbar is shown on attemptCard.
                if (CollectionUtils.isNullOrEmpty(intro.questions)) {
                    intro.questions = new ArrayList<>();
                    AppUtils.showErrorSnackbarLong(intro.attemptCard, intro.getString(R.string.failed_to_load_test));
                }
                return;
            }

            // Kind 1, board answer submission. dismiss is called on volleyRequestQueue before any
            // parsing, so it runs even if decoding later throws. The decoded result is shown only
            // while the activity is neither finishing nor destroyed.
            case 1: {
                JSONObject jsonObject = (JSONObject) responseObj;
                BoardQuestionActivity activity = (BoardQuestionActivity) owner;
                Log.d("SUBMISSIONRESPONE", "SUBMISSION: " + jsonObject.toString());
                activity.volleyRequestQueue.dismiss();
                Type type = new TypeToken<ShortLongAnswerSubmitResponse>() {
                }.getType();
                ShortLongAnswerSubmitResponse submitResponse = (ShortLongAnswerSubmitResponse) new Gson()
                        .fromJson(jsonObject.toString(), type);
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.showAnswerResult(submitResponse, true);
                }
                return;
            }

            // Kind 2, chat history grouped by subject. Records are grouped by history category
            // into pendingSubjects, one DoubtCategoryObject per category, and shown through a new
            // DoubtCategoryAdapter. Categories are emitted in HashMap iteration order, not server
            // order, and Collections.reverse then reverses that order.
            case 2: {
                JSONObject jsonObject = (JSONObject) responseObj;
                ChatScreenChooseSubjectForChat chat = (ChatScreenChooseSubjectForChat) owner;
                Log.d(chat.TAG, "Response received: " + jsonObject);
                Type type = new TypeToken<DoubtChatHistoryData>() {
                }.getType();
                DoubtChatHistoryData doubtChatHistoryData = (DoubtChatHistoryData) chat.gson.fromJson(jsonObject.toString(), type);
                List<WebChatRecord> list = doubtChatHistoryData.getList();
                HashMap<String, ArrayList<WebChatRecord>> hashMap = new HashMap<>();
                ArrayList categoryList = chat.pendingSubjects;
                // Clearing first keeps categories from an earlier response out of the rebuilt
                // list.
                categoryList.clear();
                // Group the chat records by their history category
                for (WebChatRecord webChatRecord : list) {
                    String historyCategory = webChatRecord.getHistoryCategory();
                    // Worked case: records with categories A, B, A form two groups, with A holding
                    // two records and B one. A null category is allowed as a HashMap key and forms
                    // its own group.
                    if (!hashMap.containsKey(historyCategory)) {
                        hashMap.put(historyCategory, new ArrayList<>());
                    }
                    hashMap.get(historyCategory).add(webChatRecord);
                }
                for (Map.Entry<String, ArrayList<WebChatRecord>> entry : hashMap.entrySet()) {
                    String category = entry.getKey();
                    ArrayList<WebChatRecord> records = entry.getValue();
                    categoryList.add(new DoubtCategoryObject(category, records));
                }
                Collections.reverse(categoryList);
                chat.recyclerView.setNestedScrollingEnabled(false);
                chat.recyclerView.setLayoutManager(new LinearLayoutManager(chat.getApplicationContext()));
                DoubtCategoryAdapter doubtCategoryAdapter = new DoubtCategoryAdapter(chat.getApplicationContext(), categoryList);
                chat.recyclerView.setAdapter(doubtCategoryAdapter);
                // An empty history still attaches an adapter over an empty list. It also replaces
                // the empty-state message text and hides generate_image.
                if (doubtChatHistoryData.getList().isEmpty()) {
                    ((TextView) chat.findViewById(R.id.empty_state_msg)).setText(chat.getString(R.string.modern_no_chat_history_found));
                    chat.findViewById(R.id.generate_image).setVisibility(View.GONE);
                }
                return;
            }

            // Kind 3, support chat history. The JSON array is decoded into TutorSupport entries
            // and shown with MultiTypeAdapter5 mode 0. The loading shimmer is stopped and hidden
            // after the adapter is attached, on every response, including an empty array.
            case 3: {
                JSONArray response = (JSONArray) responseObj;
                ChatSupportHistoryActivity activity = (ChatSupportHistoryActivity) owner;
                Gson gson = new Gson();
                Type type = new TypeToken<List<TutorSupport>>() {
                }.getType();
                List historyList = (List) gson.fromJson(response.toString(), type);
                MultiTypeAdapter5 supportHistoryAdapter = new MultiTypeAdapter5(0);
                supportHistoryAdapter.items = historyList;
                supportHistoryAdapter.context = activity.getApplicationContext();
                activity.historyList.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
                activity.historyList.setAdapter(supportHistoryAdapter);
                activity.loadingShimmer.stopShimmer();
                activity.loadingShimmer.setVisibility(View.GONE);
                return;
            }

            // Kind 4, custom chapter list. The array is decoded into ChapterListInfoDto entries
            // and passed to showChapters. retryCount is set to 1 before showChapters runs, so it
            // holds 1 even if showChapters then throws. Any exception is only printed, and the
            // screen stays in whatever state showChapters reached.
            case 4: {
                JSONArray jsonArray = (JSONArray) responseObj;
                CustomChapterListActivity activity = (CustomChapterListActivity) owner;
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<ChapterListInfoDto>>() {
                    }.getType();
                    activity.retryCount = 1;
                    activity.showChapters((List) gson.fromJson(jsonArray.toString(), type));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            // Kind 5, doubt chat history. Each response builds a new MixedItemAdapter over the
            // decoded data and replaces the activity's chatAdapter and the recycler's adapter. The
            // null checks on the shimmer and on the views found by id let this run on layouts that
            // lack them, since findViewById returns null for an id that is not present.
            case 5: {
                JSONObject response = (JSONObject) responseObj;
                DoubtChatHistoryActivity activity = (DoubtChatHistoryActivity) owner;
                Gson gson = new Gson();
                Type type = new TypeToken<DoubtChatHistoryData>() {
                }.getType();
                DoubtChatHistoryData historyData = (DoubtChatHistoryData) gson.fromJson(response.toString(), type);
                if (activity.loadingShimmer != null) {
                    activity.loadingShimmer.setVisibility(View.GONE);
                }
                Log.i("BOTRESPONSE", "PREVDOUBTS :: " + activity.sessionCache.toString());
                activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
                activity.chatAdapter = new MixedItemAdapter(activity.getApplicationContext(), historyData, false);
                activity.recyclerView.setAdapter(activity.chatAdapter);
                if (historyData.getList().isEmpty()) {
                    TextView textView = (TextView) activity.findViewById(R.id.empty_state_msg);
                    if (textView != null) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(activity.getString(R.string.modern_no_chat_history_found));
                    }
                    if (activity.findViewById(R.id.generate_image) != null) {
                        activity.findViewById(R.id.generate_image).setVisibility(View.GONE);
                    }
                }
                return;
            }

            // Kind 6, user profile on ExploreActivity. It decodes the user and stores the
            // syllabus-generated flag in isDataLoaded, which decides which screen or listener
            // follows.
            case 6: {
                JSONObject response = (JSONObject) responseObj;
                ExploreActivity activity = (ExploreActivity) owner;
                Gson gson = new Gson();
                Log.i("Api called", "Profile Fragment");
                Type type = new TypeToken<UserDto>() {
                }.getType();
                UserDto userDto = (UserDto) gson.fromJson(response.toString(), type);
                activity.isDataLoaded = userDto.getSyllabusGenerated();
                if (StringUtils.isEmpty(null)) {
                    activity.loadingDialog.dismiss();
                    // With isDataLoaded true, a FirebaseValueListener of kind 1 is stored in
                    // cachedResponse and registered on the user routine status reference.
                    // Otherwise the to-do list is opened. Keeping the listener in a field leaves a
                    // reference to it on the activity.
                    if (activity.isDataLoaded) {
                        activity.cachedResponse = new FirebaseValueListener(activity, 1);
                        MyApplication.getUserRoutineStatusRef().addValueEventListener(activity.cachedResponse);
                    } else {
                        MyApplication.openToDoList(activity);
                    }
                } else if (StringUtils.isNotEmpty(null)) {
                    if (activity.isDataLoaded) {
                        Intent intent = new Intent(activity, AdminToDoListMain.class);
                        intent.putExtra("UserPhoneNumber", userDto.getUserId());
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, AdminEditRoutineActivity.class);
                        intent.putExtra("UserPhoneNumber", userDto.getUserId());
                        activity.startActivity(intent);
                    }
                }
                return;
            }

            // Kind 7, game history. The first entry fills the progress card and wires its four
            // click targets, and each later entry becomes a HistoryModel appended to sectionList.
            // For example, four histories give one card and three list rows. A null or empty list
            // only shows the not-found toast, and the history field is still set to the decoded
            // value.
            case 7: {
                JSONArray response = (JSONArray) responseObj;
                HistoryActivity activity = (HistoryActivity) owner;
                Gson gson = new Gson();
                Type type = new TypeToken<List<CompetitionHistory>>() {
                }.getType();
                List<CompetitionHistory> histories = (List) gson.fromJson(response.toString(), type);
                activity.history = histories;
                if (!CollectionUtils.isNullOrEmpty(histories)) {
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    int index = 0;
                    for (CompetitionHistory competitionHistory : histories) {
                        int nextIndex = index + 1;
                        // The latest game fills the summary card, the rest go into the list
                        if (index == 0) {
                            TextView scoreText = (TextView) activity.progressCard.findViewById(R.id.score_textview);
                            TextView timeText = (TextView) activity.progressCard.findViewById(R.id.last_played_time);
                            TextView gameText = (TextView) activity.progressCard.findViewById(R.id.seen_listener);
                            TextView listenerText = (TextView) activity.progressCard.findViewById(R.id.text_listener);
                            LinearLayout dislikeLayout = (LinearLayout) activity.progressCard.findViewById(R.id.dislike);
                            LinearLayout heartLayout = (LinearLayout) activity.progressCard.findViewById(R.id.heart);
                            LinearLayout homeLayout = (LinearLayout) activity.progressCard.findViewById(R.id.home_listener);
                            scoreText.setText("" + competitionHistory.getScore());
                            timeText.setText(competitionHistory.getTimeTaken());
                            gameText.setText(competitionHistory.getGameName() + " - " + competitionHistory.getPlayedOn());
                            // Each target of the latest game gets its own
                            // HistoryActionClickListener kind, 3 to 6, bound to this activity.
                            dislikeLayout.setOnClickListener(new HistoryActionClickListener(activity, 3));
                            heartLayout.setOnClickListener(new HistoryActionClickListener(activity, 4));
                            homeLayout.setOnClickListener(new HistoryActionClickListener(activity, 5));
                            listenerText.setOnClickListener(new HistoryActionClickListener(activity, 6));
                        } else {
                            activity.emptyStateText.setVisibility(View.VISIBLE);
                            HistoryModel historyModel = new HistoryModel();
                            historyModel.setGame(competitionHistory.getGameName());
                            historyModel.setPoints(competitionHistory.getScore());
                            historyModel.setGameId(competitionHistory.getGameId());
                            historyModel.setDate(competitionHistory.getPlayedOn());
                            historyModel.setInstructions(competitionHistory.getInstructions());
                            historyModel.setGameSyllabus(competitionHistory.getGameSyllabus());
                            historyModel.setDuration(competitionHistory.getTimeTaken());
                            // sectionList is not cleared first, so rows from an earlier response
                            // stay ahead of these.
                            activity.sectionList.add(historyModel);
                        }
                        index = nextIndex;
                    }
                    MultiTypeAdapter4 historyAdapter = new MultiTypeAdapter4(3);
                    historyAdapter.items = activity.sectionList;
                    historyAdapter.host = activity;
                    activity.historyList.setAdapter(historyAdapter);
                    return;
                }
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.game_history_not_found), Toast.LENGTH_SHORT).show();
                return;
            }

            // Kind 8, leaderboard. A null board or an empty info list hides the card, stops the
            // back button animation and returns early. Otherwise rank follows list order:
            // positions 1 to 3 fill the podium views, and from the fourth entry on each becomes a
            // LeaderboardModel row numbered from 4.
            case 8: {
                JSONObject response = (JSONObject) responseObj;
                LeaderboardActivity activity = (LeaderboardActivity) owner;
                Gson gson = new Gson();
                Type type = new TypeToken<LeaderBoard>() {
                }.getType();
                LeaderBoard leaderBoard = (LeaderBoard) gson.fromJson(response.toString(), type);
                if (leaderBoard == null || CollectionUtils.isNullOrEmpty(leaderBoard.getLeaderBoardInfoList())) {
                    activity.cardView.setVisibility(View.GONE);
                    activity.backButton.clearAnimation();
                    return;
                }
                List<LeaderBoardInfo> leaderBoardInfoList = leaderBoard.getLeaderBoardInfoList();
                // The size checks hide podium places the list cannot fill. The loop below makes
                // places 2 and 3 visible again when it reaches them, so a later, longer response
                // brings them back.
                if (leaderBoardInfoList.size() == 1) {
                    activity.secondPlaceLayout.setVisibility(View.GONE);
                    activity.thirdPlaceLayout.setVisibility(View.GONE);
                } else if (leaderBoardInfoList.size() == 2) {
                    activity.thirdPlaceLayout.setVisibility(View.GONE);
                }
                ArrayList leaderboardItems = activity.entries;
                // entries is cleared and refilled in place before being handed to the new adapter,
                // so rows from an earlier response do not carry over.
                leaderboardItems.clear();
                // Ranks 1-3 go to the podium views, the rest into the list
                int rank = 1;
                for (LeaderBoardInfo leaderBoardInfo : leaderBoardInfoList) {
                    if (rank == 1) {
                        // Each place uses three views for name, readable time and score. Which
                        // view takes which role differs per place, as the calls in each branch
                        // show.
                        activity.firstRankView.setText(leaderBoardInfo.getUserName());
                        activity.secondRankView.setText(leaderBoardInfo.getReadableTimeTaken());
                        activity.thirdRankView.setText("" + leaderBoardInfo.getScoreObtained());
                    } else if (rank == 2) {
                        activity.secondPlaceLayout.setVisibility(View.VISIBLE);
                        activity.firstScoreView.setText(leaderBoardInfo.getUserName());
                        activity.thirdScoreView.setText(leaderBoardInfo.getReadableTimeTaken());
                        activity.secondScoreView.setText("" + leaderBoardInfo.getScoreObtained());
                    } else if (rank == 3) {
                        activity.thirdPlaceLayout.setVisibility(View.VISIBLE);
                        activity.firstNameView.setText(leaderBoardInfo.getUserName());
                        activity.secondNameView.setText(leaderBoardInfo.getReadableTimeTaken());
                        activity.thirdNameView.setText("" + leaderBoardInfo.getScoreObtained());
                    } else {
                        LeaderboardModel leaderboardModel = new LeaderboardModel();
                        leaderboardModel.setRank(rank);
                        leaderboardModel.setName(leaderBoardInfo.getUserName());
                        // The int cast narrows the score for list rows, while the podium views
                        // print the unconverted value through string concatenation.
                        leaderboardModel.setPoint((int) leaderBoardInfo.getScoreObtained());
                        leaderboardModel.setTimeTaken(leaderBoardInfo.getReadableTimeTaken());
                        leaderboardItems.add(leaderboardModel);
                    }
                    rank++;
                }
                DashboardAdapter dashboardAdapter = new DashboardAdapter(3);
                dashboardAdapter.items = leaderboardItems;
                activity.leaderboardList.setAdapter(dashboardAdapter);
                activity.backButton.clearAnimation();
                activity.firstRankView.setVisibility(View.VISIBLE);
                activity.thirdRankView.setVisibility(View.VISIBLE);
                activity.secondRankView.setVisibility(View.VISIBLE);
                return;
            }

            // Kind 9, mock test detail. It appends the set's sections and stores the set's id,
            // name and lock flag. It then folds all sections into one MockTestChapterListModel
            // with summed question counts, scores, times and user scores plus a per-subject score
            // list. If any section is attempted, the score list is shown and a rank request is
            // queued; the chapter adapter is built in either case.
            case 9: {
                JSONObject response = (JSONObject) responseObj;
                MockTestDetailActivity activity = (MockTestDetailActivity) owner;
                Gson gson = new Gson();
                Type type = new TypeToken<TestSeriesSetDto>() {
                }.getType();
                TestSeriesSetDto testSeriesSetDto = (TestSeriesSetDto) gson.fromJson(response.toString(), type);
                activity.sections.addAll(testSeriesSetDto.getTestSeriesTypes());
                activity.emptyView.setText(testSeriesSetDto.getInfo());
                activity.subtitle = testSeriesSetDto.getTestSeriesId();
                activity.status = testSeriesSetDto.getTestSeriesName();
                // The lock flag is kept in evaluationInProgress and later passed to the chapter
                // adapter as isReadOnly.
                activity.evaluationInProgress = testSeriesSetDto.isLock();
                ArrayList<NameAndScoreDto> nameAndScoreDtoList = new ArrayList<>();
                int iTotalQuestion = 0;
                boolean zIsAttempted = false;
                int iTotalScore = 0;
                long userScore = 0L;
                long timeToAttempt = 0L;
                // The loop covers all of activity.sections, and that list is appended to rather
                // than cleared, so sections kept from an earlier response also count toward the
                // totals.
                for (TestSeriesTypeDto sectionDto : (ArrayList<TestSeriesTypeDto>) activity.sections) {
                    iTotalQuestion += sectionDto.getTotalQuestion();
                    if (!zIsAttempted) {
                        zIsAttempted = sectionDto.isAttempted();
                    }
                    iTotalScore += sectionDto.getTotalScore();
                    userScore += sectionDto.getTotalTimeToAttempt();
                    timeToAttempt += sectionDto.getUserScore();
                    NameAndScoreDto.NameAndScoreDtoBuilder newBuilder = NameAndScoreDto.builder();
                    long sectionScore = sectionDto.getUserScore();
                    int sectionScoreInt = (int) sectionScore;
                    // Narrowing guard: a section user score outside the int range throws
                    // ArithmeticException instead of wrapping around. For example, 3000000000
                    // would throw. The exception is not caught and escapes onResponse.
                    if (sectionScore != sectionScoreInt) {
                        throw new ArithmeticException();
                    }
                    nameAndScoreDtoList.add(newBuilder.score(sectionScoreInt).subjectName(sectionDto.getSubject()).build());
                }
                MockTestChapterListModel mockTestChapterListModel = new MockTestChapterListModel();
                mockTestChapterListModel.setQuestions(String.valueOf(iTotalQuestion));
                mockTestChapterListModel.setChapter(activity.status);
                mockTestChapterListModel.setAttempted(zIsAttempted);
                mockTestChapterListModel.setTotalScore(iTotalScore);
                // setTime receives the running total of getTotalTimeToAttempt and setYourScore the
                // total of getUserScore, which are accumulated in the locals named userScore and
                // timeToAttempt respectively.
                mockTestChapterListModel.setTime(userScore);
                mockTestChapterListModel.setYourScore(timeToAttempt);
                mockTestChapterListModel.setTestId(activity.subtitle);
                mockTestChapterListModel.setNameAndScoreDtoList(nameAndScoreDtoList);
                ArrayList chapterModels = activity.questions;
                chapterModels.add(mockTestChapterListModel);
                // The attempted flag is an OR over all sections, so one attempted section is
                // enough to show the score breakdown and request the rank.
                if (zIsAttempted) {
                    activity.contentLayout.setVisibility(View.VISIBLE);
                    DashboardAdapter scoreAdapter = new DashboardAdapter(6);
                    scoreAdapter.items = nameAndScoreDtoList;
                    ViewInflater.setLinearLayoutManager(activity.sectionRecyclerView, LinearLayoutManager.VERTICAL);
                    activity.sectionRecyclerView.setAdapter(scoreAdapter);
                    activity.headerCard.setVisibility(View.VISIBLE);
                    // The rank request is a GET with testId as a query parameter added by
                    // buildUrlWithParams. Its success goes to ResponseDispatcher kind 10 and its
                    // failure to MockTestDetailErrorHandler kind 1, both bound to this activity.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("testId", activity.subtitle);
                    Gson rankGson = new Gson();
                    String urlWithParams = AppUtils.buildUrlWithParams("/secure/ranking/fetch/test/rank", params);
                    ResponseDispatcher responseDispatcher = new ResponseDispatcher(activity, rankGson, 10);
                    MockTestDetailErrorHandler mockTestErrorListener = new MockTestDetailErrorHandler(activity, activity, 1);
                    JsonObjectRequest rankRequest = new JsonObjectRequest(Request.Method.GET, urlWithParams, null, responseDispatcher, mockTestErrorListener);
                    // The request only joins the queue here, so its result can arrive after the
                    // chapter adapter below has been attached.
                    BridgeHost.getInstance(activity).addToRequestQueue(rankRequest);
                    activity.headerCard.setVisibility(View.VISIBLE);
                } else {
                    activity.contentLayout.setVisibility(View.GONE);
                }
                MockTestChapterAdapter mockTestChapterAdapter = new MockTestChapterAdapter();
                mockTestChapterAdapter.context = activity;
                mockTestChapterAdapter.chapters = chapterModels;
                mockTestChapterAdapter.isExpanded = true;
                mockTestChapterAdapter.subjectName = activity.testId;
                mockTestChapterAdapter.isReadOnly = activity.evaluationInProgress;
                mockTestChapterAdapter.listener = activity;
                activity.questionRecyclerView.setAdapter(mockTestChapterAdapter);
                activity.progressBar.setVisibility(View.GONE);
                return;
            }

            // Kind 10, notifications. The array is decoded into notificationList and an adapter
            // (MultiTypeAdapter5 mode 2) is always attached. An empty list hides the recycler and
            // shows loadingAnimation in its place; a non-empty one makes the recycler visible.
            case 10: {
                JSONArray jsonArray = (JSONArray) responseObj;
                NotificationActivity activity = (NotificationActivity) owner;
                Log.d("fetchNotification", jsonArray.toString());
                Type type = new TypeToken<List<NotificationModel>>() {
                }.getType();
                activity.notificationList = (List) activity.gson.fromJson(String.valueOf(jsonArray), type);
                MultiTypeAdapter5 notificationAdapter = new MultiTypeAdapter5(2);
                notificationAdapter.items = activity.notificationList;
                notificationAdapter.context = activity;
                activity.notificationRecyclerView.setAdapter(notificationAdapter);
                if (activity.notificationList.size() == 0) {
                    activity.notificationRecyclerView.setVisibility(View.GONE);
                    activity.loadingAnimation.setVisibility(View.VISIBLE);
                } else {
                    activity.notificationRecyclerView.setVisibility(View.VISIBLE);
                }
                Log.d("fetchNotification", activity.notificationList.toString());
                return;
            }

            // Kind 11, personalised lectures. It sets skipReload, decodes the
            // microlectureContentList object into a map of lecture info lists and shows it through
            // MultiTypeAdapter3 mode 17, with the map as host and an empty items list. A missing
            // microlectureContentList key throws JSONException, which is printed and leaves the
            // empty map, so the empty state and the floating button are shown.
            case 11: {
                JSONObject response = (JSONObject) responseObj;
                PersonalisedLecture lecture = (PersonalisedLecture) owner;
                lecture.skipReload = true;
                Type type = new TypeToken<Map<String, ArrayList<MicroLectureInfoDto>>>() {
                }.getType();
                Map<String, ArrayList<MicroLectureInfoDto>> lectureMap = new HashMap<>();
                try {
                    lectureMap = (Map) lecture.gson.fromJson(response.getJSONObject("microlectureContentList").toString(), type);
                    Log.d("PERSONALISED_LECTURES", lectureMap.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                lecture.shimmerLayout.stopShimmer();
                lecture.shimmerLayout.setVisibility(View.GONE);
                lecture.chapterList.setVisibility(View.VISIBLE);
                MultiTypeAdapter3 sectionAdapter = new MultiTypeAdapter3(17);
                sectionAdapter.items = new ArrayList<>();
                sectionAdapter.host = lectureMap;
                ViewInflater.setLinearLayoutManager(lecture.chapterList, LinearLayoutManager.VERTICAL);
                lecture.chapterList.setAdapter(sectionAdapter);
                // The empty state shows the floating button, while the non-empty branch only hides
                // the empty state and leaves the button's visibility as it was.
                if (lectureMap.size() == 0) {
                    lecture.emptyStateLayout.setVisibility(View.VISIBLE);
                    lecture.floatingButton.setVisibility(View.VISIBLE);
                } else {
                    lecture.emptyStateLayout.setVisibility(View.GONE);
                }
                return;
            }

            // Kind 12, question topics. It rebuilds topics from the lecture info, skipping entries
            // titled Lectures Coming Soon, and splits each topic's content into video lectures and
            // numerical or conceptual questions; content of any other type goes into neither list.
            // It then finds the topic whose title equals activity.title and compares position with
            // that topic's question count to set the next-card state.
            case 12: {
                JSONArray jsonArray = (JSONArray) responseObj;
                QuestionActivity activity = (QuestionActivity) owner;
                Log.d("PERSONINDEX", jsonArray.toString());
                Gson gson = new Gson();
                Type type = new TypeToken<List<MicroLectureInfoDto>>() {
                }.getType();
                List<MicroLectureInfoDto> lectureInfos = (List) gson.fromJson(jsonArray.toString(), type);
                activity.topics = new ArrayList<>();
                int topicIndex = 0;
                for (MicroLectureInfoDto microLectureInfoDto : lectureInfos) {
                    if (microLectureInfoDto.getTitle().equalsIgnoreCase("Lectures Coming Soon")) {
                        continue;
                    }
                    TopicModel topicModel = new TopicModel();
                    topicModel.setTitle(microLectureInfoDto.getTitle());
                    // This placeholder count is overwritten by the real lecture count once the
                    // content has been split.
                    topicModel.setNoOfLecture("1");
                    ArrayList lectures = new ArrayList<>();
                    ArrayList questions = new ArrayList<>();
                    // Split the topic content into video lectures and questions
                    for (MicroLectureContentDto microLectureContentDto : microLectureInfoDto.getMicroLectureContentDtoList()) {
                        if (microLectureContentDto.getLectureContentType().getType().equalsIgnoreCase(LectureContentType.VIDEO.getType())) {
                            microLectureContentDto.setHeader_title(microLectureInfoDto.getTitle());
                            lectures.add(microLectureContentDto);
                        } else if (microLectureContentDto.getLectureContentType().getType().equalsIgnoreCase(LectureContentType.NUMERICAL_QUESTION.getType()) || microLectureContentDto.getLectureContentType().getType().equalsIgnoreCase(LectureContentType.CONCEPTUAL_QUESTION.getType())) {
                            microLectureContentDto.setHeader_title(microLectureInfoDto.getTitle());
                            questions.add(microLectureContentDto);
                        } else {
                            microLectureContentDto.getLectureContentType().getType().equalsIgnoreCase(LectureContentType.NOTES.getType());
                        }
                    }
                    topicModel.setNoOfLecture(lectures.size() + "");
                    topicModel.setNoOfQuestions(questions.size() + "");
                    topicModel.setLecturesDtos(lectures);
                    topicModel.setQuestionsDtos(questions);
                    activity.topics.add(topicModel);
                    // topicIndex counts only added topics, so it stays aligned with
                    // activity.topics even when placeholder titles are skipped.
                    Log.i("Model title", "  " + activity.topics.get(topicIndex).getTitle());
                    topicIndex++;
                }
                // Only when personalisedState is already 1 from an earlier pass are the progress
                // bar hidden and the next card shown. The state is then set to 1 before the checks
                // below may change it to -1 or -2.
                if (activity.personalisedState == 1) {
                    activity.progressBar.setVisibility(View.GONE);
                    activity.nextCard.setVisibility(View.VISIBLE);
                }
                activity.personalisedState = 1;
                int current = 0;
                // The title match here is exact and case-sensitive. If no topic matches, current
                // ends at topics.size() and the get below throws IndexOutOfBoundsException.
                while (current < activity.topics.size() && !activity.topics.get(current).getTitle().equals(activity.title)) {
                    current++;
                }
                TopicModel currentTopic = activity.topics.get(current);
                // Worked case: position 5 and a current topic with 5 questions hide the next card
                // and set the state to -1. If a following topic exists and has at least one
                // question, the state becomes -2 and pageIndex records the current topic index. If
                // the current topic is the last one, the state stays -1.
                if (Integer.parseInt(activity.position) == Integer.parseInt(currentTopic.getNoOfQuestions())) {
                    activity.nextCard.setVisibility(View.INVISIBLE);
                    activity.personalisedState = -1;
                    if (current != activity.topics.size() - 1 && activity.topics.get(current).getNoOfQuestions() != null) {
                        if (Integer.parseInt(activity.topics.get(current + 1).getNoOfQuestions()) != 0) {
                            activity.personalisedState = -2;
                            activity.pageIndex = current;
                        } else {
                            activity.personalisedState = -1;
                        }
                    }
                }
                return;
            }

            case 13: {
                handleStreakResponse(responseObj);
                return;
            }

            case 14: {
                handleTransactionResponse(responseObj);
                return;
            }

            case 15: {
                handleTestSeriesResponse(responseObj);
                return;
            }

            // Kind 16, quick notes viewer. It stores the note contents, sets the stories progress
            // count to their number, starts the stories and loads the image at currentIndex with
            // Glide. Notes of type Manually get Long.MAX_VALUE per story, so the progress never
            // advances on its own within any realistic time. Every other type advances every 5000
            // ms.
            case 16: {
                JSONObject response = (JSONObject) responseObj;
                ViewNotesActivity activity = (ViewNotesActivity) owner;
                Type type = new TypeToken<QuickNotesModel>() {
                }.getType();
                QuickNotesModel quickNotesModel = (QuickNotesModel) activity.gson.fromJson(response.toString(), type);
                activity.items = quickNotesModel.getQuickNotesContents();
                activity.imageCount = activity.items.size();
                activity.storiesProgressView.setStoriesCount(activity.items.size());
                if (!activity.noteType.equals("Manually")) {
                    activity.storiesProgressView.setStoryDuration(5000L);
                } else {
                    activity.storiesProgressView.setStoryDuration(Long.MAX_VALUE);
                }
                activity.storiesProgressView.startStories();
                // currentIndex must be a valid index into items, so an empty contents list makes
                // this get throw IndexOutOfBoundsException after the stories have already started.
                Glide.with(activity.getApplicationContext())
                        .load(((QuickNotesContents) activity.items.get(activity.currentIndex)).getContentUrl())
                        .into(activity.storyImage);
                return;
            }

            case 17: {
                handleSubmitResponse(responseObj);
                return;
            }

            case 19: {
                handleReportResponse(responseObj);
                return;
            }

            case 20: {
                handleProgressResponse(responseObj);
                return;
            }

            // Kind 21. The owner is the FCM token String itself. Since Volley calls this listener
            // only on success, the token is saved under FCMNotificationToken only after the server
            // accepted it, and the body is ignored.
            case 21: {
                Log.d("updateFcmToken", "success");
                MyApplication.saveData((String) owner, "FCMNotificationToken");
                return;
            }

            case 25: {
                handlePracticeResponse(responseObj);
                return;
            }

            // Default branch, test score card. It dismisses the dialog first. On success it reads
            // the data object twice, as raw JSON for the video, thumbnail and marks and through
            // Gson as ASATScreenProcessInfo, then fills the score views, shows the result and
            // video fragments and starts the animations. Any exception is caught, shows a parse
            // toast and is logged.
            default: {
                JSONObject response = (JSONObject) responseObj;
                TestResultActivity activity = (TestResultActivity) owner;
                try {
                    Log.d("issueinresponse", "getTestSeriesScoreCard: " + response);
                    if (activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                    }
                    // optBoolean with a false default treats a missing or unparseable success flag
                    // as failure, so that case gives the failure toast instead of an exception.
                    if (response.optBoolean("success", false)) {
                        // optJSONObject returns null when data is absent or not an object. The
                        // optString call then throws NullPointerException, which the catch below
                        // turns into the parse-error toast.
                        JSONObject data = response.optJSONObject("data");
                        String videoUrl = data.optString("videoUrl");
                        String thumbnail = data.optString("thumbnail");
                        ASATScreenProcessInfo screenInfo = new Gson().fromJson(data.toString(), ASATScreenProcessInfo.class);
                        JSONObject userAsatInfo = data.optJSONObject("userAsatInfo");
                        // A missing userAsatInfo leaves both score views untouched, while a
                        // missing testInfo inside it sets both to 0. Worked case: marks 42 and
                        // totalMarks 50 put 42 in tvScore and 50 in tvTitle, and an absent key
                        // counts as 0.
                        if (userAsatInfo != null) {
                            JSONObject testInfo = userAsatInfo.optJSONObject("testInfo");
                            if (testInfo != null) {
                                int marks = testInfo.optInt("marks", 0);
                                int totalMarks = testInfo.optInt("totalMarks", 0);
                                activity.tvScore.setText(String.valueOf(marks));
                                activity.tvTitle.setText(String.valueOf(totalMarks));
                            } else {
                                activity.tvScore.setText("0");
                                activity.tvTitle.setText("0");
                            }
                        }
                        // Every successful score card sets the to_show_new_badge_atl flag to true.
                        MyApplication.saveData(Boolean.TRUE, "to_show_new_badge_atl");
                        activity.llActionCards.setVisibility(View.VISIBLE);
                        activity.showResultFragment(screenInfo);
                        activity.tvSubtitle.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(activity, screenInfo.getText2()));
                        activity.showVideoFragment(videoUrl, thumbnail);
                        activity.initAnimations();
                        Log.d("TestSeriesScoreCard", "API success");
                    } else {
                        Toast.makeText(activity, "Failed to load test series data", Toast.LENGTH_SHORT).show();
                        Log.e("TestSeriesScoreCard", "API returned success=false");
                    }
                } catch (Exception e) {
                    // The isShowing check makes this a no-op when the dismiss at the top of the
                    // branch already ran.
                    if (activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                    }
                    Toast.makeText(activity, "Error parsing response", Toast.LENGTH_SHORT).show();
                    Log.e("TestSeriesScoreCard", "Error parsing response", e);
                }
                return;
            }
        }
    }
}
