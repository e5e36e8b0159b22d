/*
 * Shows a failed Volley request to the user as a short toast of its error message; mode 0 also
 * logs the message, and SubscriptionHelper uses mode 0 for its pre-subscribe POST and mode 1 for
 * its confirming PUT.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import app.playback.PlayerBase;

public final class SubscriptionErrorListener extends PlayerBase {
    /**
     * 0 selects log-and-toast; every other value takes the default branch and only toasts.
     */
    public final int mode;
    public final Context context;

    /**
     * The first context goes only to the base class; the second is kept for showing the toasts.
     */
    public SubscriptionErrorListener(Context context, Context context2, int i) {
        super(context, 3);
        this.mode = i;
        this.context = context2;
    }

    @Override
    public final void onErrorMessage(VolleyError apiError) {
        Context context = this.context;
        switch (this.mode) {
            case 0:
                // Mode 0 also logs the error before showing it
                Log.i("s", String.valueOf(apiError.getMessage()));
                Toast.makeText(context, apiError.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            default:
                Toast.makeText(context, apiError.getMessage().toString(), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
