package app.database.queries;

import D6.e_2;
import dorvalio.technologies.doubtbuzzter2.converters.MicroLectureConverters;
import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureEntity;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionAnsResponseDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionsAnsDto;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;

import com.google.gson.Gson;

import java.util.List;

import db.sqlite.c_2;

/**
 * Picks both the bind layout in b() and the SQL in f() from one field, so the two always agree. 0
 * means media, 1 means micro lectures, and any other value means notes.
 */
public final class OfflineEntityInsertAdapter extends e_2 {
   // 0: media, 1: micro lectures, otherwise notes.
   public final int entityKind;

   public OfflineEntityInsertAdapter(final int entityKind) {
      super();
      this.entityKind = entityKind;
   }

   @Override
   public final void b(c_2 statement, Object item) {
      switch (entityKind) {
         case 0:
            MediaEntity media = (MediaEntity) item;
            // Each nullable field takes the f(n) path when null and the o(n, value) path
            // otherwise, at the same position.
            if (media.getId() == null) {
               statement.f(1);
            } else {
               statement.o(1, media.getId());
            }

            if (media.getUrl() == null) {
               statement.f(2);
            } else {
               statement.o(2, media.getUrl());
            }

            if (media.getTitle() == null) {
               statement.f(3);
            } else {
               statement.o(3, media.getTitle());
            }

            if (media.getChapterTitle() == null) {
               statement.f(4);
            } else {
               statement.o(4, media.getChapterTitle());
            }

            if (media.getChapterId() == null) {
               statement.f(5);
            } else {
               statement.o(5, media.getChapterId());
            }

            if (media.getMicroLectureTitle() == null) {
               statement.f(6);
            } else {
               statement.o(6, media.getMicroLectureTitle());
            }

            if (media.getMicroLectureId() == null) {
               statement.f(7);
            } else {
               statement.o(7, media.getMicroLectureId());
            }

            if (media.getDuration() == null) {
               statement.f(8);
            } else {
               statement.o(8, media.getDuration());
            }

            if (media.getSize() == null) {
               statement.f(9);
            } else {
               statement.o(9, media.getSize());
            }

            // Numeric fields are widened to long. Boolean fields further down are stored as 1 for
            // true and 0 for false.
            statement.c(10, (long)media.getProgress());
            if (media.getLanguage() == null) {
               statement.f(11);
            } else {
               statement.o(11, media.getLanguage());
            }

            if (media.getStatus() == null) {
               statement.f(12);
            } else {
               statement.o(12, media.getStatus());
            }

            List<MicroLectureQuestionsAnsDto> questionsAnsList = media.getQuestionsAnsList();
            // Touches the converters class so it is initialised.
            int converterFlag = MicroLectureConverters.DEFAULT_FLAG;
            // Gson writes a null list as the text "null" and an empty list as "[]". Reading the
            // column back must accept both.
            String questionsAnsJson = new Gson().toJson(questionsAnsList);
            if (questionsAnsJson == null) {
               statement.f(13);
            } else {
               statement.o(13, questionsAnsJson);
            }

            List<MicroLectureQuestionAnsResponseDto> questionsAnsResponseList = media.getQuestionsAnsResponseList();
            String questionsAnsResponseJson = new Gson().toJson(questionsAnsResponseList);
            if (questionsAnsResponseJson == null) {
               statement.f(14);
            } else {
               statement.o(14, questionsAnsResponseJson);
            }

            // Positions 15 and 16 are startPos and endPos. They follow questionsAnsResponseList,
            // as in the column list.
            statement.c(15, (long)media.getStartPos());
            statement.c(16, (long)media.getEndPos());
            if (media.getUserId() == null) {
               statement.f(17);
            } else {
               statement.o(17, media.getUserId());
            }

            if (media.getThumbnailUrl() == null) {
               statement.f(18);
            } else {
               statement.o(18, media.getThumbnailUrl());
            }

            statement.c(19, (long)(media.isThumbnailLoaded() ? 1 : 0));
            statement.c(20, (long)(media.isLocked() ? 1 : 0));
            break;
         case 1:
            // Six positions in the order chapterId, selectedMicroLectureId, userId, typeSelected,
            // then the two flags.
            MicroLectureEntity lecture = (MicroLectureEntity) item;
            if (lecture.getChapterId() == null) {
               statement.f(1);
            } else {
               statement.o(1, lecture.getChapterId());
            }

            if (lecture.getSelectedMicroLectureId() == null) {
               statement.f(2);
            } else {
               statement.o(2, lecture.getSelectedMicroLectureId());
            }

            if (lecture.getUserId() == null) {
               statement.f(3);
            } else {
               statement.o(3, lecture.getUserId());
            }

            if (lecture.getTypeSelected() == null) {
               statement.f(4);
            } else {
               statement.o(4, lecture.getTypeSelected());
            }

            statement.c(5, (long)(lecture.isLectureSelected() ? 1 : 0));
            statement.c(6, (long)(lecture.isPracticeSelected() ? 1 : 0));
            break;
         default:
            // Seventeen positions in the notes_table column order. locked sits at 7, between
            // notesUrl and pageCount, not at the end.
            NoteEntity note = (NoteEntity) item;
            if (note.getId() == null) {
               statement.f(1);
            } else {
               statement.o(1, note.getId());
            }

            if (note.getSubjectId() == null) {
               statement.f(2);
            } else {
               statement.o(2, note.getSubjectId());
            }

            if (note.getSubjectName() == null) {
               statement.f(3);
            } else {
               statement.o(3, note.getSubjectName());
            }

            if (note.getChapterTitle() == null) {
               statement.f(4);
            } else {
               statement.o(4, note.getChapterTitle());
            }

            if (note.getNotesBy() == null) {
               statement.f(5);
            } else {
               statement.o(5, note.getNotesBy());
            }

            if (note.getNotesUrl() == null) {
               statement.f(6);
            } else {
               statement.o(6, note.getNotesUrl());
            }

            statement.c(7, (long)(note.isLocked() ? 1 : 0));
            statement.c(8, (long)note.getPageCount());
            statement.c(9, (long)note.getFileSize());
            if (note.getFileType() == null) {
               statement.f(10);
            } else {
               statement.o(10, note.getFileType());
            }

            if (note.getStatus() == null) {
               statement.f(11);
            } else {
               statement.o(11, note.getStatus());
            }

            statement.c(12, (long)note.getProgress());
            if (note.getUserId() == null) {
               statement.f(13);
            } else {
               statement.o(13, note.getUserId());
            }

            if (note.getLocalPath() == null) {
               statement.f(14);
            } else {
               statement.o(14, note.getLocalPath());
            }

            if (note.getNoteType() == null) {
               statement.f(15);
            } else {
               statement.o(15, note.getNoteType());
            }

            if (note.getLanguage() == null) {
               statement.f(16);
            } else {
               statement.o(16, note.getLanguage());
            }

            statement.c(17, (long)(note.isSelected() ? 1 : 0));
      }
   }

   @Override
   public final String f() {
      // INSERT OR REPLACE means a row that collides on a key or unique constraint is replaced
      // instead of making the insert fail. Placeholder counts are 20, 6 and 17, matching the
      // positions bound in b().
      switch (entityKind) {
         case 0:
            return "INSERT OR REPLACE INTO `media_table` (`id`,`url`,`title`,`chapterTitle`,`chapterId`,`microLectureTitle`,`microLectureId`,`duration`,`size`,`progress`,`language`,`status`,`questionsAnsList`,`questionsAnsResponseList`,`startPos`,`endPos`,`userId`,`thumbnailUrl`,`thumbnailLoaded`,`locked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         case 1:
            return "INSERT OR REPLACE INTO `micro_lecture_new_table` (`chapterId`,`selectedMicroLectureId`,`userId`,`typeSelected`,`isLectureSelected`,`isPracticeSelected`) VALUES (?,?,?,?,?,?)";
         default:
            return "INSERT OR REPLACE INTO `notes_table` (`id`,`subjectId`,`subjectName`,`chapterTitle`,`notesBy`,`notesUrl`,`locked`,`pageCount`,`fileSize`,`fileType`,`status`,`progress`,`userId`,`localPath`,`noteType`,`language`,`selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
   }
}
