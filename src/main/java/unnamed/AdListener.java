/*
 * Adapter that receives loader events and rebroadcasts each one to the requester's callback, then
 * to every extra listener, through ThreadHelper.runOnUi. The alternative names (onAdStart,
 * onAdError, onError, onAdFailedWithError and the overloads taking AdFailure or RewardVerifyEvent)
 * only forward to the main methods. Because of that, every event path ends in dispatch.
 */
package unnamed;

import java.util.List;

/**
 * 广告位的事件分发：把加载器上报的事件转给请求方的回调和另外注册的监听
 */
public class AdListener implements AdEventListener2 {
    private final AdCallback2 callback;
    /**
     * May be null. The list is stored as given, so changes the owner makes before a dispatched
     * task runs are seen by that task.
     */
    private final List<AdCallback2> listeners;

    public AdListener(AdCallback2 callback, List<AdCallback2> listeners) {
        this.callback = callback;
        this.listeners = listeners;
    }

    /** 回调总在主线程上发出 */
    private void dispatch(Event event) {
        // The callback is served first, then the listeners in list order; a null callback or a
        // null list is skipped.
        ThreadHelper.runOnUi(() -> {
            if (callback != null) {
                event.send(callback);
            }
            if (listeners != null) {
                for (AdCallback2 listener : listeners) {
                    event.send(listener);
                }
            }
        });
    }

    /**
     * One event captured as a lambda, so dispatch can replay it on each target.
     */
    private interface Event {
        void send(AdCallback2 target);
    }

    @Override
    public void onAdLoaded() {
        dispatch(AdCallback2::onAdLoaded);
    }

    @Override
    public void onAdFailed(String msg) {
        dispatch(target -> target.onAdFailed(msg));
    }

    public void onAdFailedWithError(AdFailure error) {
        // Flattens the error into "code message", so code 40001 with "no fill" becomes "40001 no
        // fill"; a null error throws here before anything is dispatched.
        onAdFailed(error.getCode() + " " + error.getMessage());
    }

    @Override
    public void onAdShowed() {
        // A show is routed through onAdStart, so both entry points end in the same dispatch.
        onAdStart();
    }

    public void onAdStart() {
        dispatch(AdCallback2::onAdShowed);
    }

    @Override
    public void onAdClicked() {
        dispatch(AdCallback2::onAdClicked);
    }

    @Override
    public void onAdClosing() {
        dispatch(AdCallback2::onAdClosing);
    }

    @Override
    public void onAdClosed() {
        dispatch(AdCallback2::onAdClosed);
    }

    @Override
    public void onShowFailed() {
        dispatch(AdCallback2::onShowFailed);
    }

    @Override
    public void onShowError(AdFailure error) {
        onAdError(error);
    }

    public void onAdError(AdFailure error) {
        dispatch(target -> target.onShowError(error));
    }

    public void onError(AdFailure error) {
        onAdError(error);
    }

    @Override
    public void onAdFinished() {
        dispatch(AdCallback2::onAdFinished);
    }

    @Override
    public void onVideoFinish() {
        dispatch(AdCallback2::onVideoFinish);
    }

    @Override
    public void onRewardFinish() {
        dispatch(AdCallback2::onRewardFinish);
    }

    @Override
    public void onSkippedVideo() {
        dispatch(AdCallback2::onSkippedVideo);
    }

    @Override
    public void onAdLoaded(AdFailure errorInfo) {
        // The error info is dropped; this counts as a plain load success.
        onAdLoaded();
    }

    @Override
    public void onAdShown(AdFailure errorInfo) {
        onAdError(errorInfo);
    }

    @Override
    public void onAdFailed(RewardVerifyEvent errorInfo) {
        // A reward-verify event is reported as a reward finish, and its payload is not passed on.
        onRewardFinish();
    }
}
