/*
 * Takes the Volley responses for the micro-lecture list screen, and requestType decides how each
 * one is parsed. Type 0 is a JSON array of practice questions, type 1 the chapter's lecture
 * details, and any other value an interactive-question payload. Each branch writes its parsed
 * result into fields of the shared MicrolectureListActivity and then drives that activity's views,
 * flags and adapter. That activity must already have its gson, views, adapter and load flags set
 * up. The same instance is also the error listener, and failures get the same handling whatever
 * the request type.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.database.AppDatabase_Impl;
import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;
import dorvalio.technologies.doubtbuzzter2.model.InteractiveQuestionResponseDto;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDetailsDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDto;
import dorvalio.technologies.doubtbuzzter2.model.Questions;
import dorvalio.technologies.doubtbuzzter2.viewModel.MediaViewModel;

import util.CollectionUtils;
import dao.MediaDaoImpl;
import util.ViewInflater;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.db.queries.DatabaseQuery;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class MicrolectureResponseListener implements Response.Listener, Response.ErrorListener {
    /**
     * Fixed at construction and read only by onResponse: 0, 1 or any other value.
     */
    public final int requestType;
    public final MicrolectureListActivity microLectureActivity;

    public MicrolectureResponseListener(MicrolectureListActivity microLectureListActivity, int i) {
        this.requestType = i;
        this.microLectureActivity = microLectureListActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every failure, for any request type, re-enables the like card and calls
        // applyLikedState(true) before showing the toast.
        ViewInflater.logError(error, new StringBuilder("Error: "), "MicrolectureListActivity");
        microLectureActivity.likeCard.setEnabled(true);
        microLectureActivity.applyLikedState(true);
        Toast.makeText(microLectureActivity, microLectureActivity.getString(2132019139), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Object response) {
        // The runtime type of the response must match requestType, a JSONArray for 0 and a
        // JSONObject otherwise, or the cast throws ClassCastException.
        switch (this.requestType) {
        case 0:
            JSONArray jsonArray = (JSONArray) response;
            TypeToken<List<FactoryShipQnADto>> listToken = new TypeToken<List<FactoryShipQnADto>>() {
            };
            Log.d("MicrolectureListActivity", "Response: " + jsonArray.toString());
            // Gson parses the array's string form with the TypeToken's generic List type, and the
            // result is cast to ArrayList.
            microLectureActivity.factoryQuestions = (ArrayList<FactoryShipQnADto>) microLectureActivity.gson.fromJson(jsonArray.toString(), listToken.getType());
            if (!microLectureActivity.factoryQuestions.isEmpty()) {
                // firstUnattemptedIndex starts at 0 and becomes the first question whose
                // isCompleted() is false; if every question is completed it stays 0, so three
                // completed questions reopen question 0.
                microLectureActivity.firstUnattemptedIndex = 0;
                int index = 0;
                while (true) {
                    if (index < microLectureActivity.factoryQuestions.size()) {
                        if (!((FactoryShipQnADto) microLectureActivity.factoryQuestions.get(index)).isCompleted()) {
                            microLectureActivity.firstUnattemptedIndex = index;
                            break;
                        }
                        index++;
                    } else {
                        break;
                    }
                }
                // With openPracticeOnLoad set, practice opens only for the question whose id
                // equals questionId, and the flag is then cleared; no match opens nothing and
                // leaves the flag set. Otherwise the first unattempted question opens.
                if (microLectureActivity.openPracticeOnLoad) {
                    for (int i = 0; i < microLectureActivity.factoryQuestions.size(); i++) {
                        Log.d("qnsIdFoundList", ((FactoryShipQnADto) microLectureActivity.factoryQuestions.get(i)).getQuestionId());
                        if (((FactoryShipQnADto) microLectureActivity.factoryQuestions.get(i)).getQuestionId().equals(microLectureActivity.questionId)) {
                            microLectureActivity.openPracticeActivity((FactoryShipQnADto) microLectureActivity.factoryQuestions.get(i));
                            microLectureActivity.openPracticeOnLoad = false;
                            break;
                        }
                    }
                } else {
                    microLectureActivity.openPracticeActivity((FactoryShipQnADto) microLectureActivity.factoryQuestions.get(microLectureActivity.firstUnattemptedIndex));
                }
            }
            // The progress dialog is dismissed whether or not the list was empty.
            microLectureActivity.progressController.dismissDialog();
            return;
        case 1:
            JSONObject jsonObject = (JSONObject) response;
            microLectureActivity.reloadPending = true;
            TypeToken<MicroLectureDetailsDto> detailsToken = new TypeToken<MicroLectureDetailsDto>() {
            };
            microLectureActivity.lectureDetails = (MicroLectureDetailsDto) microLectureActivity.gson.fromJson(jsonObject.toString(), detailsToken.getType());
            Log.d("MicrolectureListActivity", "getMicroLectureListData: " + microLectureActivity.lectureDetails.toString());
            // With a saved selection, every lecture and question is first unhighlighted. The
            // lecture whose id matches is then marked selected. Its own highlight is set only when
            // the saved type is VIDEO, and each of its questions is highlighted only when that
            // question's type equals the saved type.
            if (microLectureActivity.selectionEntity != null) {
                Log.d("MicrolectureListActivity", "MicroEntity: " + microLectureActivity.selectionEntity.getSelectedMicroLectureId());
                for (MicroLectureDto microLectureDto : microLectureActivity.lectureDetails.getMicroLectureDtos())       {
                    microLectureDto.setHighlightText(false);
                    microLectureDto.setMicroLectureSelected(false);
                    for (Questions questions : microLectureDto.getQuestions()) {
                        questions.setHighlightText(false);
                    }
                }
                for (MicroLectureDto microLectureDto : microLectureActivity.lectureDetails.getMicroLectureDtos()) {
                    if (microLectureActivity.selectionEntity.getSelectedMicroLectureId().equals(microLectureDto.getId())) {
                        Log.d("MicroEntity", "updateDtoForSelectionFromRoomDb id matched : " + microLectureActivity.selectionEntity);
                        if (microLectureActivity.selectionEntity.getTypeSelected() != null && microLectureActivity.selectionEntity.getTypeSelected().equals(LectureContentType.VIDEO.name())) {
                            Log.d("MicroEntity", "updateDtoForSelectionFromRoomDb id matched set highlightText true : ");
                            microLectureDto.setHighlightText(true);
                        }
                        microLectureDto.setMicroLectureSelected(true);
                        for (Questions questions : microLectureDto.getQuestions()) {
                            if (microLectureActivity.selectionEntity.getTypeSelected() != null && microLectureActivity.selectionEntity.getTypeSelected().equals(questions.getType())) {
                                questions.setHighlightText(true);
                            }
                        }
                    }
                }
            }
            // This pass clears every lecture's own highlight, including a VIDEO highlight set
            // above, and highlights every question of the lecture whose id equals
            // microLectureCode; question highlights from the saved selection stay set.
            if (microLectureActivity.highlightQuestion) {
                for (MicroLectureDto microLectureDto : microLectureActivity.lectureDetails.getMicroLectureDtos()) {
                    microLectureDto.setHighlightText(false);
                    if (microLectureDto.getId().equals(microLectureActivity.microLectureCode)) {
                        for (Questions questions : microLectureDto.getQuestions()) {
                            Log.d("MicrolectureListActivity", "getMicroLectureList: " + questions);
                            questions.setHighlightText(true);
                        }
                    }
                }
            }
            int position = 0;
            while (true) {
                if (position >= microLectureActivity.microLectures.size()) {
                    break;
                }
                Log.d("videoOpenList", microLectureActivity.microLectures.get(position).getId() + " code " + microLectureActivity.microLectures.get(position).getCode());
                if (!microLectureActivity.microLectures.get(position).isCompleted()) {
                    break;
                }
                position++;
            }
            // The shared list is cleared and refilled from this response before the adapter is
            // notified, so the list shows only the latest details.
            microLectureActivity.microLectures.clear();
            if (microLectureActivity.lectureDetails != null || !CollectionUtils.isEmpty(microLectureActivity.lectureDetails.getMicroLectureDtos())) {
                // Both values prefer a non-empty notesData notes URL. Otherwise pendingSubjectName
                // falls back to the chapter's notesUrl and notesUrl to its NCERT solutions URL;
                // for example, with notesData null, notesUrl "a" and ncertSolutions "b", they get
                // "a" and "b".
                microLectureActivity.pendingSubjectName = microLectureActivity.lectureDetails.getChapterDetails().getNotesData() != null && StringUtils.isNotEmpty(microLectureActivity.lectureDetails.getChapterDetails().getNotesData().getNotesUrl()) ? microLectureActivity.lectureDetails.getChapterDetails().getNotesData().getNotesUrl() : microLectureActivity.lectureDetails.getChapterDetails().getNotesUrl();
                String notesUrl = microLectureActivity.lectureDetails.getChapterDetails().getNotesData() != null && StringUtils.isNotEmpty(microLectureActivity.lectureDetails.getChapterDetails().getNotesData().getNotesUrl()) ? microLectureActivity.lectureDetails.getChapterDetails().getNotesData().getNotesUrl() : microLectureActivity.lectureDetails.getChapterDetails().getNcertSolutions();
                // These views are only ever shown here, never hidden, so a view
                // shown by an earlier load stays visible.
                if (StringUtils.isNotEmpty(microLectureActivity.pendingSubjectName)) {
                    microLectureActivity.questionLayout.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isNotEmpty(notesUrl)) {
                    microLectureActivity.previewCard.setVisibility(View.VISIBLE);
                }
                // Lectures are added in the order the response lists them, and the open-on-load
                // searches below use positions in this refilled list.
                microLectureActivity.microLectures.addAll(microLectureActivity.lectureDetails.getMicroLectureDtos());
                microLectureActivity.listAdapter.notifyDataSetChanged();
                // Opens the first lecture whose id or code equals microLectureCode and clears the
                // flag; null entries are skipped, and without a match the flag stays set for the
                // next load.
                if (microLectureActivity.openVideoOnLoad && StringUtils.isNotEmpty(microLectureActivity.microLectureCode)) {
                    for (int i = 0; i < microLectureActivity.microLectures.size(); i++) {
                        if (microLectureActivity.microLectures.get(i) != null && (microLectureActivity.microLectures.get(i).getId().equals(microLectureActivity.microLectureCode) || microLectureActivity.microLectures.get(i).getCode().equals(microLectureActivity.microLectureCode))) {
                            microLectureActivity.openLectureVideo(i);
                            microLectureActivity.openVideoOnLoad = false;
                            break;
                        }
                    }
                }
                // Searches each question group of each lecture for questionId in its id set. A
                // match stores the lecture position, type and lock state on the activity before
                // openPracticeQuestion reads them, and sets practicePosition to -1.
                if (microLectureActivity.openPracticeOnLoad && StringUtils.isNotEmpty(microLectureActivity.questionId)) {
                    Log.d("qnsIdFound1", microLectureActivity.questionId);
                    for (int i = 0; i < microLectureActivity.microLectures.size(); i++) {
                        for (Questions questions : microLectureActivity.microLectures.get(i).getQuestions()) {
                            Set<String> questionIds = questions.getQuestionIds();
                            for (String str : questionIds) {
                                Log.d("qnsIdFoundSet", str);
                            }
                            if (questionIds.contains(microLectureActivity.questionId)) {
                                Log.d("qnsIdFound2", microLectureActivity.microLectures.get(i).getCode());
                                String type = questions.getType();
                                boolean isLock = questions.isLock();
                                microLectureActivity.currentLecturePos = i;
                                microLectureActivity.practicePosition = -1;
                                microLectureActivity.lockedPreview = isLock;
                                microLectureActivity.practiceType = type;
                                // A failure to open the question is logged and swallowed, so the
                                // notes handling and observers below still run.
                                try {
                                    microLectureActivity.openPracticeQuestion();
                                } catch (Exception e) {
                                    Log.e("ERR", "onPracticeClick: Unable to open practice problem");
                                }
                                break;
                            }
                        }
                    }
                }
                // The note_opened extra is written to the activity's own intent after the first
                // open, so a later response, or the activity recreated with the same intent, does
                // not open the notes again.
                if (microLectureActivity.openNotesOnLoad && StringUtils.isNotEmpty(microLectureActivity.microLectureCode)) {
                    for (int i = 0; i < microLectureActivity.microLectures.size(); i++) {
                        MicroLectureDto lectureDto = microLectureActivity.microLectures.get(i);
                        if (!microLectureActivity.getIntent().getBooleanExtra("note_opened", false) && lectureDto != null && (lectureDto.getId().equals(microLectureActivity.microLectureCode) || lectureDto.getCode().equals(microLectureActivity.microLectureCode))) {
                            microLectureActivity.openNotesForLecture(lectureDto, lectureDto.getPdfUrl());
                            microLectureActivity.getIntent().putExtra("note_opened", true);
                            microLectureActivity.openNotesOnLoad = false;
                            break;
                        }
                    }
                }
            }
            // The DAO's database is cast to the concrete Room implementation to build LiveData
            // over media_table with the query for the current userId; Room runs that query again
            // whenever the table changes.
            MediaViewModel mediaViewModel = microLectureActivity.downloadViewModel = MyApplication.instance.mediaViewModel;
            String userId = MyApplication.getString2("userId");
            // observe the media table of the current user
            ((AppDatabase_Impl) ((MediaDaoImpl) mediaViewModel.repository.payload).database).getInvalidationTracker().createLiveData(new String[]{"media_table"}, false, new DatabaseQuery(userId, 1)).observe(microLectureActivity, new MicrolectureDataObserver(microLectureActivity, 5));
            microLectureActivity.lectureViewModel = MyApplication.instance.notesViewModel;
            // Both observers are bound to the activity's lifecycle, and each type-1 response
            // registers a new pair.
            microLectureActivity.lectureViewModel.observeNotesByTopic(MyApplication.getString2("userId")).observe(microLectureActivity, new MicrolectureDataObserver(microLectureActivity, 0));
            // The progress is shown as text such as "40%" and on the chart as stats {100, 40, 0}
            // with two colours and a zero third entry.
            int progress = microLectureActivity.lectureDetails.getChapterDetails().getProgress();
            microLectureActivity.bottomLayout.setVisibility(View.VISIBLE);
            microLectureActivity.contentLayout.setVisibility(View.VISIBLE);
            microLectureActivity.statusText.setText(progress + "%");
            microLectureActivity.progressChart.setColors(new int[]{microLectureActivity.getResources().getColor(2131100665), microLectureActivity.getResources().getColor(2131101145), 0});
            microLectureActivity.progressChart.setStats(new float[]{100.0f, progress, 0.0f});
            microLectureActivity.progressChart.setRoundEdges(true);
            microLectureActivity.progressChart.setStartAnimationDuration(1000);
            // An empty chapter shows the chapter name, thumbnail and play icon in place of the
            // player. It then opens a dialog whose two buttons use
            // MicrolectureClickListener2 actions 4 and 5.
            if (microLectureActivity.lectureDetails.getMicroLectureDtos().isEmpty()) {
                microLectureActivity.lectureNameText.setText(microLectureActivity.chapterName);
                microLectureActivity.thumbnailImage.setVisibility(View.VISIBLE);
                microLectureActivity.playIcon.setVisibility(View.VISIBLE);
                microLectureActivity.playerView.setVisibility(View.GONE);
                // setCancelable(false) keeps the back key and outside touches from closing the
                // dialog, which leaves its two views as the way to act on it.
                microLectureActivity.loadingDialog = new Dialog(microLectureActivity);
                microLectureActivity.loadingDialog.setContentView(2131558863);
                microLectureActivity.loadingDialog.getWindow().setLayout(-2, -2);
                microLectureActivity.loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                microLectureActivity.loadingDialog.setCancelable(false);
                ((CardView) microLectureActivity.loadingDialog.findViewById(R.id.purchase_now_card_view)).setOnClickListener(new MicrolectureClickListener2(microLectureActivity, 4));
                ((ImageView) microLectureActivity.loadingDialog.findViewById(R.id.remove_this_dailog)).setOnClickListener(new MicrolectureClickListener2(microLectureActivity, 5));
                microLectureActivity.loadingDialog.show();
                return;
            }
            return;
        default:
            // Any exception from parsing or from startVideoDownload is logged and ends the handler.
            JSONObject responseObject = (JSONObject) response;
            Log.d("MicrolectureListActivity", "getInteractiveQuestion: " + responseObject);
            try {
                // A fresh Gson instance is used here rather than the activity's gson field.
                InteractiveQuestionResponseDto interactiveQuestionResponseDto = new Gson().fromJson(responseObject.toString(), InteractiveQuestionResponseDto.class);
                microLectureActivity.startVideoDownload(interactiveQuestionResponseDto.getQuestionsAnsDtoList(), interactiveQuestionResponseDto.getMicroLectureQuestionAnsResponseDtos());
                return;
            } catch (Exception e) {
                Log.e("MicrolectureListActivity", "getInteractiveQuestion: unable to start video download", e);
                return;
            }
        }
    }
}
