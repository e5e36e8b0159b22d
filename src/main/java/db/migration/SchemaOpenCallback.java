package db.migration;

import app.analytics.SourceInfo;

import androidx.recyclerview.widget.S_2;

import dorvalio.technologies.doubtbuzzter2.database.AppDatabase_Impl;

import app.analytics3.AppUtils;
import app.analytics3.ChannelFactory;

import db.sqlite.SqliteConnection;

import java.util.HashMap;
import java.util.HashSet;

import kotlin.comparisons.ComparisonsKt;

import tableschema.TableColumn;
import tableschema.TableDefinition;

public final class SchemaOpenCallback extends S_2 {

    public final AppDatabase_Impl database;

    public SchemaOpenCallback(AppDatabase_Impl database) {
        // The last string must stay equal to the identity_hash inserted in a; change both
        // together.
        super(12, "b47d7885a9560a444c02a541c6cee985", "c2aa053c4e10cd1a4b3cbdbdbadf9c16");
        this.database = database;
    }

    @Override
    public final void a(SqliteConnection connection) {
        // Creates the three tables, then writes the hash row. IF NOT EXISTS makes a rerun
        // harmless; each column list must match what w expects.
        String sql1 = "CREATE TABLE IF NOT EXISTS `media_table` (`id` TEXT NOT NULL, `url` TEXT, `title` TEXT, `chapterTitle` TEXT, `chapterId` TEXT, `microLectureTitle` TEXT, `microLectureId` TEXT, `duration` TEXT, `size` TEXT, `progress` INTEGER NOT NULL, `language` TEXT, `status` TEXT, `questionsAnsList` TEXT, `questionsAnsResponseList` TEXT, `startPos` INTEGER NOT NULL, `endPos` INTEGER NOT NULL, `userId` TEXT, `thumbnailUrl` TEXT, `thumbnailLoaded` INTEGER NOT NULL, `locked` INTEGER NOT NULL, PRIMARY KEY(`id`))";
        AppUtils.executeSql(connection, sql1);
        // chapterId is the sole key, so there is one row per chapter.
        String sql2 = "CREATE TABLE IF NOT EXISTS `micro_lecture_new_table` (`chapterId` TEXT NOT NULL, `selectedMicroLectureId` TEXT, `userId` TEXT, `typeSelected` TEXT, `isLectureSelected` INTEGER NOT NULL, `isPracticeSelected` INTEGER NOT NULL, PRIMARY KEY(`chapterId`))";
        AppUtils.executeSql(connection, sql2);
        // selected has no DEFAULT here, unlike the migration's CREATE; both make it NOT NULL.
        String sql3 = "CREATE TABLE IF NOT EXISTS `notes_table` (`id` TEXT NOT NULL, `subjectId` TEXT, `subjectName` TEXT, `chapterTitle` TEXT, `notesBy` TEXT, `notesUrl` TEXT, `locked` INTEGER NOT NULL, `pageCount` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `fileType` TEXT, `status` TEXT, `progress` INTEGER NOT NULL, `userId` TEXT, `localPath` TEXT, `noteType` TEXT, `language` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))";
        AppUtils.executeSql(connection, sql3);
        String sql4 = "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)";
        AppUtils.executeSql(connection, sql4);
        // Fixed id 42 with INSERT OR REPLACE keeps a single row, overwritten on every run.
        String sql5 = "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c2aa053c4e10cd1a4b3cbdbdbadf9c16')";
        AppUtils.executeSql(connection, sql5);
    }

    @Override
    public final void c(SqliteConnection connection) {
        // Drops only the three data tables; room_master_table is kept. IF EXISTS tolerates tables
        // that are already gone.
        String sql1 = "DROP TABLE IF EXISTS `media_table`";
        AppUtils.executeSql(connection, sql1);
        String sql2 = "DROP TABLE IF EXISTS `micro_lecture_new_table`";
        AppUtils.executeSql(connection, sql2);
        String sql3 = "DROP TABLE IF EXISTS `notes_table`";
        AppUtils.executeSql(connection, sql3);
    }

    @Override
    public final void s(SqliteConnection connection) {
    }

    @Override
    public final void u(SqliteConnection connection) {
    }

    @Override
    public final void v(SqliteConnection connection) {
        ComparisonsKt.k(connection);
    }

    @Override
    public final void t(SqliteConnection connection) {
        AppDatabase_Impl impl = database;
        // Static field read; the value is not used.
        int version = AppDatabase_Impl.VERSION;
        impl.initRoom(connection);
    }

    /**
     * Checks each table against its expected definition in order and returns at the first
     * mismatch, so later tables go unchecked.
     */
    @Override
    public final SourceInfo w(SqliteConnection connection) {
        // media_table
        HashMap<String, TableColumn> columnsMedia = new HashMap<>(20);
        // The first argument is 1 only for the primary key; the last is true exactly for NOT NULL
        // columns, as in the CREATE statements of a.
        columnsMedia.put("id", new TableColumn(1, 1, "id", "TEXT", null, true));
        columnsMedia.put("url", new TableColumn(0, 1, "url", "TEXT", null, false));
        columnsMedia.put("title", new TableColumn(0, 1, "title", "TEXT", null, false));
        columnsMedia.put("chapterTitle", new TableColumn(0, 1, "chapterTitle", "TEXT", null, false));
        columnsMedia.put("chapterId", new TableColumn(0, 1, "chapterId", "TEXT", null, false));
        columnsMedia.put("microLectureTitle", new TableColumn(0, 1, "microLectureTitle", "TEXT", null, false));
        columnsMedia.put("microLectureId", new TableColumn(0, 1, "microLectureId", "TEXT", null, false));
        columnsMedia.put("duration", new TableColumn(0, 1, "duration", "TEXT", null, false));
        columnsMedia.put("size", new TableColumn(0, 1, "size", "TEXT", null, false));
        columnsMedia.put("progress", new TableColumn(0, 1, "progress", "INTEGER", null, true));
        columnsMedia.put("language", new TableColumn(0, 1, "language", "TEXT", null, false));
        columnsMedia.put("status", new TableColumn(0, 1, "status", "TEXT", null, false));
        columnsMedia.put("questionsAnsList", new TableColumn(0, 1, "questionsAnsList", "TEXT", null, false));
        columnsMedia.put("questionsAnsResponseList", new TableColumn(0, 1, "questionsAnsResponseList", "TEXT", null, false));
        columnsMedia.put("startPos", new TableColumn(0, 1, "startPos", "INTEGER", null, true));
        columnsMedia.put("endPos", new TableColumn(0, 1, "endPos", "INTEGER", null, true));
        columnsMedia.put("userId", new TableColumn(0, 1, "userId", "TEXT", null, false));
        columnsMedia.put("thumbnailUrl", new TableColumn(0, 1, "thumbnailUrl", "TEXT", null, false));
        columnsMedia.put("thumbnailLoaded", new TableColumn(0, 1, "thumbnailLoaded", "INTEGER", null, true));
        // locked can also come from migration step 1; tables built either way must satisfy this
        // definition.
        columnsMedia.put("locked", new TableColumn(0, 1, "locked", "INTEGER", null, true));

        // No foreign keys or indices are expected on any of the three tables.
        HashSet fkMedia = new HashSet<>(0);
        HashSet indicesMedia = new HashSet<>(0);
        TableDefinition expectedMedia = new TableDefinition("media_table", columnsMedia, fkMedia, indicesMedia);

        // Reads the table as it exists on this connection, not as declared.
        TableDefinition actualMedia = ChannelFactory.readTableInfo(connection, "media_table");
        if (!expectedMedia.equals(actualMedia)) {
            // The message holds the table name, entity class and both definitions; false marks the
            // check as failed.
            return new SourceInfo(1,
                    "media_table(dorvalio.technologies.doubtbuzzter2.model.MediaEntity).\n Expected:\n" + expectedMedia + "\n Found:\n" + actualMedia, false);
        }

        // micro_lecture_new_table
        HashMap<String, TableColumn> columnsMicro = new HashMap<>(6);
        columnsMicro.put("chapterId", new TableColumn(1, 1, "chapterId", "TEXT", null, true));
        columnsMicro.put("selectedMicroLectureId", new TableColumn(0, 1, "selectedMicroLectureId", "TEXT", null, false));
        columnsMicro.put("userId", new TableColumn(0, 1, "userId", "TEXT", null, false));
        // Migration step 0 also adds this as nullable TEXT, matching false here.
        columnsMicro.put("typeSelected", new TableColumn(0, 1, "typeSelected", "TEXT", null, false));
        columnsMicro.put("isLectureSelected", new TableColumn(0, 1, "isLectureSelected", "INTEGER", null, true));
        columnsMicro.put("isPracticeSelected", new TableColumn(0, 1, "isPracticeSelected", "INTEGER", null, true));

        HashSet fkMicro = new HashSet<>(0);
        HashSet indicesMicro = new HashSet<>(0);
        TableDefinition expectedMicro = new TableDefinition("micro_lecture_new_table", columnsMicro, fkMicro, indicesMicro);

        TableDefinition actualMicro = ChannelFactory.readTableInfo(connection, "micro_lecture_new_table");
        if (!expectedMicro.equals(actualMicro)) {
            return new SourceInfo(1,
                    "micro_lecture_new_table(dorvalio.technologies.doubtbuzzter2.model.MicroLectureEntity).\n Expected:\n" + expectedMicro + "\n Found:\n" + actualMicro, false);
        }

        // notes_table
        HashMap<String, TableColumn> columnsNotes = new HashMap<>(17);
        columnsNotes.put("id", new TableColumn(1, 1, "id", "TEXT", null, true));
        columnsNotes.put("subjectId", new TableColumn(0, 1, "subjectId", "TEXT", null, false));
        columnsNotes.put("subjectName", new TableColumn(0, 1, "subjectName", "TEXT", null, false));
        columnsNotes.put("chapterTitle", new TableColumn(0, 1, "chapterTitle", "TEXT", null, false));
        columnsNotes.put("notesBy", new TableColumn(0, 1, "notesBy", "TEXT", null, false));
        columnsNotes.put("notesUrl", new TableColumn(0, 1, "notesUrl", "TEXT", null, false));
        columnsNotes.put("locked", new TableColumn(0, 1, "locked", "INTEGER", null, true));
        columnsNotes.put("pageCount", new TableColumn(0, 1, "pageCount", "INTEGER", null, true));
        columnsNotes.put("fileSize", new TableColumn(0, 1, "fileSize", "INTEGER", null, true));
        columnsNotes.put("fileType", new TableColumn(0, 1, "fileType", "TEXT", null, false));
        columnsNotes.put("status", new TableColumn(0, 1, "status", "TEXT", null, false));
        columnsNotes.put("progress", new TableColumn(0, 1, "progress", "INTEGER", null, true));
        columnsNotes.put("userId", new TableColumn(0, 1, "userId", "TEXT", null, false));
        columnsNotes.put("localPath", new TableColumn(0, 1, "localPath", "TEXT", null, false));
        columnsNotes.put("noteType", new TableColumn(0, 1, "noteType", "TEXT", null, false));
        columnsNotes.put("language", new TableColumn(0, 1, "language", "TEXT", null, false));
        // Expected NOT NULL; the migration's default branch creates it that way too.
        columnsNotes.put("selected", new TableColumn(0, 1, "selected", "INTEGER", null, true));

        HashSet fkNotes = new HashSet<>(0);
        HashSet indicesNotes = new HashSet<>(0);
        TableDefinition expectedNotes = new TableDefinition("notes_table", columnsNotes, fkNotes, indicesNotes);

        TableDefinition actualNotes = ChannelFactory.readTableInfo(connection, "notes_table");
        if (!expectedNotes.equals(actualNotes)) {
            return new SourceInfo(1,
                    "notes_table(dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity).\n Expected:\n" + expectedNotes + "\n Found:\n" + actualNotes, false);
        }

        // Reached only when all three tables match: no message, success flag true.
        return new SourceInfo(1, null, true);
    }
}
