/*
 * Coordinates a group of ad loaders on top of AdChainController and hands per-loader bookkeeping
 * to an AdLoadScheduler built with this group as its owner. onRelease first calls prepareLoad to
 * reset the scheduler and log. It then returns if isFinished, tears the group down through onPause
 * and onDestroy when shouldLoad is true, or otherwise gives taskExecutor a callback that passes a
 * loader list to applyLoaders. applyLoaders stores the list in items, gives it to the scheduler
 * and calls startLoaders, which destroys an empty group or points the chain back at firstLoader.
 * doLoad and doShow wrap the parent's work between marking the loader used and attaching it in the
 * scheduler.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public abstract class AbstractAdLoaderGroup extends AdChainController {
    public static final String TAG = StringDecoder.decode("");

    /**
     * Never assigned in this class, yet prepareLoad and onRelease dereference it, so it must be
     * set before either runs.
     */
    public TaskExecutor taskExecutor;
    public ConfigHolder configHolder;
    public String keyPrefix = "";
    public boolean active;
    public String name;
    /**
     * Set by applyLoaders and cleared by release; while it is null or empty, isEmpty reports true.
     */
    public List<AdCallback> items;
    /**
     * Built once in the constructor with this group as owner and destroyed by release.
     */
    public final AdManagerApi loaderManager;

    /**
     * The group starts active; only pos is passed to the parent.
     */
    public AbstractAdLoaderGroup(ViewState2 pos, PositionConfigBean config) {
        super(pos);
        this.active = true;
        this.loaderManager = new AdLoadScheduler(this);
    }


    /**
     * Runs as the taskExecutor callback from onRelease. items is set before startLoaders so that
     * its isEmpty check sees the new list.
     */
    private void applyLoaders(List<AdCallback> loaders) {
        long l = System.currentTimeMillis();
        this.items = loaders;
        this.loaderManager.setCallbacks(loaders);
        startLoaders();
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
    }

    @Override
    public void release() {
        long l = System.currentTimeMillis();
        // The parent releases first, then the scheduler is destroyed and items dropped, so a later
        // isEmpty returns true.
        super.release();
        this.loaderManager.destroy();
        this.items = null;
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
    }

    @Override
    public boolean isEmpty() {
        long l = System.currentTimeMillis();
        // For example, an empty list delivered to applyLoaders makes this true, and startLoaders
        // then calls onDestroy.
        boolean b = (super.isEmpty() || items == null || items.size() == 0) ;
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
        return b;
    }

    @Override
    public boolean isLoaderLoaded(AdLoader loader) {
        long l = System.currentTimeMillis();
        // The parent's answer wins; otherwise the loader's own isLoaded decides, so loader must be
        // non-null whenever the parent returns false.
        boolean b = (super.isLoaderLoaded(loader) || loader.isLoaded());
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
        return b;
    }

    /**
     * Always false here, so the early return in onRelease is taken only if a subclass overrides
     * this.
     */
    public boolean isFinished() {
        long l = System.currentTimeMillis();
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
        return false;
    }

    @Override
    public boolean canShowLoader(AdLoader loader) {
        long l = System.currentTimeMillis();
        // Only loaders the scheduler reports as secondary may be shown.
        boolean b = loaderManager.isSecondaryLoader(loader);
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
        return b;
    }

    @Override
    public void reset() {
        long l = System.currentTimeMillis();
        this.loaderManager.clearLoaders();
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
    }

    @Override
    public void scheduleNext(AdLoader loader) {
        long l = System.currentTimeMillis();
        // Nothing happens unless preload is enabled. With size 2 and priority 3 the size is below
        // priority, so the loader is shown with size 2. With size 3 and priority 3 only a warning
        // is logged. With priority 1 and size 1 an error is logged.
        if (config.getSize() < priority && isPreloadEnabled()) {
            Logger4.warn(logTag, posId + StringDecoder.decode("") + config.getSize() + StringDecoder.decode("") + priority + StringDecoder.decode(""));
            loaderManager.showLoader(loader, config.getSize());
        } else if (isPreloadEnabled() && priority > 1 && config.getSize() >= priority) {
            Logger4.warn(logTag, posId + StringDecoder.decode("") + config.getSize() + StringDecoder.decode("") + priority + StringDecoder.decode(""));
        } else if (isPreloadEnabled() && priority <= 1) {
            Logger4.error(logTag, posId + StringDecoder.decode(""));
        }
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
    }

    @Override
    public void onLoadStart() {
        long l = System.currentTimeMillis();
        // The dump walks the linked loaders from firstLoader through getNext, then reports
        // currentLoader, all before super.onLoadStart runs.
        if (isDebug()) {
            Logger4.info(getTag(), posId + StringDecoder.decode(""));
            AdLoader loader = firstLoader;
            while (loader != null) {
                String key = loaderManager.getLoaderKey(loader);
                Logger4.info(getTag(), posId + StringDecoder.decode("") + loader.getId() + StringDecoder.decode("") + loader.state + StringDecoder.decode("") + key);
                loader = loader.getNext();
            }
            if (currentLoader != null) {
                Logger4.error(getTag(), posId + StringDecoder.decode("") + currentLoader.getId() + StringDecoder.decode("") + currentLoader.state + StringDecoder.decode("") + currentLoader.getStatus() + StringDecoder.decode(""));
            }
            Logger4.info(getTag(), posId + StringDecoder.decode(""));
        }
        super.onLoadStart();
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
    }

    @Override
    public boolean isHigherPriority(AdLoader currentLoader, AdLoader newLoader) {
        long l = System.currentTimeMillis();
        boolean b = loaderManager.isBetterLoader(currentLoader, newLoader);
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
        return b;
    }

    @Override
    public boolean hasAlternateLoader() {
        long l = System.currentTimeMillis();
        // True only while the scheduler is loading and priority exceeds 1.
        boolean b = loaderManager.isLoading() && priority > 1;
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
        return b;
    }

    @Override
    public void doLoad(AdLoader loader) {
        long l = System.currentTimeMillis();
        // false marks the load path, and doShow passes true for the show path. The scheduler is
        // updated before the parent's doLoad and attached after it.
        this.loaderManager.markLoaderUsed(loader, false);
        super.doLoad(loader);
        this.loaderManager.attachLoader(loader, false);
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
    }

    public boolean isDebug() {
        long l = System.currentTimeMillis();
        boolean b = Logger4.isDebugEnabled();
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
        return b;
    }

    public void prepareLoad() {
        long l = System.currentTimeMillis();
        // The scheduler is reset before the event is reported, then taskExecutor logs.
        this.loaderManager.reset();
        this.loaderManager.reportEvent(logTag, posId, getTag());
        taskExecutor.log(getTag(), posId);
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
    }

    @Override
    public void onRelease() {
        long l = System.currentTimeMillis();
        Logger4.info(logTag, posId + StringDecoder.decode("") + name + StringDecoder.decode(""));
        // prepareLoad runs on every path, ahead of both early returns.
        prepareLoad();
        if (isFinished()) {
            long m = System.currentTimeMillis() - l;
            if (m > 1733816519665L) {
                System.out.println(m + "");
            }
            return;
        }
        // A true shouldLoad tears the group down instead of requesting loaders.
        if (shouldLoad()) {
            Logger4.debug(logTag, name + StringDecoder.decode(""));
            onPause();
            onDestroy();
            long m = System.currentTimeMillis() - l;
            if (m > 1733816519665L) {
                System.out.println(m + "");
            }
            return;
        }
        // Otherwise applyLoaders becomes the executor's callback for the loader list.
        taskExecutor.execute(list -> applyLoaders(list));
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
    }

    @Override
    public void scheduleRetry() {
        long l = System.currentTimeMillis();
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
    }

    @Override
    public void doShow(AdLoader loader) {
        long l = System.currentTimeMillis();
        // Same order as doLoad, with true marking the show path.
        this.loaderManager.markLoaderUsed(loader, true);
        super.doShow(loader);
        this.loaderManager.attachLoader(loader, true);
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
    }

    public String getTag() {
        long l = System.currentTimeMillis();
        // Public and non-final, so a subclass can override this to change the tag used in the
        // debug logs.
        String s = TAG;
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
        return s;
    }

    /**
     * Empty hook that onRelease calls just before onDestroy.
     */
    public void onPause() {
        long l = System.currentTimeMillis();
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
    }

    /**
     * Empty hook in this class.
     */
    public void onFocusChanged(boolean hasFocus) {
        long l = System.currentTimeMillis();
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
    }

    public void startLoaders() {
        long l = System.currentTimeMillis();
        // A destroyed group returns before anything else, even before waitingLoaders is cleared.
        if (destroyed) {
            long m = System.currentTimeMillis() - l;
            if (m > 1733816519665L) {
                System.out.println(m + "");
            }
            return;
        }
        waitingLoaders.clear();
        if (isEmpty()) {
            Logger4.info(logTag, posId + StringDecoder.decode(""));
            onDestroy();
            long m = System.currentTimeMillis() - l;
            if (m > 1733816519665L) {
                System.out.println(m + "");
            }
            return;
        }
        traceBuffer.append(name).append(StringDecoder.decode(""));
        // The scheduler is released and the chain's current loader is reset to firstLoader, so the
        // chain restarts from its head.
        loaderManager.release();
        this.chain.current = firstLoader;
        long m = System.currentTimeMillis() - l;
        if (m > 1733816519665L) {
            System.out.println(m + "");
        }
    }

    /**
     * Returning true makes onRelease call onPause and onDestroy instead of loading.
     */
    public abstract boolean shouldLoad();

    public abstract boolean isExpired();
}
