/*
 * Shows past bot chats. onCreate sets up the toolbar, looks up the list and shimmer views, and
 * queues one GET to the chat-history endpoint with no query parameters.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;

import dorvalio.technologies.doubtbuzzter2.ErrorResponseHandler;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.HashMap;

public class ChatSupportHistoryActivity extends BasePopUpActivity {

    public ShimmerFrameLayout loadingShimmer;
    public RecyclerView historyList;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        historyList = findViewById(R.id.category_list);
        loadingShimmer = findViewById(R.id.parentShimmerLayout);
        // The list and shimmer fields are assigned before the request is queued, so they are
        // already set when the response handler (case 3) runs. Failures go to the error handler
        // with code 13.
        String apiUrl = AppUtils.buildUrlWithParams("/secure/bot/chat/history", new HashMap<>());
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, apiUrl, null, new ApiResponseHandler(this, 3),
                new ErrorResponseHandler(getApplicationContext(), 13));
        BridgeHost.getInstance(getApplicationContext()).addToRequestQueue(request);
    }
}
