/*
 * Adapts AdCachePool to the AdCacheStore interface. The loader methods forward, by string key, to
 * the pool's group operations and depend on how the pool behaves. record, exists, count and
 * persist keep a separate in-memory map from each key to a set of values. That map is guarded by
 * synchronizing on this object.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 按会话 / 状态键保存的共享广告缓存，另记录预加载事件
 */
public class LogStoreImpl extends AdCachePool implements AdCacheStore {
    private final Map<String, Set<String>> records = new HashMap<>();

    public LogStoreImpl() {
    }

    public LogStoreImpl(String logTag) {
        super(logTag);
    }

    @Override
    public int getCount(String key, boolean insertIfNotPresent) {
        return countLoaders(key, insertIfNotPresent);
    }

    @Override
    public AdLoader getOrCreate(String key, AdLoader exclude, boolean sessionChanged) {
        // Makes the same pool call as peek, except that exclude is passed on.
        return pickFromGroup(key, null, exclude, true, false);
    }

    @Override
    public void put(String key, AdLoader loader) {
        addToGroup(key, loader);
    }

    @Override
    public void putIfAbsent(String key, AdLoader loader) {
        // Adds the loader only when the pool reports no loaders for the key; otherwise the call
        // does nothing.
        if (!hasLoaders(key)) {
            addToGroup(key, loader);
        }
    }

    @Override
    public AdLoader get(String key) {
        // get and peek differ only in the last flag passed to pickFromGroup: true here, false in
        // peek.
        return pickFromGroup(key, null, null, true, true);
    }

    @Override
    public AdLoader peek(String key) {
        return pickFromGroup(key, null, null, true, false);
    }

    @Override
    public AdLoader[] getAll(String key, AdLoader exclude, boolean sessionChanged) {
        // Returns the array the pool gives back for the key, with exclude passed on.
        return pickAllFromGroup(key, null, exclude, true);
    }

    @Override
    public void remove(String key) {
        clearGroup(key);
    }

    @Override
    public boolean contains(String key, boolean ifExpiredRemove) {
        return hasLoaderFor(key, ifExpiredRemove);
    }

    @Override
    public synchronized void record(String key, String value, String meta) {
        // A key's set is created the first time that key is recorded. Recording the same value
        // twice keeps it once.
        Set<String> values = records.get(key);
        if (values == null) {
            values = new HashSet<>();
            records.put(key, values);
        }
        values.add(value);
    }

    @Override
    public synchronized boolean exists(String key, String value) {
        Set<String> values = records.get(key);
        return values != null && values.contains(value);
    }

    @Override
    public synchronized int count() {
        // Counts distinct keys, not values. For example, records ("a",x), ("a",y) and ("b",z) give
        // 2.
        return records.size();
    }

    @Override
    public synchronized void persist() {
        // Empties the record map, so exists returns false and count returns 0 until new records
        // arrive.
        records.clear();
    }
}
