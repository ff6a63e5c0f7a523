package unnamed;

/**
 * 应用侧的广告回调：视频播完、获得奖励都算作广告完成
 */
public abstract class AdLoadCallback implements AdCallback2 {
    @Override
    public void onVideoFinish() {
        onAdFinished();
    }

    @Override
    public void onRewardFinish() {
        onAdFinished();
    }
}
