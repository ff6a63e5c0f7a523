/*
 * Implements the Room data access methods for WidgetInfo rows over one RoomDatabase. Each read
 * binds its arguments into a RoomSQLiteQuery, runs it through DBUtil.query and maps three columns
 * into a WidgetInfo. The statement is released, and the cursor closed, in a finally block. Each
 * write runs an adapter or the shared statement inside a transaction that commits only if
 * setTransactionSuccessful is reached before endTransaction. All SQL text and column names come
 * from StringDecoder. findLiveById instead returns a LiveData that the invalidation tracker
 * re-queries.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Overrides the abstract queries of AppWidgetDao; only removeByKey reuses the superclass logic,
 * wrapping it in a transaction.
 */
public final class RecordDao extends AppWidgetDao {
  /**
   * Every adapter, statement and query in this class runs against this database, so they all share
   * its transaction state.
   */
  private final RoomDatabase db;

  /**
   * Used only by insert; it binds the app widget id, resource id and creation time to parameters 1
   * to 3.
   */
  private final EntityInsertionAdapter<WidgetInfo> insertAdapter;

  /**
   * Used only by delete; only the app widget id is bound, so rows are identified by that id alone.
   */
  private final EntityDeletionOrUpdateAdapter<WidgetInfo> deleteAdapter;

  /**
   * Used only by updateAll; the app widget id is bound twice, as parameter 1 among the new values
   * and again as parameter 4.
   */
  private final EntityDeletionOrUpdateAdapter<WidgetInfo> updateAdapter;

  /**
   * Despite its name, only updateStatus uses this statement; SharedSQLiteStatement hands out one
   * compiled statement and must get it back through release.
   */
  private final SharedSQLiteStatement removeStatement;

  /**
   * Only builds the adapters; Room calls each createQuery lazily, when that statement is first
   * needed.
   */
  public RecordDao(RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new EntityInsertionAdapter<WidgetInfo>(__db) {
      @Override
      public String createQuery() {
        return StringDecoder.decode("");
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetInfo value) {
        stmt.bindLong(1, value.getAppWidgetId());
        stmt.bindLong(2, value.getResourceId());
        stmt.bindLong(3, value.getCreatedAt());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<WidgetInfo>(__db) {
      @Override
      public String createQuery() {
        return StringDecoder.decode("");
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetInfo value) {
        stmt.bindLong(1, value.getAppWidgetId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<WidgetInfo>(__db) {
      @Override
      public String createQuery() {
        return StringDecoder.decode("");
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetInfo value) {
        stmt.bindLong(1, value.getAppWidgetId());
        stmt.bindLong(2, value.getResourceId());
        stmt.bindLong(3, value.getCreatedAt());
        stmt.bindLong(4, value.getAppWidgetId());
      }
    };
    this.removeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        StringDecoder.decode("");
        final String _query = StringDecoder.decode("");
        return _query;
      }
    };
  }

  @Override
  public List<WidgetInfo> findByIds(final List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringDecoder.decode(""));
    _stringBuilder.append(StringDecoder.decode(""));
    _stringBuilder.append(StringDecoder.decode(""));
    final int _inputSize = ids.size();
    // Writes the placeholders comma-separated, so the query's argument count matches the list size
    // exactly.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(StringDecoder.decode(""));
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element is bound as SQL NULL; passing it to bindLong would throw while unboxing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Fails fast when called inside a Room suspending transaction on this thread, where blocking
    // access is not allowed.
    db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory, and null means there is no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Throws if the result lacks a column, so a schema mismatch surfaces here rather than as a
      // wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      // Sized to the row count; an empty result yields an empty list, never null.
      final List<WidgetInfo> _result = new ArrayList<WidgetInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WidgetInfo _item_1;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item_1 = new WidgetInfo(_tmpId,_tmpStatus,_tmpCreatedAt);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to Room's pool, even if mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WidgetInfo> findAll() {
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final List<WidgetInfo> _result = new ArrayList<WidgetInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WidgetInfo _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item = new WidgetInfo(_tmpId,_tmpStatus,_tmpCreatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateStatus(final int id, final long status) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = removeStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    // Binding happens before the transaction opens. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back.
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Returning the statement in finally keeps it reusable by later calls even after a failure.
      removeStatement.release(_stmt);
    }
  }

  @Override
  public long insert(final WidgetInfo item) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      long _result = insertAdapter.insertAndReturnId(item);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void removeByKey(final int widgetId, final String key) {
    db.beginTransaction();
    try {
      super.removeByKey(widgetId, key);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(final WidgetInfo record) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      deleteAdapter.handle(record);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public LiveData<WidgetInfo> findLiveById(final int id) {
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return db.getInvalidationTracker().createLiveData(new String[]{StringDecoder.decode("")}, false, new Callable<WidgetInfo>() {
      @Override
      public void finalize() {
        // The shared statement is released only when this Callable is garbage collected, because
        // call may run many times.
        _statement.release();
      }

      @Override
      public WidgetInfo call() throws Exception {
        // Only the cursor is closed here; releasing the statement would break later re-queries.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
          final WidgetInfo _result;
          // Only the first row is read; an empty result emits null to observers.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result = new WidgetInfo(_tmpId,_tmpStatus,_tmpCreatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public int updateAll(WidgetInfo... items) {
    db.assertNotSuspendingTransaction();
    int _total = 0;
    db.beginTransaction();
    try {
      _total += updateAdapter.handleMultiple(items);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public WidgetInfo findById(final int id) {
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final WidgetInfo _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result = new WidgetInfo(_tmpId,_tmpStatus,_tmpCreatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
