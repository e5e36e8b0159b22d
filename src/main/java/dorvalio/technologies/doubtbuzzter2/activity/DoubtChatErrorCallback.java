/*
 * Volley error callback for the doubt chat screen: it hides the loading layout, logs the error,
 * clears awaitingResponse and appends a text bot reply, with avatar, holding the connection
 * time-out string.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import app.playback.PlayerBase;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.DoubtBotResponse;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatConstants;

public final class DoubtChatErrorCallback extends PlayerBase {

    public final DoubtChatScreen screen;

    public DoubtChatErrorCallback(DoubtChatScreen screen, DoubtChatScreen reference) {
        super(reference, 3);
        this.screen = screen;
    }

    @Override
    public final void onErrorMessage(final VolleyError volleyError) {
        DoubtChatScreen screen = this.screen;
        screen.loadingLayout.setVisibility(View.GONE);
        Log.i("DOUBTCHATERROR", volleyError.toString());
        // Reset before the reply is added, so the screen is no longer marked as waiting once the
        // time-out message appears.
        screen.awaitingResponse = false;
        screen.addBotResponseView(DoubtBotResponse.builder().showBotAvatar(true).responseType(DoubtChatConstants.DoubtResponseType.TEXT).botResponse(screen.getString(R.string.connection_time_out)).build(), true);
    }
}
