/*
 * Callbacks that check, handle or decide to skip a download task event.
 */
package unnamed;

/**
 * 广告事件监听器接口
 */
public interface AdEventListener {
    boolean onCheck(DownloadTask.Event event);
    void onHandle(DownloadTask.Event event);
    boolean shouldSkip(DownloadTask.Event event);
}
