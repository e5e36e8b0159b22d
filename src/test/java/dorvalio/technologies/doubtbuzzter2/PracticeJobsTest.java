/*
 * Drives the practice and question screens of a chapter on light through the app driver, then
 * checks both what the backend store recorded and how the screen shows it. Each test first opens a
 * screen the way the app's own navigation would: openPractice goes through the lecture list, while
 * openChapterQuestion and openBoardQuestion rebuild the intent extras from seeded store records.
 * The test then acts through taps and typing and reads back attempts and evaluations, which are
 * keyed by user id and question id. signIn makes the user a paid subscriber with English and the
 * board switch set, and forget deletes that user's attempts and evaluations afterwards. photo
 * writes PNG files that carry a text chunk, and the image tests hand these back to the screens as
 * a picker result.
 */
package dorvalio.technologies.doubtbuzzter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import backend.BackendServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import org.robolectric.RuntimeEnvironment;

import dorvalio.technologies.doubtbuzzter2.activity.BoardQuestionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ImageCropperActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.QuestionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ZoomImageActivity;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.activity.PracticeProblemsActivity;

/**
 * Practice: a micro lecture's practice sets opened from its lecture list (each attempt posted, the tab
 * coloured by the result, the next set offered at the end), right and wrong answers, the empty-answer refusal and an
 * error answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class PracticeJobsTest {
    private final AppDriver d = new AppDriver();
    /**
     * Set anew before every test. Attempts and evaluations are read back from its store.
     */
    private BackendServer backend;

    @Before
    public void signIn() {
        // The backend is started before signing in because TestApp.signIn is given it.
        backend = TestApp.startBackend();
        TestApp.signIn(backend, "u-asha");
        // Both preferences are saved before any screen is launched, so the first screen already
        // sees them.
        MyApplication.saveData("en", "My_Lang");
        MyApplication.saveData(Boolean.TRUE, "boardSwitch");
        // the first lecture of the chapter is a premium one: its practice is open to a subscriber
        backend.setPaid("u-asha", true);
    }

    @After
    public void forget() {
        // Paid status is reset so that a later test in the same run does not inherit the
        // subscription.
        backend.setPaid("u-asha", false);
        // the backend stand-in lives as long as the JVM: each test starts without the user's attempts
        for (String collection : List.of("practiceAttempts", "boardEvaluations")) {
            // Only records whose userId equals this user's are removed. The null check skips
            // records without a userId, so getAsString is never called on a missing field.
            backend.store.collection(collection).asList().removeIf(e -> e.getAsJsonObject().get("userId") != null
                    && "u-asha".equals(e.getAsJsonObject().get("userId").getAsString()));
        }
    }

    /** The chapter's lectures as the chapter list opens them, then one practice set of the first lecture. */
    private PracticeProblemsActivity openPractice(String set) {
        // The lecture list reads the chapter id, name and subject code from these extras. A
        // practice set is then chosen by tapping its visible title, for example "multiple choice
        // question".
        d.launch(MicrolectureListActivity.class, new Intent().putExtra("chapterId", "ch-10-sci-light")
                .putExtra("chapterName", "Light - Reflection and Refraction").putExtra("subjectCode", "SCI"));
        d.tap(set);
        // describe() names the current screen, so a failure shows where the tap led instead.
        assertTrue(d.describe(), d.current() instanceof PracticeProblemsActivity);
        return (PracticeProblemsActivity) d.current();
    }

    private int tabColour(PracticeProblemsActivity screen, int tab) {
        // Each tab carries a custom view holding a CardView, and its background colour is how the
        // screen marks a question right or wrong. getTabAt returns null past the last tab, so tab
        // must be in range.
        CardView card = screen.tabLayout.getTabAt(tab).getCustomView().findViewById(R.id.tab_card);
        return card.getCardBackgroundColor().getDefaultColor();
    }

    private int colour(int id) {
        // Resolves the colour resource to the same ARGB int form that tabColour returns, so the
        // two values compare directly with assertEquals.
        return d.current().getResources().getColor(id);
    }

    private JsonObject attempt(String questionId) {
        // Attempts are keyed by the user id, a colon and the question id. A null result means
        // nothing was posted for that question.
        return backend.store.find("practiceAttempts", "attemptId", "u-asha:" + questionId);
    }

    @Test
    public void aRightChoiceIsPostedColouredAndTheNextSetIsOffered() {
        PracticeProblemsActivity screen = openPractice("multiple choice question");
        // The set title, the counter "Q1 of 1" and both options must all show before anything is
        // answered.
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Reflection of light", "Q1 of 1", "reflection", "refraction")));

        d.tap("reflection");
        // Tapping the solution card after choosing an option posts the attempt. Without a choice
        // the same tap is refused, as noChoiceIsRefused checks.
        d.tap("@solutionCard");
        JsonObject posted = attempt("pq-light-1");
        assertNotNull(posted);
        // The chosen option is posted as "1" rather than as its text "reflection".
        assertEquals("1", posted.get("userAnswer").getAsString());
        assertTrue(posted.get("correct").getAsBoolean());
        assertEquals(colour(R.color.quiz_answer_color), tabColour(screen, 0));
        assertTrue(d.texts().toString(), d.texts().contains(d.current().getString(R.string.correct_atp_easy)));

        // the solution shows; "next" on the last question of the set offers the lecture's next set
        d.settle(3500);
        d.tap("@solutionCard");
        assertEquals(View.VISIBLE, screen.contentLayout.getVisibility());
        // This set has one question, so next leads to the lecture's following set, whose title is
        // "True False".
        assertEquals("True False", screen.progressionTitle.getText().toString());
    }

    @Test
    public void aWrongChoiceColoursTheTabAsWrong() {
        PracticeProblemsActivity screen = openPractice("true false");
        d.tap("True");
        d.tap("@solutionCard");
        // get on a null attempt would throw, so this line also fails when nothing was posted.
        assertFalse(attempt("pq-light-2").get("correct").getAsBoolean());
        assertEquals(colour(R.color.quiz_wrong_answer_color), tabColour(screen, 0));
    }

    @Test
    public void noChoiceIsRefused() {
        PracticeProblemsActivity screen = openPractice("multiple choice question");
        d.tap("@solutionCard");
        assertNull(attempt("pq-light-1"));
        assertTrue(d.texts().toString(), d.texts().contains("Please select option"));
        // completedCount stays 0 because the refused tap counts no question as done.
        assertEquals(0, screen.completedCount);
    }

    @Test
    public void aBlankIsCheckedByTheServer() {
        PracticeProblemsActivity screen = openPractice("fill in the blanks");
        d.type("@answer_input", "Infinity");
        // A blank has its own input and submit card. Its correctness comes from the server,
        // through the stored attempt's correct flag.
        d.tap("@submit_card");
        assertTrue(attempt("pq-light-3").get("correct").getAsBoolean());
        assertEquals(colour(R.color.quiz_answer_color), tabColour(screen, 0));
    }

    @Test
    public void aMatchOfTheColumnsIsCheckedPairByPair() {
        PracticeProblemsActivity screen = openPractice("match the column");
        // The first row of each column must show before the match is submitted.
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("1. Plane mirror", "1. Rear view mirror of vehicles")));
        // the columns as they stand pair 1-1, 2-2, 3-3; the key is 1-2, 2-3, 3-1
        d.tap("@actionCard");
        JsonObject posted = attempt("pq-light-6");
        assertNotNull(posted);
        assertFalse(posted.get("correct").getAsBoolean());
        assertEquals(colour(R.color.quiz_wrong_answer_color), tabColour(screen, 0));
    }

    @Test
    public void anEmptyBlankIsRefusedByTheServerAndTheScreen() {
        PracticeProblemsActivity screen = openPractice("fill in the blanks");
        d.tap("@submit_card");
        // the server answers 400; the screen grades the empty answer itself and refuses it
        assertNull(attempt("pq-light-3"));
        assertTrue(d.texts().toString(), d.texts().contains("Please type your answer"));
        assertEquals(0, screen.completedCount);
    }

    @Test
    public void aVeryShortAnswerIsTypedAndMarkedByTheServer() {
        PracticeProblemsActivity screen = openPractice("very short answers");
        // "@edit_button_2" opens the typed-answer input, and "@submit_button_2" then sends what
        // was typed.
        d.tap("@edit_button_2");
        d.type("@text_answer_input", "The focal length is half the radius of curvature, so 10 cm");
        d.tap("@submit_button_2");
        // The server keeps its evaluation in a separate collection, under a key of the same
        // user-colon-question form as the attempt.
        JsonObject evaluation = backend.store.find("boardEvaluations", "evaluationId", "u-asha:pq-light-4");
        assertNotNull(evaluation);
        assertEquals("1", evaluation.get("marks").getAsString());
        JsonObject posted = attempt("pq-light-4");
        // The evaluation's marks, "1", reappear on the attempt as obtainedMarks. Both are compared
        // as strings.
        assertEquals("1", posted.get("obtainedMarks").getAsString());
        assertEquals(colour(R.color.quiz_answer_color), tabColour(screen, 0));
    }

    /** A chapter question as the lecture detail screen opens it (MicrolectureDetailActivity.openQuestionActivity). */
    private QuestionActivity openChapterQuestion(String questionId, int position) {
        // Stays null if no content item has this id, and question.getTitle() below would then
        // throw. If several items match, the last one wins.
        MicroLectureContentDto question = null;
        // Every chapterLectures record of this chapter is a topic holding a
        // microLectureContentDtoList array of content items.
        for (JsonObject topic : backend.store.where("chapterLectures", t -> "ch-10-sci-light".equals(t.get("chapterId").getAsString()))) {
            for (JsonElement c : topic.getAsJsonArray("microLectureContentDtoList")) {
                // Content items without a questionId are skipped before their id is compared.
                if (c.getAsJsonObject().has("questionId") && questionId.equals(c.getAsJsonObject().get("questionId").getAsString())) {
                    // Gson maps the JSON item onto MicroLectureContentDto, which also travels in
                    // the intent under the item_key string.
                    question = new Gson().fromJson(c, MicroLectureContentDto.class);
                }
            }
        }
        // Question, explanation and answer are trimmed, and Position goes as a String, not an int.
        // openNext is true, and the first chapter test relies on the next card opening another
        // QuestionActivity.
        Intent intent = new Intent().putExtra(RuntimeEnvironment.getApplication().getString(R.string.item_key), question)
                .putExtra("Position", String.valueOf(position)).putExtra("Title", question.getTitle())
                .putExtra("Id", "ch-10-sci-light").putExtra("openNext", true)
                .putExtra("Question", question.getQuestion().trim()).putExtra("Explanation", question.getAnswerEx().trim())
                .putStringArrayListExtra("Options", new ArrayList<>(question.getOptions())).putExtra("ImageQuestion", "")
                .putExtra("Answer", question.getAnswer().trim()).putExtra("AnswerImage", "")
                .putExtra("Subject", "ch-10-sci-light").putExtra("Chapter", "Light - Reflection and Refraction");
        // d.launch returns the launched activity, which is cast to the screen type.
        return (QuestionActivity) d.launch(QuestionActivity.class, intent);
    }

    @Test
    public void aChapterQuestionIsAnsweredLockedAndLeadsToTheNext() {
        QuestionActivity screen = openChapterQuestion("cq-light-1", 1);
        assertTrue(d.texts().toString(), d.texts().contains("Which mirror is used by a dentist to see a magnified image of a tooth?"));
        d.tap("Concave mirror");
        d.tap("@submitCard");
        JsonObject posted = attempt("cq-light-1");
        assertNotNull(posted);
        assertTrue(posted.get("correct").getAsBoolean());
        // Unlike a practice set, a chapter question posts the option's text rather than a number.
        assertEquals("Concave mirror", posted.get("userAnswer").getAsString());
        assertEquals(View.VISIBLE, screen.resultCard.getVisibility());
        // locked: another choice changes nothing
        d.tap("Plane mirror");
        // selectedPosition stays at 1, the row of "Concave mirror", because the answer is locked
        // after submit.
        assertEquals(1, screen.selectedPosition);

        d.tap("@nextCard");
        // The next question must open in a new QuestionActivity instance, not in the same screen.
        assertTrue(d.describe(), d.current() instanceof QuestionActivity && d.current() != screen);
        assertTrue(d.texts().toString(), d.texts().contains("An object is 30 cm in front of a concave mirror of focal length 15 cm. Where is the image?"));
    }

    /** An option row bound again, after the answer is checked, for an option neither chosen nor right shows no mark. */
    @Test
    public void aRecycledOptionRowKeepsNoneOfTheEarlierOptionsMarks() {
        QuestionActivity screen = openChapterQuestion("cq-light-1", 1);
        d.tap("Plane mirror");
        // Submitting the wrong "Plane mirror" marks row 0 with a cross and row 1, the right
        // answer, with a tick.
        d.tap("@submitCard");
        RecyclerView options = screen.recyclerView;
        RecyclerView.Adapter adapter = options.getAdapter();
        // This holder is created and bound straight to row 3, a row neither chosen nor right, so
        // it gives the reference look of an unmarked row.
        app.adapter.ClickableViewHolder fresh = (app.adapter.ClickableViewHolder) adapter.onCreateViewHolder(options, 0);
        adapter.onBindViewHolder(fresh, 3);
        // the wrong choice's cross, then the right answer's tick
        for (int marked : new int[] {0, 1}) {
            app.adapter.ClickableViewHolder row = (app.adapter.ClickableViewHolder) adapter.onCreateViewHolder(options, 0);
            adapter.onBindViewHolder(row, marked);
            // Binding one holder to a marked row and then to row 3 copies how a RecyclerView
            // reuses a row. The look must equal the fresh holder's, so every mark set on bind must
            // also be cleared on bind.
            adapter.onBindViewHolder(row, 3);
            assertEquals(looks(fresh), looks(row));
        }
    }

    private static String looks(app.adapter.ClickableViewHolder row) {
        // Both texts, both text colours in hex, the text size, the tick and cross visibility and
        // the four border backgrounds are joined into one string, so a mismatch shows every
        // difference at once. The backgrounds enter the string through their toString.
        return row.labelText.getText() + " " + row.optionText.getText() + " in " + Integer.toHexString(row.optionText.getCurrentTextColor()) + "/"
                + Integer.toHexString(row.labelText.getCurrentTextColor()) + " " + row.optionText.getTextSize() + ", tick " + row.correctIcon.getVisibility()
                + ", cross " + row.wrongIcon.getVisibility() + ", border " + row.borderStart.getBackground() + " " + row.borderTop.getBackground()
                + " " + row.borderEnd.getBackground() + " " + row.borderBottom.getBackground();
    }

    /** A PNG photo of an answer sheet; the text it carries stands for what is written on it. */
    private Uri photo(String name, String text) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 60 x 40 RGB image encoded by ImageIO gives a valid PNG to splice the text chunk
        // into.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] image = png.toByteArray();
        // tEXt data is a keyword, a zero byte, then the text, in ISO-8859-1 as PNG requires.
        // "Comment\0page one" is 7 + 1 + 8 = 16 bytes.
        byte[] data = ("Comment\0" + text).getBytes(StandardCharsets.ISO_8859_1);
        // The 12 extra bytes are the 4-byte length, the 4-byte type and the 4-byte CRC around the
        // data.
        ByteBuffer chunk = ByteBuffer.allocate(12 + data.length);
        // The length field counts only the data, not the type or the CRC.
        chunk.putInt(data.length).put("tEXt".getBytes(StandardCharsets.ISO_8859_1)).put(data);
        CRC32 crc = new CRC32();
        // The CRC covers the type and data, starting after the length at offset 4. For 16 bytes of
        // data it covers bytes 4 to 23 of the 28-byte chunk.
        crc.update(chunk.array(), 4, 4 + data.length);
        // Writes at position 8 + data.length, the last four bytes. The long CRC is narrowed to
        // int, which keeps its 32 bits.
        chunk.putInt((int) crc.getValue());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image, 0, 33);                       // signature and IHDR
            // The text chunk goes straight after IHDR, which PNG requires to come first. The 33
            // bytes copied before it are the 8-byte signature plus 25 bytes of IHDR: 4 length, 4
            // type, 13 data and 4 CRC.
            out.write(chunk.array());
            out.write(image, 33, image.length - 33);
        }
        // A repeated name overwrites the earlier file in the cache directory.
        return Uri.fromFile(file);
    }

    @Test
    public void theCropperTakesSeveralImagesAndCropsOne() throws IOException {
        // allowedImages caps how many picked photos the cropper keeps.
        ImageCropperActivity cropper = (ImageCropperActivity) d.launch(ImageCropperActivity.class,
                new Intent().putExtra("allowedImages", 2));
        // the system photo picker: three photos chosen, two taken
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("", photo("a.png", "page one"));
        clip.addItem(new ClipData.Item(photo("b.png", "page two")));
        clip.addItem(new ClipData.Item(photo("c.png", "page three")));
        picked.setClipData(clip);
        // receiveResult answers the activity the cropper started for a result, so this intent must
        // match that one for its request code to be found.
        shadowOf(cropper).receiveResult(new Intent(MediaStore.ACTION_PICK_IMAGES).setType("image/*"), Activity.RESULT_OK, picked);
        // Runs the main-looper work queued by the result before selectedImages is read.
        d.settle(0);
        // Three photos are offered and the cap of two keeps two.
        assertEquals(2, cropper.selectedImages.size());

        d.tap("@save_banner");
        assertEquals("CropImageActivity", d.describe());
        d.tap("OK");
        // After OK on the crop screen, the first image's url points at a cropped copy.
        assertTrue(cropper.selectedImages.get(0).getUrl().contains("cropped_"));

        d.tap("@add_button");
        assertTrue(cropper.isFinishing());
        // add_button finishes the cropper with the kept urls under "url_list", both as file URIs.
        ArrayList<String> urls = shadowOf(cropper).getResultIntent().getStringArrayListExtra("url_list");
        assertEquals(2, urls.size());
        assertTrue(urls.get(0).startsWith("file://"));
    }

    /** A board-style question as the lecture list opens it (MicrolectureListActivity.openPracticeActivity, other types). */
    private BoardQuestionActivity openBoardQuestion(String questionId) {
        // The practiceQuestions record is mapped to FactoryShipQnADto, and the content object
        // copies its fields one by one.
        FactoryShipQnADto question = new Gson().fromJson(backend.store.find("practiceQuestions", "questionId", questionId), FactoryShipQnADto.class);
        MicroLectureContentDto content = new MicroLectureContentDto();
        content.setOptions(question.getOptions());
        content.setTitle(question.getTitle());
        content.setId(question.getCode());
        content.setChapterId("ch-10-sci-light");
        // The question's type string is turned into the LectureContentType the screen branches on.
        content.setLectureContentType(LectureContentType.getLectureContentType(question.getType()));
        content.setAnswer(question.getAnswer());
        content.setAnswers(question.getAnswers());
        content.setQuestion(question.getQuestion());
        content.setQuestionId(question.getQuestionId());
        content.setMarks(question.getMarks());
        content.setWordLimit(question.getWordLimit());
        content.setWordLimitApplicable(question.isWordLimitApplicable());
        // The one question also goes in questionList, with lastPos 1 and currentPos 0.
        // ImageQuestion falls back to an empty string when the question has none, and QuesType is
        // "TEXT".
        Intent intent = new Intent().putExtra(RuntimeEnvironment.getApplication().getString(R.string.item_key), content)
                .putExtra("Position", "1").putExtra("Title", question.getTitle()).putExtra("Id", "ch-10-sci-light")
                .putExtra("Question", question.getQuestion().trim()).putExtra("lastPos", 1).putExtra("currentPos", 0)
                .putParcelableArrayListExtra("questionList", new ArrayList<>(List.of(question)))
                .putExtra("Explanation", "").putStringArrayListExtra("Options", new ArrayList<>(question.getOptions()))
                .putExtra("ImageQuestion", question.getImageQuestion() != null ? question.getImageQuestion() : "")
                .putExtra("Answer", question.getAnswer().trim()).putExtra("AnswerImage", "")
                .putExtra("Subject", "ch-10-sci-light").putExtra("Chapter", "Light - Reflection and Refraction")
                .putExtra("QuesType", "TEXT");
        return (BoardQuestionActivity) d.launch(BoardQuestionActivity.class, intent);
    }

    @Test
    public void aQuestionsPictureOpensZoomed() {
        openBoardQuestion("pq-light-7");
        d.tap("@question_image_view");
        assertTrue(d.describe(), d.current() instanceof ZoomImageActivity);
        // The zoom screen receives the question's image address unchanged in its url field.
        assertEquals("https://cdn.example.org/practice/concave-mirror-object-inside-focus.png", ((ZoomImageActivity) d.current()).url);
    }

    @Test
    public void aBoardAnswerIsPhotographedReadAndMarkedByTheServer() throws IOException {
        BoardQuestionActivity screen = openBoardQuestion("pq-light-5");
        assertTrue(d.texts().toString(), d.texts().contains("State the two laws of reflection of light."));
        // a written answer has no Submit until a photo is attached
        assertEquals(View.GONE, screen.actionCard.getVisibility());

        // the photo of the answer sheet, picked from the gallery
        d.tap("@upload_layout_2");
        // Tapping "@view_000a" after the upload layout starts the chooser that receiveResult
        // answers below, which needs that started intent to find its request code.
        d.tap("@view_000a");
        Intent picked = new Intent();
        // The text in the photo's chunk is the sentence the screen later shows as read from the
        // sheet.
        picked.setClipData(ClipData.newRawUri("", photo("sheet.png", "The angle of incidence is equal to the angle of reflection")));
        shadowOf(screen).receiveResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "Select Picture"),
                Activity.RESULT_OK, picked);
        d.settle(0);
        assertEquals(1, screen.selectedImageUris.size());

        // the server reads the photo, then marks the text against the model answer
        d.tap("@submit_card_2");
        // The first submit sends the photo to be read. settleUntil waits until the read text lands
        // in answerEditText.
        d.settleUntil(() -> screen.answerEditText.length() > 0);
        assertEquals("The angle of incidence is equal to the angle of reflection", screen.answerEditText.getText().toString());
        // The second submit sends the read text for marking.
        d.tap("@submit_card_2");
        d.settleUntil(() -> attempt("pq-light-5") != null);
        JsonObject evaluation = backend.store.find("boardEvaluations", "evaluationId", "u-asha:pq-light-5");
        assertNotNull(evaluation);
        String marks = evaluation.get("marks").getAsString();
        // The marks are parsed as a double because they may be fractional, and must lie strictly
        // between 0 and 3, that is partial credit.
        assertTrue(marks, Double.parseDouble(marks) > 0 && Double.parseDouble(marks) < 3);
        // The result line is the marks label, the marks and "/3" joined without spaces.
        assertTrue(d.texts().toString(), d.texts().contains(d.current().getString(R.string.marks_obtained_label) + marks + "/3"));
        assertEquals(marks, attempt("pq-light-5").get("obtainedMarks").getAsString());
    }

    @Test
    public void aBoardMatchOfTheColumnsIsSentPairByPairInRowOrder() {
        // Signing in as a second user changes the attempt key prefix, and forget removes only the
        // first user's records.
        TestApp.signIn(backend, "u-ravi");
        openBoardQuestion("pq-light-6");
        // the columns as they stand pair 1-1, 2-2, 3-3
        d.tap("@submit_card_2");
        d.settleUntil(() -> backend.store.find("practiceAttempts", "attemptId", "u-ravi:pq-light-6") != null);
        // The unreordered columns are sent as comma-joined pairs in row order.
        assertEquals("1-1,2-2,3-3", backend.store.find("practiceAttempts", "attemptId", "u-ravi:pq-light-6").get("userAnswer").getAsString());
    }

    /** A typed answer to a question worth 1.5 marks that earns them is shown as passed, as whole marks are. */
    @Test
    public void anAnswerToAQuestionOfHalfMarksIsShownAsPassed() {
        JsonObject question = backend.store.find("practiceQuestions", "questionId", "pq-light-4");
        // The seeded marks are kept so the finally block can restore the record.
        String seeded = question.get("marks").getAsString();
        question.addProperty("marks", "1.5");
        // Saving the edited record means both the screen and the server see a question worth 1.5
        // marks.
        backend.store.save("practiceQuestions", "questionId", question);
        try {
            openPractice("very short answers");
            d.tap("@edit_button_2");
            d.type("@text_answer_input", "The focal length is half the radius of curvature, so 10 cm");
            d.tap("@submit_button_2");
            // The server's totalMarks echoes the edited value, so the half mark reached the
            // evaluation.
            assertEquals("1.5", backend.store.find("boardEvaluations", "evaluationId", "u-asha:pq-light-4").get("totalMarks").getAsString());
            assertTrue(d.texts().toString(), d.texts().contains(d.current().getString(R.string.result_well_done)));
        } finally {
            // Restores the seeded marks even when an assertion fails, because the store outlives
            // this test.
            question.addProperty("marks", seeded);
            backend.store.save("practiceQuestions", "questionId", question);
        }
    }
}
