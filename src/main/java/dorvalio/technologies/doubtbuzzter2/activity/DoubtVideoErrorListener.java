/*
 * Volley error callback for the doubt chat screen: every mode hides the loading layout, and any
 * mode other than 0 also logs the error message.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.VolleyError;
import android.util.Log;
import android.view.View;

import app.playback.PlayerBase;

public final class DoubtVideoErrorListener extends PlayerBase{

    public final DoubtChatScreen screen;
    public final int mode;

    /**
     * screen receives the UI updates, while activity and the fixed value 3 are only passed on to
     * the PlayerBase constructor.
     */
    public DoubtVideoErrorListener(DoubtChatScreen screen, DoubtChatScreen activity, int mode){
        super(activity, 3);
        this.mode = mode;
        this.screen = screen;
    }
    @Override
    public void onErrorMessage(VolleyError error) {
        switch (mode){
            case 0 -> screen.loadingLayout.setVisibility(View.GONE);
            default -> {
                screen.loadingLayout.setVisibility(View.GONE);
                Log.i("VIDEO_RESPONSE", "RES ::" + error.getMessage());
            }
        }
    }
}
