package app.todo;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.k0_2;
import androidx.recyclerview.widget.p0_2;
import androidx.recyclerview.widget.z_2;

import app.model.StringHelper;

import dorvalio.technologies.doubtbuzzter2.activity.BoardQuestionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.HalfYearlyActivity;
import dorvalio.technologies.doubtbuzzter2.activity.PersonalisedLecture;
import dorvalio.technologies.doubtbuzzter2.activity.microlecture.CommentsBottomSheet;
import dorvalio.technologies.doubtbuzzter2.fragments.TestSeriesQuestionFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.TodayClassFragment;

import java.util.ArrayList;

/**
 * One scroll listener serving several screens; mode picks the behaviour and the type target is
 * cast to.
 */
public final class ScrollListener extends p0_2 {

    public final Object target;
    public final int mode;

    public ScrollListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        // Only mode 4 reacts to scroll-state changes; every other mode ignores them here.
        switch (mode) {

            case 4:

                // Hidden while more content lies below, shown once the list can't scroll further
                // down.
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

            // Cases 0, 1 and 5 skip super.onScrolled; the other cases and default call it.
            case 0: {

                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();

                if (layoutManager != null) {

                    int firstVisible =
                            layoutManager.Y0();

                    int lastVisible =
                            layoutManager.c1();

                    // The end check runs first, so it wins when both ends are visible. An empty
                    // list gives size() - 1 == -1, which takes this branch. Between the two ends
                    // nothing changes, so reachedEnd keeps its last value.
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

            case 1: {

                int offsetX =
                        recyclerView.computeHorizontalScrollOffset();

                int offsetY =
                        recyclerView.computeVerticalScrollOffset();

                int verticalRange =
                        ((z_2) target).s.computeVerticalScrollRange();

                int trackHeight =
                        ((z_2) target).r;

                int minTrackSize =
                        ((z_2) target).a;

                ((z_2) target).t =
                        verticalRange - trackHeight > 0
                                && trackHeight >= minTrackSize;

                int horizontalRange =
                        ((z_2) target).s.computeHorizontalScrollRange();

                int trackWidth =
                        ((z_2) target).q;

                ((z_2) target).u =
                        horizontalRange - trackWidth > 0
                                && trackWidth >= minTrackSize;

                // l(0) is called only when neither axis can scroll and v is not already 0.
                if (!((z_2) target).t && !((z_2) target).u) {

                    if (((z_2) target).v != 0) {

                        ((z_2) target).l(0);
                    }

                } else {

                    // Divisions by verticalRange run only when t is set, so the range exceeds the
                    // track. Example: trackHeight 400, range 1600, offset 0 gives l = (200 + 0) *
                    // 400 / 1600 = 50 and k = min(400, 160000 / 1600) = 100.
                    if (((z_2) target).t) {

                        ((z_2) target).l =
                                (int) ((trackHeight / 2.0f + offsetY)
                                        * trackHeight
                                        / verticalRange);

                        ((z_2) target).k =
                                Math.min(
                                        trackHeight,
                                        (trackHeight * trackHeight)
                                                / verticalRange
                                );
                    }

                    // Same arithmetic on the horizontal axis, reached only when u is set.
                    if (((z_2) target).u) {

                        ((z_2) target).o =
                                (int) ((trackWidth / 2.0f + offsetX)
                                        * trackWidth
                                        / horizontalRange);

                        ((z_2) target).n =
                                Math.min(
                                        trackWidth,
                                        (trackWidth * trackWidth)
                                                / horizontalRange
                                );
                    }

                    // l(1) is called only from states 0 and 1; other values of v are left alone.
                    if (((z_2) target).v == 0
                            || ((z_2) target).v == 1) {

                        ((z_2) target).l(1);
                    }
                }

                break;
            }

            case 2:

                super.onScrolled(recyclerView, dx, dy);

                // Replays this list's deltas on the left list so both columns stay aligned while
                // the static flag is set.
                if (BoardQuestionActivity.isAnswerLocked) {

                    ((BoardQuestionActivity) target)
                            .leftMatchRecyclerView.scrollBy(dx, dy);
                }

                break;

            case 3: {

                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();

                if (layoutManager != null) {

                    int firstVisible =
                            layoutManager.b1();

                    // Tag and message order follow StringHelper.logInt's parameters.
                    StringHelper.logInt(
                            firstVisible,
                            "onScrolled: ",
                            "issuescrolling"
                    );

                    ((HalfYearlyActivity) target)
                            .scrollTracker.syncPosition(firstVisible);
                }

                break;
            }

            case 5:

                // Paging is checked only while scrolling down.
                if (dy > 0) {

                    k0_2 lm =
                            recyclerView.getLayoutManager();

                    if (lm instanceof LinearLayoutManager) {

                        LinearLayoutManager llm =
                                (LinearLayoutManager) lm;

                        int totalItemCount =
                                llm.Q();

                        int lastVisibleItem =
                                llm.d1();

                        if (lastVisibleItem != RecyclerView.NO_POSITION) {

                            // Load the next page once the end of the list comes near
                            if (totalItemCount <= lastVisibleItem + CommentsBottomSheet.commentScrollThreshold
                                    && Boolean.FALSE.equals(
                                    ((CommentsBottomSheet) target)
                                            .viewModel.isLoadingLive.d()
                            )) {

                                // Nothing more is requested once the view model reports no more
                                // pages.
                                if (((CommentsBottomSheet) target)
                                        .viewModel.hasMorePages) {

                                    ((CommentsBottomSheet) target)
                                            .viewModel.loadComments();
                                }
                            }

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
                                                    .viewModel.isLoadingLive.d()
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

                // Mirrors the deltas onto the left options list only in match-column mode.
                if (TestSeriesQuestionFragment.matchColumnMode) {

                    ((TestSeriesQuestionFragment) target)
                            .leftOptionsRecycler.scrollBy(dx, dy);
                }

                break;

            case 7: {

                super.onScrolled(recyclerView, dx, dy);

                // Reads the fragment's own list, not the recyclerView argument.
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) ((TodayClassFragment) target)
                                .todayClassRecycler.getLayoutManager();

                if (layoutManager != null
                        && ((TodayClassFragment) target)
                        .todayClassRecycler.getAdapter() != null) {

                    int firstVisible =
                            layoutManager.Y0();

                    int lastVisible =
                            layoutManager.c1();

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

                super.onScrolled(recyclerView, dx, dy);
        }
    }
}
