package hu.norrelia.freezer;

import android.content.Context;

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
import java.util.Set;

import p5.d_2;

import x0.g_2;
import x0.o;

/**
 * Wires the database: the schema check on open, no auto-migrations, and one lazily created DAO of
 * each kind.
 */
public final class NoteDatabase_Impl extends NoteDatabase {
  public static final int DEFAULT_VALUE = 0;

  public volatile DictionaryDaoImpl _dictionaryDao;

  public volatile FreezerListenerImpl _noteDao;

  @Override
  public final g_2 d() {
    HashMap<String, Set<String>> _shadowTablesMap = new HashMap<String, Set<String>>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g_2(this, _shadowTablesMap, _viewTables, "freezer","dictionary");
  }

  @Override
  public final b1.c e(x0.b_2 _configuration) {
    final o _openCallback = new o(_configuration, new o.a_2() {
      @Override
      public final o.b_2 a(c1.c _db) {
        // Expected freezer schema, column for column the table MIGRATION_6_7 creates. Any
        // difference fails the open with the expected and found schemas in the message.
        final HashMap<String, z0.a_2.a_3> _columnsFreezer = new HashMap<String, z0.a_2.a_3>(11);
        _columnsFreezer.put("date", new z0.a_2.a_3("date", "TEXT", false, 0, null, 1));
        _columnsFreezer.put("id", new z0.a_2.a_3("id", "INTEGER", true, 1, null, 1));
        _columnsFreezer.put("nev", new z0.a_2.a_3("nev", "TEXT", true, 0, null, 1));
        _columnsFreezer.put("amount", new z0.a_2.a_3("amount", "TEXT", false, 0, null, 1));
        _columnsFreezer.put("unit", new z0.a_2.a_3("unit", "TEXT", false, 0, null, 1));
        _columnsFreezer.put("expiry", new z0.a_2.a_3("expiry", "TEXT", false, 0, null, 1));
        _columnsFreezer.put("comment", new z0.a_2.a_3("comment", "TEXT", false, 0, null, 1));
        _columnsFreezer.put("activ", new z0.a_2.a_3("activ", "INTEGER", true, 0, null, 1));
        _columnsFreezer.put("notification", new z0.a_2.a_3("notification", "INTEGER", true, 0, null, 1));
        _columnsFreezer.put("freezer", new z0.a_2.a_3("freezer", "INTEGER", true, 0, null, 1));
        _columnsFreezer.put("type", new z0.a_2.a_3("type", "INTEGER", true, 0, "0", 1));
        final HashSet _foreignKeysFreezer = new HashSet(0);
        final HashSet<z0.a_2.d_2> _indicesFreezer = new HashSet<z0.a_2.d_2>(0);
        final z0.a_2 _infoFreezer = new z0.a_2("freezer", _columnsFreezer, _foreignKeysFreezer, _indicesFreezer);
        final z0.a_2 _existingFreezer = z0.a_2.a(_db, "freezer");
        // A freezer mismatch returns before dictionary is checked.
        if (!_infoFreezer.equals(_existingFreezer)) {
          return new o.b_2("freezer(hu.norrelia.freezer.Note).\n"
                  + " Expected:\n" + _infoFreezer + "\n"
                  + " Found:\n" + _existingFreezer, false);
        }
        final HashMap<String, z0.a_2.a_3> _columnsDictionary = new HashMap<String, z0.a_2.a_3>(3);
        _columnsDictionary.put("id", new z0.a_2.a_3("id", "INTEGER", true, 1, null, 1));
        _columnsDictionary.put("megnevezes", new z0.a_2.a_3("megnevezes", "TEXT", false, 0, null, 1));
        _columnsDictionary.put("lastused", new z0.a_2.a_3("lastused", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysDictionary = new HashSet(0);
        final HashSet<z0.a_2.d_2> _indicesDictionary = new HashSet<z0.a_2.d_2>(1);
        // Unique ascending index on megnevezes, the one MIGRATION_6_7 creates under the same name.
        _indicesDictionary.add(new z0.a_2.d_2("index_dictionary_megnevezes", true, Arrays.asList("megnevezes"), Arrays.asList("ASC")));
        final z0.a_2 _infoDictionary = new z0.a_2("dictionary", _columnsDictionary, _foreignKeysDictionary, _indicesDictionary);
        final z0.a_2 _existingDictionary = z0.a_2.a(_db, "dictionary");
        if (!_infoDictionary.equals(_existingDictionary)) {
          return new o.b_2("dictionary(hu.norrelia.freezer.Dictionary).\n"
                  + " Expected:\n" + _infoDictionary + "\n"
                  + " Found:\n" + _existingDictionary, false);
        }
        return new o.b_2(null, true);
      }
    });
    final Context _context = _configuration.a;
    d_2.e(_context, "context");
    final b1.c.b_2 _sqliteConfig = new b1.c.b_2(_context, _configuration.b, _openCallback);
    final b1.c _helper = _configuration.c.b(_sqliteConfig);
    return _helper;
  }

  @Override
  public final List<y0.a_2> f(final LinkedHashMap autoMigrationSpecs) {
    // No auto-migrations; upgrades rely on the migrations in NoteDatabase.
    return Arrays.asList();
  }

  @Override
  public final Set<Class<Object>> h() {
    return new HashSet<Class<Object>>();
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> i() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FreezerListener.class, Collections.emptyList());
    _typeConvertersMap.put(DictionaryDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final DictionaryDao dictionaryDao() {
    // Double-checked locking on a volatile field gives one DAO per database instance, even with
    // concurrent callers.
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
