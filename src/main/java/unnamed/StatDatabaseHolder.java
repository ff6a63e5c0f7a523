/*
 * Lazily creates one in-memory Room database per process and hands out its StatDao.
 */
package unnamed;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/** The statistics store: one table of {@code Stat} records, kept in memory. */
public abstract class StatDatabaseHolder extends RoomDatabase {
    private static volatile StatDatabaseHolder database;

    public abstract StatDao statDao();

    public static StatDatabaseHolder getDatabase() {
        // Double-checked locking. The volatile field lets the unlocked first check see a fully
        // built instance. The second check inside the lock stops two threads from each building a
        // database.
        if (database == null) {
            synchronized (StatDatabaseHolder.class) {
                if (database == null) {
                    database = Room.inMemoryDatabaseBuilder(AppManager.getApplication(), StatDatabaseHolder.class).build();
                }
            }
        }
        return database;
    }

    public static StatDao getDao() {
        return getDatabase().statDao();
    }
}
