package app.database.queries;

import kotlin.jvm.functions.Function1;

import db.sqlite.a_2;
import db.sqlite.c_2;

public final class NotePathUpdate implements Function1 {
   public final String id;
   public final String localPath;
   public final int pageCount;
   public final long fileSize;

   /**
    * Constructor order differs from the SQL order. fileSize is bound first and pageCount second.
    */
   public NotePathUpdate(int pageCount, long fileSize, String localPath, String id) {
      this.fileSize = fileSize;
      this.pageCount = pageCount;
      this.localPath = localPath;
      this.id = id;
   }

   @Override
   public final Object invoke(Object connection) {
      c_2 statement = ((a_2) connection).T("UPDATE notes_table SET fileSize = ?, pageCount = ?, localPath = ? WHERE id = ?");
      try {
         statement.c(1, this.fileSize);
         statement.c(2, this.pageCount);
         if (this.localPath == null) {
            statement.f(3);
         } else {
            statement.o(3, this.localPath);
         }
         // id is bound without the null branch used for localPath.
         statement.o(4, this.id);
         statement.L();
      } finally {
         statement.close();
      }
      return null;
   }
}
