/*
 * Shows a paged list of global search results for one section, taking the title, search type and
 * starting query from the launching intent. onCreate binds the views, wires an OptionAdapter to
 * the shared items list, starts the shimmer and queues the request for page 0, whose answer goes
 * to a SeeAllSearchResponseListener built with this activity. The search box's text changes and
 * editor action, and the clear button, hand control to listener classes also built with this
 * activity. Item taps end in onSeeAllItemClicked, which opens either the notes screen or the PDF
 * viewer.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.ApiResponseListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OptionAdapter;
import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import app.bridge.JsonObjectRequest;
import pdf.PdfViewerHelper;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class SeeAllActivity extends BaseActivity {

    public static int DEFAULT_PAGE = 0;  // class-init sentinel read by the search listeners

    public TextView titleView;          // toolbar title
    public EditText searchInput;        // search input field shown in toolbar
    public ImageView clearButton;
    public ShimmerFrameLayout shimmerLayout; // loading shimmer
    public LinearLayout emptyLayout;    // empty-state view
    public RecyclerView resultsList;    // main scrollable list

    // The data set displayed by the adapter
    public final ArrayList items = new ArrayList();
    /**
     * Not given to the adapter in onCreate; only items is.
     */
    public ArrayList pendingItems = new ArrayList();

    public OptionAdapter adapter;
    /**
     * Never assigned in this class, so the cleanup in onDestroy and onBackPressed checks it for
     * null first.
     */
    public Handler handler;

    public boolean isSearching;
    public Gson gson;
    public String title;                // the section title passed in via intent
    public String type;                 // the search type passed in via intent
    public String queryText = "";       // the search text

    /**
     * Sent as the "page" query parameter; onCreate sets it to 0 just before the first request, so
     * that call asks for page 0.
     */
    public int page = 0;                // current page index for paginated requests
    public boolean isLoading = false;
    public boolean hasMore = true;



    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_see_all);
        this.resultsList = (RecyclerView) findViewById(R.id.see_all_items);
        TextView appTitle = (TextView) findViewById(R.id.appTitle);
        EditText editText = (EditText) findViewById(R.id.searchInput);
        this.searchInput = editText;
        // The helper package's AppUtils is written out in full because the imported AppUtils comes
        // from the common package and shares its simple name.
        editText.setFilters(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.createNameFilters());
        this.titleView = (TextView) findViewById(R.id.title);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.search_box);
        this.clearButton = (ImageView) findViewById(R.id.clear);
        this.shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_layout_see_all);
        this.emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        this.type = getIntent().getStringExtra("type");
        this.queryText = getIntent().getStringExtra("queryText");
        this.title = getIntent().getStringExtra("title");
        Log.d("SeeAllActivity", "onCreate: " + this.title + "type-" + this.type);
        this.titleView.setText(this.title);
        this.searchInput.setText(this.queryText);
        this.resultsList.setLayoutManager(new LinearLayoutManager(this));
        OptionAdapter optionAdapter = new OptionAdapter();
        optionAdapter.recentItems = new ArrayList();
        optionAdapter.extraItems = new ArrayList();
        optionAdapter.context = this;
        // The adapter gets this same list object, and items is final, so adding to or clearing
        // items changes what the adapter shows without rebinding it.
        optionAdapter.items = this.items;
        optionAdapter.clickHandler = this;
        this.adapter = optionAdapter;
        this.resultsList.setAdapter(this.adapter);
        // A fixed size lets RecyclerView skip a full relayout when adapter contents change, and
        // the view cache keeps up to 10 off-screen item views for reuse without rebinding.
        this.resultsList.setHasFixedSize(true);
        this.resultsList.setItemViewCacheSize(10);
        this.resultsList.setDrawingCacheEnabled(true);
        this.resultsList.setDrawingCacheQuality(1048576);
        this.gson = new Gson();
        this.shimmerLayout.startShimmer();
        this.page = 0;
        // The boolean goes only to SeeAllSearchResponseListener; this first load passes true.
        loadSearchResults(true);
        this.searchInput.setOnEditorActionListener(new PracticeClickHandler(this, 1));
        this.searchInput.setSelection(0);
        this.searchInput.requestFocus();
        this.searchInput.addTextChangedListener(new TextWatcherDispatcher(this, 4));
        this.clearButton.setOnClickListener(new MultiActionClickListener4(this, 2));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.handler != null) {
            // Passing null removes every pending callback and message on the handler, so nothing
            // posted earlier runs after the screen is gone.
            this.handler.removeCallbacksAndMessages((Object) null);
        }
    }

    @Override
    public final void onBackPressed() {
        // super runs first, then the handler is cleared at once rather than waiting for onDestroy.
        super.onBackPressed();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages((Object) null);
        }
    }

    /** Opens a quick note, or otherwise the PDF viewer, for the clicked item */
    public final void onSeeAllItemClicked(String name, String itemId) {
        try {
            // name is the receiver of equals, so a null name throws here and ends in the outer
            // catch, which only logs it.
            if (name.equals("QUICK_NOTE")) {
                Intent intent = new Intent(this, ViewNotesActivity.class);
                intent.putExtra("id", itemId);
                intent.putExtra("Type", "");
                startActivity(intent);
            } else {
                try {
                    // Every other name opens the PDF viewer for itemId with the fixed
                    // "previous.year.paper" value; a failure there shows a toast instead of only
                    // being logged.
                    PdfViewerHelper.openPdfViewer(this, itemId, "",
                            "previous.year.paper", "", false, "");
                } catch (Exception e) {
                    Toast.makeText(this, "Error occurred", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.d("onSeeAllItemClicked", e.getMessage());
        }

    }

    /** Stores the given text as a recent search */
    public final void addRecentSearch(String text) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("text", text);
        // A GET carrying the text as its only parameter; ApiResponseListener instances 25 and 26
        // are the success and error callbacks.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/global/search/default/recent/add", params), null,
                new ApiResponseListener(25), new ApiResponseListener(26));
        BridgeHost.getInstance(this).addToRequestQueue(objectRequest);
    }

    /**
     * Reads queryText, type and page from the fields at call time, plus a fixed
     * hiEnSupported=true, so a caller wanting another page or query must update those fields
     * first.
     */
    public final void loadSearchResults(boolean z) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("text", queryText);
        params.put("type", type);
        params.put("hiEnSupported", true);
        params.put("page", page);
        ErrorCallback errorCall = new ErrorCallback(this, (Object) this, 15);
        SeeAllSearchResponseListener listener = new SeeAllSearchResponseListener(this, z);
        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/global/search/default/search", params), null, listener, errorCall);
        arrayRequest.setTag("SeeAllActivity");
        BridgeHost.getInstance(this).addToRequestQueue(arrayRequest);
    }
}
