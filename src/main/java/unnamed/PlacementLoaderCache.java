/*
 * Contract for an ad-loader cache with two keyings. One is keyed by placement id and holds loaders
 * that lookups may filter or create on demand. The other is keyed by slot id and holds sets of
 * TimedAdLoader that can be read, taken out or refreshed against another AdCacheBase. All slot
 * sets can also be read at once as sorted sets.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

public interface PlacementLoaderCache extends AdCacheBase {

    AdLoader obtainLoader(String placementId, boolean autoCreate);

    AdLoader[] obtainLoaders(String placementId, @Nullable AdLoader filter, boolean autoCreate);

    AdLoader peekLoader(String placementId);

    boolean hasLoader(String placementId);

    void putLoader(String placementId, AdLoader loader);

    void removeLoader(String placementId);

    void addLoader(String placementId, AdLoader loader);

    AdLoader findLoader(String placementId, @Nullable AdLoader filter, boolean autoCreate, boolean forceNew);

    void refreshLoaders(String slotId, AdCacheBase adCacheBase);

    AdLoader findLoader2(String requestKey, String slotId, int autoUp);

    Set<TimedAdLoader> getLoaderSet(String slotId);

    Collection<? extends SortedSet<TimedAdLoader>> getAllLoaderSets();

    void putLoader2(String slotId, AdLoader adLoader);

    Set<TimedAdLoader> takeLoaderSet(String slotId, boolean check);
}
