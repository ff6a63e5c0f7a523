/*
 * Extends AdCallback2 with loaded, shown, failed and error callbacks; onAdFailed alone takes a
 * RewardVerifyEvent.
 */
package unnamed;

public interface AdEventListener2 extends AdCallback2 {

    void onAdLoaded(AdFailure errorInfo);

    void onAdShown(AdFailure errorInfo);

    void onAdFailed(RewardVerifyEvent errorInfo);

    void onError(AdFailure errorInfo);

}
