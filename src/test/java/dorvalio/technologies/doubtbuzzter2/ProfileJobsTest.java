/*
 * Builds push messages as RemoteMessage data maps, hands them to the app's messaging service
 * through its RECEIVE intent, waits on NotificationHelper's executor, and then inspects posted
 * notifications through Robolectric's notification-manager shadow. The other tests launch screens
 * with AppDriver, tap and type by id or text, and read results back from the backend store or the
 * app's saved preferences. Before each test, signIn starts the backend, signs a user in with a
 * phone number, saves language and connection preferences, and makes a fresh driver. Tests needing
 * another account call signInAs again before launching anything. crash runs the default
 * uncaught-exception handler under a SecurityManager that turns System.exit into an exception.
 */
package dorvalio.technologies.doubtbuzzter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import dorvalio.technologies.doubtbuzzter2.activity.AnalyticsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.DeleteAccountActivity;
import dorvalio.technologies.doubtbuzzter2.activity.EditProfileActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ExceptionHandlingActivity;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.activity.NotificationActivity;
import dorvalio.technologies.doubtbuzzter2.activity.NotificationHandlerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.UserAuthenticationActivity;
import dorvalio.technologies.doubtbuzzter2.fragments.SettingsActivity;
import dorvalio.technologies.doubtbuzzter2.helper.NotificationHelper;

/**
 * Push messages, the notification list, the profile tab, edit profile, account deletion, settings,
 * progress analytics and the crash screen, through the app's screens against the backend stand-in (seed:
 * stubs/backend/seed-profile.json; Dev Sharma is signed in unless a test says otherwise).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Fully qualified class name of NotificationActivity. It serves as a push target and as the
     * expected component of a tap intent.
     */
    private static final String ENGAGEMENT_TARGET = "dorvalio.technologies.doubtbuzzter2.activity.NotificationActivity";

    private BackendServer backend;
    private AppDriver driver;

    @Before
    public void signIn() {
        backend = TestApp.startBackend();
        // Signs in and saves the phone number; tests that need another account repeat this through
        // signInAs.
        signInAs("u-dev", "9876500044");
        MyApplication.saveData("en", "My_Lang");
        MyApplication.saveData(true, "connectionConnected");
        // The driver is created after the preferences are saved, so no screen opens before they
        // are set.
        driver = new AppDriver();
    }

    private void signInAs(String userId, String number) {
        TestApp.signIn(backend, userId);
        // The number preference is saved with every sign-in, so a test that switches user also
        // switches number.
        MyApplication.saveData(number, "number");
    }

    // ---- job 1: push messages

    /** An ENGAGEMENT data message builds its custom notification on the helper's executor; a tap opens the target. */
    @Test
    public void engagementPushBuildsItsCustomNotification() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("type", "ENGAGEMENT");
        // The id "77" becomes the notification id that notification(77) looks up.
        data.put("id", "77");
        data.put("title", "Revise Triangles today");
        data.put("body", "Three short lectures, 20 minutes.");
        data.put("ctaText", "Start now");
        data.put("ctaStyle", "rounded");
        data.put("ctaBgColor", "#1E88E5");
        data.put("target", ENGAGEMENT_TARGET);
        // message wraps the map, and deliver runs it through the service and waits for the
        // executor.
        deliver(message("m-engagement", data));

        Notification n = notification(77);
        assertNotNull("no notification 77", n);
        // contentView is a RemoteViews, and apply inflates it into a real view so that its text
        // views can be read.
        View custom = n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("Revise Triangles today", ((TextView) custom.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Start now", ((TextView) custom.findViewById(R.id.cta_text)).getText().toString());
        // getSavedIntent returns the intent the PendingIntent was built from.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ENGAGEMENT_TARGET, tap.getComponent().getClassName());
    }

    /** A notification message with the routine link sets the to-do flag and its notification opens that link. */
    @Test
    public void routinePushSetsTheFlagAndOpensItsLink() throws Exception {
        // notificationMessage adds the gcm.notification title and body keys, the deep link and id
        // 41.
        deliver(notificationMessage("m-routine", "Your routine is ready", "app://www.edu-app.example/routine", "41"));

        // Delivery alone sets this flag; no screen is opened.
        assertTrue(MyApplication.getBoolean("isTodolistReady"));
        Notification n = notification(41);
        assertNotNull("no notification 41", n);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(Uri.parse("app://www.edu-app.example/routine"), tap.getData());
    }

    /** The message-type branches: the doubt-solution links, and an ENGAGEMENT message never shows the standard one. */
    @Test
    public void messageTypeBranches() throws Exception {
        Map<String, String> solved = notificationData("Doubt solved", "app://www.edu-app.example/doubt/solution", "42");
        // The video link and doubt id are what make this a solved-doubt message.
        solved.put("videoLink", "https://video.example.org/solutions/d-9.m3u8");
        solved.put("doubtId", "d-9");
        deliver(message("m-solved", solved));
        // The flag is the string "yes", read with getString2, not a boolean.
        assertEquals("yes", MyApplication.getString2("isDoubtSolutionReady"));
        assertEquals("d-9", MyApplication.getString2("doubtNotificationDoubtId"));
        // A link without chatSessionId leaves the refresh flag false; the next message's link has
        // one and sets it.
        assertFalse(MyApplication.getBoolean("refreshDoubtChatScreen"));

        deliver(notificationMessage("m-chat", "New reply", "app://www.edu-app.example/doubt/solution?chatSessionId=ds-1", "43"));
        assertTrue(MyApplication.getBoolean("refreshDoubtChatScreen"));

        // An empty deep link is kept as a key with an empty value. The lowercase type "engagement"
        // is still handled on the custom path.
        Map<String, String> engagement = notificationData("Plain title", "", "44");
        engagement.put("type", "engagement");
        engagement.put("title", "Custom title");
        deliver(message("m-both", engagement));
        Notification n = notification(44);
        assertNotNull(n);
        // A non-null contentView shows the custom layout was used rather than the notification
        // part's title.
        assertNotNull("the custom view, not the standard notification", n.contentView);
    }

    /** In the background the library shows the push; its tap goes through NotificationHandlerActivity to the screen. */
    @Test
    public void backgroundPushTapGoesThroughTheHandlerToItsScreen() throws Exception {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // The app's only process is reported as cached, so the messaging library treats the app as
        // in the background and shows the notification itself.
        shadowOf(am).setProcesses(Collections.singletonList(background));

        // Null link and id leave both keys out of the map.
        Map<String, String> data = notificationData("2 new notifications", null, null);
        // The library puts this action on the tap intent, and the manifest resolves it to
        // NotificationHandlerActivity below.
        data.put("gcm.notification.click_action", "dorvalio.technologies.doubtbuzzter2.OPEN_NOTIFICATION");
        // "data" is a JSON string whose params field is itself an escaped JSON string, "{}".
        data.put("data", "{\"navType\":\"CLASS_PARAMS\",\"className\":\"" + ENGAGEMENT_TARGET + "\",\"params\":\"{}\"}");
        deliver(message("m-background", data));

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification is shown, so the app did not post one of its own as well.
        assertEquals(1, shown.size());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // Resolving through the package manager checks the manifest's intent filter, not just the
        // intent's fields.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tap, 0);
        assertEquals(NotificationHandlerActivity.class.getName(), target.activityInfo.name);

        // Launching the handler with the tap intent shows where the JSON's className leads.
        driver.launch(NotificationHandlerActivity.class, tap);
        assertTrue(driver.describe(), driver.current() instanceof NotificationActivity);
    }

    // ---- job 2: the notification list

    @Test
    public void notificationListShowsTheUsersNotifications() {
        driver.launch(NotificationActivity.class, null);

        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("Doubt solved"));
        assertTrue(texts.toString(), texts.contains("Your weekly test is live"));
        // A notification stored for another user must not appear in this user's list.
        assertFalse("another user's", texts.contains("Routine ready"));
    }

    // ---- job 3: the profile tab

    @Test
    public void profileTabShowsTheAccountAndItsRowsOpenTheirScreens() {
        // The tab is passed as the string "5", which opens the profile tab.
        driver.launch(HomeScreen.class, new Intent().putExtra("selectedTab", "5"));
        assertTrue(driver.texts().toString(), driver.texts().contains("Dev Sharma"));

        driver.tap("@analyticsLayout");
        assertTrue(driver.describe(), driver.current() instanceof AnalyticsActivity);
        // Each row is tapped and then backed out of, so every tap starts from the profile tab.
        driver.back();
        driver.tap("@notificationLayout");
        assertTrue(driver.describe(), driver.current() instanceof NotificationActivity);
        driver.back();
        driver.tap("@profileHeaderLayout");
        assertTrue(driver.describe(), driver.current() instanceof SettingsActivity);
        driver.back();
        driver.tap("@profile_menu_icon");
        assertTrue(driver.describe(), driver.current() instanceof EditProfileActivity);
        driver.back();
        driver.tap("@contactUsLayout");
        // The contact row opens a sheet on the same screen, found by its card, not a new activity.
        assertNotNull("contact sheet", driver.find("@whatsappCard"));
        driver.back();

        driver.tap("@support");
        driver.tap("@buttonCardView");
        assertTrue(driver.describe(), driver.current() instanceof UserAuthenticationActivity);
        // Signing out removes the stored userId, so getString2 returns null.
        assertNull("signed out", MyApplication.getString2("userId"));
    }

    // ---- job 4: edit profile

    @Test
    public void editedProfileIsSavedAndShownOnTheNextOpen() {
        signInAs("u-ira", "9876500066");
        driver.launch(EditProfileActivity.class, null);
        assertEquals("Ira Nair", field("@edit_profile_name"));

        driver.type("@edit_profile_name", "Ira Menon");
        driver.type("@edit_profile_school", "St. Mary's School");
        driver.type("@edit_profile_address", "221 Hill View, Kochi");
        driver.type("@edit_profile_parent", "9876512345");
        driver.tap("@edit_profile_save");

        JsonObject stored = backend.store.find("users", "userId", "u-ira");
        assertEquals("Ira Menon", stored.get("username").getAsString());
        assertEquals("221 Hill View, Kochi", stored.get("address").getAsString());
        // The parent number is stored as a number and read as a long, not as the typed string.
        assertEquals(9876512345L, stored.get("parentNumber").getAsLong());

        // restart relaunches the screen, so the fields come from the backend and not from the form
        // still open.
        driver.restart(EditProfileActivity.class);
        assertEquals("Ira Menon", field("@edit_profile_name"));
        assertEquals("St. Mary's School", field("@edit_profile_school"));
    }

    /** Every board the server offers is kept, also those after the profile's own board (CBSE, the first of three). */
    @Test
    public void everyBoardIsKeptWhenTheProfilesBoardIsNotLast() {
        signInAs("u-ira", "9876500066");
        EditProfileActivity screen = (EditProfileActivity) driver.launch(EditProfileActivity.class, null);

        assertEquals("CBSE", field("@edit_profile_board"));
        StringBuilder names = new StringBuilder();
        // boardList keeps the server's order, with the profile's own board first.
        for (dorvalio.technologies.doubtbuzzter2.model.VernacularItem board : screen.boardList) {
            names.append(board.getName()).append(';');
        }
        // Each name is followed by a semicolon, including the last.
        assertEquals("CBSE;Rajasthan Board;MP Board;", names.toString());
    }

    /** The form refuses an empty name, a parent number with letters and an address with other signs; nothing is sent. */
    @Test
    public void invalidFieldsAreRefused() {
        signInAs("u-ira", "9876500066");
        EditProfileActivity screen = (EditProfileActivity) driver.launch(EditProfileActivity.class, null);
        // The record as a string is compared at the end, proving that none of the three refused
        // saves changed it.
        String before = backend.store.find("users", "userId", "u-ira").toString();

        driver.type("@edit_profile_name", "");
        driver.tap("@edit_profile_save");
        // getError returns a CharSequence. String.valueOf turns a missing error into "null", so
        // the comparison fails with the expected message.
        assertEquals(screen.getString(R.string.enterYourName), String.valueOf(screen.nameLayout.getError()));

        driver.type("@edit_profile_name", "Ira Nair");
        driver.type("@edit_profile_parent", "98765x");
        driver.tap("@edit_profile_save");
        assertEquals("Invalid Parent Number", String.valueOf(screen.parentNumberLayout.getError()));

        // The parent field is cleared first, so only the address can fail this save.
        driver.type("@edit_profile_parent", "");
        driver.type("@edit_profile_address", "Flat #4 <Hill View>");
        driver.tap("@edit_profile_save");
        // Only the presence of an address error is checked, not its wording.
        assertNotNull(screen.addressLayout.getError());

        assertEquals(before, backend.store.find("users", "userId", "u-ira").toString());
    }

    /** A picked photo is uploaded to the storage stand-in and its address saved on the profile. */
    @Test
    public void pickedPhotoIsUploadedAndSaved() throws Exception {
        signInAs("u-ira", "9876500066");
        EditProfileActivity screen = (EditProfileActivity) driver.launch(EditProfileActivity.class, null);
        driver.tap("@edit_profile_photo");
        driver.tap("@option_profile_photo");
        // These taps open the photo options and then the gallery choice, which goes outside the
        // app.
        driver.tap("@photo_gallery");

        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8 x 8 bitmap compressed to PNG is enough for the screen to read an image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the system's picker (outside the app) hands the picked image back under the screen's request code 118
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(screen, "onActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 118),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().setData(Uri.fromFile(png))));
        // Runs the main-looper work queued by the result before saving.
        driver.settle(0);
        driver.tap("@edit_profile_save");

        String imageUrl = backend.store.find("users", "userId", "u-ira").get("imageUrl").getAsString();
        // Only the end of the address is checked, the path built from the user id.
        assertTrue(imageUrl, imageUrl.endsWith("student_profile_images/u-ira.jpg"));
    }

    // ---- job 5: delete account

    @Test
    public void deletingTheAccountSignsOut() {
        signInAs("u-leena", "9876500055");
        // A value is written under this user in Firebase Realtime Database before deletion, so its
        // clearing can be checked afterwards.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("users/UserSelectedVideoQuality/u-leena").setValue("720p");
        driver.launch(DeleteAccountActivity.class, null);

        driver.type("@deletePass", "Not using it any more");
        driver.tap("@finalDeleteAccount");

        assertTrue(driver.describe(), driver.current() instanceof UserAuthenticationActivity);
        assertNull(backend.store.find("users", "userId", "u-leena"));
        // The deletion reason is kept in accountDeletions even though the user record is gone.
        assertEquals("Not using it any more", backend.store.find("accountDeletions", "userId", "u-leena").get("reason").getAsString());
        assertNull(MyApplication.getString2("userId"));
        // A one-element array lets the anonymous listener store its result. "unread" stays if the
        // listener never ran, so only a read that found no value leaves null.
        Object[] quality = {"unread"};
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("users/UserSelectedVideoQuality/u-leena")
                .addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                        quality[0] = snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError error) {
                    }
                });
        // Settling delivers the listener callback before the value is checked.
        driver.settle(0);
        assertNull("the user's database entry is cleared", quality[0]);
    }

    // ---- job 6: settings

    @Test
    public void settingsClearTheCacheAndShareThePhoneInfo() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        // createNewFile returns false if the file already exists, so the test begins with a new
        // file of its own.
        assertTrue(cached.createNewFile());
        driver.launch(SettingsActivity.class, null);

        driver.tap("Clear cache");
        assertFalse(cached.exists());

        driver.tap("Phone info");
        // The phone info sheet shows the device model.
        assertTrue(driver.texts().toString(), driver.texts().contains(android.os.Build.MODEL));
        driver.tap("@card_view_4");
        // driver.outside holds intents sent out of the app, and the last one is the share chooser.
        Intent chooser = driver.outside.get(driver.outside.size() - 1);
        // A chooser carries the real share intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's authority is the app's FileProvider, not a file path.
        assertEquals("dorvalio.technologies.doubtbuzzter2.provider", stream.getAuthority());
    }

    /** An eligible number sees the environment card; switching signs out and points the app at the chosen server. */
    @Test
    public void environmentSwitchSignsOutAndPointsTheAppAtTheChosenServer() {
        try {
            driver.launch(SettingsActivity.class, null);
            driver.tap("@environment_card");
            driver.tap("PROD");

            assertTrue(driver.describe(), driver.current() instanceof UserAuthenticationActivity);
            // The chosen server address is kept with getPreservedStringValue, so it survives the
            // sign-out.
            assertEquals("https://platform-prod.example/platform", MyApplication.getPreservedStringValue("currentActiveEnv"));
        } finally {
            // Clearing the endpoint and restarting the backend run in finally, so later tests talk
            // to the test backend even after a failure here.
            dorvalio.technologies.doubtbuzzter2.helper.AppUtils.endpoint = null;
            TestApp.startBackend();
        }
    }

    // ---- job 7: progress analytics

    @Test
    public void analyticsShowsSubjectAndTestProgress() {
        signInAs("u-meera", "9876500011");
        driver.launch(AnalyticsActivity.class, null);

        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("Mathematics"));
        // The percentage and the "/3" count come from separate text views, so each is matched on
        // its own.
        assertTrue(texts.toString(), texts.contains("80"));
        assertTrue(texts.toString(), texts.contains("/3"));
    }

    // ---- job 8: the crash screen

    /** An uncaught exception opens the crash screen; "mail us" sends the stack trace to the support mail. */
    @Test
    public void crashOpensTheErrorScreenWhichMailsTheReport() {
        crash(new IllegalStateException("lesson list was empty"));
        assertTrue(driver.describe(), driver.current() instanceof ExceptionHandlingActivity);

        // "@cv_card" is the mail-us card, which sends the report to the backend.
        driver.tap("@cv_card");
        // Reports are matched by the sender field equal to the signed-in user's id.
        List<JsonObject> reports = backend.store.where("bugReports", r -> "u-dev".equals(r.get("from").getAsString()));
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).get("body").getAsString().contains("lesson list was empty"));

        // Two seconds let the screen's delayed close run after the confirmation.
        driver.settle(2000);
        assertFalse("the screen closes after the confirmation", driver.current() instanceof ExceptionHandlingActivity);
    }

    /**
     * An error answer: with the session gone the server refuses the report (401); the screen reports the failure
     * and the app's request layer signs the user out to the sign-in screen, as on every 401.
     */
    @Test
    public void refusedReportSignsOut() {
        // Removing the token makes the report request go without a session, which the server
        // answers with 401.
        MyApplication.removeDataValue("authToken");
        crash(new IllegalStateException("no session"));
        driver.tap("@cv_card");

        assertTrue(driver.describe(), driver.current() instanceof UserAuthenticationActivity);
        // The refused report is not stored under any sender.
        assertTrue(backend.store.where("bugReports", r -> r.get("body").getAsString().contains("no session")).isEmpty());
    }

    // ---- helpers

    /** Runs the app's uncaught-exception handler as the runtime would, stopping it at its System.exit. */
    @SuppressWarnings("removal")
    private void crash(Throwable t) {
        // Kept so the finally block can restore it.
        SecurityManager previous = System.getSecurityManager();
        // SecurityManager is marked for removal, hence the suppression. checkPermission is empty,
        // so only exit is blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception that unwinds out of the handler.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The default handler is whatever the app installed, run on this thread as the runtime
            // would.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
            // fail throws AssertionError, not SecurityException, so it escapes the catch below and
            // fails the test.
            fail("the handler ends the process");
        } catch (SecurityException stopped) {
            // the process would end here
        } finally {
            // Restores the previous manager even when the handler fails, so other tests run
            // without the exit block.
            System.setSecurityManager(previous);
        }
        // Runs the screen start that the handler queued on the main looper.
        driver.settle(0);
    }

    private String field(String id) {
        // Fails with ClassCastException if the view is not a TextView. A null text becomes "null".
        return String.valueOf(((TextView) driver.find(id)).getText());
    }

    private static Map<String, String> notificationData(String title, String deepLink, String id) {
        Map<String, String> data = new HashMap<>();
        data.put("gcm.n.e", "1");
        data.put("gcm.notification.title", title);
        // The body is derived from the title, for example "Doubt solved — open the app to see it."
        data.put("gcm.notification.body", title + " — open the app to see it.");
        // A null link or id leaves its key out, while an empty string is kept as a key with an
        // empty value.
        if (deepLink != null) {
            data.put("deepLink", deepLink);
        }
        if (id != null) {
            data.put("id", id);
        }
        return data;
    }

    private static RemoteMessage notificationMessage(String messageId, String title, String deepLink, String id) {
        return message(messageId, notificationData(title, deepLink, id));
    }

    private static RemoteMessage message(String messageId, Map<String, String> data) {
        return new RemoteMessage.Builder("profile-tests@fcm.googleapis.com").setMessageId(messageId).setData(data).build();
    }

    /** Hands the message to the app's messaging service as Play services does (its RECEIVE intent), then waits for the executor. */
    private void deliver(RemoteMessage message) throws Exception {
        // toIntent carries the message's data, and the RECEIVE action makes handleIntent treat it
        // as an incoming message.
        Intent intent = message.toIntent().setAction("com.google.android.c2dm.intent.RECEIVE");
        // setupService creates the service and runs its onCreate before the intent is handled.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.handleIntent(intent);
        // The no-op task is a barrier behind the notification work queued by handleIntent. get
        // waits up to 10 seconds and throws TimeoutException after that, failing the test.
        NotificationHelper.executor.submit(() -> null).get(10, TimeUnit.SECONDS);
        // Runs main-looper work queued while the notification was built.
        driver.settle(0);
    }

    private static Notification notification(int id) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification returns null when no notification has that id, which the tests assert
        // against.
        return shadowOf(nm).getNotification(id);
    }

    /** An ENGAGEMENT push for an external link that came without its params still shows; a tap opens home. */
    @Test
    public void engagementPushForALinkWithoutParamsStillShowsAndOpensHome() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("type", "ENGAGEMENT");
        data.put("id", "78");
        data.put("title", "New notes are out");
        // The "external_link" target is given without any params.
        data.put("target", "external_link");
        deliver(message("m-link", data));

        Notification n = notification(78);
        assertNotNull("no notification 78", n);
        // Without params, the tap falls back to opening HomeScreen.
        assertEquals(HomeScreen.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
