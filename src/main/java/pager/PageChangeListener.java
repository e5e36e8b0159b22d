package pager;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import dorvalio.technologies.doubtbuzzter2.ReelsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.PracticeProblemsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ToDoListMain;
import dorvalio.technologies.doubtbuzzter2.fragments.CarouselFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.DelayedActionRunnable;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.SubjectChapterTabsFragment;

/**
 * Page callback of several ViewPager2 screens; kind picks the owner's type. 2: reels (the next
 * batch loads on the last reel), 3: practice questions (the tab and question view follow the
 * page), 4: to-do days (the date strip and month follow the page), 5: the looping carousel (the
 * padded first and last pages jump to their real twins), 6: subject tabs (the tab and arrows
 * follow the page).
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final Object owner;
    public final int kind;

    public PageChangeListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onPageSelected(int position) {
        switch (kind) {
            case 2: {
                ReelsActivity activity = (ReelsActivity) owner;
                if (position == activity.reelsList.size() - 1) {
                    activity.loadNextReels();
                }
                return;
            }
            case 3: {
                PracticeProblemsActivity activity = (PracticeProblemsActivity) owner;
                activity.currentTab = position;
                selectTab(activity.tabLayout, position);
                activity.showHowToIfNeeded();
                return;
            }
            case 4: {
                ToDoListMain main = (ToDoListMain) owner;
                if (position < 0 || position >= main.dateList.size()) {
                    return;
                }
                if (main.dateAdapter != null) {
                    main.dateAdapter.selectedPosition = position;
                    main.dateAdapter.notifyDataSetChanged();
                }
                main.dateRecycler.scrollToPosition(position);
                main.updateMonthLabel(main.dateList.get(position));
                return;
            }
            case 6: {
                SubjectChapterTabsFragment fragment = (SubjectChapterTabsFragment) owner;
                selectTab(fragment.tabLayout, position);
                fragment.updateTabArrows();
                return;
            }
            default:
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (kind != 5 || state != ViewPager2.SCROLL_STATE_IDLE) {
            return;
        }
        CarouselFragment fragment = (CarouselFragment) owner;
        int current = fragment.viewPager.getCurrentItem();
        if (current == 0) {
            // The padded copy of the last slide: jump to the real last slide.
            fragment.viewPager.post(new DelayedActionRunnable(this, 0));
        } else if (current == fragment.carouselList.size() + 1) {
            // The padded copy of the first slide: jump to the real first slide.
            fragment.viewPager.post(new DelayedActionRunnable(this, 1));
        }
    }

    private static void selectTab(TabLayout tabLayout, int position) {
        if (tabLayout != null && position < tabLayout.getTabCount() && tabLayout.getSelectedTabPosition() != position) {
            tabLayout.selectTab(tabLayout.getTabAt(position));
        }
    }
}
