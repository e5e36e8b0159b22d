package dorvalio.technologies.doubtbuzzter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.activity.UserAuthenticationActivity;

/**
 * The way in from the start on a phone of 360 x 740 dp, drawn with native graphics, by touch alone: each touch fails
 * where its control is 0 px, off the screen or covered by another view (AppDriver.touch).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneWalkTest {

    @Test
    public void signInTheTabsAListAndADialogAreReachedByTouch() throws Exception {
        TestApp.startBackend();
        AppDriver d = new AppDriver();
        d.launch(TestApp.launcherActivity(), null);
        d.settle(2000);
        assertEquals(UserAuthenticationActivity.class, d.current().getClass());
        assertReachable(d);
        d.touch("School (Class 10 and 12)");
        d.settle(500);
        assertReachable(d);
        d.type("@lognMobNumScrnMobNumberEditText", "9876543210");
        d.settle(3000);
        assertEquals(HomeScreen.class, d.current().getClass());
        assertReachable(d);
        for (String tab : new String[] {"@nav_subjects", "@nav_plan", "@nav_reels", "@nav_profile", "@nav_home"}) {
            d.touch(tab);
            d.settle(1000);
            // a tab that opens a screen of its own (the batch screen, the plans): back to the tabs, past a leaving offer
            for (int i = 0; i < 3 && d.current().getClass() != HomeScreen.class; i++) {
                d.back();
            }
            assertEquals(HomeScreen.class, d.current().getClass());
            assertReachable(d);
        }
        // a list's row opens its screen
        d.touch("Mathematics");
        assertNotEquals(HomeScreen.class, d.current().getClass());
        assertReachable(d);
        d.back();
        // a dialog: the language choice, confirmed
        d.touch("@language_card");
        d.settle(500);
        assertReachable(d);
        d.touch("English");
        d.touch("Continue");
        d.settle(1000);
        assertEquals("en", MyApplication.getString2("My_Lang"));
    }

    /** No control or text on the screen is of no size, off the screen, cut off or under another view. */
    private static void assertReachable(AppDriver d) {
        List<String> blocked = new ArrayList<>();
        for (String fault : d.faults()) {
            if (fault.endsWith(" px") || fault.endsWith("off the screen") || fault.contains(" is cut to ") || fault.contains(" is covered by ")) {
                blocked.add(fault);
            }
        }
        assertEquals(d.describe(), new ArrayList<String>(), blocked);
    }
}
