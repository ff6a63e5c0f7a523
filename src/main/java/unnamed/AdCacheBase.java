/*
 * Contract for caches that keep loaders in sorted sets. Callers fetch sets by title, find one
 * loader by group ids and level, return a loader by tag, and record events.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/**
 * 各类广告缓存共有的操作，由 {@link AdCachePool} 实现
 */
public interface AdCacheBase {
    Set<TimedAdLoader> getLoaderSet(String title, boolean valid);

    Collection<? extends SortedSet<TimedAdLoader>> getAllGroups();

    AdLoader findLoader(String groupID, String groupAdID, int invalidateLevel);

    void returnLoader(String adCacheTag, AdLoader adLoader);

    void recordEvent(String event, AdCacheBase source);
}
