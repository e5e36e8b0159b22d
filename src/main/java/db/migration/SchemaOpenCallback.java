/*
 * Describes the database schema to Room: it creates and drops the three app tables, writes the
 * identity hash row, and checks on open that each live table still has the expected columns. Room
 * calls these overrides while creating, migrating and opening the database: createAllTables builds
 * a fresh file, onPreMigrate runs before migration SQL, onValidateSchema compares the live tables
 * with the layout built here, and onOpen hands the connection on. The CREATE statements in
 * createAllTables and the expected column maps in onValidateSchema describe the same tables, so a
 * change to one needs the same change in the other. The only state is the database reference, used
 * in onOpen.
 */
package db.migration;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import dorvalio.technologies.doubtbuzzter2.database.AppDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class SchemaOpenCallback extends RoomOpenDelegate {

    /**
     * Generated database object; its initRoom receives each opened connection in onOpen.
     */
    public final AppDatabase_Impl database;

    /**
     * The first argument, 12, is the schema version Room opens and migrates toward, so it should
     * be raised whenever a CREATE statement here or an expected column in onValidateSchema
     * changes.
     */
    public SchemaOpenCallback(AppDatabase_Impl database) {
        // The last string must stay equal to the identity_hash inserted in createAllTables; change both
        // together.
        super(12, "b47d7885a9560a444c02a541c6cee985", "c217c2a5cc34e272354843cf89e687b2");
        this.database = database;
    }

    @Override
    public final void createAllTables(SQLiteConnection connection) {
        // Creates the three tables, then writes the hash row. IF NOT EXISTS makes a rerun
        // harmless; each column list must match what onValidateSchema expects.
        String sql1 = "CREATE TABLE IF NOT EXISTS `media_table` (`id` TEXT NOT NULL, `url` TEXT, `title` TEXT, `chapterTitle` TEXT, `chapterId` TEXT, `microLectureTitle` TEXT, `microLectureId` TEXT, `duration` TEXT, `size` TEXT, `progress` INTEGER NOT NULL, `language` TEXT, `status` TEXT, `questionsAnsList` TEXT, `questionsAnsResponseList` TEXT, `startPos` INTEGER NOT NULL, `endPos` INTEGER NOT NULL, `userId` TEXT, `thumbnailUrl` TEXT, `thumbnailLoaded` INTEGER NOT NULL, `locked` INTEGER NOT NULL, PRIMARY KEY(`id`))";
        SQLite.execSQL(connection, sql1);
        String sql2 = "CREATE TABLE IF NOT EXISTS `micro_lecture_new_table` (`chapterId` TEXT NOT NULL, `selectedMicroLectureId` TEXT, `userId` TEXT, `typeSelected` TEXT, `isLectureSelected` INTEGER NOT NULL, `isPracticeSelected` INTEGER NOT NULL, PRIMARY KEY(`chapterId`))";
        SQLite.execSQL(connection, sql2);
        String sql3 = "CREATE TABLE IF NOT EXISTS `notes_table` (`id` TEXT NOT NULL, `subjectId` TEXT, `subjectName` TEXT, `chapterTitle` TEXT, `notesBy` TEXT, `notesUrl` TEXT, `locked` INTEGER NOT NULL, `pageCount` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `fileType` TEXT, `status` TEXT, `progress` INTEGER NOT NULL, `userId` TEXT, `localPath` TEXT, `noteType` TEXT, `language` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))";
        SQLite.execSQL(connection, sql3);
        // room_master_table holds a single row keyed 42, and INSERT OR REPLACE overwrites that
        // row, so repeated runs still leave exactly one hash row.
        String sql4 = "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)";
        SQLite.execSQL(connection, sql4);
        String sql5 = "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c217c2a5cc34e272354843cf89e687b2')";
        SQLite.execSQL(connection, sql5);
    }

    /**
     * Drops only the three entity tables; room_master_table is kept, and a later createAllTables
     * replaces its row rather than adding a second one.
     */
    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        String sql1 = "DROP TABLE IF EXISTS `media_table`";
        SQLite.execSQL(connection, sql1);
        String sql2 = "DROP TABLE IF EXISTS `micro_lecture_new_table`";
        SQLite.execSQL(connection, sql2);
        String sql3 = "DROP TABLE IF EXISTS `notes_table`";
        SQLite.execSQL(connection, sql3);
    }

    @Override
    public final void onCreate(SQLiteConnection connection) {
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        // Uses Room's helper to remove any full-text-search sync triggers before migration SQL
        // touches the tables.
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @Override
    public final void onOpen(SQLiteConnection connection) {
        // Static field read; the value is not used.
        int version = AppDatabase_Impl.VERSION;
        // Passes the now-open connection to the generated database; this is the only use of the
        // stored field.
        database.initRoom(connection);
    }

    /**
     * Builds an expected TableInfo for each table and compares it with the live layout from
     * TableInfo.read. Tables are checked in the order media, micro lecture, notes, and the method
     * returns at the first mismatch, so a bad media_table hides any problem in the later two.
     */
    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        // media_table
        HashMap<String, TableInfo.Column> columnsMedia = new HashMap<>(20);
        // The fourth argument is 1 only for the primary key; the third is true exactly for NOT NULL
        // columns, as in the CREATE statements of createAllTables.
        columnsMedia.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        // The fifth argument, null, means no column is expected to carry a DEFAULT value, matching
        // the CREATE statements in createAllTables.
        columnsMedia.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        columnsMedia.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        columnsMedia.put("chapterTitle", new TableInfo.Column("chapterTitle", "TEXT", false, 0, null, 1));
        columnsMedia.put("chapterId", new TableInfo.Column("chapterId", "TEXT", false, 0, null, 1));
        columnsMedia.put("microLectureTitle", new TableInfo.Column("microLectureTitle", "TEXT", false, 0, null, 1));
        columnsMedia.put("microLectureId", new TableInfo.Column("microLectureId", "TEXT", false, 0, null, 1));
        columnsMedia.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, 1));
        columnsMedia.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, 1));
        columnsMedia.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, 1));
        columnsMedia.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        columnsMedia.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        columnsMedia.put("questionsAnsList", new TableInfo.Column("questionsAnsList", "TEXT", false, 0, null, 1));
        columnsMedia.put("questionsAnsResponseList", new TableInfo.Column("questionsAnsResponseList", "TEXT", false, 0, null, 1));
        columnsMedia.put("startPos", new TableInfo.Column("startPos", "INTEGER", true, 0, null, 1));
        columnsMedia.put("endPos", new TableInfo.Column("endPos", "INTEGER", true, 0, null, 1));
        columnsMedia.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        columnsMedia.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, 1));
        columnsMedia.put("thumbnailLoaded", new TableInfo.Column("thumbnailLoaded", "INTEGER", true, 0, null, 1));
        // Example: a media_table built before the locked column existed reads back with 19 columns
        // instead of these 20, so the equals check below fails and the result shows both layouts.
        columnsMedia.put("locked", new TableInfo.Column("locked", "INTEGER", true, 0, null, 1));

        // Empty sets mean no foreign keys and no indices are expected, so adding either to a
        // CREATE statement also requires adding it here.
        HashSet fkMedia = new HashSet<>(0);
        HashSet indicesMedia = new HashSet<>(0);
        TableInfo expectedMedia = new TableInfo("media_table", columnsMedia, fkMedia, indicesMedia);

        TableInfo actualMedia = TableInfo.read(connection, "media_table");
        if (!expectedMedia.equals(actualMedia)) {
            // The message names the table, the entity class in parentheses, then the expected and
            // found layouts, so a failed open shows which column differs.
            return new RoomOpenDelegate.ValidationResult(false, "media_table(dorvalio.technologies.doubtbuzzter2.model.MediaEntity).\n Expected:\n" + expectedMedia + "\n Found:\n" + actualMedia);
        }

        // micro_lecture_new_table
        HashMap<String, TableInfo.Column> columnsMicro = new HashMap<>(6);
        columnsMicro.put("chapterId", new TableInfo.Column("chapterId", "TEXT", true, 1, null, 1));
        columnsMicro.put("selectedMicroLectureId", new TableInfo.Column("selectedMicroLectureId", "TEXT", false, 0, null, 1));
        columnsMicro.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        columnsMicro.put("typeSelected", new TableInfo.Column("typeSelected", "TEXT", false, 0, null, 1));
        columnsMicro.put("isLectureSelected", new TableInfo.Column("isLectureSelected", "INTEGER", true, 0, null, 1));
        columnsMicro.put("isPracticeSelected", new TableInfo.Column("isPracticeSelected", "INTEGER", true, 0, null, 1));

        HashSet fkMicro = new HashSet<>(0);
        HashSet indicesMicro = new HashSet<>(0);
        TableInfo expectedMicro = new TableInfo("micro_lecture_new_table", columnsMicro, fkMicro, indicesMicro);

        // The same check for the six-column table keyed by chapterId.
        TableInfo actualMicro = TableInfo.read(connection, "micro_lecture_new_table");
        if (!expectedMicro.equals(actualMicro)) {
            return new RoomOpenDelegate.ValidationResult(false, "micro_lecture_new_table(dorvalio.technologies.doubtbuzzter2.model.MicroLectureEntity).\n Expected:\n" + expectedMicro + "\n Found:\n" + actualMicro);
        }

        // notes_table
        HashMap<String, TableInfo.Column> columnsNotes = new HashMap<>(17);
        columnsNotes.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        columnsNotes.put("subjectId", new TableInfo.Column("subjectId", "TEXT", false, 0, null, 1));
        columnsNotes.put("subjectName", new TableInfo.Column("subjectName", "TEXT", false, 0, null, 1));
        columnsNotes.put("chapterTitle", new TableInfo.Column("chapterTitle", "TEXT", false, 0, null, 1));
        columnsNotes.put("notesBy", new TableInfo.Column("notesBy", "TEXT", false, 0, null, 1));
        columnsNotes.put("notesUrl", new TableInfo.Column("notesUrl", "TEXT", false, 0, null, 1));
        columnsNotes.put("locked", new TableInfo.Column("locked", "INTEGER", true, 0, null, 1));
        columnsNotes.put("pageCount", new TableInfo.Column("pageCount", "INTEGER", true, 0, null, 1));
        columnsNotes.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, 1));
        columnsNotes.put("fileType", new TableInfo.Column("fileType", "TEXT", false, 0, null, 1));
        columnsNotes.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        columnsNotes.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, 1));
        columnsNotes.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        columnsNotes.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, 1));
        columnsNotes.put("noteType", new TableInfo.Column("noteType", "TEXT", false, 0, null, 1));
        columnsNotes.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        columnsNotes.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, 1));

        HashSet fkNotes = new HashSet<>(0);
        HashSet indicesNotes = new HashSet<>(0);
        TableInfo expectedNotes = new TableInfo("notes_table", columnsNotes, fkNotes, indicesNotes);

        // This layout must match both createAllTables and the CREATE statement in
        // VersionMigration's default case, because either of them may have built the table.
        TableInfo actualNotes = TableInfo.read(connection, "notes_table");
        if (!expectedNotes.equals(actualNotes)) {
            return new RoomOpenDelegate.ValidationResult(false, "notes_table(dorvalio.technologies.doubtbuzzter2.model.offline.notes.NoteEntity).\n Expected:\n" + expectedNotes + "\n Found:\n" + actualNotes);
        }

        // Reached only when all three tables match; a valid result carries no message.
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
