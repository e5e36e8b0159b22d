/*
 * Each test seeds preferences through MyApplication.saveData, then calls launch(), which builds
 * StartActivity, advances the main looper past its routing delay and returns the activity intent
 * it started. That intent's component and extras show where the launcher routed. Because launch
 * clears the recorded intents each time, repeated launches in one test each see only their own
 * result.
 */
package dorvalio.technologies.doubtbuzzter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.activity.OnboardingActivityNew;
import dorvalio.technologies.doubtbuzzter2.activity.StartActivity;
import dorvalio.technologies.doubtbuzzter2.activity.UserAuthenticationActivity;

/** The app's start: the launcher opens, then routes by sign-in state and by its launch counter. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void device() {
        // Each test starts with the backend running, since the launched screens may make requests.
        TestApp.startBackend();
    }

    /** Launches StartActivity once, lets its one-second routing run, and returns the screen it opened. */
    private Intent launch() {
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Advancing 1600 ms covers the one-second routing delay with margin; a shorter idle would
        // find no started activity and return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Without clearing, the next launch() call could read an intent left from an earlier
        // launch.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return next;
    }

    @Test
    public void theLauncherSendsANewUserToSignIn() throws Exception {
        assertEquals(StartActivity.class, TestApp.launcherActivity());
        Intent next = launch();
        assertEquals(UserAuthenticationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aUserWhoSignedInButHasNoProfileGoesToOnboarding() {
        // Only this flag is saved, with no number or classId, and that state routes to onboarding.
        MyApplication.saveData(true, "authentication_done");
        assertEquals(OnboardingActivityNew.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void theLaunchCounterRoutesEachLaunchToItsStep() {
        MyApplication.saveData("9876543210", "number");
        MyApplication.saveData("9", "classId");
        // launches 1-3: the how-to video, shown twice at most per language
        Intent first = launch();
        assertEquals(HomeScreen.class.getName(), first.getComponent().getClassName());
        assertTrue(first.getBooleanExtra("open_how_to_video", false));
        // Launches one and two both carry the video extra, and the third does not, so the routing
        // depends on how many launches came before.
        assertTrue(launch().getBooleanExtra("open_how_to_video", false));
        Intent third = launch();
        assertFalse(third.getBooleanExtra("open_how_to_video", false));
        // past the eighth launch: plain home, the deep link handed on
        MyApplication.saveData(8, "launchCount");
        Intent home = launch();
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        // The default is true, so this passes only when NewUser is present and set to false.
        assertFalse(home.getBooleanExtra("NewUser", true));
        assertEquals(9, (int) MyApplication.getIntData("launchCount"));
    }

    @Test
    public void aClassFiveOrSixUserGetsTheNewSessionPopupOnTheFirstLaunch() {
        MyApplication.saveData("9876543210", "number");
        MyApplication.saveData("5", "classId");
        Intent first = launch();
        assertTrue(first.getBooleanExtra("open_new_session_popup", false));
        // Masking keeps just the two flags, so any other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                first.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
