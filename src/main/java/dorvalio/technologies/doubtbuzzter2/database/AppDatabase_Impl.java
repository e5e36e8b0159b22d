package dorvalio.technologies.doubtbuzzter2.database;

import androidx.recyclerview.widget.S_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import storage.TableChangeTracker;

import app.database.queries.EntityInsertAdapter;
import app.database.queries.Encoder;
import queries.NotesDao;
import app.database.queries.TaggedHolder;

import db.migration.SchemaOpenCallback;

/**
 * Concrete database that creates each DAO on first use, at most once per database instance.
 */
public final class AppDatabase_Impl extends AppDatabase {
  public volatile Encoder mediaDao;

  public volatile TaggedHolder microLectureDao;

  public volatile NotesDao noteDao;

  @Override
  public final S_2 createOpenHelper() {
    return new SchemaOpenCallback(this);
  }

  @Override
  public final TableChangeTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps stay empty and only the three named tables
    // are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new TableChangeTracker(this, _shadowTablesMap, _viewTables, "media_table", "micro_lecture_new_table", "notes_table");
  }

  /**
   * None of the three DAOs needs a type converter, hence the empty lists.
   */
  @Override
  public final Map getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(Encoder.class, Collections.emptyList());
    _typeConvertersMap.put(TaggedHolder.class, Collections.emptyList());
    _typeConvertersMap.put(NotesDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  /**
   * There are no auto-migrations; every upgrade goes through the manual migrations added in
   * AppDatabase.
   */
  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    final Set _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List getAutoMigrations(final LinkedHashMap autoMigrationSpecs) {
    final List _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  /**
   * The volatile read skips the lock once the DAO exists. The second null check inside the lock
   * stops two racing threads from each building one.
   */
  @Override
  public final Encoder mediaDao() {
    if (mediaDao != null) {
      return mediaDao;
    } else {
      synchronized(this) {
        if(mediaDao == null) {
          mediaDao = new Encoder(this);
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
      // The DAO is fully wired before it is assigned to the volatile field, so another thread
      // never sees it without its database or insert adapter.
      synchronized(this) {
        if(noteDao == null) {
          final NotesDao _noteDao = new NotesDao();
          _noteDao.database = this;
          _noteDao.insertAdapter = new EntityInsertAdapter(1);
          noteDao = _noteDao;
        }
        return noteDao;
      }
    }
  }
}
