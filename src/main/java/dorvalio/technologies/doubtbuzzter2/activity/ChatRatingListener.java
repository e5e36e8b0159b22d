/*
 * Sends the chat user's rating for a doubt to the server as soon as the rating bar changes, then
 * closes the chat screen.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import android.widget.RatingBar;

import dorvalio.technologies.doubtbuzzter2.ErrorResponseHandler;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.android.volley.Request;

import java.util.HashMap;

public final class ChatRatingListener implements RatingBar.OnRatingBarChangeListener {

    public final ChatSupportActivity activity;

    public ChatRatingListener(ChatSupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
        ChatSupportActivity chatSupportActivity = this.activity;
        String doubtId = chatSupportActivity.getIntent().getStringExtra("doubtId");
        // The float becomes text by string concatenation, so a 4-star rating is sent as "4.0" and
        // three and a half stars as "3.5".
        String ratingVal = v+ "";
        int i = ChatSupportActivity.DEFAULT_FLAG;
        HashMap p = new HashMap();
        p.put("doubtId", doubtId);
        p.put("rating", ratingVal);
        String url = AppUtils.buildUrlWithParams("/secure/bot/doubt/rating", p);
        ChatResponseListener listener = new ChatResponseListener(chatSupportActivity, 3);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, listener, new ErrorResponseHandler(chatSupportActivity.getApplicationContext(), 11));
        BridgeHost.getInstance(chatSupportActivity.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
        // The activity finishes right after the GET request is queued, without waiting for its
        // response; the listener and error handler were built from it and its application context
        // beforehand.
        chatSupportActivity.finish();
    }
}
