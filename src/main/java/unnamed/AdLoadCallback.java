package unnamed;

/**
 * 应用侧的广告回调：视频播完、获得奖励都算作广告完成
 */
public interface AdLoadCallback extends AdCallback2 {
    @Override
    default void onVideoFinish() {
        onAdFinished();
    }

    @Override
    default void onRewardFinish() {
        onAdFinished();
    }
}
