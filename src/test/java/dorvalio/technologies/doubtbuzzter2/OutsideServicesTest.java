package dorvalio.technologies.doubtbuzzter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import dorvalio.technologies.doubtbuzzter2.activity.DoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.activity.OnboardingActivityNew;
import dorvalio.technologies.doubtbuzzter2.activity.PdfViewerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.UserAuthenticationActivity;
import dorvalio.technologies.doubtbuzzter2.fragments.authentication.OtpVerificationFragment;

/**
 * The outside services' replacements, each through a job of the app that uses it: the image cropper (a photo
 * doubt), Storage (a circled PDF drawing saved, its address recorded in Firestore) and the sign-in services (Truecaller
 * unavailable, Firebase phone auth). The Realtime Database (ChaptersJobsTest: live chapter status) and Firestore
 * (DoubtsJobsTest: open doubts) are covered by their parts' tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class OutsideServicesTest {
    private final AppDriver d = new AppDriver();
    private BackendServer backend;

    @Before
    public void startBackend() {
        // Material's snackbar queue is a process singleton: a snackbar an earlier test left current would hold the queue
        Object snackbars = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "getInstance");
        ReflectionHelpers.setField(snackbars, "currentSnackbar", null);
        ReflectionHelpers.setField(snackbars, "nextSnackbar", null);
        backend = TestApp.startBackend();
    }

    /** A photo doubt: the picked photo goes through the crop screen, and the cropped part is what the chat uploads. */
    @Test
    public void aCroppedPhotoIsWhatThePhotoDoubtUploads() throws IOException {
        TestApp.signIn(backend, "u-asha");
        MyApplication.saveData("Asha", "name");
        DoubtChatScreen chat = (DoubtChatScreen) d.launch(DoubtChatScreen.class, new Intent().putExtra("subject", "MATH")
                .putExtra("subjectId", "sub-10-maths").putExtra("subjectName", "Mathematics"));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // the chat's photo button (id clearChatButton) opens the source sheet; its first card is the gallery
        d.tap("@clearChatButton");
        d.tap("@action_back_to_home1");
        // the gallery (outside the app) hands back the picked photo
        Intent picker = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "Select Picture");
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        d.settle(0);
        assertTrue(d.describe(), d.current() instanceof CropImageActivity);

        // drag the crop window's right edge to the middle of the photo, then OK
        CropImageView window = find((ViewGroup) d.current().getWindow().getDecorView(), CropImageView.class);
        float scale = Math.min(window.getWidth() / 400f, window.getHeight() / 200f);
        float left = (window.getWidth() - 400 * scale) / 2;
        drag(window, left + 400 * scale, window.getHeight() / 2f, left + 200 * scale);
        d.tap("OK");

        assertTrue(d.describe(), d.current() == chat);
        settleUntil(() -> photoDoubt(chat) != null);
        File cropped = chat.selectedImageFiles.get(0);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped.getPath(), size);
        assertEquals("200x200", size.outWidth + "x" + size.outHeight);
        assertEquals("u-asha", photoDoubt(chat).get("userId").getAsString());
        List<JsonObject> uploads = backend.store.where("uploads", u -> cropped.getName().equals(u.get("fileName").getAsString()));
        assertEquals(cropped.length(), uploads.get(0).get("size").getAsLong());
        assertTrue(d.texts().toString(), d.texts().contains("I could not read any text in this photo. Type the question instead."));
    }

    /**
     * Circle-to-ask on a PDF with drawing saves on: the drawing goes to Storage under the user's folder, and the
     * download address reaches the Firestore record of the drawing with the note's fields.
     */
    @Test
    public void aCircledDrawingIsSavedToStorageAndRecorded() throws IOException {
        TestApp.signIn(backend, "u-asha");
        MyApplication.saveData("9876543210", "number");
        MyApplication.saveData("10", "classId");
        MyApplication.saveData("en", "My_Lang");
        TestApp.remoteConfig(Map.of("to_save_drawing_image_in_firebase_store", "true"));
        PdfViewerActivity viewer = (PdfViewerActivity) d.launch(PdfViewerActivity.class, new Intent()
                .putExtra("pdfUrl", backend.url() + "/files/notes/tn-10-sci-light.pdf").putExtra("pdfTitle", "Light (drawing)")
                .putExtra("notesType", "toppers.notes").putExtra("subjectName", "Science"));
        d.settle(500);
        d.tap("@pdf_pencil_card");
        d.settle(1300);

        d.circle(viewer.drawingView);

        Map<String, Object> record = null;
        for (QueryDocumentSnapshot doc : FirebaseFirestore.getInstance().collection("drawing_images")
                .whereEqualTo("pdfTitle", "Light (drawing)").get().getResult()) {
            record = doc.getData();
        }
        assertNotNull("no drawing record", record);
        assertEquals("u-asha", record.get("userId"));
        assertEquals("9876543210", record.get("number"));
        assertEquals("toppers.notes", record.get("notesType"));
        assertEquals("10", record.get("classId"));
        String imageUrl = (String) record.get("imageUrl");
        assertTrue(imageUrl, imageUrl.contains("/drawing_images/u-asha/drawing_"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(Uri.parse(imageUrl).getPath(), size);
        assertTrue(size.outWidth + "x" + size.outHeight, size.outWidth > 0 && size.outHeight > 0);
    }

    /**
     * Sign-in with Truecaller switched on but unavailable stays on the phone number; on the Firebase route the code
     * Firebase issued (written to the log) signs in after a wrong one is refused, and the new number goes on to
     * onboarding.
     */
    @Test
    public void withoutTruecallerThePhoneNumberSignsInWithTheFirebaseCode() {
        TestApp.remoteConfig(Map.of("true_caller_enabled", "true"));
        MyApplication.savePreservedValue("2", "selected_course_id");
        d.launch(UserAuthenticationActivity.class, null);
        d.settle(600);
        List<String> opened = d.messages();
        assertFalse(opened.toString(), opened.toString().contains("outside the app"));
        assertTrue(d.describe(), d.current() instanceof UserAuthenticationActivity);
        assertNotNull("phone number field", d.find("@lognMobNumScrnMobNumberEditText"));

        d.type("@lognMobNumScrnMobNumberEditText", "9812345670");
        OtpVerificationFragment otp = otpScreen();
        String code = issuedCode("+919812345670");
        StringBuilder wrong = new StringBuilder();
        for (char c : code.toCharArray()) {
            wrong.append((char) ('0' + (c - '0' + 1) % 10));
        }
        enter(otp, wrong.toString());
        assertTrue(d.describe(), d.current() instanceof UserAuthenticationActivity);
        assertTrue(d.texts().toString(), d.texts().contains("Invalid otp"));

        enter(otp, code);
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(d.describe(), d.current() instanceof OnboardingActivityNew);
        assertEquals("9812345670", MyApplication.getString2("user_phone_number_entered_during_onboarding"));
    }

    /** The doubt session the chat started with its photo: the one naming the uploaded cropped file. */
    private JsonObject photoDoubt(DoubtChatScreen chat) {
        if (chat.selectedImageFiles.isEmpty()) {
            return null;
        }
        String name = "/" + chat.selectedImageFiles.get(0).getName();
        List<JsonObject> found = backend.store.where("doubtSessions", s -> s.has("doubtImageUrl") && s.get("doubtImageUrl").getAsString().endsWith(name));
        return found.isEmpty() ? null : found.get(0);
    }

    private OtpVerificationFragment otpScreen() {
        for (androidx.fragment.app.Fragment f : ((UserAuthenticationActivity) d.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof OtpVerificationFragment) {
                return (OtpVerificationFragment) f;
            }
        }
        throw new AssertionError("no OTP screen on " + d.texts());
    }

    private void enter(OtpVerificationFragment otp, String code) {
        for (int i = 0; i < code.length(); i++) {
            otp.otpDigits[i].setText(code.substring(i, i + 1));
        }
        d.settle(0);
    }

    /** The code the Firebase Auth replacement wrote to the log for the number, as the Auth emulator does. */
    private static String issuedCode(String number) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAuth")) {
            Matcher m = Pattern.compile("Verification code for " + Pattern.quote(number) + ": (\\d{6})").matcher(item.msg);
            if (m.find()) {
                code = m.group(1);
            }
        }
        assertNotNull("no code issued for " + number, code);
        return code;
    }

    private static void drag(View view, float fromX, float y, float toX) {
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            MotionEvent e = MotionEvent.obtain(t, t + 10L * step[1], step[0], step[1] == 0 ? fromX : toX, y, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static <T extends View> T find(ViewGroup root, Class<T> type) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (type.isInstance(v)) {
                return type.cast(v);
            }
            if (v instanceof ViewGroup) {
                T found = find((ViewGroup) v, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The chat sends its photo on a queue of its own (Volley.newRequestQueue): runs the app until done holds. */
    private void settleUntil(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            d.settle(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
