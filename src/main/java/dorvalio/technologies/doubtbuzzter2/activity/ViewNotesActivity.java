/*
 * Full-screen, story-style viewer for note pages. StoriesProgressView drives the paging and calls
 * back onNext, onPrev and onComplete, and each page is loaded into storyImage with Glide. Pages
 * come either from a GET by the "id" extra, whose response goes to ApiResponseHandler, or directly
 * from the "images" string-array extra. The left and right overlays take taps through
 * StoryTapListener and touches through one shared StoryTouchListener. currentIndex is the shared
 * page position that these callbacks move.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import app.bridge.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.QuickNotesContents;
import dorvalio.technologies.doubtbuzzter2.model.QuickNotesModel;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class ViewNotesActivity extends BaseAuthActivity implements StoriesProgressView.StoriesListener {

    public static final int START_INDEX = 0;
    public long lastTimestamp = 0;
    public final long storyDuration = 500L;
    /**
     * Page position shared by the progress callbacks and showCurrentImage. It never goes below
     * START_INDEX.
     */
    public int currentIndex = START_INDEX;
    public StoriesProgressView storiesProgressView;

    {
        new QuickNotesModel();
    }

    public String noteId = "";
    /**
     * Raw list. In the id path, showCurrentImage casts its elements to QuickNotesContents.
     */
    public List items = new ArrayList<>();
    public Gson gson;
    public String noteType = "";
    public ImageView storyImage;
    public String[] imageUrls;
    public RelativeLayout rootLayout;
    public View touchOverlay;
    public int imageCount;
    private RequestQueue requestQueue;
    /**
     * One instance serves all three overlays, so touch handling state is shared across them.
     */
    public final StoryTouchListener touchListener = new StoryTouchListener(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_notes);

        // FLAG_FULLSCREEN hides the status bar while notes are shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_view_notes);
        rootLayout = findViewById(R.id.rootLayout);
        noteId = getIntent().getStringExtra("id");
        noteType = getIntent().getStringExtra("Type");
        storiesProgressView = findViewById(R.id.storiesProgressView);
        storyImage = findViewById(R.id.storyImage);

        storiesProgressView.setStoriesListener(this);

        // Id path: GET /secure/quick/notes/id with the id as a query parameter. The queue is kept
        // in a field so onDestroy can stop it.
        if (noteId != null) {
            HashMap params = new HashMap();
            params.put("id", noteId);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                    AppUtils.buildUrlWithParams("/secure/quick/notes/id", params), null, new ApiResponseHandler(this, 16), new ResponseDispatcher2(4));
            requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(request);
        } else {
            try {
                // Any exception here is swallowed and the progress view is left unstarted.
                // Examples are a missing "images" extra (null length) or a missing "Type" extra
                // (null equals).
                imageUrls = getIntent().getStringArrayExtra("images");
                imageCount = imageUrls.length;
                storiesProgressView.setStoriesCount(imageUrls.length);
                // Type "Manually" uses Long.MAX_VALUE per page, so pages never auto-advance and
                // only taps move them; other types advance every 5 seconds.
                if (!noteType.equals("Manually")) {
                    storiesProgressView.setStoryDuration(5000L);
                } else {
                    storiesProgressView.setStoryDuration(Long.MAX_VALUE);
                }
                storiesProgressView.startStories();
                // The first page is loaded here; later pages are loaded by showCurrentImage from
                // the progress callbacks.
                Glide.with(getApplicationContext())
                        .load(imageUrls[currentIndex])
                        .into(storyImage);
            } catch (Exception e) {
            }
        }

        AppUtils.showInfoSnackbar(rootLayout, "Click left and Right side for changing Page");
        View reverseOverlay = findViewById(R.id.reverse_overlay);
        touchOverlay = findViewById(R.id.touchOverlay);



        // left frame logic
        reverseOverlay.setOnClickListener(new StoryTapListener(this, 0));
        touchOverlay.setOnTouchListener(touchListener);
        reverseOverlay.setOnTouchListener(touchListener);

        View skipOverlay = findViewById(R.id.skip_overlay);

        // right frame logic
        skipOverlay.setOnClickListener(new StoryTapListener(this, 1));
        skipOverlay.setOnTouchListener(touchListener);

        try {
            // Crashlytics key so crash reports show which note was open. Failures are only logged.
            MyApplication.getCrashlytics().setCustomKey("notesName", getIntent().getStringExtra("Name"));
        } catch (Exception e) {
            Log.d("Error", "Error");
        }
        gson = new Gson();
    }

    @Override
    public final void onDestroy() {
        // Stops the progress timers and the request dispatchers, so nothing advances pages or
        // processes queued requests after the activity is gone.
        storiesProgressView.destroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onNext() {
        // No bound check here. Staying in range relies on the progress view's story count matching
        // the number of pages.
        currentIndex++;
        showCurrentImage();
    }

    @Override
    public void onPrev() {
        // At the first page, going back does nothing.
        if (currentIndex > START_INDEX) {
            currentIndex--;
            showCurrentImage();
        }
    }

    /**
     * Called after the last page finishes, which closes the viewer.
     */
    @Override
    public void onComplete() {
        finish();
    }

    /** Shows the page at currentIndex: from the note fetched by id, else from the "images" extra. */
    public void showCurrentImage() {
        // The id path needs items to hold a QuickNotesContents at currentIndex, otherwise it
        // throws. The other path needs imageUrls set.
        String url = noteId != null ? ((QuickNotesContents) items.get(currentIndex)).getContentUrl() : imageUrls[currentIndex];
        Glide.with(getApplicationContext()).load(url).into(storyImage);
    }
}
