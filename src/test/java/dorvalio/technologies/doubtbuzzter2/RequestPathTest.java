package dorvalio.technologies.doubtbuzzter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import dorvalio.technologies.doubtbuzzter2.activity.CompetitionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.UserAuthenticationActivity;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.viewModel.HomeScreenViewModel2;

/**
 * The request path: a request the app queues through app.bridge carries the stored sign-in (the server
 * answers for the user of that token) and the app's listener gets the parsed answer; an error answer goes through
 * PlayerBase, which on a 401 clears the stored sign-in and opens sign-in while the screen shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {
    private final AppDriver d = new AppDriver();
    private BackendServer backend;

    @Before
    public void startBackend() {
        backend = TestApp.startBackend();
    }

    @Test
    public void theStoredTokenPicksTheUserWhoseSubjectsTheViewModelGets() {
        TestApp.signIn(backend, "u-ravi");
        MyApplication.saveData(true, "boardSwitch");
        HomeScreenViewModel2 viewModel = new HomeScreenViewModel2(RuntimeEnvironment.getApplication());
        MutableLiveData<List<SubjectModel>> subjects = viewModel.boardSubscribedSubjects;

        viewModel.fetchSubscribedSubjects(subjects, true);
        d.settle(0);

        List<String> names = new ArrayList<>();
        for (SubjectModel s : subjects.getValue()) {
            names.add(s.getSubjectName());
        }
        // Ravi's class 12 board subjects (Asha, the other seeded user, is in class 10)
        assertEquals(List.of("Physics", "Chemistry"), names);
    }

    @Test
    public void anExpiredSessionSignsTheUserOutAndTheScreenSaysWhy() {
        MyApplication.saveData("expired-token", "authToken");
        MyApplication.saveData("u-asha", "userId");

        CompetitionActivity competition = Robolectric.buildActivity(CompetitionActivity.class).setup().get();
        d.settle(0);

        assertTrue(d.describe(), d.current() instanceof UserAuthenticationActivity);
        assertNull(MyApplication.getAuthToken());
        assertNull(MyApplication.getString2("userId"));
        // the competition screen gives its whole page to the server's message
        assertEquals(View.VISIBLE, competition.errorText.getVisibility());
        assertEquals("Session expired, please sign in again", competition.errorText.getText().toString());
    }
}
