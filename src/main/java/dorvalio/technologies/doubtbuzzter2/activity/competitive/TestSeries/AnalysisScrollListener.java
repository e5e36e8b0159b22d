/*
 * Plays the section chart and score bar animations of the analysis screen when those views scroll
 * into view. On every scroll change it tests the visibility of the section chart and the score
 * container, and uses the activity's sectionChartShown and scoreChartShown flags so each animation
 * runs once until AnalysisResponseListener clears the flag for new data.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.TestSeries;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;


import ui.ViewUtils2;

public final class AnalysisScrollListener implements View.OnScrollChangeListener {

    public final CompetitiveTestAnalysisActivity activity;

    public AnalysisScrollListener(CompetitiveTestAnalysisActivity competitiveTestAnalysisActivity) {
        activity = competitiveTestAnalysisActivity;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldscrollX, int oldScrollY) {
        int defaultType = CompetitiveTestAnalysisActivity.DEFAULT_TYPE;
        CompetitiveTestAnalysisActivity activity = this.activity;
        Rect bounds = new Rect();
        activity.scrollView.getHitRect(bounds);
        // getLocalVisibleRect returns true when any part of the view is on screen, writing the
        // visible part into bounds.
        if (activity.sectionChart.getLocalVisibleRect(bounds) && !activity.sectionChartShown) {
            activity.sectionChartShown = true;
            activity.sectionChart.playStartAnimation();
        }
        if (activity.scoreContainer.getLocalVisibleRect(bounds) && !activity.scoreChartShown) {
            activity.scoreChartShown = true;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Reads the first three values of the first series, so the comparison data must
                // hold at least three entries and userScoreComparison must already be set when the
                // container is visible.
                ViewUtils2.setProgressAnimated(activity.firstProgressBar, activity.userScoreComparison.getSeries().get(0).getData().get(0));
                ViewUtils2.setProgressAnimated(activity.secondProgressBar, activity.userScoreComparison.getSeries().get(0).getData().get(1));
                ViewUtils2.setProgressAnimated(activity.thirdProgressBar, activity.userScoreComparison.getSeries().get(0).getData().get(2));
            }else{
                // Below Android N the bars are set without animation and each value is truncated
                // by intValue, e.g. 72.9 becomes 72.
                activity.firstProgressBar.setProgress(activity.userScoreComparison.getSeries().get(0).getData().get(0).intValue());
                activity.secondProgressBar.setProgress(activity.userScoreComparison.getSeries().get(0).getData().get(1).intValue());
                activity.thirdProgressBar.setProgress(activity.userScoreComparison.getSeries().get(0).getData().get(2).intValue());
            }
        }
    }
}
