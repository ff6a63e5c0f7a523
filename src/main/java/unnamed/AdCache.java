package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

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
}
