/*
 * Turns TabLayout selection changes into restyling of the owning screen's custom tab views.
 * Selecting and unselecting a tab both go through style with a flag, and kind decides which owner
 * type the stored object is cast to and which styling routine runs. Kind 2 is styled here, with
 * the activity used as the Context for colours and fonts; the other kinds call the owner's own
 * static style method.
 */
package tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.AdaptiveSubjectPracticeActivity;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListBySubjectsActivity;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.ChaptersBySubjectFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineNotesFragment;

/**
 * Restyles the custom subject tabs (filled card and bold title when selected, outlined card and
 * regular title otherwise) as the selection moves. Kind 2: AdaptiveSubjectPracticeActivity (the
 * same look TaskDispatcher 24 gives the tabs when it builds them); 3: ChapterListBySubjectsActivity;
 * 4: ChaptersBySubjectFragment; 5: OfflineNotesFragment — each of those has its own style method.
 */
public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    /**
     * Must match kind: it is cast to that kind's screen type on the first tab change, and a
     * mismatch throws ClassCastException there.
     */
    public final Object owner;
    public final int kind;

    public TabSelectionListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        style(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        style(tab, false);
    }

    /**
     * A reselected tab already has the selected look, so nothing is restyled.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void style(TabLayout.Tab tab, boolean selected) {
        switch (kind) {
            case 2:
                styleSubjectTab(((AdaptiveSubjectPracticeActivity) owner), tab, selected);
                return;
            case 3:
                ChapterListBySubjectsActivity.updateTabStyle((ChapterListBySubjectsActivity) owner, tab, selected);
                return;
            case 4:
                ChaptersBySubjectFragment.updateTabStyle((ChaptersBySubjectFragment) owner, tab, selected);
                return;
            // Every kind other than 2, 3 or 4 lands here, so the owner of kind 5 or any unknown
            // kind must be an OfflineNotesFragment.
            default:
                OfflineNotesFragment.updateTabItemStyle((OfflineNotesFragment) owner, tab, selected);
        }
    }

    /** The colours, stroke and fonts of TaskDispatcher kind 24 (same layout and ids). */
    private static void styleSubjectTab(Context context, TabLayout.Tab tab, boolean selected) {
        View view = tab.getCustomView();
        // A tab without a custom view has no card or title to restyle, so it keeps its current
        // look.
        if (view == null) return;
        MaterialCardView card = view.findViewById(2131364636);
        TextView title = view.findViewById(2131364635);
        if (card == null || title == null) return;
        // Both fonts are loaded on every call, even though only one is applied.
        Typeface regular = ResourcesCompat.getFont(context, 2131296266);
        Typeface bold = ResourcesCompat.getFont(context, 2131296267);
        if (selected) {
            card.setCardBackgroundColor(ContextCompat.getColor(context, 2131101145));
            // Selected cards have no outline; unselected ones get a stroke width of 2 pixels and a
            // stroke colour.
            card.setStrokeWidth(0);
            title.setTextColor(ContextCompat.getColor(context, 2131101196));
            title.setTypeface(bold);
        } else {
            // The colours swap roles: the unselected card background uses the colour the selected
            // title text uses.
            card.setCardBackgroundColor(ContextCompat.getColor(context, 2131101196));
            card.setStrokeWidth(2);
            card.setStrokeColor(ContextCompat.getColor(context, 2131101162));
            title.setTextColor(ContextCompat.getColor(context, 2131101161));
            title.setTypeface(regular);
        }
    }
}
