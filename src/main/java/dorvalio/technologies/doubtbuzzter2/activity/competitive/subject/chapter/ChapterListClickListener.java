package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

/**
 * Clicks of ChapterListSubscribedActivity. Kind 0: the LIVE toggle card; 1: the PREMIUM toggle
 * card; 2: the chapter (back) button; 3: the search button, and, as the SearchView's close
 * listener, closing the search.
 * <p>
 * Switching type shows that type's fragment, moves the border animation and applies the type's
 * local night mode (PREMIUM is dark); AppCompat recreates the screen for the new mode and
 * onSaveInstanceState carries the chosen type over.
 */
public final class ChapterListClickListener implements View.OnClickListener, SearchView.OnCloseListener {
    public final ChapterListSubscribedActivity activity;
    public final int kind;

    public ChapterListClickListener(ChapterListSubscribedActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ChapterListSubscribedActivity a = this.activity;
        switch (kind) {
            case 0:
                switchType(a, 1);
                return;
            case 1:
                switchType(a, 2);
                return;
            case 2:
                a.onBackPressed();
                return;
            default:
                // Opens the search field across the toolbar; the title comes back on close.
                a.searchView.setIconified(false);
                a.searchView.setMaxWidth(Integer.MAX_VALUE);
                a.titleText.setVisibility(View.GONE);
                HashMap<String, String> params = new HashMap<>();
                params.put("screen", "ChapterListSubscribedActivity");
                MyApplication.logFirebaseEventWithParams("chapter_list_search_click", params);
        }
    }

    /** Search closed: the title is shown again and both lists drop the filter. */
    @Override
    public boolean onClose() {
        ChapterListSubscribedActivity a = this.activity;
        a.titleText.setVisibility(View.VISIBLE);
        ChapterListSubscribedActivity.applySearchQuery(a, "");
        return false;
    }

    private static void switchType(ChapterListSubscribedActivity a, int type) {
        if (a.lectureType == type) return;
        // PREMIUM cannot be chosen while it is hidden (its card has no listener then).
        if (type == 2 && (a.hidePremium || a.premiumFragment == null)) return;
        a.lectureType = type;
        a.updateBorderAnimations(type);
        if (a.liveFragment != null && a.premiumFragment != null) {
            FragmentTransaction transaction = a.getSupportFragmentManager().beginTransaction();
            transaction.show(type == 1 ? a.liveFragment : a.premiumFragment);
            transaction.hide(type == 1 ? a.premiumFragment : a.liveFragment);
            transaction.commitAllowingStateLoss();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("lecture_type", type == 1 ? "LIVE" : "PREMIUM");
        params.put("SubjectId", String.valueOf(a.subjectId));
        MyApplication.logFirebaseEventWithParams("chapter_list_lecture_type_switch", params);
        a.applyNightMode(type);
    }
}
