/*
 * Decides whether an ad slot can be shown by inspecting the loader peeked from the base presenter
 * and, when that loader fails its checks, swapping in another loader found by key and checking
 * again recursively. When no loader is present, readiness is delegated to the child presenter.
 * Showing goes through AdDisplayController, and this presenter never reports itself expired.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * AdSlotController — ad slot presenter whose logPrefix is built from the
 * position id, the view state's label and the position type.
 */
public class AdSlotController extends AbstractPositionAdPresenter {

    public AdSlotController(ViewState2 viewState2, PositionConfigBean positionConfigBean) {
        super(viewState2, positionConfigBean);
        this.logPrefix = StringDecoder.decode("") + slotId + StringDecoder.decode("")
                + viewState2.getLabel() + StringDecoder.decode("")
                + slotType + StringDecoder.decode("");
    }

    @Override
    public boolean isReadyToShow() {
        AdLoader loader = peekLoader(true);

        // Cached, preloaded or backup loaders must pass the timeout and loadability checks, while
        // any other non-null loader counts as ready further down.
        if (loader != null && (loader.isCached() || loader.isPreloaded() || loader.isBackup())) {
            // 两项检查都未命中时视为可展示
            boolean readyToShow = !loader.isTimedOut() && !TimedAdLoader.isLoadable(loader);
            if (readyToShow) {
                return true;
            }
            // 换用另一个加载器后重新判断
            AdLoader mediationLoader = findLoaderByKey2(loader.isBackup(), true);
            if (mediationLoader != null) {
                Logger4.logWithExtra(logTag, logPrefix + StringDecoder.decode("") + mediationLoader.getDescription(), logSnapshot);
                traceBuffer.append(StringDecoder.decode(""));
                // The rejected loader is pushed before the replacement is attached, and the
                // recursion ends when a loader passes or no replacement is found.
                pushLoader(loader);
                attachLoader(mediationLoader);
                return isReadyToShow();
            }
            return false;
        }

        if (loader != null) {
            return true;
        } else if (child != null) {
            return child.isReadyToShow();
        }
        return false;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public void doShowOnActivity(Activity activity, int index) {
        AdDisplayController.showAd(this, activity, index);
    }
}
