/*
 * Declares a store of ad loaders grouped by a string key, which is either a position id or a type
 * code. Callers can cache, put, take, count, find and check loaders, with options to skip invalid
 * ones or to exclude one given instance, and can list the grouped loaders as TimedAdLoader sets.
 * Implementations decide what counts as invalid and how the sets are ordered; this interface only
 * fixes the calls.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

public interface AdCache extends AdCacheBase {
    public static final String TAG = StringDecoder.decode("");

    void cacheLoader(String str, AdLoader adLoader);

    void clear(String posId);

    int count(String posId, boolean filterInvalid);

    AdLoader findLoader(String posId, @Nullable AdLoader exclude, boolean filterInvalid, boolean calcSize);

    AdLoader getLoader(String posId);

    AdLoader[] getLoaders(String posId, @Nullable AdLoader exclude, boolean filterInvalid);

    void putLoader(String posId, AdLoader loader);

    AdLoader takeLoader(String posId, boolean filterInvalid);

    boolean hasLoader(String posId);

    void storeLoaders(String typeCode, AdLoaderBase template);

    void addLoader(String typeCode, AdLoader loadAd);

    AdLoader createLoader(String typeCode, String loaderId, int flag);

    Set<TimedAdLoader> getLoaders2(String typeCode);

    Collection<? extends SortedSet<TimedAdLoader>> getAllLoaders();

    Set<TimedAdLoader> listLoaders(String typeCode, boolean onlyNew);
}
