/*
 * Abstract app callback that folds video finish and reward finish into one onAdFinished call per
 * instance. The flag is never reset, so later finishes on the same instance are ignored.
 */
package unnamed;

/**
 * 应用侧的广告回调：视频播完、获得奖励都算作广告完成，一次广告只算一次
 */
public abstract class AdLoadCallback implements AdCallback2 {
    private boolean finished;

    @Override
    public void onVideoFinish() {
        finish();
    }

    @Override
    public void onRewardFinish() {
        finish();
    }

    private void finish() {
        if (!finished) {
            finished = true;
            onAdFinished();
        }
    }
}
