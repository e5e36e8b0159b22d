/*
 * Binds one media, micro-lecture or note object to a prepared insert and supplies the INSERT OR
 * REPLACE text for the same table, for use as a Room EntityInsertAdapter. Room prepares the
 * statement from createQuery() and then calls bind() for each item, so each item must be of the
 * class the chosen kind casts to. Null strings become SQL NULL, booleans become 0 or 1, and the
 * two question lists on media are stored as JSON text.
 */
package app.database.queries;

import androidx.room.EntityInsertAdapter;
import dorvalio.technologies.doubtbuzzter2.converters.MicroLectureConverters;
import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureEntity;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionAnsResponseDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionsAnsDto;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;

import com.google.gson.Gson;

import java.util.List;

import androidx.sqlite.SQLiteStatement;

/**
 * Picks both the bind layout in bind() and the SQL in createQuery() from one field, so the two always agree. 0
 * means media, 1 means micro lectures, and any other value means notes.
 */
public final class OfflineEntityInsertAdapter extends EntityInsertAdapter<Object> {
   // 0: media, 1: micro lectures, otherwise notes.
   public final int entityKind;

   /**
    * The kind is fixed for the adapter's lifetime, so one instance only ever writes one table.
    */
   public OfflineEntityInsertAdapter(final int entityKind) {
      super();
      this.entityKind = entityKind;
   }

   @Override
   public final void bind(SQLiteStatement statement, Object item) {
      // The cast in each branch throws ClassCastException if the item does not match the kind, for
      // example a NoteEntity passed when entityKind is 0.
      switch (entityKind) {
         case 0:
            // Twenty positions are bound for media, one for each column named in the case 0 query.
            MediaEntity media = (MediaEntity) item;
            // Each nullable field takes the bindNull(n) path when null and the bindText(n, value) path
            // otherwise, at the same position.
            if (media.getId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindText(1, media.getId());
            }

            if (media.getUrl() == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, media.getUrl());
            }

            if (media.getTitle() == null) {
               statement.bindNull(3);
            } else {
               statement.bindText(3, media.getTitle());
            }

            if (media.getChapterTitle() == null) {
               statement.bindNull(4);
            } else {
               statement.bindText(4, media.getChapterTitle());
            }

            if (media.getChapterId() == null) {
               statement.bindNull(5);
            } else {
               statement.bindText(5, media.getChapterId());
            }

            if (media.getMicroLectureTitle() == null) {
               statement.bindNull(6);
            } else {
               statement.bindText(6, media.getMicroLectureTitle());
            }

            if (media.getMicroLectureId() == null) {
               statement.bindNull(7);
            } else {
               statement.bindText(7, media.getMicroLectureId());
            }

            if (media.getDuration() == null) {
               statement.bindNull(8);
            } else {
               statement.bindText(8, media.getDuration());
            }

            if (media.getSize() == null) {
               statement.bindNull(9);
            } else {
               statement.bindText(9, media.getSize());
            }

            // Position 10 is the progress column, widened to a long because the statement only
            // binds integers as longs.
            statement.bindLong(10, (long)media.getProgress());
            if (media.getLanguage() == null) {
               statement.bindNull(11);
            } else {
               statement.bindText(11, media.getLanguage());
            }

            if (media.getStatus() == null) {
               statement.bindNull(12);
            } else {
               statement.bindText(12, media.getStatus());
            }

            List<MicroLectureQuestionsAnsDto> questionsAnsList = media.getQuestionsAnsList();
            // Touches the converters class so it is initialised.
            int converterFlag = MicroLectureConverters.DEFAULT_FLAG;
            // A new Gson turns the list into a JSON string, which is bound as text so the list
            // fits in one column.
            String questionsAnsJson = new Gson().toJson(questionsAnsList);
            if (questionsAnsJson == null) {
               statement.bindNull(13);
            } else {
               statement.bindText(13, questionsAnsJson);
            }

            List<MicroLectureQuestionAnsResponseDto> questionsAnsResponseList = media.getQuestionsAnsResponseList();
            // The response list is serialised the same way into column 14, kept apart from the
            // question list in column 13.
            String questionsAnsResponseJson = new Gson().toJson(questionsAnsResponseList);
            if (questionsAnsResponseJson == null) {
               statement.bindNull(14);
            } else {
               statement.bindText(14, questionsAnsResponseJson);
            }

            // startPos and endPos are bound directly as integers at positions 15 and 16.
            statement.bindLong(15, media.getStartPos());
            statement.bindLong(16, media.getEndPos());
            if (media.getUserId() == null) {
               statement.bindNull(17);
            } else {
               statement.bindText(17, media.getUserId());
            }

            if (media.getThumbnailUrl() == null) {
               statement.bindNull(18);
            } else {
               statement.bindText(18, media.getThumbnailUrl());
            }

            // The last two media columns are flags, with true bound as 1 and false as 0.
            statement.bindLong(19, (long)(media.isThumbnailLoaded() ? 1 : 0));
            statement.bindLong(20, (long)(media.isLocked() ? 1 : 0));
            break;
         case 1:
            // Micro lectures bind six columns, beginning with chapterId, which matches the first
            // column of the case 1 query.
            MicroLectureEntity lecture = (MicroLectureEntity) item;
            if (lecture.getChapterId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindText(1, lecture.getChapterId());
            }

            if (lecture.getSelectedMicroLectureId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, lecture.getSelectedMicroLectureId());
            }

            if (lecture.getUserId() == null) {
               statement.bindNull(3);
            } else {
               statement.bindText(3, lecture.getUserId());
            }

            if (lecture.getTypeSelected() == null) {
               statement.bindNull(4);
            } else {
               statement.bindText(4, lecture.getTypeSelected());
            }

            // The two selection flags take the last positions, 5 and 6, as 0 or 1.
            statement.bindLong(5, (long)(lecture.isLectureSelected() ? 1 : 0));
            statement.bindLong(6, (long)(lecture.isPracticeSelected() ? 1 : 0));
            break;
         default:
            // Every kind other than 0 and 1 lands here, so an entityKind of 2 or -1 both write
            // notes.
            NoteEntity note = (NoteEntity) item;
            if (note.getId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindText(1, note.getId());
            }

            if (note.getSubjectId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, note.getSubjectId());
            }

            if (note.getSubjectName() == null) {
               statement.bindNull(3);
            } else {
               statement.bindText(3, note.getSubjectName());
            }

            if (note.getChapterTitle() == null) {
               statement.bindNull(4);
            } else {
               statement.bindText(4, note.getChapterTitle());
            }

            if (note.getNotesBy() == null) {
               statement.bindNull(5);
            } else {
               statement.bindText(5, note.getNotesBy());
            }

            if (note.getNotesUrl() == null) {
               statement.bindNull(6);
            } else {
               statement.bindText(6, note.getNotesUrl());
            }

            // The locked flag is position 7, before the numeric columns pageCount and fileSize.
            statement.bindLong(7, (long)(note.isLocked() ? 1 : 0));
            statement.bindLong(8, (long)note.getPageCount());
            // fileSize is bound as a long without narrowing.
            statement.bindLong(9, note.getFileSize());
            if (note.getFileType() == null) {
               statement.bindNull(10);
            } else {
               statement.bindText(10, note.getFileType());
            }

            if (note.getStatus() == null) {
               statement.bindNull(11);
            } else {
               statement.bindText(11, note.getStatus());
            }

            // progress is position 12, between status and userId, matching the notes column order.
            statement.bindLong(12, (long)note.getProgress());
            if (note.getUserId() == null) {
               statement.bindNull(13);
            } else {
               statement.bindText(13, note.getUserId());
            }

            if (note.getLocalPath() == null) {
               statement.bindNull(14);
            } else {
               statement.bindText(14, note.getLocalPath());
            }

            if (note.getNoteType() == null) {
               statement.bindNull(15);
            } else {
               statement.bindText(15, note.getNoteType());
            }

            if (note.getLanguage() == null) {
               statement.bindNull(16);
            } else {
               statement.bindText(16, note.getLanguage());
            }

            // selected is the seventeenth and last placeholder for notes.
            statement.bindLong(17, (long)(note.isSelected() ? 1 : 0));
      }
   }

   @Override
   public final String createQuery() {
      // INSERT OR REPLACE means a row that collides on a key or unique constraint is replaced
      // instead of making the insert fail. Placeholder counts are 20, 6 and 17, matching the
      // positions bound in bind().
      switch (entityKind) {
         // Column order here fixes the meaning of each position in bind(), so reordering a column
         // means moving its bind call to the same place.
         case 0:
            return "INSERT OR REPLACE INTO `media_table` (`id`,`url`,`title`,`chapterTitle`,`chapterId`,`microLectureTitle`,`microLectureId`,`duration`,`size`,`progress`,`language`,`status`,`questionsAnsList`,`questionsAnsResponseList`,`startPos`,`endPos`,`userId`,`thumbnailUrl`,`thumbnailLoaded`,`locked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         case 1:
            // The six columns follow the same order that the case 1 binds use.
            return "INSERT OR REPLACE INTO `micro_lecture_new_table` (`chapterId`,`selectedMicroLectureId`,`userId`,`typeSelected`,`isLectureSelected`,`isPracticeSelected`) VALUES (?,?,?,?,?,?)";
         default:
            // The seventeen columns follow the order of the default binds, from id at 1 to
            // selected at 17.
            return "INSERT OR REPLACE INTO `notes_table` (`id`,`subjectId`,`subjectName`,`chapterTitle`,`notesBy`,`notesUrl`,`locked`,`pageCount`,`fileSize`,`fileType`,`status`,`progress`,`userId`,`localPath`,`noteType`,`language`,`selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
   }
}
