/*
 * Handles a failed network request for the doubt chat screen. While the screen is still alive, it
 * hides the loading shimmer and then either retries the doubt through another request or hides the
 * loading view. The retry only happens when there is doubt text and the screen is in pseudo-live
 * mode. The launching intent's flag decides whether the retry goes out as a video request or as an
 * HTML doubt request.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import android.view.View;

import app.playback.PlayerBase;

import com.android.volley.VolleyError;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatConstants;

import org.apache.commons.lang3.StringUtils;

public final class DoubtChatHtmlCallback extends PlayerBase {
    public final DoubtChatScreen screen;
    public final String title;

    public DoubtChatHtmlCallback(DoubtChatScreen doubtChatScreen, DoubtChatScreen context, String title2) {
        super(context, 3);
        this.screen = doubtChatScreen;
        this.title = title2;
    }

    @Override
    public final void onErrorMessage(VolleyError apiError) {
        String str;
        DoubtChatScreen doubtChatScreen = this.screen;
        // Both checks keep the handler from touching the views of a screen that is being torn
        // down.
        if (!doubtChatScreen.isDestroyed()) {
            if (!doubtChatScreen.isFinishing()) {
                doubtChatScreen.shimmerLayout.setVisibility(View.GONE);
                if (StringUtils.isNotEmpty(doubtChatScreen.doubtText) && doubtChatScreen.pseudoLive) {
                    doubtChatScreen.loadingLayout.setVisibility(View.VISIBLE);
                    boolean booleanExtra = doubtChatScreen.getIntent().getBooleanExtra("videoRequest", false);
                    if (booleanExtra) {
                        str = doubtChatScreen.doubtText;
                        doubtChatScreen.requestVideo("", this.title, str, true);
                        return;
                    }
                    doubtChatScreen.sendDoubtRequest(true, doubtChatScreen.doubtText, DoubtChatConstants.DoubtRequestType.HTML, "");
                    return;
                }
                doubtChatScreen.loadingLayout.setVisibility(View.GONE);
            }
        }
    }
}
