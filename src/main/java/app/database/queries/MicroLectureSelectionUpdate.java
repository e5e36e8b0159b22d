/*
 * Updates the selection state of the micro_lecture_new_table row for one chapter when run with a
 * SQLite connection. The constructor captures the new values, and invoke() prepares the UPDATE,
 * binds the five placeholders in order, steps it once and closes the statement.
 */
package app.database.queries;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class MicroLectureSelectionUpdate implements Function1 {
   public final String chapterId;
   public final boolean isLectureSelected;
   public final boolean isPracticeSelected;
   public final String selectedMicroLectureId;
   public final String typeSelected;

   public MicroLectureSelectionUpdate(String selectedMicroLectureId, boolean isLectureSelected, boolean isPracticeSelected, String typeSelected, String chapterId) {
      this.selectedMicroLectureId = selectedMicroLectureId;
      this.isLectureSelected = isLectureSelected;
      this.isPracticeSelected = isPracticeSelected;
      this.typeSelected = typeSelected;
      this.chapterId = chapterId;
   }

   @Override
   public final Object invoke(Object connection) {
      // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false.
      int lectureSelected = this.isLectureSelected ? 1 : 0;
      int practiceSelected = this.isPracticeSelected ? 1 : 0;
      // Placeholders 1 to 4 are the SET columns in the order written, and placeholder 5 is the
      // WHERE key.
      SQLiteStatement statement = ((SQLiteConnection) connection).prepare(
            "UPDATE micro_lecture_new_table SET selectedMicroLectureId = ?, isLectureSelected = ?, isPracticeSelected = ?, typeSelected = ? WHERE chapterId = ?"
      );
      // The finally block closes the statement even when a bind or step throws, so the prepared
      // statement is never left open.
      try {
         if (this.selectedMicroLectureId == null) {
            statement.bindNull(1);
         } else {
            statement.bindText(1, this.selectedMicroLectureId);
         }
         statement.bindLong(2, lectureSelected);
         statement.bindLong(3, practiceSelected);
         if (this.typeSelected == null) {
            statement.bindNull(4);
         } else {
            statement.bindText(4, this.typeSelected);
         }
         // A null chapterId binds NULL, and in SQL "chapterId = NULL" is never true, so the UPDATE
         // then changes no rows.
         if (this.chapterId == null) {
            statement.bindNull(5);
         } else {
            statement.bindText(5, this.chapterId);
         }
         statement.step();
      } finally {
         statement.close();
      }
      // The result exists only to satisfy Function1; the number of rows changed is not reported.
      return null;
   }
}
