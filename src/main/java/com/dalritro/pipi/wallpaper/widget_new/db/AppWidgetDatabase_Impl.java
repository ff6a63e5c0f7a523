/*
 * Room database implementation that builds the SQLite open helper, runs schema creation, drop and
 * validation for two tables, and hands out one DAO instance per kind. Room calls createOpenHelper
 * once per database, and the RoomOpenHelper it builds routes the open, create and migrate events
 * to the delegate below. All SQL text and table and column names come from StringDecoder at run
 * time. The two DAO fields are filled lazily and shared by every thread that uses this database
 * object.
 */
package com.dalritro.pipi.wallpaper.widget_new.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.AppWidgetDao;
import unnamed.RecordAccess;
import unnamed.RecordDao;
import unnamed.ResourceConfigDaoImpl;
import unnamed.StringDecoder;

public final class AppWidgetDatabase_Impl extends AppWidgetDatabase {
  /**
   * Lazily created by getWidgetDao and volatile, so a thread that reads it outside the lock sees a
   * fully built instance.
   */
  private volatile AppWidgetDao widgetDao;

  /**
   * Same lazy pattern as widgetDao, but filled by getWidgetConfigDao.
   */
  private volatile RecordAccess configDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's argument 1 is the schema version, and the two trailing strings passed to
    // RoomOpenHelper are the identity hashes Room compares with the stored one to decide whether
    // the file's schema matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Room calls createAllTables only when the database file is first created, and runs it
        // before onCreate.
        _db.execSQL( StringDecoder.decode(""));
        _db.execSQL( StringDecoder.decode(""));
        _db.execSQL( StringDecoder.decode(""));
        _db.execSQL( StringDecoder.decode(""));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL( StringDecoder.decode(""));
        _db.execSQL( StringDecoder.decode(""));
        // Listeners are told after both drop statements have run, so each sees the emptied
        // database.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set and the invalidation tracker started before the listeners run, so
        // a listener that queries or observes tables works from its first call.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers so the migration can alter tables without old
        // triggers firing.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsRecord = new HashMap<String, TableInfo.Column>(7);
        // Arguments are name, type, not-null, primary-key position and default; position 1 marks
        // this single column as the primary key, and 0 on the other six means they are not part of
        // it.
        _columnsRecord.put( StringDecoder.decode(""), new TableInfo.Column( StringDecoder.decode(""),  StringDecoder.decode(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put( StringDecoder.decode(""), new TableInfo.Column( StringDecoder.decode(""),  StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put( StringDecoder.decode(""), new TableInfo.Column( StringDecoder.decode(""),  StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put( StringDecoder.decode(""), new TableInfo.Column( StringDecoder.decode(""),  StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put( StringDecoder.decode(""), new TableInfo.Column( StringDecoder.decode(""),  StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put( StringDecoder.decode(""), new TableInfo.Column( StringDecoder.decode(""),  StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecord.put( StringDecoder.decode(""), new TableInfo.Column( StringDecoder.decode(""),  StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecord = new TableInfo( StringDecoder.decode(""), _columnsRecord, _foreignKeysRecord, _indicesRecord);
        // TableInfo.read loads what the open file really contains; equals compares columns,
        // foreign keys and indices, so an extra column or index fails the check.
        final TableInfo _existingRecord = TableInfo.read(_db,  StringDecoder.decode(""));
        if (! _infoRecord.equals(_existingRecord)) {
          // Returning here skips the second table, so a mismatch report only ever names the first
          // table that differs.
          return new RoomOpenHelper.ValidationResult(false,  StringDecoder.decode("") + _infoRecord + StringDecoder.decode("") + _existingRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsWidgetConfig = new HashMap<String, TableInfo.Column>(3);
        // This table has three not-null columns, with the first as its only primary-key column.
        _columnsWidgetConfig.put( StringDecoder.decode(""), new TableInfo.Column( StringDecoder.decode(""),  StringDecoder.decode(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetConfig.put( StringDecoder.decode(""), new TableInfo.Column( StringDecoder.decode(""),  StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetConfig.put( StringDecoder.decode(""), new TableInfo.Column( StringDecoder.decode(""),  StringDecoder.decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidgetConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidgetConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWidgetConfig = new TableInfo( StringDecoder.decode(""), _columnsWidgetConfig, _foreignKeysWidgetConfig, _indicesWidgetConfig);
        final TableInfo _existingWidgetConfig = TableInfo.read(_db,  StringDecoder.decode(""));
        if (! _infoWidgetConfig.equals(_existingWidgetConfig)) {
          return new RoomOpenHelper.ValidationResult(false,  StringDecoder.decode("") + _infoWidgetConfig + StringDecoder.decode("") + _existingWidgetConfig);
        }
        // Only reached when both tables match, which lets Room open the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, StringDecoder.decode(""), StringDecoder.decode(""));
    // The callback built above is the only link between the platform helper and the schema logic,
    // so it must be set here.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both maps are empty because no shadow tables or views are declared; the two strings are the
    // table names whose changes the tracker watches.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables,  StringDecoder.decode(""),  StringDecoder.decode(""));
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the work below blocks on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL( StringDecoder.decode(""));
      _db.execSQL( StringDecoder.decode(""));
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended in finally so a failed delete still releases it, and the query
      // after it runs whether or not the deletes committed.
      super.endTransaction();
      _db.query( StringDecoder.decode("")).close();
      // The last statement runs only when no transaction is still open on this connection; if
      // clearAllTables was called inside an outer transaction, it is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL( StringDecoder.decode(""));
      }
    }
  }

  @Override
  public AppWidgetDao getWidgetDao() {
    // Double-checked locking: the unlocked read makes the common path cheap, and the second null
    // check inside the lock stops two threads from each building a RecordDao.
    if (widgetDao != null) {
      return widgetDao;
    } else {
      synchronized(this) {
        if(widgetDao == null) {
          widgetDao = new RecordDao(this);
        }
        return widgetDao;
      }
    }
  }

  @Override
  public RecordAccess getWidgetConfigDao() {
    if (configDao != null) {
      return configDao;
    } else {
      synchronized(this) {
        if(configDao == null) {
          // Same pattern as getWidgetDao, so at most one ResourceConfigDaoImpl exists per database
          // instance.
          configDao = new ResourceConfigDaoImpl(this);
        }
        return configDao;
      }
    }
  }
}
