/*
 * One RecyclerView scroll listener shared by several screens: mode selects a branch, and target is
 * cast to the screen type that branch expects, so the pair given to the constructor must match.
 * Scroll-state changes are handled only for mode 4, which toggles a bottom layout. Scroll offsets
 * drive the rest: mode 0 swaps the next button between its end and start look, modes 2 and 6
 * mirror scrolling onto a second list, mode 3 reports the first visible row, mode 5 pages in
 * comments and mode 7 shows see-all cards at either edge.
 */
package app.todo;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.model.StringHelper;

import dorvalio.technologies.doubtbuzzter2.activity.BoardQuestionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.HalfYearlyActivity;
import dorvalio.technologies.doubtbuzzter2.activity.PersonalisedLecture;
import dorvalio.technologies.doubtbuzzter2.activity.microlecture.CommentsBottomSheet;
import dorvalio.technologies.doubtbuzzter2.fragments.TestSeriesQuestionFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.TodayClassFragment;

import java.util.ArrayList;

public final class ScrollListener extends RecyclerView.OnScrollListener {

    /**
     * The screen whose fields the branches read and write; a target of the wrong type for the mode
     * fails with a ClassCastException on the first event.
     */
    public final Object target;
    public final int mode;

    public ScrollListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        switch (mode) {

            case 4:

                // Checked on each scroll-state change: the bottom layout stays hidden while rows
                // remain below, and it is shown once the list can no longer scroll down.
                if (recyclerView.canScrollVertically(1)
                        && recyclerView.isScrollContainer()) {

                    ((PersonalisedLecture) target).bottomLayout.setVisibility(
                            View.GONE
                    );

                } else {

                    ((PersonalisedLecture) target).bottomLayout.setVisibility(
                            View.VISIBLE
                    );
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        switch (mode) {

            // Cases 0 and 5 skip super.onScrolled; the other cases and default call it.
            case 0: {

                // The cast assumes a LinearLayoutManager; the null check only covers a recycler
                // that has no layout manager yet.
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();

                if (layoutManager != null) {

                    // Only completely visible positions are used, so a row that is partly on
                    // screen does not count as reached.
                    int firstVisible =
                            layoutManager.findFirstCompletelyVisibleItemPosition();

                    int lastVisible =
                            layoutManager.findLastCompletelyVisibleItemPosition();

                    // Reaching the last adapter row sets reachedEnd and swaps the icon and label;
                    // for example, with 8 items, lastVisible 7 >= 7. With an empty list, size
                    // minus one is -1, so NO_POSITION (-1) passes too. The start look returns only
                    // when row 0 is fully visible again, so scrolling through the middle keeps the
                    // last state.
                    if (lastVisible >= ((ArrayList) ((TodoStepsFragment) target).adapter.items).size() - 1) {

                        ((TodoStepsFragment) target).reachedEnd = true;

                        ((TodoStepsFragment) target).nextIcon.setImageResource(
                                2131230980
                        );

                        ((TodoStepsFragment) target).nextLabel.setText(
                                2132019375
                        );

                    } else if (firstVisible == 0) {

                        ((TodoStepsFragment) target).reachedEnd = false;

                        ((TodoStepsFragment) target).nextIcon.setImageResource(
                                2131230977
                        );

                        ((TodoStepsFragment) target).nextLabel.setText(
                                2132018712
                        );
                    }
                }

                break;
            }

            case 2:

                super.onScrolled(recyclerView, dx, dy);

                // The flag is read as a static on the class, not from the target; while it is set,
                // each scroll delta is replayed on the left options list so both lists move
                // together.
                if (BoardQuestionActivity.isAnswerLocked) {

                    ((BoardQuestionActivity) target)
                            .leftOptionsRecyclerView.scrollBy(dx, dy);
                }

                break;

            case 3: {

                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();

                if (layoutManager != null) {

                    // Partly visible rows count here, unlike in mode 0, so the value changes as
                    // soon as a new row edges in at the top.
                    int firstVisible =
                            layoutManager.findFirstVisibleItemPosition();

                    StringHelper.appendAndLogInt(
                            firstVisible,
                            "onScrolled: ",
                            "issuescrolling"
                    );

                    ((HalfYearlyActivity) target)
                            .highlightAdapter.onScrolled(firstVisible);
                }

                break;
            }

            case 5:

                // Only downward scrolls (positive dy) can trigger a load, so scrolling back up
                // never requests a page.
                if (dy > 0) {

                    RecyclerView.LayoutManager lm =
                            recyclerView.getLayoutManager();

                    if (lm instanceof LinearLayoutManager) {

                        LinearLayoutManager llm =
                                (LinearLayoutManager) lm;

                        int totalItemCount =
                                llm.getItemCount();

                        int lastVisibleItem =
                                llm.findLastVisibleItemPosition();

                        // When no row is laid out, the position is NO_POSITION and nothing
                        // happens. A load starts once the item count is within the threshold of
                        // the last visible row; for example, 20 items, last visible 16 and a
                        // threshold of 5 give 20 <= 21.
                        if (lastVisibleItem != RecyclerView.NO_POSITION) {

                            // Load the next page once the end of the list comes near
                            if (totalItemCount <= lastVisibleItem + CommentsBottomSheet.commentScrollThreshold
                                    && Boolean.FALSE.equals(
                                    ((CommentsBottomSheet) target)
                                            .viewModel.isLoadingLive.getValue()
                            )) {

                                // Boolean.FALSE.equals treats a null loading value as busy, so a
                                // request starts only when the live value is exactly false;
                                // hasMorePages then stops requests after the final page.
                                if (((CommentsBottomSheet) target)
                                        .viewModel.hasMorePages) {

                                    ((CommentsBottomSheet) target)
                                            .viewModel.loadComments();
                                }
                            }

                            // Logged on every downward scroll that has a visible row, whether or
                            // not a load began.
                            Log.d(
                                    "TAG",
                                    "totalItemCount: "
                                            + totalItemCount
                                            + ", lastVisibleItem: "
                                            + lastVisibleItem
                                            + ", VISIBLE_THRESHOLD: "
                                            + CommentsBottomSheet.commentScrollThreshold
                                            + ", "
                                            + Boolean.FALSE.equals(
                                            ((CommentsBottomSheet) target)
                                                    .viewModel.isLoadingLive.getValue()
                                    )
                                            + ", "
                                            + ((CommentsBottomSheet) target)
                                            .viewModel.hasMorePages
                            );
                        }
                    }
                }

                break;

            case 6:

                super.onScrolled(recyclerView, dx, dy);

                // Uses the same mirroring as mode 2, gated by a static flag on
                // TestSeriesQuestionFragment.
                if (TestSeriesQuestionFragment.matchColumnMode) {

                    ((TestSeriesQuestionFragment) target)
                            .leftOptionsList.scrollBy(dx, dy);
                }

                break;

            case 7: {

                super.onScrolled(recyclerView, dx, dy);

                // This branch reads the fragment's own todayClassRecycler rather than the
                // recyclerView argument, and it needs an adapter before it can count items.
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) ((TodayClassFragment) target)
                                .todayClassRecycler.getLayoutManager();

                if (layoutManager != null
                        && ((TodayClassFragment) target)
                        .todayClassRecycler.getAdapter() != null) {

                    int firstVisible =
                            layoutManager.findFirstCompletelyVisibleItemPosition();

                    int lastVisible =
                            layoutManager.findLastCompletelyVisibleItemPosition();

                    // The first card shows once row 0 is no longer fully visible, and the second
                    // while the last row is not fully visible; with 6 items and rows 1 to 4 fully
                    // visible, both cards show.
                    int totalItems =
                            ((TodayClassFragment) target)
                                    .todayClassRecycler.getAdapter()
                                    .getItemCount();

                    ((TodayClassFragment) target)
                            .seeAllCardOne.setVisibility(
                                    firstVisible > 0
                                            ? View.VISIBLE
                                            : View.GONE
                            );

                    ((TodayClassFragment) target)
                            .seeAllCardTwo.setVisibility(
                                    lastVisible < totalItems - 1
                                            ? View.VISIBLE
                                            : View.GONE
                            );
                }

                break;
            }

            default:

                // Unlisted modes, 4 among them, run only the base behaviour here.
                super.onScrolled(recyclerView, dx, dy);
        }
    }
}
