/*
 * Supplies the concrete database that Room instantiates. It names the three tables used for
 * clearing and change tracking, opens the schema through SchemaOpenCallback, and builds each DAO
 * once, on first request. All three DAO getters lock on this instance, and their volatile fields
 * let later calls return without locking. No type converters or auto-migrations are needed, so
 * those hooks return empty collections.
 */
package dorvalio.technologies.doubtbuzzter2.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.database.queries.OfflineEntityInsertAdapter;
import dao.MediaDaoImpl;
import queries.NotesDao;
import app.database.queries.TaggedHolder;

import db.migration.SchemaOpenCallback;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Equals the last migration target registered in AppDatabase, 11 to 12.
   */
  public static final int VERSION = 12;

  public volatile MediaDaoImpl mediaDao;

  public volatile TaggedHolder microLectureDao;

  public volatile NotesDao noteDao;

  @Override
  public final RoomOpenDelegate createOpenDelegate() {
    return new SchemaOpenCallback(this);
  }

  /**
   * Called from SchemaOpenCallback.onOpen, which sits in another package and cannot reach the
   * protected initializer itself.
   */
  public final void initRoom(SQLiteConnection connection) {
    internalInitInvalidationTracker(connection);
  }

  @Override
  public final void clearAllTables() {
    // Lists the same three tables as the invalidation tracker below, so a new table has to be
    // added to both lists.
    performClear(false, "media_table", "micro_lecture_new_table", "notes_table");
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only the three named tables
    // are watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "media_table", "micro_lecture_new_table", "notes_table");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO maps to an empty list, meaning none of them needs a type converter.
    _typeConvertersMap.put(MediaDaoImpl.class, Collections.emptyList());
    _typeConvertersMap.put(TaggedHolder.class, Collections.emptyList());
    _typeConvertersMap.put(NotesDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  @Override
  public final MediaDaoImpl mediaDao() {
    if (mediaDao != null) {
      return mediaDao;
    } else {
      // Two threads can both find the field null; the check repeated inside the lock ensures only
      // one of them creates the DAO, and both return the same object.
      synchronized(this) {
        if(mediaDao == null) {
          mediaDao = new MediaDaoImpl(this);
        }
        return mediaDao;
      }
    }
  }

  @Override
  public final TaggedHolder microLectureDao() {
    if (microLectureDao != null) {
      return microLectureDao;
    } else {
      synchronized(this) {
        if(microLectureDao == null) {
          microLectureDao = new TaggedHolder(this);
        }
        return microLectureDao;
      }
    }
  }

  @Override
  public final NotesDao noteDao() {
    if (noteDao != null) {
      return noteDao;
    } else {
      synchronized(this) {
        if(noteDao == null) {
          // NotesDao is set up through its fields rather than a constructor. The database and the
          // insert adapter are assigned before the object is published to the volatile noteDao, so
          // another thread that reads the field never sees it half set up.
          final NotesDao _noteDao = new NotesDao();
          _noteDao.database = this;
          _noteDao.insertAdapter = new OfflineEntityInsertAdapter(1);
          noteDao = _noteDao;
        }
        return noteDao;
      }
    }
  }
}
