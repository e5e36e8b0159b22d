package dorvalio.technologies.doubtbuzzter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Store;
import dorvalio.technologies.doubtbuzzter2.activity.CourseSelectionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.activity.OnboardingActivityNew;
import dorvalio.technologies.doubtbuzzter2.activity.StartActivity;
import dorvalio.technologies.doubtbuzzter2.activity.UserAuthenticationActivity;
import dorvalio.technologies.doubtbuzzter2.activity.VernacularActivity;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListBySubjectsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.WebViewByUrlActivity;
import dorvalio.technologies.doubtbuzzter2.common.NameInputActivity;
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.OtpVerificationFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.PhoneNumberFragment;

/**
 * Sign-in and onboarding, from the launcher: the phone number signs in with the code texted to it (Firebase
 * phone auth; the backend's code for a number on the allow list: a short number asks for none, a wrong or short code is
 * refused), a known number goes home, a new one is onboarded
 * (name checked by username_validation_config, medium, board, class, subject group) and registered; the onboarding
 * state is saved when the screen goes away and restored on the next start. Course and language: the course picker hands
 * the course to sign-in, a language chosen on home is stored and applied at the next start, and a live class asks a
 * user without a stored name for it first (NameInputActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AuthJobsTest {
    private final AppDriver d = new AppDriver();
    private BackendServer backend;

    @Before
    public void startBackend() {
        backend = TestApp.startBackend();
    }

    /** Launcher → course choice → phone number screen. */
    private void openPhoneNumberScreen() {
        d.launch(StartActivity.class, new Intent(Intent.ACTION_MAIN));
        d.settle(1600);
        assertTrue(d.describe(), d.current() instanceof UserAuthenticationActivity);
        d.tap("School (Class 10 and 12)");
        d.settle(500);
        assertNotNull(d.texts().toString(), fragment(PhoneNumberFragment.class));
    }

    /** The backend's code: the number is on the allow list (Remote Config enable_otp_for_specific_users). */
    @Test
    public void aNewNumberSignsInWithTheTextedCodeAfterAWrongOneIsRefused() {
        TestApp.remoteConfig(Map.of("enable_otp_for_specific_users", "9812345601"));
        openPhoneNumberScreen();
        assertEquals("2", MyApplication.getPreservedStringValue("selected_course_id"));

        // a short number asks for no code
        d.type("@lognMobNumScrnMobNumberEditText", "98123");
        PhoneNumberFragment phone = fragment(PhoneNumberFragment.class);
        phone.phoneInput.onEditorAction(6);
        d.settle(300);
        assertNull(fragment(OtpVerificationFragment.class));
        assertNull(backend.store.find("otps", "phone", "98123"));

        d.type("@lognMobNumScrnMobNumberEditText", "9812345601");
        OtpVerificationFragment otp = fragment(OtpVerificationFragment.class);
        assertNotNull(d.texts().toString(), otp);
        assertTrue(d.texts().toString(), d.texts().contains("+91 9812345601"));
        d.settleUntil(() -> backend.store.find("otps", "phone", "9812345601") != null);
        String code = Store.str(backend.store.find("otps", "phone", "9812345601"), "otp");

        // a code of five digits is refused on the screen, a wrong one by the backend
        enter(otp, code.substring(0, 5));
        d.tap("Verify");
        assertTrue(d.texts().toString(), d.texts().contains(MyApplication.instance.getString(R.string.please_enter_a_valid_6_digit_otp)));
        enter(otp, wrong(code));
        assertTrue(d.texts().toString(), d.texts().contains("Invalid OTP, please check the code and try again"));
        assertTrue(d.describe(), d.current() instanceof UserAuthenticationActivity);

        // the texted code arrives (SMS Retriever) and fills the boxes: the new number goes on to onboarding
        d.settle(2000);
        assertTrue(d.describe(), d.current() instanceof OnboardingActivityNew);
        assertEquals("9812345601", MyApplication.getString2("user_phone_number_entered_during_onboarding"));
        assertTrue(MyApplication.getBoolean("authentication_done"));
        assertNotNull(MyApplication.getString2("authToken"));
    }

    /** The default route: Firebase phone auth, its texted code filled in by the app's SMS reader. */
    @Test
    public void aKnownNumberSignsInStraightToHome() {
        openPhoneNumberScreen();
        d.type("@lognMobNumScrnMobNumberEditText", "9123456780");
        assertNull(backend.store.find("otps", "phone", "9123456780"));
        d.settle(2000);
        assertTrue(d.describe(), d.current() instanceof HomeScreen);
        assertEquals("u-ravi", MyApplication.getString2("userId"));
        assertEquals("9123456780", MyApplication.getString2("number"));
    }

    /** Firebase route: the code screen shows the typed number once, and a code sent again is for that number. */
    @Test
    public void aResentFirebaseCodeIsForTheTypedNumber() {
        openPhoneNumberScreen();
        d.type("@lognMobNumScrnMobNumberEditText", "9876543210");
        assertTrue(d.texts().toString(), d.texts().contains("+91 9876543210"));
        // resent before the first code's text arrives (the wait before the button shows is not the point here)
        fragment(OtpVerificationFragment.class).resendButton.performClick();
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("FirebaseAuth");
        assertTrue(sent.get(sent.size() - 1).msg, sent.get(sent.size() - 1).msg.startsWith("Verification code for +919876543210: "));
        d.settle(2500);
        assertTrue(d.describe(), d.current() instanceof HomeScreen);
        assertEquals("u-asha", MyApplication.getString2("userId"));
    }

    @Test
    public void aNewUserIsOnboardedAndRegisteredWithTheChoices() {
        signInNew("9812345602");
        // the name: digits and a restricted name are refused with the configured messages
        d.type("@nameInput", "Asha 2");
        assertTrue(d.texts().toString(), d.texts().contains("Your name cannot contain @, # or digits"));
        d.type("@nameInput", "Admin");
        assertTrue(d.texts().toString(), d.texts().contains("\"Admin\" cannot be used as a name"));
        d.type("@nameInput", "Meera Shah");
        next();

        // each choice moves on by itself; the last one is confirmed with next
        choose("English text");
        choose("CBSE");
        choose("Class 10");
        choose("Maths, Science and English");
        next();

        assertTrue(d.describe() + d.texts(), d.current() instanceof HomeScreen);
        JsonObject user = backend.store.find("users", "phoneNumber", "9812345602");
        assertNotNull(user);
        assertEquals("Meera Shah", Store.str(user, "username"));
        assertEquals("10", Store.str(user, "classId"));
        assertEquals("CBSE", Store.str(user, "boardCode"));
        assertEquals("10", MyApplication.getString2("classId"));
        assertEquals("en", MyApplication.getString2("My_Lang"));
        assertEquals(Store.str(user, "userId"), MyApplication.getString2("userId"));
    }

    @Test
    public void theOnboardingChoicesAreSavedAndRestoredOnTheNextStart() {
        signInNew("9812345603");
        d.type("@nameInput", "Kiran Rao");
        next();
        choose("English text");

        // the app goes away on the board step: its state is saved for the number
        d.restart(StartActivity.class);
        JsonObject saved = backend.store.find("onboardingStates", "phoneNumber", "9812345603");
        assertNotNull(saved);
        assertEquals("Kiran Rao", Store.str(saved, "name"));
        d.settle(1600);
        assertTrue(d.describe(), d.current() instanceof OnboardingActivityNew);
        OnboardingActivityNew onboarding = (OnboardingActivityNew) d.current();
        assertEquals(3, onboarding.currentStep);
        assertTrue(d.texts().toString(), d.texts().contains("CBSE"));
        assertTrue(onboarding.englishSelected);
    }

    @Test
    public void aLanguageChosenOnHomeIsStoredAndAppliedAtTheNextStart() {
        openPhoneNumberScreen();
        d.type("@lognMobNumScrnMobNumberEditText", "9876543210");
        d.settle(2000);
        assertTrue(d.describe(), d.current() instanceof HomeScreen);

        d.tap("@language_card");
        assertTrue(d.describe(), d.current() instanceof VernacularActivity);
        assertTrue(d.texts().toString(), d.texts().contains("English"));
        d.tap("हिन्दी");
        d.tap("@card_continue");
        assertTrue(d.describe(), d.current() instanceof HomeScreen);
        assertEquals("hi", MyApplication.getString2("My_Lang"));
        assertTrue(d.texts().toString(), d.texts().contains("होम"));

        d.restart(StartActivity.class);
        d.settle(1600);
        assertTrue(d.describe(), d.current() instanceof HomeScreen);
        assertTrue(d.texts().toString(), d.texts().contains("होम"));
    }

    /** The older course picker (nothing in the app starts it now: the sign-in screen has its own course step). */
    @Test
    public void theCoursePickerHandsTheChosenCourseToSignIn() {
        d.launch(CourseSelectionActivity.class, null);
        assertTrue(d.texts().toString(), d.texts().contains("School (Class 10 and 12)"));
        d.tap("NEET");
        d.settle(500);
        assertTrue(d.describe(), d.current() instanceof UserAuthenticationActivity);
        assertEquals("3", MyApplication.getPreservedStringValue("selected_course_id"));
        assertNotNull(d.texts().toString(), fragment(PhoneNumberFragment.class));
    }

    /** A live class asked for by a user whose name the device does not have: the name is asked first and saved. */
    @Test
    public void aLiveClassAsksForTheMissingNameFirst() {
        TestApp.signIn(backend, "u-tara");
        TestApp.remoteConfig(Map.of("open_live_chapter_in_webview", "true"));
        d.launch(ChapterListBySubjectsActivity.class, new Intent().putExtra("SubjectId", "neet-biology"));
        d.tap("3. Animal Kingdom");
        assertTrue(d.describe(), d.current() instanceof NameInputActivity);

        d.tap("@submitCard");
        assertEquals("Please enter name", ((android.widget.EditText) d.find("@nameInput")).getError().toString());
        JsonObject seeded = backend.store.find("users", "userId", "u-tara");
        try {
            d.type("@nameInput", "Tara Singh");
            d.tap("@submitCard");
            assertEquals("Tara Singh", Store.str(backend.store.find("users", "userId", "u-tara"), "username"));
            assertTrue(d.describe(), d.current() instanceof WebViewByUrlActivity);
        } finally {
            backend.store.save("users", "userId", seeded);
        }
    }

    /** Launcher → course → number → the texted code fills the boxes → onboarding's first step. */
    private void signInNew(String number) {
        openPhoneNumberScreen();
        d.type("@lognMobNumScrnMobNumberEditText", number);
        d.settle(2000);
        assertTrue(d.describe(), d.current() instanceof OnboardingActivityNew);
        d.settle(500);
        assertNotNull(d.texts().toString(), d.find("@nameInput"));
    }

    /** Next, and the step's entry animation. */
    private void next() {
        d.tap("@nextButton");
        d.settle(1000);
    }

    private void choose(String text) {
        d.tap(text);
        d.settle(1000);
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : ((UserAuthenticationActivity) d.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    private void enter(OtpVerificationFragment otp, String code) {
        for (int i = 0; i < OtpVerificationFragment.OTP_LENGTH; i++) {
            otp.otpDigits[i].setText(i < code.length() ? code.substring(i, i + 1) : "");
        }
        d.settle(0);
    }

    private static String wrong(String code) {
        StringBuilder out = new StringBuilder();
        for (char c : code.toCharArray()) {
            out.append((char) ('0' + (c - '0' + 1) % 10));
        }
        return out.toString();
    }
}
