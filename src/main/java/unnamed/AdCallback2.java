/*
 * All methods have defaults, so implementers override only the events they need.
 */
package unnamed;

/**
 * 广告事件回调：每个事件默认不处理，实现方按需覆盖
 */
public interface AdCallback2 {
    default void onAdLoaded() {
    }

    default void onAdFailed(String msg) {
    }

    /**
     * The no-argument form forwards an empty message, so overriding onAdFailed(String) also covers
     * callers of this form.
     */
    default void onAdFailed() {
        onAdFailed("");
    }

    default void onAdShowed() {
    }

    default void onAdClicked() {
    }

    default void onAdClosing() {
    }

    default void onAdClosed() {
    }

    default void onShowFailed() {
    }

    default void onShowError(AdFailure error) {
    }

    default void onAdFinished() {
    }

    default void onVideoFinish() {
    }

    default void onRewardFinish() {
    }

    default void onSkippedVideo() {
    }
}
