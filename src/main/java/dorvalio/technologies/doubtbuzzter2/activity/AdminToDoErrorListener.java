/*
 * Reports a failed admin to-do network request by showing its message as a short toast and then
 * stopping and hiding the screen's shimmer placeholder. The mode given at construction picks the
 * variant.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

import com.android.volley.VolleyError;
import app.playback.PlayerBase;

public final class AdminToDoErrorListener extends PlayerBase {
    public final int mode;
    public final AdminToDoListMain activity;

    public AdminToDoErrorListener(AdminToDoListMain activity, AdminToDoListMain context, int tabIdentifier) {
        super(context, 3);
        this.mode = tabIdentifier;
        this.activity = activity;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {
        // Mode 0 toasts against the activity with the raw message. Every other mode toasts against
        // the application context.
        switch (mode) {
            case 0:
                {
                    String errorMessage = error.getMessage();
                    AdminToDoListMain activity = this.activity;
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                    activity.shimmerLayout.stopShimmer();
                    activity.shimmerLayout.setVisibility(View.INVISIBLE);
                    return;
                }
            default:
                {
                    // String.valueOf turns a null message into the text "null", so this toast
                    // always has some text.
                    Toast.makeText(MyApplication.appContext, String.valueOf(error.getMessage()), Toast.LENGTH_SHORT).show();
                    AdminToDoListMain activity = this.activity;
                    activity.shimmerLayout.stopShimmer();
                    activity.shimmerLayout.setVisibility(View.INVISIBLE);
                    return;
                }
        }
    }
}
