/*
 * Routes each click on the competitive home screen through one listener class. The action index
 * fixed at construction picks a branch that scrolls the feature carousel, starts another activity,
 * swaps the tab fragment or dismisses a dialog. All branches read views, adapters and dialogs held
 * as fields on the fragment, so those fields must be set before a listener is attached. Every
 * branch that opens an activity calls prepareForNavigation on the fragment before startActivity.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.home;

import dorvalio.technologies.doubtbuzzter2.R;
import app.adapter.HighlistAdapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ChatScreenChooseSubjectForChat;
import dorvalio.technologies.doubtbuzzter2.activity.GlobalSearchActivity;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.activity.QuickNotesActivity;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.learn.CompetitiveLearnFragment;

/**
 * Click handler for {@link CompetitiveHomeFragment}; the action index selects which
 * view was clicked.
 */
public final class HomeClickListener implements View.OnClickListener {

    /**
     * These constants name the action values 0 to 9. Any other value falls to the default branch,
     * which dismisses popupDialog.
     */
    private static final int ScrollLeft = 0;
    private static final int ScrollRight = 1;
    private static final int HowToViewPosterClick = 2;
    private static final int JoinNowClick = 3;
    private static final int SearchBarClick = 4;
    private static final int AskDoubtMicroCourseClick = 5;
    private static final int QuickNotesClick = 6;
    private static final int SeeAllListener = 7;
    private static final int AskQuestionListener = 8;
    private static final int positiveButton = 9;

    public final int action;
    public final CompetitiveHomeFragment fragment;

    public HomeClickListener(CompetitiveHomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CompetitiveHomeFragment fragment = this.fragment;
        switch (action) {
            case ScrollLeft: {
                // Scrolling by the recycler's own width moves one screenful. A negative dx moves
                // toward the start, so a view 1080 pixels wide scrolls back 1080 pixels.
                fragment.featureSectionRecycler.smoothScrollBy(-fragment.featureSectionRecycler.getWidth(), 0);
                return;
            }
            case ScrollRight: {
                fragment.featureSectionRecycler.smoothScrollBy(fragment.featureSectionRecycler.getWidth(), 0);
                return;
            }
            case HowToViewPosterClick: {
                // The view stays disabled while the host activity handles the poster click, and
                // only the runnable posted below turns it back on.
                v.setEnabled(false);
                ((HomeScreen) fragment.hostActivity).onHowToPosterClick();
                HighlistAdapter adapter = fragment.highlightAdapter;
                adapter.scrolled = false;
                // Only position 0 is rebound, so the new scrolled value applies without
                // refreshing the rest of the list.
                adapter.notifyItemChanged(0);
                // Re-enable the view after a short delay to avoid double clicks
                v.postDelayed(new ViewRevealRunnable(v, 1), 2000L);
                return;
            }
            case JoinNowClick: {
                Intent intent = new Intent(fragment.getActivity(), CampaignSubscriptionActivity.class);
                MyApplication.logFirebaseEvent("Campaign_Join_now_clicked");
                fragment.prepareForNavigation();
                fragment.startActivity(intent);
                return;
            }
            // The search bar and the ask-doubt micro course tile share one path to
            // GlobalSearchActivity.
            case SearchBarClick:
            case AskDoubtMicroCourseClick: {
                Intent intent = new Intent(fragment.getActivity(), GlobalSearchActivity.class);
                fragment.prepareForNavigation();
                fragment.startActivity(intent);
                return;
            }
            case QuickNotesClick: {
                Intent intent = new Intent(fragment.getActivity(), QuickNotesActivity.class);
                fragment.prepareForNavigation();
                fragment.startActivity(intent);
                return;
            }
            case SeeAllListener: {
                // The bottom navigation item with this id is checked before the isAdded test. Its
                // selection therefore changes even when the fragment is detached and no
                // transaction runs.
                HomeScreen.bottomNavigationView.getMenu().findItem(2131363285).setChecked(true);
                CompetitiveLearnFragment tabFragment = new CompetitiveLearnFragment();
                // getParentFragmentManager throws for a fragment that is not attached, hence the
                // check. commitAllowingStateLoss lets the swap go through even after the host has
                // saved its state.
                if (fragment.isAdded()) {
                    FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = parentFragmentManager.beginTransaction();
                    transaction.replace(R.id.home_fragment_container, tabFragment, null);
                    transaction.commitAllowingStateLoss();
                }
                return;
            }
            case AskQuestionListener: {
                try {
                    CompetitiveHomeFragment.applyClickEffect(fragment.askQuestionView);
                    Intent intent = new Intent(fragment.getActivity(), ChatScreenChooseSubjectForChat.class);
                    intent.putExtra("subscriptionActive", true);
                    fragment.prepareForNavigation();
                    fragment.startActivity(intent);
                    fragment.requireActivity().overridePendingTransition(2130772036, 2130772042);
                    // Flips fabToggled. ScrollVisibilityListener reads and clears this flag when
                    // it hides the floating button.
                    if (!fragment.fabToggled) {
                        fragment.fabToggled = Boolean.TRUE;
                    } else {
                        fragment.fabToggled = Boolean.FALSE;
                    }
                    MyApplication.logFirebaseEvent("click_ask_doubt");
                } catch (Exception e) {
                    Log.d("onViewCreated: ", e.getMessage());
                }
                return;
            }
            // Action 9 closes the subscription dialog. The default branch closes popupDialog
            // instead.
            case positiveButton: {
                fragment.subscriptionDialog.dismiss();
                return;
            }
            default: {
                fragment.popupDialog.dismiss();
                return;
            }
        }
    }
}
