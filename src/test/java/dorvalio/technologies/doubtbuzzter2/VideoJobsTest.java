/*
 * Drives the lecture list, topic detail, player, full-screen player and practice web view through
 * AppDriver under Robolectric, and checks both what the screens show and what the backend's Store
 * holds afterwards. Before every test, signIn starts the backend, signs in u-asha, saves the
 * preferences the screens read and resets the viewer collections to the contents first seen, so
 * one test's writes never reach another. Where playback would move by itself, a test seeks the
 * ExoPlayer, hands the question message to a VideoPlayerListener or fires the speech recognizer's
 * results, then settles the driver. The recycling tests bind adapter holders straight to another
 * position and compare a text summary of their visible state with that of a newly created holder.
 */
package dorvalio.technologies.doubtbuzzter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Store;
import dorvalio.technologies.doubtbuzzter2.activity.ExoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureDetailActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.VideoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.VideoPlayerListener;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.MicrolecturePractiseWebViewActivity;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.interfaces.MicrolecturePractiseWebviewInterface;
import dorvalio.technologies.doubtbuzzter2.model.AskButtonState;
import dorvalio.technologies.doubtbuzzter2.model.TimeBarThumbData;

/**
 * Micro lectures and video — the chapter's lecture list, the player with its in-video questions, likes,
 * feedback and comments, the practice web view — through the app's screens against the backend stand-in (seed:
 * stubs/backend/seed-video.json; chapter ch-10-sci-light; lecture 2 "Spherical mirrors" asks at 1:30 whether a plane
 * mirror's image is real or virtual: "virtual" goes on at 1:36, "real" plays the explanation from 7:50 to 8:20).
 * Nothing decodes video here: where the device's playback would move, the test moves the player as a viewer would.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * Base of lecture 2's stream addresses: "master.m3u8" is the lecture's own stream and
     * "720p.m3u8" the one the 720p quality choice loads.
     */
    private static final String LIGHT_2 = "https://video.example.org/lectures/light-2/";
    /**
     * A fresh handle from TestApp.startBackend for each test; its store is read to check what the
     * screens sent.
     */
    private BackendServer backend;
    private AppDriver driver;

    /**
     * Runs before every test; the order matters, because the reset at its end needs the backend
     * field already set.
     */
    @Before
    public void signIn() {
        backend = TestApp.startBackend();
        // Every store key checked below starts with "u-asha:", the user signed in here.
        TestApp.signIn(backend, "u-asha");
        MyApplication.saveData("Asha Verma", "name");
        MyApplication.saveData("en", "My_Lang");
        MyApplication.saveData(true, "connectionConnected");
        // RECORD_AUDIO is granted up front because the in-video question tests answer through the
        // player's speech recognizer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        driver = new AppDriver();
        // Last step: undoes the viewer data that earlier tests in the same JVM wrote.
        forgetEarlierTests();
    }

    // ---- jobs

    /** Job 1: the chapter's lectures are listed; choosing one plays its stream from the saved position. */
    @Test
    public void listPlaysTheChosenLectureFromItsSavedPosition() {
        // 150000 ms is 2:30, a saved position the player must resume from instead of starting at
        // zero.
        progress("ml-10-sci-light-2", 150000);
        driver.launch(MicrolectureListActivity.class, chapter());
        assertTrue(driver.texts().toString(), driver.texts().contains("Refraction of light"));

        driver.tap("Spherical mirrors");

        VideoPlayerActivity player = player();
        assertEquals(LIGHT_2 + "master.m3u8", uri(player));
        // Resuming means the position equals the saved 150000 right after the tap, with no seek by
        // the test.
        assertEquals(150000, player.exoPlayer.getCurrentPosition());
        // Start over must take the same player back to 0, not open another one.
        driver.tap("@start_over_button");
        assertEquals(0, player.exoPlayer.getCurrentPosition());
    }

    /** Job 1: speed and quality are the viewer's choice; the chosen quality's stream replaces the lecture's. */
    @Test
    public void speedAndQualityChoices() {
        VideoPlayerActivity player = openLecture("Spherical mirrors");

        driver.tap("@settings_button");
        driver.tap("@speed_button");
        driver.tap("1.5x");
        // The exact speed is compared, with zero tolerance.
        assertEquals(1.5f, player.exoPlayer.getPlaybackParameters().speed, 0f);

        driver.tap("@quality_button");
        driver.tap("720p");
        assertEquals(LIGHT_2 + "720p.m3u8", uri(player));
        // The chosen quality is also saved in preferences under the tvQuality string's text, so it
        // outlasts this player.
        assertEquals("720p", MyApplication.getString2(player.getString(R.string.tvQuality)));
    }

    /** Job 2: a chapter's topics with their lectures; a lecture not converted yet plays after the conversion prompt. */
    @Test
    public void detailListsTheTopicsAndPlaysALecture() {
        // Both preferences are set before launch: the reload flag on and no lecture chosen ("-1").
        MyApplication.saveData(true, "MicrolectureDataReload");
        MyApplication.saveData("-1", "microlectureId");
        MicrolectureDetailActivity detail = (MicrolectureDetailActivity) driver.launch(MicrolectureDetailActivity.class,
                new Intent().putExtra("chapterId", "ch-10-sci-light").putExtra("chapterName", "Light"));
        // The detail screen sets NEW_ACTIVITY_ENABLED itself on launch.
        assertTrue(MyApplication.getBoolean("NEW_ACTIVITY_ENABLED"));
        assertTrue(driver.texts().toString(), driver.texts().contains("Reflection of light"));
        // The second topic is only laid out after scrolling to it; scrolling back to 0 afterwards
        // makes getChildAt(0) the first topic's row again.
        detail.recyclerView.scrollToPosition(1);
        driver.settle(0);
        assertTrue(driver.texts().toString(), driver.texts().contains("Spherical mirrors"));
        detail.recyclerView.scrollToPosition(0);
        driver.settle(0);

        // the expanded first topic's lecture
        RecyclerView lectures = detail.recyclerView.getChildAt(0).findViewById(R.id.lecturesRecycler);
        lectures.getChildAt(0).findViewById(R.id.thumbnail_image).performClick();
        driver.settle(0);
        // The button is found by its string resource's text, so the check holds in any language
        // the resources give.
        driver.tap(app().getString(R.string.convert_and_go));
        VideoPlayerActivity player = player();
        // The lecture from the detail screen plays a single mp4 file rather than an HLS master
        // playlist.
        assertEquals("https://cdn.example.org/videos/light-reflection.mp4", uri(player));
    }

    /** Job 2: the full-screen player plays the given video, records the solution feedback and returns the position. */
    @Test
    public void fullScreenPlayerSendsFeedbackAndReturnsThePosition() {
        Activity exo = driver.launch(ExoPlayerActivity.class, new Intent().putExtra("video_uri", LIGHT_2 + "master.m3u8")
                .putExtra("doubt", "Why is a plane mirror's image virtual?").putExtra("doubtId", "ds-asha-light"));
        assertEquals(LIGHT_2 + "master.m3u8", ((ExoPlayerActivity) exo).player.getCurrentMediaItem().localConfiguration.uri.toString());

        driver.tap("@rl_feedback_response");
        // Looked up by doubtId, so the record found is the one this tap sent for this doubt.
        JsonObject feedback = backend.store.find("solutionFeedback", "doubtId", "ds-asha-light");
        assertNotNull(feedback);
        assertTrue(feedback.get("liked").getAsBoolean());

        driver.back();
        driver.back();
        // The result is read from the activity's shadow after going back twice; the returned
        // intent must carry the "video_starting" position.
        assertEquals(Activity.RESULT_OK, shadowOf(exo).getResultCode());
        assertTrue(shadowOf(exo).getResultIntent().hasExtra("video_starting"));
    }

    /** The network dropping and coming back while the full-screen player is partway through keeps the viewer's place. */
    @Test
    public void fullScreenPlayerKeepsItsPlaceWhenTheNetworkComesBack() {
        ExoPlayerActivity exo = (ExoPlayerActivity) driver.launch(ExoPlayerActivity.class, new Intent().putExtra("video_uri", LIGHT_2 + "master.m3u8"));
        // 90_000 ms is 1:30; the network loss and return below must leave the player there.
        exo.player.seekTo(90_000);
        driver.settle(0);

        ConnectivityManager cm = exo.getSystemService(ConnectivityManager.class);
        Network network = cm.getActiveNetwork();
        // The online capabilities are kept so the very same object can be restored afterwards.
        NetworkCapabilities online = cm.getNetworkCapabilities(network);
        // An empty capabilities object makes the active network look offline to anything that asks
        // the manager.
        shadowOf(cm).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance());
        // Every callback the app registered hears the loss, as it would from the system.
        shadowOf(cm).getNetworkCallbacks().forEach(callback -> callback.onLost(network));
        driver.settle(200);
        shadowOf(cm).setNetworkCapabilities(network, online);
        // Restoring the capabilities before notifying means callbacks that query the manager see
        // the network online again.
        shadowOf(cm).getNetworkCallbacks().forEach(callback -> callback.onCapabilitiesChanged(network, online));
        driver.settle(200);

        assertEquals(90_000, exo.player.getCurrentPosition());
    }

    /** Job 3: at the question's mark the player stops and listens; a right answer goes on where the key says. */
    @Test
    public void inVideoQuestionRightAnswer() {
        VideoPlayerActivity player = openLecture("Spherical mirrors");
        // Lecture 2 has two questions in its list; only the first (index 0) is reached here.
        assertEquals(2, player.questionList.size());

        reachQuestion(player, 0);
        // Pausing means playWhenReady is false; the ask button moves straight to listening with no
        // tap.
        assertFalse(player.exoPlayer.getPlayWhenReady());
        assertEquals(AskButtonState.STATE_LISTENING, player.askButtonStateHolder.getValue());

        say(player, "virtual");
        TimeBarThumbData mark = thumb(player, "iq-light-2-1");
        assertTrue(mark.isCompleted() && mark.isCorrect());
        // 96000 ms is 1:36, where the key says a right answer ("virtual") goes on.
        assertEquals(96000, player.exoPlayer.getCurrentPosition());
        // The answer is stored per user and question under "u-asha:iq-light-2-1", with correct
        // true.
        assertTrue(backend.store.find("lectureAnswers", "key", "u-asha:iq-light-2-1").get("correct").getAsBoolean());
    }

    /** Job 3: a wrong answer plays its explanation, then returns to where a right answer goes on. */
    @Test
    public void inVideoQuestionWrongAnswer() {
        VideoPlayerActivity player = openLecture("Spherical mirrors");
        reachQuestion(player, 0);

        say(player, "real");
        TimeBarThumbData mark = thumb(player, "iq-light-2-1");
        // The mark counts as answered, just not correct, so it is not asked again.
        assertTrue(mark.isCompleted() && !mark.isCorrect());
        // 470000 ms is 7:50, where the explanation for "real" starts; the time bar is hidden while
        // it plays.
        assertEquals(470000, player.exoPlayer.getCurrentPosition());
        assertEquals(View.GONE, player.timeBar.getVisibility());

        // 500000 ms is 8:20; the 600 settle gives the player's position check time to see the
        // explanation has ended.
        player.exoPlayer.seekTo(500000); // the explanation played to its end
        driver.settle(600);
        // After the explanation the player jumps to 1:36 (96000), the same place a right answer
        // goes on, and the time bar shows again.
        assertEquals(96000, player.exoPlayer.getCurrentPosition());
        assertEquals(View.VISIBLE, player.timeBar.getVisibility());
    }

    /** Job 3 (error answer): an answer the server cannot check gives the ask button back, nothing is recorded. */
    @Test
    public void unheardAnswerIsRefused() {
        VideoPlayerActivity player = openLecture("Spherical mirrors");
        reachQuestion(player, 0);

        // An empty string becomes an empty result list, that is, nothing heard.
        say(player, "");
        assertEquals(AskButtonState.STATE_ASK, player.askButtonStateHolder.getValue());
        assertFalse(thumb(player, "iq-light-2-1").isCompleted());
        // Nothing is stored for the question, so the viewer can answer it again.
        assertNull(backend.store.find("lectureAnswers", "key", "u-asha:iq-light-2-1"));
    }

    /** Job 3 (progress rule): the position is saved as the viewer moves on, when it moved 3 s or more since the last check. */
    @Test
    public void progressIsSavedAsThePositionMoves() {
        VideoPlayerActivity player = openLecture("Spherical mirrors");

        // Each seek is followed by a 600 settle so the player's periodic position check runs once.
        player.exoPlayer.seekTo(200000);
        driver.settle(600);
        assertEquals(200000, savedPosition("ml-10-sci-light-2"));
        player.exoPlayer.seekTo(201500);
        driver.settle(600);
        // 201500 is only 1.5 s on from the saved 200000, under the 3 s step, so the saved value
        // stays 200000.
        assertEquals(200000, savedPosition("ml-10-sci-light-2"));
        player.exoPlayer.seekTo(205000);
        driver.settle(600);
        // 205000 is 5 s on from 200000 (3.5 s from 201500), so it is saved.
        assertEquals(205000, savedPosition("ml-10-sci-light-2"));
    }

    /** Job 4: a like is sent and shown; leaving after watching long enough asks for feedback, which is sent. */
    @Test
    public void likeAndFeedback() {
        VideoPlayerActivity player = openLecture("Spherical mirrors");
        // 120000 ms is 2:00 of viewing, the amount this test treats as long enough for the
        // feedback prompt on leaving.
        player.exoPlayer.seekTo(120000);
        driver.settle(600);

        driver.tap("@like_button");
        // Votes are kept per user and lecture under "u-asha:ml-10-sci-light-2".
        assertEquals("LIKE", backend.store.find("lectureVotes", "key", "u-asha:ml-10-sci-light-2").get("vote").getAsString());
        assertTrue(player.likeButton.isSelected());

        // Going back from the player brings up the feedback prompt that the taps below fill in and
        // send.
        driver.back();
        driver.tap("@vote_like_card");
        driver.tap("@vote_submit");
        driver.tap("Clear explanation");
        driver.tap("@card_view2");
        // Counts every feedback record; exactly one only holds because the reset before each test
        // restores lectureFeedback.
        List<JsonObject> feedback = backend.store.where("lectureFeedback", f -> true);
        assertEquals(1, feedback.size());
        assertEquals("Clear explanation", feedback.get(0).getAsJsonArray("optionsSelected").get(0).getAsString());
    }

    /** Job 4: comments and their replies are read; a comment is posted, edited and deleted; an empty comment is not sent. */
    @Test
    public void commentsReadPostEditDelete() {
        // Records lecture 2 as the selected video of the chapter for u-asha before the list opens,
        // so the list's comment card belongs to it.
        select("ml-10-sci-light-2");
        driver.launch(MicrolectureListActivity.class, chapter());
        driver.tap("@comment_card");
        assertTrue(driver.texts().toString(), driver.texts().contains("The ray diagrams made this so clear, thank you!"));
        assertTrue(driver.texts().toString(), driver.texts().contains("Glad it helped! Try the practice questions next."));

        int before = backend.store.collection("lectureComments").size();
        // Whitespace only: the post must be refused with the enter-comment toast and nothing
        // stored.
        driver.type("@et_comment", "   ");
        driver.tap("@ib_post");
        assertEquals(before, backend.store.collection("lectureComments").size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enter_comment_toast), ShadowToast.getTextOfLatestToast());

        driver.type("@et_comment", "Where is the focus of a convex mirror?");
        driver.tap("@ib_post");
        // Filtering on userId separates the test's own comment from the seeded ones by other
        // users.
        List<JsonObject> mine = backend.store.where("lectureComments", c -> "u-asha".equals(c.get("userId").getAsString()));
        assertEquals(1, mine.size());
        assertTrue(driver.texts().toString(), driver.texts().contains("Where is the focus of a convex mirror?"));

        driver.tap("@ib_options");
        driver.tap("@lay_report");
        driver.type("@et_comment", "Where is the focus of a convex mirror, in front or behind?");
        driver.tap("@ib_post");
        // The id comes from the record found before the edit; after the edit that same id must
        // hold the new text.
        String id = mine.get(0).get("id").getAsString();
        assertEquals("Where is the focus of a convex mirror, in front or behind?",
                backend.store.find("lectureComments", "id", id).get("comment").getAsString());

        driver.tap("@ib_options");
        driver.tap("@lay_delete");
        // Deleting removes the record outright; a lookup by its id then gives null.
        assertNull(backend.store.find("lectureComments", "id", id));
    }

    /** Job 5: a competitive student's practice (of a paid user: lecture 1 is premium) opens the stand-in's page, whose bridge calls reach the app. */
    @Test
    public void practiceInTheWebView() {
        // Both preferences are set before launch: a competitive profile and course "3".
        MyApplication.saveData(true, "isCompetitiveProfile");
        MyApplication.saveData("3", "selectedCourseId");
        // Points the practice pages at this backend so the loaded URL can be checked against
        // backend.url().
        pageBase(backend.url() + "/web/");
        backend.setPaid("u-asha", true);
        // The paid flag is cleared in finally so a failed launch or tap never leaves u-asha paid
        // for later tests.
        try {
            driver.launch(MicrolectureListActivity.class, chapter());
            driver.tap("multiple choice question");
        } finally {
            backend.setPaid("u-asha", false);
        }
        assertTrue(driver.describe(), driver.current() instanceof MicrolecturePractiseWebViewActivity);
        MicrolecturePractiseWebViewActivity page = (MicrolecturePractiseWebViewActivity) driver.current();
        // The web view's shadow gives the last URL it loaded, without any page being rendered.
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(backend.url() + "/web/chapterwise-practice?"));
        assertTrue(url, url.contains("microLectureId=ml-10-sci-light-1"));

        MicrolecturePractiseWebviewInterface bridge =
                (MicrolecturePractiseWebviewInterface) shadowOf(page.webView).getJavascriptInterface("AndroidInterface");
        bridge.showToast("Correct!");
        driver.settle(0);
        assertEquals("Correct!", ShadowToast.getTextOfLatestToast());
        // Closing the web view from the bridge must leave the lecture list on top.
        bridge.backToPreviousActivity();
        driver.settle(0);
        assertTrue(driver.describe(), driver.current() instanceof MicrolectureListActivity);
    }

    // ---- helpers

    private static final String[] VIEWER_DATA = {"lectureProgress", "lectureVotes", "lectureFeedback", "lectureAnswers", "lectureSelections", "lectureComments"};
    /**
     * Static, so it outlives a single test: filled once, from the store as the first test in the
     * JVM found it.
     */
    private static Map<String, JsonArray> seeded;

    /** The stand-in lives as long as the JVM: each test starts from the viewer data it first had. */
    private void forgetEarlierTests() {
        // The backend's handlers lock this same store object, so no request can see a
        // half-restored collection.
        synchronized (backend.store) {
            if (seeded == null) {
                seeded = new HashMap<>();
                for (String name : VIEWER_DATA) {
                    // Deep copies, so later writes to the live arrays never touch the snapshot.
                    seeded.put(name, backend.store.collection(name).deepCopy());
                }
            }
            for (String name : VIEWER_DATA) {
                JsonArray live = backend.store.collection(name);
                // Emptied and refilled in place, so the JsonArray the store hands out stays the
                // same object and no store reference goes stale.
                while (live.size() > 0) {
                    live.remove(0);
                }
                // Another deep copy each time, so this test's changes can't leak back into the
                // snapshot.
                live.addAll(seeded.get(name).deepCopy());
            }
        }
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private Intent chapter() {
        // Chapter ch-10-sci-light, the extras every list launch in this class uses.
        return new Intent().putExtra("chapterId", "ch-10-sci-light").putExtra("chapterName", "Light - Reflection and Refraction");
    }

    /**
     * Opens the chapter's list and taps the lecture by its title text, then returns the player
     * that tap must have opened.
     */
    private VideoPlayerActivity openLecture(String title) {
        driver.launch(MicrolectureListActivity.class, chapter());
        driver.tap(title);
        return player();
    }

    private VideoPlayerActivity player() {
        // The driver's description is the failure message when something other than the player is
        // on top.
        assertTrue(driver.describe(), driver.current() instanceof VideoPlayerActivity);
        return (VideoPlayerActivity) driver.current();
    }

    /**
     * Finds the time bar mark of a question by id; if there is none the test fails here rather
     * than on a null.
     */
    private static TimeBarThumbData thumb(VideoPlayerActivity player, String questionId) {
        for (Object item : player.timeBarThumbs) {
            if (questionId.equals(((TimeBarThumbData) item).getQuestionId())) {
                return (TimeBarThumbData) item;
            }
        }
        throw new AssertionError("no mark for " + questionId);
    }

    private static String uri(VideoPlayerActivity player) {
        // The URI of the item the player now holds, which changes when a quality is chosen.
        return player.exoPlayer.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /** The player's message at the question's position is delivered, as the device's playback does on reaching it. */
    private void reachQuestion(VideoPlayerActivity player, int index) {
        // Seeks to the question's start position first, so the player is already there when the
        // message is handled.
        player.exoPlayer.seekTo(((dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionsAnsDto) player.questionList.get(index)).getStartPosition());
        // Hands the question to a new listener's handleMessage directly, in place of the player's
        // own timed message.
        new VideoPlayerListener(player, 0).handleMessage(0, player.questionList.get(index));
        driver.settle(0);
    }

    /** What the speech recognizer heard. */
    private void say(VideoPlayerActivity player, String words) {
        Bundle results = new Bundle();
        ArrayList<String> heard = new ArrayList<>();
        // Empty words give an empty list rather than one holding "", which is how a hearing with
        // no result is sent.
        if (!words.isEmpty()) {
            heard.add(words);
        }
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, heard);
        // The shadow passes the bundle to the recognizer's registered listener, as a finished
        // recognition would.
        shadowOf(player.speechRecognizer).triggerOnResults(results);
        driver.settle(0);
    }

    private void progress(String lecture, long position) {
        JsonObject record = new JsonObject();
        // Progress is keyed "userId:lectureId" and its position is in milliseconds.
        record.addProperty("key", "u-asha:" + lecture);
        record.addProperty("position", position);
        record.addProperty("percent", 0);
        // Saved under the "key" field, the one the store matches existing records by.
        backend.store.save("lectureProgress", "key", record);
    }

    private long savedPosition(String lecture) {
        JsonObject record = backend.store.find("lectureProgress", "key", "u-asha:" + lecture);
        // -1 means no progress record exists for the lecture yet.
        return record == null ? -1 : record.get("position").getAsLong();
    }

    private void select(String lecture) {
        JsonObject record = new JsonObject();
        // One selection per user and chapter: the key joins u-asha with the chapter id, not the
        // lecture id.
        record.addProperty("key", "u-asha:ch-10-sci-light");
        record.addProperty("microLectureId", lecture);
        record.addProperty("type", "VIDEO");
        backend.store.save("lectureSelections", "key", record);
    }

    /** The practice pages' base address points at the stand-in (its port is chosen at start). */
    private void pageBase(String url) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        Map<String, Object> defaults = new HashMap<>();
        // The current values are all copied in first, so every other key keeps the value it reads
        // as now once the defaults are set.
        for (Map.Entry<String, FirebaseRemoteConfigValue> e : config.getAll().entrySet()) {
            defaults.put(e.getKey(), e.getValue().asString());
        }
        defaults.put("personalised_path_base_url_prod_3", url);
        Task<Void> set = config.setDefaultsAsync(defaults);
        // Settles the driver until the defaults task completes, so the screen launched next reads
        // the new base address.
        while (!set.isComplete()) {
            driver.settle(10);
        }
    }

    /** Job 1: of the lectures' notes rows, only the premium lecture's shows the lock. */
    @Test
    public void onlyThePremiumLectureShowsTheLock() {
        MicrolectureListActivity list = (MicrolectureListActivity) driver.launch(MicrolectureListActivity.class, chapter());
        // The chapter's three rows, at positions 0 to 2, are each checked.
        for (int i = 0; i < 3; i++) {
            list.microLectureList.scrollToPosition(i);
            // Called only for its effect; its result is dropped before the holder at i is looked
            // up.
            driver.texts();
            app.adapter.SectionViewHolder row = (app.adapter.SectionViewHolder) list.microLectureList.findViewHolderForAdapterPosition(i);
            // Expects the lock only at position 0 and nowhere else.
            assertEquals("lecture " + (i + 1), i == 0, row.lockIcon.isShown());
        }
    }

    /** Job 1: a row's view taken over by a lecture not started, as the list recycles it, looks as a new row for it. */
    @Test
    public void aRecycledRowKeepsNoneOfTheEarlierLecturesMarks() {
        JsonObject watched = new JsonObject();
        watched.addProperty("key", "u-asha:ml-10-sci-light-1");
        watched.addProperty("position", 480000);
        // Lecture 1 counts as fully watched: 100 percent, position 480000 (8:00).
        watched.addProperty("percent", 100);
        backend.store.save("lectureProgress", "key", watched);
        MicrolectureListActivity list = (MicrolectureListActivity) driver.launch(MicrolectureListActivity.class, chapter());
        // lecture 1's notes read and its last practice set done, as the server sends them
        list.listAdapter.microLectures.get(0).setPdfViewed(true);
        List<dorvalio.technologies.doubtbuzzter2.model.Questions> sets = list.listAdapter.microLectures.get(0).getQuestions();
        sets.get(sets.size() - 1).setStatus("COMPLETED");
        // Marks rows 0 and 1 as changed so they are bound again from the edited models.
        list.listAdapter.notifyItemRangeChanged(0, 2);
        list.microLectureList.scrollToPosition(1);
        driver.texts();
        app.adapter.SectionViewHolder second = (app.adapter.SectionViewHolder) list.microLectureList.findViewHolderForAdapterPosition(1);
        list.microLectureList.scrollToPosition(2);
        driver.texts();
        app.adapter.SectionViewHolder last = (app.adapter.SectionViewHolder) list.microLectureList.findViewHolderForAdapterPosition(2);
        list.microLectureList.scrollToPosition(0);
        driver.texts();
        app.adapter.SectionViewHolder first = (app.adapter.SectionViewHolder) list.microLectureList.findViewHolderForAdapterPosition(0);
        // Row 0 shows lecture 1's saved 100 percent before its holder is reused.
        assertEquals("100%", first.titleText.getText().toString());

        // A newly created holder bound to position 2 is the reference for how lecture 3's row
        // should look.
        app.adapter.SectionViewHolder fresh = (app.adapter.SectionViewHolder) list.listAdapter.onCreateViewHolder(list.microLectureList, 0);
        list.listAdapter.onBindViewHolder(fresh, 2);
        // The holders that showed lectures 1 and 2 are bound to position 2 as well; any mark they
        // keep makes their summary differ from the fresh one.
        list.listAdapter.onBindViewHolder(first, 2);
        list.listAdapter.onBindViewHolder(second, 2);
        assertEquals(looks(fresh), looks(first));
        assertEquals(looks(fresh), looks(second));
        // the last lecture has no practice: its lower connector is hidden, and shown again for one that is not last
        app.adapter.SectionViewHolder fresh1 = (app.adapter.SectionViewHolder) list.listAdapter.onCreateViewHolder(list.microLectureList, 0);
        list.listAdapter.onBindViewHolder(fresh1, 1);
        // The holder last used for position 2 is bound to 1 and must match a fresh holder bound
        // there.
        list.listAdapter.onBindViewHolder(last, 1);
        assertEquals(looks(fresh1), looks(last));
    }

    /** Job 1: a completed lecture's row, its progress bar swapped for the tick, shows the bar again for a lecture not done. */
    @Test
    public void aRecycledCompletedRowShowsTheProgressBarAgain() {
        MicrolectureListActivity list = (MicrolectureListActivity) driver.launch(MicrolectureListActivity.class, chapter());
        // lecture 1 watched to the end and its practice done, as the server then sends it
        list.listAdapter.microLectures.get(0).getVideoDetails().setProgress(100);
        list.listAdapter.microLectures.get(0).setCompleted(true);
        app.adapter.SectionViewHolder done = (app.adapter.SectionViewHolder) list.listAdapter.onCreateViewHolder(list.microLectureList, 0);
        list.listAdapter.onBindViewHolder(done, 0);
        // A completed lecture's row hides the progress bar.
        assertEquals(View.GONE, done.loadingBar.getVisibility());
        app.adapter.SectionViewHolder fresh = (app.adapter.SectionViewHolder) list.listAdapter.onCreateViewHolder(list.microLectureList, 0);
        list.listAdapter.onBindViewHolder(fresh, 2);
        list.listAdapter.onBindViewHolder(done, 2);
        // Compares the progress bar and centre icon visibility of the reused holder with a fresh
        // holder bound to position 2.
        assertEquals(fresh.loadingBar.getVisibility() + " " + fresh.centerIcon.getVisibility(), done.loadingBar.getVisibility() + " " + done.centerIcon.getVisibility());
    }

    /** A practice-set row bound again for a set far from any done one shows no connector to it. */
    @Test
    public void aRecycledPracticeSetRowKeepsNoneOfTheEarlierSetsConnectors() {
        // the first two sets of lecture 1 done
        for (String questionId : List.of("pq-light-1", "pq-light-2")) {
            JsonObject attempt = new JsonObject();
            attempt.addProperty("attemptId", "u-asha:" + questionId);
            attempt.addProperty("userId", "u-asha");
            attempt.addProperty("questionId", questionId);
            // Stored by attemptId "u-asha:<question>", so a practice set counts as done for this
            // user.
            backend.store.save("practiceAttempts", "attemptId", attempt);
        }
        // practiceAttempts is not among the collections reset before each test, so the finally
        // below removes this user's attempts itself.
        try {
            MicrolectureListActivity list = (MicrolectureListActivity) driver.launch(MicrolectureListActivity.class, chapter());
            driver.texts();
            RecyclerView sets = ((app.adapter.SectionViewHolder) list.microLectureList.findViewHolderForAdapterPosition(0)).nestedList;
            app.adapter.QuestionListAdapter adapter = (app.adapter.QuestionListAdapter) sets.getAdapter();
            // Sets 1 and 2 are done and sets 3 and 4 are still to do, as the two saved attempts
            // give.
            assertEquals("COMPLETED COMPLETED TO_DO TO_DO", status(adapter, 0) + " " + status(adapter, 1) + " " + status(adapter, 2) + " " + status(adapter, 3));
            app.adapter.RoutineViewHolder done = (app.adapter.RoutineViewHolder) adapter.onCreateViewHolder(sets, 0);
            // A holder bound to set 2 (index 1), a done one, is then bound to set 4 (index 3),
            // which has no done set next to it.
            adapter.onBindViewHolder(done, 1);
            app.adapter.RoutineViewHolder fresh = (app.adapter.RoutineViewHolder) adapter.onCreateViewHolder(sets, 0);
            adapter.onBindViewHolder(fresh, 3);
            adapter.onBindViewHolder(done, 3);
            assertEquals(looks(fresh), looks(done));
        } finally {
            // Removes through the array's live list view, so the store's own array loses this
            // user's attempts.
            backend.store.collection("practiceAttempts").asList().removeIf(e -> "u-asha".equals(Store.str(e.getAsJsonObject(), "userId")));
        }
    }

    private static String status(app.adapter.QuestionListAdapter adapter, int index) {
        // The adapter's list holds Questions, so the status text of the set at the index is read
        // from it.
        return ((dorvalio.technologies.doubtbuzzter2.model.Questions) adapter.questions.get(index)).getStatus();
    }

    private static String looks(app.adapter.RoutineViewHolder row) {
        // Sums up what a practice-set row shows: title, card tint, and the colour of the icon
        // container and click area plus the click area's visibility.
        return row.titleText.getText() + ": card " + row.card.getBackgroundTintList() + ", connectors " + colour(row.iconContainer)
                + " " + colour(row.clickArea) + "/" + row.clickArea.getVisibility();
    }

    private static String looks(app.adapter.SectionViewHolder row) {
        // Sums up what a lecture row shows as one string, so two holders look alike exactly when
        // their strings are equal.
        return "card " + Integer.toHexString(row.bottomCard.getCardBackgroundColor().getDefaultColor()) + ", number " + row.titleText.getText()
                + " on " + colour(row.titleText) + " in " + row.titleText.getTypeface() + " " + row.titleText.getTextSize() + " "
                + Integer.toHexString(row.titleText.getCurrentTextColor()) + ", title in " + row.subtitleText.getTypeface() + ", connectors "
                + colour(row.row1) + " " + colour(row.row2) + "/" + row.row2.getVisibility() + " " + colour(row.row3) + " " + colour(row.row4) + ", notes " + row.topCard.getBackgroundTintList();
    }

    private static String colour(View view) {
        // A ColorDrawable background gives its colour in hex; any other background gives its
        // string form ("null" when there is none).
        return view.getBackground() instanceof android.graphics.drawable.ColorDrawable
                ? Integer.toHexString(((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor()) : String.valueOf(view.getBackground());
    }
}
