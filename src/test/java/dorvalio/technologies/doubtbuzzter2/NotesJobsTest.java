/*
 * Runs the notes, sample paper, PDF viewer and offline download screens under Robolectric against
 * the backend from TestApp, as u-asha. The @Before method also caches two board subjects, which
 * become the toppers' notes tabs. Robolectric only records services that the app starts, so
 * runStartedService creates the started download service and sends it a start command, and
 * waitForNote then polls the notes_table row until it reaches a status. Tests that swap or extend
 * shared objects, such as the AppDatabase instance and the download tracker's listeners, restore
 * them in finally blocks.
 */
package dorvalio.technologies.doubtbuzzter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;

import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;
import download.DownloadCache;
import downloader.MediaDownloader;
import com.google.gson.JsonObject;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.PdfViewerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MyDownloadActivity;
import dorvalio.technologies.doubtbuzzter2.activity.OfflinePlayerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.QuickNotesActivity;
import dorvalio.technologies.doubtbuzzter2.activity.SamplePapersActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ToppersNotesActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ViewNotesActivity;
import dorvalio.technologies.doubtbuzzter2.activity.video_screens.pdf.MockDemoActivity;
import dorvalio.technologies.doubtbuzzter2.customView.DoubtResultDialog;
import dorvalio.technologies.doubtbuzzter2.database.AppDatabase;
import dorvalio.technologies.doubtbuzzter2.fragments.CampaignFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineDownloadsFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineNoteListFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineNotesFragment;
import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;
import dorvalio.technologies.doubtbuzzter2.model.HomeScreenCacheData;
import dorvalio.technologies.doubtbuzzter2.model.SamplePaperModel;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;
import dorvalio.technologies.doubtbuzzter2.model.pdf_circle.PDFCircleDailyCounter;

/**
 * Notes: quick notes by subject and search into the story viewer, toppers' notes in subject tabs with the
 * plans dialog on a locked note, sample papers with their download state, a PDF read through the instructions video
 * with circle-to-ask, and the offline downloads; then the notes database's migration 8 to 12, the daily circle
 * limit and an error answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class NotesJobsTest {
    /**
     * A new driver for each test, because JUnit builds a new instance of the class for each test
     * method.
     */
    private final AppDriver d = new AppDriver();
    private BackendServer backend;
    private Application app;

    @Before
    public void signIn() {
        // Material's snackbar queue is a process singleton whose timeouts went with an earlier test's looper
        Object snackbars = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "getInstance");
        ReflectionHelpers.setField(snackbars, "currentSnackbar", null);
        // Clearing both slots lets this test's snackbars show, instead of waiting behind one whose
        // timeout never fires.
        ReflectionHelpers.setField(snackbars, "nextSnackbar", null);
        app = RuntimeEnvironment.getApplication();
        backend = TestApp.startBackend();
        TestApp.signIn(backend, "u-asha");
        MyApplication.saveData("Asha", "name");
        MyApplication.saveData("en", "My_Lang");
        MyApplication.saveData("9876543210", "number");
        MyApplication.saveData("10", "classId");
        // Class 10 and course 10 match the sub-10 subject ids cached below and the class-10 notes
        // the seed serves.
        MyApplication.saveData("10", "selectedCourseId");
        // the board subjects the home screen caches: the toppers' tabs
        List<SubjectModel> subjects = new ArrayList<>();
        // Each row is an id, a subject code and a name. Their order is the tab order, which is why
        // fragment 0 is taken as Mathematics in the toppers' tests.
        for (String[] s : new String[][]{{"sub-10-maths", "MATH", "Mathematics"}, {"sub-10-science", "SCI", "Science"}}) {
            SubjectModel subject = new SubjectModel();
            subject.setId(s[0]);
            subject.setSubjectCode(s[1]);
            subject.setSubjectName(s[2]);
            subjects.add(subject);
        }
        // Stored under the enum constant's name, which is the key the home uses for its subject
        // cache.
        MyApplication.saveListToPrefs(HomeScreenCacheData.BOARD_SUBJECTS.name(), subjects);
    }

    @Test
    public void quickNotesBySubjectAndSearch() {
        QuickNotesActivity notes = (QuickNotesActivity) d.launch(QuickNotesActivity.class, null);
        // Four notes across both subjects are listed before any filter is chosen.
        assertEquals(4, notes.notesRecycler.getAdapter().getItemCount());
        assertTrue(d.texts().toString(), d.texts().contains("My notes: Acids and Bases"));

        d.tap("@filterLayout");
        d.tap("Science");
        // Choosing Science leaves its two notes and puts the subject's name in the title.
        assertEquals(2, notes.notesRecycler.getAdapter().getItemCount());
        assertEquals("Science", notes.subjectTitleView.getText().toString());

        d.tap("Search");
        d.type("@search_src_text", "light");
        // The query "light" leaves one note, which opens the story viewer with its images.
        assertEquals(1, notes.notesRecycler.getAdapter().getItemCount());
        d.tap("Light: Reflection and Refraction");

        ViewNotesActivity story = (ViewNotesActivity) d.current();
        assertEquals(2, story.imageCount);
        // Image addresses point at the backend's quick-notes files, one per story page.
        assertEquals(backend.url() + "/files/quick-notes/qn-10-sci-light-1.png", story.imageUrls[0]);
        d.tap("@skip_overlay");
        // Each skip tap moves one image forward; on the last of the two images the next skip
        // finishes the viewer.
        assertEquals(1, story.currentIndex);
        d.tap("@skip_overlay");
        assertTrue(story.isFinishing());
    }

    @Test
    public void toppersNotesInSubjectTabs() {
        ToppersNotesActivity toppers = (ToppersNotesActivity) d.launch(ToppersNotesActivity.class,
                new Intent().putExtra("screenTitle", "Toppers' notes").putExtra("carouselType", "ToppersNotes"));
        assertEquals(2, toppers.tabLayout.getTabCount());
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Mathematics", "Science")));
        // The pager adapter's fragmentCache holds each created tab by position, so index 0 is
        // Mathematics.
        CampaignFragment maths = (CampaignFragment) toppers.pagerAdapter.fragmentCache.get(0);
        assertEquals(2, maths.adapter.getItemCount());
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Quadratic Equations", "Triangles")));
    }

    @Test
    public void lockedToppersNoteOffersThePlans() {
        d.launch(ToppersNotesActivity.class, new Intent().putExtra("overall", true).putExtra("screenTitle", "Toppers' notes"));
        // Triangles is locked for this user, so tapping it shows the premium button instead of
        // opening the PDF.
        d.tap("Triangles");
        assertTrue(d.texts().toString(), d.find("@btnPremiumSubscribe") != null);
        d.tap("@btnPremiumSubscribe");
        assertEquals(CampaignSubscriptionActivity.class, d.current().getClass());
    }

    @Test
    public void readAPdfAndCircleToAsk() throws Exception {
        d.launch(ToppersNotesActivity.class, new Intent().putExtra("overall", true).putExtra("screenTitle", "Toppers' notes"));
        d.tap("Quadratic Equations");
        // the first PDF opened goes through the notes instructions video
        assertEquals(MockDemoActivity.class, d.current().getClass());
        // Back leaves the instructions video and lands on the PDF viewer it was opened in front
        // of.
        d.back();
        PdfViewerActivity viewer = (PdfViewerActivity) d.current();
        d.settle(500);
        // The viewer's first child is the RecyclerView of pages; the seed's PDF has three pages.
        RecyclerView pages = (RecyclerView) viewer.pdfView.getChildAt(0);
        assertEquals(3, pages.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, viewer.actionCard.getVisibility());

        d.tap("@pdf_pencil_card");
        // 1300 ms of settling lets the pencil card finish expanding before drawing is tried.
        d.settle(1300);
        assertTrue(viewer.pencilExpanded);
        // d.circle draws a circle on drawingView, and the answer comes back in the latest dialog.
        d.circle(viewer.drawingView);
        DoubtResultDialog dialog = (DoubtResultDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Choosing this option fills the dialog's response, whose text starts with "Remember:" and
        // whose title names the note and page 1.
        d.tap("Tips and tricks");
        d.settle(200);
        assertTrue(String.valueOf(dialog.response), dialog.response.getResponse().startsWith("Remember:"));
        assertEquals("Quadratic Equations, page 1", dialog.response.getTitle());
        assertEquals(backend.url() + "/web/pdf-circle-view", shadowOf(dialog.webView).getLastLoadedUrl());
        // One circled question counts as one view on today's counter.
        assertEquals(1, MyApplication.getPdfCircleDailyCounter().getViewCount());
    }

    @Test
    public void dailyCircleLimit() {
        // Today is formatted as yyyy-MM-dd, so the saved counter counts as today's.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        MyApplication.savePdfCircleCounter(PDFCircleDailyCounter.builder().lastDateSaved(today).viewCount(5).build());
        PdfViewerActivity viewer = (PdfViewerActivity) d.launch(PdfViewerActivity.class, new Intent()
                .putExtra("pdfUrl", backend.url() + "/files/notes/tn-10-sci-light.pdf").putExtra("pdfTitle", "Light")
                .putExtra("notesType", "toppers.notes").putExtra("subjectName", "Science"));
        d.settle(500);
        d.tap("@pdf_pencil_card");
        // With five views already saved for today the pencil card stays closed and drawing stays
        // off, so five is at or above the daily limit.
        assertFalse(viewer.pencilExpanded);
        assertFalse(viewer.drawingView.drawingEnabled);

        // a new day starts from zero
        MyApplication.savePdfCircleCounter(PDFCircleDailyCounter.builder().lastDateSaved("2000-01-01").viewCount(5).build());
        d.tap("@pdf_pencil_card");
        // With an older saved date the tap resets the counter to zero and expands the card.
        assertTrue(viewer.pencilExpanded);
        assertEquals(0, MyApplication.getPdfCircleDailyCounter().getViewCount());
    }

    @Test
    public void notesDatabaseMigratesFrom8To12() {
        File file = app.getDatabasePath("media_database");
        file.getParentFile().mkdirs();
        // The two tables and Room's master table are created with the SQL of version 8, each with
        // one row, so the migrations run on real data.
        SQLiteDatabase v8 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v8.execSQL("CREATE TABLE `media_table` (`id` TEXT NOT NULL, `url` TEXT, `title` TEXT, `chapterTitle` TEXT, `chapterId` TEXT, `microLectureTitle` TEXT, `microLectureId` TEXT, `duration` TEXT, `size` TEXT, `progress` INTEGER NOT NULL, `language` TEXT, `status` TEXT, `questionsAnsList` TEXT, `questionsAnsResponseList` TEXT, `startPos` INTEGER NOT NULL, `endPos` INTEGER NOT NULL, `userId` TEXT, `thumbnailUrl` TEXT, `thumbnailLoaded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        v8.execSQL("CREATE TABLE `micro_lecture_new_table` (`chapterId` TEXT NOT NULL, `selectedMicroLectureId` TEXT, `userId` TEXT, `isLectureSelected` INTEGER NOT NULL, `isPracticeSelected` INTEGER NOT NULL, PRIMARY KEY(`chapterId`))");
        v8.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        v8.execSQL("INSERT INTO media_table (id, url, title, progress, startPos, endPos, userId, thumbnailLoaded, microLectureId, status) VALUES ('m1', 'https://video.example.org/light.m3u8', 'Light', 100, 0, 90, 'u-asha', 1, 'ml-10-sci-light-1', 'COMPLETED')");
        v8.execSQL("INSERT INTO micro_lecture_new_table (chapterId, selectedMicroLectureId, userId, isLectureSelected, isPracticeSelected) VALUES ('ch-10-sci-light', 'ml-10-sci-light-1', 'u-asha', 1, 0)");
        // Setting the file's version to 8 makes Room run the migrations up to 12 when it opens
        // this file.
        v8.setVersion(8);
        v8.close();

        // the app's database singleton opens that file (the one the app holds is put back after)
        AppDatabase running = AppDatabase.instance;
        // Nulling the static instance makes getInstance build a new database on this file. The
        // finally block closes that database and puts back the app's own instance, so later tests
        // keep using it.
        AppDatabase.instance = null;
        try {
            checkMigrated(AppDatabase.getInstance(app).getOpenHelper().getWritableDatabase());
        } finally {
            AppDatabase.instance.close();
            AppDatabase.instance = running;
        }
    }

    private static void checkMigrated(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // After migrating, the media row remains with locked at 0, the lecture row has a NULL
        // typeSelected, and notes_table exists but is empty.
        assertEquals(12, db.getVersion());
        try (Cursor media = db.query("SELECT title, locked FROM media_table WHERE id = ?", new Object[]{"m1"})) {
            assertTrue(media.moveToFirst());
            assertEquals("Light", media.getString(0));
            assertEquals(0, media.getInt(1));
        }
        try (Cursor lecture = db.query("SELECT selectedMicroLectureId, typeSelected FROM micro_lecture_new_table")) {
            assertTrue(lecture.moveToFirst());
            assertEquals("ml-10-sci-light-1", lecture.getString(0));
            assertTrue(lecture.isNull(1));
        }
        try (Cursor notes = db.query("SELECT count(*) FROM notes_table")) {
            assertTrue(notes.moveToFirst());
            assertEquals(0, notes.getInt(0));
        }
    }

    @Test
    public void anErrorAnswerIsShown() {
        SamplePapersActivity papers = (SamplePapersActivity) d.launch(SamplePapersActivity.class, new Intent().putExtra("id", "sp-10-1999"));
        // The seed has no sample papers under sp-10-1999, so the backend's error text is shown,
        // the shimmer is hidden and the list stays empty.
        assertTrue(d.texts().toString(), d.texts().contains("No sample papers sp-10-1999"));
        assertEquals(View.GONE, papers.shimmerLayout.getVisibility());
        assertTrue(papers.items.isEmpty());
    }

    @Test
    public void samplePapersWithDownloadState() throws Exception {
        SamplePapersActivity papers = (SamplePapersActivity) d.launch(SamplePapersActivity.class, new Intent().putExtra("id", "sp-10-2026"));
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Mathematics", "Science", "Mathematics Sample Paper 1", "Mathematics Sample Paper 2")));
        d.tap("@dwnload_btn_layout");
        // The download button only starts the service; running it here performs the download.
        runStartedService();
        // A COMPLETED row means the PDF file was written, so its length is more than zero.
        assertTrue(new File(waitForNote("sp-10-maths-1", "COMPLETED")).length() > 0);
        SamplePaperModel paper = (SamplePaperModel) papers.items.get(0);
        // The model's flag can update after the row does, so it is polled up to 40 times at 50 ms,
        // two seconds in all.
        for (int i = 0; i < 40 && !paper.isDownloadComplete(); i++) {
            d.settle(50);
        }
        assertTrue(paper.isDownloadComplete());
        assertTrue(d.find("@check") != null);
    }

    @Test
    public void downloadedNoteInMyDownloads() {
        MyApplication.saveData(1L, "toShowNotesVideoCounter");
        d.launch(ToppersNotesActivity.class, new Intent().putExtra("overall", true).putExtra("screenTitle", "Toppers' notes"));
        d.tap("@downloadIcon");
        runStartedService();
        String file = waitForNote("tn-10-maths-quadratics", "COMPLETED");
        d.tap("@toppers_downloads_button");
        assertEquals(MyDownloadActivity.class, d.current().getClass());
        d.settle(200);
        // The downloaded row shows the subject code and the status, "MATH · COMPLETED".
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Notes", "Quadratic Equations", "MATH · COMPLETED")));

        d.tap("@search_button");
        d.type("@search_src_text", "triangles");
        // Searching "triangles" hides the quadratics note and searching "quadratic" brings it
        // back, so search filters the downloaded list by title.
        assertFalse(d.texts().toString(), d.texts().contains("Quadratic Equations"));
        d.type("@search_src_text", "quadratic");
        assertTrue(d.texts().toString(), d.texts().contains("Quadratic Equations"));

        d.tap("Quadratic Equations");
        PdfViewerActivity viewer = (PdfViewerActivity) d.current();
        d.settle(200);
        // The viewer opens the local path stored in notes_table, not the remote address.
        assertEquals(file, viewer.pdfPath);
        assertEquals(3, ((RecyclerView) viewer.pdfView.getChildAt(0)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, viewer.actionCard.getVisibility());
    }

    @Test
    public void downloadedLectureInMyDownloads() {
        // One lecture is finished and one has failed; the backend holds a download record only for
        // the finished one, keyed as userId/microLectureId.
        MediaEntity light = lecture("ml-10-sci-light-2", "Refraction through a glass slab", "DOWNLOAD_COMPLETED");
        MediaEntity failed = lecture("ml-10-sci-light-3", "Lens formula", "DOWNLOAD_FAILED");
        AppDatabase.getInstance(app).mediaDao().insert(light);
        AppDatabase.getInstance(app).mediaDao().insert(failed);
        JsonObject record = new JsonObject();
        record.addProperty("key", "u-asha/ml-10-sci-light-2");
        record.addProperty("userId", "u-asha");
        record.addProperty("microLectureId", "ml-10-sci-light-2");
        backend.store.save("offlineDownloads", "key", record);

        d.launch(MyDownloadActivity.class, null);
        d.settle(200);
        assertTrue(d.texts().toString(), d.texts().containsAll(List.of("Refraction through a glass slab", "Lens formula")));

        // a finished lecture plays from the download cache
        d.tap("Refraction through a glass slab");
        assertEquals(OfflinePlayerActivity.class, d.current().getClass());
        OfflinePlayerActivity player = (OfflinePlayerActivity) d.current();
        // The player is given the lecture's own URL, and the download cache answers it.
        assertEquals(light.getUrl(), player.player.getCurrentMediaItem().localConfiguration.uri.toString());
        d.back();

        // a failed one is downloaded again: the server records the new download, which goes to media3's downloader
        OfflineDownloadsFragment lectures = ((MyDownloadActivity) d.current()).downloadsFragment;
        // The row's action dialog is opened directly at its list index, found by id.
        lectures.showActionDialog(index(lectures, failed), failed);
        d.tap("Download again");
        JsonObject saved = backend.store.find("offlineDownloads", "key", "u-asha/ml-10-sci-light-3");
        assertEquals(failed.getUrl(), saved.get("url").getAsString());
        // The new record holds the failed lecture's URL with DOWNLOADING status, and the dialog
        // closes.
        assertEquals("DOWNLOADING", saved.get("status").getAsString());
        assertFalse(lectures.dialog.isShowing());

        // delete: the row, its table entry and the server's record go
        lectures.showActionDialog(index(lectures, light), light);
        d.tap("Delete download");
        d.settle(200);
        assertFalse(d.texts().toString(), d.texts().contains("Refraction through a glass slab"));
        // After the delete the row is off screen and the backend's record is gone.
        assertEquals(null, backend.store.find("offlineDownloads", "key", "u-asha/ml-10-sci-light-2"));
    }

    /** Deleting a lecture that media3's download manager holds tells the tracker's listeners, once it is gone from the tracked map. */
    @Test
    public void deletingADownloadedLectureTellsTheTrackersListeners() {
        MediaEntity light = lecture("ml-10-sci-light-2", "Refraction through a glass slab", "DOWNLOAD_COMPLETED");
        AppDatabase.getInstance(app).mediaDao().insert(light);
        Uri uri = Uri.parse(light.getUrl());
        MediaDownloader downloader = DownloadCache.getDownloader(app);
        // stopped (reason 1): held by the manager, nothing fetched
        DownloadCache.getInstance(app).addDownload(new DownloadRequest.Builder(light.getUrl(), uri).build(), 1);
        // Waits until the tracker holds the URI, so the delete acts on a download the manager
        // knows.
        d.settleUntil(() -> downloader.downloads.containsKey(uri));
        List<Boolean> held = new ArrayList<>();
        // On each call the listener records whether the URI is still tracked.
        MediaDownloader.Listener listener = () -> held.add(downloader.downloads.containsKey(uri));
        downloader.listeners.add(listener);
        try {
            d.launch(MyDownloadActivity.class, null);
            d.settle(200);
            OfflineDownloadsFragment lectures = ((MyDownloadActivity) d.current()).downloadsFragment;
            lectures.showActionDialog(index(lectures, light), light);
            d.tap("Delete download");
            // Waits until the latest call saw the URI gone, so the listener fired after removal
            // from the tracked map.
            d.settleUntil(() -> !held.isEmpty() && !held.get(held.size() - 1));
            assertEquals(Boolean.FALSE, held.isEmpty() ? null : held.get(held.size() - 1));
        } finally {
            // The listener is removed in finally so it does not outlive this test.
            downloader.listeners.remove(listener);
        }
    }

    private static int index(OfflineDownloadsFragment lectures, MediaEntity media) {
        // Matches by id; when the id is absent the test fails with an AssertionError instead of
        // using -1.
        for (int i = 0; i < lectures.items.size(); i++) {
            if (media.getId().equals(lectures.items.get(i).getId())) {
                return i;
            }
        }
        throw new AssertionError(media.getId() + " not listed");
    }

    private MediaEntity lecture(String id, String title, String status) {
        MediaEntity media = new MediaEntity();
        media.setId(id);
        // The URL is under the backend's /files/lectures path, so playback and downloads go to the
        // test backend.
        media.setUrl(backend.url() + "/files/lectures/" + id + ".mp4");
        media.setTitle(title);
        media.setChapterTitle("Light: Reflection and Refraction");
        media.setChapterId("ch-10-sci-light");
        media.setMicroLectureTitle(title);
        media.setMicroLectureId(id);
        media.setDuration("95");
        media.setStatus(status);
        // Finished lectures get progress 100 and every other status gets 40.
        media.setProgress("DOWNLOAD_COMPLETED".equals(status) ? 100 : 40);
        media.setEndPos(95_000);
        media.setUserId("u-asha");
        media.setThumbnailLoaded(true);
        return media;
    }

    /** Runs the service the app started (the OS's part): its start command, on its own threads. */
    private void runStartedService() {
        // Robolectric records the started intent instead of running the service, so the class
        // named in its component is built here.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("no service started", started);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(started.getComponent().getClassName());
            // Creates the service and sends one start command with flags 0 and start id 1; its own
            // threads then do the work.
            Robolectric.buildService(cls, started).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file of a note once its notes-table row reaches the status (the download runs on its own threads). */
    private String waitForNote(String id, String status) {
        // Up to 100 rounds with a 50 ms settle each, five seconds in all; each round reads the row
        // through a new cursor that try-with-resources closes.
        for (int i = 0; i < 100; i++) {
            d.settle(50);
            try (Cursor row = AppDatabase.getInstance(app).getOpenHelper().getReadableDatabase()
                    .query("SELECT status, localPath FROM notes_table WHERE id = ?", new Object[]{id})) {
                // Returns the localPath only when the row exists and has the asked status; an
                // absent row simply counts as another round.
                if (row.moveToFirst() && status.equals(row.getString(0))) {
                    return row.getString(1);
                }
            }
        }
        throw new AssertionError("note " + id + " never " + status);
    }

    /** A class with no toppers' notes (Tara's class 12): the loading shimmer goes away. */
    @Test
    public void toppersNotesOfAClassWithNoneStopLoading() {
        // Signs in u-tara over the @Before sign-in, so the class with no toppers' notes is
        // requested.
        TestApp.signIn(backend, "u-tara");
        ToppersNotesActivity toppers = (ToppersNotesActivity) d.launch(ToppersNotesActivity.class,
                new Intent().putExtra("overall", true).putExtra("screenTitle", "Toppers' notes"));
        assertEquals(View.GONE, toppers.shimmerLayout.getVisibility());
    }

    /** Deleting the last downloaded note takes its subject's tab away (none left). */
    @Test
    public void deletingTheLastDownloadedNoteRemovesItsSubjectTab() {
        MyApplication.saveData(1L, "toShowNotesVideoCounter");
        d.launch(ToppersNotesActivity.class, new Intent().putExtra("overall", true).putExtra("screenTitle", "Toppers' notes"));
        d.tap("@downloadIcon");
        runStartedService();
        waitForNote("tn-10-maths-quadratics", "COMPLETED");
        d.tap("@toppers_downloads_button");
        d.settle(200);
        OfflineNotesFragment notes = ((MyDownloadActivity) d.current()).notesFragment;
        // The single downloaded note is in Mathematics, so only one subject tab exists.
        assertEquals(1, notes.tabLayout.getTabCount());

        OfflineNoteListFragment maths = (OfflineNoteListFragment) notes.pagerAdapter.fragmentCache.get(0);
        // Opens the row's popup directly for the first note at position 0, then deletes it with
        // the popup's delete card.
        maths.showPopup((NoteEntity) maths.notes.get(0), 0);
        d.tap("@deleteCard");
        // The tab disappears once the deletion reaches the list, so it is polled up to 40 times at
        // 50 ms.
        for (int i = 0; i < 40 && notes.tabLayout.getTabCount() > 0; i++) {
            d.settle(50);
        }
        assertEquals(0, notes.tabLayout.getTabCount());
    }

    /** The offline notes tab syncs its downloads' lock state once: opening a note (which marks it selected) sends no second sync. */
    @Test
    public void offlineNotesSyncOnceAndNotOnEachLaterChange() {
        MyApplication.saveData(1L, "toShowNotesVideoCounter");
        d.launch(ToppersNotesActivity.class, new Intent().putExtra("overall", true).putExtra("screenTitle", "Toppers' notes"));
        d.tap("@downloadIcon");
        runStartedService();
        waitForNote("tn-10-maths-quadratics", "COMPLETED");
        d.tap("@toppers_downloads_button");
        d.settle(200);
        OfflineNotesFragment notes = ((MyDownloadActivity) d.current()).notesFragment;
        // Opening the downloads screen sends one lock-state sync.
        assertEquals(1, notes.syncCount);

        d.tap("Quadratic Equations");
        assertEquals(PdfViewerActivity.class, d.current().getClass());
        d.settle(200);
        d.back();
        d.settle(200);
        assertEquals(MyDownloadActivity.class, d.current().getClass());
        // Opening the note marks it selected, which changes its row, but syncCount stays at 1.
        assertEquals(1, notes.syncCount);
    }
}
