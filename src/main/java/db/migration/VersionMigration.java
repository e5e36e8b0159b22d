/*
 * A Room Migration between startVersion and endVersion whose SQL is picked by the separate version
 * field. Version 0 adds typeSelected to micro_lecture_new_table, 1 adds locked to media_table, and
 * any value other than 0, 1 or 2 creates notes_table.
 */
package db.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class VersionMigration extends Migration {

    public final int version;

	public VersionMigration(int startVersion, int endVersion, int version) {
		super(startVersion, endVersion);
		this.version = version;
	}

	// Each instance runs the schema step selected by version.
	@Override
	public final void migrate(SupportSQLiteDatabase database) {
		switch (this.version) {
			case 0:
				database.execSQL("ALTER TABLE micro_lecture_new_table ADD COLUMN typeSelected TEXT");
				return;
			case 1:
				// SQLite only accepts a new NOT NULL column when it has a default, so existing
				// rows get locked = 0.
				database.execSQL("ALTER TABLE media_table ADD COLUMN locked INTEGER NOT NULL DEFAULT 0");
				return;
			case 2:
				break;
			default:
				String sql = "CREATE TABLE IF NOT EXISTS notes_table (\n    id TEXT NOT NULL PRIMARY KEY,\n    subjectId TEXT,\n    subjectName TEXT,\n    chapterTitle TEXT,\n    notesBy TEXT,\n    notesUrl TEXT,\n    locked INTEGER NOT NULL,\n    pageCount INTEGER NOT NULL,\n    fileSize INTEGER NOT NULL,\n    fileType TEXT,\n    status TEXT,\n    progress INTEGER NOT NULL,\n    userId TEXT,\n    localPath TEXT,\n    noteType TEXT,\n    language TEXT,\n    selected INTEGER NOT NULL DEFAULT 0\n);";
				database.execSQL(sql);
				break;
		}
	}

    private final void skipMigration(SupportSQLiteDatabase it) {
    }
}
