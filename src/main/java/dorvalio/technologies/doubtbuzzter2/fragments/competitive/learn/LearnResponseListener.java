/*
 * Parses the JSON body of a successful learn-screen request and fills the matching section of
 * CompetitiveLearnFragment. responseType selects the endpoint: 0 is test series, 1 is continue
 * learning, and any other value is one-shot lectures. Each branch stops its shimmer, then converts
 * the JSONObject to a string and lets Gson decode it through the matching TypeToken into
 * ApiResponseDto. It then writes the title and installs a horizontal adapter, or hides the section
 * when there is nothing to show. Any exception hides the section and shows a generic snackbar. The
 * one-shot branch also starts loading the adaptive card.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.learn;

import com.android.volley.Response;

import app.adapter.MultiTypeAdapter5;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.ApiResponseDto;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.model.competitive.continue_learning.ContinueLearningDataDto;
import dorvalio.technologies.doubtbuzzter2.model.competitive.continue_learning.ContinueLearningDto;
import dorvalio.technologies.doubtbuzzter2.model.competitive.lecture.OneShotLectureDataDto;
import dorvalio.technologies.doubtbuzzter2.model.competitive.test_series.CompetitiveTestSeriesDataDto;
import dorvalio.technologies.doubtbuzzter2.model.competitive.test_series.CompetitiveTestSeriesDto;

import app.ui.adapter.SubjectListAdapter;

import com.google.gson.Gson;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public final class LearnResponseListener implements Response.Listener {
    public final int responseType;
    public final CompetitiveLearnFragment fragment;

    public LearnResponseListener(CompetitiveLearnFragment fragment, int responseType) {
        this.responseType = responseType;
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        CompetitiveLearnFragment competitiveLearnFragment = this.fragment;
        int i = this.responseType;
        // The cast runs before any try block, so a response that is not a JSONObject throws out of
        // onResponse instead of reaching the catch handlers.
        JSONObject jSONObject = (JSONObject) response;

        switch (i) {
            case 0: {
                try {
                    // The shimmer is stopped before parsing, so it disappears whichever way the
                    // response turns out.
                    competitiveLearnFragment.testSeriesShimmer.stopShimmer();
                    competitiveLearnFragment.testSeriesShimmer.setVisibility(View.GONE);
                    Log.d("e", "Response: " + jSONObject.toString());
                    java.lang.reflect.Type type = new CompetitiveTestSeriesResponseTypeToken().getType();
                    // The TypeToken makes getData() hold a CompetitiveTestSeriesDataDto, which the
                    // cast below relies on.
                    ApiResponseDto apiResponseDto = (ApiResponseDto) new Gson().fromJson(jSONObject.toString(), type);
                    // An unsuccessful response or missing data skips all view updates: the
                    // test-series section stays visible with its container still hidden, as
                    // getTestSeriesData left it.
                    if (apiResponseDto.isSuccess() && apiResponseDto.getData() != null) {
                        CompetitiveTestSeriesDataDto competitiveTestSeriesDataDto = (CompetitiveTestSeriesDataDto) apiResponseDto.getData();
                        String title = competitiveTestSeriesDataDto.getTitle();
                        List<CompetitiveTestSeriesDto> testList = competitiveTestSeriesDataDto.getTestList();
                        // The title is optional: a null or empty title hides the title view, while
                        // the list may still be shown.
                        if (StringUtils.isNotEmpty(title)) {
                            competitiveLearnFragment.testSeriesTitle.setText(title);
                            competitiveLearnFragment.testSeriesTitle.setVisibility(View.VISIBLE);
                        } else {
                            competitiveLearnFragment.testSeriesTitle.setVisibility(View.GONE);
                        }
                        // A null or empty list hides the whole section, not just the list.
                        if (testList == null || testList.isEmpty()) {
                            competitiveLearnFragment.testSeriesList.setVisibility(View.GONE);
                            competitiveLearnFragment.testSeriesSection.setVisibility(View.GONE);
                            break;
                        } else {
                            // The third constructor argument is 1 here and 0 in the one-shot
                            // branch; the list scrolls horizontally.
                            SubjectListAdapter subjectListAdapter = new SubjectListAdapter(testList, competitiveLearnFragment, 1);
                            competitiveLearnFragment.testSeriesList.setLayoutManager(new LinearLayoutManager(competitiveLearnFragment.getContext(), LinearLayoutManager.HORIZONTAL, false));
                            competitiveLearnFragment.testSeriesList.setAdapter(subjectListAdapter);
                            competitiveLearnFragment.testSeriesList.setVisibility(View.VISIBLE);
                            competitiveLearnFragment.testSeriesContainer.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                } catch (Exception e4) {
                    // Any parse or cast failure hides the section and shows the generic
                    // something_went_wrong message.
                    competitiveLearnFragment.testSeriesSection.setVisibility(View.GONE);
                    AppUtils.showErrorSnackbarLong(competitiveLearnFragment.rootFrame, competitiveLearnFragment.getString(R.string.something_went_wrong));
                    e4.printStackTrace();
                    break;
                }
                break;
            }
            case 1: {
                try {
                    competitiveLearnFragment.continueLearningShimmer.stopShimmer();
                    competitiveLearnFragment.continueLearningShimmer.setVisibility(View.GONE);
                    Log.d("e", "Continue Learning Response: " + jSONObject.toString());
                    java.lang.reflect.Type type2 = new ContinueLearningResponseTypeToken().getType();
                    ApiResponseDto apiResponseDto2 = (ApiResponseDto) new Gson().fromJson(jSONObject.toString(), type2);
                    // Same guard as the test-series branch: on failure or null data nothing else
                    // happens, so the section stays visible with its container hidden.
                    if (apiResponseDto2.isSuccess() && apiResponseDto2.getData() != null) {
                        ContinueLearningDataDto continueLearningDataDto = (ContinueLearningDataDto) apiResponseDto2.getData();
                        // Requires a non-empty item list; a missing or empty list falls through to
                        // hiding the section below.
                        if (continueLearningDataDto != null && continueLearningDataDto.getItems() != null && !continueLearningDataDto.getItems().isEmpty()) {
                            if (StringUtils.isNotEmpty(continueLearningDataDto.getTitle())) {
                                competitiveLearnFragment.continueLearningTitle.setText(continueLearningDataDto.getTitle());
                                competitiveLearnFragment.continueLearningTitle.setVisibility(View.VISIBLE);
                            } else {
                                competitiveLearnFragment.continueLearningTitle.setVisibility(View.GONE);
                            }
                            List<ContinueLearningDto> items = continueLearningDataDto.getItems();
                            Context requireContext = competitiveLearnFragment.requireContext();
                            // The adapter's items and context are assigned through its fields
                            // after construction and before it is attached to the list.
                            MultiTypeAdapter5 showExpiredPopUpalpha = new MultiTypeAdapter5(4);
                            showExpiredPopUpalpha.items = items;
                            showExpiredPopUpalpha.context = requireContext;
                            competitiveLearnFragment.continueLearningList.setLayoutManager(new LinearLayoutManager(competitiveLearnFragment.getContext(), LinearLayoutManager.HORIZONTAL, false));
                            competitiveLearnFragment.continueLearningList.setAdapter(showExpiredPopUpalpha);
                            competitiveLearnFragment.continueLearningList.setVisibility(View.VISIBLE);
                            competitiveLearnFragment.continueLearningContainer.setVisibility(View.VISIBLE);
                            break;
                        }
                        // Reached when items are null or empty: both the list and its whole
                        // section are hidden.
                        competitiveLearnFragment.continueLearningList.setVisibility(View.GONE);
                        competitiveLearnFragment.continueLearningSection.setVisibility(View.GONE);
                        break;
                    }
                } catch (Exception e5) {
                    Log.e("e", "getContinueLearningData: ", e5);
                    // getString and the snackbar need an attached fragment, so when the fragment
                    // is not added the failure is only logged.
                    if (competitiveLearnFragment.isAdded()) {
                        competitiveLearnFragment.continueLearningSection.setVisibility(View.GONE);
                        AppUtils.showErrorSnackbarLong(competitiveLearnFragment.rootFrame, competitiveLearnFragment.getString(R.string.something_went_wrong));
                        break;
                    } else {
                        break;
                    }
                }
                break;
            }
            default: {
                try {
                    competitiveLearnFragment.oneShotShimmer.stopShimmer();
                    competitiveLearnFragment.oneShotShimmer.setVisibility(View.GONE);
                    competitiveLearnFragment.subjectsShimmer.stopShimmer();
                    competitiveLearnFragment.subjectsShimmer.setVisibility(View.GONE);
                    // Loads the adaptive card before parsing. loadAdaptivePath catches its own
                    // exceptions, so the card can appear even when the one-shot payload below
                    // fails to parse.
                    competitiveLearnFragment.loadAdaptivePath();
                    Log.d("e", "Response: " + jSONObject.toString());
                    java.lang.reflect.Type type3 = new OneShotLectureResponseTypeToken().getType();
                    ApiResponseDto apiResponseDto3 = (ApiResponseDto) new Gson().fromJson(jSONObject.toString(), type3);
                    // On failure or null data, the section, container and title keep the
                    // visibility getOneShotLectureData gave them, with both shimmers already
                    // stopped.
                    if (apiResponseDto3.isSuccess() && apiResponseDto3.getData() != null) {
                        OneShotLectureDataDto oneShotLectureDataDto = (OneShotLectureDataDto) apiResponseDto3.getData();
                        String title2 = oneShotLectureDataDto.getTitle();
                        List<SubjectModel> subjects = oneShotLectureDataDto.getSubjects();
                        if (StringUtils.isNotEmpty(title2)) {
                            competitiveLearnFragment.subjectTitle.setText(title2);
                            competitiveLearnFragment.subjectTitle.setVisibility(View.VISIBLE);
                        } else {
                            competitiveLearnFragment.subjectTitle.setVisibility(View.GONE);
                        }
                        // No subjects hides the list and the whole one-shot section.
                        if (subjects == null || subjects.isEmpty()) {
                            competitiveLearnFragment.oneShotList.setVisibility(View.GONE);
                            competitiveLearnFragment.oneShotSection.setVisibility(View.GONE);
                            break;
                        } else {
                            SubjectListAdapter subjectListAdapter2 = new SubjectListAdapter(subjects, competitiveLearnFragment, 0);
                            competitiveLearnFragment.oneShotList.setLayoutManager(new LinearLayoutManager(competitiveLearnFragment.getContext(), LinearLayoutManager.HORIZONTAL, false));
                            competitiveLearnFragment.oneShotList.setAdapter(subjectListAdapter2);
                            competitiveLearnFragment.oneShotList.setVisibility(View.VISIBLE);
                            competitiveLearnFragment.oneShotContainer.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                } catch (Exception e6) {
                    Log.d("e", "getOneShotLectureData catch: ");
                    // Hides both the section and its container, the same views the one-shot error
                    // listener hides besides its shimmers.
                    competitiveLearnFragment.oneShotSection.setVisibility(View.GONE);
                    competitiveLearnFragment.oneShotContainer.setVisibility(View.GONE);
                    AppUtils.showErrorSnackbarLong(competitiveLearnFragment.rootFrame, competitiveLearnFragment.getString(R.string.something_went_wrong));
                    e6.printStackTrace();
                    break;
                }
            }
        }
    }
}
