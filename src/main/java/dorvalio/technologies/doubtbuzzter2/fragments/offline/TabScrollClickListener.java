/*
 * Scrolls the OfflineNotesFragment tab strip by one full visible width per tap. The direction code
 * given at construction decides whether it moves back or forward.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.offline;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class TabScrollClickListener implements View.OnClickListener {
    public final int direction;
    public final OfflineNotesFragment fragment;

    public TabScrollClickListener(OfflineNotesFragment offlineNotesFragment, int i) {
        this.direction = i;
        this.fragment = offlineNotesFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // 0 scrolls the tabs back by one width, anything else scrolls forward
        switch (this.direction) {
            case 0:
                TabLayout tabLayout = this.fragment.tabLayout;
                // For a strip 720 px wide, this scrolls by -720, one visible page back, and
                // smoothScrollBy animates the move.
                tabLayout.smoothScrollBy(-tabLayout.getWidth(), 0);
                break;
            default:
                TabLayout tabLayout2 = this.fragment.tabLayout;
                tabLayout2.smoothScrollBy(tabLayout2.getWidth(), 0);
                break;
        }
    }
}
