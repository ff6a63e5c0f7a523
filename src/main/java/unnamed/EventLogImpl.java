/*
 * Maps each AdLoaderStore call onto AdCachePool's group operations, keyed by event. Adding goes to
 * addToGroup, removal clears the event's group, and lookups go to pickFromGroup or
 * pickAllFromGroup. No lookup uses its type argument.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 按事件（请求组）键保存的广告缓存
 */
public class EventLogImpl extends AdCachePool implements AdLoaderStore {

    @Override
    public void putLoader(String event, AdLoader adLoader) {
        // Same as addLoader: both add to the event's group.
        addToGroup(event, adLoader);
    }

    @Override
    public AdLoader[] getLoaders(String event, String placementId, String type, AdLoader excludes, boolean isPlacementIdCheckRequired) {
        // With the placement check off, null goes in place of the placement id.
        return pickAllFromGroup(event, isPlacementIdCheckRequired ? placementId : null, excludes, true);
    }

    @Override
    public AdLoader getLoader(String event, String placementId, String type, AdLoader excludes, boolean isCompleted, boolean isPlacementIdCheckRequired) {
        // Same call as pollLoader except the caller's completion flag and a false final flag;
        // pollLoader passes true for both.
        return pickFromGroup(event, isPlacementIdCheckRequired ? placementId : null, excludes, isCompleted, false);
    }

    @Override
    public boolean hasLoaderFor(String event, String placementId) {
        // Reports whether a pick returns a loader, with the completion flag false; isLoaded does
        // the same with it true.
        return pickFromGroup(event, placementId, null, false, false) != null;
    }

    @Override
    public void removeLoaders(String event) {
        clearGroup(event);
    }

    @Override
    public void addLoader(String event, AdLoader loader) {
        addToGroup(event, loader);
    }

    @Override
    public AdLoader findLoader(String event, String placementId, String type, boolean isCompleted) {
        return pickFromGroup(event, placementId, null, isCompleted, false);
    }

    @Override
    public boolean isLoaded(String event, String placementId, String type) {
        return pickFromGroup(event, placementId, null, true, false) != null;
    }

    @Override
    public AdLoader pollLoader(String event, String placementId, String type) {
        return pickFromGroup(event, placementId, null, true, true);
    }
}
