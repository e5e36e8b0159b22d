package dorvalio.technologies.doubtbuzzter2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class GamesScratchTest {
    private final AppDriver d = new AppDriver();
    private BackendServer backend;

    @Before
    public void signIn() {
        backend = TestApp.startBackend();
        MyApplication.saveData(backend.store.issueToken("u-rohan"), "authToken");
        MyApplication.saveData("u-rohan", "userId");
        MyApplication.saveData(true, "connectionConnected");
    }

    @Test public void like() {
        d.launch(ReelsActivity.class, null);
        System.out.println("SCRATCH before " + d.texts());
        d.tap("@like_reels");
        System.out.println("SCRATCH after " + d.texts() + " " + backend.store.where("reelLikes", r -> true));
    }
}
