/*
 * Records where a note's file is stored locally, along with its size and page count, by updating
 * its notes_table row by id. invoke() prepares the UPDATE, binds four placeholders in the order
 * the SQL lists them, runs it once and closes the statement.
 */
package app.database.queries;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class NotePathUpdate implements Function1 {
   public final String id;
   public final String localPath;
   public final int pageCount;
   public final long fileSize;

   public NotePathUpdate(int pageCount, long fileSize, String localPath, String id) {
      this.fileSize = fileSize;
      this.pageCount = pageCount;
      this.localPath = localPath;
      this.id = id;
   }

   @Override
   public final Object invoke(Object connection) {
      SQLiteStatement statement = ((SQLiteConnection) connection).prepare("UPDATE notes_table SET fileSize = ?, pageCount = ?, localPath = ? WHERE id = ?");
      try {
         // Placeholder 1 is fileSize and placeholder 2 is pageCount, so a page count of 12 binds
         // as the long 12.
         statement.bindLong(1, this.fileSize);
         statement.bindLong(2, this.pageCount);
         if (this.localPath == null) {
            statement.bindNull(3);
         } else {
            statement.bindText(3, this.localPath);
         }
         statement.bindText(4, this.id);
         statement.step();
      } finally {
         // Closing in finally releases the statement even if a bind or step fails.
         statement.close();
      }
      return null;
   }
}
