/*
 * Checks that StatTaskHandler, handed a save message whose payload wraps a stat, puts a save
 * message back on its handler when the database stays locked. A proxy StatDao that throws on every
 * call is set by reflection into an in-memory Room database, which is installed as the static
 * database instance.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.os.Handler;
import android.os.Message;

import androidx.room.Room;

import com.talratra.guang.statistics.cache.repository.Stat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

/** The statistics store's handler when the database is locked. */
@RunWith(RobolectricTestRunner.class)
public class StatTaskHandlerTest {
    /**
     * A fresh in-memory database per test instance, so nothing reaches disk.
     */
    private final StatDatabaseHolder database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), StatDatabaseHolder.class).build();

    @After
    public void tearDown() {
        // The static is cleared before closing, so later code cannot pick up a closed database.
        ReflectionHelpers.setStaticField(StatDatabaseHolder.class, "database", null);
        database.close();
    }

    @Test
    public void aStatStillLockedOnItsRetryIsTriedAgainLater() {
        // every call finds the database locked by another process
        StatDao locked = (StatDao) Proxy.newProxyInstance(StatDao.class.getClassLoader(), new Class<?>[]{StatDao.class},
                (proxy, method, args) -> {
                    throw new SQLiteDatabaseLockedException();
                });
        ReflectionHelpers.setField(database, "statDao", locked);
        ReflectionHelpers.setStaticField(StatDatabaseHolder.class, "database", database);
        // Null for both constructor arguments; only handleMessage and the handler field are used.
        StatTaskHandler taskHandler = new StatTaskHandler(null, null);
        int saveStat = ReflectionHelpers.getStaticField(StatTaskHandler.class, "MSG_SAVE_STAT");

        // the message as the first locked failure sent it back: its stat wrapped for the retry
        StatTaskHandler.MessagePayload retried = ReflectionHelpers.callConstructor(StatTaskHandler.MessagePayload.class);
        retried.type = 1;
        retried.payload = new Stat();
        // Called directly, so the handling runs on the test thread and has finished before the
        // check.
        taskHandler.handleMessage(Message.obtain(null, saveStat, retried));

        Handler handler = ReflectionHelpers.getField(taskHandler, "handler");
        assertTrue("the stat waits for another try", handler.hasMessages(saveStat));
    }
}
