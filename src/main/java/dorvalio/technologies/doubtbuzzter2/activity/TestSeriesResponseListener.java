/*
 * Handles two Volley responses for TestSeriesListActivity, and also shows the title again when its
 * SearchView closes. With mode 0 a JSON array is parsed into carousel items, which are cached and
 * shown, or the carousel card is hidden when the result is empty. Any other mode parses the
 * test-series result and shows the unlock prompt when a premium series is locked. It then collects
 * lower-cased subject codes, re-attaches the subject observer for the current board setting and
 * updates the status count. Finally it lays the series out as per-subject tabs in a ViewPager or
 * as one vertical list, and scrolls to the selected test.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.FeedAdapter;

import com.google.android.material.tabs.TabLayout;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.model.CarouselDto;
import dorvalio.technologies.doubtbuzzter2.model.HomeScreenCacheData;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetDto;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetResulList;

import com.google.gson.reflect.TypeToken;

import com.android.volley.Response;
import util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class TestSeriesResponseListener implements Response.Listener, SearchView.OnCloseListener {
    public final int mode;
    public final TestSeriesListActivity activity;

    public TestSeriesResponseListener(TestSeriesListActivity a, int mode) {
        this.mode = mode;
        activity = a;
    }

    @Override
    public boolean onClose() {
        this.activity.titleView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public void onResponse(Object response) {
        TestSeriesListActivity a = this.activity;
        switch (this.mode) {
            case 0:
                JSONArray jsonArray = (JSONArray) response;
                TestSeriesListActivity a2 = this.activity;
                int i2 = TestSeriesListActivity.DEFAULT_INDEX;
                TypeToken<List<CarouselDto>> typeToken = new CarouselListTypeToken();
                // The list is cleared before parsing, so each response replaces the earlier
                // carousel items instead of adding to them.
                a2.carouselItems.clear();
                List<CarouselDto> data = this.activity.gson.fromJson(jsonArray.toString(), typeToken.getType());
                a2.carouselItems.addAll(data);

                // Only a non-empty result is cached, under the enum constant's name, so an empty
                // response leaves any previously saved carousel in place.
                if (!CollectionUtils.isEmpty(a2.carouselItems)) {
                    MyApplication.saveListToPrefs(HomeScreenCacheData.TEST_SERIES_CAROUSEL.name(), data);
                    a2.updateCarouselSlides();
                    a2.carouselShimmer.setVisibility(View.GONE);
                } else {
                    a2.carouselCard.setVisibility(View.GONE);
                }

                return;
            default:
                JSONObject jsonObject = (JSONObject) response;
                int i = TestSeriesListActivity.DEFAULT_INDEX;
                TypeToken<TestSeriesSetResulList> typeToken2 = new TestSeriesSetResulListTypeToken();
                a.testSeriesResult = a.gson.fromJson(jsonObject.toString(), typeToken2.getType());
                // This cast requires getTestSeriesList to return an ArrayList instance; any other
                // List type throws ClassCastException here.
                a.allTestSeries = (ArrayList) a.testSeriesResult.getTestSeriesList();
                if (!a.allTestSeries.isEmpty()) {
                    a.testListShimmer.setVisibility(View.GONE);
                    a.howToCard.setVisibility(View.VISIBLE);
                    // Show the unlock prompt once if any premium test series is locked
                    Iterator<TestSeriesSetDto> it = a.allTestSeries.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        TestSeriesSetDto next = it.next();
                        // Both flags must be set. A premium series that is unlocked, or a locked
                        // one that is not premium, does not trigger the prompt.
                        if (next.isPremium() && next.isLock()) {
                            HowToVideoView howToVideoView = a.howToVideoView;
                            if (howToVideoView != null) {
                                howToVideoView.isLoading = true;
                            }
                            a.unlockLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                    }

                    // A fresh list is built on each response. Only the first entry of
                    // getTestSeriesTypes is read, so each series needs at least one type. Null or
                    // empty subjects are skipped, and codes are compared in lower case, so "Maths"
                    // and "maths" give the single entry "maths".
                    a.allowedSubjectCodes = new ArrayList<>();
                    for (TestSeriesSetDto test : a.allTestSeries) {
                        String subjectCode = test.getTestSeriesTypes().get(0).getSubject();
                        if (StringUtils.isNotEmpty(subjectCode) && !a.allowedSubjectCodes.contains(subjectCode.toLowerCase())) {
                            a.allowedSubjectCodes.add(subjectCode.toLowerCase());
                        }
                    }
                    Log.d(a.logTag, "test Series Size: Codes: " + a.allowedSubjectCodes.toString());

                    // Both observers are removed before one is attached. Only the source that
                    // matches the board switch then feeds TestSeriesObserver, and repeated
                    // responses do not stack observers on that source.
                    if (MyApplication.getBoolean("boardSwitch")) {
                        a.viewModel.nonBoardSubjects.removeObservers(a);
                        a.viewModel.boardSubjects.removeObservers(a);
                        a.viewModel.boardSubjects.observe(a, new TestSeriesObserver(a, 1));
                    } else {
                        a.viewModel.boardSubjects.removeObservers(a);
                        a.viewModel.nonBoardSubjects.removeObservers(a);
                        a.viewModel.nonBoardSubjects.observe(a, new TestSeriesObserver(a, 1));
                    }
                    // Set the text for the TextView
                    int totalTestsCount = MyApplication.getIntData("totalTestsCount");
                    // Half-yearly adds the stored total to the number of series. Otherwise the
                    // stored total is used unless it is -1. With a stored 12 and 5 series,
                    // half-yearly shows 17 and the other case shows 12; with -1 stored, the other
                    // case shows 5.
                    if (a.isHalfYearly) {
                        String statusString = String.format(a.getString(R.string.status_text), totalTestsCount + a.allTestSeries.size());
                        a.statusText.setText(statusString);
                    } else {
                        String statusString = String.format(a.getString(R.string.status_text), totalTestsCount == -1 ? a.allTestSeries.size() : totalTestsCount);
                        a.statusText.setText(statusString);
                    }
                    if (a.testSeriesResult.isSeparate()) {
                        // The separate layout replaces the list with tabs and a pager.
                        // filterTests(null) runs before the adapter is built, and the adapter then
                        // receives visibleGroups and subjectNames as they stand after that call.
                        a.pendingReload = true;
                        a.tabLayout.setVisibility(View.VISIBLE);
                        a.viewPager.setVisibility(View.VISIBLE);
                        a.recyclerView.setVisibility(View.GONE);
                        a.filterTests(null);
                        a.viewPager.setAdapter(null);
                        FragmentManager fm = a.getSupportFragmentManager();

                        ArrayList<ArrayList<TestSeriesSetDto>> tempItemLists = a.visibleGroups;
                        String tempExamId = a.seriesId;
                        ArrayList<String> tempTitles = a.subjectNames;
                        String tempCourseId = a.testTitle;
                        String tempSectionId = a.testSeriesType;

                        // The adapter's fields are set after construction: testTitle is passed as
                        // courseId and testSeriesType as sectionId.
                        a.separateAdapter = new SeparateSubjectAdapter(fm, 0);
                        a.separateAdapter.itemLists = tempItemLists;
                        a.separateAdapter.examId = tempExamId;
                        a.separateAdapter.titles = tempTitles;
                        a.separateAdapter.courseId = tempCourseId;
                        a.separateAdapter.sectionId = tempSectionId;
                        a.viewPager.setAdapter(a.separateAdapter);
                        // Keeps up to four pages on each side of the current one alive, so moving
                        // between nearby subject tabs does not rebuild them.
                        a.viewPager.setOffscreenPageLimit(4);

                        // Existing tabs are removed so a repeated response does not duplicate
                        // them. One tab is made per item list and titled from the same index of
                        // subjectNames, so that list must be at least as long as itemLists.
                        a.tabLayout.removeAllTabs();
                        // Now add the tabs based on the items in separateAdapter
                        for (int i2a = 0; i2a < a.separateAdapter.itemLists.size(); i2a++) {
                            TabLayout.Tab tab = a.tabLayout.newTab();
                            View customView = LayoutInflater.from(a)
                                    .inflate(R.layout.item_tab_text, null);
                            TextView tabTextView = customView.findViewById(R.id.tab_text);
                            tabTextView.setText(tempTitles.get(i2a));
                            tab.setCustomView(customView);

                            // Add tab to layout (selected if it is the first one)
                            a.tabLayout.addTab(tab, i2a, a.tabLayout.getTabCount() == 0);

                            // Remove ripple effect from tabs
                            ViewGroup tabStrip = (ViewGroup) a.tabLayout.getChildAt(0);
                            View tabView = tabStrip.getChildAt(i2a);
                            if (tabView != null) {
                                tabView.setBackground(null);
                                tabView.setForeground(null);
                                tabView.setStateListAnimator(null);
                            }
                            a.highlightTab(i2a);
                        }

                        // The pager and the tab strip are both moved to lastTabIndex, so the
                        // previously chosen subject is shown again.
                        a.viewPager.setCurrentItem(a.lastTabIndex);

                        // Also sync TabLayout selection
                        TabLayout.Tab selectedTab = a.tabLayout.getTabAt(a.lastTabIndex);
                        a.tabLayout.selectTab(selectedTab, true);

                        a.tabLayout.addOnTabSelectedListener(new TabSelectionListener(4, a));

                        a.viewPager.addOnPageChangeListener(new PagerPageChangeListener(2, a));
                    } else {
                        // The adapter works on a copy of allTestSeries, so adding or removing
                        // items in pendingTestSeries does not change the original list.
                        a.pendingTestSeries = new ArrayList<>(a.allTestSeries);
                        a.tabLayout.setVisibility(View.GONE);
                        a.viewPager.setVisibility(View.GONE);
                        a.recyclerView.setVisibility(View.VISIBLE);
                        a.recyclerView.setLayoutManager(new LinearLayoutManager(a.recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
                        a.recyclerAdapter = new FeedAdapter(a, a.pendingTestSeries, a, a.seriesId);
                        a.recyclerView.setAdapter(a.recyclerAdapter);
                    }
                    a.scrollToSelectedTest(a.allTestSeries);
                } else {
                    // An empty list leaves the list shimmer visible and shows an error snackbar
                    // instead.
                    AppUtils.showErrorSnackbarLong(a.bannerLayout, a.getString(R.string.some_thing_went_wrong_text));
                }

                return;
        }
    }
}
