/*
 * Receives a position type together with its cache count when that count changes.
 */
package unnamed;

/**
 * 广告缓存数变化的监听
 */
public interface AdCacheListener {
    void onCacheChanged(int positionType, int count);
}
