/*
 * Abstracts anything that can hand out readable and writable SQLite databases.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseSource {

    SQLiteDatabase getReadableDatabase();

    SQLiteDatabase getWritableDatabase();
}
