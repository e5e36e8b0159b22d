/*
 * Runs the chapter detail screen, which lists a chapter's topics and routes taps on them to a
 * video player, a question screen or a paywall dialog. onCreate reads the chapter, notes and
 * launch options from the Intent, binds the views and builds the intro and locked dialogs.
 * onResume fetches the lecture list and a pseudo-live video only when the stored
 * "MicrolectureDataReload" flag is set, and the response handlers receive the results. The click
 * callbacks read the shared topics list, so it must be filled before any click arrives. Flags
 * saved through MyApplication carry state between this screen, the player and later visits.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OnContentClickListener;
import app.adapter.OnItemClickListener;
import app.adapter.TopicDetailAdapter;
import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import app.bridge.JsonObjectRequest;
import app.ui.LectureContentListener;
import util.ViewInflater;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.MicrolectureDialog;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.TopicModel;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class MicrolectureDetailActivity extends BasePopUpActivity implements OnContentClickListener, LectureContentListener, OnItemClickListener {
    /**
     * Fallback for savedPosition when no position is stored for the chapter (getIntData returns
     * -1).
     */
    public static final int DEFAULT_POSITION = 0;
    private static final String CUSTOM_CHAPTER = "customChapter";
    public TopicDetailAdapter topicClickListener;
    public String chapterId;
    /**
     * Raw list whose elements are cast to TopicModel by every click handler, where an index is a
     * position in this list.
     */
    public ArrayList topics;
    /**
     * savedPosition is reloaded from storage under the chapterName key in each onResume;
     * selectedPosition is set with selectedMicrolecture when a lecture is tapped.
     */
    public int savedPosition = 0, selectedPosition;
    public LinearLayout startLayout;
    /**
     * Remembered on each lecture tap, so state from that tap is still available after the
     * conversion dialog is shown.
     */
    public MicroLectureContentDto selectedMicrolecture;
    public MicrolectureDialog contentDialog;
    public RecyclerView recyclerView;
    public String chapterName;
    public ShimmerFrameLayout shimmerLayout;
    public LottieAnimationView loadingAnimation;

    /**
     * Value written to loadState when onResume starts a reload.
     */
    static private final int FETCHING = 1;
    public int retryCount = 0;
    public int loadState = 0;
    /**
     * startVideo and openQuestion come from Intent extras and only decide whether the progress
     * dialog is shown at creation; customChapter is forwarded as a query parameter of the lecture
     * list request.
     */
    public boolean startVideo, openQuestion,
            customChapter;
    public ProgressDialog progressDialog;
    public TextView chapterTitleView;
    public LottieAnimationView playAnimation;
    public FloatingActionButton notesFab;
    public RelativeLayout rootLayout;
    /**
     * introDialog is built only on the first visit to a chapter, so it can be null; lockedDialog
     * is always built in onCreate.
     */
    public Dialog introDialog, lockedDialog;
    public String introImage;
    public final Gson gson = new Gson();
    /** Cancelled by the conversion dialog's "no, later" button (MicrolectureDialog). */
    public final java.util.Timer timer = new java.util.Timer(true);

    public MicrolectureDetailActivity() {
        FirebaseFirestore.getInstance();
    }

    @Override
    public final void onContentClick(MicroLectureContentDto video, int position) {
        selectedMicrolecture = video;
        selectedPosition = position;

        if (!video.isConverted()) {
            contentDialog = new MicrolectureDialog(this);
            contentDialog.hostActivity = this;
            contentDialog.show();
            // Not cancelable, so the user must choose one of the two buttons; back presses and
            // outside touches do nothing.
            contentDialog.setCancelable(false);
            contentDialog.confirmButton.setText(getString(R.string.convert_and_go));
            contentDialog.cancelButton.setText(getString(R.string.no_later));
            contentDialog.activity = this;
            contentDialog.messageText.setText(getString(2132017767) + getString(R.string.convert_message));
            contentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            contentDialog.animationView.setAnimation(contentDialog.hostActivity.getResources().openRawResource(R.raw.video_conversion), null);
        } else {

            openVideoPlayer(video, position);

        }
    }

    public final void openVideoPlayer(MicroLectureContentDto video, int position) {
        // A conversion dialog that is still showing is closed before leaving, because playback
        // replaces it.
        if (contentDialog != null && contentDialog.isShowing()) {
            contentDialog.cancel();
        }
        // The per-chapter "Type" key stores 0 for video here and 1 in the question handler.
        String d = chapterName + "Type";
        MyApplication.saveData(0, d);
        // Both reload flags are set before the player opens, so on return onResume sees
        // "MicrolectureDataReload" and refetches.
        MyApplication.saveData(true, "HomeDashboardDataReload");
        MyApplication.saveData(true, "MicrolectureDataReload");
        Intent i = new Intent(this, VideoPlayerActivity.class);
        i.putExtra(getResources().getString(R.string.item_key), video);
        i.putExtra("position", position);

        // When the resume position equals the default start time, the lecture has not been
        // advanced, so shouldNotResume is true; for example, resume 0 with default 0 gives true,
        // and resume 120 with default 0 gives false.
        if (video.getResumePosition() != video.getDefaultStartTime()) {
            i.putExtra("shouldNotResume", false);
        } else {
            i.putExtra("shouldNotResume", true);
        }

        i.putExtra("chapterId", chapterId);
        i.putExtra("resumePosition", video.getResumePosition());
        i.putExtra(getString(R.string.lecture_id), video.getId());
        startActivity(i);

        AppUtils.markAsUnwatched(chapterId);
    }

    @Override
    public final void onContentClick(int position, String title) {
        String typeKey = chapterName + "Type";
        MyApplication.saveData(1, typeKey);
        ArrayList<MicroLectureContentDto> questions = new ArrayList<>();
        int index = 0;
        // Linear search that stops at the first topic whose title matches; the title must belong
        // to one of the topics, because the index is used directly afterwards.
        while (index < topics.size()) {
            TopicModel topic = (TopicModel) topics.get(index);
            if (topic.getTitle().equals(title)) {
                break;
            }
            index++;
        }
        MicroLectureContentDto question = ((TopicModel) topics.get(index))
                .getQuestionsDtos().get(position);
        // open question activity
        openQuestionActivity(position, title,
                question, true);
    }

    @Override
    public final void onItemClick(int position) {
        TopicModel topic = (TopicModel) topics.get(position);
        if (topic.getLocked()) {
            TextView lockMessageView = (TextView) lockedDialog.findViewById(2131363113);
            if (topic.getLockMessage() != null) {
                // An empty but non-null message leaves the dialog text as it was, so a previous
                // topic's message or the layout text can stay visible.
                if (!topic.getLockMessage().isEmpty()) {
                    lockMessageView.setText(topic.getLockMessage());
                }
            } else {
                lockMessageView.setText(2132017396);
            }
            lockedDialog.show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);

        startVideo = getIntent().getBooleanExtra("startVideo", false);
        openQuestion = getIntent().getBooleanExtra("openQuestion", false);

        Toolbar toolbar = findViewById(R.id.topic_detail_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        recyclerView = findViewById(R.id.topics_recycler_view);
        shimmerLayout = findViewById(R.id.shimmer_view_container);
        loadingAnimation = findViewById(R.id.loading_animation_view);
        startLayout = findViewById(R.id.btn_back);
        chapterTitleView = findViewById(R.id.chapter_text_view);
        rootLayout = findViewById(R.id.root_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        playAnimation = findViewById(R.id.play_animation);
        notesFab = findViewById(R.id.notes_fab);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCanceledOnTouchOutside(false);
        // The progress dialog is shown only when the screen was opened to jump straight into a
        // video or question; openQuestionActivity hides it.
        if (openQuestion || startVideo) {
            progressDialog.show();
        }

        startLayout.setOnClickListener(new MicrolectureClickListener(this, 0));

        chapterName = getIntent().getStringExtra("chapterName");
        chapterId = getIntent().getStringExtra("chapterId");
        String microLectureId = getIntent().getStringExtra("microlectureId");
        // The lecture id is stored only when present, so a missing extra does not overwrite a
        // value stored earlier.
        if (StringUtils.isNotEmpty(microLectureId)) {
            MyApplication.saveData(microLectureId, "microlectureId");
        }

        // Set notes visibility
        String notesUrl = getIntent().getStringExtra("NotesPdfUrl");
        // The notes button appears only when a notes PDF URL was passed in.
        if (StringUtils.isEmpty(notesUrl)) {
            notesFab.setVisibility(View.GONE);
        } else {
            notesFab.setVisibility(View.VISIBLE);
        }
        notesFab.setOnClickListener(new MultiActionClickListener(0));

        customChapter = getIntent().getBooleanExtra(CUSTOM_CHAPTER, false);
        introImage = getIntent().getStringExtra("IntroImage");

        // set introductory dialog
        if (MyApplication.getBoolean("TopicDetailAdapter") && !MyApplication.getBoolean(chapterName + "ch")) {
            introDialog = new Dialog(this);
            introDialog.setContentView(R.layout.chapter_dialog);
            introDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.dialog_corner));
            introDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            introDialog.setCancelable(false);
            CardView startCard = introDialog.findViewById(R.id.no_button);
            ImageView imageView = introDialog.findViewById(R.id.intro_chapter_dialog);
            // A remote intro image is loaded when provided; otherwise a bundled GIF is shown
            // instead.
            if (StringUtils.isNotEmpty(introImage)) {
                com.bumptech.glide.Glide.with(MicrolectureDetailActivity.this)
                        .load(introImage).into(imageView);
                introDialog.show();
            } else {
                com.bumptech.glide.Glide.with(MicrolectureDetailActivity.this).asGif().load(2131951681).into(imageView);
                introDialog.show();
            }
            startCard.setOnClickListener(new MicrolectureDialogClickListener(this, 1));
            MyApplication.saveData(true, chapterName + "ch");
        }

        chapterTitleView.setText(chapterName);

        // The paywall dialog is built once here so onItemClick only has to set its text and show
        // it; it cannot be cancelled, so only its buttons respond.
        lockedDialog = new Dialog(this);
        lockedDialog.setContentView(R.layout.item_full_screen_paywall);
        lockedDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.dialog_corner));
        lockedDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lockedDialog.setCancelable(false);
        MaterialCardView subscribeButton = lockedDialog.findViewById(R.id.buy_button);
        subscribeButton.setOnClickListener(new MicrolectureDialogClickListener(this, 0));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_video, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView().findViewById(2131364343);
        // Removing the width cap lets the expanded search field span the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("Search Topic");
        // listening to search query text change
        searchView.setOnQueryTextListener(new MicrolectureSearchListener(this));
        menu.findItem(R.id.settings).setOnMenuItemClickListener(new MenuItemClickListener(1, this));
        return true;
    }


    /**
     * Queues an asynchronous GET for the chapter's lecture list with chapterId,
     * personalization=true and the customChapter flag as query parameters. The response must be a
     * JSON array and goes to handler mode 0; errors go to callback mode 1.
     */
    public final void loadMicrolectures(String chapterId) {
        HashMap params = ViewInflater.mapOf("chapterId", chapterId);
        params.put("personalization", true);
        params.put(CUSTOM_CHAPTER, customChapter);
        String lecturesUrl = "/secure/chapter/microlecture/list";
        lecturesUrl = AppUtils.buildUrlWithParams(lecturesUrl, params);

        JsonArrayRequest lecturesRequest = new JsonArrayRequest(Request.Method.GET, lecturesUrl, null,
                new MicrolectureResponseHandler(MicrolectureDetailActivity.this, 0),
                new MicrolectureErrorCallback(this, this, 1));

        BridgeHost.getInstance(this).addToRequestQueue(lecturesRequest);
    }

    /**
     * Queues a parameterless GET for the pseudo-live video activity as a JSON object request; the
     * result goes to handler mode 1 and errors to callback mode 0.
     */
    public final void loadPseudoLiveVideo() {
        String lecturesUrl = "/secure/pseudoLive/video/activity";
        lecturesUrl = AppUtils.buildUrlWithParams(lecturesUrl, null);

        JsonObjectRequest lecturesRequest = new JsonObjectRequest(Request.Method.GET, lecturesUrl, null,
                new MicrolectureResponseHandler(this, 1),
                new MicrolectureErrorCallback(this, this, 0));

        BridgeHost.getInstance(this).addToRequestQueue(lecturesRequest);
    }

    /**
     * Hides the progress dialog, then opens the question screen only if the question has text and
     * at least one option; otherwise it shows a snackbar. Position is sent one-based as a string,
     * so index 0 becomes "1".
     */
    public final void openQuestionActivity(int i, String title, MicroLectureContentDto question, boolean openNext) {
        progressDialog.hide();
        Intent intent = new Intent(this, QuestionActivity.class);
        String value = i + 1 + "";
        if (question.getQuestion() == null) {

            AppUtils.showErrorSnackbarLong(rootLayout, getString(R.string.question_not_available_message));

        } else {
            intent.putExtra(getResources().getString(R.string.item_key), question);
            intent.putExtra("Position", value);
            intent.putExtra("Title", title);
            intent.putExtra("Chapter", chapterName);
            intent.putExtra("Id", chapterId);
            intent.putExtra("openNext", openNext);

            intent.putExtra("Question", question.getQuestion().trim());

            if (question.getAnswerEx() == null) {
                // Missing optional fields are sent as empty strings so the receiving screen always
                // gets a non-null value.
                intent.putExtra("Explanation", "");
            } else {
                intent.putExtra("Explanation", question.getAnswerEx().trim());
            }

            ArrayList<String> options = new ArrayList<String>();
            // Each option is trimmed; getOptions must not be null here.
            for (int k = 0; k < question.getOptions().size(); k++) {
                options.add(question.getOptions().get(k).trim());
            }
            intent.putStringArrayListExtra("Options", options);
            if (question.getContentUrl() != null) {
                intent.putExtra("ImageQuestion", question.getContentUrl());
            } else {
                intent.putExtra("ImageQuestion", "");
            }

            if (question.getAnswer() == null) {
                AppUtils.showErrorSnackbarLong(rootLayout ,getString(R.string.question_not_available_message));
            } else {
                intent.putExtra("Answer", question.getAnswer().trim());
            }

            String answerSolImage = question.getAnswerSolImage();
            if (answerSolImage != null) {
                intent.putExtra("AnswerImage", answerSolImage);
            } else {
                intent.putExtra("AnswerImage", "");
            }

            intent.putExtra("Subject", chapterId);
            // This put replaces the chapterName stored under "Chapter" above with the title view's
            // text, which onCreate sets to chapterName.
            intent.putExtra("Chapter", chapterTitleView.getText().toString());

            if (question.getQuestion() != null && options.size() != 0) {
                startActivity(intent);
            } else {
                AppUtils.showErrorSnackbarLong(rootLayout, getString(R.string.question_not_available_message));
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismissed so the dialog window does not outlive the activity.
        if (introDialog != null) {
            introDialog.dismiss();
        }
        // Stops the daemon timer's thread and drops any tasks still scheduled on it.
        timer.cancel();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A stored value of -1 means no position has been saved for this chapter yet.
        savedPosition = MyApplication.getIntData(chapterName);
        if (savedPosition == -1) {
            savedPosition = DEFAULT_POSITION;
        }

        // The reload is skipped unless the flag is set, as openVideoPlayer does before leaving
        // this screen.
        if (MyApplication.getBoolean("MicrolectureDataReload")) {
            loadState = FETCHING;
            loadMicrolectures(chapterId);
            loadPseudoLiveVideo();
        }
    }

}
