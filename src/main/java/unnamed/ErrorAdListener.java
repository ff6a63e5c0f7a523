/*
 * Extends AdCallback2 with one failure method taking an AdErrorInfo.
 */
package unnamed;

/**
 * 要知道加载失败的错误码与原因的广告监听
 */
public interface ErrorAdListener extends AdCallback2 {
    void onAdLoadFailed(AdErrorInfo error);
}
