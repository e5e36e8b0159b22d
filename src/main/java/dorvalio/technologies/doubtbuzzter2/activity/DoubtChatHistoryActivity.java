/*
 * Opens the doubt chat page and binds its list, shimmer, send button and text fields. It attaches
 * click listeners in modes 0 to 2 and a text watcher in mode 2. It then queues a GET to the doubt
 * list endpoint for the stored userId. The response goes to ApiResponseHandler mode 5, and errors
 * go to ErrorResponseHandler mode 15.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import app.bridge.JsonObjectRequest;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MixedItemAdapter;
import app.bridge.BridgeHost;

import dorvalio.technologies.doubtbuzzter2.ErrorResponseHandler;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.HashMap;

public class DoubtChatHistoryActivity extends BasePopUpActivity {

    public static final int DEFAULT_PAGE = 0;
    public RecyclerView recyclerView;
    public ShimmerFrameLayout loadingShimmer;
    public ImageView sendButton;
    public TextView titleText;
    public EditText searchInput;

    public final HashMap sessionCache = new HashMap<>();
    public final HashMap paramCache = new HashMap<>();
    public MixedItemAdapter chatAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doubt_chat_page);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        loadingShimmer = (ShimmerFrameLayout)findViewById(R.id.loadingShimmer);
        sendButton = (ImageView)findViewById(R.id.sendButton);
        titleText = (TextView)findViewById(R.id.searchInput);
        searchInput = (EditText) findViewById(R.id.searchInput3);
        findViewById(R.id.backButton).setOnClickListener(new DoubtChatHistoryClickListener(this, 1));
        findViewById(R.id.addItemButton).setOnClickListener(new DoubtChatHistoryClickListener(this, 0));
        sendButton.setOnClickListener(new DoubtChatHistoryClickListener(this, 2));
        searchInput.addTextChangedListener(new TextWatcherDispatcher(this, 2));

        // Unlike the history screen, this request always uses fixed values: an empty subjectId,
        // sortOrder false, an empty query and no status key at all.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId",MyApplication.getString2("userId"));
        params.put("subjectId","");
        params.put("sortOrder",false);
        params.put("query","");
        String UrlWithParams  = AppUtils.buildUrlWithParams("/secure/doubt/list/v2",params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, UrlWithParams, null,
                new ApiResponseHandler(this, 5),//listener
                new ErrorResponseHandler(this, 15));//error listener
        // The request is only queued here, so onCreate returns before either handler runs.
        BridgeHost.getInstance(this).addToRequestQueue(request);
    }

}
