/*
 * onCreate reads the screen flags and categoryId from the intent, binds the views, and attaches
 * click and scroll listeners that each carry an integer action code. It also fills subjectCodes
 * and subjectNames from the cached board subjects, then runs DeferredActionRunnable with code 17
 * once and registers the same NetworkCallbackHolder for default-network changes. onDestroy undoes
 * this: it cancels every queued request tagged with logTag and unregisters the callback. Note taps
 * come back through NoteActionListener: openNotes either shows subscribeDialog or opens the PDF
 * viewer, and onNotesSelected builds a PENDING NoteEntity and hands it to the download helper.
 * updateTabStyle is static and uses the activity only as the Context for colors and fonts.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.MultiTypeAdapter4;
import app.adapter.NoteActionListener;
import app.bridge.BridgeHost;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import connectivity.NetworkCallbackHolder;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.model.CarouselDto;
import dorvalio.technologies.doubtbuzzter2.model.HomeScreenCacheData;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.model.ToppersNotesModel;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;
import dorvalio.technologies.doubtbuzzter2.viewModel.NotesViewModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import pdf.PdfViewerHelper;

/**
 * Toppers' notes (or NCERT solutions, "ncertSolutions"): the notes from /secure/quick/notes/topper
 * as one list ("overall") or one tab per subject (CampaignFragment pages), with their download state
 * from the notes table (NoteStatusObserver 1). Locked notes lead to the plans dialog. The carousel
 * section stays hidden: ToppersNotesDataHandler can fill it, but no code here names its request.
 */
public class ToppersNotesActivity extends BasePopUpActivity implements NoteActionListener {

    public static final int DEFAULT_STATE = 0;
    public static final int DEFAULT_FLAG = 0;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Serves both as the log tag and as the request-queue tag that onDestroy cancels by, so a
     * request sent for this screen is dropped on exit only if it is tagged with this exact string.
     */
    public final String logTag = "ToppersNotesActivity";
    public final String excludedClassName = "ToppersNotesActivity";
    public final Gson gson = new Gson();
    /**
     * showCarousel reads only index 0 of this list; while it is empty the carousel section keeps
     * whatever visibility the layout gave it.
     */
    public final ArrayList<CarouselDto> carouselList = new ArrayList<>();
    /**
     * Not final, unlike the other lists, so it can be swapped for a new list rather than only
     * cleared and refilled.
     */
    public ArrayList notesList = new ArrayList<>();
    public final ArrayList allNotesList = new ArrayList<>();
    /**
     * Filled together with subjectCodes in onCreate, one entry each per subject, so index i of
     * both lists always names the same subject.
     */
    public final ArrayList subjectNames = new ArrayList<>();
    public final ArrayList subjectCodes = new ArrayList<>();
    public final ArrayList subjectNotesLists = new ArrayList<>();
    public final ArrayList pagerNotesLists = new ArrayList<>();

    public String categoryId;
    public boolean isOverall, preExamPreparation, isNcertSolutions, isFromCampaign;
    public NotesViewModel viewModel;
    public MultiTypeAdapter4 notesAdapter;
    public ScreenFragmentAdapter pagerAdapter;
    /**
     * Stays null until something builds it; while null, tapping a locked note does nothing at all.
     */
    public Dialog subscribeDialog;
    public HowToVideoView howToVideoView;
    /**
     * Kept so onDestroy can unregister exactly the object that onCreate registered.
     */
    public NetworkCallbackHolder networkCallback;

    public View rootView, contentLayout, progressView, loadingLayout, tabContainer, carouselSection;
    public ImageView carouselView, leftArrow, rightArrow;
    public ShimmerFrameLayout shimmerLayout, carouselShimmer;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public RecyclerView recyclerView;

    /** Selected tab: dark primary fill, no border, semibold white text; others: white with a grey border. */
    public static void updateTabStyle(ToppersNotesActivity activity, TabLayout.Tab tab, boolean selected) {
        View customView = tab.getCustomView();
        // A tab without a custom view is left as it is; the card and title lookups below would
        // otherwise dereference null.
        if (customView == null) {
            return;
        }
        MaterialCardView card = customView.findViewById(R.id.cardViewTabPost);
        TextView title = customView.findViewById(R.id.tvTab);
        // Both fonts are looked up on every call, and only the one matching the selected state is
        // applied.
        Typeface normal = ResourcesCompat.getFont(activity, R.font.opensans_regular);
        Typeface bold = ResourcesCompat.getFont(activity, R.font.opensans_semibold);
        if (selected) {
            card.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.design_default_color_primary_dark));
            // A stroke width of 0 removes the border, so only the unselected branch needs a stroke
            // color.
            card.setStrokeWidth(0);
            title.setTextColor(ContextCompat.getColor(activity, R.color.white));
            title.setTypeface(bold);
        } else {
            card.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            // MaterialCardView takes the stroke width in pixels, so this is a 2 px grey border,
            // not 2 dp.
            card.setStrokeWidth(2);
            card.setStrokeColor(ContextCompat.getColor(activity, R.color.darkGreyColor));
            title.setTextColor(ContextCompat.getColor(activity, R.color.black));
            title.setTypeface(normal);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before initBaseViews and before any findViewById below, because
        // those lookups need the content view to be set.
        setContentView(R.layout.activity_toppers_notes);
        initBaseViews();
        // Absent boolean extras default to false, and categoryId is null when the extra is
        // missing.
        isOverall = getIntent().getBooleanExtra("overall", false);
        preExamPreparation = getIntent().getBooleanExtra("preExamPreparation", false);
        isNcertSolutions = getIntent().getBooleanExtra("ncertSolutions", false);
        isFromCampaign = getIntent().getBooleanExtra("isFromCampaign", false);
        categoryId = getIntent().getStringExtra("categoryId");
        // The notes view model comes from the application instance, so it is shared with other
        // screens and outlives this activity.
        viewModel = MyApplication.instance.notesViewModel;

        rootView = findViewById(R.id.toppers_root_layout);
        contentLayout = findViewById(R.id.toppers_content_layout);
        progressView = findViewById(R.id.toppers_progress);
        loadingLayout = findViewById(R.id.toppers_loading_layout);
        shimmerLayout = findViewById(R.id.toppers_shimmer);
        carouselSection = findViewById(R.id.toppers_carousel_section);
        carouselShimmer = findViewById(R.id.toppers_carousel_shimmer);
        carouselView = findViewById(R.id.toppers_carousel_image);
        tabContainer = findViewById(R.id.toppers_tab_container);
        tabLayout = findViewById(R.id.toppers_tab_layout);
        leftArrow = findViewById(R.id.toppers_left_arrow);
        rightArrow = findViewById(R.id.toppers_right_arrow);
        viewPager = findViewById(R.id.toppers_view_pager);
        ((TextView) findViewById(R.id.toppers_title)).setText(getIntent().getStringExtra("screenTitle"));
        // One listener class serves all four buttons, and the second argument selects which action
        // it runs for that view.
        findViewById(R.id.toppers_back_button).setOnClickListener(new ToppersNotesClickListener(this, 0));
        findViewById(R.id.toppers_downloads_button).setOnClickListener(new ToppersNotesClickListener(this, 1));
        leftArrow.setOnClickListener(new ToppersNotesClickListener(this, 2));
        rightArrow.setOnClickListener(new ToppersNotesClickListener(this, 3));
        // The listener is added to the tab layout's view-tree observer, so it fires on scroll
        // changes anywhere in that tree and not only on the tabs.
        tabLayout.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangeListener(this, 3));

        // The subjects the user studies give the tabs, in their order: codes group the notes,
        // names title the tabs.
        List<SubjectModel> subjects = MyApplication.getList(HomeScreenCacheData.BOARD_SUBJECTS.name());
        // If nothing is cached under BOARD_SUBJECTS, both subject lists stay empty.
        if (subjects != null) {
            for (SubjectModel subject : subjects) {
                subjectCodes.add(subject.getSubjectCode());
                subjectNames.add(subject.getSubjectName());
            }
        }

        networkCallback = new NetworkCallbackHolder(this);
        // The deferred action runs once right now, before the holder is registered, so it doesn't
        // wait for the first network callback.
        new DeferredActionRunnable(networkCallback, 17).run();
        getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(networkCallback);
    }

    /** Shows the first carousel slide; a tap opens what it links to. */
    public void showCarousel() {
        // With no slides there is nothing to load, and the early return keeps the get(0) call
        // below from throwing.
        if (carouselList.isEmpty()) {
            return;
        }
        carouselSection.setVisibility(View.VISIBLE);
        carouselView.setVisibility(View.VISIBLE);
        Glide.with(this).load(carouselList.get(0).getUrl()).into(carouselView);
        // The click always opens item 0, the same slide whose image was just loaded.
        carouselView.setOnClickListener(view -> new ResponseHandler(this, 0).openCarouselItem(0));
        Log.d(logTag, "showCarousel: " + carouselList.size());
    }

    /** A locked note offers the plans; an open one is shown in the PDF viewer. */
    @Override
    public void openNotes(String chapterTitle, String pdfLink, String notesType, String subject, boolean locked) {
        // A locked note never reaches the PDF viewer; if subscribeDialog was never built, the tap
        // is simply ignored.
        if (locked) {
            if (subscribeDialog != null) {
                subscribeDialog.show();
            }
            return;
        }
        // The last two arguments are fixed as false and "" for every note opened from this screen.
        PdfViewerHelper.openPdfViewer(this, pdfLink, chapterTitle, notesType, subject, false, "");
    }

    /** The download button: the note goes into the notes table and its PDF is downloaded (PdfDownloadService). */
    @Override
    public void onNotesSelected(ToppersNotesModel model, String pdfLink) {
        // When offline, the user sees a 3000 ms snackbar and no note entity is created.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showInfoSnackbarDuration(3000, rootView, getString(R.string.no_internet));
            return;
        }
        // StringUtils.isEmpty treats both null and "" as empty, so a note without a link is
        // skipped silently.
        if (StringUtils.isEmpty(pdfLink)) {
            return;
        }
        // The entity starts with status "PENDING" and type "pdf", and it is tagged with the app's
        // saved My_Lang value.
        NoteEntity note = new NoteEntity(model.getId(), model.getSubjectId(), model.getSubjectName(), model.getChapterTitle(),
                model.getNotesBy(), pdfLink, model.isLocked(), model.getPageCount(), 0L, "pdf", "PENDING", 0, null,
                MyApplication.getString2("My_Lang"));
        // The user id and the note type are set before the entity is passed to the download
        // helper, so they are stored with it.
        note.setUserId(MyApplication.getString2("userId"));
        note.setNoteType(model.getNotesType());
        PdfViewerHelper.startNotesDownload(this, note);
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled before teardown, so responses tagged with logTag never arrive at
        // a destroyed activity.
        BridgeHost.getInstance(this).getRequestQueue().cancelAll(logTag);
        // The null check covers only the case where onCreate never created the callback.
        if (networkCallback != null) {
            getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
        }
        super.onDestroy();
    }
}
