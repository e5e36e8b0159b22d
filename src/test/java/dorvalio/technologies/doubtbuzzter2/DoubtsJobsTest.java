/*
 * Runs Robolectric tests over the doubt screens: each test signs in against the backend started in
 * setup, opens a native chat, web chat, history or support screen with intent extras, acts on it
 * and checks the shown texts, started intents, dialogs, toasts and the stored records. The
 * doubtSessions and supportChats collections are copied before each test and put back after it, so
 * the records one test adds do not reach the next. Chat answers are awaited by polling until the
 * loading row or an expected text changes, and the view helpers search a chat's view tree for its
 * newest row with a given id.
 */
package dorvalio.technologies.doubtbuzzter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ChapterListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ChatScreenChooseSubjectForChat;
import dorvalio.technologies.doubtbuzzter2.activity.ChatSupportActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ChatSupportHistoryActivity;
import dorvalio.technologies.doubtbuzzter2.activity.CurrentDoubtActivity;
import dorvalio.technologies.doubtbuzzter2.activity.DoubtChatHistoryActivity;
import dorvalio.technologies.doubtbuzzter2.activity.DoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.activity.DoubtHistoryActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ExoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.WebviewDoubtChatScreen;
import dorvalio.technologies.doubtbuzzter2.helper.WebViewDoubtChatInterface;

/**
 * Doubts: ask a doubt in the native chat (answer, option chips, thumbs, video solution), the web chat and
 * its bridge, the doubt history (search, filters, Firestore's open doubts), the support chat on a question with its
 * history and rating, and voice input; then the free user's chat limit, an empty doubt, and an error answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class DoubtsJobsTest {
    private final AppDriver d = new AppDriver();
    /**
     * Set again for every test in signIn; the tests read stored sessions and support chats through
     * its store, and forgetTheChats restores them through it.
     */
    private BackendServer backend;
    private Application app;
    /** The chats as the test found them: the stand-in lives as long as the JVM, and a free user's chat limit counts them. */
    private final Map<String, JsonArray> chatsBefore = new HashMap<>();

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        backend = TestApp.startBackend();
        TestApp.signIn(backend, "u-asha");
        // The saved name is the one the greeting asserted in askADoubtFromTheSubjectList must
        // contain.
        MyApplication.saveData("Asha", "name");
        MyApplication.saveData(Boolean.TRUE, "boardSwitch");
        for (String chats : new String[]{"doubtSessions", "supportChats"}) {
            // deepCopy is needed because the live array changes during the test; a plain reference
            // would change with it, and the restore would then put back the changed list.
            chatsBefore.put(chats, backend.store.collection(chats).deepCopy());
        }
    }

    @After
    public void forgetTheChats() {
        // Empties and refills the array that collection returns instead of handing the store a new
        // one, so the snapshot's elements end up in that same array object.
        chatsBefore.forEach((name, chats) -> {
            JsonArray live = backend.store.collection(name);
            while (!live.isEmpty()) {
                live.remove(0);
            }
            live.addAll(chats);
        });
    }

    /**
     * A null sessionId leaves chatSessionId out, which the new-chat tests use; an id such as
     * ds-asha-quad or ds-no-such-chat opens that existing session instead.
     */
    private DoubtChatScreen openChat(String sessionId) {
        Intent intent = new Intent().putExtra("subject", "MATH").putExtra("subjectId", "sub-10-maths")
                .putExtra("subjectName", "Mathematics");
        if (sessionId != null) {
            intent.putExtra("chatSessionId", sessionId);
        }
        return (DoubtChatScreen) d.launch(DoubtChatScreen.class, intent);
    }

    /**
     * iv_info is the send control in these tests; the helper returns only after answered() has
     * waited out the reply.
     */
    private void ask(String doubt) {
        d.type("@messageInput", doubt);
        d.tap("@iv_info");
        answered();
    }

    /**
     * Lets the chat's answer arrive: the chat sends through queues of its own (Volley.newRequestQueue), which the
     * driver's in-flight count does not see, so the looper is advanced until the screen's loading row is gone.
     */
    private void answered() {
        // Gives up after 200 rounds of settle(20), and stops early once the current screen is no
        // longer a DoubtChatScreen or its loading row is hidden, so a redirect away from the chat
        // also ends the wait.
        for (int i = 0; i < 200 && d.current() instanceof DoubtChatScreen
                && ((DoubtChatScreen) d.current()).loadingLayout.getVisibility() == View.VISIBLE; i++) {
            d.settle(20);
        }
    }

    @Test
    public void askADoubtFromTheSubjectList() {
        ((MyApplication) app).primaryViewModel.loadSubscribedSubjects(true);
        d.launch(ChatScreenChooseSubjectForChat.class, null);
        d.tap("Mathematics");
        DoubtChatScreen chat = (DoubtChatScreen) d.current();
        assertTrue(d.texts().toString(), d.texts().contains("Hi Asha! Type your Mathematics doubt or send a photo of it."));

        ask("How do I find the roots of a quadratic equation");
        assertTrue(d.texts().toString(), d.texts().contains("How do I find the roots of a quadratic equation"));
        // The container holds every message, so last picks the newest answer's option chips; four
        // options are expected.
        RecyclerView chips = last(chat.chatContainer, R.id.rv_options);
        assertEquals(4, chips.getAdapter().getItemCount());

        click(chips, 0);
        // The chosen explanation arrives as HTML in a WebView, so its text is read from the data
        // last loaded into it; the answer must contain an HTML list item.
        String answer = shadowOf((WebView) last(chat.chatContainer, R.id.bot_message_web)).getLastLoadData().data;
        assertTrue(answer, answer.contains("Roots of a quadratic equation") && answer.contains("<li>"));

        // A thumbs-down shows the feedback layout; option 1 of the newest chips is then picked,
        // and the stored session later shows thumbsUp false.
        last(chat.chatContainer, R.id.iv_thumbs_down).performClick();
        d.settle(0);
        assertEquals(View.VISIBLE, chat.feedbackLayout.getVisibility());
        click(last(chat.chatContainer, R.id.rv_options), 1);
        ask("Show the quadratic formula worked out");
        View video = last(chat.chatContainer, R.id.iv_video_thumbnail);
        assertEquals(View.VISIBLE, video.getVisibility());
        video.performClick();
        // The video thumbnail starts the player for a result, so the intent is taken from the
        // started-for-result queue, not the plain one.
        Intent player = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("https://cdn.example.org/video/maths/quadratic-formula.mp4", player.getStringExtra("video_uri"));

        JsonObject stored = backend.store.find("doubtSessions", "sessionId", chat.chatSessionId);
        assertEquals("Mathematics", stored.get("selectedSubject").getAsString());
        assertTrue(stored.toString(), stored.toString().contains("\"thumbsUp\":false"));
    }

    @Test
    public void webChatPageCallsTheBridge() throws Exception {
        Intent intent = new Intent().putExtra("subject", "MATH").putExtra("subjectId", "sub-10-maths")
                .putExtra("subjectName", "Mathematics");
        WebviewDoubtChatScreen web = (WebviewDoubtChatScreen) d.launch(WebviewDoubtChatScreen.class, intent);
        // The WebView only records the URL it was given; the assertion checks its address prefix
        // and that a token query follows.
        String url = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://platform-prod.example/platform/web/doubt-chat?token="));
        // the page at that address, as the stand-in serves it (Robolectric's WebView runs no page itself)
        String page;
        // Everything from the first '?' on is kept, so the backend page is fetched with the same
        // token query the screen loaded.
        try (InputStream in = new URL(backend.url() + "/web/doubt-chat" + url.substring(url.indexOf('?'))).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The bridge object is the one the screen registered under the name AndroidInterface, so
        // calling its methods here matches what the page script calls.
        WebViewDoubtChatInterface bridge = (WebViewDoubtChatInterface) shadowOf(web.webView).getJavascriptInterface("AndroidInterface");

        // Each bridge call below is paired with a check that the page text holds the matching
        // script call, keeping the page's call and the Java method's parameters in step.
        assertTrue(page.contains("AndroidInterface.openVideo(clip.contentUrl, clip.startPosition, clip.endPosition, session, r.responseId)"));
        bridge.openVideo("https://cdn.example.org/video/maths/pythagoras.mp4", 0, 180, "ds-asha-quad", "r-quad-4");
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("ds-asha-quad", video.getStringExtra("chat_session_id"));
        // the clip's times arrive as the player reads them
        assertEquals(180L, video.getLongExtra("video_ending", -1));

        assertTrue(page.contains("AndroidInterface.openImagePicker()"));
        bridge.openImagePicker();
        d.settle(0);
        // The image picker opens as a dialog; its first option view must exist in the latest
        // dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.first_option_view));

        assertTrue(page.contains("AndroidInterface.openChapterList(q.get('subjectName'), q.get('subjectId'), q.get('subject'))"));
        bridge.openChapterList("Mathematics", "sub-10-maths", "MATH");
        Intent chapters = shadowOf(app).getNextStartedActivity();
        assertEquals(ChapterListActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals("sub-10-maths", chapters.getStringExtra("SubjectId"));

        // openNewChat is called on a newly launched screen's bridge, and afterwards the current
        // screen must be the subject chooser.
        WebviewDoubtChatScreen again = (WebviewDoubtChatScreen) d.launch(WebviewDoubtChatScreen.class, intent);
        assertTrue(page.contains("AndroidInterface.openNewChat()"));
        ((WebViewDoubtChatInterface) shadowOf(again.webView).getJavascriptInterface("AndroidInterface")).openNewChat();
        d.settle(0);
        assertTrue(d.describe(), d.current() instanceof ChatScreenChooseSubjectForChat);
    }

    @Test
    public void thePagesMicrophoneRequestIsAnsweredWhenTheUserAllows() {
        WebviewDoubtChatScreen web = (WebviewDoubtChatScreen) d.launch(WebviewDoubtChatScreen.class, new Intent()
                .putExtra("subject", "MATH").putExtra("subjectId", "sub-10-maths").putExtra("subjectName", "Mathematics"));
        List<String> answers = new ArrayList<>();
        // Records each grant or deny as a string, so the final check proves exactly one grant, for
        // audio capture only, and no deny.
        PermissionRequest mic = new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("https://platform-prod.example"); }
            @Override public String[] getResources() { return new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE}; }
            @Override public void grant(String[] resources) { answers.add("grant " + String.join(",", resources)); }
            @Override public void deny() { answers.add("deny"); }
        };
        // The request goes to the screen's WebChromeClient first; only after the runtime
        // permission prompt is answered with allow may the grant appear.
        shadowOf(web.webView).getWebChromeClient().onPermissionRequest(mic);
        d.answerPermissions(true);
        assertEquals(List.of("grant " + PermissionRequest.RESOURCE_AUDIO_CAPTURE), answers);
    }

    /** A file the user picks in the page's file chooser reaches the page. */
    @Test
    public void theFileChosenForThePageReachesIt() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        WebviewDoubtChatScreen web = (WebviewDoubtChatScreen) d.launch(WebviewDoubtChatScreen.class, new Intent()
                .putExtra("subject", "MATH").putExtra("subjectId", "sub-10-maths").putExtra("subjectName", "Mathematics"));
        // Describes a single-file image chooser; createIntent returns an ACTION_GET_CONTENT intent
        // for images.
        WebChromeClient.FileChooserParams photos = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        List<Object> received = new ArrayList<>();
        Uri photo = Uri.parse("content://media/external/images/media/7");

        // received::add serves as the ValueCallback for the chosen Uri array; onShowFileChooser
        // must return true to claim the chooser.
        assertTrue(shadowOf(web.webView).getWebChromeClient().onShowFileChooser(web.webView, received::add, photos));
        d.settle(0);
        // The picker's result is delivered as RESULT_OK with the photo's content Uri as its data.
        shadowOf(web).receiveResult(d.outside.get(d.outside.size() - 1), Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(1, received.size());
        // The received array is wrapped in a List because arrays compare by identity; exactly one
        // callback holding just that Uri is expected.
        assertEquals(List.of(photo), List.of((Uri[]) received.get(0)));
    }

    @Test
    public void doubtHistoryWithSearchAndFilters() {
        DoubtHistoryActivity history = (DoubtHistoryActivity) d.launch(DoubtHistoryActivity.class, null);
        assertTrue(d.texts().toString(), d.texts().contains("Why does a pencil look bent in a glass of water?"));
        assertTrue(d.texts().contains("How do I find the roots of a quadratic equation?"));

        // The search view is expanded before the query is set, and the query is set without
        // submitting, as typing would.
        history.searchView.setIconified(false);
        history.searchView.setQuery("pencil", false);
        d.settle(1600);
        assertTrue(d.texts().toString(), d.texts().contains("Why does a pencil look bent in a glass of water?"));
        assertFalse(d.texts().contains("How do I find the roots of a quadratic equation?"));
        // Clearing the query brings back the full list, so the filter below is tested on its own
        // rather than on top of the search.
        history.searchView.setQuery("", false);
        d.settle(1600);

        // With "Video not watched" applied, the quadratic doubt stays and the pencil one drops
        // out.
        d.tap("@filterIcon");
        d.tap("Video not watched");
        d.tap("@filterApplyBtn");
        assertTrue(d.texts().toString(), d.texts().contains("How do I find the roots of a quadratic equation?"));
        assertFalse(d.texts().contains("Why does a pencil look bent in a glass of water?"));

        d.launch(DoubtChatHistoryActivity.class, null);
        assertTrue(d.texts().toString(), d.texts().contains("Why does a pencil look bent in a glass of water?"));

        // the open doubts the doubt desk keeps in Firestore (its seed): Asha's unsolved ones only
        d.launch(CurrentDoubtActivity.class, null);
        // Two unsolved doubts must be listed and two others must be absent.
        assertTrue(d.texts().toString(), d.texts().contains("Why is the image in a plane mirror laterally inverted?"));
        assertTrue(d.texts().contains("How do I find the HCF of 96 and 404 by prime factorisation?"));
        assertFalse(d.texts().contains("What is the SI unit of power?"));
        assertFalse(d.texts().contains("Why are fungi kept out of the plant kingdom?"));
    }

    @Test
    public void chatSupportOnAQuestionWithHistoryAndRating() {
        // type new_chat starts a fresh support chat on the question pq-light-2.
        d.launch(ChatSupportActivity.class, new Intent().putExtra("doubtId", "pq-light-2").putExtra("type", "new_chat"));
        d.type("@message_input", "Why does light bend when it enters water");
        d.tap("@submit_button");
        // the answer comes through a queue of the screen's own (see answered())
        for (int i = 0; i < 200 && d.texts().stream().noneMatch(t -> t.startsWith("Refraction of light")); i++) {
            d.settle(20);
        }
        assertTrue(d.texts().toString(), d.texts().stream().anyMatch(t -> t.startsWith("Refraction of light")));

        // Leaving the chat shows a rating dialog; setting four stars must store a rating of
        // exactly 4.0 on the matching support chat.
        d.back();
        RatingBar stars = ShadowDialog.getLatestDialog().findViewById(R.id.index_star_rate);
        stars.setRating(4);
        d.settle(0);
        // where filters supportChats by doubtId, and the first match's rating is compared with a
        // tolerance of zero.
        assertEquals(4.0, backend.store.where("supportChats", c -> "pq-light-2".equals(c.get("doubtId").getAsString()))
                .get(0).get("rating").getAsDouble(), 0);

        // type history reopens the same question's chat with the history bar visible and the
        // earlier message shown.
        ChatSupportActivity past = (ChatSupportActivity) d.launch(ChatSupportActivity.class,
                new Intent().putExtra("doubtId", "pq-light-2").putExtra("type", "history"));
        assertEquals(View.VISIBLE, past.historyBar.getVisibility());
        assertTrue(d.texts().toString(), d.texts().contains("Why does light bend when it enters water"));

        d.launch(ChatSupportHistoryActivity.class, null);
        assertTrue(d.texts().toString(), d.texts().contains("Why does light bend when it enters water"));
        // Tapping another past question opens the support screen in history mode, with that chat's
        // own follow-up message.
        d.tap("Why is the angle of incidence equal to the angle of reflection?");
        assertEquals(View.VISIBLE, ((ChatSupportActivity) d.current()).historyBar.getVisibility());
        assertTrue(d.texts().toString(), d.texts().contains("Does it hold for a curved mirror too?"));
    }

    @Test
    public void voiceInputFillsTheDoubt() {
        // Voice input needs the RECORD_AUDIO permission and an installed service answering
        // RecognitionService.SERVICE_INTERFACE; without the service, Android reports speech
        // recognition as unavailable.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(app.getPackageManager()).addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        DoubtChatScreen chat = openChat(null);

        // attachImageButton starts voice input here; the recognizer it creates is then fed a
        // single result.
        d.tap("@attachImageButton");
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("why does a pencil look bent in water")));
        // RESULTS_RECOGNITION carries the heard phrases; the one phrase must land unchanged in the
        // message input.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        d.settle(0);
        assertEquals("why does a pencil look bent in water", chat.messageInput.getText().toString());

        d.tap("@iv_info");
        answered();
        // Sending the heard doubt yields a reply that names the matching topic and asks how to
        // explain it.
        assertTrue(d.texts().toString(), d.texts().contains("This looks like \"Refraction of light\". How should I explain it?"));
    }

    @Test
    public void freeUserAtTheMessageLimitIsSentToThePlans() {
        // ds-asha-quad belongs to a free user already at the chat limit, so the new question is
        // not shown and the limit title is.
        DoubtChatScreen chat = openChat("ds-asha-quad");
        ask("One more question about the roots");
        assertFalse(d.texts().contains("One more question about the roots"));
        assertTrue(d.texts().toString(), d.texts().contains(app.getString(R.string.doubt_limit_title)));

        // view_07f3 in the empty-state layout must start the subscription screen.
        chat.emptyStateLayout.findViewById(R.id.view_07f3).performClick();
        assertEquals(CampaignSubscriptionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyDoubtIsNotSent() {
        DoubtChatScreen chat = openChat(null);
        // The row count is taken before sending nothing, so the check below proves no row was
        // added.
        int rows = chat.chatContainer.getChildCount();
        d.tap("@iv_info");
        assertEquals(app.getString(R.string.type_a_message), ShadowToast.getTextOfLatestToast());
        assertEquals(rows, chat.chatContainer.getChildCount());
        int asked = 0;
        // The new session is still stored, but none of its messages may carry a userQuery.
        for (JsonElement m : backend.store.find("doubtSessions", "sessionId", chat.chatSessionId).getAsJsonArray("messages")) {
            asked += m.getAsJsonObject().has("userQuery") ? 1 : 0;
        }
        assertEquals(0, asked);
    }

    @Test
    public void errorAnswerShowsTheRetryMessage() {
        // An unknown session id makes the reply fail; the newest AI text must be the time-out
        // string and the loading row must be gone.
        DoubtChatScreen chat = openChat("ds-no-such-chat");
        ask("Why is the sky blue in the day");
        assertEquals(app.getString(R.string.connection_time_out),
                ((TextView) last(chat.chatContainer, R.id.textview_ai_response)).getText().toString());
        assertEquals(View.GONE, chat.loadingLayout.getVisibility());
    }

    /** The last view with that id in the chat (the newest message's). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T last(ViewGroup root, int id) {
        // collect walks the tree depth-first with each parent before its children, so the last
        // match is the latest in child order; no match fails the test with the id in the message.
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        assertFalse("no view " + id, found.isEmpty());
        return (T) found.get(found.size() - 1);
    }

    /**
     * The root itself is checked as well as every descendant.
     */
    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** Taps an option chip, as the user would. */
    private void click(RecyclerView chips, int position) {
        // findViewHolderForAdapterPosition returns null for items not laid out, so the list is
        // measured at an exact width of 1000 with free height and laid out, after which the holder
        // can be found.
        RecyclerView.ViewHolder chip = chips.findViewHolderForAdapterPosition(position);
        if (chip == null) {
            chips.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            chips.layout(0, 0, 1000, chips.getMeasuredHeight());
            chip = chips.findViewHolderForAdapterPosition(position);
        }
        // The click goes to the chip's cvMain view, then the helper waits for the reply to the
        // chosen option.
        chip.itemView.findViewById(R.id.cvMain).performClick();
        d.settle(0);
        answered();
    }

    @Test
    public void theChatHistorysBackClosesItAndAddOpensTheSubjects() {
        // addItemButton must lead to the subject chooser; a second history screen's backButton
        // must finish it.
        d.launch(DoubtChatHistoryActivity.class, null);
        d.tap("@addItemButton");
        assertTrue(d.describe(), d.current() instanceof ChatScreenChooseSubjectForChat);
        DoubtChatHistoryActivity history = (DoubtChatHistoryActivity) d.launch(DoubtChatHistoryActivity.class, null);
        d.tap("@backButton");
        // Either state is accepted, since the activity may be finishing or already destroyed by
        // the time this is checked.
        assertTrue(history.isFinishing() || history.isDestroyed());
    }

    /** The page asks for the plans dialog again while it shows (a second answer over the limit): its close button still closes it. */
    @Test
    public void aSecondPlansRequestLeavesTheShownDialogClosable() {
        Intent intent = new Intent().putExtra("subject", "MATH").putExtra("subjectId", "sub-10-maths")
                .putExtra("subjectName", "Mathematics");
        // The bridge asks for the plans dialog twice while the first one shows.
        WebviewDoubtChatScreen web = (WebviewDoubtChatScreen) d.launch(WebviewDoubtChatScreen.class, intent);
        WebViewDoubtChatInterface bridge = (WebViewDoubtChatInterface) shadowOf(web.webView).getJavascriptInterface("AndroidInterface");
        bridge.showSubscriptionDialog();
        d.settle(0);
        // The first dialog is kept so the check after the second request looks at the dialog that
        // was already showing.
        android.app.Dialog plans = ShadowDialog.getLatestDialog();
        assertTrue(plans.isShowing());

        bridge.showSubscriptionDialog();
        d.settle(0);
        // Tapping close_button_3 must close that first dialog.
        d.tap("@close_button_3");
        assertFalse(plans.isShowing());
    }
}
