package dorvalio.technologies.doubtbuzzter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.MockTestChapterAdapter;
import app.adapter.MockTestChapterViewHolder;
import backend.BackendServer;
import dorvalio.technologies.doubtbuzzter2.activity.ActivityTestIntro;
import dorvalio.technologies.doubtbuzzter2.activity.HalfYearlyActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MockQuestionFInal;
import dorvalio.technologies.doubtbuzzter2.activity.MockTestAnalysisActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MockTestDetailActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MockTestLeaderBoard;
import dorvalio.technologies.doubtbuzzter2.activity.PdfViewerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.TestSeriesListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.asat.ASATActivity;
import dorvalio.technologies.doubtbuzzter2.activity.asat.UploadMarksheetActivity;
import dorvalio.technologies.doubtbuzzter2.activity.video_screens.pdf.MockDemoActivity;
import dorvalio.technologies.doubtbuzzter2.customView.DoubtResultDialog;
import dorvalio.technologies.doubtbuzzter2.helper.offline.OfflineTestSeriesStore;
import dorvalio.technologies.doubtbuzzter2.model.QAnsInfo;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;
import dorvalio.technologies.doubtbuzzter2.model.UserMockAnswerDto;
import dorvalio.technologies.doubtbuzzter2.model.offline.OfflineTestSeriesModel;
import dorvalio.technologies.doubtbuzzter2.model.offline.OfflineTestSubmissionStatus;
import dorvalio.technologies.doubtbuzzter2.model.offline.OfflineTestTypes;

/**
 * Test series — browse, take a test, results and analysis, leaderboards, ASAT, the half-yearly routine —
 * through the app's screens against the backend stand-in (seed: stubs/backend/seed-tests.json; Maths Mock Test 1 has
 * five questions worth 4, 4, 4, 2 and 4 marks, wrong answers costing 1, 2, 1, 0 and 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class TestsJobsTest {
    private BackendServer backend;
    private AppDriver driver;

    @Before
    public void signIn() {
        backend = TestApp.startBackend();
        TestApp.signIn(backend, "u-asha");
        MyApplication.saveData("en", "My_Lang");
        MyApplication.saveData(true, "connectionConnected");
        driver = new AppDriver();
    }

    @After
    public void forget() {
        // the backend stand-in lives as long as the JVM: each test starts without the user's attempts
        for (String collection : List.of("testAttempts", "testStarts", "asatUsers", "preExamRoutineStatus", "questionReports")) {
            backend.store.collection(collection).asList().removeIf(e -> e.getAsJsonObject().get("userId") != null
                    && "u-asha".equals(e.getAsJsonObject().get("userId").getAsString()));
        }
    }

    // ---- jobs

    /** Job 1: the series' test sets are listed with their names. */
    @Test
    public void browseListsTheSeriesTests() {
        Intent intent = new Intent().putExtra("Id", "ts-10-maths-1").putExtra("title", "Maths Term 1 Mock");
        driver.launch(TestSeriesListActivity.class, intent);

        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("Maths Mock Test 1"));
        assertTrue(texts.toString(), texts.contains("Maths Quick Quiz"));
    }

    /** Job 2: intro → attempt → answer the first question → submit; the backend scores it and the analysis opens. */
    @Test
    public void takingATestSubmitsTheAnswersAndOpensTheAnalysis() {
        driver.launch(ActivityTestIntro.class, intro("set-m1-1"));
        driver.tap("@test_intro_attempt_button");
        assertTrue(driver.current() instanceof MockQuestionFInal);

        driver.tap("56");
        driver.tap("@card_option");
        driver.tap("@submitLayout");
        driver.tap("@submitCard");

        assertTrue(driver.describe(), driver.current() instanceof MockTestAnalysisActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("4.0/18") || driver.texts().contains("4/18"));
        // the section's attempt rows and chart count this attempt: 1 correct, 0 incorrect, 4 unattempted of 5
        MockTestAnalysisActivity analysis = (MockTestAnalysisActivity) driver.current();
        List<String> rows = new ArrayList<>();
        for (int row : new int[] {R.id.attempt1Layout, R.id.attempt2Layout, R.id.attempt3Layout}) {
            rows.add(((TextView) analysis.findViewById(row).findViewById(R.id.attemptValue)).getText().toString());
        }
        assertEquals(List.of("1/5", "0/5", "4/5"), rows);
        assertEquals("[100.0, 20.0, 0.0]", Arrays.toString(analysis.sectionChart.getStats()));
        List<JsonObject> stored = backend.store.where("testAttempts", a -> "u-asha".equals(a.get("userId").getAsString()));
        assertEquals(1, stored.size());
        assertEquals("56", stored.get(0).getAsJsonObject("answers").getAsJsonObject("m1-q1").get("ans").getAsString());
    }

    /** Job 3: the analysis of a stored attempt shows its score out of the maximum. */
    @Test
    public void analysisShowsTheStoredAttemptsScore() {
        submit("set-m1-1", Map.of("m1-q1", "56", "m1-q2", "a, c", "m1-q3", "7"));

        driver.launch(MockTestAnalysisActivity.class, new Intent().putExtra("testSeriesId", "set-m1-1")
                .putExtra("testSeriesListId", "ts-10-maths-1"));

        assertTrue(driver.texts().toString(), driver.texts().contains("12/18"));
    }

    /** Job 4: a test's leaderboard ranks every student's best attempt. */
    @Test
    public void leaderboardRanksStoredAttempts() {
        driver.launch(MockTestLeaderBoard.class, new Intent().putExtra("TestId", "set-m1-1"));

        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("Meera Iyer"));
        assertTrue(texts.toString(), texts.contains("13.0"));
        assertTrue(texts.toString(), texts.contains("Kabir Singh"));
    }

    /** Job 5: the scholarship screen shows the caller's steps. */
    @Test
    public void asatShowsTheSteps() {
        driver.launch(ASATActivity.class, null);

        assertTrue(driver.texts().toString(), driver.texts().contains("Upload your marksheet"));
    }

    /** Job 5: the marksheet form refuses a roll number of the wrong length and a percentage over 100, as the code checks. */
    @Test
    public void asatMarksheetRefusesABadRollNumberOrPercentage() {
        driver.launch(ASATActivity.class, null);
        driver.tap("Upload your marksheet");
        assertTrue(driver.describe(), driver.current() instanceof UploadMarksheetActivity);
        UploadMarksheetActivity form = (UploadMarksheetActivity) driver.current();

        driver.type("@roll_no_input", "CB12");
        driver.type("@percent_input", "91");
        driver.tap("@submit_card");
        assertTrue(driver.texts().toString(), driver.texts().contains(form.getString(R.string.roll_number_invalid)));

        driver.type("@roll_no_input", "CB102345");
        driver.type("@percent_input", "101");
        assertEquals("", form.percentInput.getText().toString());
        driver.tap("@submit_card");
        assertTrue(driver.texts().toString(), driver.texts().contains(form.getString(R.string.percentage_invalid)));
        JsonObject record = backend.store.find("asatUsers", "userId", "u-asha");
        assertTrue(String.valueOf(record), record == null || !record.has("marksheetInfo"));
    }

    /** Job 6: the half-yearly routine shows the day's tasks of the exam (one page each) and the revision list. */
    @Test
    public void halfYearlyShowsTodaysRoutine() {
        driver.launch(HalfYearlyActivity.class, new Intent().putExtra("examId", "exam-10-boards")
                .putExtra("examName", "Class 10 Board Exams"));

        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("Number Systems notes"));
        assertTrue(texts.toString(), texts.contains("1/2"));
        assertTrue(texts.toString(), texts.contains("Triangles notes"));
    }

    /** Job 6: the routine's notes open their PDF, after the notes instructions video (the first PDF opened). */
    @Test
    public void halfYearlyNotesOpenTheirPdf() {
        driver.launch(HalfYearlyActivity.class, new Intent().putExtra("examId", "exam-10-boards")
                .putExtra("examName", "Class 10 Board Exams"));
        driver.tap("Number Systems notes");
        assertTrue(driver.describe(), driver.current() instanceof MockDemoActivity);
        driver.back();
        driver.settle(500);
        PdfViewerActivity viewer = (PdfViewerActivity) driver.current();
        assertEquals(2, ((RecyclerView) viewer.pdfView.getChildAt(0)).getAdapter().getItemCount());
    }

    // ---- rules

    /** Right answers earn the marks, wrong ones cost the negative marks, unanswered ones count 0: 4 - 2 + 0 + 2 - 1 = 3. */
    @Test
    public void scoringRightWrongUnansweredAndNegative() {
        submit("set-m1-1", Map.of("m1-q1", "56", "m1-q2", "a", "m1-q4", "180", "m1-q5", "13"));

        driver.launch(MockTestAnalysisActivity.class, new Intent().putExtra("testSeriesId", "set-m1-1"));

        assertTrue(driver.texts().toString(), driver.texts().contains("3/18"));
    }

    /** When the timer runs out the attempt is submitted by itself. */
    @Test
    public void timerEndSubmitsTheTest() {
        driver.launch(ActivityTestIntro.class, intro("set-m1-1"));
        driver.tap("@test_intro_attempt_button");
        MockQuestionFInal test = (MockQuestionFInal) driver.current();
        test.countDownTimer.cancel();
        MockQuestionFInal.countDownTimer = new dorvalio.technologies.doubtbuzzter2.activity.ActivityCountDownTimer(test, 2000, 2000, 1);
        MockQuestionFInal.countDownTimer.start();

        driver.settle(6000);

        assertTrue(driver.describe(), driver.current() instanceof MockTestAnalysisActivity);
        assertEquals(1, backend.store.where("testAttempts", a -> "u-asha".equals(a.get("userId").getAsString())).size());
    }

    /** A queued offline attempt that keeps failing is retried up to the configured limit (3), then dropped. */
    @Test
    public void offlineQueueGivesUpAfterTheRetryLimit() {
        OfflineTestSeriesModel model = new OfflineTestSeriesModel();
        model.setId("no-such-test");
        model.setTestId("no-such-test");
        model.setTestSeriesId("no-such-test");
        model.setStatus(OfflineTestSubmissionStatus.PENDING);
        model.setTestType(OfflineTestTypes.TEST_SERIES);
        model.setUserMockAnswerDto(new UserMockAnswerDto("ts-10-maths-1", "x", "x", "no-such-test", 0L, new HashMap<>(), 0,
                false, null, null, false));
        Map<String, OfflineTestSeriesModel> queue = new HashMap<>();
        queue.put(model.getId(), model);
        MyApplication.saveData(OfflineTestSeriesStore.gson.toJson(queue), "offline_test_series_map");
        OfflineTestSeriesStore.loadRetryConfig();

        for (int attempt = 1; attempt <= 3; attempt++) {
            OfflineTestSeriesStore.submitOfflineTest(MyApplication.instance, OfflineTestSeriesStore.getOfflineTestMap().get("no-such-test"), null);
            driver.settle(0);
            assertEquals(attempt, OfflineTestSeriesStore.getOfflineTestMap().get("no-such-test").getErrorRetryCount());
        }
        OfflineTestSeriesStore.submitOfflineTest(MyApplication.instance, OfflineTestSeriesStore.getOfflineTestMap().get("no-such-test"), null);
        driver.settle(0);

        assertNull(OfflineTestSeriesStore.getOfflineTestMap().get("no-such-test"));
    }

    /** An error answer: a premium test for an unpaid user shows the lock dialog instead of starting. */
    @Test
    public void lockedTestDoesNotStart() {
        driver.launch(ActivityTestIntro.class, intro("set-m1-2"));
        driver.tap("@test_intro_attempt_button");

        assertTrue(driver.describe(), driver.current() instanceof ActivityTestIntro);
        assertNotNull(driver.find("Upgrade to a plan to take this test"));
        assertFalse(backend.store.where("testAttempts", a -> "u-asha".equals(a.get("userId").getAsString())).size() > 0);
    }

    // ---- helpers

    private static Intent intro(String testId) {
        return new Intent().putExtra("testId", testId).putExtra("Id", "ts-10-maths-1").putExtra("Type", "ATTEMPT")
                .putExtra("combined", true).putExtra("testTitle", "Maths Mock Test");
    }

    /** Submits answers the way MockQuestionFInal does (its submitAnswers with the questions' answers set). */
    /** The row of a test not attempted, bound on a row that showed an attempted test, shows what a new row for it shows. */
    @Test
    public void aRecycledTestRowKeepsNoneOfTheAttemptedTestsMarks() {
        submit("set-m1-1", Map.of("m1-q1", "56"));
        MockTestDetailActivity attempted = (MockTestDetailActivity) driver.launch(MockTestDetailActivity.class,
                new Intent().putExtra("testId", "set-m1-1").putExtra("Title", "Maths Term 1 Mock"));
        driver.texts();
        MockTestChapterViewHolder row = (MockTestChapterViewHolder) attempted.questionRecyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Attempted", row.attemptedView.getText().toString());

        MockTestDetailActivity fresh = (MockTestDetailActivity) driver.launch(MockTestDetailActivity.class,
                new Intent().putExtra("testId", "set-m1-2").putExtra("Title", "Maths Term 1 Mock"));
        driver.texts();
        MockTestChapterAdapter adapter = (MockTestChapterAdapter) fresh.questionRecyclerView.getAdapter();
        MockTestChapterViewHolder newRow = (MockTestChapterViewHolder) adapter.onCreateViewHolder(fresh.questionRecyclerView, 0);
        adapter.onBindViewHolder(newRow, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals(looks(newRow), looks(row));
    }

    private static String looks(MockTestChapterViewHolder row) {
        return row.chapterNameView.getText() + " [" + row.attemptedView.getText() + "] " + row.scoreView.getText() + ", action card "
                + row.actionCard.getVisibility() + ", card " + Integer.toHexString(row.cardView.getCardBackgroundColor().getDefaultColor());
    }

    private void submit(String testId, Map<String, String> answers) {
        List<TestSeriesQuestionDto> questions = new ArrayList<>();
        HashMap<String, QAnsInfo> map = new HashMap<>();
        answers.forEach((id, ans) -> map.put(id, new QAnsInfo(ans, 1000L)));
        UserMockAnswerDto dto = new UserMockAnswerDto("ts-10-maths-1", "t", "t", testId, 0L, map, 0, false, null, null, false);
        app.bridge.BridgeHost.getInstance(MyApplication.instance).addToRequestQueue(new app.bridge.JsonObjectRequest(1,
                "/secure/testSeries/v2", toJson(dto), response -> { }, error -> {
                    throw new AssertionError(error);
                }));
        driver.settle(0);
    }

    private static org.json.JSONObject toJson(Object o) {
        try {
            return new org.json.JSONObject(new com.google.gson.Gson().toJson(o));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A single-attempt test opens after its get-ready countdown also for a user with no stored language (a number signing in stores none). */
    @Test
    public void singleAttemptTestOpensWithoutAStoredLanguage() {
        MyApplication.removeDataValue("My_Lang");
        driver.launch(ActivityTestIntro.class, intro("set-m1-3"));
        driver.tap("@test_intro_attempt_button");
        driver.settle(5000);

        assertTrue(driver.describe(), driver.current() instanceof MockQuestionFInal);
    }

    /** The leaderboard of a test nobody has attempted yet opens with no ranks. */
    @Test
    public void leaderboardOfAnUnattemptedTestIsEmpty() {
        MockTestLeaderBoard board = (MockTestLeaderBoard) driver.launch(MockTestLeaderBoard.class, new Intent().putExtra("TestId", "set-m1-3"));

        assertTrue(driver.describe(), driver.current() == board);
        assertTrue(board.rankRecyclerView.isShown());
        assertEquals(0, board.rankRecyclerView.getAdapter().getItemCount());
    }

    /** The test screen opened with no stored mode (neither an attempt nor a review) goes back to the intro. */
    @Test
    public void testScreenWithoutAStoredModeGoesBack() {
        ActivityTestIntro introScreen = (ActivityTestIntro) driver.launch(ActivityTestIntro.class, intro("set-m1-1"));
        MyApplication.removeDataValue("RESPONSE");
        driver.launch(MockQuestionFInal.class, new Intent().putExtra("testId", "set-m1-1").putExtra("Id", "ts-10-maths-1"));

        assertTrue(driver.describe(), driver.current() == introScreen);
    }

    /** The overall leaderboard's daily/weekly switch shows only where the feature's configuration enables it. */
    @Test
    public void overallLeaderboardHidesTheSwitchTheConfigurationTurnsOff() {
        JsonObject feature = backend.store.find("featureConfigurations", "featureKey", "OVERALL_RANKING_FINAL");
        JsonObject off = feature.deepCopy();
        off.getAsJsonObject("keyValues").addProperty("OVERALL_RANKING_SWITCH_ENABLED", "false");
        backend.store.save("featureConfigurations", "featureKey", off);
        try {
            MockTestLeaderBoard board = (MockTestLeaderBoard) driver.launch(MockTestLeaderBoard.class, null);
            assertEquals(View.GONE, board.referralCard.getVisibility());
        } finally {
            backend.store.save("featureConfigurations", "featureKey", feature);
        }
    }

    /** Back with the search open closes the search and stays on the series' list. */
    @Test
    public void backClosesTheSearchFirst() {
        TestSeriesListActivity list = (TestSeriesListActivity) driver.launch(TestSeriesListActivity.class,
                new Intent().putExtra("Id", "ts-10-maths-1").putExtra("title", "Maths Term 1 Mock"));
        driver.tap("@search_button");
        assertFalse(list.searchView.isIconified());

        driver.back();

        assertTrue(driver.describe(), driver.current() == list);
        assertTrue(list.searchView.isIconified());
    }

    /** A search that matches none of the series' tests empties the list, not leaving the last results on screen. */
    @Test
    public void aSearchThatMatchesNothingEmptiesTheList() {
        driver.launch(TestSeriesListActivity.class, new Intent().putExtra("Id", "ts-10-maths-1").putExtra("title", "Maths Term 1 Mock"));
        driver.tap("@search_button");
        driver.type("@search_src_text", "Quick");
        assertTrue(driver.texts().toString(), driver.texts().contains("Maths Quick Quiz"));
        assertFalse(driver.texts().toString(), driver.texts().contains("Maths Mock Test 1"));

        driver.type("@search_src_text", "Physics");

        assertFalse(driver.texts().toString(), driver.texts().contains("Maths Quick Quiz"));
    }

    /** Job 5: a marksheet photo that can no longer be read is not saved as a marksheet without its photo. */
    @Test
    public void asatMarksheetWhosePhotoIsGoneIsNotSaved() {
        driver.launch(ASATActivity.class, null);
        driver.tap("Upload your marksheet");
        UploadMarksheetActivity form = (UploadMarksheetActivity) driver.current();
        form.cameraImageUri = android.net.Uri.fromFile(new java.io.File(form.getCacheDir(), "marksheet-removed.jpg"));
        driver.type("@roll_no_input", "CB102345");
        driver.type("@percent_input", "91");

        form.saveMarksheetInfo();
        driver.settle(500);
        JsonObject record = backend.store.find("asatUsers", "userId", "u-asha");
        assertTrue(String.valueOf(record), record == null || !record.has("marksheetInfo"));
    }

    /** Circle-to-ask on the routine's notes: a doubt option of a type the app does not know is left out, the rest offered. */
    @Test
    public void circleToAskLeavesOutAnOptionOfAnUnknownType() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        Map<String, Object> values = new HashMap<>();
        config.getAll().forEach((key, value) -> values.put(key, value.asString()));
        values.put("doubt_options", config.getString("doubt_options").replace("{\"type\":\"TIPS_TRICKS\"",
                "{\"type\":\"FORMULA_SHEET\",\"text\":\"Formula sheet\"},{\"type\":\"TIPS_TRICKS\""));
        Task<Void> set = config.setDefaultsAsync(values);
        while (!set.isComplete()) {
            Thread.onSpinWait();
        }
        driver.launch(HalfYearlyActivity.class, new Intent().putExtra("examId", "exam-10-boards")
                .putExtra("examName", "Class 10 Board Exams"));
        driver.tap("Number Systems notes");
        driver.back();
        driver.settle(500);
        PdfViewerActivity viewer = (PdfViewerActivity) driver.current();
        driver.tap("@pdf_pencil_card");
        driver.settle(1300);
        driver.circle(viewer.drawingView);
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof DoubtResultDialog);
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("Tips and tricks") && texts.contains("Explain this in detail"));
        assertFalse(texts.toString(), texts.contains("Formula sheet"));
    }
}
