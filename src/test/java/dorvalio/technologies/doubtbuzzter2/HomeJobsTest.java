/*
 * Drives HomeScreen and the screens it opens under Robolectric, against the backend that
 * TestApp.startBackend returns in setUp. Each test first stores a finished sign-in through signIn,
 * then launches the home through the shared AppDriver, lets the looper settle, and checks the
 * shown tab, the texts on screen or the activity a tap leads to. Because the home reads the stored
 * token, number, language and course when it starts, signIn has to run before openHome. Tests that
 * edit the backend's store (the course switch, the NEET learn set-up) put the records back in
 * finally blocks, so later tests see the seed again even when an assertion fails.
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
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Store;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreenSuccessListener;
import dorvalio.technologies.doubtbuzzter2.activity.QuickNotesActivity;
import dorvalio.technologies.doubtbuzzter2.activity.StartActivity;
import dorvalio.technologies.doubtbuzzter2.activity.TestSeriesListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ToppersNotesActivity;
import dorvalio.technologies.doubtbuzzter2.activity.UserAuthenticationActivity;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.CompetitiveHomeActivity;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.AdaptiveSubjectPracticeActivity;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListByBatchActivity;
import dorvalio.technologies.doubtbuzzter2.common.PosterDialog;
import dorvalio.technologies.doubtbuzzter2.fragments.CarouselFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.HomeFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.ProfileFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.home.CompetitiveHomeFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.learn.CompetitiveLearnFragment;
import dorvalio.technologies.doubtbuzzter2.manager.BottomNavigationManager;
import dorvalio.technologies.doubtbuzzter2.model.HomeScreenCacheData;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesModel;

/**
 * Home: after sign-in HomeScreen opens with its Remote Config tabs (home, chapters, plans, reels, profile);
 * the board home's sections come from the backend and its subject and carousel taps open their screens, its feature
 * cards (toppers' notes, NCERT solutions, important notes, refer and win) theirs; the NEET
 * home and learn tab, and the course switch that restarts into the other home; the overlays on the way (welcome
 * sheet, poster, how-to video, doubt status panel, location permission, in-app update). Then the rules they rest
 * on: cached against fresh data, a failed request's message, empty lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class HomeJobsTest {
    /**
     * JUnit builds a new instance of the class for each test method, so every test gets its own
     * driver; the calls here pass it either shown text or an @-prefixed view name.
     */
    private final AppDriver d = new AppDriver();
    /**
     * Its store is read to check results and is edited by a few tests to set up a case, always
     * restored afterwards.
     */
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Started before any sign-in, because TestApp.signIn and the backend's store are used with
        // this instance.
        backend = TestApp.startBackend();
        // The location step of every home launch gets its answer at once (granted; the settings check then fails
        // without Play services and the launch popups follow).
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** What the sign-in leaves behind for a user of the seed (seed.json): token, id, number, course. */
    private void signIn(String userId, String phone, String course) {
        TestApp.signIn(backend, userId);
        MyApplication.saveData(phone, "number");
        MyApplication.saveData("en", "My_Lang");
        MyApplication.saveData(Boolean.TRUE, "user_logged_in");
        // Unlike the other keys it goes through savePreservedValue. The course id picks the home:
        // "2" gives HomeFragment with a Chapters tab and "3" gives CompetitiveHomeFragment with a
        // Learn tab, as the tests below assert.
        MyApplication.savePreservedValue(course, "selected_course_id");
    }

    /**
     * A null intent is a plain launch. One second of settling lets the backend answer and the
     * launch popups arrive before the current activity is cast, which assumes nothing opened on
     * top of the home.
     */
    private HomeScreen openHome(Intent intent) {
        Activity a = d.launch(HomeScreen.class, intent);
        d.settle(1000);
        return (HomeScreen) d.current();
    }

    /**
     * The fragment in home_fragment_container is the selected bottom tab; callers cast it to the
     * fragment they expect and read it again after every tab change.
     */
    private Fragment shownTab(HomeScreen screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }

    private List<String> tabTitles() {
        // Read from HomeScreen's static bottomNavigationView, so the titles belong to whichever
        // HomeScreen last set that field, listed in menu order.
        Menu menu = HomeScreen.bottomNavigationView.getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(String.valueOf(menu.getItem(i).getTitle()));
        }
        return titles;
    }

    /** The names of the subjects or test series a list holds. */
    private static List<String> names(List<?> items) {
        List<String> out = new ArrayList<>();
        for (Object item : items) {
            // Anything that is not a SubjectModel is cast to TestSeriesModel, so a list of any
            // other type throws ClassCastException.
            out.add(item instanceof SubjectModel ? ((SubjectModel) item).getSubjectName() : ((TestSeriesModel) item).getName());
        }
        return out;
    }

    private static void tapRow(RecyclerView list, int position) {
        // The list is measured at exactly 1080 px wide and at most 1920 px high and then laid out,
        // so it has view holders; without that pass findViewHolderForAdapterPosition returns null
        // and the click throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    // ---- job 1: HomeScreen and its tabs

    @Test
    public void signedInUserOpensHomeWithItsTabsAndReachesProfile() throws Exception {
        signIn("u-asha", "9876543210", "2");
        MyApplication.saveData(9, "launchCount");
        // what the manifest's FacebookInitProvider does at process start on a device (Robolectric starts no providers)
        com.facebook.FacebookSdk.sdkInitialize(app);
        // The manifest's launcher starts first; with a sign-in stored it is expected to forward to
        // HomeScreen within the three seconds of settling.
        d.launch(TestApp.launcherActivity(), null);
        d.settle(3000);
        // d.describe() is the failure message, so a wrong screen reports what is actually shown.
        assertTrue(d.describe(), d.current() instanceof HomeScreen);
        HomeScreen screen = (HomeScreen) d.current();
        assertEquals(List.of("Home", "Chapters", "Plans", "Reels", "Profile"), tabTitles());
        assertTrue(shownTab(screen) instanceof HomeFragment);

        // Tabs are tapped by their titles; the container's fragment is replaced on each switch, so
        // shownTab is called again after settling.
        d.tap("Profile");
        d.settle(600);
        assertTrue(shownTab(screen) instanceof ProfileFragment);
        d.tap("Home");
        d.settle(600);
        assertTrue(shownTab(screen) instanceof HomeFragment);
    }

    // ---- job 2: the board home

    @Test
    public void boardHomeShowsTheBackendSectionsAndSubjectTapOpensChapters() {
        signIn("u-asha", "9876543210", "2");
        HomeScreen screen = openHome(null);
        HomeFragment home = (HomeFragment) shownTab(screen);
        // Checking the shown text first means a failure prints every text on screen, before the
        // field lists are compared.
        assertTrue(d.texts().toString(), d.texts().contains("Mathematics"));
        // These values are what the seed holds for u-asha: two subjects, two test series, 140
        // points and two highlights.
        assertEquals(List.of("Mathematics", "Science"), names(home.subjectItems));
        assertEquals(List.of("Maths Term 1 Mock", "Science Chapter Tests"), names(home.testSeriesItems));
        assertEquals("140", home.pointsText.getText().toString());
        assertEquals("Hi Asha, ready for today?", home.homeTitle.getText().toString());
        assertEquals(2, home.highlightItems.size());

        d.tap("Mathematics");
        assertTrue(d.describe(), d.current() instanceof ChapterListByBatchActivity);
        // The tapped subject's id reaches the chapter list in the SubjectId extra.
        assertEquals("sub-10-maths", d.current().getIntent().getStringExtra("SubjectId"));
    }

    @Test
    public void testSeriesAndFeatureCardsOpenTheirScreens() {
        signIn("u-asha", "9876543210", "2");
        openHome(null);
        d.tap("Maths Term 1 Mock");
        assertTrue(d.describe(), d.current() instanceof TestSeriesListActivity);
        assertEquals("ts-10-maths-1", d.current().getIntent().getStringExtra("Id"));
        // Back returns to the home so that the feature card can be tapped next.
        d.back();

        // a feature-section card opens the class its data names with its params (seed-home.json "fs-mock")
        d.tap("Mock tests");
        assertTrue(d.describe(), d.current() instanceof TestSeriesListActivity);
        // The list screen shows the section title, a test name and a test count taken from the
        // card's params.
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Mock tests", "Maths Mock Test 1", "3 tests")));
    }

    @Test
    public void carouselItemOpensTheScreenItsDataNames() {
        signIn("u-asha", "9876543210", "2");
        HomeScreen screen = openHome(null);
        HomeFragment home = (HomeFragment) shownTab(screen);
        CarouselFragment carousel = (CarouselFragment) home.getChildFragmentManager().findFragmentById(R.id.carousel_container);
        assertNotNull(carousel);
        // The pager's first child is the RecyclerView that holds its pages, so the page at the
        // current item is the slide on screen.
        RecyclerView pages = (RecyclerView) carousel.viewPager.getChildAt(0);
        tapRow(pages, carousel.viewPager.getCurrentItem());
        // A zero-length settle runs the pending main-looper tasks so the started activity becomes
        // current.
        d.settle(0);
        assertTrue(d.describe(), d.current() instanceof TestSeriesListActivity);
    }

    // ---- the feature cards the "featureVisibility" config shows for the user's class and course

    /**
     * Asha signs in from the phone number screen (English chosen before) and the home starts again: its first start
     * stores the class and course that the cards are matched with.
     */
    private void openHomeAgain() {
        MyApplication.savePreservedValue("2", "selected_course_id");
        MyApplication.saveData("en", "My_Lang");
        d.launch(UserAuthenticationActivity.class, null);
        // Only the number is typed. The 2000 ms settle gives the sign-in requests time to finish
        // and store the class and course before the restart.
        d.type("@lognMobNumScrnMobNumberEditText", "9876543210");
        d.settle(2000);
        // Restarting recreates HomeScreen so that it builds its cards from what the earlier start
        // stored.
        d.restart(HomeScreen.class);
        d.settle(1000);
    }

    @Test
    public void toppersNotesCardOpensTheToppersNotes() {
        openHomeAgain();
        d.tap("Toppers' notes");
        assertTrue(d.describe(), d.current() instanceof ToppersNotesActivity);
        // The card's params reach the screen as extras: carouselType here, the ncertSolutions flag
        // for the NCERT card.
        assertEquals("ToppersNotes", d.current().getIntent().getStringExtra("carouselType"));
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Mathematics", "Quadratic Equations", "Triangles")));
    }

    @Test
    public void ncertCardOpensTheNcertSolutions() {
        openHomeAgain();
        d.tap("NCERT solutions");
        assertTrue(d.describe(), d.current() instanceof ToppersNotesActivity);
        assertTrue(d.current().getIntent().getBooleanExtra("ncertSolutions", false));
        assertTrue(d.texts().toString(), d.texts().contains("Quadratic Equations: Exercise 4.1"));
    }

    @Test
    public void importantNotesCardOpensTheQuickNotes() {
        openHomeAgain();
        d.tap("Important notes");
        assertTrue(d.describe(), d.current() instanceof QuickNotesActivity);
        assertTrue(d.texts().toString(), d.texts().contains("Light: Reflection and Refraction"));
    }

    @Test
    public void referAndWinCardOpensTheReferScreen() {
        openHomeAgain();
        d.tap("Refer and win");
        assertTrue(d.describe(), d.current() instanceof ReferAndEarn);
        assertTrue(d.texts().toString(), d.texts().contains("ASHA140"));
    }

    // ---- job 3: NEET home, learn tab, course switch

    @Test
    public void neetProfileShowsTheNeetHomeAndItsLearnTab() {
        // Course "3" with u-ravi is the NEET profile, so the home tab is the competitive one and
        // the second tab is Learn in place of Chapters.
        signIn("u-ravi", "9123456780", "3");
        HomeScreen screen = openHome(null);
        assertTrue(shownTab(screen) instanceof CompetitiveHomeFragment);
        assertEquals(List.of("Home", "Learn", "Plans", "Reels", "Profile"), tabTitles());
        List<String> texts = d.texts();
        assertTrue(texts.toString(), texts.contains("Biology"));
        assertTrue(texts.contains("Toppers of NEET 2026"));

        d.tap("Learn");
        d.settle(600);
        assertTrue(shownTab(screen) instanceof CompetitiveLearnFragment);
        CompetitiveLearnFragment learn = (CompetitiveLearnFragment) shownTab(screen);
        assertTrue(d.texts().toString(), d.texts().contains("Full syllabus mocks"));
        // Both counts come from the seed's learn data for the course: two test series and two
        // continue-learning items.
        assertEquals(2, learn.testSeriesList.getAdapter().getItemCount());
        assertEquals(2, learn.continueLearningList.getAdapter().getItemCount());
        assertEquals("Continue learning", learn.continueLearningTitle.getText().toString());

        // the adaptive practice card of the course's Remote Config default opens what the home's card opens
        assertEquals("Adaptive practice", learn.adaptiveTitle.getText().toString());
        // Tapped by view id, because the card's title text alone does not single it out as the tap
        // target.
        d.tap("@card_adaptive_main");
        assertTrue(d.describe(), d.current() instanceof AdaptiveSubjectPracticeActivity);
    }

    @Test
    public void switchingToTheOfferedCourseRestartsIntoTheOtherHome() {
        // The switch writes u-asha's stored user record. That record is looked up before the
        // switch and saved back in finally, whatever the assertions do.
        JsonObject asha = backend.store.find("users", "userId", "u-asha");
        try {
            switchAndCheck();
        } finally {
            backend.store.save("users", "userId", asha);
        }
    }

    private void switchAndCheck() {
        signIn("u-asha", "9876543210", "2");
        HomeScreen screen = openHome(null);
        HomeFragment home = (HomeFragment) shownTab(screen);
        // u-asha's seed record offers a course switch, so the switch layout is visible on the
        // board home.
        assertEquals(View.VISIBLE, home.switchLayout.getVisibility());

        d.tap("@neet_toggle");
        // The toggle asks for confirmation first; switch_yes confirms it. The four-second settle
        // covers the backend update and the restart into a new HomeScreen.
        d.tap("@switch_yes");
        d.settle(4000);
        HomeScreen restarted = (HomeScreen) d.current();
        assertTrue(shownTab(restarted) instanceof CompetitiveHomeFragment);
        // The backend now holds course "3" as the user's secondaryCourseId, and the device side
        // agrees through isCompetitiveProfile.
        assertEquals("3", backend.store.find("users", "userId", "u-asha").get("secondaryCourseId").getAsString());
        assertTrue(MyApplication.isCompetitiveProfile());
    }

    /** The stand-alone NEET home screen (nothing in the app starts it): back twice within 1.5 s leaves the app. */
    @Test
    public void neetHomeActivityExitsOnTheSecondBackPress() {
        signIn("u-ravi", "9123456780", "3");
        Activity screen = d.launch(CompetitiveHomeActivity.class, null);
        d.settle(0);
        // The first back only shows the toast and leaves the activity running; a second back
        // inside the window finishes it.
        d.back();
        assertEquals("Press back again to exit", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        d.back();
        assertTrue(screen.isFinishing());
    }

    // ---- job 4: overlays on the way

    @Test
    public void newSessionLaunchShowsTheWelcomeSheetFromTheBackend() {
        signIn("u-asha", "9876543210", "2");
        // The extra asks the home to open the new-session sheet at launch.
        Intent intent = new Intent().putExtra("open_new_session_popup", true);
        HomeScreen screen = openHome(intent);
        assertNotNull(screen.welcomeSheet);
        // the sheet's title keeps only the glyphs the font draws (Paint.hasGlyph), which the test's legacy graphics
        // has none of; the subtitle and the button of the backend's content show as they come
        assertEquals("Welcome to your board preparation", screen.bottomSheetContent.getTitle());
        assertTrue(d.texts().toString(), d.texts().contains("Watch how the app plans your day"));
        assertTrue(d.texts().contains("Plan my day"));
        d.tap("@close_btn");
        // Closing the sheet sets welcomeSheet back to null, which is how the home tracks that no
        // sheet is shown.
        assertNull(screen.welcomeSheet);
    }

    @Test
    public void posterLaunchShowsThePosterOfRemoteConfig() {
        signIn("u-asha", "9876543210", "2");
        openHome(new Intent().putExtra("open_poster_popup", true));
        // The cast assumes the poster is the latest dialog; any dialog shown after it would make
        // the cast throw.
        PosterDialog poster = (PosterDialog) ShadowDialog.getLatestDialog();
        assertEquals("New this week: chapter tests for every subject", poster.messageText.getText().toString());
        assertEquals(TestSeriesListActivity.class, poster.targetActivity);
    }

    @Test
    public void howToLaunchShowsTheFloatingVideo() {
        signIn("u-asha", "9876543210", "2");
        HomeScreen screen = openHome(new Intent().putExtra("open_how_to_video", true));
        assertNotNull(screen.howToVideoView);
        assertEquals(View.VISIBLE, screen.howToAnchor.getVisibility());
    }

    @Test
    public void doubtStatusPanelFollowsTheRealtimeDatabase() {
        signIn("u-asha", "9876543210", "2");
        HomeScreen screen = openHome(null);
        HomeFragment home = (HomeFragment) shownTab(screen);
        // No doubt is stored for u-asha at launch, so the panel starts hidden.
        assertEquals(View.GONE, home.doubtStatusPanel.containerCard.getVisibility());

        Map<String, Object> doubt = new HashMap<>();
        doubt.put("status", "IN_PROGRESS");
        doubt.put("startTime", System.currentTimeMillis());
        // 600000 ms is ten minutes after startTime, which is the current time.
        doubt.put("resultIn", 600000L);
        doubt.put("language", "en");
        // The status is written under the user's node in the Realtime Database, and the panel's
        // listener picks it up within the 100 ms settle.
        FirebaseDatabase.getInstance().getReference("users/doubtEvaluationStatus/u-asha/d1").setValue(doubt);
        d.settle(100);
        assertEquals(View.VISIBLE, home.doubtStatusPanel.containerCard.getVisibility());
        // One doubt under the node gives one entry in evaluationList.
        assertEquals(1, home.doubtStatusPanel.evaluationList.size());

        // Setting the whole user node to null removes every doubt under it, and the panel hides
        // again.
        FirebaseDatabase.getInstance().getReference("users/doubtEvaluationStatus/u-asha").setValue(null);
        d.settle(100);
        assertEquals(View.GONE, home.doubtStatusPanel.containerCard.getVisibility());
    }

    @Test
    public void locationPermissionIsAskedAndADenialStillRunsTheLaunchPopups() {
        // Denying here overrides the grant made in setUp, so this launch asks for the permission.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signIn("u-asha", "9876543210", "2");
        HomeScreen screen = openHome(new Intent().putExtra("home_screen.location_permission_popup", true).putExtra("open_poster_popup", true));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // The launch popups wait on the permission answer, so the sequence is still not done at
        // this point.
        assertFalse(screen.welcomeSequenceDone);

        // Robolectric leaves the request unanswered, so the test delivers a denial itself, using
        // the request code the screen asked with.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        d.settle(100);
        assertTrue(screen.welcomeSequenceDone);
        // A single denial raises user_location_denial_count from 0 to 1.
        assertEquals(1, MyApplication.dataPrefs.getInt("user_location_denial_count", 0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PosterDialog);
    }

    @Test
    public void grantedLocationStillRunsTheLaunchPopups() {
        signIn("u-asha", "9876543210", "2");
        // the permission is there: the settings check (no Play services on the host) fails and the popups follow
        HomeScreen screen = openHome(new Intent().putExtra("home_screen.location_permission_popup", true).putExtra("open_poster_popup", true));
        // With the permission already granted, no answer is awaited and the sequence finishes
        // during the launch.
        assertTrue(screen.welcomeSequenceDone);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PosterDialog);
    }

    @Test
    public void declinedImmediateUpdateOffersTheUpdateDialog() {
        signIn("u-asha", "9876543210", "2");
        HomeScreen screen = openHome(null);
        // Play Core's testing manager reports an update with version code 2 as available.
        FakeAppUpdateManager updates = new FakeAppUpdateManager(screen);
        updates.setUpdateAvailable(2);
        screen.locationClient = updates;
        // HomeScreenSuccessListener built with 0 gets the fake manager's update info and starts
        // the immediate flow, which the next assertion checks on the fake manager.
        updates.getAppUpdateInfo().addOnSuccessListener(new HomeScreenSuccessListener(screen, 0));
        d.settle(0);
        assertTrue(updates.isImmediateFlowVisible());

        updates.userRejectsUpdate();
        // The test delivers RESULT_CANCELED for UPDATE_REQUEST_CODE itself, as the activity would
        // get it on a device after the user declines.
        screen.onActivityResult(HomeScreen.UPDATE_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        d.settle(0);
        assertTrue(screen.updateDialog.isShowing());
        // The later button dismisses the update dialog without updating.
        d.tap("@later_button");
        assertFalse(screen.updateDialog.isShowing());
    }

    // ---- rules and branches

    @Test
    public void cachedTestSeriesShowUntilARefreshIsAsked() {
        signIn("u-asha", "9876543210", "2");
        List<TestSeriesModel> cached = new ArrayList<>();
        TestSeriesModel old = new TestSeriesModel();
        old.setId("ts-old");
        old.setName("Last week's mock");
        cached.add(old);
        // The cache is keyed by the enum constant's name, which is the key the home reads board
        // test series from.
        MyApplication.saveListToPrefs(HomeScreenCacheData.BOARD_TEST_SERIES.name(), cached);
        // With refresh set to false the home shows the cached list and the seed's series stay off
        // screen.
        MyApplication.saveData(Boolean.FALSE, "refresh");
        HomeScreen screen = openHome(null);
        assertTrue(d.texts().contains("Last week's mock"));
        assertFalse(d.texts().contains("Maths Term 1 Mock"));

        d.restart(HomeScreen.class);
        // Set before the second restart only; that start loads the backend's list and replaces the
        // cached entry.
        MyApplication.saveData(Boolean.TRUE, "refresh");
        d.restart(HomeScreen.class);
        d.settle(1000);
        assertTrue(d.texts().toString(), d.texts().contains("Maths Term 1 Mock"));
        assertFalse(d.texts().contains("Last week's mock"));
    }

    @Test
    public void learnTabWithoutALearningPathShowsTheServersMessage() {
        // the NEET course without its learn set-up (seed-home.json "neetLearn"): the learn requests answer 404
        com.google.gson.JsonArray learn = backend.store.collection("neetLearn");
        com.google.gson.JsonArray kept = learn.deepCopy();
        while (learn.size() > 0) {
            learn.remove(0);
        }
        try {
            signIn("u-ravi", "9123456780", "3");
            openHome(null);
            d.tap("Learn");
            d.settle(600);
            // The server's 404 message is shown as text on the learn tab, not as an empty list.
            assertTrue(d.texts().toString(), d.texts().contains("No learning path for this course"));
        } finally {
            learn.addAll(kept);
        }
    }

    @Test
    public void aProfileWithoutACourseSwitchOfferIsStillSavedOnTheDevice() {
        // Kiran (seed-todo.json) has no switchableCourseClassInfo of his own
        JsonObject kiran = backend.store.find("users", "userId", "u-kiran");
        signIn("u-kiran", String.valueOf(kiran.get("phoneNumber")), Store.str(kiran, "secondaryCourseId"));
        HomeScreen screen = openHome(null);
        // The stored name is cleared first, so the assertion shows that fetchUserProfile(0) wrote
        // the backend's username even though this user has no switch offer.
        MyApplication.saveData(null, "name");
        screen.fetchUserProfile(0);
        d.settle(0);
        assertEquals(Store.str(kiran, "username"), MyApplication.getString2("name"));
    }

    @Test
    public void emptyListsHideTheirSections() {
        // Nisha's class (9, seed-home.json) has no subjects picked, no toppers and no test series
        signIn("u-nisha", "9000000009", "2");
        HomeScreen screen = openHome(null);
        HomeFragment home = (HomeFragment) shownTab(screen);
        assertTrue(home.subjectItems.isEmpty());
        // Empty lists hide their whole sections: the subject row, the toppers block and the badge
        // card.
        assertEquals(View.GONE, home.subjectRecycler.getVisibility());
        assertEquals(View.GONE, home.toppersLayout.getVisibility());
        assertEquals(View.GONE, home.asatNewBadgeCard.getVisibility());
        assertTrue(home.testSeriesItems.isEmpty());
    }

    /** The morning video sheet (both Remote Config addresses of the language set): its close card closes it. */
    @Test
    public void morningVideoSheetsCloseCardClosesIt() {
        signIn("u-asha", "9876543210", "2");
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        Map<String, Object> values = new HashMap<>();
        // All current values are copied first, because the map given to setDefaultsAsync becomes
        // the whole set of defaults.
        config.getAll().forEach((key, value) -> values.put(key, value.asString()));
        // Each key is the resource key with the language code "en" appended, pointing at files the
        // test backend serves.
        values.put(app.getString(R.string.home_morning_content_url_key) + "en", backend.url() + "/files/morning.png");
        values.put(app.getString(R.string.home_morning_video_url_key) + "en", backend.url() + "/files/morning.m3u8");
        Task<Void> set = config.setDefaultsAsync(values);
        // The home reads these values at launch, so the test waits here until the defaults task
        // has completed.
        while (!set.isComplete()) {
            Thread.onSpinWait();
        }
        HomeScreen screen = openHome(null);
        // The morning sheet is a dialog fragment; isAdded tells whether it is showing.
        assertTrue(d.describe(), screen.activityDialog != null && screen.activityDialog.isAdded());
        d.tap("@videoCloseCard");
        assertTrue(d.describe(), d.current() instanceof HomeScreen);
        assertFalse(screen.activityDialog.isAdded());
    }

    @Test
    public void theHomeTabIsRebuiltWithItsCarouselOnReturnFromTheToDoScreen() {
        signIn("u-asha", "9876543210", "2");
        HomeScreen screen = openHome(null);
        // the to-do screen (started for TODO_REQUEST_CODE) closes: the profile reloads and the shown tab is rebuilt
        screen.onActivityResult(HomeScreen.TODO_REQUEST_CODE, Activity.RESULT_OK, null);
        d.settle(1000);
        HomeFragment home = (HomeFragment) shownTab(screen);
        assertTrue(home.isResumed());
        // The rebuilt tab must have its carousel attached again with a view, and the points row
        // shows the seed's 140.
        CarouselFragment carousel = (CarouselFragment) home.getChildFragmentManager().findFragmentById(R.id.carousel_container);
        assertNotNull(carousel.getView());
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Points", "140")));
    }
}
