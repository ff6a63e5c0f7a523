package unnamed;

public interface AdEventListener2 extends AdCallback2 {

    void onAdLoaded(AdError2 errorInfo);

    void onAdShown(AdError2 errorInfo);

    void onAdFailed(RewardVerifyEvent errorInfo);

    void onError(AdError2 errorInfo);

}
