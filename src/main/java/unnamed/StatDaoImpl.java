/*
 * Stores, reads, counts and deletes Stat rows through Room on the RoomDatabase given to the
 * constructor. Inserts go through one insertion adapter, which binds seven fields per row. The two
 * whole-table deletes reuse shared prepared statements. Each of the two list-based deletes builds
 * one placeholder per id. Every write runs in its own transaction that commits only if execution
 * finishes, and every query or statement is closed or released in a finally block.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 统计相关数据库操作
 */
public final class StatDaoImpl implements StatDao {
  /**
   * Every query, compiled statement and transaction in this class runs against this one database.
   */
  private final RoomDatabase __db;

  /**
   * Writes Stat rows; its bind fills placeholders 1 to 7 in a fixed order, so the insert query's
   * column order must match that binding order.
   */
  private final EntityInsertionAdapter<Stat> __insertionAdapterOfStat;

  /**
   * Compiled once on first acquire and reused afterwards; deleteAll releases it in its finally
   * block so the next call can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared the same way as the deleteAll statement, but used only by clearAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public StatDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStat = new EntityInsertionAdapter<Stat>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Stat value) {
        // Each method in the class uses this same timer: it reads the clock on entry and prints
        // the elapsed milliseconds only when they exceed the fixed threshold, without changing the
        // result.
        final long _st = System.currentTimeMillis();
        bindStat(stmt, value);
        final long _et = System.currentTimeMillis() - _st;
        if (_et > 1733816522403L){
          System.out.println(_et + "");
        }
      }

      @Override
      public String createQuery() {
        final long _st = System.currentTimeMillis();
        final String _扫一扫_ = StringDecoder.decode("");
        final long _et = System.currentTimeMillis() - _st;
        if (_et > 1733816522403L){
          System.out.println(_et + "");
        }
        return _扫一扫_;
      }

      // Binds id to 1, sessionId to 2, eventName to 3, content to 4, statCacheTime to 5,
      // uploadEnable to 6 and uploadSuccess to 7.
      public void bindStat(SupportSQLiteStatement stmt, Stat value) {
        final long _st = System.currentTimeMillis();
        stmt.bindLong(1, value.id);
        // A null string field is stored as SQL NULL rather than failing; getAll maps NULL back to
        // null.
        if (value.sessionId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sessionId);
        }
        if (value.eventName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.eventName);
        }
        if (value.content == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.content);
        }
        stmt.bindLong(5, value.statCacheTime);
        // Booleans are stored as integers: true binds 1 and false binds 0, and getAll turns any
        // non-zero value back into true.
        final int _tmp = value.uploadEnable ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1 = value.uploadSuccess ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final long _et = System.currentTimeMillis() - _st;
        if (_et > 1733816522403L){
          System.out.println(_et + "");
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final long _st = System.currentTimeMillis();
        StringDecoder.decode("");
        final String _扫一扫_ = StringDecoder.decode("");
        final long _et = System.currentTimeMillis() - _st;
        if (_et > 1733816522403L){
          System.out.println(_et + "");
        }
        return _扫一扫_;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final long _st = System.currentTimeMillis();
        StringDecoder.decode("");
        final String _扫一扫_ = StringDecoder.decode("");
        final long _et = System.currentTimeMillis() - _st;
        if (_et > 1733816522403L){
          System.out.println(_et + "");
        }
        return _扫一扫_;
      }
    };
  }

  /**
   * Returns an empty immutable list, so this DAO declares no dependency classes.
   */
  public static List<Class<?>> getDependencies() {
    final long _st = System.currentTimeMillis();
    final List<Class<?>> _扫一扫_ = Collections.emptyList();
    final long _et = System.currentTimeMillis() - _st;
    if (_et > 1733816522404L){
      System.out.println(_et + "");
    }
    return _扫一扫_;
  }

  @Override
  public int count() {
    final long _st = System.currentTimeMillis();
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    // The query takes zero arguments; the pooled RoomSQLiteQuery is returned to its pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // No result copying and no cancellation signal; the cursor is closed in finally even if
    // reading throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Reads the first column of the first row; with no row the count falls back to 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      final long _et = System.currentTimeMillis() - _st;
      if (_et > 1733816522404L){
        System.out.println(_et + "");
      }
    }
  }

  @Override
  public void deleteByIds(List<String> sessionIds) {
    final long _st = System.currentTimeMillis();
    this.__db.assertNotSuspendingTransaction();
    // The SQL is built per call from a prefix, one placeholder per list element and a suffix, so a
    // list of three ids yields three placeholders bound at 1, 2 and 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringDecoder.decode(""));
    // An empty list appends no placeholders; a null list throws here, before anything runs.
    StringUtil.appendPlaceholders(_stringBuilder, sessionIds.size());
    _stringBuilder.append(StringDecoder.decode(""));
    final String _sql = _stringBuilder.toString();
    // Compiled fresh each call rather than shared, because the placeholder count changes with the
    // list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : sessionIds) {
      // Null elements are bound as SQL NULL, which keeps later placeholder indices in step with
      // the list.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped, so endTransaction rolls
    // the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      final long _et = System.currentTimeMillis() - _st;
      if (_et > 1733816522404L){
        System.out.println(_et + "");
      }
    }
  }

  @Override
  public void insertAll(List<Stat> list) {
    final long _st = System.currentTimeMillis();
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted inside a single transaction, so a failure partway through
      // commits none of the rows.
      __insertionAdapterOfStat.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      final long _et = System.currentTimeMillis() - _st;
      if (_et > 1733816522404L){
        System.out.println(_et + "");
      }
    }
  }

  @Override
  public List<Stat> getAll() {
    final long _st = System.currentTimeMillis();
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved by name once, before the loop; a missing column throws here
      // instead of giving wrong values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatCacheTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfUploadEnable = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      // Presized to the cursor's row count, so adding every row needs no resizing.
      final List<Stat> _result = new ArrayList<Stat>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Stat _item;
        _item = new Stat();
        // The id is read with getInt even though bind wrote it with bindLong.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _item.eventName = null;
        } else {
          _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.statCacheTime = _cursor.getLong(_cursorIndexOfStatCacheTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploadEnable);
        _item.uploadEnable = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUploadSuccess);
        _item.uploadSuccess = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      final long _et = System.currentTimeMillis() - _st;
      if (_et > 1733816522404L){
        System.out.println(_et + "");
      }
    }
  }

  @Override
  public void insert(Stat stat) {
    final long _st = System.currentTimeMillis();
    this.__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStat.insert(stat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      final long _et = System.currentTimeMillis() - _st;
      if (_et > 1733816522404L){
        System.out.println(_et + "");
      }
    }
  }

  @Override
  public void deleteAll() {
    final long _st = System.currentTimeMillis();
    this.__db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released only after endTransaction, so the shared
    // statement is not handed out while it is still running.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
      final long _et = System.currentTimeMillis() - _st;
      if (_et > 1733816522404L){
        System.out.println(_et + "");
      }
    }
  }

  @Override
  public void deleteByIdList(List<String> ids) {
    final long _st = System.currentTimeMillis();
    this.__db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringDecoder.decode(""));
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(StringDecoder.decode(""));
    final String _sql = _stringBuilder.toString();
    // Like deleteByIds, each call compiles a new statement, because the list size sets the
    // placeholder count.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Committed only when executeUpdateDelete returns normally; an exception rolls the delete
    // back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      final long _et = System.currentTimeMillis() - _st;
      if (_et > 1733816522404L){
        System.out.println(_et + "");
      }
    }
  }

  @Override
  public void clearAll() {
    final long _st = System.currentTimeMillis();
    this.__db.assertNotSuspendingTransaction();
    // Released in the finally block after endTransaction, whether the statement succeeded or
    // threw.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
      final long _et = System.currentTimeMillis() - _st;
      if (_et > 1733816522404L){
        System.out.println(_et + "");
      }
    }
  }
}
