/*
 * Concrete Room database for schema version 7. createOpenHelper wraps a delegate that creates the
 * tables from SCHEMA on a fresh install. The delegate also validates the live freezer and
 * dictionary tables column by column against the expected layout, and fails with a message showing
 * both expected and found. Each DAO getter builds its implementation on first use and returns the
 * same one afterwards. The invalidation tracker watches both tables, and clearAllTables empties
 * them in one transaction.
 */
package hu.norrelia.freezer;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import core.DictionaryDao;
import core.DictionaryDaoImpl;
import app.freezer.ui.FreezerListener;
import core.FreezerListenerImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class NoteDatabase_Impl extends NoteDatabase {
  public static final int DEFAULT_VALUE = 0;

  /**
   * Volatile, so a DAO built under the lock in dictionaryDao is seen fully built by other threads
   * on the unlocked path.
   */
  public volatile DictionaryDaoImpl _dictionaryDao;

  public volatile FreezerListenerImpl _noteDao;

  /**
   * The current schema, as MIGRATION_6_7 leaves it; FreezerDbHelper creates the same one.
   */
  public static final String[] SCHEMA = {
    "CREATE TABLE IF NOT EXISTS `freezer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nev` TEXT NOT NULL, `amount` TEXT, `unit` TEXT, `date` TEXT, `expiry` TEXT, `comment` TEXT, `activ` INTEGER NOT NULL, `notification` INTEGER NOT NULL, `freezer` INTEGER NOT NULL, `type` INTEGER NOT NULL DEFAULT 0)",
    "CREATE TABLE IF NOT EXISTS `dictionary` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `megnevezes` TEXT UNIQUE ON CONFLICT IGNORE, `lastused` TEXT)",
    "CREATE UNIQUE INDEX IF NOT EXISTS `index_dictionary_megnevezes` ON `dictionary` (`megnevezes`)"
  };

  @Override
  public final void clearAllTables() {
    // Room forbids this call on the main thread. Both deletes run in one transaction, so if either
    // throws, neither is committed.
    assertNotMainThread();
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      beginTransaction();
      _db.execSQL("DELETE FROM `freezer`");
      _db.execSQL("DELETE FROM `dictionary`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified only for changes to these two tables; there are no shadow tables or
    // views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "freezer","dictionary");
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _configuration) {
    // 7 is the schema version. The two "7" strings at the end are the identity and legacy hashes
    // that Room compares with the values stored in the database.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(_configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives the name, SQL type, NOT NULL flag, primary-key position and default.
        // Only id has position 1, and only type has a default, "0", matching DEFAULT 0 in SCHEMA.
        final HashMap<String, TableInfo.Column> _columnsFreezer = new HashMap<String, TableInfo.Column>(11);
        _columnsFreezer.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
        _columnsFreezer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFreezer.put("nev", new TableInfo.Column("nev", "TEXT", true, 0, null, 1));
        _columnsFreezer.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, 1));
        _columnsFreezer.put("unit", new TableInfo.Column("unit", "TEXT", false, 0, null, 1));
        _columnsFreezer.put("expiry", new TableInfo.Column("expiry", "TEXT", false, 0, null, 1));
        _columnsFreezer.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, 1));
        _columnsFreezer.put("activ", new TableInfo.Column("activ", "INTEGER", true, 0, null, 1));
        _columnsFreezer.put("notification", new TableInfo.Column("notification", "INTEGER", true, 0, null, 1));
        _columnsFreezer.put("freezer", new TableInfo.Column("freezer", "INTEGER", true, 0, null, 1));
        // A type column added by MIGRATION_5_6 alone is nullable, so this NOT NULL entry matches
        // only after MIGRATION_6_7 has rebuilt the table.
        _columnsFreezer.put("type", new TableInfo.Column("type", "INTEGER", true, 0, "0", 1));
        final HashSet _foreignKeysFreezer = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesFreezer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFreezer = new TableInfo("freezer", _columnsFreezer, _foreignKeysFreezer, _indicesFreezer);
        final TableInfo _existingFreezer = TableInfo.read(_db, "freezer");
        // TableInfo equality compares columns, foreign keys and indices, so any difference, such
        // as an extra column, fails validation with this message.
        if (!_infoFreezer.equals(_existingFreezer)) {
          return new RoomOpenHelper.ValidationResult(false, "freezer(hu.norrelia.freezer.Note).\n"
                  + " Expected:\n" + _infoFreezer + "\n"
                  + " Found:\n" + _existingFreezer);
        }
        final HashMap<String, TableInfo.Column> _columnsDictionary = new HashMap<String, TableInfo.Column>(3);
        _columnsDictionary.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDictionary.put("megnevezes", new TableInfo.Column("megnevezes", "TEXT", false, 0, null, 1));
        _columnsDictionary.put("lastused", new TableInfo.Column("lastused", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysDictionary = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesDictionary = new HashSet<TableInfo.Index>(1);
        // The dictionary must carry exactly this unique ascending index on megnevezes, as created
        // by SCHEMA and by MIGRATION_6_7.
        _indicesDictionary.add(new TableInfo.Index("index_dictionary_megnevezes", true, Arrays.asList("megnevezes"), Arrays.asList("ASC")));
        final TableInfo _infoDictionary = new TableInfo("dictionary", _columnsDictionary, _foreignKeysDictionary, _indicesDictionary);
        final TableInfo _existingDictionary = TableInfo.read(_db, "dictionary");
        if (!_infoDictionary.equals(_existingDictionary)) {
          return new RoomOpenHelper.ValidationResult(false, "dictionary(hu.norrelia.freezer.Dictionary).\n"
                  + " Expected:\n" + _infoDictionary + "\n"
                  + " Found:\n" + _existingDictionary);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public final void createAllTables(SupportSQLiteDatabase _db) {
        // Runs SCHEMA in array order, so the dictionary table exists before its index is created.
        for (String _sql : SCHEMA) _db.execSQL(_sql);
      }

      @Override
      public final void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `freezer`");
        _db.execSQL("DROP TABLE IF EXISTS `dictionary`");
      }

      @Override
      public final void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) for (Callback _callback : mCallbacks) _callback.onCreate(_db);
      }

      @Override
      public final void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before any registered
        // callback's onOpen runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) for (Callback _callback : mCallbacks) _callback.onOpen(_db);
      }
    }, "7", "7");
    final Context _context = _configuration.context;
    Objects.requireNonNull(_context, "context");
    // The two false flags keep the file out of the no-backup directory and disallow data loss
    // during corruption recovery.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _configuration.name, _openCallback, false, false);
    final SupportSQLiteOpenHelper _helper = _configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, and none require specs.
    return Arrays.asList();
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Both DAOs are listed with no required type converters.
    _typeConvertersMap.put(FreezerListener.class, Collections.emptyList());
    _typeConvertersMap.put(DictionaryDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final DictionaryDao dictionaryDao() {
    // Double-checked locking: the unlocked read serves the common case, and the repeated check
    // under the lock stops two threads from each building a DictionaryDaoImpl.
    if (_dictionaryDao != null) {
      return _dictionaryDao;
    } else {
      synchronized(this) {
        if(_dictionaryDao == null) {
          _dictionaryDao = new DictionaryDaoImpl(this);
        }
        return _dictionaryDao;
      }
    }
  }

  @Override
  public final FreezerListener noteDao() {
    // Same pattern as dictionaryDao; caches a single FreezerListenerImpl.
    if (_noteDao != null) {
      return _noteDao;
    } else {
      synchronized(this) {
        if(_noteDao == null) {
          _noteDao = new FreezerListenerImpl(this);
        }
        return _noteDao;
      }
    }
  }
}
