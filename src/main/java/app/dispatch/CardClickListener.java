package app.dispatch;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import app.adapter.FeedAdapter;
import app.adapter.ImageAttachListener;
import app.adapter.MultiTypeAdapter;
import app.adapter.NestedListViewHolder3;
import dorvalio.technologies.doubtbuzzter2.activity.ChatSupportActivity;
import dorvalio.technologies.doubtbuzzter2.activity.TestSeriesAnalysisActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ToDoListMain;
import dorvalio.technologies.doubtbuzzter2.activity.ToDoListSteps;
import dorvalio.technologies.doubtbuzzter2.fragments.AnalyticsFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.AnimatedSplashFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.AnimationFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.LoadingFragment;
import dorvalio.technologies.doubtbuzzter2.model.DoubtModel;

/**
 * Card taps of several lists and to-do fragments; kind picks the branch and target is cast to the
 * type that branch expects. The (FeedAdapter, position) form is the action card of a doubt row.
 */
public final class CardClickListener implements View.OnClickListener {
    /** The doubt-row branch, built by the FeedAdapter constructor. */
    private static final int DOUBT_ROW = -1;

    public final int kind;
    public final Object target;
    public final int position;

    public CardClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
        this.position = -1;
    }

    /** The action card of a doubt row at the given position. */
    public CardClickListener(FeedAdapter adapter, int position) {
        this.target = adapter;
        this.kind = DOUBT_ROW;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case DOUBT_ROW: {
                // Opens the chat of the doubt.
                FeedAdapter adapter = (FeedAdapter) target;
                android.content.Context context = (android.content.Context) adapter.owner;
                Intent intent = new Intent(context, ChatSupportActivity.class);
                intent.putExtra("doubtId", ((DoubtModel) ((ArrayList) adapter.items).get(position)).getDoubtId());
                context.startActivity(intent);
                return;
            }
            case 4: {
                // The summary icon shows or hides the lecture list of its row.
                NestedListViewHolder3 holder = (NestedListViewHolder3) target;
                holder.recyclerView.setVisibility(holder.recyclerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return;
            }
            case 5: {
                // The add button of the attached images: the host offers its image sources.
                MultiTypeAdapter adapter = (MultiTypeAdapter) target;
                ((ImageAttachListener) adapter.extra).onAddImage();
                return;
            }
            case 7: {
                // The tests-attempted count opens the test analysis.
                AnalyticsFragment fragment = (AnalyticsFragment) target;
                fragment.startActivity(new Intent(fragment.requireContext(), TestSeriesAnalysisActivity.class));
                return;
            }
            case 8: {
                // The finished plan opens the to-do list.
                AnimatedSplashFragment fragment = (AnimatedSplashFragment) target;
                Intent intent = new Intent(fragment.requireContext(), ToDoListMain.class);
                intent.putExtra("redirect_to_home", true);
                fragment.startActivity(intent);
                fragment.requireActivity().finish();
                return;
            }
            case 10: {
                // Skips the creation animation to the loading step.
                ToDoListSteps steps = (ToDoListSteps) ((AnimationFragment) target).host;
                if (steps != null) {
                    steps.currentFragment = new LoadingFragment();
                    steps.openStep(steps.currentFragment);
                }
                return;
            }
            default: {
                // Skips the wait of the loading step.
                LoadingFragment fragment = (LoadingFragment) target;
                if (fragment.callback != null) {
                    ((ToDoListSteps) fragment.callback).onLoadingFinished();
                }
            }
        }
    }
}
