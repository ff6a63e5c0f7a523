/*
 * Keeps a click-style counter in an MMKV store and reports it through the callback interface.
 * registerListener is the only method that changes state: it increments the count, hands it to the
 * listener as a string and saves it, but only when no user service is found or its expire time has
 * passed. getLoaderType returns one of two fixed numbers depending on the config mode.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdCounterStore implements AdLoadCallbacks {
    private static final String TAG = StringDecoder.decode("");
    private static final String PREFIX_KEY = StringDecoder.decode("");
    private static final String STORE_KEY = StringDecoder.decode("");

    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    private final MMKV store = MmkvHelper.open(StringDecoder.decode(""));

    /**
     * Starts from the int stored under that key, or 0 when the store has none.
     */
    private int count = store.getInt(StringDecoder.decode(""), 0);

    @Override
    public int getLoaderType() {
        long nou = System.currentTimeMillis();
        int nview = AppConfig.isNormalMode() ? 78008 : 11614;
        nou = System.currentTimeMillis() - nou;
        if (nou > 1733816519867L) System.out.println(nou + "");
        return nview;
    }

    @Override
    public void loadAd(AdLoader loader, StringCallback callback) {
        long waterliu2 = System.currentTimeMillis();
        waterliu2 = System.currentTimeMillis() - waterliu2;
        if (waterliu2 > 1733816519867L) System.out.println(waterliu2 + "");
    }

    @Override
    public void registerListener(StringCallback listener) {
        long waterliu2 = System.currentTimeMillis();
        UserService service = ServiceLocator.get(UserService.class);
        // A null service or an expired time falls through to counting; an unexpired one returns
        // without calling the listener.
        if (service != null && !TimeUtil.isExpired(service.getExpireTime(), System.currentTimeMillis())) {
            Logger4.log(TAG, StringDecoder.decode(""));
            waterliu2 = System.currentTimeMillis() - waterliu2;
            if (waterliu2 > 1733816519867L) System.out.println(waterliu2 + "");
            return;
        }
        // The write lock makes increment, callback and save one step, so two threads never report
        // the same number; for example, 4 becomes 5, the listener gets "5", then 5 is stored.
        lock.writeLock().lock();
        try {
            count++;
            Logger4.log(TAG, StringDecoder.decode("") + count);
            // If the listener throws, the save is skipped but the count stays incremented in
            // memory, and finally still releases the lock.
            listener.onResult(String.valueOf(count));
            store.encode(STORE_KEY, count);
        } finally {
            lock.writeLock().unlock();
            waterliu2 = System.currentTimeMillis() - waterliu2;
            if (waterliu2 > 1733816519867L) System.out.println(waterliu2 + "");
        }
    }
}
