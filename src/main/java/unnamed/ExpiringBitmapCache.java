/*
 * Wraps another BitmapCache and records when each key was last put successfully, then evicts
 * entries older than the configured age lazily, only when get looks them up. keys() passes through
 * to the delegate and can still list expired entries.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExpiringBitmapCache implements BitmapCache {

    private final BitmapCache delegate;
    private final Map<String, Long> insertTimes = Collections.synchronizedMap(new HashMap<>());
    private final long maxAgeMillis;

    public ExpiringBitmapCache(BitmapCache delegate, long maxAgeSeconds) {
        this.delegate = delegate;
        // Seconds are converted once to milliseconds, for example 60 becomes 60000.
        this.maxAgeMillis = maxAgeSeconds * 1000;
    }


    @Override
    public void clear() {
        delegate.clear();
        insertTimes.clear();
    }

    @Override
    public Bitmap get(String key) {
        // Собственно логика удаления кэша спустя определенное время после вставки
        Long insertTime = insertTimes.get(key);

        // A key with no recorded time, such as one the delegate rejected, never expires here.
        if (insertTime != null) {

            long age = System.currentTimeMillis() - insertTime;
            // The comparison is strict, so an entry exactly maxAgeMillis old is still returned.
            if (age > maxAgeMillis){
                delegate.remove(key);
                insertTimes.remove(key);
            }
        }
        return delegate.get(key);
    }

    @Override
    public Collection<String> keys() {
        return delegate.keys();
    }

    @Override
    public Bitmap remove(String key) {
        insertTimes.remove(key);
        return delegate.remove(key);
    }

    @Override
    public boolean put(String key, Bitmap value) {
        boolean res = delegate.put(key, value);

        // The time is recorded only when the delegate accepted the bitmap; a re-put that succeeds
        // restarts the entry's age.
        if (res){
            insertTimes.put(key, System.currentTimeMillis());
        }

        return res;
    }
}
