/*
 * Runs one SQL statement per call against the SQLiteConnection passed to invoke, with two text
 * parameters taken from the userId and filter fields. Types 0 and 3 are UPDATEs that return null.
 * Types 1 and 2, and every value outside 0 to 3, are SELECTs that return an ArrayList of mapped
 * rows, which is empty when nothing matches. Each method prepares its statement, binds position 1
 * from userId and position 2 from filter, then steps and closes the statement in a finally block.
 * What the two fields mean depends on the query: in the UPDATEs, userId carries the new status and
 * filter the row id.
 */
package app.database.queries;

import dorvalio.technologies.doubtbuzzter2.model.DownloadMedia;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteDto;
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity;

import androidx.sqlite.SQLiteConnection;

import androidx.room.util.SQLiteStatementUtil;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

// Runs one of several two-argument queries on media_table / notes_table, chosen by queryType.
public final class MediaNotesQuery implements Function1 {
    /**
     * Chooses the statement in invoke: 0 to 3 map to fixed queries, and any other value, negative
     * ones included, runs getNotesByStatus.
     */
    public final int queryType;
    /**
     * Always bound to parameter 1; it holds a user id for the SELECTs but the new status value for
     * the UPDATEs.
     */
    public final String userId;


    /**
     * Always bound to parameter 2, as a status, a subject name or a row id depending on queryType.
     */
    public final String filter;

    /**
     * The second constructor argument is stored in filter, and the arguments arrive in a different
     * order from the fields.
     */
    public MediaNotesQuery(String userId, String cls, int queryType) {
        this.queryType = queryType;
        this.userId = userId;
        this.filter =cls;
    }

    @Override
    public final Object invoke(Object object) {
        switch (queryType) {
            case 0:
                return updateStatus(object);
            case 1:
                return execute(object);
            case 2:
                return getNotes(object);
            case 3:
                return updateNoteStatus(object);
            default:
                return getNotesByStatus(object);
        }
    }

    /**
     * Type 0 sets media_table.status to userId on the row whose id equals filter. For example, new
     * MediaNotesQuery("done", "m1", 0) runs UPDATE media_table SET status = 'done' WHERE id =
     * 'm1'.
     */
    private Object updateStatus(Object object) {
        var connection = (SQLiteConnection) object;

        var sql = "UPDATE media_table SET status = ? WHERE id = ?";
        var statement = connection.prepare(sql);
        try {
            var index = 1;
            if (userId == null) {
                statement.bindNull(index);
            } else {
                statement.bindText(index, userId);
            }
            index = 2;
            // Null binds SQL NULL instead of going through bindText. A NULL in this WHERE position
            // matches no row, because a comparison with NULL is never true.
            if (filter == null) {
                statement.bindNull(index);
            } else {
                statement.bindText(index, filter);
            }
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * Type 1 lists the media rows of user userId whose status equals filter, keeping only
     * microLectureId and locked for each row.
     */
    private Object execute(Object object) {
        var connection = (SQLiteConnection) object;

        var sql = "SELECT microLectureId,locked FROM media_table WHERE userId = ? AND status = ?";
        var statement = connection.prepare(sql);
        try {
            var index = 1;
            if (userId == null) {
                statement.bindNull(index);
            } else {
                statement.bindText(index, userId);
            }
            index = 2;
            if (filter == null) {
                statement.bindNull(index);
            } else {
                statement.bindText(index, filter);
            }


            var _tmp = new ArrayList<DownloadMedia>();

            // step returns true while a row is available, so the loop ends after the last row, and
            // the list stays empty when none match.
            while (statement.step()) {
                var item = new DownloadMedia();
                String tmpMicroLectureId;
                // Columns are read by position, which follows the SELECT list: 0 is microLectureId
                // and 1 is locked. Reordering the SQL requires changing these indices.
                if (statement.isNull(0)) {
                    tmpMicroLectureId = null;
                } else {
                    tmpMicroLectureId = statement.getText(0);
                }
                item.setMicroLectureId(tmpMicroLectureId);
                // The long is narrowed to int before the test, so any nonzero low 32 bits give
                // true and 0 gives false.
                item.setLocked(((int) statement.getLong(1)) != 0);

                _tmp.add(item);
            }
            return _tmp;
        } finally {
            statement.close();
        }
    }

    /**
     * Type 2 returns full NoteEntity objects for the notes of user userId whose subjectName equals
     * filter.
     */
    private Object getNotes(Object object) {
        var connection = (SQLiteConnection) object;

        var sql = "SELECT * FROM notes_table WHERE userId = ? AND subjectName = ?";
        var statement = connection.prepare(sql);
        try {
            var index = 1;
            if (userId == null) {
                statement.bindNull(index);
            } else {
                statement.bindText(index, userId);
            }
            index = 2;
            if (filter == null) {
                statement.bindNull(index);
            } else {
                statement.bindText(index, filter);
            }


            // SELECT * gives no fixed column order in the code, so every column index is resolved
            // by name once here and reused for every row.
            var _cursorIndexOfId = SQLiteStatementUtil.getColumnIndex(statement, "id");
            var _cursorIndexOfSubjectId = SQLiteStatementUtil.getColumnIndex(statement, "subjectId");
            var _cursorIndexOfSubjectName = SQLiteStatementUtil.getColumnIndex(statement, "subjectName");
            var _cursorIndexOfChapterTitle = SQLiteStatementUtil.getColumnIndex(statement, "chapterTitle");
            var _cursorIndexOfNotesBy = SQLiteStatementUtil.getColumnIndex(statement, "notesBy");
            var _cursorIndexOfNotesUrl = SQLiteStatementUtil.getColumnIndex(statement, "notesUrl");
            var _cursorIndexOfLocked = SQLiteStatementUtil.getColumnIndex(statement, "locked");
            var _cursorIndexOfPageCount = SQLiteStatementUtil.getColumnIndex(statement, "pageCount");
            var _cursorIndexOfFileSize = SQLiteStatementUtil.getColumnIndex(statement, "fileSize");
            var _cursorIndexOfFileType = SQLiteStatementUtil.getColumnIndex(statement, "fileType");
            var _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndex(statement, "status");
            var _cursorIndexOfProgress = SQLiteStatementUtil.getColumnIndex(statement, "progress");
            var _cursorIndexOfUserId = SQLiteStatementUtil.getColumnIndex(statement, "userId");
            var _cursorIndexOfLocalPath = SQLiteStatementUtil.getColumnIndex(statement, "localPath");
            var _cursorIndexOfNoteType = SQLiteStatementUtil.getColumnIndex(statement, "noteType");
            var _cursorIndexOfLanguage = SQLiteStatementUtil.getColumnIndex(statement, "language");
            var _cursorIndexOfSelected = SQLiteStatementUtil.getColumnIndex(statement, "selected");


            var _tmp = new ArrayList<NoteEntity>();

            // Each row is mapped field by field. Text columns check isNull first, so a NULL
            // becomes a Java null rather than being read through getText.
            while (statement.step()) {
                String _tmpId;
                if (statement.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = statement.getText(_cursorIndexOfId);
                }
                String _tmpSubjectId;
                if (statement.isNull(_cursorIndexOfSubjectId)) {
                    _tmpSubjectId = null;
                } else {
                    _tmpSubjectId = statement.getText(_cursorIndexOfSubjectId);
                }
                String _tmpSubjectName;
                if (statement.isNull(_cursorIndexOfSubjectName)) {
                    _tmpSubjectName = null;
                } else {
                    _tmpSubjectName = statement.getText(_cursorIndexOfSubjectName);
                }
                String _tmpChapterTitle;
                if (statement.isNull(_cursorIndexOfChapterTitle)) {
                    _tmpChapterTitle = null;
                } else {
                    _tmpChapterTitle = statement.getText(_cursorIndexOfChapterTitle);
                }
                String _tmpNotesBy;
                if (statement.isNull(_cursorIndexOfNotesBy)) {
                    _tmpNotesBy = null;
                } else {
                    _tmpNotesBy = statement.getText(_cursorIndexOfNotesBy);
                }
                String _tmpNotesUrl;
                if (statement.isNull(_cursorIndexOfNotesUrl)) {
                    _tmpNotesUrl = null;
                } else {
                    _tmpNotesUrl = statement.getText(_cursorIndexOfNotesUrl);
                }
                final boolean _tmpLocked;
                // Numeric columns are read with getLong without a null check. pageCount and
                // progress are narrowed to int, while fileSize keeps the full long.
                _tmpLocked = ((int) statement.getLong(_cursorIndexOfLocked)) != 0;
                final int _tmpPageCount;
                _tmpPageCount = (int) (statement.getLong(_cursorIndexOfPageCount));
                final long _tmpFileSize;
                _tmpFileSize = statement.getLong(_cursorIndexOfFileSize);
                String _tmpFileType;
                if (statement.isNull(_cursorIndexOfFileType)) {
                    _tmpFileType = null;
                } else {
                    _tmpFileType = statement.getText(_cursorIndexOfFileType);
                }
                String _tmpStatus;
                if (statement.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = statement.getText(_cursorIndexOfStatus);
                }
                final int _tmpProgress;
                _tmpProgress = (int) (statement.getLong(_cursorIndexOfProgress));
                String _tmpLocalPath;
                if (statement.isNull(_cursorIndexOfLocalPath)) {
                    _tmpLocalPath = null;
                } else {
                    _tmpLocalPath = statement.getText(_cursorIndexOfLocalPath);
                }
                String _tmpLanguage;
                if (statement.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = statement.getText(_cursorIndexOfLanguage);
                }
                // The constructor takes fourteen of the columns. userId, noteType and selected are
                // not among its arguments and are applied through setters below, so a new column
                // must be added either to this call or as a setter after it.
                var _item = new NoteEntity(_tmpId, _tmpSubjectId, _tmpSubjectName, _tmpChapterTitle,
                        _tmpNotesBy, _tmpNotesUrl, _tmpLocked, _tmpPageCount, _tmpFileSize, _tmpFileType,
                        _tmpStatus, _tmpProgress, _tmpLocalPath, _tmpLanguage);
                String _tmpUserId;
                if (statement.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = statement.getText(_cursorIndexOfUserId);
                }
                _item.setUserId(_tmpUserId);
                String _tmpNoteType;
                if (statement.isNull(_cursorIndexOfNoteType)) {
                    _tmpNoteType = null;
                } else {
                    _tmpNoteType = statement.getText(_cursorIndexOfNoteType);
                }
                _item.setNoteType(_tmpNoteType);
                final boolean _tmpSelected;
                // selected is stored as an integer, and any nonzero value maps to true.
                _tmpSelected = ((int) statement.getLong(_cursorIndexOfSelected)) != 0;
                _item.setSelected(_tmpSelected);
                _tmp.add(_item);
            }
            return _tmp;
        } finally {
            statement.close();
        }
    }


    /**
     * Type 3 sets notes_table.status to userId on the note whose id equals filter.
     */
    private Object updateNoteStatus(Object object) {
        var connection = (SQLiteConnection) object;
        var sql = "UPDATE notes_table SET status = ? WHERE id = ?";
        var statement = connection.prepare(sql);
        try {
            var index = 1;
            statement.bindText(index, userId);
            index = 2;
            statement.bindText(index, filter);

            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * Runs for any queryType outside 0 to 3. It lists the notes of user userId whose status equals
     * filter as NoteDto objects holding id, locked and notesUrl.
     */
    private Object getNotesByStatus(Object object) {
        var connection = (SQLiteConnection) object;
        var sql = "SELECT id,locked,notesUrl FROM notes_table WHERE userId = ? AND status = ?";
        var statement = connection.prepare(sql);
        try {
            var index = 1;
            if (userId == null) {
                statement.bindNull(index);
            } else {
                statement.bindText(index, userId);
            }
            index = 2;
            if (filter == null) {
                statement.bindNull(index);
            } else {
                statement.bindText(index, filter);
            }

            var _tmp = new ArrayList<NoteDto>();

            while (statement.step()) {
                var _item = new NoteDto();
                String _tmpId;
                // Positions follow the SELECT list: 0 is id, 1 is locked and 2 is notesUrl.
                if (statement.isNull(0)) {
                    _tmpId = null;
                } else {
                    _tmpId = statement.getText(0);
                }
                _item.setId(_tmpId);
                final boolean _tmpLocked;
                _tmpLocked = ((int) statement.getLong(1)) != 0;
                _item.setLocked(_tmpLocked);
                String _tmpNotesUrl;
                if (statement.isNull(2)) {
                    _tmpNotesUrl = null;
                } else {
                    _tmpNotesUrl = statement.getText(2);
                }
                _item.setNotesUrl(_tmpNotesUrl);
                _tmp.add(_item);
            }
            return _tmp;
        } finally {
            statement.close();
        }
    }

}
