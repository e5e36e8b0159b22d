/*
 * Robolectric tests that drive the to-do planner screens against an in-process backend and check
 * both the shown text and the records the backend stores. The AppDriver launches screens, taps
 * views and settles. Each test starts a fresh backend in the setup method, which also hooks a
 * request counter onto the app's Volley queue so that settling waits for requests the app has
 * queued but not yet sent, as well as for the backend's own work. Each test signs a user in before
 * opening a screen. Tests that change process-wide state (the default time zone, a Remote Config
 * value) restore it in a finally block.
 */
package dorvalio.technologies.doubtbuzzter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.todo.ExamDateFragment;
import backend.BackendServer;
import dorvalio.technologies.doubtbuzzter2.activity.AdminEditRoutineActivity;
import dorvalio.technologies.doubtbuzzter2.activity.AdminToDoListMain;
import dorvalio.technologies.doubtbuzzter2.activity.EditRoutineActivity;
import dorvalio.technologies.doubtbuzzter2.activity.HalfYearlyActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ToDoListMain;
import dorvalio.technologies.doubtbuzzter2.activity.ToDoListSteps;
import dorvalio.technologies.doubtbuzzter2.activity.todo.TodoExamDateSelectionActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

/**
 * The planner: set it up step by step until the routine is created (the creation animations wait for the
 * routine status the backend writes) and the to-do list opens; the daily list with a task that opens its lecture and
 * is ticked once the lecture is watched; editing the routine; the exam date; an admin's view of another user's list
 * and his edit of a user without one. Then the date rule (a past exam date is refused) and a non-admin's error answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class TodoJobsTest {
    /**
     * The month/day/year form the exam-date screen stores and shows, so a day with month 3 and day
     * 2 formats as 03/02 followed by the four-digit year.
     */
    private static final DateTimeFormatter US = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own driver.
     */
    private final AppDriver d = new AppDriver();
    /**
     * Replaced for every test by the setup method.
     */
    private BackendServer backend;

    /** Requests the app queued and Volley has not delivered yet (the backend's busy flag misses those not sent yet). */
    private static final AtomicInteger inFlight = new AtomicInteger();
    /**
     * Static so it outlives a test instance: if the same queue is handed out again in a later
     * test, the listener is not added a second time, which would count every event twice.
     */
    private static RequestQueue countedQueue;

    @Before
    public void startBackend() {
        // A fresh backend per test; the busy check below reads this field, so it always refers to
        // the current test's backend.
        backend = TestApp.startBackend();
        RequestQueue queue = BridgeHost.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        // Compared by reference: only a queue not yet seen gets the listener.
        if (queue != countedQueue) {
            countedQueue = queue;
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    // Queued and finished events pair up for each request, so the count returns to
                    // zero once everything queued has been delivered.
                    inFlight.incrementAndGet();
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    inFlight.decrementAndGet();
                }
            });
        }
        // AppDriver.busy is static, so each test overwrites it. Settling keeps going while either
        // the backend is working or a request is still on its way.
        AppDriver.busy = () -> backend.busy() || inFlight.get() > 0;
    }

    /**
     * The number and the board flag go into the app's saved data, where the planner screens read
     * them.
     */
    private void signIn(String userId, String number) {
        TestApp.signIn(backend, userId);
        MyApplication.saveData(number, "number");
        MyApplication.saveData(Boolean.TRUE, "boardSwitch");
    }

    /** Picks the date in the date dialog that shows and confirms it. */
    private void pick(LocalDate date) {
        // Assumes the newest dialog is the date picker; any other dialog type fails the cast.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0 while LocalDate months start at 1, so a date in March (3)
        // is set as month 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the app handle the confirmed date, along with any requests that handling sends,
        // before the caller checks the result.
        d.settle(0);
    }

    @Test
    public void settingUpThePlannerCreatesTheRoutineAndOpensTheList() {
        signIn("u-kiran", "9876500091");
        d.launch(ToDoListSteps.class, null);
        assertTrue(d.texts().toString(), d.texts().contains("Physics") && d.texts().contains("Chemistry"));

        d.tap("@submitCard");                 // subjects -> exam date
        d.tap("@submitCard");
        d.tap("@submitCard");                 // exam date -> Physics chapters
        assertTrue(d.texts().toString(), d.texts().contains("Electric Charges and Fields"));
        d.tap("@submitCard");                 // Physics planned, one subject to go
        assertTrue(d.texts().toString(), d.texts().contains("Physics is planned") && d.texts().contains("1 more subject to plan"));
        d.tap("@subject_step_continue");
        assertTrue(d.texts().toString(), d.texts().contains("Solutions"));
        d.tap("@submitCard");                 // the last subject: the order is posted

        // The routine is checked in the store before settling: the order is already saved when the
        // last subject is submitted, even though the screen is still animating.
        JsonObject routine = backend.store.find("todoRoutines", "userId", "u-kiran");
        assertNotNull(routine);
        assertEquals(3, routine.getAsJsonObject("order").getAsJsonArray("Physics").size());
        // Waits until the creation animation and the loading step have handed over to the list
        // screen, rather than for a fixed time.
        d.settleUntil(() -> d.current() instanceof ToDoListMain);   // creation animation, then the loading step
        assertTrue(d.describe(), d.current() instanceof ToDoListMain);
        assertTrue(d.texts().toString(), d.texts().contains("Electric Charges and Fields") && d.texts().contains("Solutions"));
    }

    @Test
    public void theDailyListOpensATaskAndTicksAWatchedLecture() {
        signIn("u-tanu", "9876500092");
        d.launch(ToDoListMain.class, null);
        assertTrue(d.texts().toString(), d.texts().contains("0 of 1 tasks done today"));
        assertTrue(d.texts().toString(), d.texts().contains("Reflection of light") && d.texts().contains("Polynomials notes"));

        // find returns the view holding the text; the walk climbs to the first clickable ancestor,
        // the task row, which is what takes the tap.
        View task = d.find("Reflection of light");
        while (!task.isClickable()) {
            task = (View) task.getParent();
        }
        task.performClick();
        // Robolectric records the intent the tap started instead of opening the activity, so the
        // chapter and lecture ids it carries can be read directly.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MicrolectureListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ch-10-sci-light", opened.getStringExtra("chapterId"));
        assertEquals("ml-10-sci-light-1", opened.getStringExtra("microLectureId"));

        // the lecture is watched to its end: the progress the app's player reports
        Map<String, Object> params = new HashMap<>();
        params.put("chapterId", "ch-10-sci-light");
        params.put("microlectureId", "ml-10-sci-light-1");
        params.put("userId", "u-tanu");
        params.put("progress", 480000);
        params.put("board", true);
        // Sent through the app's own queue with method 0 (GET in Volley), so the request counter
        // and settling cover it. Both callbacks ignore the answer, since only the stored progress
        // matters.
        BridgeHost.getInstance(d.current()).addToRequestQueue(new JsonObjectRequest(0,
                AppUtils.buildUrlWithParams("/secure/chapter/update/progress", params), null, r -> { }, e -> { }));
        d.settle(0);
        // Opening the list again makes it reload and read the new progress.
        d.launch(ToDoListMain.class, null);
        assertTrue(d.texts().toString(), d.texts().contains("1 of 1 tasks done today"));
    }

    @Test
    public void editingTheRoutinePostsTheOrderWithTheExamDate() {
        signIn("u-zoya", "9876500093");
        d.launch(EditRoutineActivity.class, null);
        assertTrue(d.texts().toString(), d.texts().contains("Mathematics") && d.texts().contains("Real Numbers"));

        d.tap("@ll_generate_time_table");
        // The picker's minimum date lies after the current moment, so today cannot be chosen.
        assertTrue(((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMinDate() > System.currentTimeMillis());
        LocalDate exam = LocalDate.now().plusDays(60);
        pick(exam);
        d.settle(2500);

        JsonObject routine = backend.store.find("todoRoutines", "userId", "u-zoya");
        // The routine stores the exam date in ISO form (year-month-day from LocalDate.toString),
        // not in the US form used on the exam-date screen.
        assertEquals(exam.toString(), routine.get("examDate").getAsString());
        assertTrue(routine.getAsJsonObject("order").has("Science"));
        assertTrue(d.describe(), d.current() instanceof ToDoListMain);
    }

    @Test
    public void theExamDateIsAskedWithinTheExamWindowThenTheExamScreenOpens() {
        signIn("u-zoya", "9876500093");
        d.launch(TodoExamDateSelectionActivity.class, new Intent().putExtra("examId", "exam-10-boards"));
        ExamDateFragment picker = (ExamDateFragment) ((TodoExamDateSelectionActivity) d.current())
                .getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // The minimum is tomorrow's midnight in UTC, in epoch milliseconds, not local midnight.
        assertEquals(tomorrow.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli(), picker.datePicker.getMinDate());
        // The screen preselects tomorrow, so a submit without any pick already carries a valid
        // date.
        assertEquals(tomorrow.format(US), ((TodoExamDateSelectionActivity) d.current()).submittedExamDate);

        d.tap("@submit_card");
        assertTrue(d.describe(), d.current() instanceof HalfYearlyActivity);
        // Exam dates are stored under the key "userId:examId".
        assertEquals(tomorrow.format(US), backend.store.find("todoExamDates", "key", "u-zoya:exam-10-boards").get("examDate").getAsString());
    }

    @Test
    public void anAdminSeesAUsersListAndCreatesOneForAUserWithout() {
        signIn("u-anil", "9876500088");
        // The UserPhoneNumber extra carries the user id of the user whose list is shown.
        d.launch(AdminToDoListMain.class, new Intent().putExtra("UserPhoneNumber", "u-tanu"));
        assertTrue(d.texts().toString(), d.texts().contains("Reflection of light"));

        // A user without a routine sends the admin straight to the routine editor.
        d.launch(AdminToDoListMain.class, new Intent().putExtra("UserPhoneNumber", "u-neel"));
        assertTrue(d.describe(), d.current() instanceof AdminEditRoutineActivity);
        assertTrue(d.texts().toString(), d.texts().contains("Mathematics"));
        d.tap("@admin_routine_generate");
        pick(LocalDate.now().plusDays(90));
        JsonObject routine = backend.store.find("todoRoutines", "userId", "u-neel");
        assertEquals(LocalDate.now().plusDays(90).toString(), routine.get("examDate").getAsString());
        assertTrue(backend.store.find("users", "userId", "u-neel").get("syllabusGenerated").getAsBoolean());
        // Finishing and settling here lets the screen close and its requests complete within this
        // test.
        d.current().finish();
        d.settle(0);
    }

    @Test
    public void aPastExamDateIsRefused() {
        signIn("u-neel", "9876500094");
        d.launch(TodoExamDateSelectionActivity.class, null);
        TodoExamDateSelectionActivity screen = (TodoExamDateSelectionActivity) d.current();
        // Feeds yesterday straight into the screen's value callback, because the picker itself
        // would not offer a past day.
        screen.onValueChanged(LocalDate.now().minusDays(1).format(US));
        d.tap("@submit_card");
        // A refused date leaves the user on the same screen, showing the default error message.
        assertTrue(d.describe(), d.current() == screen);
        assertTrue(d.texts().toString(), d.texts().contains(screen.getString(R.string.default_error_message)));
        assertNull(backend.store.find("todoExamDates", "key", "u-neel:exam-10-boards"));
    }

    @Test
    public void anotherUsersListIsRefusedWithoutTheAdminRole() {
        signIn("u-zoya", "9876500093");
        d.launch(AdminToDoListMain.class, new Intent().putExtra("UserPhoneNumber", "u-tanu"));
        // The non-admin gets the refusal as a toast, and the other user's tasks never appear.
        assertEquals("Only an admin may see another user's routine", ShadowToast.getTextOfLatestToast());
        assertFalse(d.texts().toString(), d.texts().contains("Reflection of light"));
    }

    @Test
    public void theExamDatePickerOpensOnTheWindowsFirstDayWestOfUtc() {
        TimeZone zone = TimeZone.getDefault();
        // Los Angeles is behind UTC, so tomorrow's UTC midnight falls on the previous evening in
        // local time. The checks show that the picker and the date text still land on tomorrow.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        try {
            signIn("u-neel", "9876500094");
            d.launch(TodoExamDateSelectionActivity.class, new Intent().putExtra("examId", "exam-10-boards"));
            ExamDateFragment picker = (ExamDateFragment) ((TodoExamDateSelectionActivity) d.current())
                    .getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            LocalDate tomorrow = LocalDate.now().plusDays(1);
            assertEquals(tomorrow.getDayOfMonth(), picker.datePicker.getDayOfMonth());
            assertEquals(tomorrow.format(US), picker.examDateView.getText().toString());
        } finally {
            // The default time zone is process-wide, so it is restored even when an assertion
            // fails.
            TimeZone.setDefault(zone);
        }
    }

    /** Job 1: after the screen is recreated mid-way (a rotation), the next step still opens. */
    @Test
    public void theSetUpGoesOnAfterTheScreenIsRecreated() {
        signIn("u-kabir", "9876500022");
        // setup() runs the activity through create, start and resume.
        ActivityController<ToDoListSteps> screen = Robolectric.buildActivity(ToDoListSteps.class).setup();
        d.settle(0);
        Bundle saved = new Bundle();
        // Saving state and then destroying the activity reproduces what a rotation does to the
        // screen.
        screen.pause().stop().saveInstanceState(saved).destroy();
        d.settle(0);
        // The new instance is built from the saved bundle, as the system does after a
        // configuration change.
        screen = Robolectric.buildActivity(ToDoListSteps.class).setup(saved);
        d.settle(0);

        // Clicked by id on the rebuilt instance, since the driver did not launch this screen.
        screen.get().findViewById(R.id.submitCard).performClick();     // subjects -> exam date
        d.settle(0);
        Fragment shown = screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The message names the fragment that did appear, if the check fails.
        assertTrue(String.valueOf(shown), shown instanceof ExamDateFragment);
    }

    /** A styled step text whose first segment names no colour (Remote Config) shows whole, not cut after it. */
    @Test
    public void theExamDateStepShowsAStyledTextWithAnUncolouredSegmentWhole() {
        signIn("u-neel", "9876500094");
        // The language picks which Remote Config key the screen reads, here the one ending in
        // "_en".
        MyApplication.saveData("en", "My_Lang");
        // The value is JSON whose bodyText is itself a JSON string holding a list of segments; the
        // first segment has a style but no colour.
        TestApp.remoteConfig(Map.of("todo_exam_selection_en", "{\"bodyText\":\"[{\\\"text\\\":\\\"Pick the day \\\",\\\"style\\\":\\\"bold\\\"},"
                + "{\\\"text\\\":\\\"of your exam\\\",\\\"color\\\":\\\"#1E88E5\\\"}]\"}"));
        try {
            d.launch(TodoExamDateSelectionActivity.class, new Intent().putExtra("examId", "exam-10-boards"));
            // Both segments must appear joined as one text.
            assertTrue(d.texts().toString(), d.texts().contains("Pick the day of your exam"));
        } finally {
            // Resets the key to an empty value so later tests do not see the styled text.
            TestApp.remoteConfig(Map.of("todo_exam_selection_en", ""));
        }
    }

}
