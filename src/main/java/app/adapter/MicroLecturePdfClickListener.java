/*
 * Handles taps on a micro-lecture's notes control: mode 0 opens the lecture's PDF notes in the
 * activity, while any other mode queues the PDF as a pending note download. The download path
 * reads chapter details and the view model's repository from the adapter's activity. It stores a
 * note record through the repository's executor, starts the download, then watches the stored
 * notes for that lecture id.
 */
package app.adapter;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureDataObserver;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDto;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;

import download.NoteDownloads;
import app.preference.ChapterActionCallback;
import app.query.NoteInsertTask;

import java.util.concurrent.ExecutorService;

import org.apache.commons.lang3.StringUtils;

public final class MicroLecturePdfClickListener  implements View.OnClickListener {
    public final int mode;
    public final MicroLectureAdapter viewModel;
    public final MicroLectureDto dto;

    public MicroLecturePdfClickListener(MicroLectureAdapter viewModel, MicroLectureDto dto, int mode) {
        this.mode=mode;
        this.viewModel = viewModel;
        this.dto = dto;
    }

    @Override
    public void onClick(View v) {
        switch (mode){
            case 0:
                String url = dto.getPdfUrl();
                viewModel.lectureActivity.openNotesForLecture(dto, url);
                break;
            default:
                String pdfUrl = dto.getPdfUrl();
                MicrolectureListActivity activity = viewModel.lectureActivity;
                try {
                    // Checks run in order: a locked lecture shows the lock dialog, an empty or
                    // null PDF URL does nothing, and no network shows a three-second snackbar
                    // instead.
                    if (dto.isLocked()) {
                        activity.lockDialog.show();
                    } else if (!StringUtils.isEmpty(pdfUrl)) {
                        if (AppUtils.isNetworkAvailable(activity)) {
                            // The record starts in the PENDING state, tagged MICRO_LECTURE and
                            // pdf, with the user's stored language; the user id and the chapter's
                            // note type are set afterwards.
                            NoteEntity entity = new NoteEntity(dto.getId(), activity.lectureDetails.getChapterDetails().getSubjectId(),
                                    activity.lectureDetails.getChapterDetails().getSubjectName(), dto.getTitle(), "MICRO_LECTURE",
                                    dto.getPdfUrl(), dto.isLocked(), dto.getPdfPageCount(), 0L, "pdf", "PENDING", 0,
                                    null, MyApplication.getString2("My_Lang"));
                            entity.setUserId(MyApplication.getString2("userId"));
                            entity.setNoteType(activity.lectureDetails.getChapterDetails().getNotesType());
                            ChapterActionCallback repository = activity.lectureViewModel.repository;
                            // The insert is submitted to the repository's executor, cast to
                            // ExecutorService here, and the download starts right after submission
                            // without waiting for the insert.
                            NoteInsertTask insertTask = new NoteInsertTask(16, repository, entity);
                            ((ExecutorService) repository.executor).execute(insertTask);
                            NoteDownloads.start(activity, entity);
                            activity.lectureViewModel.observeNotesByQuestion(dto.getId())
                                    .observe(activity, new MicrolectureDataObserver(activity, 0));
                        } else {
                            AppUtils.showInfoSnackbarDuration(3000, activity.rootLayout, activity.getString(2132017379));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
