/*
 * Runnable for MockQuestionFInal, where kind picks one deferred action. Kind 0 dismisses the
 * result dialog and goes back, 1 dismisses the warning dialog, and any other value moves the tabs
 * and pager back to lastSelectedTab.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class MockTabSwitcher implements Runnable {
    public final int kind;
    public final MockQuestionFInal host;

    public MockTabSwitcher(MockQuestionFInal host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MockQuestionFInal.dismissResultDialogAndBack(this.host);
                return;
            }
            case 1: {
                ActivityCountDownTimer countDownTimer = MockQuestionFInal.countDownTimer;
                this.host.dismissWarningDialog();
                return;
            }
            default: {
                // Move tabs and pager back to the last selected question
                TabLayout tabLayout = host.tabLayout;
                // lastSelectedTab is the index into both the tab strip and the pager pages. Both
                // moves are animated.
                tabLayout.selectTab(tabLayout.getTabAt(host.lastSelectedTab), true);
                ViewPager viewPager = host.viewPager;
                int i2 = host.lastSelectedTab;
                viewPager.setCurrentItem(i2, true);
            }
        }
    }
}
