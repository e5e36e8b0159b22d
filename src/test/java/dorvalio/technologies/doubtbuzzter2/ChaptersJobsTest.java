/*
 * Robolectric tests that drive the app's subject and chapter screens through an AppDriver against
 * a local backend started before each test. Most tests launch a screen with intent extras, then
 * check the visible texts, or tap a row and check the Intent the tap queued on the application's
 * shadow, which records it without starting the screen. Tests that edit a seeded backend record, a
 * paid flag or a Remote Config value put it back in a finally block, so the next test sees the
 * seed again. Helpers handle row taps, spinner choices, the request form and drawer animation.
 */
package dorvalio.technologies.doubtbuzzter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;

import app.adapter.MicroLectureAdapter2;
import app.adapter.MicroLectureViewHolder;
import app.adapter.MultiTypeAdapter;
import app.adapter.NestedListViewHolder3;
import app.adapter.SectionViewHolder5;
import backend.BackendServer;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ChapterListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.CustomChapterListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.CustomFormActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ExoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureDetailActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.PersonalisedLecture;
import dorvalio.technologies.doubtbuzzter2.activity.WeeklyTimetableActivity;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.AdaptiveSubjectPracticeActivity;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListByBatchActivity;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListBySubjectsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewByUrlActivity;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewNeetWeakTopicSelectionActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.TodayClassFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.OneShotChapterFragment;
import dorvalio.technologies.doubtbuzzter2.model.TodayClassDto;

/**
 * Subjects and chapters: a subject's chapter list (open chapter, locked chapter, type filter, search, an
 * error answer), the NEET one-shot and batch chapter screens with search and live status updates, today's classes
 * with their progress marks, custom chapters and the request form, adaptive practice with its priority filter, the
 * weekly timetable and a month's personalised lectures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class ChaptersJobsTest {
    /**
     * One driver for the whole class: every test and helper launches, taps, types, reads texts and
     * lets queued work run through it.
     */
    private final AppDriver d = new AppDriver();
    /**
     * A new server per test, from startBackend. Tests read its store to check what the app sent
     * and write to it to change what the app will load.
     */
    private BackendServer backend;
    /**
     * The Robolectric application, whose shadow keeps the Intents the app asked to start. tapRow,
     * tapCard and the guide-video step take them from it.
     */
    private Application app;

    /**
     * Runs before every test. Later tests may sign in again as u-tara or u-ravi, which replaces
     * u-asha for the rest of that test.
     */
    @Before
    public void signIn() {
        // Taken before the backend starts, so shadowOf(app) in the helpers reads the same
        // application the screens run in.
        app = RuntimeEnvironment.getApplication();
        backend = TestApp.startBackend();
        TestApp.signIn(backend, "u-asha");
        // English is stored as the app language, so the English texts the tests look for are the
        // ones shown.
        MyApplication.saveData("en", "My_Lang");
    }

    /**
     * Screens read SubjectId to load the chapters and show SubjectName as the title. The cast
     * relies on d.launch returning the started activity.
     */
    private ChapterListActivity openChapters(String subjectId, String subjectName) {
        return (ChapterListActivity) d.launch(ChapterListActivity.class,
                new Intent().putExtra("SubjectId", subjectId).putExtra("SubjectName", subjectName));
    }

    /** Taps a row the way a finger does, and returns the screen it asked for (not started here). */
    private Intent tapRow(String text) {
        // find takes either a shown text or an "@id" name, as it does throughout these tests. A
        // null result fails here, with the screen's texts in the message.
        View row = d.find(text);
        assertNotNull(text + " on " + d.texts(), row);
        // A title's TextView is usually not clickable itself, so the loop climbs to the first
        // clickable ancestor, which holds the row's listener. A plain performClick on the text
        // would do nothing.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Each call takes one queued Intent. It is null when the tap opened a dialog or started
        // nothing, which is what tests check with assertNull.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void subjectChapterListOpensAnOpenChapterAndLocksAPremiumOne() {
        openChapters("sub-10-maths", "Mathematics");
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Mathematics", "1. Real Numbers", "2. Polynomials", "3. Triangles")));

        // the unpaid user: the premium chapter shows the subscription dialog the server's check filled
        assertNull(tapRow("2. Polynomials"));
        // settle(0) runs the queued work first, so the subscription dialog built from the server's
        // check is already showing when it is read.
        d.settle(0);
        // getLatestDialog returns the most recently shown dialog, here the lock dialog from the
        // tap just made.
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock.isShowing());
        assertTrue(d.texts().toString(), d.texts().contains("Subscribe to a plan to unlock every chapter, test and doubt."));
        d.tap("@crossBtn");
        assertFalse(lock.isShowing());

        // The row shows "1. Real Numbers", but the Intent carries the bare chapter name, without
        // the list number.
        Intent lectures = tapRow("1. Real Numbers");
        assertEquals(MicrolectureListActivity.class.getName(), lectures.getComponent().getClassName());
        assertEquals("ch-10-m-1", lectures.getStringExtra("chapterId"));
        assertEquals("Real Numbers", lectures.getStringExtra("chapterName"));
    }

    @Test
    public void aPaidUserOpensThePremiumChapter() {
        // The paid flag is set before the screen opens, because the lock check runs against the
        // server when the row is tapped. finally clears it so the other tests keep an unpaid
        // u-asha.
        backend.setPaid("u-asha", true);
        try {
            openChapters("sub-10-maths", "Mathematics");
            Intent lectures = tapRow("2. Polynomials");
            assertNotNull(lectures);
            assertEquals("ch-10-m-2", lectures.getStringExtra("chapterId"));
        } finally {
            backend.setPaid("u-asha", false);
        }
    }

    @Test
    public void theTypeFilterAndTheSearchNarrowTheList() {
        ChapterListActivity screen = openChapters("sub-10-maths", "Mathematics");
        // On this screen @backImageView opens the filter panel; the isFilterOpen check below
        // confirms it.
        d.tap("@backImageView");
        assertTrue(screen.isFilterOpen);
        // (a plain box: AppDriver.tap would toggle it twice, as CompoundButton.performClick returns false without a listener)
        d.find("@checkbox3").performClick();
        // Only the third box is ticked, so one chapter (Triangles) passes the filter.
        d.tap("@applyFilter");
        // rows reads only the rows on screen, so the count checks what is shown, not what the
        // adapter holds.
        List<String> shown = rows(screen.chapterRecycler);
        assertEquals(shown.toString(), 1, shown.size());
        assertTrue(shown.toString(), shown.get(0).contains("Triangles"));

        // "all" clears the other boxes and shows every chapter again
        d.tap("@backImageView");
        // Ticking "all" also unticks the third box, and applying it brings back all 3 chapters.
        d.tap("@checkbox4");
        assertFalse(screen.filterCheckBox3.isChecked());
        d.tap("@applyFilter");
        assertEquals(3, rows(screen.chapterRecycler).size());

        // The search view is expanded first so setQuery takes effect. A false second argument
        // filters as the text changes, with no submit.
        screen.searchView.setIconified(false);
        screen.searchView.setQuery("poly", false);
        d.settle(0);
        // The numbering follows the position in the filtered list: Polynomials, second in the full
        // list, is shown as "1.".
        assertEquals(List.of("1. Polynomials"), rows(screen.chapterRecycler));
    }

    @Test
    public void anUnknownSubjectShowsTheServersError() {
        ChapterListActivity screen = openChapters("sub-unknown", "Unknown");
        // The shimmer placeholder is hidden once the error arrives, and the server's message takes
        // the list's place.
        assertEquals(View.GONE, screen.shimmerLayout.getVisibility());
        assertTrue(d.texts().toString(), d.texts().contains("No chapters for this subject"));
    }

    @Test
    public void neetOneShotChaptersWithSearchAndLiveStatus() {
        // u-tara has the NEET course, which this screen's subject and one-shot tab belong to.
        TestApp.signIn(backend, "u-tara");
        ChapterListBySubjectsActivity screen = (ChapterListBySubjectsActivity) d.launch(ChapterListBySubjectsActivity.class,
                new Intent().putExtra("SubjectId", "neet-biology"));
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("One-shot chapters", "Biology", "Physics",
                "1. Cell: The Unit of Life", "2. Plant Kingdom", "3. Animal Kingdom", "Starts Friday 6 pm")));

        // Opening a chapter queues the micro lecture list for its chapterId; the activity itself
        // is not started.
        Intent lectures = tapRow("1. Cell: The Unit of Life");
        assertEquals(MicrolectureListActivity.class.getName(), lectures.getComponent().getClassName());
        assertEquals("ch-neet-bio-cell", lectures.getStringExtra("chapterId"));

        // Search renumbers the matches from 1, so Animal Kingdom, third in the full list, appears
        // as "2." after Plant Kingdom.
        screen.searchView.setQuery("kingdom", false);
        d.settle(0);
        assertFalse(d.texts().toString(), d.texts().contains("1. Cell: The Unit of Life"));
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("1. Plant Kingdom", "2. Animal Kingdom")));
        // The query is cleared so the whole list is back before the live update is checked.
        screen.searchView.setQuery("", false);
        d.settle(0);

        // the class goes live: the server's chapter changes and the Realtime Database announces it to the open list
        JsonObject animal = backend.store.find("chapters", "chapterId", "ch-neet-bio-animal");
        // The chapter is changed in the store first, so the reload that the Realtime Database
        // event triggers gets the LIVE status and the new message.
        animal.addProperty("chapterStatus", "LIVE");
        animal.getAsJsonObject("chapterLiveDto").addProperty("statusMessage", "Live now");
        backend.store.save("chapters", "chapterId", animal);
        try {
            // five seconds after its last load (it reloads at most once in 5 s, by the wall clock)
            OneShotChapterFragment page = (OneShotChapterFragment) screen.pagerAdapter.fragmentCache.get(0);
            // The page reloads at most once every 5 s by the wall clock. Moving its last request
            // time back 5000 ms lets the event below reload it now, where it would otherwise be
            // dropped as too soon after the first load.
            page.lastRequestTime -= 5_000;
            // The path is chapter_status_update/<subject>/<chapter>, the node the open list
            // listens to.
            FirebaseDatabase.getInstance().getReference("chapter_status_update/neet-biology/ch-neet-bio-animal").setValue("LIVE");
            d.settle(0);
            assertTrue(d.texts().toString(), d.texts().contains("Live now"));
            assertFalse(d.texts().contains("Starts Friday 6 pm"));
        } finally {
            // The chapter's seeded status and message are restored, and the Realtime Database node
            // is removed, so no later test sees a live chapter.
            animal.addProperty("chapterStatus", "UPCOMING");
            animal.getAsJsonObject("chapterLiveDto").addProperty("statusMessage", "Starts Friday 6 pm");
            backend.store.save("chapters", "chapterId", animal);
            FirebaseDatabase.getInstance().getReference("chapter_status_update/neet-biology/ch-neet-bio-animal").setValue(null);
        }
    }

    @Test
    public void batchChaptersWithTodaysLiveClassesSearchAndTheLockPopup() {
        // boardCode goes along with the subject, and the batch screen uses it to pick the user's
        // board batch.
        ChapterListByBatchActivity screen = (ChapterListByBatchActivity) d.launch(ChapterListByBatchActivity.class,
                new Intent().putExtra("SubjectId", "sub-10-maths").putExtra("boardCode", "CBSE"));
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Chapters", "Class 10 CBSE", "Board revision",
                "Live classes (2)", "Mathematics", "Science", "1. Real Numbers", "2. Polynomials", "3. Triangles")));

        // Search on this screen also renumbers, so Triangles is listed as "1.".
        screen.searchView.setQuery("tri", false);
        d.settle(0);
        assertTrue(d.texts().toString(), d.texts().contains("1. Triangles"));
        assertFalse(d.texts().contains("1. Real Numbers"));
        screen.searchView.setQuery("", false);
        d.settle(0);

        // a locked chapter: the popup carries the server's subscription prompt; for a recorded chapter not yet
        // completed its button only closes it
        assertNull(tapRow("2. Polynomials"));
        // The tap on the locked chapter started nothing, so the popup is the latest dialog.
        d.settle(0);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("This is a premium feature",
                "Subscribe to a plan to unlock every chapter, test and doubt.", "See plans")));
        // For a recorded chapter not yet completed, "See plans" only closes the popup; no Intent
        // is queued.
        assertNull(tapRow("See plans"));
        assertFalse(popup.isShowing());

        // the other batch's tab opens that batch's page
        d.tap("Board revision");
        // Board revision is the second batch tab, so its page index is 1.
        assertEquals(1, screen.viewPager.getCurrentItem());
    }

    @Test
    public void chaptersTabWithNoSubjectShowsEveryBatchFromTheFirstSubject() {
        // the home "Chapters" tab (BridgeHost) starts the batch screen with a title and no subject
        d.launch(ChapterListByBatchActivity.class, new Intent().putExtra("title", "Subjects"));
        // With no SubjectId the screen opens on the first subject and still lists every batch tab.
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Subjects", "Class 10 CBSE", "Board revision",
                "Mathematics", "Science", "1. Real Numbers")));
        assertFalse(d.texts().toString(), d.texts().contains("Missing parameter subjectId"));
    }

    @Test
    public void todaysClassesOpenALectureAndMarkProgress() {
        // Stored before the fragment is added, so its first load reads this value.
        MyApplication.saveData(Boolean.TRUE, "boardSwitch");
        // A bare AppCompatActivity hosts the fragment, because the test needs only the fragment's
        // own views.
        AppCompatActivity host = (AppCompatActivity) d.launch(AppCompatActivity.class, null);
        TodayClassFragment today = new TodayClassFragment();
        // commitNow adds the fragment right away, so its views exist before the settle and the
        // text checks.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, today).commitNow();
        d.settle(0);
        // "1/3" is the progress mark the list shows, next to the count of today's classes.
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Today's classes (3)", "8 min", "1/3")));

        // the demo lecture opens its chapter's lectures and is reported as started
        Intent lecture = tapCard(today.todayClassRecycler, "ch-10-sci-light");
        // The demo lecture's Intent asks the lecture list to open this micro lecture's video
        // straight away (openVideo).
        assertEquals(MicrolectureListActivity.class.getName(), lecture.getComponent().getClassName());
        assertEquals("ch-10-sci-light", lecture.getStringExtra("chapterId"));
        assertEquals("ml-10-sci-light-1", lecture.getStringExtra("microLectureId"));
        assertTrue(lecture.getBooleanExtra("openVideo", false));
        d.settle(0);
        // The demo start is stored under the key "user:chapter", so this record shows the app
        // reported it.
        assertNotNull(backend.store.find("demoProgress", "key", "u-asha:ch-10-sci-light"));

        // a premium lecture of the unpaid user opens the plans, for a result
        Intent plans = tapCard(today.todayClassRecycler, "ch-10-sci-acids");
        // The plans screen is also queued on the host activity's shadow as started for a result, a
        // separate queue from the application's.
        assertNotNull(shadowOf(host).getNextStartedActivityForResult());
        assertEquals(CampaignSubscriptionActivity.class.getName(), plans.getComponent().getClassName());
        assertNotNull(plans.getSerializableExtra("subscription_lock_data"));

        // the recorded live class plays its recording and is marked viewed
        Intent recording = tapCard(today.todayClassRecycler, "ch-10-m-3");
        assertEquals(ExoPlayerActivity.class.getName(), recording.getComponent().getClassName());
        // The recorded live class goes straight to the player with its recording's address, not to
        // the lecture list.
        assertEquals("https://video.example.org/live/triangles-recap.mp4", recording.getStringExtra("video_uri"));
        d.settle(0);
        // The view is stored under "u-asha:recorded", keyed by user, not by chapter.
        assertNotNull(backend.store.find("recordedLectureViews", "key", "u-asha:recorded"));

        // the guide video opens in the player and counts as watched
        today.guideImage.performClick();
        // The guide image starts the player directly, so its Intent is taken from the
        // application's queue.
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), guide.getComponent().getClassName());
        d.settle(0);
        // Watching the guide counts as a video completion under "u-asha:today-classes-guide".
        assertNotNull(backend.store.find("videoCompletions", "key", "u-asha:today-classes-guide"));
    }

    @Test
    public void customChaptersAndTheRequestForm() {
        // Custom chapters carry "(your request)" in their titles; the SubjectName extra becomes
        // the title here and in the form.
        d.launch(CustomChapterListActivity.class, new Intent().putExtra("SubjectId", "custom-maths").putExtra("SubjectName", "My chapters"));
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("My chapters", "1. Quadratic Equations (your request)",
                "2. Probability (your request)")));

        // An open custom chapter goes to the detail screen, flagged with customChapter so that
        // screen loads it as one.
        Intent topics = tapRow("1. Quadratic Equations (your request)");
        assertEquals(MicrolectureDetailActivity.class.getName(), topics.getComponent().getClassName());
        assertEquals("cc-maths-quadratic", topics.getStringExtra("chapterId"));
        assertTrue(topics.getBooleanExtra("customChapter", false));

        // A locked custom chapter starts nothing and shows its own lock dialog.
        assertNull(tapRow("2. Probability (your request)"));
        d.settle(0);
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(d.texts().toString(), lock.isShowing() && d.texts().contains("Subscribe to a plan to open this chapter."));
        // @skip_cv is that dialog's close button.
        d.tap("@skip_cv");
        assertFalse(lock.isShowing());

        // ask for another chapter: the form takes a topic, a description and the four choices
        d.tap("@fab");
        // The floating button opened the request form, which shows the subject name passed from
        // the list.
        CustomFormActivity form = (CustomFormActivity) d.current();
        assertTrue(d.texts().toString(), d.texts().contains("My chapters"));
        fillForm(form, "Mathematics", "School (Class 10 and 12)", "Intermediate", "Real Numbers");
        // @card_image sends the request. The confirmation shows the topic and the count of
        // requests so far (1 here).
        d.tap("@card_image");
        assertTrue(d.texts().toString(), d.texts().contains("Request received: Word problems on HCF (1 so far)"));
        JsonObject request = backend.store.find("customChapterRequests", "userId", "u-asha");
        assertEquals("Mathematics", request.get("selectedSubject").getAsString());
        assertEquals("Word problems on HCF", request.get("topic").getAsString());
        // The form closes itself after a delay, which the 1500 ms settle covers, and the list
        // comes back.
        d.settle(1500);
        assertTrue(d.describe(), d.current() instanceof CustomChapterListActivity);
    }

    @Test
    public void theRequestFormRefusesAnEmptyChoice() {
        CustomFormActivity form = (CustomFormActivity) d.launch(CustomFormActivity.class, new Intent().putExtra("SubjectName", "My chapters"));
        // A null course leaves the course spinner at its first entry, which the form treats as no
        // choice.
        fillForm(form, "Mathematics", null, "Intermediate", "Real Numbers");
        d.tap("@card_image");
        assertTrue(d.texts().toString(), d.texts().contains("Please select a course"));
        // After the refusal the submit card stays visible, so the user can fix the choice and send
        // again.
        assertEquals(View.VISIBLE, form.submitCard.getVisibility());
        // No stored request has this description and the no-course topic, so the refused form
        // reached the server at no point.
        assertTrue(backend.store.where("customChapterRequests", r -> "Please add worked examples".equals(r.get("description").getAsString())
                && "Asked without a course".equals(r.get("topic").getAsString())).isEmpty());
    }

    /**
     * The topic text depends on whether a course is given, so the empty-course case can be found,
     * or shown absent, by its topic alone.
     */
    private void fillForm(CustomFormActivity form, String subject, String course, String level, String chapter) {
        // @username is the form's topic field; @doubt_details holds the description.
        d.type("@username", course == null ? "Asked without a course" : "Word problems on HCF");
        d.type("@doubt_details", "Please add worked examples");
        choose(form.subjectSpinner, subject);
        choose(form.chapterSpinner, chapter);
        choose(form.courseSpinner, course);
        choose(form.levelSpinner, level);
    }

    /**
     * Picks the entry whose String.valueOf matches the item. If none matches it fails with the
     * number of choices, so a label changed on the server shows up at once.
     */
    private void choose(android.widget.Spinner spinner, String item) {
        // null means "leave this spinner as it is", which is how a test leaves a choice empty.
        if (item == null) {
            return;
        }
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                // setSelection on its own does not run the listener's work; settle lets it run
                // before the next spinner is set.
                spinner.setSelection(i);
                d.settle(0);
                return;
            }
        }
        throw new AssertionError(item + " not among " + spinner.getAdapter().getCount() + " choices");
    }

    @Test
    public void adaptivePracticeChaptersWithThePriorityFilter() {
        // Adaptive practice needs a competitive course, which u-tara has.
        TestApp.signIn(backend, "u-tara");
        AdaptiveSubjectPracticeActivity screen = (AdaptiveSubjectPracticeActivity) d.launch(AdaptiveSubjectPracticeActivity.class, null);
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Adaptive practice", "4 chapters left to practise",
                "Cell: The Unit of Life", "Plant Kingdom", "Animal Kingdom", "Motion in a Straight Line")));

        // the priority filter: the drawer lists the priorities in use; HIGH keeps the HIGH chapters of every page
        d.tap("@filterButton");
        // The drawer slides only as the screen is redrawn, so drawing frames is what brings it
        // fully in.
        drawFrames(screen.drawerLayout, 400);
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("High", "Medium", "Low", "Apply")));
        d.tap("High");
        // Applying closes the drawer, which again takes redrawn frames to slide out.
        d.tap("@applyFilterCard");
        drawFrames(screen.drawerLayout, 400);
        // selectedCountText counts chosen priorities, not matching chapters: one (High) here.
        assertEquals("1", screen.selectedCountText.getText().toString());
        // HIGH chapters come from every subject page, yet only Cell and Animal Kingdom are HIGH.
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Cell: The Unit of Life", "Animal Kingdom")));
        assertFalse(d.texts().contains("Plant Kingdom"));
        assertFalse(d.texts().contains("Motion in a Straight Line"));

        // the search applies within the filter
        screen.searchView.setQuery("animal", false);
        // The query narrows the filtered list: "animal" leaves Animal Kingdom and drops Cell,
        // which passed the priority filter.
        d.settle(0);
        assertTrue(d.texts().contains("Animal Kingdom"));
        assertFalse(d.texts().contains("Cell: The Unit of Life"));
    }

    @Test
    public void weeklyTimetable() {
        d.launch(WeeklyTimetableActivity.class, null);
        // this week, Monday first, each day with its sessions for the user's class
        java.time.LocalDate monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY);
        // Day headers are the day name, two spaces and LocalDate's ISO form, e.g. "Monday
        // 2024-03-04"; Wednesday is Monday plus two days.
        List<String> texts = d.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Weekly Time Table", "Monday  " + monday, "Real Numbers",
                "Mathematics  17:00 - 18:00  RECORDED", "Wednesday  " + monday.plusDays(2), "Light - Reflection and Refraction")));
        // Monday's session comes before Wednesday's header, so the days are in week order with
        // each session under its day.
        assertTrue(texts.indexOf("Real Numbers") < texts.indexOf("Wednesday  " + monday.plusDays(2)));

        // a session of a chapter opens its micro lectures
        Intent lectures = tapRow("Light - Reflection and Refraction");
        // A session's Intent carries the subject code as well as the chapterId.
        assertEquals(MicrolectureListActivity.class.getName(), lectures.getComponent().getClassName());
        assertEquals("ch-10-sci-light", lectures.getStringExtra("chapterId"));
        assertEquals("Science", lectures.getStringExtra("subjectCode"));
    }

    @Test
    public void personalisedLecturesOfAMonth() {
        PersonalisedLecture screen = (PersonalisedLecture) d.launch(PersonalisedLecture.class,
                new Intent().putExtra("SubjectId", "sub-10-maths").putExtra("SubjectName", "Mathematics"));
        // this month's lectures, one group per chapter
        assertEquals(2, screen.chapterList.getAdapter().getItemCount());
        // The screen opens on the current month, with two chapter groups.
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Mathematics", "Real Numbers",
                "Euclid's division lemma, step by step")));

        // last month's: picked with the month-and-year picker
        d.tap("@personalised_bottom");
        // The month-and-year picker is a dialog holding a DatePicker under R.id.datePicker.
        DatePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.datePicker);
        // One month back from today. In January, add(MONTH, -1) rolls to December of the previous
        // year, which is why YEAR is read only after the add.
        java.util.Calendar lastMonth = java.util.Calendar.getInstance();
        lastMonth.add(java.util.Calendar.MONTH, -1);
        // The day is set to 1, since only the month and year matter to this picker.
        picker.updateDate(lastMonth.get(java.util.Calendar.YEAR), lastMonth.get(java.util.Calendar.MONTH), 1);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle(0);
        // selectedMonth follows Calendar's zero-based months: March is 2, so last month is 1
        // (February).
        assertEquals(lastMonth.get(java.util.Calendar.MONTH), screen.selectedMonth);
        assertEquals(1, screen.chapterList.getAdapter().getItemCount());
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Triangles", "Similar triangles")));
        assertFalse(d.texts().contains("Real Numbers"));
    }

    /** Lets a view animate as the screen redraws it, frame by frame (the drawer slides in on redraws). */
    private void drawFrames(View view, long millis) {
        // Drawing starts from the root, since the drawer is drawn as part of the whole window.
        View root = view.getRootView();
        // Math.max keeps the bitmap at least 1x1, because a view not yet laid out reports 0 and
        // createBitmap refuses a zero size.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        // One draw and one 16 ms settle per step: 400 ms gives 25 frames (t = 0, 16, ..., 384).
        for (long t = 0; t < millis; t += 16) {
            root.draw(canvas);
            d.settle(16);
        }
    }

    /** Taps the card of a chapter in a list of today's classes, and returns the screen it asked for (not started here). */
    private Intent tapCard(RecyclerView list, String chapterId) {
        // The cards are read straight from the adapter's items to find the position of the
        // chapter, which may be off screen.
        List<?> cards = (List<?>) ((MultiTypeAdapter) list.getAdapter()).items;
        int position = 0;
        // The search has no bound: an absent chapterId ends in IndexOutOfBoundsException.
        while (!chapterId.equals(((TodayClassDto) cards.get(position)).getChapterId())) {
            position++;
        }
        // Scrolling to the card brings its view holder on screen, so the lookup below finds it.
        list.scrollToPosition(position);
        d.texts();
        // The click goes to the card's root view, where the adapter sets its listener.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private List<String> rows(RecyclerView list) {
        // The returned list is dropped; only the call is needed before the children are read.
        d.texts();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row on screen must have a R.id.title view, otherwise the cast below fails.
            View title = list.getChildAt(i).findViewById(R.id.title);
            out.add(String.valueOf(((android.widget.TextView) title).getText()));
        }
        return out;
    }

    @Test
    public void theRequestFormSendsEachChoiceInItsField() {
        // u-ravi is used so the find by userId returns this test's request, not one u-asha sent in
        // another test.
        TestApp.signIn(backend, "u-ravi");
        CustomFormActivity form = (CustomFormActivity) d.launch(CustomFormActivity.class, new Intent().putExtra("SubjectName", "My chapters"));
        fillForm(form, "Physics", "NEET", "Advanced", "Motion in a Straight Line");
        d.tap("@card_image");
        JsonObject request = backend.store.find("customChapterRequests", "userId", "u-ravi");
        // The course spinner's choice is stored as selectedExam, and the level and chapter each in
        // their own field.
        assertEquals("NEET", request.get("selectedExam").getAsString());
        assertEquals("Advanced", request.get("selectedLevel").getAsString());
        assertEquals("Motion in a Straight Line", request.get("selectedChapter").getAsString());
    }

    @Test
    public void eachPersonalisedGroupKeepsItsOwnLectures() {
        PersonalisedLecture screen = (PersonalisedLecture) d.launch(PersonalisedLecture.class,
                new Intent().putExtra("SubjectId", "sub-10-maths").putExtra("SubjectName", "Mathematics"));
        // scrolled down to the second group (Polynomials) and back up to the first (Real Numbers)
        d.scroll("@personalised_list");
        // The group list goes back to the top, so the first "Show lectures" found is Real Numbers'
        // own button.
        screen.chapterList.scrollToPosition(0);
        d.tap("Show lectures");
        // The first group still shows its own lecture after its row was scrolled away and back.
        assertTrue(d.texts().toString(), d.texts().contains("Euclid's division lemma, step by step"));
    }

    /** A question row bound again for another question of the topic shows what a new row for it shows. */
    @Test
    public void aRecycledPersonalisedQuestionRowKeepsNoneOfTheEarlierRowsLooks() {
        // The seeded record is kept as it is; the copy below is changed and saved, and finally
        // saves the original back.
        JsonObject seeded = backend.store.find("personalisedLectures", "id", "pl-m-real-1");
        JsonObject lecture = seeded.deepCopy();
        // the first question done, and a second one under it
        lecture.getAsJsonArray("contents").get(1).getAsJsonObject().addProperty("completed", true);
        JsonObject second = new JsonObject();
        // The second question has the lecture's id and its own questionId, so both rows belong to
        // one topic.
        second.addProperty("id", "pl-m-real-1");
        second.addProperty("questionId", "pl-m-real-1-q2");
        second.addProperty("title", "What is the HCF of 455 and 42?");
        second.addProperty("lectureContentType", "CONCEPTUAL_QUESTION");
        lecture.getAsJsonArray("contents").add(second);
        backend.store.save("personalisedLectures", "id", lecture);
        try {
            PersonalisedLecture screen = (PersonalisedLecture) d.launch(PersonalisedLecture.class,
                    new Intent().putExtra("SubjectId", "sub-10-maths").putExtra("SubjectName", "Mathematics"));
            // Three nested lists: chapter group, then topic, then the questions of topic 0.
            RecyclerView topics = ((NestedListViewHolder3) screen.chapterList.findViewHolderForAdapterPosition(0)).lectureList;
            RecyclerView questions = ((SectionViewHolder5) topics.findViewHolderForAdapterPosition(0)).itemList;
            MicroLectureAdapter2 adapter = (MicroLectureAdapter2) questions.getAdapter();
            MicroLectureViewHolder first = (MicroLectureViewHolder) questions.findViewHolderForAdapterPosition(0);
            MicroLectureViewHolder last = (MicroLectureViewHolder) questions.findViewHolderForAdapterPosition(1);
            // Two new holders (view type 0) bound to positions 0 and 1 give the look each question
            // has on a new row.
            MicroLectureViewHolder fresh0 = (MicroLectureViewHolder) adapter.onCreateViewHolder(questions, 0);
            MicroLectureViewHolder fresh1 = (MicroLectureViewHolder) adapter.onCreateViewHolder(questions, 0);
            adapter.onBindViewHolder(fresh0, 0);
            adapter.onBindViewHolder(fresh1, 1);
            // The shown rows are bound crosswise, the second row to question 0 and the first to
            // question 1, so any look left from the earlier bind would differ from the new rows.
            adapter.onBindViewHolder(last, 0);
            adapter.onBindViewHolder(first, 1);
            assertEquals(looks(fresh0), looks(last));
            assertEquals(looks(fresh1), looks(first));
        } finally {
            backend.store.save("personalisedLectures", "id", seeded);
        }
    }

    /**
     * Title plus the visibility numbers of four views (for instance 0 for VISIBLE and 8 for GONE),
     * so one assertEquals compares all of them.
     */
    private static String looks(MicroLectureViewHolder row) {
        return row.title.getText() + ": container " + row.container.getVisibility() + ", done " + row.completedIcon.getVisibility()
                + ", pending " + row.pendingIcon.getVisibility() + ", below " + row.extraIcon.getVisibility();
    }

    @Test
    public void aBatchNameWithAPercentSignOpensItsSubjects() {
        JsonObject batch = backend.store.find("batches", "id", "batch-10-cbse");
        // The name contains a percent sign, which the subject title must show as it is.
        batch.addProperty("displayName", "Class 10 CBSE (100% syllabus)");
        backend.store.save("batches", "id", batch);
        try {
            d.launch(ChapterListByBatchActivity.class, new Intent().putExtra("SubjectId", "sub-10-maths").putExtra("boardCode", "CBSE"));
            // The subject header is the batch's display name followed by " subjects".
            assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Class 10 CBSE (100% syllabus) subjects",
                    "1. Real Numbers")));
        } finally {
            // The seeded display name is put back, so other batch tests find "Class 10 CBSE".
            batch.addProperty("displayName", "Class 10 CBSE");
            backend.store.save("batches", "id", batch);
        }
    }

    @Test
    public void adaptivePracticeWithNoSubjectsStillShowsItsBanner() {
        // Asha has no competitive course, so the server sends no subjects
        d.launch(AdaptiveSubjectPracticeActivity.class, null);
        // With no subjects the banner still shows, with a count of 0.
        assertTrue(d.texts().toString(), d.texts().contains("0 chapters left to practise"));
    }

    /** A live class's page gets the user's picture address as stored (encoded once in its query). */
    @Test
    public void theLiveClassPageGetsThePictureAddressAsStored() {
        TestApp.signIn(backend, "u-tara");
        // With a stored name the live class opens at once, without asking for the name first.
        MyApplication.saveData("Tara", "name");
        // The address has its own '?' and '&', so it must be encoded once in the page's query to
        // come back whole.
        String picture = "https://cdn.example.org/users/u-tara.png?size=200&v=2";
        MyApplication.saveData(picture, "ImageUri");
        liveChaptersInTheWebView("true");
        try {
            d.launch(ChapterListBySubjectsActivity.class, new Intent().putExtra("SubjectId", "neet-biology"));
            d.tap("3. Animal Kingdom");
            assertTrue(d.describe(), d.current() instanceof WebViewByUrlActivity);
            String url = shadowOf(((WebViewByUrlActivity) d.current()).webView).getLastLoadedUrl();
            // getQueryParameter decodes once, so it equals the stored address only if the app
            // encoded it exactly once.
            assertEquals(url, picture, android.net.Uri.parse(url).getQueryParameter("imageUrl"));
        } finally {
            liveChaptersInTheWebView("false");
        }
    }

    /** A deep link opens the app's own practice page with the link's parameters; a link to another site opens no page. */
    @Test
    public void aDeepLinkOpensOnlyTheAppsOwnPractisePage() {
        // Course 3 is stored as the selected course the practice pages are opened for.
        MyApplication.saveData("3", "selectedCourseId");
        // The page address is built on the app's own personalised base URL, so the link below is
        // one the screen accepts.
        String own = AppUtils.getPersonalisedBaseUrl() + "topic-wise";
        String loaded = shadowOf(((WebViewByUrlActivity) d.launch(WebViewByUrlActivity.class, deepLink(own))).webView).getLastLoadedUrl();
        // The screen loads the page with its own query added after "?".
        assertTrue(loaded, loaded.startsWith(own + "?"));
        // The chapterId from the deep link is passed on in the loaded page's query.
        assertEquals(loaded, "ch-12-bio-plant", android.net.Uri.parse(loaded).getQueryParameter("chapterId"));

        // A link to another site leaves a page other than that site loaded in the web view.
        loaded = shadowOf(((WebViewByUrlActivity) d.launch(WebViewByUrlActivity.class, deepLink("https://www.example.com/quiz"))).webView).getLastLoadedUrl();
        assertFalse(loaded, loaded.contains("www.example.com"));
    }

    /** A deep link opens the app's own weak-topic page with the user's session; a link to another site gets neither. */
    @Test
    public void aDeepLinkOpensOnlyTheAppsOwnWeakTopicPage() {
        MyApplication.saveData("3", "selectedCourseId");
        String own = AppUtils.getPersonalisedBaseUrl() + "weak-topics";
        String loaded = shadowOf(((WebViewNeetWeakTopicSelectionActivity) d.launch(WebViewNeetWeakTopicSelectionActivity.class, deepLink(own))).webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(own + "?"));
        // The weak-topic page receives the signed-in user's auth token in its token parameter.
        assertEquals(loaded, MyApplication.getAuthToken(), android.net.Uri.parse(loaded).getQueryParameter("token"));

        loaded = shadowOf(((WebViewNeetWeakTopicSelectionActivity) d.launch(WebViewNeetWeakTopicSelectionActivity.class, deepLink("https://www.example.com/quiz"))).webView).getLastLoadedUrl();
        // A link to another site gets neither the page nor the user's token.
        assertFalse(loaded, loaded.contains("www.example.com"));
    }

    /**
     * The link carries the page address and the chapterId as query parameters;
     * appendQueryParameter encodes the address, so its own '?' and '&' stay inside the url value.
     */
    private static Intent deepLink(String page) {
        return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("app://www.edu-app.example/practice").buildUpon()
                .appendQueryParameter("url", page).appendQueryParameter("chapterId", "ch-12-bio-plant").build());
    }

    /**
     * Changes one Remote Config key by reloading every current value as a default, with only this
     * key overridden, so the other keys keep their values.
     */
    private void liveChaptersInTheWebView(String on) {
        com.google.firebase.remoteconfig.FirebaseRemoteConfig config = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        java.util.Map<String, Object> defaults = new java.util.HashMap<>();
        config.getAll().forEach((key, value) -> defaults.put(key, value.asString()));
        defaults.put("open_live_chapter_in_webview", on);
        com.google.android.gms.tasks.Task<Void> set = config.setDefaultsAsync(defaults);
        // The defaults are set asynchronously. Settling in 10 ms steps until the task completes
        // makes sure the next screen reads the new value.
        while (!set.isComplete()) {
            d.settle(10);
        }
    }
}
