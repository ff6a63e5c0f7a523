/*
 * Stores and reads MaterialInfo rows through a Room database. An insertion adapter binds seven
 * fields into a compiled insert, and a shared statement deletes rows by integer id. The query
 * methods bind at most one argument, walk a cursor and map seven columns back into new
 * MaterialInfo objects. Each query or statement that a method acquires is released in a finally
 * block, and each write runs in a transaction that commits only if setTransactionSuccessful is
 * reached. The SQL text and column names come from StringDecoder.decode, so every bind index here
 * must match the placeholder order of that text.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements MaterialDao over one RoomDatabase; the three fields are built once in the constructor
 * and shared by every call on this instance.
 */
public final class MaterialDaoImpl implements MaterialDao {
    /**
     * Used by every method for the Room guard check, for transactions and as the target of
     * DBUtil.query.
     */
    private final RoomDatabase database;
    /**
     * Holds the compiled insert; both insert(entity) and insert(list) end in bindValues for each
     * entity.
     */
    private final EntityInsertionAdapter<MaterialInfo> insertionAdapter;
    /**
     * Room reuses one compiled statement across calls, so each acquire() must be matched by a
     * release(), as deleteById does.
     */
    private final SharedSQLiteStatement deleteStatement;

    /**
     * Only wires the adapter and delete statement to the given database; their createQuery methods
     * supply the SQL when Room needs to compile it.
     */
    public MaterialDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter =  new EntityInsertionAdapter(database) {
            // Returns the insert SQL whose seven placeholders bindValues fills in order.
            public String createQuery() {
                long currentTimeMillis = System.currentTimeMillis();
                String sb = StringDecoder.decode("");
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                // The elapsed milliseconds are printed only when they exceed this fixed threshold;
                // below it the measurement has no effect, and the same check closes every method
                // below.
                if (currentTimeMillis2 > 1733816519789L) {
                    System.out.println( currentTimeMillis2 + "");
                }
                return sb;
            }

            // Room passes each entity as Object; it is cast and handed to bindValues, so a
            // non-MaterialInfo argument throws ClassCastException here.
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                long currentTimeMillis = System.currentTimeMillis();
                bindValues(supportSQLiteStatement, (MaterialInfo) obj);
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1733816519789L) {
                    System.out.println( currentTimeMillis2 + "");
                }
            }

            // Binds positions 1 to 7 as id, sessionId, sourceId, requestId, placementId,
            // insertTime and insertDayInYear; SQLite parameter indexes start at 1, not 0.
            public void bindValues(SupportSQLiteStatement supportSQLiteStatement, MaterialInfo materialInfo) {
                long currentTimeMillis = System.currentTimeMillis();
                // The int id is widened to long because bindLong is the integer binder; an id of
                // 42 is bound as 42L.
                supportSQLiteStatement.bindLong(1, (long) materialInfo.id);
                // A null string field is bound with bindNull so the column gets SQL NULL instead
                // of reaching bindString with null.
                if (materialInfo.sessionId == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, materialInfo.sessionId);
                }
                if (materialInfo.sourceId == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, materialInfo.sourceId);
                }
                // requestId is read through its getter, while the query methods below assign the
                // requestId field directly.
                if (materialInfo.getRequestId() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, materialInfo.getRequestId());
                }
                if (materialInfo.placementId == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, materialInfo.placementId);
                }
                // Both time fields are primitive longs, so unlike the string columns they need no
                // null branch.
                supportSQLiteStatement.bindLong(6, materialInfo.insertTime);
                supportSQLiteStatement.bindLong(7, materialInfo.insertDayInYear);
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1733816519789L) {
                    System.out.println( currentTimeMillis2 + "");
                }
            }
        };
        // Its SQL takes one parameter, which deleteById binds to the row id at index 1.
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                long currentTimeMillis = System.currentTimeMillis();
                StringDecoder.decode("");
                String sb = StringDecoder.decode("");
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1733816519789L) {
                    System.out.println( currentTimeMillis2 + "");
                }
                return sb;
            }
        };
    }

    /**
     * Returns the shared immutable empty list, so a caller that tries to add to it gets
     * UnsupportedOperationException.
     */
    public static List<Class<?>> emptyClassList() {
        long currentTimeMillis = System.currentTimeMillis();
        List<Class<?>> emptyList = Collections.emptyList();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1733816519790L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return emptyList;
    }

    @Override
    public int countByKey(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        StringDecoder.decode("");
        // Takes a pooled query sized for one argument; it has to go back through release() in the
        // finally block.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(StringDecoder.decode(""), 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // Room's guard runs before any database access, as in every method of this class.
        this.database.assertNotSuspendingTransaction();
        // maybeCopy false returns the live cursor and null means no cancellation signal, so the
        // cursor stays open until the finally block.
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // If the count query yields a single row holding 3, moveToFirst succeeds and 3 is
            // returned; with no row the result is 0.
            return query.moveToFirst() ? query.getInt(0) : 0;
        } finally {
            // The cursor is closed before the query is released back to Room's pool, and both run
            // even when reading throws.
            query.close();
            acquire.release();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1733816519790L) {
                System.out.println( currentTimeMillis2 + "");
            }
        }
    }

    @Override
    public List<MaterialInfo> queryByKey(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        StringDecoder.decode("");
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(StringDecoder.decode(""), 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query =  DBUtil.query(this.database, acquire, false, null);
        try {
            // Each column index is found by name once, before the loop; getColumnIndexOrThrow
            // throws IllegalArgumentException if a name is absent, so a result lacking any of the
            // seven columns fails before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            // The list is presized to the cursor's row count, so adding rows does not grow it.
            ArrayList arrayList = new ArrayList(query.getCount());
            // The cursor starts before the first row, so each row is visited once; an empty result
            // returns an empty list, never null.
            while (query.moveToNext()) {
                MaterialInfo materialInfo = new MaterialInfo();
                materialInfo.id = query.getInt(columnIndexOrThrow);
                // isNull is checked first so SQL NULL maps back to a Java null, mirroring the
                // bindNull branches used on insert.
                if (query.isNull(columnIndexOrThrow2)) {
                    materialInfo.sessionId = null;
                } else {
                    materialInfo.sessionId = query.getString(columnIndexOrThrow2);
                }
                if (query.isNull(columnIndexOrThrow3)) {
                    materialInfo.sourceId = null;
                } else {
                    materialInfo.sourceId = query.getString(columnIndexOrThrow3);
                }
                if (query.isNull(columnIndexOrThrow4)) {
                    materialInfo.requestId = null;
                } else {
                    materialInfo.requestId = query.getString(columnIndexOrThrow4);
                }
                if (query.isNull(columnIndexOrThrow5)) {
                    materialInfo.placementId = null;
                } else {
                    materialInfo.placementId = query.getString(columnIndexOrThrow5);
                }
                // The time columns are read as longs to match the bindLong calls in bindValues.
                materialInfo.insertTime = query.getLong(columnIndexOrThrow6);
                materialInfo.insertDayInYear = query.getLong(columnIndexOrThrow7);
                arrayList.add(materialInfo);
            }
            // A fresh list is built on every call, so the caller can change it without touching
            // the database.
            return arrayList;
        } finally {
            query.close();
            acquire.release();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1733816519790L) {
                System.out.println( currentTimeMillis2 + "");
            }
        }
    }

    @Override
    public int countByCode(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        StringDecoder.decode("");
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(StringDecoder.decode(""), 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            return query.moveToFirst() ? query.getInt(0) : 0;
        } finally {
            query.close();
            acquire.release();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1733816519790L) {
                System.out.println( currentTimeMillis2 + "");
            }
        }
    }

    @Override
    public List<MaterialInfo> queryById(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        StringDecoder.decode("");
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(StringDecoder.decode(""), 1);
        // The int id is widened to long for bindLong; an id of 7 is bound as 7L at index 1.
        acquire.bindLong(1, (long) i);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                MaterialInfo materialInfo = new MaterialInfo();
                materialInfo.id = query.getInt(columnIndexOrThrow);
                if (query.isNull(columnIndexOrThrow2)) {
                    materialInfo.sessionId = null;
                } else {
                    materialInfo.sessionId = query.getString(columnIndexOrThrow2);
                }
                if (query.isNull(columnIndexOrThrow3)) {
                    materialInfo.sourceId = null;
                } else {
                    materialInfo.sourceId = query.getString(columnIndexOrThrow3);
                }
                if (query.isNull(columnIndexOrThrow4)) {
                    materialInfo.requestId = null;
                } else {
                    materialInfo.requestId = query.getString(columnIndexOrThrow4);
                }
                if (query.isNull(columnIndexOrThrow5)) {
                    materialInfo.placementId = null;
                } else {
                    materialInfo.placementId = query.getString(columnIndexOrThrow5);
                }
                materialInfo.insertTime = query.getLong(columnIndexOrThrow6);
                materialInfo.insertDayInYear = query.getLong(columnIndexOrThrow7);
                arrayList.add(materialInfo);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1733816519790L) {
                System.out.println( currentTimeMillis2 + "");
            }
        }
    }

    @Override
    public void insertOne(MaterialInfo materialInfo) {
        long currentTimeMillis = System.currentTimeMillis();
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(materialInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1733816519790L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }
    }

    @Override
    public void insertAll(List<MaterialInfo> list) {
        long currentTimeMillis = System.currentTimeMillis();
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter reuses its one compiled statement, rebinding it through bindValues for
            // each element in list order.
            this.insertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1733816519790L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }
    }

    @Override
    public List<MaterialInfo> queryAll() {
        long currentTimeMillis = System.currentTimeMillis();
        StringDecoder.decode("");
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(StringDecoder.decode(""), 0);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, StringDecoder.decode(""));
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                MaterialInfo materialInfo = new MaterialInfo();
                materialInfo.id = query.getInt(columnIndexOrThrow);
                if (query.isNull(columnIndexOrThrow2)) {
                    materialInfo.sessionId = null;
                } else {
                    materialInfo.sessionId = query.getString(columnIndexOrThrow2);
                }
                if (query.isNull(columnIndexOrThrow3)) {
                    materialInfo.sourceId = null;
                } else {
                    materialInfo.sourceId = query.getString(columnIndexOrThrow3);
                }
                if (query.isNull(columnIndexOrThrow4)) {
                    materialInfo.requestId = null;
                } else {
                    materialInfo.requestId = query.getString(columnIndexOrThrow4);
                }
                if (query.isNull(columnIndexOrThrow5)) {
                    materialInfo.placementId = null;
                } else {
                    materialInfo.placementId = query.getString(columnIndexOrThrow5);
                }
                materialInfo.insertTime = query.getLong(columnIndexOrThrow6);
                materialInfo.insertDayInYear = query.getLong(columnIndexOrThrow7);
                arrayList.add(materialInfo);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1733816519790L) {
                System.out.println( currentTimeMillis2 + "");
            }
        }
    }

    @Override
    public int deleteById(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction begins and released only after
        // endTransaction, so a concurrent call cannot rebind it mid-delete.
        SupportSQLiteStatement acquire = this.deleteStatement.acquire();
        acquire.bindLong(1, (long) i);
        this.database.beginTransaction();
        try {
            // executeUpdateDelete reports affected rows; if one row with id 5 existed,
            // deleteById(5) returns 1.
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            // Release hands the compiled statement back to the shared slot so the next acquire can
            // reuse it instead of compiling again.
            this.deleteStatement.release(acquire);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1733816519790L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }
    }
}
