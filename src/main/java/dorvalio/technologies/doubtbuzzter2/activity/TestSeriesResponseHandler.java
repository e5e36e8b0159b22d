/*
 * Receives Volley JSON responses for TestSeriesAnalysisActivity and passes adapter actions back to
 * it. With caseIndex 0 it reads a configuration response to decide whether the chapter-wise filter
 * info icon is shown and which message goes with it. Any other index parses the user's test
 * analytics, flattens the chapter details of every test into one list, and attaches a
 * DashboardAdapter built on that list.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import android.view.View;

import com.android.volley.Response;
import dorvalio.technologies.doubtbuzzter2.model.ConfigurationResult;
import dorvalio.technologies.doubtbuzzter2.model.TestAnalyticsData;
import dorvalio.technologies.doubtbuzzter2.model.UserDetailTestAnalyticsModel;

import app.adapter.DashboardAdapter;
import app.adapter.OnActionListener;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public final class TestSeriesResponseHandler implements Response.Listener, OnActionListener {
    public final int caseIndex;
    public final TestSeriesAnalysisActivity activity;

    public TestSeriesResponseHandler(TestSeriesAnalysisActivity testSeriesAnalysisActivity, int i) {
        this.caseIndex = i;
        this.activity = testSeriesAnalysisActivity;
    }

    @Override
    public void onAction(int i, String str, String str2) {
        // Forwarded unchanged to the activity's own onAction.
        this.activity.onAction(i, str, str2);
    }

    @Override
    public void onResponse(Object obj) {
        final TestSeriesAnalysisActivity testSeriesAnalysisActivity = this.activity;
        int i = this.caseIndex;
        JSONObject jSONObject = (JSONObject) obj;
        switch (i) {
            case 0:
                // Any failure while parsing or looking up values is swallowed, which leaves the
                // icon and markingScheme untouched.
                try {
                    ConfigurationResult configurationResult = (ConfigurationResult) new Gson().fromJson(jSONObject.toString(), new ConfigurationResultToken().getType());
                    if (configurationResult != null && configurationResult.getData() != null) {
                        Map<String, String> keyValues = configurationResult.getData().getKeyValues();
                        // Only the text "true", in any letter case, turns the icon on; a missing
                        // key, "1" or "yes" leaves it as it was. The message is then stored in
                        // markingScheme, and a null or missing message is stored as "".
                        if ("true".equalsIgnoreCase(keyValues.get("CHAPTER_WISE_ANALYTICS_FILTER_ENABLED"))) {
                            testSeriesAnalysisActivity.infoIcon.setVisibility(View.VISIBLE);
                            String str = keyValues.get("CHAPTER_WISE_ANALYTICS_FILTER_MESSAGE");
                            testSeriesAnalysisActivity.markingScheme = str;
                            if (StringUtils.isEmpty(str)) {
                                testSeriesAnalysisActivity.markingScheme = "";
                            }
                        }
                        return;
                    }
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                // Parsed with the activity's Gson. getData returns the list of analytics for each
                // test, which is kept on the activity.
                testSeriesAnalysisActivity.dynamicItems = ((UserDetailTestAnalyticsModel) testSeriesAnalysisActivity.gson.fromJson(jSONObject.toString(), new TestAnalysisUserAnalyticsTypeToken().getType())).getData();
                // The chapter details of all tests are concatenated: two tests with 3 and 4
                // chapters give 7 rows.
                ArrayList arrayList = new ArrayList();
                for (TestAnalyticsData testAnalyticsData : (List<TestAnalyticsData>) testSeriesAnalysisActivity.dynamicItems) {
                    arrayList.addAll(testAnalyticsData.getTestChapterAnalysisDetails());
                }
                // The list is assigned directly to the adapter's items field before the adapter is
                // attached.
                DashboardAdapter dashboardAdapter = new DashboardAdapter(7);
                dashboardAdapter.items = arrayList;
                testSeriesAnalysisActivity.dashboardAdapter = dashboardAdapter;
                testSeriesAnalysisActivity.progressBar.setVisibility(View.GONE);
                testSeriesAnalysisActivity.recyclerView.setVisibility(View.VISIBLE);
                // An empty list hides the recycler and shows contentLayout instead. The adapter is
                // still attached in both cases.
                if (arrayList.size() == 0) {
                    testSeriesAnalysisActivity.recyclerView.setVisibility(View.GONE);
                    testSeriesAnalysisActivity.contentLayout.setVisibility(View.VISIBLE);
                } else {
                    testSeriesAnalysisActivity.recyclerView.setVisibility(View.VISIBLE);
                    testSeriesAnalysisActivity.contentLayout.setVisibility(View.GONE);
                }
                testSeriesAnalysisActivity.recyclerView.setAdapter(testSeriesAnalysisActivity.dashboardAdapter);
                return;
        }
    }
}
