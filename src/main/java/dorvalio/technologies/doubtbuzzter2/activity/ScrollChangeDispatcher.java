/*
 * Routes scroll-change callbacks to three screens by kind. The question detail fragment
 * re-evaluates its solution visibility. The doubt chat shows or hides its solved card by scroll
 * position. Any other kind plays the mock-test analysis chart animations, at most once per chart,
 * when it scrolls into view. The target is cast per kind, so it must match the type that branch
 * expects.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;


public final class ScrollChangeDispatcher implements View.OnScrollChangeListener {
    public final int kind;
    public final Object target;

    public ScrollChangeDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                ((QuestionDetailFragment) obj).updateSolutionVisibility();
                break;
            case 1:
                DoubtChatScreen doubtChatScreen = (DoubtChatScreen) obj;
                // Show the card until the user has scrolled past half of the content
                int halfScrollRange = (doubtChatScreen.chatScrollView.getChildAt(0).getHeight() - doubtChatScreen.chatScrollView.getHeight()) / 2;
                // With content 3000 px tall and a 1000 px viewport, the half range is 1000. The
                // card is visible while scrollY is below 1000 and hidden from there on.
                if (halfScrollRange > scrollY) {
                    doubtChatScreen.solvedCard.setVisibility(View.VISIBLE);
                    break;
                } else {
                    doubtChatScreen.solvedCard.setVisibility(View.GONE);
                    break;
                }
            default:
                int count = MockTestAnalysisActivity.DEFAULT_COUNT;
                MockTestAnalysisActivity mockTestAnalysisActivity = (MockTestAnalysisActivity) obj;
                Rect rect = new Rect();
                // The hit rectangle is overwritten by getLocalVisibleRect, which fills it with the
                // visible part of the view and returns false when none of it shows.
                mockTestAnalysisActivity.scrollView.getHitRect(rect);
                if (mockTestAnalysisActivity.sectionChart.getLocalVisibleRect(rect) && !mockTestAnalysisActivity.sectionChartAnimated) {
                    // The flag is set before animating so later scroll events do not replay the
                    // animation.
                    mockTestAnalysisActivity.sectionChartAnimated = true;
                    mockTestAnalysisActivity.sectionChart.playStartAnimation();
                }
                if (mockTestAnalysisActivity.scoreChartContainer.getLocalVisibleRect(rect) && !mockTestAnalysisActivity.scoreChartAnimated) {
                    mockTestAnalysisActivity.scoreChartAnimated = true;
                    // The animated setProgress overload exists from API 24; older versions set the
                    // value without animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The three bars take the first three values of the first series; a series
                        // with fewer values throws IndexOutOfBoundsException.
                        mockTestAnalysisActivity.firstScoreBar.setProgress(mockTestAnalysisActivity.scoreComparison.getSeries().get(0).getData().get(0), true);
                        mockTestAnalysisActivity.secondScoreBar.setProgress(mockTestAnalysisActivity.scoreComparison.getSeries().get(0).getData().get(1), true);
                        mockTestAnalysisActivity.thirdScoreBar.setProgress(mockTestAnalysisActivity.scoreComparison.getSeries().get(0).getData().get(2), true);
                        break;
                    } else {
                        mockTestAnalysisActivity.firstScoreBar.setProgress(mockTestAnalysisActivity.scoreComparison.getSeries().get(0).getData().get(0).intValue());
                        mockTestAnalysisActivity.secondScoreBar.setProgress(mockTestAnalysisActivity.scoreComparison.getSeries().get(0).getData().get(1).intValue());
                        mockTestAnalysisActivity.thirdScoreBar.setProgress(mockTestAnalysisActivity.scoreComparison.getSeries().get(0).getData().get(2).intValue());
                        break;
                    }
                }
                break;
        }
    }
}
