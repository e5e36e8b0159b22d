/*
 * Expands or collapses a DoubtStatusPanel's list when clicked: mode 0 expands, and any other mode
 * collapses. Both paths switch the panel's expand, close, badge and container views, set the
 * adapter's collapsed flag, animate the RecyclerView's children with a 20 ms stagger and resize
 * the panel root. Collapsing drives each row's layout height to 0 through ValueUpdateListener mode
 * 0. Expanding therefore has to restore WRAP_CONTENT heights before it slides rows back in.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.R;

import java.util.ArrayList;

public final class ExpandCollapseListener implements View.OnClickListener {
    /**
     * 0 selects the expand path; every other value selects the collapse path.
     */
    public final int mode;
    public final DoubtStatusPanel holder;

    public ExpandCollapseListener(DoubtStatusPanel doubtStatusPanel, int i) {
        this.mode = i;
        this.holder = doubtStatusPanel;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        DoubtStatusPanel panel = this.holder;
        switch (i) {
            case 0:
                panel.expandCard.setVisibility(View.GONE);
                panel.closeCard.setVisibility(View.VISIBLE);
                panel.containerLayout.setVisibility(View.VISIBLE);
                panel.adapter.collapsed = false;
                // The panel field named fragmentManager serves here as the Context that loads the
                // drawable and color resources.
                Context context = panel.fragmentManager;
                Drawable drawable = context.getDrawable(R.drawable.list_bg_new);
                CardView containerCard = panel.containerCard;
                containerCard.setBackground(drawable);
                containerCard.setCardBackgroundColor(context.getResources().getColor(R.color.green_btn));
                panel.badgeCard.setVisibility(View.GONE);
                ViewGroup viewGroup = panel.recyclerView;
                int childCount = viewGroup.getChildCount();
                // Walks from the second-to-last child down to the first and leaves the last child
                // untouched, as the collapse loop also does. The delay is (childCount - index - 1)
                // * 20 ms: with 5 children, index 3 starts at 20 ms and index 0 at 80 ms, so lower
                // rows move first.
                for (int index = childCount - 2; index >= 0; index--) {
                    final View childAt = viewGroup.getChildAt(index);
                    // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural
                    // height even though collapse left its layout height at 0.
                    childAt.measure(0, 0);
                    int measuredHeight = childAt.getMeasuredHeight();
                    ViewGroup.MarginLayoutParams marginLayoutParams = (androidx.recyclerview.widget.RecyclerView.LayoutParams) childAt.getLayoutParams();
                    // -2 is WRAP_CONTENT and -1 is MATCH_PARENT; this undoes the zero height that
                    // the collapse animation wrote.
                    marginLayoutParams.height = -2;
                    marginLayoutParams.width = -1;
                    childAt.setLayoutParams(marginLayoutParams);
                    // The starting offset equals the row's own height, so the row slides up from
                    // one row-height below into place.
                    childAt.setTranslationY((float) measuredHeight);
                    childAt.setVisibility(View.VISIBLE);
                    ViewPropertyAnimator startDelay = childAt.animate().translationY(0.0f).setDuration(150).setStartDelay(((long) (childCount - index - 1)) * 20);
                    startDelay.setInterpolator(new DecelerateInterpolator());
                    startDelay.start();
                }
                View root = panel.root;
                ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                // The root becomes MATCH_PARENT while expanded and goes back to WRAP_CONTENT on
                // collapse.
                layoutParams.height = -1;
                root.setLayoutParams(layoutParams);
                return;
            default:
                panel.closeCard.setVisibility(View.GONE);
                panel.containerLayout.setVisibility(View.GONE);
                ArrayList arrayList = panel.evaluationList;
                int size = arrayList.size();
                View view2 = panel.expandCard;
                View view3 = panel.badgeCard;
                // The badge counts the entries hidden behind the first: 4 evaluations gives "+3".
                // With 0 or 1 entries there is nothing to expand, so the badge and the expand card
                // are both hidden.
                if (size > 1) {
                    view3.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.VISIBLE);
                    panel.countText.setText("+" + (arrayList.size() - 1));
                } else {
                    view3.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                }
                panel.adapter.collapsed = true;
                ViewGroup viewGroup2 = panel.recyclerView;
                int childCount2 = viewGroup2.getChildCount();
                // Here the stagger runs top-down: child 0 starts at once and child 3 after 60 ms,
                // and each shrinks from its measured height to 0 over 200 ms.
                for (int index2 = 0; index2 < childCount2 - 1; index2++) {
                    final View childAt2 = viewGroup2.getChildAt(index2);
                    childAt2.measure(0, 0);
                    ValueAnimator ofInt = ValueAnimator.ofInt(new int[]{childAt2.getMeasuredHeight(), 0});
                    ofInt.setDuration(200);
                    ofInt.setStartDelay((long) (index2 * 20));
                    ofInt.setInterpolator(new AccelerateInterpolator());
                    // Mode 0 writes each animated value into the row's layout height.
                    ofInt.addUpdateListener(new ValueUpdateListener(childAt2, 0));
                    ofInt.addListener(new HideOnEndListener(childAt2, 10));
                    ofInt.start();
                }
                View root2 = panel.root;
                ViewGroup.LayoutParams layoutParams2 = root2.getLayoutParams();
                layoutParams2.height = -2;
                root2.setLayoutParams(layoutParams2);
                CardView containerCard2 = panel.containerCard;
                containerCard2.setBackground((Drawable) null);
                // A fully transparent color goes with the cleared background, so the collapsed
                // card shows no fill.
                containerCard2.setCardBackgroundColor(Color.parseColor("#00000000"));
                return;
        }
    }
}
