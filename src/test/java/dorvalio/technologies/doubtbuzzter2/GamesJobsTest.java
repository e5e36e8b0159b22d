package dorvalio.technologies.doubtbuzzter2;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import backend.BackendServer;
import dorvalio.technologies.doubtbuzzter2.activity.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class GamesJobsTest {
    private final AppDriver d = new AppDriver();
    private BackendServer backend;

    @Before
    public void signIn() {
        backend = TestApp.startBackend();
        MyApplication.saveData(backend.store.issueToken("u-rohan"), "authToken");
        MyApplication.saveData("u-rohan", "userId");
        MyApplication.saveData("en", "My_Lang");
    }

    private void show(Class<? extends Activity> cls, Intent i) {
        try {
            d.launch(cls, i);
            d.settle(500);
            System.out.println("EXPLORE " + cls.getSimpleName() + " -> " + d.describe() + " " + d.texts() + " " + d.messages());
            d.screenshot(new File("/tmp/games3/explore/" + cls.getSimpleName() + ".png"));
        } catch (Throwable t) {
            System.out.println("EXPLORE " + cls.getSimpleName() + " FAILED " + t);
            t.printStackTrace(System.out);
        }
    }

    @Test public void search() { show(GlobalSearchActivity.class, null); }
    @Test public void competition() { show(CompetitionActivity.class, null); }
    @Test public void leaderboard() { show(LeaderboardActivity.class, new Intent().putExtra("gameId", "g-weekly-science")); }
    @Test public void history() { show(HistoryActivity.class, null); }
    @Test public void streak() { show(StreakHomePage.class, null); }
    @Test public void game() { show(GameActivity.class, null); }
    @Test public void refer() { show(ReferAndEarn.class, null); }
    @Test public void reels() { show(ReelsActivity.class, null); }
    @Test public void explore() { show(ExploreActivity.class, null); }
}
