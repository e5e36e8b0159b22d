/*
 * Handles two statistics-screen clicks: action 0 opens the competition screen; any other action
 * opens the streak page, but only while the saved connectivity flag is true.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Intent;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.CompetitionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.StreakHomePage;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

public final class CompetitionClickListener implements View.OnClickListener
{
    public final int action;
    public final StatisticsFragment host;

    /**
     * Any action other than 0 takes the streak flow.
     */
    public CompetitionClickListener(StatisticsFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        StatisticsFragment statisticsFragment;
        switch (action) {
            case 0:
                statisticsFragment = host;
                statisticsFragment.startActivity(new Intent(statisticsFragment.getActivity(), CompetitionActivity.class));
                return;
            default:
                statisticsFragment = host;
                // With no connection nothing is started, and a snackbar on rootLayout reports the
                // problem instead.
                if (MyApplication.getBoolean("connectionConnected")) {
                    // Reset before leaving, so the statistics are counted as not loaded when the
                    // user returns.
                    statisticsFragment.statisticsLoaded = 0;
                    Intent intent = new Intent(statisticsFragment.getActivity(), StreakHomePage.class);
                    intent.putExtra("isFirst", statisticsFragment.loaded);
                    intent.putExtra("levelId", statisticsFragment.selectedId);
                    // The streak page receives host state as extras: ToWin comes from position and
                    // Score from selectedPosition, both converted to strings, and Status is always
                    // empty.
                    intent.putExtra("ToWin", String.valueOf(statisticsFragment.position));
                    intent.putExtra("Score", "" + statisticsFragment.selectedPosition);
                    intent.putExtra("Status", "");
                    statisticsFragment.startActivity(intent);
                    return;
                }
                AppUtils.showErrorSnackbarLong(statisticsFragment.rootLayout,statisticsFragment.getString(R.string.internet_issue_notice));
                return;
        }
    }
}
