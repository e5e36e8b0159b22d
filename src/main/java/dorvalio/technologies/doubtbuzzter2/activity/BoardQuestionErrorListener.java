package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import app.playback.PlayerBase;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

public final class BoardQuestionErrorListener extends PlayerBase {
    public final int mode;
    public final BoardQuestionActivity activity;

    public BoardQuestionErrorListener(BoardQuestionActivity activity, Context context, int mode) {
        super(context, 3);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onError2(VolleyError error) {
        BoardQuestionActivity act = activity;

        switch(mode){
            case 0:
                act.actionCard.setVisibility(View.VISIBLE);
                act.progressBar.setVisibility(View.GONE);
                AppUtils.showErrorSnackbarLong(act.progressBar, act.getString(R.string.error_occurred_wihle_fetching_test_data));
                break;
            default:
                act.actionCard.setVisibility(View.VISIBLE);

        }

    }
}
