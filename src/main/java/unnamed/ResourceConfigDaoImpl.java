/*
 * Room DAO implementation over resource config rows. Each row maps to a ResourceConfigEntity of
 * seven values: id, code, name, category, config, vipStatus and status. Reads take a pooled
 * RoomSQLiteQuery, bind the arguments, run it, look up the seven column indexes and build entities
 * in that order, and release the cursor and the query in finally. Writes run inside a transaction
 * on the same database: inserts and whole-entity updates go through adapters, while the name
 * update and the delete use reusable statements set up in the constructor.
 */
package unnamed;

import android.database.Cursor;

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

public final class ResourceConfigDaoImpl extends RecordAccess {
   private final RoomDatabase database;
   /**
    * Prepares its insert statement once and then binds each entity into it.
    */
   private final EntityInsertionAdapter<ResourceConfigEntity> insertAdapter;
   /**
    * Room adapter for entity updates; handleMultiple binds each entity and returns the sum of the
    * changed-row counts.
    */
   private final EntityDeletionOrUpdateAdapter<ResourceConfigEntity> deleteOrUpdateAdapter;
   /**
    * Reusable statement for updateName; Room hands out the cached copy when no other caller holds
    * it and prepares a new one otherwise.
    */
   private final SharedSQLiteStatement updateStatement;
   /**
    * Reusable statement for deleteById, shared the same way.
    */
   private final SharedSQLiteStatement deleteStatement;

   /**
    * All four helpers take the same database, so their statements run on its connection and inside
    * its transactions.
    */
   public ResourceConfigDaoImpl(RoomDatabase database) {
      this.database = database;
      this.insertAdapter = new EntityInsertionAdapter<ResourceConfigEntity>(database) {
         // SQL texts and column names are stored encoded and decoded at runtime
         @Override
         public String createQuery() {
            // The statement text is asked for only when the adapter first prepares its statement.
            return StringDecoder.decode("");
         }

         @Override
         public void bind(SupportSQLiteStatement statement, ResourceConfigEntity entity) {
            // Positions 1 to 7 follow the entity's field order, so the statement's placeholders
            // must list the columns in that same order.
            statement.bindLong(1, (long)entity.getId());
            // bindString does not accept null, so a null text field is bound as SQL NULL; category
            // and config below follow the same rule.
            if (entity.getCode() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getCode());
            }

            if (entity.getName() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getName());
            }

            if (entity.getCategory() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getCategory());
            }

            if (entity.getConfig() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getConfig());
            }

            // The int fields are widened to long, the only integer bind type.
            statement.bindLong(6, (long)entity.getVipStatus());
            statement.bindLong(7, (long)entity.getStatus());
         }
      };
      this.deleteOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<ResourceConfigEntity>(database) {
         @Override
         public String createQuery() {
            return StringDecoder.decode("");
         }

         @Override
         public void bind(SupportSQLiteStatement statement, ResourceConfigEntity entity) {
            // The same seven bindings as the insert, at the same positions.
            statement.bindLong(1, (long)entity.getId());
            if (entity.getCode() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getCode());
            }

            if (entity.getName() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getName());
            }

            if (entity.getCategory() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getCategory());
            }

            if (entity.getConfig() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getConfig());
            }

            statement.bindLong(6, (long)entity.getVipStatus());
            statement.bindLong(7, (long)entity.getStatus());
            // The id is bound again at position 8, after all seven values, so this statement needs
            // eight placeholders with the id last.
            statement.bindLong(8, (long)entity.getId());
         }
      };
      // updateName binds the name at position 1 and the id at position 2.
      this.updateStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            StringDecoder.decode("");
            return StringDecoder.decode("");
         }
      };
      // deleteById binds only the id, at position 1.
      this.deleteStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            StringDecoder.decode("");
            return StringDecoder.decode("");
         }
      };
   }

   @Override
   public List<ResourceConfigEntity> findByNames(List<String> names) {
      // The SQL is put together at call time because the number of placeholders depends on the
      // list.
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append(StringDecoder.decode(""));
      _stringBuilder.append(StringDecoder.decode(""));
      _stringBuilder.append(StringDecoder.decode(""));
      // names must not be null, since size() is called on it.
      int _inputSize = names.size();
      // One comma-separated ? per name, so two names give "?,?" between the fixed pieces and an
      // empty list adds none.
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(StringDecoder.decode(""));
      String _sql = _stringBuilder.toString();
      // The list supplies every argument, so the count equals its size.
      int _argCount = 0 + _inputSize;
      // acquire takes a query object from Room's pool with room for this many arguments; the
      // release in finally hands it back.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      // SQLite argument positions start at 1.
      int _argIndex = 1;

      for(String _item : names) {
         // A null entry in the list is bound as SQL NULL instead of going to bindString.
         if (_item == null) {
            _statement.bindNull(_argIndex);
         } else {
            _statement.bindString(_argIndex, _item);
         }

         ++_argIndex;
      }

      // Room's check against running this blocking query while a suspending transaction is open.
      this.database.assertNotSuspendingTransaction();
      // false means the cursor is used as returned rather than copied into memory first; null
      // means no cancellation signal.
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      List<ResourceConfigEntity> resultList;
      try {
         // Each lookup throws if the result lacks the column; it runs inside try, so the cursor
         // and the query are still released.
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         // Sized to the row count in advance, so the list does not grow while it fills.
         List<ResourceConfigEntity> _result = new ArrayList<>(_cursor.getCount());

         // Rows are read in the order the query returns them, and each one becomes a new entity
         // with the seven values in constructor order.
         while(_cursor.moveToNext()) {
            int _tmpId = _cursor.getInt(_cursorIndexOfId);
            // getString yields null for a NULL column, so the text fields of an entity may be
            // null.
            String _tmpCode = _cursor.getString(_cursorIndexOfCode);
            String _tmpName = _cursor.getString(_cursorIndexOfName);
            String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            String _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
            int _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            ResourceConfigEntity _item_1 = new ResourceConfigEntity(_tmpId, _tmpCode, _tmpName, _tmpCategory, _tmpConfig, _tmpVipStatus, _tmpStatus);
            _result.add(_item_1);
         }

         resultList = _result;
      } finally {
         // The finally block closes the cursor and returns the query to the pool even when mapping
         // throws.
         _cursor.close();
         _statement.release();
      }

      return resultList;
   }

   @Override
   public List<ResourceConfigEntity> findByName(String name) {
      StringDecoder.decode("");
      // Fixed SQL with one placeholder, bound below to the name or to NULL.
      String _sql = StringDecoder.decode("");
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      if (name == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, name);
      }

      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      List<ResourceConfigEntity> resultList;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         // With no matching rows the result is an empty list, not null.
         List<ResourceConfigEntity> _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            int _tmpId = _cursor.getInt(_cursorIndexOfId);
            String _tmpCode = _cursor.getString(_cursorIndexOfCode);
            String _tmpName = _cursor.getString(_cursorIndexOfName);
            String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            String _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
            int _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            ResourceConfigEntity _item = new ResourceConfigEntity(_tmpId, _tmpCode, _tmpName, _tmpCategory, _tmpConfig, _tmpVipStatus, _tmpStatus);
            _result.add(_item);
         }

         resultList = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return resultList;
   }

   @Override
   public ResourceConfigEntity findById(int id) {
      StringDecoder.decode("");
      String _sql = StringDecoder.decode("");
      // One argument slot, filled with the id as a long.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      _statement.bindLong(1, (long)id);
      this.database.assertNotSuspendingTransaction();
      RoomDatabase db = this.database;
      Cursor _cursor = DBUtil.query(db, _statement, false, null);

      ResourceConfigEntity resultEntity;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         // Starts as null, so a query without rows returns null.
         ResourceConfigEntity _result = null;
         // Only the first row is read; any further rows are ignored.
         if (_cursor.moveToFirst()) {
            int _tmpId = _cursor.getInt(_cursorIndexOfId);
            String _tmpCode = _cursor.getString(_cursorIndexOfCode);
            String _tmpName = _cursor.getString(_cursorIndexOfName);
            String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            String _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
            int _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _result = new ResourceConfigEntity(_tmpId, _tmpCode, _tmpName, _tmpCategory, _tmpConfig, _tmpVipStatus, _tmpStatus);
         }

         resultEntity = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return resultEntity;
   }

   @Override
   public void updateName(int id, String name) {
      this.database.assertNotSuspendingTransaction();
      // acquire returns the shared statement and prepares it on first use; the release in finally
      // gives it back for the next call.
      SupportSQLiteStatement _stmt = this.updateStatement.acquire();
      if (name == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, name);
      }

      // Bound in the order the statement expects: name first, id second.
      _stmt.bindLong(2, (long)id);
      // The statement runs in a transaction that commits only after setTransactionSuccessful; if
      // execution throws, that call is skipped and endTransaction rolls back.
      this.database.beginTransaction();

      try {
         // The count that executeUpdateDelete returns is dropped, so the caller cannot tell how
         // many rows changed.
         _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         // Released after endTransaction, so the statement goes back only once the transaction is
         // over.
         this.updateStatement.release(_stmt);
      }

   }

   @Override
   public ResourceConfigEntity findEntryById(int id) {
      StringDecoder.decode("");
      String _sql = StringDecoder.decode("");
      // Built and bound the same way as findById, with the id as the only argument.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      _statement.bindLong(1, (long)id);
      this.database.assertNotSuspendingTransaction();
      RoomDatabase db = this.database;
      Cursor _cursor = DBUtil.query(db, _statement, false, null);

      ResourceConfigEntity resultEntity;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         ResourceConfigEntity _result = null;
         // Only the first row becomes the result; null when the query matches nothing.
         if (_cursor.moveToFirst()) {
            int _tmpId = _cursor.getInt(_cursorIndexOfId);
            String _tmpCode = _cursor.getString(_cursorIndexOfCode);
            String _tmpName = _cursor.getString(_cursorIndexOfName);
            String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            String _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
            int _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _result = new ResourceConfigEntity(_tmpId, _tmpCode, _tmpName, _tmpCategory, _tmpConfig, _tmpVipStatus, _tmpStatus);
         }

         resultEntity = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return resultEntity;
   }

   @Override
   public void deleteById(int id) {
      this.database.assertNotSuspendingTransaction();
      // Shared statement, given back in finally as in updateName.
      SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
      _stmt.bindLong(1, (long)id);
      this.database.beginTransaction();

      try {
         // Runs in its own transaction; as in updateName, the returned row count is dropped.
         _stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         this.deleteStatement.release(_stmt);
      }

   }

   @Override
   public ResourceConfigEntity findFirstByName(String name) {
      StringDecoder.decode("");
      String _sql = StringDecoder.decode("");
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      // A null name is bound as SQL NULL instead of reaching bindString.
      if (name == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, name);
      }

      this.database.assertNotSuspendingTransaction();
      RoomDatabase db = this.database;
      Cursor _cursor = DBUtil.query(db, _statement, false, null);

      ResourceConfigEntity resultEntity;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         ResourceConfigEntity _result = null;
         // First row only; null when there is none.
         if (_cursor.moveToFirst()) {
            int _tmpId = _cursor.getInt(_cursorIndexOfId);
            String _tmpCode = _cursor.getString(_cursorIndexOfCode);
            String _tmpName = _cursor.getString(_cursorIndexOfName);
            String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            String _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
            int _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _result = new ResourceConfigEntity(_tmpId, _tmpCode, _tmpName, _tmpCategory, _tmpConfig, _tmpVipStatus, _tmpStatus);
         }

         resultEntity = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return resultEntity;
   }

   @Override
   public List<ResourceConfigEntity> getAll() {
      StringDecoder.decode("");
      String _sql = StringDecoder.decode("");
      // There are no arguments, so the pooled query is acquired with zero slots.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      List<ResourceConfigEntity> resultList;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         List<ResourceConfigEntity> _result = new ArrayList<>(_cursor.getCount());

         // Every row of the result is mapped, so the whole table's matching rows are held in
         // memory at once.
         while(_cursor.moveToNext()) {
            int _tmpId = _cursor.getInt(_cursorIndexOfId);
            String _tmpCode = _cursor.getString(_cursorIndexOfCode);
            String _tmpName = _cursor.getString(_cursorIndexOfName);
            String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            String _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
            int _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            ResourceConfigEntity _item = new ResourceConfigEntity(_tmpId, _tmpCode, _tmpName, _tmpCategory, _tmpConfig, _tmpVipStatus, _tmpStatus);
            _result.add(_item);
         }

         resultList = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return resultList;
   }

   @Override
   public int updateAll(ResourceConfigEntity... entries) {
      this.database.assertNotSuspendingTransaction();
      // All entities are updated in one transaction: if any update throws,
      // setTransactionSuccessful is skipped and every change made in this call is rolled back.
      this.database.beginTransaction();

      int updatedCount;
      try {
         // handleMultiple binds and runs the update for each entity and sums the changed rows;
         // with no entities the total is 0.
         int _total = 0 + this.deleteOrUpdateAdapter.handleMultiple(entries);
         this.database.setTransactionSuccessful();
         // Copied out only after the commit was marked; if an exception occurs it propagates and
         // nothing is returned.
         updatedCount = _total;
      } finally {
         this.database.endTransaction();
      }

      return updatedCount;
   }

   @Override
   public long insert(ResourceConfigEntity entity) {
      this.database.assertNotSuspendingTransaction();
      // Its own transaction, committed only when the insert returns without throwing.
      this.database.beginTransaction();

      long insertedId;
      try {
         // insertAndReturnId binds the entity and returns the row id SQLite assigns to the new
         // row.
         insertedId = this.insertAdapter.insertAndReturnId(entity);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

      return insertedId;
   }

   @Override
   public List<ResourceConfigEntity> findAllByName(String name) {
      StringDecoder.decode("");
      // Same flow as findByName: one name argument, and every matching row is mapped into a new
      // list.
      String _sql = StringDecoder.decode("");
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      if (name == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, name);
      }

      this.database.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

      List<ResourceConfigEntity> resultList;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
         List<ResourceConfigEntity> _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            int _tmpId = _cursor.getInt(_cursorIndexOfId);
            String _tmpCode = _cursor.getString(_cursorIndexOfCode);
            String _tmpName = _cursor.getString(_cursorIndexOfName);
            String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            String _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
            int _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
            int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            ResourceConfigEntity _item = new ResourceConfigEntity(_tmpId, _tmpCode, _tmpName, _tmpCategory, _tmpConfig, _tmpVipStatus, _tmpStatus);
            _result.add(_item);
         }

         // Empty when nothing matches.
         resultList = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return resultList;
   }
}
