/*
 * Drives a chain of ad loaders for one slot. Loaders arrive through doLoad or doShow and pass into
 * handleLoader. It records each one in the LoaderChain, attaches it to the slot, and then either
 * dispatches a result at once or keeps the best candidate in currentLoader. Results go to
 * registered observers as AdChainChange events, or, when there are none, to callback calls posted
 * to the UI thread plus success notices to the owner. When this level is exhausted, onDestroy
 * either hands off to the child's onRelease or, at the end of the chain, uses notifyEmpty to pick
 * a waiting loader or report failure.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.Observer;

/**
 * Shared flags inherited from the parent (prepared, loadingState, child, firstLoader,
 * waitingLoaders) are read and written here by the load, show, retry and release paths, so
 * changing one path can redirect the others.
 */
public abstract class AdChainController extends AdSlotChain {
    /**
     * Created lazily by addObserver or getObservable. While it has observers, every decision point
     * sends an AdChainChange event to them instead of calling the callback or the owner directly.
     */
    public AdObservable observable;
    /**
     * chain.first is the earliest recorded loader, which refreshChain may move forward.
     * chain.current is the most recent one or the next candidate.
     */
    public final LoaderChain chain = new LoaderChain();
    /**
     * Runs the delayed loadChain retry on the main looper. Each path that settles on a loader
     * clears this queue, so an old retry cannot start a second load.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A value of -1 means no price has been taken. onRelease stores the price of the last loader
     * in the list, and onDestroy sends a score event only when this is 0 or more.
     */
    public double lastPrice = -1;
    public volatile boolean cancelled = false;
    /**
     * Once true, neither handleLoader nor showAd will display another loader. It is set after a
     * display or when the end of the chain is reached.
     */
    public boolean displayed;
    /**
     * The best candidate so far. A new loader replaces it when isHigherPriority(current, new) is
     * true, so a lower priority number wins. For example, a current loader with priority 3 is
     * replaced by a new loader with priority 1.
     */
    public AdLoader currentLoader;
    /**
     * Looked up once by slotTag in the constructor. It is passed to every dispatchLoader and to
     * every success notice sent to the owner.
     */
    public PositionConfigBean positionBean;
    public String logPrefix = "";
    public int logSnapshot;
    /**
     * Set only by notifyEmpty, when it finds a loader it can still hand out.
     */
    public boolean resultReady;
    public Observer view;
    /**
     * Mirrors firstLoader after each attachLoader or removeLoader call.
     */
    public AdLoader head;
    public long loadDelay;

    public AdChainController(ViewState2 viewState2) {
        super(viewState2);
        // The super constructor runs first, so slotTag already holds the value set by the parent
        // when the config is looked up.
        this.positionBean = AdConfigCache.getPositionConfig(slotTag);
    }

    /* ================= Slot / Chain ================= */

    @Override
    public void release() {
        long start = System.currentTimeMillis();
        // Dropping all pending messages stops a scheduled loadChain from running after release.
        // Observers are removed before the parent's own release runs.
        mainHandler.removeCallbacksAndMessages(null);
        if (observable != null) {
            observable.deleteObservers();
        }
        super.release();
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
    }

    @Override
    public LoaderChain getChain() {
        long start = System.currentTimeMillis();
        // Delegates to findChain, which prefers the deepest child chain that already has a first
        // loader.
        LoaderChain chain = findChain();
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
        return chain;
    }

    public LoaderChain findChain() {
        long start = System.currentTimeMillis();
        // Recurses down the child links for as long as each child is an AdChainController. For
        // A→B→C, if C's chain has a first loader, A returns C's chain. If neither B nor C has one,
        // A returns its own chain.
        if (child != null && child instanceof AdChainController) {
            LoaderChain chain = ((AdChainController) child).findChain();
            if (chain.first != null) {
                long end = System.currentTimeMillis();
                if (end - start > 1733816519657L) {
                    System.out.println((end - start) + "");
                }
                return chain;
            }
        }
        LoaderChain loaderChain = this.chain;
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
        return loaderChain;
    }

    @Override
    public void onRelease() {
        long start = System.currentTimeMillis();
        // Waiting loaders are cleared first, so loadChain scans of this slot see nothing left over
        // from before the release.
        waitingLoaders.clear();
        // With no loaders at this level, control moves straight on to onDestroy, which goes to the
        // child or ends the chain.
        if (isEmpty()) {
            onDestroy();
            long end = System.currentTimeMillis();
            if (end - start > 1733816519656L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        // Walks the list through getNext, clearing each loader's cache and touching the slot in
        // the owner's cache.
        AdLoader loader = firstLoader;
        while (loader != null) {
            Logger4.trace(logTag, posId + StringDecoder.decode("")
                    + loader.getPlatform() + StringDecoder.decode("")
                    + loader.getName() + StringDecoder.decode("")
                    + loader.getConfig().getTag() + StringDecoder.decode(""), logSnapshot);

            traceBuffer.append(StringDecoder.decode("")).append(getLoaderTag()).append(StringDecoder.decode(""));
            loader.clearCache();
            getCache().touch(slotId);

            AdLoader prev = loader;
            loader = loader.getNext();
            // Only the tail node sets lastPrice. For loaders priced 5, 3 and 2 in that order,
            // lastPrice becomes 2.
            if (loader == null) {
                lastPrice = prev.getPrice();
            }
        }

        // When the configured size is 0 or larger than slotType, a delayed loadChain is scheduled.
        // For example, with slotType 3, a size of 4 schedules a retry and a size of 2 only logs.
        if (!isCountInRange()) {
            scheduleRetry();
        } else {
            Logger4.debug(logTag, posId + StringDecoder.decode(""));
        }
        // Resets the chain cursor to the head so the next traversal starts from the first loader.
        chain.current = firstLoader;
        long end = System.currentTimeMillis();
        if (end - start > 1733816519656L) {
            System.out.println((end - start) + "");
        }
    }

    /* ================= Loader 控制 ================= */

    public void onLoaderComplete(AdLoader loader) {
        long start = System.currentTimeMillis();
        // Reached from handleLoader once loadChain has run (prepared is set). The loader is
        // recorded, dispatched, marked loaded and added to waitingLoaders, where a later loadChain
        // pass over the owner's chains can pick it up.
        if (loader != null) {
            Logger4.trace(logTag, posId + StringDecoder.decode("")
                    + loader.getPlatform() + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("")
                    + loader.getName(), logSnapshot);

            traceBuffer.append(StringDecoder.decode(""));
            recordLoader(loader);
            dispatchLoader(positionBean, loader);
            traceBuffer.append(StringDecoder.decode(""));
            markLoaded(loader);
            enabled = true;
            waitingLoaders.add(loader);
            // shouldReport also checks that owner is non-null, which makes the direct owner call
            // on the next line reachable only with an owner.
            if (shouldReport()) {
                owner.notifyLoadSuccess(positionBean);
            }
        } else {
            // A null loader is only logged. The state change below is still sent to observers.
            Logger4.trace(logTag, posId + StringDecoder.decode(""), logSnapshot);
        }


        notifyStateChanged();
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
    }

    private void loadChain() {
        long start = System.currentTimeMillis();
        // Marks the slot as prepared. This switches handleLoader, doLoad and doShow to their
        // post-retry branches. loadingState starts as false and becomes true only if a loader is
        // attached below.
        prepared = true;
        loadingState = false;
        AdLoader loader = obtainLoader(positionBean, 0);
        // The owner's fallback loader overrides the created one, but only when its slot key equals
        // this slot's id.
        AdLoader next = owner.getFallbackLoader();
        if (next != null && next.getSlotKey().equals(slotId)) {
            Logger4.trace(logTag, posId + StringDecoder.decode(""), logSnapshot);
            loader = next;
        }
        if (loader != null) {
            Logger4.trace(logTag, posId + StringDecoder.decode("") + loader.getName(), logSnapshot);

            attachLoader(loader);
            loadingState = true;
            dispatchLoaded(loader);
            Logger4.debug(logTag, posId + StringDecoder.decode(""));
            onLoadStart();
        } else {
            Logger4.trace(logTag, posId + StringDecoder.decode(""), logSnapshot);
            // With no loader of its own and no child (the last level), it scans the owner's chains
            // from the head through getChild. It takes the first chain whose waiting list yields a
            // loader from pickBestLoader, and clears this slot's own waiting list.
            if (child == null) {
                AdSlotChain childChain = getCache().getHead();
                while (childChain != null) {
                    if (childChain.waitingLoaders.size() > 0) {
                        AdLoader childLoader = pickBestLoader(childChain.waitingLoaders);
                        if (childLoader != null) {
                            Logger4.trace(logTag, posId + StringDecoder.decode("") + childLoader.getName(), logSnapshot);
                            attachLoader(childLoader);
                            loadingState = true;
                            waitingLoaders.clear();
                            dispatchLoaded(childLoader);
                            break;
                        }
                    }
                    childChain = childChain.getChild();
                }
                Logger4.debug(logTag, posId + StringDecoder.decode(""));
                onLoadStart();
            }
        }
        // If nothing was attached, or fewer loads have completed than priority requires, the level
        // ends and onDestroy passes control onward.
        if (!loadingState || config.getVersion() < priority) {
            onDestroy();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
    }

    private void notifyLoadFailed() {
        long start = System.currentTimeMillis();
        // Runs on the UI thread, posted by notifyEmpty when no loader was available. It logs to
        // the owner and then reports failure through the callback.
        AdLoadController interceptor = owner;
        if (interceptor != null) {
            interceptor.appendLog(StringDecoder.decode(""));
        }
        Logger4.trace(logTag, posId + StringDecoder.decode(""), logSnapshot);
        if (callback != null) {
            callback.onAdFailed(StringDecoder.decode(""));
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
    }

    @Override
    public void onDestroy() {
        long start = System.currentTimeMillis();
        // The score event is sent only when observers exist and onRelease has recorded a price.
        // With lastPrice still at -1, nothing is sent.
        if (hasObservers() && lastPrice >= 0) {
            AdChainChange changed = new AdChainChange(StringDecoder.decode(""));
            changed.score = lastPrice;
            observable.notifyObservers(changed);
        }

        // With a child, the trace buffer is emptied and the child restarts through onRelease.
        // Without one, this is the end of the chain: notifyEmpty decides the result, and displayed
        // blocks any later display.
        if (child != null) {
            Logger4.trace(logTag, posId + StringDecoder.decode(""), logSnapshot);
            traceBuffer.setLength(0);
            child.onRelease();
        } else {
            Logger4.trace(logTag, posId + StringDecoder.decode(""), logSnapshot);
            notifyEmpty();
            displayed = true;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
    }

    /* ================= 通知 ================= */

    private void reportLoaded() {
        // Posted to the UI thread by dispatchLoaded. It writes the loader's tag, slotType,
        // priority, the owner's log text and the loader's name to the owner's log, then settles
        // the loader and fires onAdLoaded.
        long start = System.currentTimeMillis();
        //上报
        if (owner != null) {
            AdLoader loader = getAvailableLoader();
            if (loader != null) {
                owner.appendLog(StringDecoder.decode("") + loader.getConfig().getTag());
                owner.appendLog(StringDecoder.decode("") + slotType);
                owner.appendLog(StringDecoder.decode("") + loader.getPriority());
                owner.appendLog(StringDecoder.decode("") + owner.getLogText());
                owner.appendLog(StringDecoder.decode("") + loader.getName());
            }
        }

        // The available loader is looked up again, independently of the owner block, so the trace
        // and onSettled still run when there is no owner.
        AdLoader loader = getAvailableLoader();
        String name = "";
        if (loader != null) {
            name = loader.getName();
        }
        Logger4.trace(logTag, posId + StringDecoder.decode("") + name + StringDecoder.decode(""), logSnapshot);

        if (loader != null) {
            onSettled(loader);
        }
        if (callback != null) {
            callback.onAdLoaded();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
    }

    public void notifyEmpty() {
        long start = System.currentTimeMillis();
        // With observers present they get the empty-chain event and make the decision. Otherwise
        // the method tries tryLoadNext, then hands out any available loader or reports failure,
        // both on the UI thread.
        if (hasObservers()) {
            AdChainChange changed = new AdChainChange(StringDecoder.decode(""));
            observable.notifyObservers(changed);
        } else {
            if (tryLoadNext(null)) {
                loadingState = true;
            }
            // Stored as a final local so the UI-thread lambda uses the loader found at this
            // moment.
            final AdLoader available = getAvailableLoader();
            if (available != null) {
                resultReady = true;
                loadingState = true;
                Logger4.trace(logTag, posId + StringDecoder.decode(""), logSnapshot);
                ThreadHelper.runOnUiThread(() -> onLoaderReady(available));
            } else {
                Logger4.trace(logTag, posId + StringDecoder.decode(""), logSnapshot);
                ThreadHelper.runOnUiThread(this::notifyLoadFailed);
            }
            // The owner is notified whether or not a loader was found in this branch.
            if (owner != null) {
                owner.notifyLoadSuccess(positionBean);
            }
        }
        refreshState();
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
    }

    public void scheduleRetry() {
        long start = System.currentTimeMillis();
        // Handler.postDelayed takes a delay in milliseconds, so loadChain runs lastTime ms later
        // unless release, handleLoader or showAd clears the queue first.
        mainHandler.postDelayed(this::loadChain, lastTime);
        long end = System.currentTimeMillis();
        if (end - start > 1733816519656L) {
            System.out.println((end - start) + "");
        }
    }

    private void onLoaderReady(AdLoader loader) {
        long start = System.currentTimeMillis();
        // Runs on the UI thread, posted by notifyEmpty. It only logs and calls onAdLoaded.
        Logger4.trace(logTag, posId + StringDecoder.decode("") + loader.getName() + StringDecoder.decode(""), logSnapshot);
        if (callback != null) {
            callback.onAdLoaded();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
    }

    public void dispatchLoaded(AdLoader loader) {
        long start = System.currentTimeMillis();
        // Two delivery routes. Observers receive an event carrying this slot. Otherwise the
        // available loader is marked pending and pushed, reportLoaded is posted to the UI thread,
        // and the owner is told of success.
        if (hasObservers()) {
            if (priority > 1) {
                Logger4.debug(logTag, posId + StringDecoder.decode("") + priority + StringDecoder.decode("") + config.getVersion());
            }
            AdChainChange changed = new AdChainChange(StringDecoder.decode(""));
            changed.adSlot = this;
            observable.notifyObservers(changed);
        } else {
            AdLoader availableLoader = getAvailableLoader();
            if (availableLoader != null) {
                availableLoader.markPending();
            }
            // pushLoader is called even when no available loader was found, which means it is
            // passed null.
            pushLoader(availableLoader);
            Logger4.trace(logTag, posId + StringDecoder.decode(""), logSnapshot);
            ThreadHelper.runOnUiThread(this::reportLoaded);
            if (owner != null) {
                owner.notifyLoadSuccess(positionBean);
            }
        }
        refreshState();
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
    }

    public StringBuffer getTraceBuffer() {
        long start = System.currentTimeMillis();
        // Returns the buffer itself rather than a copy, so callers append to the same trace that
        // this class writes.
        StringBuffer buffer = traceBuffer;
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
        return buffer;
    }

    public boolean hasObservers() {
        long start = System.currentTimeMillis();
        // False both before the observable is created and after release has removed every
        // observer.
        boolean b = observable != null && observable.countObservers() > 0;
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
        return b;
    }

    public void refreshState() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
    }

    private boolean isCountInRange() {
        long start = System.currentTimeMillis();
        // True only for sizes from 1 up to slotType. For slotType 3, sizes 1 to 3 pass, while 0
        // and 4 fail and trigger scheduleRetry in onRelease.
        boolean b = config.getSize() > 0 && config.getSize() <= slotType;
        long end = System.currentTimeMillis();
        if (end - start > 1733816519656L) {
            System.out.println((end - start) + "");
        }
        return b;
    }

    public boolean hasAlternateLoader() {
        long start = System.currentTimeMillis();
        // True for any positive size other than slotType. For slotType 3, size 2 is true while 3
        // and 0 are false. Once a display sets the size to slotType, this becomes false.
        boolean b = config.getSize() > 0 && config.getSize() != slotType;
        long end = System.currentTimeMillis();
        if (end - start > 1733816519656L) {
            System.out.println((end - start) + "");
        }
        return b;
    }

    public void handleLoader(AdLoader loader) {
        long start = System.currentTimeMillis();
        // An empty slot never attaches the loader. Only a loaded, non-stale loader is recorded and
        // made current, with an optional success notice to the owner.
        if (isEmpty()) {
            Logger4.trace(logTag, posId + StringDecoder.decode(""), logSnapshot);
            if (loader.loaded && !loader.isStale()) {
                recordLoader(loader);
                dispatchLoader(positionBean, loader);
                if (shouldReport()) {
                    owner.notifyLoadSuccess(positionBean);
                }
            }
            long end = System.currentTimeMillis();
            if (end - start > 1733816519656L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        // Rebuilds chain.first and chain.current before this loader is handled, so the tie-in to
        // the child chain is current.
        refreshChain();
        traceBuffer.append(StringDecoder.decode("")).append(loader.getName()).append(StringDecoder.decode(""))
                .append(loader.getPriority()).append(StringDecoder.decode(""));
        if (loader.loaded) {
            notifyLoader(loader);
            // Each loaded result increments the version, which scheduleNext compares with priority
            // to decide whether this level has collected enough.
            config.incrementVersion();
            // After loadChain has run, a loaded result goes through onLoaderComplete (waiting list
            // plus observer update) instead of the display logic.
            if (prepared) {
                onLoaderComplete(loader);
                long end = System.currentTimeMillis();
                if (end - start > 1733816519656L) {
                    System.out.println((end - start) + "");
                }
                return;
            }
            // When the configured size differs from slotType, the loader is attached and made
            // current without being displayed, and pending retries are cancelled.
            if (hasAlternateLoader()) {
                Logger4.warn(logTag, posId + StringDecoder.decode("") + priority + StringDecoder.decode("") + config.getVersion());

                mainHandler.removeCallbacksAndMessages(null);
                loadingState = true;

                recordLoader(loader);
                dispatchLoader(positionBean, loader);

                attachLoader(loader);
                currentLoader = loader;

                if (shouldReport()) {
                    owner.notifyLoadSuccess(positionBean);
                }
            } else {
                // This is the first-display path. The loader is attached and dispatched. Setting
                // the size to slotType then makes hasAlternateLoader false and, with a positive
                // slotType, isCountInRange true.
                if (!displayed && canShowLoader(loader)) {
                    mainHandler.removeCallbacksAndMessages(null);
                    loadingState = true;

                    traceBuffer.append(StringDecoder.decode(""));
                    recordLoader(loader);
                    dispatchLoader(positionBean, loader);

                    attachLoader(loader);

                    Logger4.trace(logTag, posId + StringDecoder.decode("") + loader.getPlatform() + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getName(), logSnapshot);

                    currentLoader = loader;
                    dispatchLoaded(loader);

                    displayed = true;
                    config.setSize(slotType);
                } else {
                    // Not displayed now, but kept if it beats the stored candidate, so that showAd
                    // can display it later.
                    if (currentLoader == null || isHigherPriority(currentLoader, loader)) {
                        currentLoader = loader;
                    }
                    Logger4.trace(logTag, posId + StringDecoder.decode("") + loader.getPlatform() + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getName(), logSnapshot);
                    traceBuffer.append(StringDecoder.decode(""));
                    recordLoader(loader);
                    dispatchLoader(positionBean, loader);
                }
            }
            // Every loaded branch, except the one taken after loadChain has run, ends by checking
            // whether this level should hand over.
            scheduleNext(loader);
            long end = System.currentTimeMillis();
            if (end - start > 1733816519656L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        Logger4.trace(logTag, posId + StringDecoder.decode("") + loader.getPlatform() + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getName(), logSnapshot);
        Logger4.warn(logTag, posId + StringDecoder.decode("") + priority + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + config.getVersion());

        // An unloaded result after loadChain has run is only logged. Before that, showAd tries the
        // stored candidate or restarts loading.
        if (prepared) {
            Logger4.trace(logTag, posId + StringDecoder.decode(""), logSnapshot);
            long end = System.currentTimeMillis();
            if (end - start > 1733816519656L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        showAd(loader);
        long end = System.currentTimeMillis();
        if (end - start > 1733816519656L) {
            System.out.println((end - start) + "");
        }
    }

    public void scheduleNext(AdLoader loader) {
        long start = System.currentTimeMillis();
        // Every branch requires preload to be enabled. With priority 3, a version of 1 calls
        // onDestroy, while a version of 3 only logs. Because the first branch is checked first,
        // priority 1 with version 0 also goes to onDestroy, and the last branch is reached only
        // once the version is at least priority.
        if (config.getVersion() < priority && isPreloadEnabled()) {
            Logger4.info(logTag, posId + StringDecoder.decode("") + config.getVersion()
                    + StringDecoder.decode("") + priority + StringDecoder.decode(""));

            onDestroy();
        } else if (isPreloadEnabled() && priority > 1 && config.getVersion() >= priority) {
            Logger4.info(logTag, posId + StringDecoder.decode("") + config.getVersion()
                    + StringDecoder.decode("") + priority + StringDecoder.decode(""));
        } else if (isPreloadEnabled() && priority <= 1) {
            Logger4.warn(logTag, posId + StringDecoder.decode(""));
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
    }

    public boolean isHigherPriority(AdLoader loader1, AdLoader loader2) {
        long start = System.currentTimeMillis();
        // The comparison is strict, so with equal priorities the existing candidate in
        // handleLoader is kept.
        boolean b = loader1.getPriority() > loader2.getPriority();
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
        return b;
    }

    @Override
    public void addObserver(Observer observer) {
        long start = System.currentTimeMillis();
        // Shares lazy creation with getObservable, so both always refer to the same instance once
        // it exists.
        if (observable == null) {
            observable = new AdObservable();
        }
        observable.addObserver(observer);
        long end = System.currentTimeMillis();
        if (end - start > 1733816519656L) {
            System.out.println((end - start) + "");
        }
    }

    @Override
    public void doLoad(AdLoader loader) {
        long start = System.currentTimeMillis();
        // The load entry point. It traces, runs handleLoader, and then, before loadChain has run,
        // either only tells observers (no loaders yet) or starts the load decision through
        // onLoadStart.
        Logger4.trace(logTag, posId + StringDecoder.decode("") + loader.getPlatform() + StringDecoder.decode("") + loader.getName() + StringDecoder.decode(""), logSnapshot);

        traceBuffer.append(StringDecoder.decode("")).append(loader.getTag())
                .append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(loader.getName()).append(StringDecoder.decode(""))
                .append(loader.getPriority()).append(StringDecoder.decode(""));
        handleLoader(loader);

        if (!prepared) {
            if (firstLoader == null) {
                if (hasObservers()) {
                    AdChainChange changed = new AdChainChange(StringDecoder.decode(""));
                    observable.notifyObservers(changed);
                }
            } else {
                onLoadStart();
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
    }

    public void showAd(AdLoader loader) {
        long start = System.currentTimeMillis();
        // Displays the stored candidate in the same way handleLoader's first-display path does.
        // scheduleNext is then given the loader passed in, not the candidate.
        if (currentLoader != null && !displayed && canShowLoader(currentLoader)) {
            mainHandler.removeCallbacksAndMessages(null);
            loadingState = true;
            Logger4.trace(logTag, posId + StringDecoder.decode("") + currentLoader.getPlatform() + StringDecoder.decode("") + currentLoader.getName() + StringDecoder.decode("") + currentLoader.getName(), logSnapshot);

            attachLoader(currentLoader);
            dispatchLoaded(currentLoader);

            displayed = true;
            config.setSize(slotType);
            scheduleNext(loader);
            long end = System.currentTimeMillis();
            if (end - start > 1733816519656L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        // With every loader ready and no candidate, it cancels retries and restarts.
        // startLoading(true) sets loadingState back to true and calls verifyAndStart, and if
        // loadChain has still not run, the level ends through onDestroy.
        if (isAllReady() && currentLoader == null) {
            mainHandler.removeCallbacksAndMessages(null);
            loadingState = false;
            reset();
            startLoading(true);
            if (!prepared) {
                Logger4.trace(logTag, posId + StringDecoder.decode(""), logSnapshot);
                onDestroy();
            }
        }
        // Reached only when the display branch above was not taken.
        notifyStateChanged();
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
    }

    @Override
    public void doShow(AdLoader loader) {
        long start = System.currentTimeMillis();
        // The show entry point. It matches doLoad except that it logs the loader's price.
        Logger4.trace(logTag, posId + StringDecoder.decode("") + loader.getPlatform() + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getPrice(), logSnapshot);

        traceBuffer.append(StringDecoder.decode("")).append(loader.getTag()).
                append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(loader.getName()).append(StringDecoder.decode(""))
                .append(loader.getPriority()).append(StringDecoder.decode(""));
        handleLoader(loader);

        if (!prepared) {
            if (firstLoader == null) {
                if (hasObservers()) {
                    AdChainChange changed = new AdChainChange(StringDecoder.decode(""));
                    observable.notifyObservers(changed);
                }
            } else {
                onLoadStart();
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816519656L) {
            System.out.println((end - start) + "");
        }
    }

    public void reset() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
    }

    @Override
    public void onLoadStart() {
        long start = System.currentTimeMillis();
        // Observers take over the decision entirely. Otherwise each branch decides whether to ask
        // the owner's cache to load this slot.
        if (hasObservers()) {
            AdChainChange changed = new AdChainChange(StringDecoder.decode(""));
            observable.notifyObservers(changed);
            long end = System.currentTimeMillis();
            if (end - start > 1733816519657L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        // When every loader is ready, only the last level (no child) asks for a load.
        if (isAllReady()) {
            if (child == null) {
                getCache().requestLoad(slotId);
            }
        } else if (isPreloadEnabled() && !loadingState) {
            if (child == null) {
                getCache().requestLoad(slotId);
            }
            long end = System.currentTimeMillis();
            if (end - start > 1733816519657L) {
                System.out.println((end - start) + "");
            }
            return;
        } else {
            // After loadChain has run, a load is requested if any loader is available or there is
            // no child. Otherwise the request falls through to the preload check. For example,
            // with a child, prepared set, nothing available and preload on, the preload branch
            // still requests a load.
            if (prepared) {
                if (getAvailableLoader() != null) {
                    getCache().requestLoad(slotId);
                    long end = System.currentTimeMillis();
                    if (end - start > 1733816519657L) {
                        System.out.println((end - start) + "");
                    }
                    return;
                }
                if (child == null) {
                    getCache().requestLoad(slotId);
                    long end = System.currentTimeMillis();
                    if (end - start > 1733816519657L) {
                        System.out.println((end - start) + "");
                    }
                    return;
                }
            }
            if (isPreloadEnabled()) {
                getCache().requestLoad(slotId);
                long end = System.currentTimeMillis();
                if (end - start > 1733816519657L) {
                    System.out.println((end - start) + "");
                }
                return;
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * 查找可用模板
     */
    @Override
    public AdLoader findAvailable(boolean isShow) {
        long start = System.currentTimeMillis();
        //查找本层
        AdLoader loader = findLocalLoader(isShow);

        if (loader != null) {
            long end = System.currentTimeMillis();
            if (end - start > 1733816519656L) {
                System.out.println((end - start) + "");
            }
            return loader;
        }

        if (child != null) {
            // The child's result is returned as is, including null, so the search continues down
            // every child link until a loader turns up or the chain ends.
            AdLoader findAvailable = child.findAvailable(isShow);
            long end = System.currentTimeMillis();
            if (end - start > 1733816519656L) {
                System.out.println((end - start) + "");
            }
            return findAvailable;
        }

        long end = System.currentTimeMillis();
        if (end - start > 1733816519656L) {
            System.out.println((end - start) + "");
        }
        return null;
    }

    public AdLoader findLocalLoader(boolean isShow) {
        long start = System.currentTimeMillis();
        // Only a slot that is loading can yield a loader. Otherwise the result is null.
        if (loadingState) {
            if (firstLoader != null) {
                // With a head loader, the result is its sibling, which may itself be null.
                AdLoader availableLoader = firstLoader.getSibling();

                long end = System.currentTimeMillis();
                if (end - start > 1733816519656L) {
                    System.out.println((end - start) + "");
                }
                return availableLoader;
            } else if (isShow) {
                // For show requests with an empty list, a pending loader is attached and the
                // lookup runs again with the same flag. loadingState is still true, so the first
                // check passes on that second pass.
                AdLoader pendingLoader = peekLoader(false);

                if (pendingLoader != null) {
                    Logger4.trace(logTag, posId + StringDecoder.decode("") + pendingLoader.getName(), logSnapshot);
                    loadingState = true;

                    attachLoader(pendingLoader);
                    AdLoader loader = findLocalLoader(isShow);
                    long end = System.currentTimeMillis();
                    if (end - start > 1733816519656L) {
                        System.out.println((end - start) + "");
                    }
                    return loader;
                }
            } else {
                long end = System.currentTimeMillis();
                if (end - start > 1733816519656L) {
                    System.out.println((end - start) + "");
                }
                return null;
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816519656L) {
            System.out.println((end - start) + "");
        }
        return null;
    }

    /**
     * 刷新链结构
     */
    public void refreshChain() {
        long start = System.currentTimeMillis();
        AdLoader loader = firstLoader;
        // Walks the run of valid loaders from the head and stops at the first invalid one. For A
        // (unloaded), B (loaded), C: first starts as A, moves to B because A is not loaded and B
        // is not expired, then stays at B because B is loaded.
        while (loader != null && loader.valid) {
            if (chain.first != null) {
                if (!chain.first.loaded && !loader.isExpired()) {
                    chain.first = loader;
                }
            } else {
                chain.first = loader;
            }

            loader = loader.getNext();
        }
        // current becomes the stored candidate if one exists, otherwise the loader after
        // chain.first, otherwise the child's head loader.
        if (chain.first != null) {
            if (currentLoader != null) {
                chain.current = currentLoader;
            } else {
                AdLoader availableLoader = chain.first.getNext();
                if (availableLoader != null) {
                    chain.current = availableLoader;
                } else if (child != null && child.firstLoader != null) {
                    chain.current = child.firstLoader;
                }
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816519657L) {
            System.out.println((end - start) + "");
        }
    }

    // 链上加载器的登记与状态，各子类共用

    public AdLoadController getManager() {
        return owner;
    }

    /**
     * Returns the same owner as getManager. The cache calls (touch, requestLoad, getHead) go
     * through this name.
     */
    public AdLoadController getCache() {
        return owner;
    }

    public AdObservable getObservable() {
        // Lazy creation shared with addObserver, so callers can subscribe before any loader
        // arrives.
        if (observable == null) {
            observable = new AdObservable();
        }
        return observable;
    }

    public String getLoaderTag() {
        return slotTag;
    }

    public void setCurrentLoader(AdLoader loader) {
        this.currentLoader = loader;
    }

    public void attachLoader(AdLoader loader) {
        // Skips loaders already in the list, so a loader attached from several paths is added
        // once.
        if (!containsLoader(loader)) {
            appendLoader(loader);
        }
        this.head = firstLoader;
    }

    public void removeLoader(AdLoader loader, boolean clear) {
        removeLoaderLogged(loader, clear);
        this.head = firstLoader;
    }

    public void recordLoader(AdLoader loader) {
        // The first recorded loader is kept, while current always moves to the latest.
        // refreshChain can later move first forward.
        if (chain.first == null) {
            chain.first = loader;
        }
        chain.current = loader;
    }

    public void markLoaded(AdLoader loader) {
        // Both flags are set together. handleLoader branches on loaded.
        loader.loaded = true;
        loader.completed = true;
    }

    public void onSettled(AdLoader loader) {
        // Sends the current candidate to observers after marking the loader as loaded.
        markLoaded(loader);
        notifyStateChanged();
    }

    public void renderLoader(AdLoader loader) {
        setCurrentLoader(loader);
        // Setting displayed stops handleLoader and showAd from displaying another loader.
        displayed = true;
    }

    public AdLoader findLoaderByKey2(boolean flag, boolean otherFlag) {
        return findLoader(flag, otherFlag);
    }

    public boolean hasPendingLoaders() {
        // Reflects the list that onLoaderComplete fills and that onRelease and loadChain clear.
        return !waitingLoaders.isEmpty();
    }

    public boolean isPreloadEnabled() {
        // False without an owner. This gates scheduleNext's hand-over and several load requests in
        // onLoadStart.
        return owner != null && owner.isReady3();
    }

    public boolean shouldReport() {
        // Guards each direct owner.notifyLoadSuccess call in handleLoader and onLoaderComplete, so
        // the owner is known to be non-null there.
        return owner != null && owner.isReady();
    }

    public void startLoading(boolean loading) {
        // Passing false only stores the flag. Passing true also starts verification.
        this.loadingState = loading;
        if (loading) {
            verifyAndStart();
        }
    }

    public void notifyStateChanged() {
        if (observable != null) {
            // Sends the candidate loader itself, which may be null, as the event argument, unlike
            // the AdChainChange events used elsewhere.
            observable.notifyObservers(currentLoader);
        }
    }

    public void dispatchLoader(PositionConfigBean bean, AdLoader loader) {
        // Binds the slot's position config to the loader and makes it the candidate. Most
        // recording paths update currentLoader through this call.
        loader.setPositionConfig(bean);
        setCurrentLoader(loader);
    }

    public AdLoader obtainLoader(PositionConfigBean bean, int priority) {
        // Builds the loader from slotTag and the given priority. loadChain asks for priority 0.
        return createLoader(slotTag, priority);
    }
}
