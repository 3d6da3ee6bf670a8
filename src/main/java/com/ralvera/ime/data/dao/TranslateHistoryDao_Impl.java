/*
 * Implements TranslateHistoryDao on a RoomDatabase. Entity writes go through an insertion adapter
 * and two deletion/update adapters, which bind a TranslateHistory into their statements, and each
 * write runs in its own transaction. The bulk delete, the cleanup and the counter use shared
 * statements: each is acquired, bound, run inside a transaction and then released. Both reads run
 * the same newest-first query and turn rows into entities with readAll. The LiveData read runs the
 * query again whenever the invalidation tracker reports a change to translate_history.
 */
package com.ralvera.ime.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralvera.ime.data.entity.TranslateHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TranslateHistoryDao_Impl implements TranslateHistoryDao {
  // Sorting by id after created_at gives rows with the same timestamp a fixed order.
  private static final String SELECT_ALL = "SELECT * FROM translate_history ORDER BY created_at DESC, id DESC";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TranslateHistory> __insertionAdapterOfTranslateHistory;

  private final EntityDeletionOrUpdateAdapter<TranslateHistory> __deletionAdapterOfTranslateHistory;

  private final EntityDeletionOrUpdateAdapter<TranslateHistory> __updateAdapterOfTranslateHistory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldHistory;

  private final SharedSQLiteStatement __preparedStmtOfIncrementUsageCount;

  public TranslateHistoryDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT makes a row whose id already exists fail with an exception instead of
    // replacing it. The id is bound like every other column, so a null id goes to SQLite as NULL.
    this.__insertionAdapterOfTranslateHistory = new EntityInsertionAdapter<TranslateHistory>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `translate_history` (`id`,`from_language`,`to_language`,`original_text`,`translated_text`,`voice_tts`,`created_at`,`usage_count`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final TranslateHistory entity) {
        bindColumns(statement, entity);
      }
    };
    this.__deletionAdapterOfTranslateHistory = new EntityDeletionOrUpdateAdapter<TranslateHistory>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `translate_history` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final TranslateHistory entity) {
        // Only the id is bound, so an entity with just its id set is enough to delete its row.
        bindLongOrNull(statement, 1, entity.getId());
      }
    };
    // Every column, id included, is rewritten where the id matches. Index 9 is the WHERE id that
    // follows the eight SET values bound by bindColumns. An id that matches no row changes nothing
    // and raises no error.
    this.__updateAdapterOfTranslateHistory = new EntityDeletionOrUpdateAdapter<TranslateHistory>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `translate_history` SET `id` = ?,`from_language` = ?,`to_language` = ?,`original_text` = ?,`translated_text` = ?,`voice_tts` = ?,`created_at` = ?,`usage_count` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final TranslateHistory entity) {
        bindColumns(statement, entity);
        bindLongOrNull(statement, 9, entity.getId());
      }
    };
    // Shared statements are compiled once and reused between calls, which is why each use acquires
    // the statement and releases it afterwards.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM translate_history";
      }
    };
    this.__preparedStmtOfDeleteOldHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM translate_history WHERE created_at < ?";
      }
    };
    this.__preparedStmtOfIncrementUsageCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE translate_history SET usage_count = usage_count + 1 WHERE id = ?";
      }
    };
  }

  // Columns 1..8 in table order.
  private static void bindColumns(final SupportSQLiteStatement statement, final TranslateHistory entity) {
    bindLongOrNull(statement, 1, entity.getId());
    bindStringOrNull(statement, 2, entity.getFromLanguage());
    bindStringOrNull(statement, 3, entity.getToLanguage());
    bindStringOrNull(statement, 4, entity.getOriginalText());
    bindStringOrNull(statement, 5, entity.getTranslatedText());
    bindStringOrNull(statement, 6, entity.getVoiceTts());
    bindLongOrNull(statement, 7, entity.getCreatedAt());
    // The Integer usage count is widened to Long so it can go through the same null-aware binder.
    bindLongOrNull(statement, 8, entity.getUsageCount() == null ? null : entity.getUsageCount().longValue());
  }

  // Statement indexes start at 1. A null value is bound as SQL NULL rather than unboxed, since
  // unboxing null would throw NullPointerException.
  private static void bindLongOrNull(final SupportSQLiteStatement statement, final int index, final Long value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindLong(index, value);
    }
  }

  private static void bindStringOrNull(final SupportSQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  @Override
  public Long insert(final TranslateHistory translateHistory) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful comes before endTransaction in the finally block, which commits. If
    // the insert throws, that call is skipped and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      // Gives back the row id of the newly inserted row.
      final long _result = __insertionAdapterOfTranslateHistory.insertAndReturnId(translateHistory);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TranslateHistory translateHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of affected rows that handle returns is not used, so update and delete cannot
      // tell a caller whether a row matched.
      __updateAdapterOfTranslateHistory.handle(translateHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TranslateHistory translateHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTranslateHistory.handle(translateHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is released in the outer finally, so it goes back to the shared holder even
    // when the delete or the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteOldHistory(final long createdBefore) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldHistory.acquire();
    // The comparison is strict, so a row whose created_at equals createdBefore is kept.
    _stmt.bindLong(1, createdBefore);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteOldHistory.release(_stmt);
    }
  }

  @Override
  public void incrementUsageCount(final Long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementUsageCount.acquire();
    // A null id binds NULL, and id = NULL matches no row, so nothing is counted.
    bindLongOrNull(_stmt, 1, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfIncrementUsageCount.release(_stmt);
    }
  }

  @Override
  public LiveData<List<TranslateHistory>> getAllTranslateHistory() {
    // One query object serves every rerun of the callable. It is released in finalize when the
    // callable is collected, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(SELECT_ALL, 0);
    // The callable runs each time the LiveData becomes active and after each change to
    // translate_history. The false flag runs the query without wrapping it in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"translate_history"}, false, new Callable<List<TranslateHistory>>() {
      @Override
      public List<TranslateHistory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readAll(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<TranslateHistory> getAllTranslateHistorySync() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(SELECT_ALL, 0);
    __db.assertNotSuspendingTransaction();
    // Both the cursor and the query are released in the finally block, so even a failing read
    // returns the query to its pool.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static List<TranslateHistory> readAll(final Cursor _cursor) {
    // Columns are looked up by name once per cursor, so the row loop does not depend on the column
    // order of SELECT *. A missing column throws here, before any row is read.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfFromLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "from_language");
    final int _cursorIndexOfToLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "to_language");
    final int _cursorIndexOfOriginalText = CursorUtil.getColumnIndexOrThrow(_cursor, "original_text");
    final int _cursorIndexOfTranslatedText = CursorUtil.getColumnIndexOrThrow(_cursor, "translated_text");
    final int _cursorIndexOfVoiceTts = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_tts");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
    final int _cursorIndexOfUsageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "usage_count");
    final List<TranslateHistory> _result = new ArrayList<TranslateHistory>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final TranslateHistory _item = new TranslateHistory();
      // Each column is checked with isNull first, so a NULL value stays null on the entity instead
      // of being read as a number.
      _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId));
      _item.setFromLanguage(_cursor.isNull(_cursorIndexOfFromLanguage) ? null : _cursor.getString(_cursorIndexOfFromLanguage));
      _item.setToLanguage(_cursor.isNull(_cursorIndexOfToLanguage) ? null : _cursor.getString(_cursorIndexOfToLanguage));
      _item.setOriginalText(_cursor.isNull(_cursorIndexOfOriginalText) ? null : _cursor.getString(_cursorIndexOfOriginalText));
      _item.setTranslatedText(_cursor.isNull(_cursorIndexOfTranslatedText) ? null : _cursor.getString(_cursorIndexOfTranslatedText));
      _item.setVoiceTts(_cursor.isNull(_cursorIndexOfVoiceTts) ? null : _cursor.getString(_cursorIndexOfVoiceTts));
      _item.setCreatedAt(_cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getLong(_cursorIndexOfCreatedAt));
      _item.setUsageCount(_cursor.isNull(_cursorIndexOfUsageCount) ? null : _cursor.getInt(_cursorIndexOfUsageCount));
      _result.add(_item);
    }
    return _result;
  }

  // No type converters are needed, since every column maps directly to a string, long or int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
