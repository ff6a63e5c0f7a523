package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public interface AdLoaderCache2 extends AdCacheBase {

    AdLoader obtainLoader(String placementId, boolean autoCreate);

    AdLoader[] obtainLoaders(String placementId, @Nullable AdLoader filter, boolean autoCreate);

    AdLoader peekLoader(String placementId);

    boolean hasLoader(String placementId);

    void putLoader(String placementId, AdLoader loader);

    void removeLoader(String placementId);

    void addLoader(String placementId, AdLoader loader);

    AdLoader findLoader(String placementId, @Nullable AdLoader filter, boolean autoCreate, boolean forceNew);
}
