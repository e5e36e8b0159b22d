/*
 * Routes tab events from several screens, with the mode naming the owner. Mode 0 is the admin
 * to-do list, mode 1 mock questions and mode 2 practice problems. Mode 3 is sample papers, mode 4
 * the test series list and any other value toppers notes. The owner is cast by mode, so the two
 * must match.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

import com.google.android.material.tabs.TabLayout;


public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final int mode;
    public final BasePopUpActivity owner;

    public TabSelectionListener(int mode, BasePopUpActivity owner) {
        this.mode = mode;
        this.owner = owner;
    }

    private final void onAdminTabUnselected(TabLayout.Tab tab) {}

    private final void onMockTabUnselected(TabLayout.Tab tab) {}

    private final void onPracticeTabUnselected(TabLayout.Tab tab) {}

    private final void onTestSeriesTabUnselected(TabLayout.Tab tab) {}

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        // Unselecting a tab only restyles tabs for sample papers and toppers notes, passing false.
        // Modes 0, 1, 2 and 4 do nothing.
        switch (mode) {
            case 0:
            case 1:
            case 2:
                break;
            case 3:
                SamplePapersActivity.updateTabStyle((SamplePapersActivity) owner, tab, false);
                break;
            default:
                ToppersNotesActivity.updateTabStyle((ToppersNotesActivity) owner, tab, false);
                // falls through to the return below
            case 4:
                return;
        }
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        switch (mode) {
            case 0:
                {
                    int tabPosition = tab.getPosition();
                    AdminToDoListMain adminActivity = (AdminToDoListMain) owner;
                    // The end date button shows only on the last tab and the start date button
                    // only on the first. With a single routine list, index 0 is both, so both
                    // show.
                    if (tabPosition == adminActivity.routineLists.size() - 1) {
                        adminActivity.endDateFab.setVisibility(View.VISIBLE);
                    } else {
                        adminActivity.endDateFab.setVisibility(View.GONE);
                    }
                    if (tab.getPosition() == 0) {
                        adminActivity.startDateFab.setVisibility(View.VISIBLE);
                    } else {
                        adminActivity.startDateFab.setVisibility(View.GONE);
                    }
                    return;
                }
            case 1:
                {
                    MockQuestionFInal mockActivity = (MockQuestionFInal) owner;
                    String status = mockActivity.mode;
                    // While the mode is "RESPONSE", fonts are refreshed using the tab chosen
                    // before this one. That is why lastSelectedTab is read here and overwritten
                    // only on the next line.
                    if (status != null && status.equals("RESPONSE")) {
                        MockQuestionFInal.updateTabTypefaces(mockActivity, mockActivity.lastSelectedTab);
                    }
                    int tabPosition = mockActivity.lastSelectedTab = tab.getPosition();
                    // This static answer lock is shared with BoardQuestionActivity and is cleared
                    // on each tab change, so the new page starts unlocked.
                    BoardQuestionActivity.isAnswerLocked = false;
                    mockActivity.viewPager.setCurrentItem(tabPosition);
                    return;
                }
            case 2:
                {
                    int tabPosition = tab.getPosition();
                    PracticeProblemsActivity practiceActivity = (PracticeProblemsActivity) owner;
                    practiceActivity.currentTab = tabPosition;
                    BoardQuestionActivity.isAnswerLocked = false;
                    practiceActivity.viewPager.setCurrentItem(tabPosition);
                    // Runs after the pager moves, so the how-to check sees the new current tab.
                    practiceActivity.showHowToIfNeeded();
                    return;
                }
            case 3:
                SamplePapersActivity.updateTabStyle((SamplePapersActivity) owner, tab, true);
                return;
            case 4:
                {
                    int tabPosition = tab.getPosition();
                    TestSeriesListActivity testSeriesActivity = (TestSeriesListActivity) owner;
                    testSeriesActivity.selectedTabIndex = tabPosition;
                    // The test series screen records the chosen tab and marks itself filtered
                    // before moving its pager.
                    testSeriesActivity.isFiltered = true;
                    testSeriesActivity.viewPager.setCurrentItem(tabPosition);
                    return;
                }
            default:
                ToppersNotesActivity.updateTabStyle((ToppersNotesActivity) owner, tab, true);
                return;
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
