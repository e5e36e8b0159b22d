package dorvalio.technologies.doubtbuzzter2.activity.todo;

import com.android.volley.VolleyError;
import app.playback.PlayerBase;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;


public final class TodoExamDateErrorListener extends PlayerBase {
    public final int pVal;
    public final TodoExamDateSelectionActivity activity;

    public TodoExamDateErrorListener(TodoExamDateSelectionActivity activity, Context context, int pVal) {
        super(context, 3);
        this.pVal = pVal;
        this.activity = activity;
    }

    @Override
    public void onErrorMessage( VolleyError error) {


        switch (pVal){
            // Exam date check failed
            case 0:

                // String.valueOf logs the text "null" when the error has no message.
                Log.d("TodoExamDateSelectionActivity", String.valueOf(error.getMessage()));

                // On a failed check neither the fragment container nor the exam-date layout is
                // made visible, so only the shimmer is removed.
                activity.shimmerLayout.stopShimmer();
                activity.shimmerLayout.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(R.string.default_error_message), Toast.LENGTH_SHORT).show();

                break;

            // Exam date submit failed
            default:

                Log.d("TodoExamDateSelectionActivity", String.valueOf(error.getMessage()));

                // Reverses exactly the state the submit click set before sending.
                AppUtils.setViewEnabled(activity.rootLayout, true);
                AppUtils.setViewEnabled(activity.submitCard, true);
                activity.progressBar.setVisibility(View.GONE);
                activity.statusText.setVisibility(View.VISIBLE);

                AppUtils.showInfoSnackbarDuration(3000, activity.rootLayout, activity.getString(R.string.default_error_message));

                break;
        }

    }
}
