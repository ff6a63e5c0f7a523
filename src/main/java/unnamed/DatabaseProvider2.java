/*
 * Adapts a SQLiteOpenHelper to DatabaseSource by passing each database request straight to the
 * wrapped helper, which opens or creates the database on demand.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseProvider2 implements DatabaseSource {
    private final SQLiteOpenHelper helper;

    public DatabaseProvider2(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return this.helper.getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return this.helper.getWritableDatabase();
    }
}
