/*
 * Volley success callback for the microlecture detail screen, dispatching on kind. A JSON array of
 * lecture topics is parsed into TopicModel rows on the activity, the list views are updated, and
 * then a video or question may be opened automatically. A JSON object is read as an API result
 * whose success flag is stored in app preferences. Both paths write straight into the activity's
 * fields, such as topics, startVideo and openQuestion, so they run against that activity's live
 * state.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.Response;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.ApiResult;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureInfoDto;
import dorvalio.technologies.doubtbuzzter2.model.TopicModel;

import java.lang.reflect.Type;
import java.util.List;

public final class MicrolectureResponseHandler implements Response.Listener {

    // 0 handles the lecture list response, any other value the feature flag response.
    public final int kind;

    /**
     * Activity whose views, Gson instance and navigation flags the responses update.
     */
    public final MicrolectureDetailActivity activity;

    public MicrolectureResponseHandler(MicrolectureDetailActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object obj) {
        switch (this.kind) {
            case 0:
                invokeSuccess((org.json.JSONArray) obj);
                return;
            default:
                saveNewActivityFlag((org.json.JSONObject) obj);
                return;
        }
    }

    /**
     * Builds one topic row per shown lecture group, sorts each group's content into videos and
     * questions, then consumes the one-shot startVideo and openQuestion requests.
     */
    public final void invokeSuccess(org.json.JSONArray response) {
        int i = MicrolectureDetailActivity.DEFAULT_POSITION;
        MicrolectureDetailActivity microlectureDetailActivity = activity;
        microlectureDetailActivity.getClass();
        // The reload flag is cleared as soon as a list arrives, before any parsing.
        dorvalio.technologies.doubtbuzzter2.MyApplication.saveData(false, "MicrolectureDataReload");
        // An anonymous TypeToken subclass keeps the List element type at runtime so Gson can build
        // MicroLectureInfoDto items.
        Type type = new com.google.gson.reflect.TypeToken<List<MicroLectureInfoDto>>() {
        }.getType();
        List<MicroLectureInfoDto> microLectureInfoDto1 = microlectureDetailActivity.gson.fromJson(response.toString(), type);
        microlectureDetailActivity.loadState = 1;
        microlectureDetailActivity.recyclerView.setVisibility(View.VISIBLE);
        microlectureDetailActivity.shimmerLayout.stopShimmer();
        microlectureDetailActivity.shimmerLayout.setVisibility(View.GONE);
        // Topics are replaced rather than appended, so a repeated response does not duplicate
        // rows.
        microlectureDetailActivity.topics = new java.util.ArrayList<>();
        // message holds the first personalized group's message, z records whether any personalized
        // group was seen, i2 is the index among shown topics, and i3 is the topic to expand and
        // target, with -1 meaning none.
        String message = null;
        boolean z = false;
        int i2 = 0;
        int i3 = -1;
        java.util.ArrayList<MicroLectureInfoDto> shownDtos = new java.util.ArrayList<>();
        for (MicroLectureInfoDto dto : microLectureInfoDto1) {
            if (dto != null) {
                // Groups titled "Lectures Coming Soon", in any letter case, are skipped and do not
                // advance i2, so i2 stays aligned with shownDtos and the adapter rows.
                if (!"Lectures Coming Soon".equalsIgnoreCase(dto.getTitle())) {
                    if (dto.isPersonalized() && !z) {
                        message = dto.getMessage();
                        z = true;
                    }
                    TopicModel topicModel = new TopicModel();
                    // With no stored lecture id ("-1"), the row at savedPosition is expanded; for
                    // example, savedPosition 2 expands the third shown topic and sets i3 to 2.
                    if (i2 == microlectureDetailActivity.savedPosition && dorvalio.technologies.doubtbuzzter2.MyApplication.getString2("microlectureId").equals("-1")) {
                        topicModel.setExpandable(Boolean.TRUE);
                        i3 = i2;
                    } else {
                        topicModel.setExpandable(Boolean.FALSE);
                    }
                    // A stored id equal to this group's id also expands it; because i3 is
                    // overwritten for each match, the last expanded row becomes the target.
                    if (dorvalio.technologies.doubtbuzzter2.MyApplication.getString2("microlectureId") != "-1" && dorvalio.technologies.doubtbuzzter2.MyApplication.getString2("microlectureId").equals(dto.getId())) {
                        topicModel.setExpandable(Boolean.TRUE);
                        i3 = i2;
                    }
                    topicModel.setTitle(dto.getTitle());
                    // This placeholder count is replaced below by the real number of videos.
                    topicModel.setNoOfLecture("1");
                    topicModel.setLockMessage(dto.getLockMessage());
                    java.util.ArrayList arrayList = new java.util.ArrayList();
                    java.util.ArrayList arrayList2 = new java.util.ArrayList();
                    java.util.List<MicroLectureContentDto> microLectureContentDtoList = dto.getMicroLectureContentDtoList();
                    // VIDEO items go to the lecture list with both URLs decrypted, numerical and
                    // conceptual questions go to the question list with only the video URL
                    // decrypted, and all other types, NOTES included, are left out of both lists.
                    for (MicroLectureContentDto dto2 : microLectureContentDtoList) {
                        if (dto2.getLectureContentType().getType().equalsIgnoreCase(LectureContentType.VIDEO.getType())) {
                            if (dto2.isEncrypted()) {
                                dto2.setContentUrl(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.decrypt(dto2.getContentUrl()));
                                dto2.setVideoUrl(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.decrypt(dto2.getVideoUrl()));
                            }
                            dto2.setHeader_title(dto.getTitle());
                            arrayList.add(dto2);
                        } else if (!dto2.getLectureContentType().getType().equalsIgnoreCase(LectureContentType.NUMERICAL_QUESTION.getType()) && !dto2.getLectureContentType().getType().equalsIgnoreCase(LectureContentType.CONCEPTUAL_QUESTION.getType())) {
                            if (!dto2.getLectureContentType().getType().equalsIgnoreCase(LectureContentType.NOTES.getType())) {
                            }
                        } else {
                            if (dto2.isEncrypted()) {
                                dto2.setVideoUrl(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.decrypt(dto2.getVideoUrl()));
                            }
                            dto2.setHeader_title(dto.getTitle());
                            arrayList2.add(dto2);
                        }
                    }
                    // Counts are stored as strings; for example, 3 videos and 2 questions give "3"
                    // and "2".
                    topicModel.setNoOfLecture(String.valueOf(arrayList.size()));
                    topicModel.setNoOfQuestions(String.valueOf(arrayList2.size()));
                    topicModel.setLecturesDtos(arrayList);
                    topicModel.setQuestionsDtos(arrayList2);
                    topicModel.setProgress_value(String.valueOf(dto.getProgress()));
                    topicModel.setLocked(dto.isLocked());
                    microlectureDetailActivity.topics.add(topicModel);
                    shownDtos.add(dto);
                    i2++;
                }
            } else {
                continue;
            }
        }
        // The animation plays whenever any personalized group exists, but the snackbar appears
        // only when the first such group's message is non-empty.
        if (z) {
            microlectureDetailActivity.playAnimation.setVisibility(View.VISIBLE);
            microlectureDetailActivity.playAnimation.playAnimation();
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(message)) {
                dorvalio.technologies.doubtbuzzter2.common.AppUtils.showInfoSnackbarShort(microlectureDetailActivity.rootLayout, message);
            }
        }
        microlectureDetailActivity.recyclerView.setVisibility(View.VISIBLE);
        microlectureDetailActivity.shimmerLayout.stopShimmer();
        microlectureDetailActivity.shimmerLayout.setVisibility(View.GONE);
        // An empty result hides the list and shows the loading animation in its place.
        if (microlectureDetailActivity.topics.size() == 0) {
            microlectureDetailActivity.recyclerView.setVisibility(View.GONE);
            microlectureDetailActivity.loadingAnimation.setVisibility(View.VISIBLE);
        } else {
            // The activity serves as several of the adapter's listeners and context arguments;
            // scrolling to i3 happens before the adapter is attached.
            microlectureDetailActivity.topicClickListener = new app.adapter.TopicDetailAdapter(microlectureDetailActivity.topics, microlectureDetailActivity, microlectureDetailActivity, microlectureDetailActivity, microlectureDetailActivity.chapterName, microlectureDetailActivity);
            microlectureDetailActivity.recyclerView.scrollToPosition(i3);
            microlectureDetailActivity.recyclerView.setAdapter(microlectureDetailActivity.topicClickListener);
            microlectureDetailActivity.topicClickListener.notifyDataSetChanged();
        }
        // startVideo is reset before use, so auto-play happens at most once per request even when
        // no target is found.
        if (microlectureDetailActivity.startVideo) {
            microlectureDetailActivity.startVideo = false;
            // Auto-play needs a target topic with content; it opens the first content item, while
            // a locked topic shows the lock dialog instead.
            if (i3 > -1 && shownDtos.get(i3) != null && !util.CollectionUtils.isEmpty(((MicroLectureInfoDto) shownDtos.get(i3)).getMicroLectureContentDtoList())) {
                MicroLectureInfoDto dto3 = (MicroLectureInfoDto) shownDtos.get(i3);
                microlectureDetailActivity.progressDialog.hide();
                if (dto3.isLocked()) {
                    android.widget.TextView textView = (android.widget.TextView) microlectureDetailActivity.lockedDialog.findViewById(R.id.tv_locked_message);
                    // A null lock message falls back to the locked_message string, while an empty
                    // one leaves the dialog's current text unchanged.
                    if (dto3.getLockMessage() != null) {
                        if (!dto3.getLockMessage().isEmpty()) {
                            textView.setText(dto3.getLockMessage());
                        }
                    } else {
                        textView.setText(R.string.locked_message);
                    }
                    microlectureDetailActivity.lockedDialog.show();
                } else {
                    microlectureDetailActivity.openVideoPlayer(dto3.getMicroLectureContentDtoList().get(0), i3);
                }
            }
        }
        // The question search scans every parsed group, including skipped "Coming Soon" ones,
        // matching the intent's qnsId case-insensitively.
        if (microlectureDetailActivity.openQuestion) {
            String stringExtra = microlectureDetailActivity.getIntent().getStringExtra("qnsId");
            microlectureDetailActivity.openQuestion = false;
            for (MicroLectureInfoDto dto4 : microLectureInfoDto1) {
                if (dto4 == null) {
                    continue;
                }
                for (MicroLectureContentDto dto5 : dto4.getMicroLectureContentDtoList()) {
                    android.util.Log.d("lectureContentDto", MiscHelpers.concatThreeStrings("ID checking : ", stringExtra, " with  = ").append(dto5.getQuestionId()).toString());
                    if (dto5.getQuestionId() != null && dto5.getQuestionId().equalsIgnoreCase(stringExtra)) {
                        android.util.Log.d("lectureContentDto", "ID matched ");
                        microlectureDetailActivity.openQuestionActivity(i3, dto5.getTitle(), dto5, false);
                        // This break ends only the scan of the current group, so later groups are
                        // still searched and can also match.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Stores the API result's success flag as NEW_ACTIVITY_ENABLED, with no other effect on the
     * screen.
     */
    public final void saveNewActivityFlag(org.json.JSONObject jSONObject) {
        int i = MicrolectureDetailActivity.DEFAULT_POSITION;
        activity.getClass();
        ApiResult apiResult = (ApiResult) new com.google.gson.Gson().fromJson(jSONObject.toString(), new com.google.gson.reflect.TypeToken<ApiResult>() {
        }.getType());
        dorvalio.technologies.doubtbuzzter2.MyApplication.saveData(apiResult.isSuccess(), "NEW_ACTIVITY_ENABLED");
    }
}
