/*
 * Declares a key-based store of AdLoader instances. Lookups can optionally insert a fallback
 * loader, and the store also offers removal, a containment check with a removal flag, key/value
 * record checks, a size count and persistence.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public interface AdCacheStore extends AdCacheBase {

    String EMPTY_KEY = StringDecoder.decode("");

    int getCount(String key, boolean insertIfNotPresent);

    AdLoader getOrCreate(String key, @Nullable AdLoader ifNotPresent, boolean insertIfNotPresent);

    void put(String key, AdLoader loader);
    void putIfAbsent(String key, AdLoader loader);

    AdLoader get(String key);

    AdLoader peek(String key);

    AdLoader[] getAll(String key, @Nullable AdLoader ifNotPresent, boolean insertIfNotPresent);

    void remove(String key);

    boolean contains(String key, boolean ifExpiredRemove);

    /**
     * Each call delegates to AdCachePool.getSharedStore(), so callers reach whichever store that
     * pool hands out instead of building their own.
     */
    static AdCacheStore getInstance() {
        return AdCachePool.getSharedStore();
    }

    void record(String key, String value, String meta);

    boolean exists(String key, String value);

    int count();

    void persist();
}
