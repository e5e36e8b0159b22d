/*
 * Runs one fixed database statement per instance: the constructor fixes both the bound text and
 * the index, and each call to invoke selects its branch from that index. Every database branch
 * casts the input to a SQLiteConnection and prepares one statement. It binds the argument as
 * parameter 1, steps through the rows, maps the columns into MediaEntity, MicroLectureEntity,
 * NoteEntity, String or Int values, and closes the statement in a finally block. Index 0 is the
 * only branch that touches no database; it joins strings instead. Calls share no mutable state, so
 * they need no particular order, and the same instance can be invoked again to rerun its query.
 */
package app.db.queries

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import dorvalio.technologies.doubtbuzzter2.converters.MicroLectureConverters
import dorvalio.technologies.doubtbuzzter2.model.MediaEntity
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureEntity
import dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity

/**
 * Runs the media, micro lecture or notes query picked by [queryIndex] against the given connection,
 * binding [argument] as its single parameter. Index 0 instead prefixes a text line with [argument].
 */
class DatabaseQuery(val argument: String?, val queryIndex: Int) : Function1<Any, Any?> {

    /**
     * Collects every distinct subjectName stored for the user id held in argument, in whatever
     * order SQLite returns them. Because DISTINCT groups NULLs together, the list holds at most
     * one null entry, however many rows lack a subject name.
     */
    private fun selectSubjectNames(value: Any): Any? {
        // The unchecked cast throws ClassCastException when value is not a SQLiteConnection,
        // before any statement is prepared, so nothing is left open on that path.
        val sqlite = (value as SQLiteConnection).prepare("SELECT DISTINCT subjectName FROM notes_table WHERE userId = ?")
        try {
            // Parameters are numbered from 1, so this fills the single placeholder. A null
            // argument binds SQL NULL, and "userId = NULL" is never true in SQL, so the query then
            // matches no rows and the list comes back empty.
            if (argument == null) sqlite.bindNull(1) else sqlite.bindText(1, argument)
            val _result = mutableListOf<String?>()
            // Each successful step moves to the next result row. The loop ends when step returns
            // false, and a user with no notes yields an empty list rather than null.
            while (sqlite.step()) {
                // Column indices start at 0. The query selects a single column, so index 0 is
                // subjectName, and a NULL there is kept as a Kotlin null instead of being read as
                // text.
                val _item: String?
                if (sqlite.isNull(0)) {
                    _item = null
                } else {
                    _item = sqlite.getText(0)
                }
                _result.add(_item)
            }
            return _result
        } finally {
            // Closing in finally releases the prepared statement whether the loop finishes or
            // getText throws.
            sqlite.close()
        }
    }

    /**
     * Counts the notes rows whose userId equals argument. A null argument binds NULL, which
     * matches nothing, so the count is 0 in that case.
     */
    private fun countNotes(value: Any): Any? {
        val sqlite = (value as SQLiteConnection).prepare("SELECT COUNT(*) FROM notes_table WHERE userId = ?")
        try {
            if (argument == null) sqlite.bindNull(1) else sqlite.bindText(1, argument)
            // COUNT(*) yields one row even when nothing matches. The usual result is therefore the
            // count itself, for example 0 for an unknown user. The null branch is taken only when
            // step returns no row or the value is NULL.
            val _result: Int?
            if (sqlite.step() && !sqlite.isNull(0)) {
                // SQLite hands back a 64-bit value, and toInt keeps only its low 32 bits. Counts
                // up to Int.MAX_VALUE pass through unchanged.
                _result = sqlite.getLong(0).toInt()
            } else {
                _result = null
            }
            return _result
        } finally {
            sqlite.close()
        }
    }

    /**
     * Picks the branch from queryIndex. Indices 1 to 13 and any other value expect value to be a
     * SQLiteConnection, and only index 0 expects a String. Database branches return a list, a
     * single entity or null, an Int, or null for writes, so callers must cast the Any? result to
     * the type their index produces.
     */
    override fun invoke(value: Any): Any? {
        return when (queryIndex) {
            // Builds a string without touching the database. A non-blank query becomes argument
            // followed by query, so argument "Q: " with query "sum" gives "Q: sum". A null
            // argument is written as the text "null" by Kotlin's nullable string plus.
            0 -> {
                // Throws ClassCastException if this branch receives a connection or any other
                // non-String value.
                val query = value as String
                // A blank query, meaning empty or whitespace only, is never appended to. Instead,
                // whichever of argument and query is longer comes back whole.
                if (query.isBlank()){
                    // The !! requires a non-null argument on this path and throws
                    // NullPointerException otherwise. Example: query "   " has length 3, so
                    // argument "ab" (length 2) returns the spaces, while argument "abcd" (length
                    // 4) returns "abcd". Equal lengths return query.
                    if (query.length < argument!!.length){
                        argument
                    }else query
                }
                else argument + query
            }
            // Lists every media_table row whose userId equals argument, one MediaEntity per row. A
            // null argument matches no rows and gives an empty list.
            1 -> {
                val sqlite = (value as SQLiteConnection).prepare("SELECT * FROM media_table WHERE userId = ?")
                try {
                    if (argument == null) sqlite.bindNull(1) else sqlite.bindText(1, argument)
                    // All column positions are resolved once, before stepping, so each row reuses
                    // them. Room's getColumnIndexOrThrow throws IllegalArgumentException if a
                    // named column is missing from the SELECT * result, and the finally block
                    // still closes the statement when it does.
                    val _columnIndexOfId = getColumnIndexOrThrow(sqlite, "id")
                    val _columnIndexOfUrl = getColumnIndexOrThrow(sqlite, "url")
                    val _columnIndexOfTitle = getColumnIndexOrThrow(sqlite, "title")
                    val _columnIndexOfChapterTitle = getColumnIndexOrThrow(sqlite, "chapterTitle")
                    val _columnIndexOfChapterId = getColumnIndexOrThrow(sqlite, "chapterId")
                    val _columnIndexOfMicroLectureTitle = getColumnIndexOrThrow(sqlite, "microLectureTitle")
                    val _columnIndexOfMicroLectureId = getColumnIndexOrThrow(sqlite, "microLectureId")
                    val _columnIndexOfDuration = getColumnIndexOrThrow(sqlite, "duration")
                    val _columnIndexOfSize = getColumnIndexOrThrow(sqlite, "size")
                    val _columnIndexOfProgress = getColumnIndexOrThrow(sqlite, "progress")
                    val _columnIndexOfLanguage = getColumnIndexOrThrow(sqlite, "language")
                    val _columnIndexOfStatus = getColumnIndexOrThrow(sqlite, "status")
                    val _columnIndexOfQuestionsAnsList = getColumnIndexOrThrow(sqlite, "questionsAnsList")
                    val _columnIndexOfQuestionsAnsResponseList = getColumnIndexOrThrow(sqlite, "questionsAnsResponseList")
                    val _columnIndexOfStartPos = getColumnIndexOrThrow(sqlite, "startPos")
                    val _columnIndexOfEndPos = getColumnIndexOrThrow(sqlite, "endPos")
                    val _columnIndexOfUserId = getColumnIndexOrThrow(sqlite, "userId")
                    val _columnIndexOfThumbnailUrl = getColumnIndexOrThrow(sqlite, "thumbnailUrl")
                    val _columnIndexOfThumbnailLoaded = getColumnIndexOrThrow(sqlite, "thumbnailLoaded")
                    val _columnIndexOfLocked = getColumnIndexOrThrow(sqlite, "locked")
                    val _result = mutableListOf<MediaEntity>()
                    // Each step loads the next matching row, and the body turns it into a fresh
                    // MediaEntity that is appended to the result, which keeps SQLite's row order.
                    while (sqlite.step()) {
                        val _item: MediaEntity
                        // Every text column follows the same rule: an SQL NULL becomes a Kotlin
                        // null, and anything else is read with getText.
                        val _tmpId: String?
                        if (sqlite.isNull(_columnIndexOfId)) {
                            _tmpId = null
                        } else {
                            _tmpId = sqlite.getText(_columnIndexOfId)
                        }
                        val _tmpUrl: String?
                        if (sqlite.isNull(_columnIndexOfUrl)) {
                            _tmpUrl = null
                        } else {
                            _tmpUrl = sqlite.getText(_columnIndexOfUrl)
                        }
                        val _tmpTitle: String?
                        if (sqlite.isNull(_columnIndexOfTitle)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = sqlite.getText(_columnIndexOfTitle)
                        }
                        val _tmpChapterTitle: String?
                        if (sqlite.isNull(_columnIndexOfChapterTitle)) {
                            _tmpChapterTitle = null
                        } else {
                            _tmpChapterTitle = sqlite.getText(_columnIndexOfChapterTitle)
                        }
                        val _tmpChapterId: String?
                        if (sqlite.isNull(_columnIndexOfChapterId)) {
                            _tmpChapterId = null
                        } else {
                            _tmpChapterId = sqlite.getText(_columnIndexOfChapterId)
                        }
                        val _tmpMicroLectureTitle: String?
                        if (sqlite.isNull(_columnIndexOfMicroLectureTitle)) {
                            _tmpMicroLectureTitle = null
                        } else {
                            _tmpMicroLectureTitle = sqlite.getText(_columnIndexOfMicroLectureTitle)
                        }
                        val _tmpMicroLectureId: String?
                        if (sqlite.isNull(_columnIndexOfMicroLectureId)) {
                            _tmpMicroLectureId = null
                        } else {
                            _tmpMicroLectureId = sqlite.getText(_columnIndexOfMicroLectureId)
                        }
                        val _tmpDuration: String?
                        if (sqlite.isNull(_columnIndexOfDuration)) {
                            _tmpDuration = null
                        } else {
                            _tmpDuration = sqlite.getText(_columnIndexOfDuration)
                        }
                        val _tmpSize: String?
                        if (sqlite.isNull(_columnIndexOfSize)) {
                            _tmpSize = null
                        } else {
                            _tmpSize = sqlite.getText(_columnIndexOfSize)
                        }
                        val _tmpProgress: Int
                        // Progress is read without an isNull check and narrowed from Long to Int
                        // by keeping the low 32 bits. A stored NULL is therefore not mapped to a
                        // Kotlin null.
                        _tmpProgress = sqlite.getLong(_columnIndexOfProgress).toInt()
                        val _tmpLanguage: String?
                        if (sqlite.isNull(_columnIndexOfLanguage)) {
                            _tmpLanguage = null
                        } else {
                            _tmpLanguage = sqlite.getText(_columnIndexOfLanguage)
                        }
                        val _tmpStatus: String?
                        if (sqlite.isNull(_columnIndexOfStatus)) {
                            _tmpStatus = null
                        } else {
                            _tmpStatus = sqlite.getText(_columnIndexOfStatus)
                        }
                        val _tmp: String?
                        if (sqlite.isNull(_columnIndexOfQuestionsAnsList)) {
                            _tmp = null
                        } else {
                            _tmp = sqlite.getText(_columnIndexOfQuestionsAnsList)
                        }
                        // The question list is stored as text and turned back into objects by
                        // MicroLectureConverters. The raw value, possibly null, goes to
                        // parseQuestions, and the response list below goes to
                        // parseQuestionResponses the same way.
                        val _tmpQuestionsAnsList = MicroLectureConverters.parseQuestions(_tmp)
                        val _tmp_1: String?
                        if (sqlite.isNull(_columnIndexOfQuestionsAnsResponseList)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = sqlite.getText(_columnIndexOfQuestionsAnsResponseList)
                        }
                        val _tmpQuestionsAnsResponseList = MicroLectureConverters.parseQuestionResponses(_tmp_1)
                        val _tmpStartPos: Long
                        // Both positions stay 64-bit and are read without null checks, so they
                        // arrive as plain Long values in the entity.
                        _tmpStartPos = sqlite.getLong(_columnIndexOfStartPos)
                        val _tmpEndPos: Long
                        _tmpEndPos = sqlite.getLong(_columnIndexOfEndPos)
                        val _tmpUserId: String?
                        if (sqlite.isNull(_columnIndexOfUserId)) {
                            _tmpUserId = null
                        } else {
                            _tmpUserId = sqlite.getText(_columnIndexOfUserId)
                        }
                        val _tmpThumbnailUrl: String?
                        if (sqlite.isNull(_columnIndexOfThumbnailUrl)) {
                            _tmpThumbnailUrl = null
                        } else {
                            _tmpThumbnailUrl = sqlite.getText(_columnIndexOfThumbnailUrl)
                        }
                        val _tmpThumbnailLoaded: Boolean
                        // Booleans are stored as integers: 0 reads as false and any other value
                        // reads as true, so 1 and 2 both give true.
                        _tmpThumbnailLoaded = sqlite.getLong(_columnIndexOfThumbnailLoaded).toInt() != 0
                        val _tmpLocked: Boolean
                        _tmpLocked = sqlite.getLong(_columnIndexOfLocked).toInt() != 0
                        // Arguments are positional, so their order must match the MediaEntity
                        // constructor exactly. Swapping two String columns such as url and title
                        // would compile and silently store values in the wrong fields.
                        _item = MediaEntity(_tmpId,_tmpUrl,_tmpTitle,_tmpChapterTitle,_tmpChapterId,_tmpMicroLectureTitle,_tmpMicroLectureId,_tmpDuration,_tmpSize,_tmpProgress,_tmpLanguage,_tmpStatus,_tmpQuestionsAnsList,_tmpQuestionsAnsResponseList,_tmpStartPos,_tmpEndPos,_tmpUserId,_tmpThumbnailUrl,_tmpThumbnailLoaded,_tmpLocked)
                        _result.add(_item)
                    }
                    // The list is returned after the finally block has closed the statement. An
                    // empty list means no media row matched.
                    _result
                } finally {
                    // Released on every path, including when a converter or column lookup throws
                    // partway through the rows.
                    sqlite.close()
                }
            }
            // Loads one media_table row whose microLectureId equals argument, using the same
            // column mapping as index 1, or null when none matches.
            2 -> {
                val sqlite = (value as SQLiteConnection).prepare("SELECT * FROM media_table WHERE microLectureId = ?")
                try {
                    if (argument == null) sqlite.bindNull(1) else sqlite.bindText(1, argument)
                    val _columnIndexOfId = getColumnIndexOrThrow(sqlite, "id")
                    val _columnIndexOfUrl = getColumnIndexOrThrow(sqlite, "url")
                    val _columnIndexOfTitle = getColumnIndexOrThrow(sqlite, "title")
                    val _columnIndexOfChapterTitle = getColumnIndexOrThrow(sqlite, "chapterTitle")
                    val _columnIndexOfChapterId = getColumnIndexOrThrow(sqlite, "chapterId")
                    val _columnIndexOfMicroLectureTitle = getColumnIndexOrThrow(sqlite, "microLectureTitle")
                    val _columnIndexOfMicroLectureId = getColumnIndexOrThrow(sqlite, "microLectureId")
                    val _columnIndexOfDuration = getColumnIndexOrThrow(sqlite, "duration")
                    val _columnIndexOfSize = getColumnIndexOrThrow(sqlite, "size")
                    val _columnIndexOfProgress = getColumnIndexOrThrow(sqlite, "progress")
                    val _columnIndexOfLanguage = getColumnIndexOrThrow(sqlite, "language")
                    val _columnIndexOfStatus = getColumnIndexOrThrow(sqlite, "status")
                    val _columnIndexOfQuestionsAnsList = getColumnIndexOrThrow(sqlite, "questionsAnsList")
                    val _columnIndexOfQuestionsAnsResponseList = getColumnIndexOrThrow(sqlite, "questionsAnsResponseList")
                    val _columnIndexOfStartPos = getColumnIndexOrThrow(sqlite, "startPos")
                    val _columnIndexOfEndPos = getColumnIndexOrThrow(sqlite, "endPos")
                    val _columnIndexOfUserId = getColumnIndexOrThrow(sqlite, "userId")
                    val _columnIndexOfThumbnailUrl = getColumnIndexOrThrow(sqlite, "thumbnailUrl")
                    val _columnIndexOfThumbnailLoaded = getColumnIndexOrThrow(sqlite, "thumbnailLoaded")
                    val _columnIndexOfLocked = getColumnIndexOrThrow(sqlite, "locked")
                    // Only one step is taken, so if several rows share the microLectureId only the
                    // first is mapped. With no ORDER BY, SQL does not fix which row comes first.
                    val _result: MediaEntity?
                    if (sqlite.step()) {
                        val _tmpId: String?
                        if (sqlite.isNull(_columnIndexOfId)) {
                            _tmpId = null
                        } else {
                            _tmpId = sqlite.getText(_columnIndexOfId)
                        }
                        val _tmpUrl: String?
                        if (sqlite.isNull(_columnIndexOfUrl)) {
                            _tmpUrl = null
                        } else {
                            _tmpUrl = sqlite.getText(_columnIndexOfUrl)
                        }
                        val _tmpTitle: String?
                        if (sqlite.isNull(_columnIndexOfTitle)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = sqlite.getText(_columnIndexOfTitle)
                        }
                        val _tmpChapterTitle: String?
                        if (sqlite.isNull(_columnIndexOfChapterTitle)) {
                            _tmpChapterTitle = null
                        } else {
                            _tmpChapterTitle = sqlite.getText(_columnIndexOfChapterTitle)
                        }
                        val _tmpChapterId: String?
                        if (sqlite.isNull(_columnIndexOfChapterId)) {
                            _tmpChapterId = null
                        } else {
                            _tmpChapterId = sqlite.getText(_columnIndexOfChapterId)
                        }
                        val _tmpMicroLectureTitle: String?
                        if (sqlite.isNull(_columnIndexOfMicroLectureTitle)) {
                            _tmpMicroLectureTitle = null
                        } else {
                            _tmpMicroLectureTitle = sqlite.getText(_columnIndexOfMicroLectureTitle)
                        }
                        val _tmpMicroLectureId: String?
                        if (sqlite.isNull(_columnIndexOfMicroLectureId)) {
                            _tmpMicroLectureId = null
                        } else {
                            _tmpMicroLectureId = sqlite.getText(_columnIndexOfMicroLectureId)
                        }
                        val _tmpDuration: String?
                        if (sqlite.isNull(_columnIndexOfDuration)) {
                            _tmpDuration = null
                        } else {
                            _tmpDuration = sqlite.getText(_columnIndexOfDuration)
                        }
                        val _tmpSize: String?
                        if (sqlite.isNull(_columnIndexOfSize)) {
                            _tmpSize = null
                        } else {
                            _tmpSize = sqlite.getText(_columnIndexOfSize)
                        }
                        val _tmpProgress: Int
                        _tmpProgress = sqlite.getLong(_columnIndexOfProgress).toInt()
                        val _tmpLanguage: String?
                        if (sqlite.isNull(_columnIndexOfLanguage)) {
                            _tmpLanguage = null
                        } else {
                            _tmpLanguage = sqlite.getText(_columnIndexOfLanguage)
                        }
                        val _tmpStatus: String?
                        if (sqlite.isNull(_columnIndexOfStatus)) {
                            _tmpStatus = null
                        } else {
                            _tmpStatus = sqlite.getText(_columnIndexOfStatus)
                        }
                        val _tmp: String?
                        if (sqlite.isNull(_columnIndexOfQuestionsAnsList)) {
                            _tmp = null
                        } else {
                            _tmp = sqlite.getText(_columnIndexOfQuestionsAnsList)
                        }
                        // Same conversion as in the list branch: the stored question text,
                        // possibly null, is handed to parseQuestions.
                        val _tmpQuestionsAnsList = MicroLectureConverters.parseQuestions(_tmp)
                        val _tmp_1: String?
                        if (sqlite.isNull(_columnIndexOfQuestionsAnsResponseList)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = sqlite.getText(_columnIndexOfQuestionsAnsResponseList)
                        }
                        val _tmpQuestionsAnsResponseList = MicroLectureConverters.parseQuestionResponses(_tmp_1)
                        val _tmpStartPos: Long
                        _tmpStartPos = sqlite.getLong(_columnIndexOfStartPos)
                        val _tmpEndPos: Long
                        _tmpEndPos = sqlite.getLong(_columnIndexOfEndPos)
                        val _tmpUserId: String?
                        if (sqlite.isNull(_columnIndexOfUserId)) {
                            _tmpUserId = null
                        } else {
                            _tmpUserId = sqlite.getText(_columnIndexOfUserId)
                        }
                        val _tmpThumbnailUrl: String?
                        if (sqlite.isNull(_columnIndexOfThumbnailUrl)) {
                            _tmpThumbnailUrl = null
                        } else {
                            _tmpThumbnailUrl = sqlite.getText(_columnIndexOfThumbnailUrl)
                        }
                        val _tmpThumbnailLoaded: Boolean
                        _tmpThumbnailLoaded = sqlite.getLong(_columnIndexOfThumbnailLoaded).toInt() != 0
                        val _tmpLocked: Boolean
                        _tmpLocked = sqlite.getLong(_columnIndexOfLocked).toInt() != 0
                        // Built from the same twenty columns in the same positional order as the
                        // list branch, so a change to MediaEntity's constructor needs the same
                        // edit in both places.
                        _result = MediaEntity(_tmpId,_tmpUrl,_tmpTitle,_tmpChapterTitle,_tmpChapterId,_tmpMicroLectureTitle,_tmpMicroLectureId,_tmpDuration,_tmpSize,_tmpProgress,_tmpLanguage,_tmpStatus,_tmpQuestionsAnsList,_tmpQuestionsAnsResponseList,_tmpStartPos,_tmpEndPos,_tmpUserId,_tmpThumbnailUrl,_tmpThumbnailLoaded,_tmpLocked)
                    } else {
                        _result = null
                    }
                    // The result is null when step found no row, for example for an unknown
                    // microLectureId or a null argument.
                    _result
                } finally {
                    sqlite.close()
                }
            }
            // Removes every media_table row owned by the user id in argument. A null argument
            // binds NULL and deletes nothing.
            3 -> {
                val sqlite = (value as SQLiteConnection).prepare("DELETE FROM media_table WHERE userId = ?")
                try {
                    if (argument == null) sqlite.bindNull(1) else sqlite.bindText(1, argument)
                    // One step runs the DELETE to completion. The number of rows removed is not
                    // read, and the branch always yields null.
                    sqlite.step()
                    null
                } finally {
                    sqlite.close()
                }
            }
            // Deletes the media_table row or rows whose id equals argument. No match is not an
            // error, and the branch still returns null.
            4 -> {
                val sqlite = (value as SQLiteConnection).prepare("DELETE FROM media_table WHERE id = ?")
                try {
                    if (argument == null) sqlite.bindNull(1) else sqlite.bindText(1, argument)
                    sqlite.step()
                    null
                } finally {
                    sqlite.close()
                }
            }
            // Deletes all media rows tied to the microLectureId in argument, which is the same key
            // index 2 reads by.
            5 -> {
                val sqlite = (value as SQLiteConnection).prepare("DELETE FROM media_table WHERE microLectureId = ?")
                try {
                    if (argument == null) sqlite.bindNull(1) else sqlite.bindText(1, argument)
                    sqlite.step()
                    null
                } finally {
                    sqlite.close()
                }
            }
            // Reads the micro_lecture_new_table row for the chapterId in argument into a
            // MicroLectureEntity, or null when none matches.
            6 -> {
                val sqlite = (value as SQLiteConnection).prepare("SELECT * FROM micro_lecture_new_table WHERE chapterId = ?")
                try {
                    if (argument == null) sqlite.bindNull(1) else sqlite.bindText(1, argument)
                    val _columnIndexOfChapterId = getColumnIndexOrThrow(sqlite, "chapterId")
                    val _columnIndexOfSelectedMicroLectureId = getColumnIndexOrThrow(sqlite, "selectedMicroLectureId")
                    val _columnIndexOfUserId = getColumnIndexOrThrow(sqlite, "userId")
                    val _columnIndexOfTypeSelected = getColumnIndexOrThrow(sqlite, "typeSelected")
                    val _columnIndexOfIsLectureSelected = getColumnIndexOrThrow(sqlite, "isLectureSelected")
                    val _columnIndexOfIsPracticeSelected = getColumnIndexOrThrow(sqlite, "isPracticeSelected")
                    // A single step keeps only the first matching row. Without ORDER BY, which row
                    // that is when several share a chapterId is not fixed.
                    val _result: MicroLectureEntity?
                    if (sqlite.step()) {
                        val _tmpChapterId: String?
                        if (sqlite.isNull(_columnIndexOfChapterId)) {
                            _tmpChapterId = null
                        } else {
                            _tmpChapterId = sqlite.getText(_columnIndexOfChapterId)
                        }
                        val _tmpSelectedMicroLectureId: String?
                        if (sqlite.isNull(_columnIndexOfSelectedMicroLectureId)) {
                            _tmpSelectedMicroLectureId = null
                        } else {
                            _tmpSelectedMicroLectureId = sqlite.getText(_columnIndexOfSelectedMicroLectureId)
                        }
                        val _tmpUserId: String?
                        if (sqlite.isNull(_columnIndexOfUserId)) {
                            _tmpUserId = null
                        } else {
                            _tmpUserId = sqlite.getText(_columnIndexOfUserId)
                        }
                        val _tmpTypeSelected: String?
                        if (sqlite.isNull(_columnIndexOfTypeSelected)) {
                            _tmpTypeSelected = null
                        } else {
                            _tmpTypeSelected = sqlite.getText(_columnIndexOfTypeSelected)
                        }
                        val _tmpIsLectureSelected: Boolean
                        // Both selection flags are integer columns: 0 reads as false and any other
                        // value reads as true, with no null check.
                        _tmpIsLectureSelected = sqlite.getLong(_columnIndexOfIsLectureSelected).toInt() != 0
                        val _tmpIsPracticeSelected: Boolean
                        _tmpIsPracticeSelected = sqlite.getLong(_columnIndexOfIsPracticeSelected).toInt() != 0
                        // Six positional arguments in the MicroLectureEntity constructor's order:
                        // the four text columns, then the lecture and practice flags.
                        _result = MicroLectureEntity(_tmpChapterId,_tmpSelectedMicroLectureId,_tmpUserId,_tmpTypeSelected,_tmpIsLectureSelected,_tmpIsPracticeSelected)
                    } else {
                        _result = null
                    }
                    _result
                } finally {
                    sqlite.close()
                }
            }
            // Lists every notes_table row for the user id in argument as NoteEntity objects, the
            // same mapping index 10 applies to a single row.
            7 -> {
                val sqlite = (value as SQLiteConnection).prepare("SELECT * FROM notes_table WHERE userId = ?")
                try {
                    if (argument == null) sqlite.bindNull(1) else sqlite.bindText(1, argument)
                    val _columnIndexOfId = getColumnIndexOrThrow(sqlite, "id")
                    val _columnIndexOfSubjectId = getColumnIndexOrThrow(sqlite, "subjectId")
                    val _columnIndexOfSubjectName = getColumnIndexOrThrow(sqlite, "subjectName")
                    val _columnIndexOfChapterTitle = getColumnIndexOrThrow(sqlite, "chapterTitle")
                    val _columnIndexOfNotesBy = getColumnIndexOrThrow(sqlite, "notesBy")
                    val _columnIndexOfNotesUrl = getColumnIndexOrThrow(sqlite, "notesUrl")
                    val _columnIndexOfLocked = getColumnIndexOrThrow(sqlite, "locked")
                    val _columnIndexOfPageCount = getColumnIndexOrThrow(sqlite, "pageCount")
                    val _columnIndexOfFileSize = getColumnIndexOrThrow(sqlite, "fileSize")
                    val _columnIndexOfFileType = getColumnIndexOrThrow(sqlite, "fileType")
                    val _columnIndexOfStatus = getColumnIndexOrThrow(sqlite, "status")
                    val _columnIndexOfProgress = getColumnIndexOrThrow(sqlite, "progress")
                    // The userId, noteType and selected positions are resolved here with the rest,
                    // but their values are only read after the entity is constructed.
                    val _columnIndexOfUserId = getColumnIndexOrThrow(sqlite, "userId")
                    val _columnIndexOfLocalPath = getColumnIndexOrThrow(sqlite, "localPath")
                    val _columnIndexOfNoteType = getColumnIndexOrThrow(sqlite, "noteType")
                    val _columnIndexOfLanguage = getColumnIndexOrThrow(sqlite, "language")
                    val _columnIndexOfSelected = getColumnIndexOrThrow(sqlite, "selected")
                    val _result = mutableListOf<NoteEntity>()
                    while (sqlite.step()) {
                        val _item: NoteEntity
                        val _tmpId: String?
                        if (sqlite.isNull(_columnIndexOfId)) {
                            _tmpId = null
                        } else {
                            _tmpId = sqlite.getText(_columnIndexOfId)
                        }
                        val _tmpSubjectId: String?
                        if (sqlite.isNull(_columnIndexOfSubjectId)) {
                            _tmpSubjectId = null
                        } else {
                            _tmpSubjectId = sqlite.getText(_columnIndexOfSubjectId)
                        }
                        val _tmpSubjectName: String?
                        if (sqlite.isNull(_columnIndexOfSubjectName)) {
                            _tmpSubjectName = null
                        } else {
                            _tmpSubjectName = sqlite.getText(_columnIndexOfSubjectName)
                        }
                        val _tmpChapterTitle: String?
                        if (sqlite.isNull(_columnIndexOfChapterTitle)) {
                            _tmpChapterTitle = null
                        } else {
                            _tmpChapterTitle = sqlite.getText(_columnIndexOfChapterTitle)
                        }
                        val _tmpNotesBy: String?
                        if (sqlite.isNull(_columnIndexOfNotesBy)) {
                            _tmpNotesBy = null
                        } else {
                            _tmpNotesBy = sqlite.getText(_columnIndexOfNotesBy)
                        }
                        val _tmpNotesUrl: String?
                        if (sqlite.isNull(_columnIndexOfNotesUrl)) {
                            _tmpNotesUrl = null
                        } else {
                            _tmpNotesUrl = sqlite.getText(_columnIndexOfNotesUrl)
                        }
                        val _tmpLocked: Boolean
                        _tmpLocked = sqlite.getLong(_columnIndexOfLocked).toInt() != 0
                        val _tmpPageCount: Int
                        // The page count is narrowed to Int by keeping the low 32 bits, while
                        // fileSize below stays a full Long.
                        _tmpPageCount = sqlite.getLong(_columnIndexOfPageCount).toInt()
                        val _tmpFileSize: Long
                        _tmpFileSize = sqlite.getLong(_columnIndexOfFileSize)
                        val _tmpFileType: String?
                        if (sqlite.isNull(_columnIndexOfFileType)) {
                            _tmpFileType = null
                        } else {
                            _tmpFileType = sqlite.getText(_columnIndexOfFileType)
                        }
                        val _tmpStatus: String?
                        if (sqlite.isNull(_columnIndexOfStatus)) {
                            _tmpStatus = null
                        } else {
                            _tmpStatus = sqlite.getText(_columnIndexOfStatus)
                        }
                        val _tmpProgress: Int
                        _tmpProgress = sqlite.getLong(_columnIndexOfProgress).toInt()
                        val _tmpLocalPath: String?
                        if (sqlite.isNull(_columnIndexOfLocalPath)) {
                            _tmpLocalPath = null
                        } else {
                            _tmpLocalPath = sqlite.getText(_columnIndexOfLocalPath)
                        }
                        val _tmpLanguage: String?
                        if (sqlite.isNull(_columnIndexOfLanguage)) {
                            _tmpLanguage = null
                        } else {
                            _tmpLanguage = sqlite.getText(_columnIndexOfLanguage)
                        }
                        // The constructor as called takes fourteen values and no user id, note
                        // type or selected flag. Those three are filled in as properties just
                        // after, so the entity is complete before it is added to the list.
                        _item = NoteEntity(_tmpId,_tmpSubjectId,_tmpSubjectName,_tmpChapterTitle,_tmpNotesBy,_tmpNotesUrl,_tmpLocked,_tmpPageCount,_tmpFileSize,_tmpFileType,_tmpStatus,_tmpProgress,_tmpLocalPath,_tmpLanguage)
                        val _tmpUserId: String?
                        if (sqlite.isNull(_columnIndexOfUserId)) {
                            _tmpUserId = null
                        } else {
                            _tmpUserId = sqlite.getText(_columnIndexOfUserId)
                        }
                        // Set after construction because it is not among the constructor
                        // arguments. A NULL column leaves userId null.
                        _item.userId = _tmpUserId
                        val _tmpNoteType: String?
                        if (sqlite.isNull(_columnIndexOfNoteType)) {
                            _tmpNoteType = null
                        } else {
                            _tmpNoteType = sqlite.getText(_columnIndexOfNoteType)
                        }
                        _item.noteType = _tmpNoteType
                        val _tmpSelected: Boolean
                        _tmpSelected = sqlite.getLong(_columnIndexOfSelected).toInt() != 0
                        // The integer column becomes isSelected, with 0 as false and anything else
                        // as true. It is the value index 9 sets to 1.
                        _item.isSelected = _tmpSelected
                        _result.add(_item)
                    }
                    _result
                } finally {
                    sqlite.close()
                }
            }
            // Deletes the notes rows whose localPath equals argument. Rows whose localPath is NULL
            // are never matched, because NULL never compares equal.
            8 -> {
                val sqlite = (value as SQLiteConnection).prepare("DELETE FROM notes_table WHERE localPath = ?")
                try {
                    if (argument == null) sqlite.bindNull(1) else sqlite.bindText(1, argument)
                    sqlite.step()
                    null
                } finally {
                    sqlite.close()
                }
            }
            // Marks the note with the given id as selected by writing 1. This branch never writes
            // 0, so it cannot clear the flag, and an unknown id changes nothing.
            9 -> {
                val sqlite = (value as SQLiteConnection).prepare("UPDATE notes_table SET selected = 1 WHERE id = ?")
                try {
                    if (argument == null) sqlite.bindNull(1) else sqlite.bindText(1, argument)
                    sqlite.step()
                    null
                } finally {
                    sqlite.close()
                }
            }
            // Loads one note by id with the same column mapping as index 7, returning null when no
            // row matches.
            10 -> {
                val sqlite = (value as SQLiteConnection).prepare("SELECT * FROM notes_table WHERE id = ?")
                try {
                    if (argument == null) sqlite.bindNull(1) else sqlite.bindText(1, argument)
                    val _columnIndexOfId = getColumnIndexOrThrow(sqlite, "id")
                    val _columnIndexOfSubjectId = getColumnIndexOrThrow(sqlite, "subjectId")
                    val _columnIndexOfSubjectName = getColumnIndexOrThrow(sqlite, "subjectName")
                    val _columnIndexOfChapterTitle = getColumnIndexOrThrow(sqlite, "chapterTitle")
                    val _columnIndexOfNotesBy = getColumnIndexOrThrow(sqlite, "notesBy")
                    val _columnIndexOfNotesUrl = getColumnIndexOrThrow(sqlite, "notesUrl")
                    val _columnIndexOfLocked = getColumnIndexOrThrow(sqlite, "locked")
                    val _columnIndexOfPageCount = getColumnIndexOrThrow(sqlite, "pageCount")
                    val _columnIndexOfFileSize = getColumnIndexOrThrow(sqlite, "fileSize")
                    val _columnIndexOfFileType = getColumnIndexOrThrow(sqlite, "fileType")
                    val _columnIndexOfStatus = getColumnIndexOrThrow(sqlite, "status")
                    val _columnIndexOfProgress = getColumnIndexOrThrow(sqlite, "progress")
                    val _columnIndexOfUserId = getColumnIndexOrThrow(sqlite, "userId")
                    val _columnIndexOfLocalPath = getColumnIndexOrThrow(sqlite, "localPath")
                    val _columnIndexOfNoteType = getColumnIndexOrThrow(sqlite, "noteType")
                    val _columnIndexOfLanguage = getColumnIndexOrThrow(sqlite, "language")
                    val _columnIndexOfSelected = getColumnIndexOrThrow(sqlite, "selected")
                    // Only the first matching row is read, which for a unique id is the row
                    // itself.
                    val _result: NoteEntity?
                    if (sqlite.step()) {
                        val _tmpId: String?
                        if (sqlite.isNull(_columnIndexOfId)) {
                            _tmpId = null
                        } else {
                            _tmpId = sqlite.getText(_columnIndexOfId)
                        }
                        val _tmpSubjectId: String?
                        if (sqlite.isNull(_columnIndexOfSubjectId)) {
                            _tmpSubjectId = null
                        } else {
                            _tmpSubjectId = sqlite.getText(_columnIndexOfSubjectId)
                        }
                        val _tmpSubjectName: String?
                        if (sqlite.isNull(_columnIndexOfSubjectName)) {
                            _tmpSubjectName = null
                        } else {
                            _tmpSubjectName = sqlite.getText(_columnIndexOfSubjectName)
                        }
                        val _tmpChapterTitle: String?
                        if (sqlite.isNull(_columnIndexOfChapterTitle)) {
                            _tmpChapterTitle = null
                        } else {
                            _tmpChapterTitle = sqlite.getText(_columnIndexOfChapterTitle)
                        }
                        val _tmpNotesBy: String?
                        if (sqlite.isNull(_columnIndexOfNotesBy)) {
                            _tmpNotesBy = null
                        } else {
                            _tmpNotesBy = sqlite.getText(_columnIndexOfNotesBy)
                        }
                        val _tmpNotesUrl: String?
                        if (sqlite.isNull(_columnIndexOfNotesUrl)) {
                            _tmpNotesUrl = null
                        } else {
                            _tmpNotesUrl = sqlite.getText(_columnIndexOfNotesUrl)
                        }
                        val _tmpLocked: Boolean
                        _tmpLocked = sqlite.getLong(_columnIndexOfLocked).toInt() != 0
                        val _tmpPageCount: Int
                        _tmpPageCount = sqlite.getLong(_columnIndexOfPageCount).toInt()
                        val _tmpFileSize: Long
                        _tmpFileSize = sqlite.getLong(_columnIndexOfFileSize)
                        val _tmpFileType: String?
                        if (sqlite.isNull(_columnIndexOfFileType)) {
                            _tmpFileType = null
                        } else {
                            _tmpFileType = sqlite.getText(_columnIndexOfFileType)
                        }
                        val _tmpStatus: String?
                        if (sqlite.isNull(_columnIndexOfStatus)) {
                            _tmpStatus = null
                        } else {
                            _tmpStatus = sqlite.getText(_columnIndexOfStatus)
                        }
                        val _tmpProgress: Int
                        _tmpProgress = sqlite.getLong(_columnIndexOfProgress).toInt()
                        val _tmpLocalPath: String?
                        if (sqlite.isNull(_columnIndexOfLocalPath)) {
                            _tmpLocalPath = null
                        } else {
                            _tmpLocalPath = sqlite.getText(_columnIndexOfLocalPath)
                        }
                        val _tmpLanguage: String?
                        if (sqlite.isNull(_columnIndexOfLanguage)) {
                            _tmpLanguage = null
                        } else {
                            _tmpLanguage = sqlite.getText(_columnIndexOfLanguage)
                        }
                        // Same fourteen-value construction as in the list branch. The three
                        // remaining columns are assigned to the new object below.
                        _result = NoteEntity(_tmpId,_tmpSubjectId,_tmpSubjectName,_tmpChapterTitle,_tmpNotesBy,_tmpNotesUrl,_tmpLocked,_tmpPageCount,_tmpFileSize,_tmpFileType,_tmpStatus,_tmpProgress,_tmpLocalPath,_tmpLanguage)
                        val _tmpUserId: String?
                        if (sqlite.isNull(_columnIndexOfUserId)) {
                            _tmpUserId = null
                        } else {
                            _tmpUserId = sqlite.getText(_columnIndexOfUserId)
                        }
                        // The smart-cast _result is non-null here, so the three properties are
                        // assigned directly after construction.
                        _result.userId = _tmpUserId
                        val _tmpNoteType: String?
                        if (sqlite.isNull(_columnIndexOfNoteType)) {
                            _tmpNoteType = null
                        } else {
                            _tmpNoteType = sqlite.getText(_columnIndexOfNoteType)
                        }
                        _result.noteType = _tmpNoteType
                        val _tmpSelected: Boolean
                        _tmpSelected = sqlite.getLong(_columnIndexOfSelected).toInt() != 0
                        _result.isSelected = _tmpSelected
                    } else {
                        _result = null
                    }
                    // Returned after the finally block closes the statement. The value is null for
                    // an unknown id or a null argument.
                    _result
                } finally {
                    sqlite.close()
                }
            }
            // Returns a List of nullable subject names; see selectSubjectNames for how NULL values
            // and duplicates are handled.
            11 -> {
                selectSubjectNames(value)
            }
            // Returns an Int count or null. A user with no notes gets 0, not null.
            12 -> {
                countNotes(value)
            }
            else -> {
                // Every index not listed above, including negative values and anything from 13 up,
                // deletes the notes row whose id equals argument.
                val sqlite = (value as SQLiteConnection).prepare("DELETE FROM notes_table WHERE id = ?")
                try {
                    if (argument == null) sqlite.bindNull(1) else sqlite.bindText(1, argument)
                    sqlite.step()
                    // The statement is stepped once to carry out the delete, and null is returned
                    // whether or not a row was removed.
                    null
                } finally {
                    sqlite.close()
                }
            }
        }
    }
}
