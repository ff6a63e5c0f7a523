/*
 * Each method sends one event through EventTracker, with its name from StringDecoder.
 */
package unnamed

/**
 * 激励视频的请求与关闭上报
 */
object AdStatistics {
    fun logEvent() {
        EventTracker.track(StringDecoder.decode(""))
    }

    fun report() {
        EventTracker.track(StringDecoder.decode(""))
    }
}
