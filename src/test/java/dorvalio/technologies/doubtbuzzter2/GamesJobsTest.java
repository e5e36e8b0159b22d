/*
 * Drives the app's search, competition, streak game, refer-and-earn, reels and explore screens
 * through a shared driver and checks both what each screen shows and what the backend store holds
 * afterwards. Each test starts from the same signed-in state. It launches one screen, taps or
 * types through it, and lets the driver settle so the backend replies reach the views. Some tests
 * change seeded store records first and put them back in a finally block. Others switch the
 * signed-in user with TestApp.signIn before launching.
 */
package dorvalio.technologies.doubtbuzzter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowSpeechRecognizer;

import backend.BackendServer;
import dorvalio.technologies.doubtbuzzter2.activity.CompetitionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.CompetitionQuestion;
import dorvalio.technologies.doubtbuzzter2.activity.ExploreActivity;
import dorvalio.technologies.doubtbuzzter2.activity.GameActivity;
import dorvalio.technologies.doubtbuzzter2.activity.GlobalSearchActivity;
import dorvalio.technologies.doubtbuzzter2.activity.HistoryActivity;
import dorvalio.technologies.doubtbuzzter2.activity.LeaderboardActivity;
import dorvalio.technologies.doubtbuzzter2.activity.SeeAllActivity;
import dorvalio.technologies.doubtbuzzter2.activity.StreakHomePage;
import dorvalio.technologies.doubtbuzzter2.activity.StreakQuestionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.UserAuthenticationActivity;
import dorvalio.technologies.doubtbuzzter2.activity.VideoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;

/**
 * Search and games: the global search (typed words, suggestions, recent searches, sections, a result and
 * "View all"), the weekly competition (register, play, scored submit, leaderboard, history and review), the streak
 * game (a right answer advances the level, a wrong one does not), refer and earn, reels and the explore tour, through
 * the app's screens against the backend stand-in (seed: stubs/backend/seed-games.json; Rohan Mehta is signed in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class GamesJobsTest {
    private final AppDriver d = new AppDriver();
    /**
     * Started afresh in signIn before every test. Tests read and change its store collections
     * directly to set up or check data.
     */
    private BackendServer backend;
    private Application app;

    /**
     * Runs before each test, so every test starts as the default user with these saved values. A
     * test that needs another user signs in again before launching its first screen.
     */
    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        backend = TestApp.startBackend();
        TestApp.signIn(backend, "u-rohan");
        // The phone number, language, course and class ids are saved under the keys the screens
        // read at start.
        MyApplication.saveData("9876500015", "number");
        MyApplication.saveData("en", "My_Lang");
        MyApplication.saveData("10", "courseId");
        MyApplication.saveData("10", "classId");
        // Starts the connection flag as connected. The offline streak test expects this flag to
        // turn false.
        MyApplication.saveData(true, "connectionConnected");
    }

    /**
     * Sets the box text and then fires IME_ACTION_SEARCH, the same path as the keyboard's search
     * key. The settle of 2000 lets the backend replies render before the caller reads the screen.
     */
    private void search(String words) {
        ((EditText) d.find("@view_0505")).setText(words);
        ((EditText) d.find("@view_0505")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        d.settle(2000);
    }

    // ---- job 1: search

    @Test
    public void typedWordsShowTheMatchingLecturesNotesAndDoubtsAndAResultOpensItsScreen() {
        // Before any search, the screen shows the recent searches list, with the seeded
        // "refraction", and the quick help block.
        d.launch(GlobalSearchActivity.class, null);
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Recent searches", "refraction", "Quick help")));
        search("refraction");
        List<String> shown = d.texts();
        assertTrue(shown.toString(), shown.containsAll(List.of("Lectures", "Refraction of light", "Notes", "Light: Reflection and Refraction", "Doubts")));
        // the doubt search fills the doubts section with the stored doubt note that matches
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("Light bends when it passes from one medium into another")));
        // the search is kept as the user's newest
        assertEquals(1, backend.store.where("recentSearches", r -> "u-rohan:refraction".equals(r.get("searchId").getAsString())).size());
        // A notes result opens the notes viewer, which describe reports by its screen name.
        d.tap("Mirror and lens formulas");
        assertEquals("ViewNotesActivity", d.describe());
    }

    /** The microphone is the device's: its recognizer hears "mirror formulas", which becomes the search. */
    @Test
    public void spokenWordsAreSearched() {
        // Needs the record-audio permission, plus a service that answers the RecognitionService
        // intent. Without them no recognizer can be found for the screen to use.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(app.getPackageManager()).addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        d.launch(GlobalSearchActivity.class, null);
        // This tap must come before the next steps, which read the latest recognizer the screen
        // created.
        d.tap("@back_button_2");
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("mirror formulas")));
        // Delivers the bundle to the screen's recognition listener as if the words had been heard.
        // The only candidate, "mirror formulas", is the one the search box must get.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        d.settle(2000);
        assertEquals("mirror formulas", ((EditText) d.find("@view_0505")).getText().toString());
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Notes", "Mirror and lens formulas")));
    }

    /** A doubt's answer is a clip of its video: the player gets the clip's window, from its start to its end. */
    @Test
    public void aDoubtResultPlaysItsClipFromItsStartToItsEnd() {
        d.launch(GlobalSearchActivity.class, null);
        search("refraction");
        d.tap("Light bends when it passes");
        assertTrue(d.describe(), d.current() instanceof VideoPlayerActivity);
        // The clip travels as a serializable extra under the key held in the
        // microlectureContentKey string.
        MicroLectureContentDto clip = (MicroLectureContentDto) d.current().getIntent()
                .getSerializableExtra(app.getString(R.string.microlectureContentKey));
        // The default start and the completion start are the same point, 15000, and the end is
        // 240000. The window the player gets therefore spans 240000 − 15000 = 225000.
        assertEquals(15000, clip.getDefaultStartTime());
        assertEquals(15000, clip.getVideoCompletionStartPos());
        assertEquals(240000, clip.getVideoCompletionEndPos());
    }

    /**
     * "light" matches more than one notes entry, so the notes section offers "View all". The full
     * section then lists both notes titles.
     */
    @Test
    public void viewAllShowsOneSectionWhole() {
        d.launch(GlobalSearchActivity.class, null);
        search("light");
        d.tap("View all");
        assertTrue(d.current() instanceof SeeAllActivity);
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Notes", "Light: Reflection and Refraction", "Mirror and lens formulas")));
    }

    @Test
    public void anEmptySearchIsNotSent() {
        d.launch(GlobalSearchActivity.class, null);
        // Counts every recent search by using a predicate that accepts all rows. Equal counts
        // before and after show that no search was stored.
        int before = backend.store.where("recentSearches", r -> true).size();
        search("");
        assertEquals(before, backend.store.where("recentSearches", r -> true).size());
        // The screen keeps its starting state: quick help is still shown and no result section
        // appears.
        assertTrue(d.texts().toString(), d.texts().contains("Quick help"));
        assertFalse(d.texts().toString(), d.texts().contains("Lectures"));
    }

    // ---- job 2: competitions

    /** Right +4, wrong -1, wrong with no negative marks 0: 3, ranked under Asha (8) and above Ravi (3, slower). */
    @Test
    public void registerPlayAndTheScoredResultRanksOnTheLeaderboard() {
        // Uses a user with no stored result, so registering and playing create the result checked
        // below.
        TestApp.signIn(backend, "u-kunal");
        d.launch(CompetitionActivity.class, null);
        // The first "Register / Start" brings up the terms. Only after the checkbox is ticked and
        // confirm is tapped is the user registered.
        d.tap("Register / Start");
        d.tap("@accepted_terms_checkbox");
        d.tap("@confirm_layout");
        assertTrue(d.texts().toString(), d.texts().contains("You are registered for the competition"));
        // Once registered, the same button starts the questions instead.
        d.tap("Register / Start");
        assertTrue(d.describe(), d.current() instanceof CompetitionQuestion);
        d.tap("reflection");
        d.tap("Save and Next");
        d.tap("Plane");
        d.tap("Save and Next");
        d.tap("Projector lens");
        d.tap("Submit");
        // Results are keyed as "game id:user id", so one user has one result per competition.
        JsonObject result = backend.store.find("competitionResults", "resultId", "g-weekly-science:u-kunal");
        assertNotNull(result);
        assertEquals(3, result.get("score").getAsInt());
        assertTrue(d.describe(), d.current() instanceof LeaderboardActivity);
        List<String> board = d.texts();
        // Compares the names' positions in the screen's text order, which is the board's ranking
        // from top to bottom.
        assertTrue(board.toString(), board.indexOf("Asha Verma") < board.indexOf("Kunal Das") && board.indexOf("Kunal Das") < board.indexOf("Ravi Kumar"));
    }

    @Test
    public void historyListsPlayedCompetitionsAndReviewsTheAnswers() {
        TestApp.signIn(backend, "u-asha");
        d.launch(HistoryActivity.class, null);
        // The history row shows the competition title, the score and the time taken for the seeded
        // played result.
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Weekly Science Quiz - 01 Jan 2026", "8", "1 min 35 sec")));
        d.tap("Review answers");
        assertTrue(d.describe(), d.current() instanceof CompetitionQuestion);
        assertTrue(d.texts().toString(), d.texts().contains("Your Response : reflection"));
        // Returns to the history list so its leaderboard link can be tapped next.
        d.back();
        d.tap("Leaderboard");
        assertTrue(d.describe(), d.current() instanceof LeaderboardActivity);
        // The leaderboard shows scores with one decimal place, so 8 appears as "8.0".
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Asha Verma", "8.0", "Ravi Kumar", "3.0")));
    }

    /** A row of the earlier competitions, below the latest one's card, opens its own competition's leaderboard. */
    @Test
    public void anEarlierCompetitionsRowOpensItsOwnLeaderboard() {
        // The found competition and result are given a monthly id and name and added to their
        // collections. The user then has two played competitions in history.
        JsonObject monthly = backend.store.find("competitions", "gameId", "g-weekly-science");
        monthly.addProperty("gameId", "g-monthly-science");
        monthly.addProperty("gameName", "Monthly Science Quiz");
        JsonObject played = backend.store.find("competitionResults", "resultId", "g-weekly-science:u-asha");
        played.addProperty("resultId", "g-monthly-science:u-asha");
        played.addProperty("gameId", "g-monthly-science");
        played.addProperty("attemptedOn", 1764590400000L);
        backend.store.collection("competitions").add(monthly);
        backend.store.collection("competitionResults").add(played);
        try {
            TestApp.signIn(backend, "u-asha");
            HistoryActivity history = (HistoryActivity) d.launch(HistoryActivity.class, null);
            // Clicks the analysis view in the first row of the history list directly. settle(0)
            // then runs the pending work without waiting for any delay.
            history.historyList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.analysis).performClick();
            d.settle(0);
            assertTrue(d.describe(), d.current() instanceof LeaderboardActivity);
            assertTrue(d.texts().toString(), d.texts().contains("Monthly Science Quiz - 01 Dec 2025"));
        } finally {
            backend.store.collection("competitions").remove(monthly);
            backend.store.collection("competitionResults").remove(played);
        }
    }

    @Test
    public void noPlayedCompetitionIsAnErrorAnswer() {
        // The default user has no stored results, so the screen shows the not-found toast. The
        // driver records toasts in messages() with a "(toast: …)" wrapper.
        d.launch(HistoryActivity.class, null);
        assertTrue(d.messages().contains("(toast: Game history not found)"));
    }

    // ---- job 3: streak game

    @Test
    public void aRightAnswerAdvancesTheStreakLevel() {
        // The games screen lists both games. The streak game opens a list of levels, each showing
        // its points to win.
        d.launch(GameActivity.class, null);
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Weekly competition", "Streak game")));
        d.tap("Streak game");
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Level 1", "TO WIN : 10", "Level 2")));
        d.tap("Level 1");
        assertTrue(d.describe(), d.current() instanceof StreakQuestionActivity);
        assertTrue(d.texts().toString(), d.texts().contains("Which of these is a prime number?"));
        // "29" is the prime among the options. Submitting it awards the level's 10 points and
        // moves the stored level to 2.
        d.tap("29");
        d.tap("Submit");
        assertTrue(d.texts().toString(), d.texts().contains("10 points"));
        JsonObject stats = backend.store.find("gameStats", "userId", "u-rohan");
        // The level id is stored as a string and the score as a number.
        assertEquals("2", stats.get("currentLevelId").getAsString());
        assertEquals(10, stats.get("score").getAsInt());
    }

    /** Opened with no network, the streak home warns once and stores the connection as lost. */
    @Test
    public void theStreakHomeOpenedOfflineWarnsOnceAndStoresTheConnectionAsLost() {
        // Clears the active network, so the screen finds no connection when it opens.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        d.launch(StreakHomePage.class, null);
        assertTrue(d.texts().toString(), d.texts().contains("No internet"));
        // Only the first warning appears; the second message must not.
        assertFalse(d.texts().toString(), d.texts().contains("Net lost"));
        // Going offline flips both stored flags: connected becomes false and disconnected becomes
        // true.
        assertFalse(MyApplication.getBoolean("connectionConnected"));
        assertTrue(MyApplication.getBoolean("connectionDisconnected"));
    }

    @Test
    public void aWrongAnswerKeepsTheLevel() {
        // A different user is used so this test's stats do not depend on the right-answer test.
        TestApp.signIn(backend, "u-sara");
        d.launch(GameActivity.class, null);
        d.tap("Streak game");
        d.tap("Level 1");
        d.tap("21");
        d.tap("Submit");
        // The score is shown zero-padded to two digits. A wrong answer also shows the retry text
        // and the "Play again" choice.
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("00 points", "Not quite right this time", "Play again")));
        JsonObject stats = backend.store.find("gameStats", "userId", "u-sara");
        // Level and score stay at their starting 1 and 0.
        assertEquals("1", stats.get("currentLevelId").getAsString());
        assertEquals(0, stats.get("score").getAsInt());
    }

    // ---- job 4: refer and earn

    /** Signed in from the phone number screen by the default route (Firebase phone auth, the texted code). */
    @Test
    public void referAndEarnShowsTheCodeAndPointsAndSharesTheLink() {
        // Saved as a preserved value before the sign-in screen launches, separately from the
        // values saved in signIn.
        MyApplication.savePreservedValue("2", "selected_course_id");
        d.launch(UserAuthenticationActivity.class, null);
        // Typing the number starts sign-in. The settle of 2000 lets it complete before Profile is
        // tapped.
        d.type("@lognMobNumScrnMobNumberEditText", "9876500015");
        d.settle(2000);
        d.tap("Profile");
        d.tap("@helpLayout");
        assertEquals("ReferAndEarn", d.describe());
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("ROHAN60", "60")));
        // Clicking the reward card starts a send intent. getNextStartedActivity returns that
        // intent without opening another screen.
        d.find("@reward_card").performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must carry both the referral code and the store link.
        assertTrue(text, text.contains("ROHAN60") && text.contains("https://play.google.com/store/apps/details?id=dorvalio.technologies.doubtbuzzter2"));
    }

    // ---- job 5: reels

    @Test
    public void reelsShowTheStoredReelsWithTheirCounts() {
        d.launch(ReelsActivity.class, null);
        List<String> shown = d.texts();
        // Each stored reel shows its title and counts. Liking the first reel raises its count from
        // 120 to 121.
        assertTrue(shown.toString(), shown.containsAll(List.of("Light bends!", "120", "3400", "Quadratics in 30 seconds", "88")));
        d.tap("@like_reels");
        assertTrue(d.texts().toString(), d.texts().contains("121"));
        // The like is stored under "reel id:user id".
        assertNotNull(backend.store.find("reelLikes", "likeId", "reel-1:u-rohan"));
    }

    // ---- job 6: explore

    @Test
    public void exploreStepsOpenTheScreensTheyName() {
        d.launch(ExploreActivity.class, null);
        // The tour opens on step 1 of 5. The next-step card opens the screen that the step names.
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Step 1 of 5", "Open planner")));
        d.tap("@next_step_card");
        assertEquals("ToDoListMain", d.describe());
        // Restarting the tour goes back to its first step. Tapping @step_4 jumps ahead before the
        // card is used again.
        d.restart(ExploreActivity.class);
        d.tap("@step_4");
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Step 4 of 5", "Ask a doubt")));
        d.tap("@next_step_card");
        assertEquals("ChatScreenChooseSubjectForChat", d.describe());
    }

    /** A reel nobody had liked: the user's like counts one, and taking it back counts none again. */
    @Test
    public void takingBackTheOnlyLikeOfAReelCountsNone() {
        // Sets the reel's likes to 0 and stores a not-liked record for the user. The first tap
        // then counts from zero, giving 0 → 1 → 0.
        JsonObject reel = backend.store.find("reels", "id", "reel-1");
        // Kept so the finally block can put back the seeded count.
        long seeded = reel.get("likes").getAsLong();
        reel.addProperty("likes", 0);
        backend.store.save("reels", "id", reel);
        JsonObject notLiked = new JsonObject();
        notLiked.addProperty("likeId", "reel-1:u-rohan");
        notLiked.addProperty("reelsId", "reel-1");
        notLiked.addProperty("userId", "u-rohan");
        notLiked.addProperty("liked", false);
        backend.store.save("reelLikes", "likeId", notLiked);
        try {
            d.launch(ReelsActivity.class, null);
            d.tap("@like_reels");
            assertEquals("1", ((TextView) d.find("@likes_reels")).getText().toString());
            d.tap("@like_reels");
            assertEquals("0", ((TextView) d.find("@likes_reels")).getText().toString());
        } finally {
            // Restores the seeded count. It also writes the not-liked record back over whatever
            // the taps stored.
            reel.addProperty("likes", seeded);
            backend.store.save("reels", "id", reel);
            backend.store.save("reelLikes", "likeId", notLiked);
        }
    }

    /** Back clears the typed words first; only a second back leaves the search. */
    @Test
    public void backClearsTheTypedWordsBeforeLeaving() {
        d.launch(GlobalSearchActivity.class, null);
        search("refraction");
        // The first back only empties the box and leaves the screen open.
        d.back();
        assertTrue(d.describe(), d.current() instanceof GlobalSearchActivity);
        assertEquals("", ((EditText) d.find("@view_0505")).getText().toString());
        d.back();
        // After the second back there may be no screen left at all, so either no current screen or
        // another screen passes.
        assertTrue(d.describe(), d.current() == null || !(d.current() instanceof GlobalSearchActivity));
    }
}
