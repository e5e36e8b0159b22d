/*
 * Volley error callback for CompetitionActivity, where kind sets how much of the screen reacts.
 * Kind 0 treats the error as fatal and leaves only the error text visible. Kind 1 and any other
 * kind show the message in a toast, hide the progress bar and bring the timer layout back, and
 * kind 1 also hides the error text.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.playback.PlayerBase;
import com.android.volley.VolleyError;

public final class CompetitionErrorHandler extends PlayerBase {
    public final int kind;
    public final CompetitionActivity activity;

    public CompetitionErrorHandler(CompetitionActivity competitionActivity, Context context, int kind) {
        super(context, 3);
        this.kind = kind;
        activity = competitionActivity;
    }

    @Override
    public final void onErrorMessage(VolleyError error) {
        switch (kind) {
            case 0: {
                // Replace the whole screen with the error message
                activity.errorText.setText(error.getMessage());
                activity.progressBar.setVisibility(View.GONE);
                activity.mainLayout.setVisibility(View.GONE);
                activity.timerLayout.setVisibility(View.GONE);
                activity.errorText.setVisibility(View.VISIBLE);
                activity.questionLayout.setVisibility(View.GONE);
                activity.resultLayout.setVisibility(View.GONE);
                return;
            }
            case 1: {
                // String.valueOf shows a null error message as the text null.
                Toast.makeText(activity.getApplicationContext(), String.valueOf(error.getMessage()), Toast.LENGTH_SHORT).show();
                activity.errorText.setVisibility(View.GONE);
                activity.timerLayout.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.GONE);
                return;
            }
            // Unlike kind 1, this branch leaves errorText's visibility as it was.
            default: {
                Toast.makeText(activity.getApplicationContext(), String.valueOf(error.getMessage()), Toast.LENGTH_SHORT).show();
                activity.progressBar.setVisibility(View.GONE);
                activity.timerLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
