/*
 * Implements the Room database declared by TranslateDatabase. It builds the SQLite open helper
 * whose callbacks create, drop, open and validate the single translate_history table, sets up
 * change tracking on that table, and hands out one lazily created TranslateHistoryDao_Impl. Room
 * calls createOpenHelper and createInvalidationTracker while initialising. The open helper then
 * drives the delegate callbacks when the file is created, migrated or opened.
 */
package com.ralvera.ime.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ralvera.ime.data.dao.TranslateHistoryDao;
import com.ralvera.ime.data.dao.TranslateHistoryDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TranslateDatabase_Impl extends TranslateDatabase {
  private volatile TranslateHistoryDao _translateHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The delegate's argument 1 is the schema version. A stored database at another version leads
    // to migration or, under the destructive fallback, to dropAllTables followed by
    // createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `translate_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `from_language` TEXT, `to_language` TEXT, `original_text` TEXT, `translated_text` TEXT, `voice_tts` TEXT, `created_at` INTEGER, `usage_count` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row 42 records the schema identity hash. On later opens the open helper
        // compares it with the hash passed to its constructor below, to detect a schema that
        // changed without a version bump.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f5559f2f79dbb3076fddd272c6f5d427')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `translate_history`");
        // Callbacks registered on the builder are told that the data was wiped; getInstance
        // registers none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Storing the connection and initialising the invalidation tracker on each open is what
        // lets observed queries on translate_history refresh after writes.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          final SupportSQLiteDatabase db) {
        // Expected shape of translate_history: every column is nullable, id is the sole
        // primary-key column at position 1, and there are no defaults, foreign keys or indices. It
        // must match exactly what createAllTables builds.
        final HashMap<String, TableInfo.Column> _columnsTranslateHistory = new HashMap<String, TableInfo.Column>(8);
        _columnsTranslateHistory.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsTranslateHistory.put("from_language", new TableInfo.Column("from_language", "TEXT", false, 0, null, 1));
        _columnsTranslateHistory.put("to_language", new TableInfo.Column("to_language", "TEXT", false, 0, null, 1));
        _columnsTranslateHistory.put("original_text", new TableInfo.Column("original_text", "TEXT", false, 0, null, 1));
        _columnsTranslateHistory.put("translated_text", new TableInfo.Column("translated_text", "TEXT", false, 0, null, 1));
        _columnsTranslateHistory.put("voice_tts", new TableInfo.Column("voice_tts", "TEXT", false, 0, null, 1));
        _columnsTranslateHistory.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, 1));
        _columnsTranslateHistory.put("usage_count", new TableInfo.Column("usage_count", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysTranslateHistory = new HashSet(0);
        final HashSet _indicesTranslateHistory = new HashSet(0);
        final TableInfo _infoTranslateHistory = new TableInfo("translate_history", _columnsTranslateHistory, _foreignKeysTranslateHistory, _indicesTranslateHistory);
        final TableInfo _existingTranslateHistory = TableInfo.read(db, "translate_history");
        // Any difference between the expected and actual table, such as a renamed or retyped
        // column, fails validation with both descriptions in the message, and Room will not use
        // the database.
        if (!_infoTranslateHistory.equals(_existingTranslateHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "translate_history(com.ralvera.ime.data.entity.TranslateHistory).\n"
                  + " Expected:\n" + _infoTranslateHistory + "\n"
                  + " Found:\n" + _existingTranslateHistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f5559f2f79dbb3076fddd272c6f5d427", "7c3c9d0285ce91c6ea29931d04a5cbcf");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so only translate_history is observed for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "translate_history");
  }

  @Override
  public void clearAllTables() {
    // Rejects a call on the main thread, because the delete, checkpoint and VACUUM all block on
    // disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `translate_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletions into the main file.
      // VACUUM, which SQLite rejects inside a transaction, runs only when no outer transaction is
      // still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists, per DAO, the type converter classes it needs, so Room can check that they were
    // supplied to the builder.
    _typeConvertersMap.put(TranslateHistoryDao.class, TranslateHistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migrations or specs, so both of these collections are returned empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public TranslateHistoryDao translateHistoryDao() {
    // Lazily creates one DAO per database instance. The volatile field plus the second null check
    // inside the lock keep concurrent first calls from creating two DAOs.
    if (_translateHistoryDao != null) {
      return _translateHistoryDao;
    } else {
      synchronized(this) {
        if(_translateHistoryDao == null) {
          _translateHistoryDao = new TranslateHistoryDao_Impl(this);
        }
        return _translateHistoryDao;
      }
    }
  }
}
