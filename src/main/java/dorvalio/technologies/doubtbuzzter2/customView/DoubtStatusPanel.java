/*
 * Drives a collapsible status card fed by five realtime database nodes. The constructor binds the
 * views, builds the adapter over evaluationList and attaches one DataChangeListener per node. Each
 * listener fills its own list and calls updateObjectList, which merges the lists into
 * evaluationList; updateCard then shows, hides or resizes the card from that list's size and
 * notifies the adapter. unregisterListeners cancels the adapter timer and detaches listeners.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import com.google.firebase.database.FirebaseDatabase;

import app.adapter.DoubtStatusAdapter;
import app.preference.TaggedHolder;
import util.CollectionUtils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.UserTestEvaluationStautsObject;

import java.util.ArrayList;

public final class DoubtStatusPanel {
    public final ConstraintLayout containerLayout;
    public final CardView badgeCard;
    public final CardView expandCard;
    public final TextView countText;
    public final CardView closeCard;
    public final RecyclerView recyclerView;
    public final CardView containerCard;
    /**
     * Combined list given to the adapter; it may start with one test evaluation status entry,
     * which rebuilds keep at the head.
     */
    public final ArrayList evaluationList;
    public final DoubtStatusAdapter adapter;

    public final DataChangeListener asatListener;

    public final DataChangeListener doubtStatusListener;

    public final DataChangeListener testEvaluationListener;
    public final ArrayList doubtList;

    public final DataChangeListener subscriptionListener;

    /**
     * Holder of the hosting fragment, which the subscription listener uses to update bottom
     * navigation; when it is null, that step is skipped.
     */
    public final TaggedHolder navigator;

    public final DataChangeListener topperNoteListener;
    public final ArrayList subscriptionList;
    public final ArrayList asatList;
    /**
     * Merged into evaluationList only when evaluationList has no leading test evaluation status.
     */
    public final ArrayList extraList;
    public final ArrayList topperNoteList;
    public final View root;
    public final androidx.fragment.app.FragmentActivity fragmentManager;



    {
        this.evaluationList = new ArrayList();
        this.doubtList = new ArrayList();
        this.subscriptionList = new ArrayList();
        this.asatList = new ArrayList();
        this.extraList = new ArrayList();
        this.topperNoteList = new ArrayList();
    }

    public DoubtStatusPanel(View view, androidx.fragment.app.FragmentActivity fragmentManager, TaggedHolder aseHomeFragment) {

        this.root = view;
        this.fragmentManager = fragmentManager;
        this.navigator = aseHomeFragment;

        this.containerLayout = view.findViewById(R.id.panel_container);
        this.badgeCard = view.findViewById(R.id.badge_container);
        this.expandCard = view.findViewById(R.id.expand_card);
        this.countText = view.findViewById(R.id.evaluation_count_text);
        this.closeCard = view.findViewById(R.id.close_card);
        this.recyclerView = view.findViewById(R.id.RecyclerView);
        this.containerCard = view.findViewById(R.id.object_container);
        // The adapter is given evaluationList and this panel; updateCard notifies it after each
        // rebuild.
        this.adapter = new DoubtStatusAdapter(this.evaluationList, fragmentManager, this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setAdapter(adapter);

        // Attaching a value listener triggers an initial callback with the current data, so the
        // card fills soon after construction.
        this.asatListener = new DataChangeListener(this, 0);
        MyApplication.getAsatResultRef().addValueEventListener(this.asatListener);

        this.doubtStatusListener = new DataChangeListener(this, 1);
        // The doubt status and subscription paths are built from the saved userId;
        // unregisterListeners rebuilds the same strings to detach them.
        FirebaseDatabase.getInstance().getReference("users/doubtEvaluationStatus/" + MyApplication.getString2("userId")).addValueEventListener(this.doubtStatusListener);

        this.testEvaluationListener = new DataChangeListener(this, 2);
        MyApplication.getTestEvaluationStatusRef().addValueEventListener(this.testEvaluationListener);

        this.subscriptionListener = new DataChangeListener(this, 3);
        FirebaseDatabase.getInstance().getReference("users/pendingSubscriptionStatus/" + MyApplication.getString2("userId")).addValueEventListener(this.subscriptionListener);

        this.topperNoteListener = new DataChangeListener(this, 4);
        MyApplication.getTopperNoteStatusRef().addValueEventListener(this.topperNoteListener);
    }

    /**
     * Rebuilds evaluationList from the per-node lists in one of three orders, then refreshes the
     * card. With a head test status E, the order is doubt, subscription and topper, then E is
     * inserted at 0 and ASAT at 0, so A=[a], D=[d], T=[t] gives [a, E, d, t], with extraList left
     * out. With a different head, the order is ASAT, doubt, subscription, topper, extra; for an
     * empty list it is extra, topper, ASAT, doubt, subscription.
     */
    public static void updateObjectList(DoubtStatusPanel panel) {
        if (!CollectionUtils.isNullOrEmpty(panel.evaluationList)) {
            if (panel.evaluationList.get(0) instanceof UserTestEvaluationStautsObject) {
                // A leading test evaluation entry stays ahead of everything but the ASAT entries
                UserTestEvaluationStautsObject dto = (UserTestEvaluationStautsObject) panel.evaluationList.get(0);
                panel.evaluationList.clear();
                if (!CollectionUtils.isNullOrEmpty(panel.doubtList)) {
                    panel.evaluationList.addAll(panel.doubtList);
                }
                if (!CollectionUtils.isNullOrEmpty(panel.subscriptionList)) {
                    panel.evaluationList.addAll(panel.subscriptionList);
                }
                if (!CollectionUtils.isNullOrEmpty(panel.topperNoteList)) {
                    panel.evaluationList.addAll(panel.topperNoteList);
                }
                panel.evaluationList.add(0, dto);
                if (!CollectionUtils.isNullOrEmpty(panel.asatList)) {
                    panel.evaluationList.addAll(0, panel.asatList);
                }

            } else {
                panel.evaluationList.clear();
                if (!CollectionUtils.isNullOrEmpty(panel.asatList)) {
                    panel.evaluationList.addAll(panel.asatList);
                }
                if (!CollectionUtils.isNullOrEmpty(panel.doubtList)) {
                    panel.evaluationList.addAll(panel.doubtList);
                }
                if (!CollectionUtils.isNullOrEmpty(panel.subscriptionList)) {
                    panel.evaluationList.addAll(panel.subscriptionList);
                }
                if (!CollectionUtils.isNullOrEmpty(panel.topperNoteList)) {
                    panel.evaluationList.addAll(panel.topperNoteList);
                }
                if (!CollectionUtils.isNullOrEmpty(panel.extraList)) {
                    panel.evaluationList.addAll(panel.extraList);
                }
            }
        } else {
            // evaluationList is already empty here, so entries are appended without clearing.
            if (!CollectionUtils.isNullOrEmpty(panel.extraList)) {
                panel.evaluationList.addAll(panel.extraList);
            }
            if (!CollectionUtils.isNullOrEmpty(panel.topperNoteList)) {
                panel.evaluationList.addAll(panel.topperNoteList);
            }
            if (!CollectionUtils.isNullOrEmpty(panel.asatList)) {
                panel.evaluationList.addAll(panel.asatList);
            }
            if (!CollectionUtils.isNullOrEmpty(panel.doubtList)) {
                panel.evaluationList.addAll(panel.doubtList);
            }
            if (!CollectionUtils.isNullOrEmpty(panel.subscriptionList)) {
                panel.evaluationList.addAll(panel.subscriptionList);
            }
        }
        Log.d("userData", "updateObjectList: " + panel.evaluationList.toString());
        panel.updateCard();
    }

    /**
     * Cancels the adapter's countdown timer if one is running, then detaches the subscription,
     * doubt status and test evaluation listeners by rebuilding their references.
     */
    public final void unregisterListeners() {
        DataChangeListener p0 = this.doubtStatusListener;
        CountDownTimer timer = (CountDownTimer) adapter.timer;
        if (timer != null) {
            timer.cancel();
        }
        MyApplication getInstance = MyApplication.instance;
        FirebaseDatabase.getInstance().getReference("users/pendingSubscriptionStatus/" + MyApplication.getString2("userId")).removeEventListener(this.subscriptionListener);
        FirebaseDatabase.getInstance().getReference("users/doubtEvaluationStatus/" + MyApplication.getString2("userId")).removeEventListener(p0);
        MyApplication.getTestEvaluationStatusRef().removeEventListener(this.testEvaluationListener);
    }

    /**
     * Shows or hides the card from evaluationList's size: more than one entry shows the badge and
     * the expand button with a count of the rest, exactly one switches to a transparent,
     * wrap-content single view, and none hides the whole panel.
     */
    public final void updateCard() {
        if (!CollectionUtils.isNullOrEmpty(this.evaluationList)) {
            containerCard.setVisibility(View.VISIBLE);
            if (this.evaluationList.size() > 1) {
                badgeCard.setVisibility(View.VISIBLE);
                expandCard.setVisibility(View.VISIBLE);
                // The badge counts the entries beyond the visible first one, so 4 entries show
                // "+3".
                String str = "+" + (this.evaluationList.size() - 1);
                countText.setText(str);
            } else {
                badgeCard.setVisibility(View.GONE);
                adapter.singleMode = true;
                containerCard.setBackground(null);
                containerCard.setCardBackgroundColor(Color.parseColor("#00000000"));
                ViewGroup.LayoutParams layoutParams = this.root.getLayoutParams();
                // The height switches to wrap-content so the root shrinks around the lone entry.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.root.setLayoutParams(layoutParams);
                closeCard.setVisibility(View.GONE);
                expandCard.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            // Click listeners are re-created on every non-empty update, with index 0 on the expand
            // card and index 1 on the close card.
            expandCard.setOnClickListener(new ExpandCollapseListener(this, 0));
            closeCard.setOnClickListener(new ExpandCollapseListener(this, 1));
            // The slide-in runs only on the change to visible: the root starts one root height
            // below its place and moves up over 300 ms.
            if (this.root.getVisibility() != View.VISIBLE) {
                this.root.setVisibility(View.VISIBLE);
                TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, (float) this.root.getHeight(), 0.0f);
                translateAnimation.setDuration(300);
                this.root.startAnimation(translateAnimation);
            }
        } else {
            badgeCard.setVisibility(View.GONE);
            containerCard.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            // Only containerLayout is hidden and root keeps its visibility, so the next non-empty
            // update skips the slide-in if root was already visible.
            containerLayout.setVisibility(View.GONE);
        }
    }
}
