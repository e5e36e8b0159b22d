/*
 * Declares the Room database with three DAO accessors and hands out one lazily built, process-wide
 * instance stored as "media_database". Room finds the concrete class by appending _Impl to this
 * class name. The builder registers four one-step migrations that chain from version 8 up to 12.
 */
package dorvalio.technologies.doubtbuzzter2.database;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.MediaDaoImpl;
import queries.NotesDao;
import app.database.queries.TaggedHolder;

import db.migration.VersionMigration;

public abstract class AppDatabase extends RoomDatabase {
    public abstract MediaDaoImpl mediaDao();
    public abstract NotesDao noteDao();
    public abstract TaggedHolder microLectureDao();

    public static volatile AppDatabase instance;

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check stops two threads that both saw null from each building a database. The
     * application context is used so the instance does not keep an Activity alive.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(
                            context.getApplicationContext(),
                            AppDatabase.class,
                            "media_database"
                    );
                    builder.addMigrations(MIGRATION_8_9,MIGRATION_9_10,MIGRATION_10_11,MIGRATION_11_12);
                    builder.allowMainThreadQueries();
                    // An upgrade with no registered migration path, such as one from version 7,
                    // drops and recreates the tables, so their data is lost.
                    builder.fallbackToDestructiveMigration();
                    instance = builder.build();
                }
            }
        }
        return instance;
    }

    /**
     * A static pool of four threads for database work off the main thread, shared by the whole
     * process.
     */
    public static final ExecutorService databaseExecutor = Executors.newFixedThreadPool(4);

    public static final VersionMigration MIGRATION_8_9 = new VersionMigration(8, 9,0);
    public static final VersionMigration MIGRATION_9_10 = new VersionMigration(9, 10,1);
    public static final VersionMigration MIGRATION_10_11 = new VersionMigration(10, 11,2);
    public static final VersionMigration MIGRATION_11_12 = new VersionMigration(11, 12,3);

}
