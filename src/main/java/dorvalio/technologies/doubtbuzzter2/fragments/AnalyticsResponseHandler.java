/*
 * Routes a Volley response to one of three screen updates, chosen by the responseType fixed at
 * construction: 0 fills the lecture summary and the chapter lists, 1 fills the subject list and
 * the per-subject progress bars, and any other value fills the test question counts. Each branch
 * turns the JSONObject back into a string and parses it with the fragment's gson into
 * GetAllSubjectProgressAnalyticsModel. It then writes straight into the AnalyticsFragment's public
 * views and lists, so the fragment is the only state it touches. Adapter actions are passed to the
 * fragment unchanged.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.android.volley.Response;

import app.adapter.OnActionListener;
import app.adapter.DashboardAdapter;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.model.ChapterProgressDto;
import dorvalio.technologies.doubtbuzzter2.model.GetAllSubjectProgressAnalyticsModel;
import dorvalio.technologies.doubtbuzzter2.model.SubjectProgressDto;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class AnalyticsResponseHandler implements Response.Listener, OnActionListener {
    /**
     * Chooses the onResponse branch: 0 is lectures and chapters, 1 is subjects, and every other
     * value is test counts.
     */
    public final int responseType;
    public final AnalyticsFragment fragment;

    public AnalyticsResponseHandler(AnalyticsFragment fragment, int responseType) {
        this.responseType = responseType;
        this.fragment = fragment;
    }


    /**
     * The response is cast to JSONObject in every branch, so a listener attached to a request that
     * delivers another type fails with ClassCastException.
     */
    @Override
    public void onResponse(Object dto) {
        switch (responseType){
            case 0:
                AnalyticsFragment analyticsFragment = this.fragment;
                JSONObject response = (JSONObject) dto;
                // The JSONObject is written back to a string so Gson can map it. The getData() and
                // getLectureAnalytics() chains below are used without null checks, so the parsed
                // model must contain both.
                GetAllSubjectProgressAnalyticsModel lectureModel = analyticsFragment.gson.fromJson(response.toString(), new TypeToken<GetAllSubjectProgressAnalyticsModel>() {
                }.getType());
                // Appending "" turns the value into a String, so setText shows it as text.
                analyticsFragment.subtitleText.setText(lectureModel.getData().getLectureAnalytics().getDoubtAsked() + "");
                analyticsFragment.countText.setText(lectureModel.getData().getLectureAnalytics().getTotalHours());
                analyticsFragment.titleText.setText(lectureModel.getData().getLectureAnalytics().getVideoWatched() + "");

                // topicList and chapterList are appended to and not cleared here, so a second
                // response adds to what is already there. Each chapter adds one entry to each
                // list.
                Iterator<ChapterProgressDto> chapterIterator = lectureModel.getData().getChapterProgressDtoList().iterator();
                while (chapterIterator.hasNext()) {
                    ChapterProgressDto chapterProgressDto = chapterIterator.next();
                    analyticsFragment.topicList.add(chapterProgressDto);
                    SubjectProgressDto subjectProgressDto = new SubjectProgressDto();
                    // Names longer than 12 characters keep their first 11 characters plus "..".
                    // For example, a 15-character name becomes 11 + 2 = 13 characters, and a
                    // 12-character name passes through unchanged.
                    if (chapterProgressDto.getChapterName().length() > 12) {
                        subjectProgressDto.setSubjectName(chapterProgressDto.getChapterName().substring(0, 11) + "..");
                    } else {
                        subjectProgressDto.setSubjectName(chapterProgressDto.getChapterName());
                    }

                    // Microlecture totals go into the chapter fields of a SubjectProgressDto, so
                    // the summary adapter can show chapters in the same shape as subjects.
                    subjectProgressDto.setTotalChapter(chapterProgressDto.getTotalMicrolecture());
                    subjectProgressDto.setChapterCovered(chapterProgressDto.getMicrolectureCovered());
                    subjectProgressDto.setProgress(chapterProgressDto.getProgress());
                    analyticsFragment.chapterList.add(subjectProgressDto);
                }
                // An empty topic list leaves loadingAnimation visible as the empty state. Any
                // topics hide it.
                if (analyticsFragment.topicList.size() == 0) {
                    analyticsFragment.loadingAnimation.setVisibility(View.VISIBLE);
                } else {
                    analyticsFragment.loadingAnimation.setVisibility(View.GONE);
                }
                analyticsFragment.chapterLoader.setVisibility(View.GONE);
                DashboardAdapter adapter = new DashboardAdapter(0);
                // new ArrayList copies topicList, so later additions to the fragment's list do not
                // change what this adapter holds.
                adapter.items = new ArrayList(analyticsFragment.topicList);
                analyticsFragment.topicRecycler.setAdapter(adapter);
                // The summary adapter gets chapterList itself, not a copy.
                analyticsFragment.summaryRecycler.setAdapter(new DashboardAdapter(analyticsFragment.chapterList));
                break;
            case 1:
                AnalyticsFragment analyticsFragment1 = this.fragment;
                JSONObject subjectResponse = (JSONObject) dto;
                GetAllSubjectProgressAnalyticsModel lectureModel1 = analyticsFragment1.gson.fromJson(subjectResponse.toString(), new TypeToken<GetAllSubjectProgressAnalyticsModel>() {
                }.getType());
                ArrayList<String> subjectNameList = new ArrayList<>();
                analyticsFragment1.subtitleText.setText(lectureModel1.getData().getLectureAnalytics().getDoubtAsked() + "");
                analyticsFragment1.countText.setText(lectureModel1.getData().getLectureAnalytics().getTotalHours());
                analyticsFragment1.titleText.setText(lectureModel1.getData().getLectureAnalytics().getVideoWatched() + "");
                // Unlike case 0, subjectList is cleared first, so each response replaces the
                // earlier subjects.
                analyticsFragment1.subjectList.clear();
                Iterator<SubjectProgressDto> iterator1 = lectureModel1.getData().getSubjectProgressDtoList().iterator();
                while (iterator1.hasNext()) {
                    SubjectProgressDto subjectProgressDto1 = iterator1.next();
                    analyticsFragment1.subjectList.add(subjectProgressDto1);
                    // Names longer than 15 characters are cut to their first 14 characters with no
                    // ellipsis. A 20-character name shows as 14 characters.
                    if (subjectProgressDto1.getSubjectName().length() > 15) {
                        subjectNameList.add(subjectProgressDto1.getSubjectName().substring(0, 14));
                    } else {
                        subjectNameList.add(subjectProgressDto1.getSubjectName());
                    }
                }
                DashboardAdapter adapterQuestion = new DashboardAdapter(5);
                adapterQuestion.items = subjectNameList;
                analyticsFragment1.questionRecycler.setAdapter(adapterQuestion);

                // Both lists grow by one item per subject in the same loop, so checking the size
                // of subjectNameList also guards subjectList.get. Subjects 0, 1 and 2, in response
                // order, drive the hard, medium and easy bars.
                if (subjectNameList.size() > 0)
                    analyticsFragment1.hardProgress.setProgress(analyticsFragment1.subjectList.get(0).getProgress());
                if (subjectNameList.size() > 1)
                    analyticsFragment1.mediumProgress.setProgress(analyticsFragment1.subjectList.get(1).getProgress());
                if (subjectNameList.size() > 2)
                    analyticsFragment1.easyProgress.setProgress(analyticsFragment1.subjectList.get(2).getProgress());
                // With fewer than four subjects the accuracy bar is hidden; with four or more it is
                // shown.
                if (subjectNameList.size() > 3) {
                    analyticsFragment1.accuracyProgress.setProgress(analyticsFragment1.subjectList.get(3).getProgress());
                    analyticsFragment1.accuracyProgress.setVisibility(View.VISIBLE);
                } else
                    analyticsFragment1.accuracyProgress.setVisibility(View.GONE);

                analyticsFragment1.chapterRecycler.setAdapter(new DashboardAdapter(analyticsFragment1.subjectList));
                analyticsFragment1.chapterLoader.setVisibility(View.GONE);
                // testSection is only ever made visible here, never hidden. It is shown when the
                // selected subject is exactly "Overall". A null selectedSubject would throw.
                if (analyticsFragment1.selectedSubject.equals("Overall")) {
                    analyticsFragment1.testSection.setVisibility(View.VISIBLE);
                }
                break;
            default:
                AnalyticsFragment analyticsFragment2 = this.fragment;
                JSONObject testResponse = (JSONObject) dto;
                GetAllSubjectProgressAnalyticsModel testModel = analyticsFragment2.gson.fromJson(testResponse.toString(), new TypeToken<GetAllSubjectProgressAnalyticsModel>() {
                }.getType());
                // Keeps the parsed test model in viewModel.subjectProgress as well as showing it.
                analyticsFragment2.viewModel.subjectProgress = testModel;
                analyticsFragment2.hardCountText.setText(String.valueOf(testModel.getData().getNoOfHard()));
                // The total is prefixed with "/" so that, for example, 3 and "/10" read as 3/10
                // side by side.
                analyticsFragment2.hardTotalText.setText("/" + String.valueOf(testModel.getData().getTotalHard()));
                analyticsFragment2.mediumCountText.setText(String.valueOf(testModel.getData().getNoOfMedium()));
                analyticsFragment2.mediumTotalText.setText("/" + String.valueOf(testModel.getData().getTotalMedium()));
                analyticsFragment2.easyCountText.setText(String.valueOf(testModel.getData().getNoOfEasy()));
                analyticsFragment2.easyTotalText.setText("/" + String.valueOf(testModel.getData().getTotalEasy()));
                analyticsFragment2.testsAttemptedText.setText(String.valueOf(testModel.getData().getTestsAttempted()));
                analyticsFragment2.correctPercentText.setText(String.valueOf(testModel.getData().getCorrectAnswerPercentage()));
                analyticsFragment2.totalQuestionsText.setText(String.valueOf(testModel.getData().getTotalQuestion()));
                break;
        }
    }

    @Override
    public void onAction(int position, String displayText,String type) {
        // Forwards the adapter action to the fragment with all three arguments unchanged.
        this.fragment.onAction(position, displayText, type);
    }

}
