/*
 * Keeps an ordered, doubly linked list of ad loaders for one slot and drives it through loading,
 * showing, bid-price distribution and cache recall. The list is reached through firstLoader and
 * lastLoader, and each loader's prev and next links plus its attached chain say where it belongs.
 * Chains can be linked through child, and release, updateBidPrices and verifyAndStart walk or test
 * that link. Subclasses supply the actual load, show and selection steps; the base class edits the
 * list, scans for readiness, posts work to ThreadHelper and appends a text trail of list edits to
 * traceBuffer. That trail is reported when verifyChain finds a loop.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

/**
 * Abstract slot chain; every setting is read once from a ViewState2 in the constructor, and
 * subclasses implement the abstract load, show and lifecycle hooks.
 */
public abstract class AdSlotChain {
    /**
     * Not final; used as the key for owner calls (request counting, slot-loaded checks, ad params,
     * loader creation) and matched against loader slot ids in autoShow.
     */
    public String slotId;
    /**
     * A value of 0 makes isConcurrent and reservesFirstSlot true, and makes updateBidPrices push a
     * region result into every loader.
     */
    public final int slotType;
    public final String slotTag;
    public final String groupId;
    /**
     * Passed as the first argument of RegionQuery.queryRegion in updateBidPrices.
     */
    public final int maxCount;
    /**
     * May be null; passed into both RegionQuery.queryRegion and RegionResult.create and included
     * in the bid-price log lines.
     */
    @Nullable public final String bidId;
    /**
     * Captured from the owner's ad position at construction, so a later change on the owner does
     * not change it; tryLoadNext caches an evicted loader under this key.
     */
    public final String requestKey;
    public final Context context;
    public final AdContainer reporter;
    public final AdLoadController owner;
    /**
     * Read by getTimeout and getDelay and passed to RegionQuery.queryRegion.
     */
    private final int timeout;
    public int loadLimit;
    public boolean multiLoaderEnabled;
    public String posId;
    public String logTag;
    /**
     * StringBuffer, whose methods are synchronized; collects the text trail of list edits that
     * getChainInfo returns and verifyChain reports.
     */
    public StringBuffer traceBuffer;
    /**
     * Created empty in the constructor.
     */
    public List<AdLoader> waitingLoaders;
    /**
     * Head of the loader list; null means the chain is empty, and isEmpty, isBypass and hasCache
     * all test it.
     */
    public AdLoader firstLoader;
    /**
     * Tail of the loader list; appendLoader links after it, so it must point to the real last
     * loader whenever firstLoader is non-null.
     */
    public AdLoader lastLoader;
    /**
     * Next chain in the linked group; release recurses through it, verifyAndStart runs only when
     * it is null, and setChild requires it to have this chain's exact class.
     */
    public AdSlotChain child;
    public long lastTime;
    /**
     * Replaced on every updateBidPrices call, and left null when the price map passed in is empty.
     */
    public Map<String, RegionQuery.RegionResult> bidPrices;
    public ViewState2.Snapshot config;
    public boolean destroyed;
    public boolean isClosed;
    public boolean isSilent;
    public boolean enabled;
    public boolean prepared;
    /**
     * Set true by moveToFront and when tryLoadNext installs a recalled or shared loader; isLoading
     * and isRequested return it.
     */
    public boolean loadingState;
    public boolean isAdShowing;
    public boolean canReload;
    public boolean isFailed;
    public boolean hasPendingRequest;
    public int priority;
    @Nullable
    public AdEventListener2 callback;

    /**
     * The owner is assigned first because requestKey and logTag are read from it a few lines
     * later; a null account from cfg fails at that point with a NullPointerException.
     */
    public AdSlotChain(ViewState2 cfg) {
        this.owner = cfg.getAccount();
        this.slotId = cfg.getSummary();
        this.slotType = cfg.getIndex();
        this.slotTag = cfg.getTitle();
        this.groupId = cfg.getDescription();
        this.requestKey = this.owner.getAdPosition();
        this.callback = cfg.getOptions();
        this.reporter = cfg.getRenderer();
        this.context = cfg.getContext();
        this.timeout = cfg.getCount();
        this.config = cfg.getDetail();
        this.priority = cfg.getPriority();
        this.hasPendingRequest = false;
        this.logTag = this.owner.getLastMessage() + StringDecoder.decode("");
        this.waitingLoaders = new ArrayList<>();
        this.isAdShowing = ConfigManager.getInstance().isEnabled();
        this.traceBuffer = new StringBuffer();
        this.canReload = cfg.isVisible();
        this.isSilent = cfg.isEnabled();
        this.bidId = cfg.getUrl();
        this.maxCount = cfg.getLevel();
        this.isFailed = false;
    }

    /**
     * Runs the subclass load step at most once per loader: the started flag on the loader is
     * checked first and set only after start() returns, so a start() that throws leaves the loader
     * startable again.
     */
    private void loadNow(final AdLoader loader) {
        // Each method stores its start time and, before every return or throw, computes the
        // elapsed milliseconds and prints them only when they exceed a fixed constant.
        long __dumpStart = System.currentTimeMillis();
        if (loader.started) {
            long __dumpSpend = System.currentTimeMillis() - __dumpStart;
            if (__dumpSpend > 1733816519661L)
                System.out.println(__dumpSpend + "");
            return;
        }
        loader.start();
        loader.started = true;
        this.doLoad(loader);
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519661L)
            System.out.println(__dumpSpend + "");
    }

    /**
     * Shares the started flag with loadNow, so a loader already started by either path is skipped
     * here. A loader that does start gets the subclass show step, and when the chain is prepared,
     * a bid record built from the loader's session record and the current time is saved to
     * BidCache.
     */
    private void showLoader(AdLoader loader) {
        long __dumpStart = System.currentTimeMillis();
        if (loader.started) {
            long __dumpSpend = System.currentTimeMillis() - __dumpStart;
            if (__dumpSpend > 1733816519661L)
                System.out.println(__dumpSpend + "");
            return;
        }
        loader.start();
        loader.started = true;
        this.doShow(loader);

        if (this.prepared) {
            BidCache.getInstance().saveBid(false, loader.getRecord().getSourceId(),
                    loader.getBidId(), loader.getRecord().getSourceName(),
                    loader.getLoaderName(), loader.getPosition(),
                    loader.getRecord().getPrice(), loader.getRecord().getCurrency(), false,
                    System.currentTimeMillis());
        }
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519661L)
            System.out.println(__dumpSpend + "");
    }

    /**
     * Unlinks a loader from whichever chain it is attached to, delegating to that chain when it is
     * not this one. A loader with no chain but with leftover links only leaves a trace entry.
     * Within this chain, the head case moves firstLoader forward, the tail case moves lastLoader
     * back and cuts the old tail off its predecessor, and a middle loader has its neighbours
     * joined. For example, removing B from A<->B<->C leaves A<->C with B's links cleared.
     */
    private void removeLoader(AdLoader loader, boolean clear) {
        long __dumpStart = System.currentTimeMillis();
        if (loader == null) {
            long __dumpSpend = System.currentTimeMillis() - __dumpStart;
            if (__dumpSpend > 1733816519659L)
                System.out.println(__dumpSpend + "");
            return;
        }
        AdSlotChain curChain = loader.getSlotChain();
        if (curChain == this) {
            // The search starts at the head; if the loader is the head the walk is skipped,
            // otherwise curLoader ends as the loader itself or null when it is not linked here.
            AdLoader curLoader = this.firstLoader;
            if (loader != curLoader) {
                while (curLoader != null) {
                    if (curLoader == loader) {
                        break;
                    }
                    curLoader = curLoader.getNext();
                }
                if (curLoader == this.firstLoader) {
                    curLoader = null;
                }
            }
            if (curLoader != null) {
                if (curLoader == this.firstLoader) {
                    this.firstLoader = curLoader.getNext();
                } else if (curLoader == this.lastLoader) {
                    this.lastLoader = curLoader.getPrev();
                    if (curLoader.getPrev() != null) {
                        curLoader.getPrev().setNext(null);
                    }
                } else {
                    if (curLoader.getPrev() != null) {
                        curLoader.getPrev().setNext(curLoader.getNext());
                    }
                    if (curLoader.getNext() != null) {
                        curLoader.getNext().setPrev(curLoader.getPrev());
                    }
                }
                curLoader.setPrev(null);
                curLoader.setNext(null);
            }
            // Recycling depends only on clear and on the loader naming this chain, so a loader
            // attached here but not found in the list is still recycled.
            if (clear) {
                loader.recycle();
            }
        } else if (curChain != null) {
            curChain.removeLoader(loader, clear);
        } else if (loader.getPrev() != null || loader.getNext() != null) {
            this.traceBuffer.append(StringDecoder.decode(""));
            this.traceBuffer.append(StringDecoder.decode(""));
        }
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
    }

    /**
     * Marks this chain destroyed, drops its callback and repeats the same on each chained child in
     * turn through recursion.
     */
    public void release() {
        long __dumpStart = System.currentTimeMillis();
        this.destroyed = true;
        this.callback = null;
        if (this.child != null) {
            this.child.release();
        }
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
    }

    public boolean isEmpty() {
        long __dumpStart = System.currentTimeMillis();
        boolean __dumpRet = this.firstLoader == null;
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    public int getTimeout() {
        long __dumpStart = System.currentTimeMillis();
        int __dumpRet = this.timeout;
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519659L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    /**
     * Uses isLoadComplete() rather than the loaded field that the other readiness scans read;
     * verifyChain relies on this check.
     */
    public boolean isLoaderLoaded(AdLoader loader) {
        long __dumpStart = System.currentTimeMillis();
        boolean __dumpRet = loader.isLoadComplete();
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    public abstract void onLoadStart();

    /**
     * Counts by following next links from the head; an empty chain gives 0 and a chain A->B->C
     * gives 3.
     */
    public int countLoaders() {
        long __dumpStart = System.currentTimeMillis();
        int count = 0;
        AdLoader loader = this.firstLoader;
        while (true) {
            if (loader == null) {
                long __dumpSpend = System.currentTimeMillis() - __dumpStart;
                if (__dumpSpend > 1733816519660L)
                    System.out.println(__dumpSpend + "");
                return count;
            }
            loader = loader.getNext();
            count++;
        }
    }

    /**
     * Makes the loader both head and tail, so loaders linked before are no longer reachable from
     * this chain. Only a loader with no chain is passed through pushLoader and then attached here;
     * since removeLoader's recycle step runs only for loaders attached to the calling chain, that
     * loader is not recycled. A loader that already names another chain becomes head without being
     * reattached.
     */
    public void addFirst(AdLoader loader) {
        long __dumpStart = System.currentTimeMillis();
        this.traceBuffer.append(StringDecoder.decode(""));
        this.firstLoader = loader;
        this.lastLoader = loader;
        if (loader.getSlotChain() == null) {
            this.traceBuffer.append(StringDecoder.decode(""));
            this.pushLoader(loader);
            this.firstLoader = loader;
            this.lastLoader = loader;
            loader.attachChain(this);
        }
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
    }

    /**
     * Returns at once; the load runs later through ThreadHelper, and repeated posts for the same
     * loader are harmless because loadNow skips a started loader.
     */
    public void loadAsync(final AdLoader loader) {
        long __dumpStart = System.currentTimeMillis();
        ThreadHelper.post(() -> AdSlotChain.this.loadNow(loader), false);
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519659L)
            System.out.println(__dumpSpend + "");
    }

    public long getLastTime() {
        long __dumpStart = System.currentTimeMillis();
        long __dumpRet = lastTime;
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519659L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    public String getSlotId() {
        long __dumpStart = System.currentTimeMillis();
        String __dumpRet = this.slotId;
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    /**
     * True only when every loader has loaded set and available clear; a single
     * loaded-and-available loader makes it false. An empty chain also yields true, which is why
     * isFilled checks the head first.
     */
    public boolean isAllReady() {
        long __dumpStart = System.currentTimeMillis();
        for (AdLoader loader = this.firstLoader; loader != null; loader = loader.getNext()) {
            if (!loader.loaded) {
                long __dumpSpend = System.currentTimeMillis() - __dumpStart;
                if (__dumpSpend > 1733816519660L)
                    System.out.println(__dumpSpend + "");
                return false;
            }
            if (loader.available) {
                long __dumpSpend = System.currentTimeMillis() - __dumpStart;
                if (__dumpSpend > 1733816519660L)
                    System.out.println(__dumpSpend + "");
                return false;
            }
        }
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
        return true;
    }

    public abstract boolean isReadyToShow();

    /**
     * Zero-based position by identity. An empty chain gives -1, but a loader missing from a
     * non-empty chain gives the chain length, e.g. 3 for a three-loader chain. appendLoader and
     * moveToFront store the result on the loader.
     */
    public int indexOfLoader(AdLoader loader) {
        long __dumpStart = System.currentTimeMillis();
        AdLoader chain = this.firstLoader;
        if (chain == null) {
            long __dumpSpend = System.currentTimeMillis() - __dumpStart;
            if (__dumpSpend > 1733816519660L)
                System.out.println(__dumpSpend + "");
            return -1;
        }
        int index = 0;
        while (chain != null) {
            if (chain == loader) {
                long __dumpSpend = System.currentTimeMillis() - __dumpStart;
                if (__dumpSpend > 1733816519660L)
                    System.out.println(__dumpSpend + "");
                return index;
            }
            chain = chain.getNext();
            index++;
        }
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
        return index;
    }

    /**
     * Builds the failure to report for a loader. The default code is 503; having no result and not
     * being the last attempt gives -500; flag 8, which tryShowAd sets on a blocked loader,
     * overrides both with 605. For example, hasResult false and isLast true give 503, while any
     * call on a flagged loader gives 605.
     */
    public AdFailure createResult(AdLoader loader, boolean hasResult, boolean isLast) {
        long __dumpStart = System.currentTimeMillis();
        String str = "";
        int code = 503;
        if (hasResult) {
            if (loader.hasFlag(8)) {
                str = StringDecoder.decode("");
            } else {
                str = StringDecoder.decode("");
            }
        } else {
            if (!hasResult && !isLast) {
                code = -500;
            }
            str = StringDecoder.decode("");
        }
        if (loader.hasFlag(8)) {
            code = 605;
        }
        AdFailure __dumpRet = new AdFailure(code, str);
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519661L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    /**
     * Decides whether the given loader may show by scanning the loaders ahead of it. An earlier
     * loader that has not loaded, or is available but not completed, blocks it. The scan stops
     * early when the list ends or the next loader's priority exceeds the target's. For A(priority
     * 1), B(priority 2), T(priority 1), a loaded and unavailable A lets the scan move on, B's
     * higher priority ends it, and T may show. The head loader always may.
     */
    public boolean canShowLoader(final AdLoader loader) {
        long __dumpStart = System.currentTimeMillis();
        AdLoader check = this.firstLoader;
        while (check != loader) {
            if (!check.loaded) {
                long __dumpSpend = System.currentTimeMillis() - __dumpStart;
                if (__dumpSpend > 1733816519660L)
                    System.out.println(__dumpSpend + "");
                return false;
            }
            if (check.available && !check.completed) {
                long __dumpSpend = System.currentTimeMillis() - __dumpStart;
                if (__dumpSpend > 1733816519660L)
                    System.out.println(__dumpSpend + "");
                return false;
            }
            check = check.getNext();
            if (check == null) {
                break;
            }
            if (check.getPriority() > loader.getPriority()) {
                break;
            }
        }
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
        return true;
    }

    public void setLastTime(long time) {
        long __dumpStart = System.currentTimeMillis();
        this.lastTime = time;
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519659L)
            System.out.println(__dumpSpend + "");
    }

    /**
     * The remove argument separates taking a loader (getAvailableLoader passes true) from peeking
     * at one (isHeadLoader and isSucceed pass false).
     */
    public abstract AdLoader findAvailable(boolean remove);

    public void addObserver(Observer observer) {
        long __dumpStart = System.currentTimeMillis();
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
    }

    public boolean hasFailed() {
        long __dumpStart = System.currentTimeMillis();
        boolean __dumpRet = this.isFailed;
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519659L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    public abstract void doLoad(AdLoader loader);

    /**
     * Peeks through the owner's selectBestLoader with the second flag fixed to false.
     */
    public AdLoader peekLoader(boolean flag) {
        long __dumpStart = System.currentTimeMillis();
        AdLoader __dumpRet = this.findLoader(flag, false);
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519659L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    /**
     * Starts loading only on a chain with no child and only after verifyChain accepts the list;
     * load() reaches the subclass onLoadStart through here.
     */
    public void verifyAndStart() {
        long __dumpStart = System.currentTimeMillis();
        if (this.child != null) {
            long __dumpSpend = System.currentTimeMillis() - __dumpStart;
            if (__dumpSpend > 1733816519661L)
                System.out.println(__dumpSpend + "");
            return;
        }
        if (!this.verifyChain()) {
            long __dumpSpend = System.currentTimeMillis() - __dumpStart;
            if (__dumpSpend > 1733816519661L)
                System.out.println(__dumpSpend + "");
            return;
        }
        Logger4.d(this.logTag, this.posId + StringDecoder.decode(""));
        this.onLoadStart();
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519661L)
            System.out.println(__dumpSpend + "");
    }

    /**
     * Orders by tier, then rank, then priority, each compared so that the larger value gives 1.
     * Two non-null loaders never give 0: equal priorities give -1, so comparing identical loaders
     * either way returns -1. A non-null loader ranks above null, and two nulls give 0. For
     * example, tiers 2 and 1 give 1 without looking at rank.
     */
    public int compareLoaders(AdLoader loader1, AdLoader loader2) {
        long __dumpStart = System.currentTimeMillis();
        if (loader1 != null && loader2 != null) {
            if (loader1.getTier() == loader2.getTier()) {
                if (loader1.getRank() == loader2.getRank()) {
                    int __dumpRet = (loader1.getPriority() > loader2.getPriority() ? 1 : -1);
                    long __dumpSpend = System.currentTimeMillis() - __dumpStart;
                    if (__dumpSpend > 1733816519660L)
                        System.out.println(__dumpSpend + "");
                    return __dumpRet;
                }
                int __dumpRet = (loader1.getRank() > loader2.getRank() ? 1 : -1);
                long __dumpSpend = System.currentTimeMillis() - __dumpStart;
                if (__dumpSpend > 1733816519660L)
                    System.out.println(__dumpSpend + "");
                return __dumpRet;
            } else {
                int __dumpRet = (loader1.getTier() > loader2.getTier() ? 1 : -1);
                long __dumpSpend = System.currentTimeMillis() - __dumpStart;
                if (__dumpSpend > 1733816519660L)
                    System.out.println(__dumpSpend + "");
                return __dumpRet;
            }
        }
        if (loader1 != null && loader2 == null) {
            long __dumpSpend = System.currentTimeMillis() - __dumpStart;
            if (__dumpSpend > 1733816519660L)
                System.out.println(__dumpSpend + "");
            return 1;
        }
        if (loader1 == null && loader2 != null) {
            long __dumpSpend = System.currentTimeMillis() - __dumpStart;
            if (__dumpSpend > 1733816519660L)
                System.out.println(__dumpSpend + "");
            return -1;
        }
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
        return 0;
    }

    /**
     * Hands the loader to the owner's requestAd under the given position; tryLoadNext uses it to
     * keep an evicted loader.
     */
    public void cacheLoader(String position, AdLoader loader) {
        long __dumpStart = System.currentTimeMillis();
        this.owner.requestAd(position, loader);
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519659L)
            System.out.println(__dumpSpend + "");
    }

    /**
     * Returns true when the loader's slot key is blocked by SlotFilter; the loader is then marked
     * with flag 8 and set displayed, which makes createResult report code 605. With logging
     * enabled, a non-empty forced key replaces the loader's own key first. An empty key returns
     * false without consulting the filter.
     */
    public boolean tryShowAd(AdLoader loader) {
        long __dumpStart = System.currentTimeMillis();
        String sourceId = loader.slotHolder.getSlotKey();
        if (AppManager.isLogEnabled() && !TextUtils.isEmpty(SlotFilter.forcedSlotKey)) {
            loader.slotHolder.setSlotKey(SlotFilter.forcedSlotKey);
            sourceId = SlotFilter.forcedSlotKey;
        }
        if (!TextUtils.isEmpty(sourceId)) {
            Logger4.d(StringDecoder.decode(""), StringDecoder.decode("") + loader.getAdType() + StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode(""));
            if (SlotFilter.isBlocked(loader.getLoaderName(), sourceId)) {
                Logger4.i(this.logTag, StringDecoder.decode("") + loader.getLoaderName() + StringDecoder.decode("") + sourceId + StringDecoder.decode(""));
                loader.addFlag(8);
                loader.setDisplayed(true);
                long __dumpSpend = System.currentTimeMillis() - __dumpStart;
                if (__dumpSpend > 1733816519661L)
                    System.out.println(__dumpSpend + "");
                return true;
            }
            Logger4.d(StringDecoder.decode(""), StringDecoder.decode("") + sourceId + StringDecoder.decode(""));
        }
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519661L)
            System.out.println(__dumpSpend + "");
        return false;
    }

    public boolean isLoading() {
        long __dumpStart = System.currentTimeMillis();
        boolean __dumpRet = loadingState;
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    public AdSlotChain getChild() {
        long __dumpStart = System.currentTimeMillis();
        AdSlotChain __dumpRet = this.child;
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519659L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    public abstract void doShow(AdLoader loader);

    /**
     * Returns at once; the show runs later through ThreadHelper and is skipped there if the loader
     * was already started.
     */
    public void showAsync(final AdLoader loader) {
        long __dumpStart = System.currentTimeMillis();
        ThreadHelper.post(() -> AdSlotChain.this.showLoader(loader), false);
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519659L)
            System.out.println(__dumpSpend + "");
    }

    /**
     * Tail insertion: an empty chain makes the loader the head, otherwise it is linked after the
     * current tail. The loader is then attached and its index recomputed by a walk from the head,
     * so each append costs time proportional to the chain length.
     */
    public void appendLoader(AdLoader loader) {
        long __dumpStart = System.currentTimeMillis();
        this.traceBuffer.append(StringDecoder.decode("")).append(loader.getLoaderName()).append(StringDecoder.decode("")).append(loader.getPriority()).append(StringDecoder.decode(""));
        if (this.firstLoader == null) {
            this.firstLoader = loader;
        } else {
            this.lastLoader.setNext(loader);
            loader.setPrev(this.lastLoader);
        }
        this.lastLoader = loader;
        loader.attachChain(this);
        loader.setIndex(this.indexOfLoader(loader));
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519659L)
            System.out.println(__dumpSpend + "");
    }

    public abstract void onDestroy();

    /**
     * Delegates to AdLoaderSelector with this chain's slot tag and owner.
     */
    public AdLoader selectLoader(AdLoader newLoader, boolean isConverted) {
        long __dumpStart = System.currentTimeMillis();
        AdLoader __dumpRet = AdLoaderSelector.selectLoader(this.slotTag, this.owner, newLoader, isConverted);
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    /**
     * Same delegation as selectLoader but returns several loaders and passes false as the
     * selector's extra flag.
     */
    public AdLoader[] selectLoaders(AdLoader newLoader, boolean isConverted) {
        long __dumpStart = System.currentTimeMillis();
        AdLoader[] __dumpRet = AdLoaderSelector.selectLoaders(this.slotTag, this.owner, newLoader, isConverted, false);
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519661L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    public AdLoader getAvailableLoader() {
        long __dumpStart = System.currentTimeMillis();
        AdLoader __dumpRet = this.findAvailable(true);
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519659L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    /**
     * Adds the loader's name and priority to the trace before unlinking it, so every logged
     * removal leaves a record in getChainInfo.
     */
    public void removeLoaderLogged(AdLoader loader, boolean clear) {
        long __dumpStart = System.currentTimeMillis();
        this.traceBuffer.append(StringDecoder.decode("")).append(loader.getLoaderName()).append(StringDecoder.decode("")).append(loader.getPriority()).append(StringDecoder.decode(""));
        removeLoader(loader, clear);
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519659L)
            System.out.println(__dumpSpend + "");
    }

    /**
     * Compares by identity with the loader findAvailable would give without removing it, so the
     * list is not changed; a null result means no loader is the head.
     */
    public boolean isHeadLoader(AdLoader loader) {
        long __dumpStart = System.currentTimeMillis();
        AdLoader curLoader = this.findAvailable(false);
        boolean __dumpRet = curLoader != null && curLoader == loader;
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519659L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    // The base chain provides no slot info.
    public SlotInfo getSlotInfo() {
        long __dumpStart = System.currentTimeMillis();
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
        return null;
    }

    /**
     * Appends loader names from the given start up to and including tarLoader; if tarLoader is
     * never reached, the walk runs to the end of the list. verifyChain passes the repeated loader,
     * which the walk reaches before completing the loop.
     */
    public void logChain(AdLoader loader, AdLoader tarLoader) {
        long __dumpStart = System.currentTimeMillis();
        while (loader != null) {
            this.traceBuffer.append(loader.getLoaderName());
            this.traceBuffer.append(StringDecoder.decode(""));
            if (loader == tarLoader) {
                break;
            }
            loader = loader.getNext();
        }
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
    }

    /**
     * Both flags are passed unchanged to the owner's selectBestLoader.
     */
    public AdLoader findLoader(boolean flag, boolean otherFlag) {
        long __dumpStart = System.currentTimeMillis();
        AdLoader __dumpRet = this.owner.selectBestLoader(flag, otherFlag);
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519659L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    /**
     * Returns the available loader with the highest tier, then rank, then priority; on a full tie
     * the earlier loader in the list is kept. Null or empty input, or input with no available
     * loader, gives null. For A(tier 1, rank 5) and B(tier 2, rank 0), B wins on tier.
     */
    public AdLoader pickBestLoader(List<AdLoader> loaders) {
        long __dumpStart = System.currentTimeMillis();
        if (loaders == null || loaders.size() == 0) {
            long __dumpSpend = System.currentTimeMillis() - __dumpStart;
            if (__dumpSpend > 1733816519660L)
                System.out.println(__dumpSpend + "");
            return null;
        }
        AdLoader bestLoader = null;
        for (AdLoader loader : loaders) {
            if (loader.available) {
                if (bestLoader == null) {
                    bestLoader = loader;
                    continue;
                }
                // Compare by tier, then rank, then priority
                if (bestLoader.getTier() < loader.getTier()) {
                    bestLoader = loader;
                } else if (bestLoader.getTier() == loader.getTier()) {
                    if (bestLoader.getRank() < loader.getRank()) {
                        bestLoader = loader;
                    } else if (bestLoader.getRank() == loader.getRank()) {
                        if (bestLoader.getPriority() < loader.getPriority()) {
                            bestLoader = loader;
                        }
                    }
                }
            }
        }
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519661L)
            System.out.println(__dumpSpend + "");
        return bestLoader;
    }

    public boolean isRequestPending() {
        long __dumpStart = System.currentTimeMillis();
        boolean __dumpRet = hasPendingRequest;
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    /**
     * Returns false at the first loader whose load is not complete. Otherwise it walks the list,
     * recording visited loaders in a HashSet. A loader seen twice means the links loop: the trail
     * is logged, that loader's predecessor gets a null next link, the trace is reported with code
     * 1 and the walk stops, and the result is still true.
     */
    public boolean verifyChain() {
        long __dumpStart = System.currentTimeMillis();
        AdLoader curLoader = firstLoader;
        Set<AdLoader> loaderSet = new HashSet<>();
        while (curLoader != null) {
            if (!isLoaderLoaded(curLoader)) {
                long __dumpSpend = System.currentTimeMillis() - __dumpStart;
                if (__dumpSpend > 1733816519660L)
                    System.out.println(__dumpSpend + "");
                return false;
            }
            if (loaderSet.contains(curLoader)) {
                // A loop was found: log it and cut the chain before this loader
                traceBuffer.append(StringDecoder.decode(""));
                logChain(firstLoader, curLoader);
                traceBuffer.append(StringDecoder.decode(""));
                AdLoader prevLoader = curLoader.getPrev();
                if (prevLoader != null) {
                    prevLoader.setNext(null);
                }
                AdSessionEventReporter.reportCodeMessage(1, traceBuffer.toString());
                curLoader = null;
            } else {
                loaderSet.add(curLoader);
                curLoader = curLoader.getNext();
            }
        }
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
        return true;
    }

    public String getSlotTag() {
        long __dumpStart = System.currentTimeMillis();
        String __dumpRet = slotTag;
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519659L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    public abstract void doShowOnActivity(Activity activity, int i);

    /**
     * Increments the owner's request count for this chain's slotId; the count is kept per slot,
     * not per loader.
     */
    public void notifyLoader(AdLoader loader) {
        long __dumpStart = System.currentTimeMillis();
        getOwner().incrementRequestCount(slotId);
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
    }

    /**
     * Sends the failure through the callback's onAdShown; after release the callback is null and
     * nothing is sent.
     */
    public void notifyError(AdFailure error) {
        long __dumpStart = System.currentTimeMillis();
        if (callback == null) {
            long __dumpSpend = System.currentTimeMillis() - __dumpStart;
            if (__dumpSpend > 1733816519660L)
                System.out.println(__dumpSpend + "");
            return;
        }
        callback.onAdShown(error);
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
    }

    /**
     * Returns the first loader, from the head, whose loaded field is false, or null when every
     * loader has loaded or the chain is empty.
     */
    public AdLoader findFirstUnloaded() {
        long __dumpStart = System.currentTimeMillis();
        AdLoader loader = firstLoader;
        while (loader != null) {
            if (!loader.loaded) {
                long __dumpSpend = System.currentTimeMillis() - __dumpStart;
                if (__dumpSpend > 1733816519660L)
                    System.out.println(__dumpSpend + "");
                return loader;
            }
            loader = loader.getNext();
        }
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
        return null;
    }

    /**
     * Turns a map of prices into region results for this chain and every chain reachable through
     * adSlotChain's child links. Negative prices are left out of the statistics: for {a:2.0,
     * b:4.0, c:-1.0} only two are valid, the total is 6, the average 3, the maximum 4 and the best
     * key b. The caller's map must be mutable, because an extra entry holding the average is added
     * before results are built.
     */
    public void updateBidPrices(Map<String, Double> prices, AdSlotChain adSlotChain) {
        long __dumpStart = System.currentTimeMillis();
        Map<String, RegionQuery.RegionResult> priceMap = null;
        RegionQuery.RegionResult bestResult = null;
        String bestKey = StringDecoder.decode("");
        AdLoadController.ConfigFacade config = new AdLoadController.ConfigFacade(owner);
        double avgPrice = 0.0;
        double maxPrice = 0.0;
        if (prices.size() > 0) {
            double total = 0;
            int validCount = 0;
            priceMap = new HashMap<>();
            for (Map.Entry<String, Double> entry : prices.entrySet()) {
                double value = entry.getValue();
                String key = entry.getKey();
                if (value < 0) {
                    continue;
                }
                validCount++;
                if (maxPrice < value) {
                    maxPrice = value;
                    bestKey = key;
                }
                total += value;
            }
            // The total guard avoids dividing by a zero count when every price is negative; zero
            // prices also leave the average at 0.
            if (total > 0) {
                avgPrice = total / validCount;
            }
            prices.put(StringDecoder.decode(""), avgPrice);
            // The second loop also visits the added average entry; results are built only when
            // adSlotChain is non-null, otherwise every key maps to null.
            for (Map.Entry<String, Double> pt : prices.entrySet()) {
                String key = pt.getKey();
                String regionKey;
                if (StringDecoder.decode("").equals(key)) {
                    regionKey = StringDecoder.decode("");
                } else {
                    regionKey = key;
                }
                RegionQuery.RegionResult result = null;
                if (adSlotChain != null) {
                    double price = pt.getValue();
                    boolean negative = false;
                    // A negative price is queried at the maximum price instead and marked so that
                    // its result's value becomes the best key.
                    if (price < 0) {
                        price = maxPrice;
                        negative = true;
                    }
                    Logger4.w(logTag, posId + StringDecoder.decode("") + bidId + StringDecoder.decode("") + regionKey + StringDecoder.decode("") + price + StringDecoder.decode(""));
                    result = RegionQuery.queryRegion(maxCount,bidId,timeout, price, key);
                    // bestResult keeps the first result seen unless the best key's own result
                    // replaces it, even when that result is null.
                    if (bestResult == null || key.equals(bestKey)) {
                        bestResult = result;
                    }
                    // A key with no region result removes the other chain's slot tag from
                    // ConfigManager; a found result is filled with the statistics and handed to
                    // the owner's config facade.
                    if (result == null) {
                        Logger4.i(logTag, posId + StringDecoder.decode("") + bidId + StringDecoder.decode("") + regionKey + StringDecoder.decode("") + price + StringDecoder.decode(""));
                        ConfigManager.getInstance().removeSlotTag(adSlotChain.getSlotTag());
                    } else {
                        result.minValue = maxPrice;
                        result.maxValue = avgPrice;
                        result.label = bestKey;
                        if (negative) {
                            result.value = bestKey;
                        }
                        Logger4.w(logTag, posId + StringDecoder.decode("") + bidId + StringDecoder.decode("") + regionKey + StringDecoder.decode("") + price + StringDecoder.decode("") + result.describe());
                        config.setPolicy(result);
                    }
                }
                priceMap.put(key, result);
            }
            // Concurrent chains push a result to every loader: the one stored under the loader's
            // settings key, or a fresh one built from bidId, the maximum, the average and the best
            // key.
            if (slotType == 0) {
                for (AdLoader loader = firstLoader;loader != null;loader = loader.getNext()) {
                    RegionQuery.RegionResult result = priceMap.get(loader.getSettings().getKey());
                    if (result == null) {
                        result = RegionQuery.RegionResult.create(bidId, maxPrice, avgPrice, bestKey);
                    }
                    loader.applyResult(result,null);
                }
            }
        }
        bidPrices = priceMap;
        // When no usable result exists, for example because the map was empty, a fallback is built
        // from the statistics, which stay 0 and the initial best key.
        if (bestResult == null) {
            bestResult = RegionQuery.RegionResult.create(bidId, maxPrice, avgPrice, bestKey);
        }
        if (getOwner() != null) {
            getOwner().applyAdParams(slotId, bestResult);
        }
        // The adSlotChain itself gets the shared price map, while fallbackResult is set only on
        // the children after it that are BidSlotChain instances.
        AdSlotChain chain = adSlotChain;
        while (chain != null) {
            chain.bidPrices = priceMap;
            chain = chain.child;
            if (chain instanceof BidSlotChain) {
                ((BidSlotChain) chain).fallbackResult = bestResult;
            }
        }
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519661L)
            System.out.println(__dumpSpend + "");
    }

    /**
     * Unlinks and recycles a loader attached to this chain; a loader with no chain is not
     * recycled, as removeLoader explains.
     */
    public void pushLoader(AdLoader loader) {
        long __dumpStart = System.currentTimeMillis();
        this.removeLoaderLogged(loader, true);
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
    }

    public int getSlotType() {
        long __dumpStart = System.currentTimeMillis();
        int __dumpRet = this.slotType;
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    /**
     * Accepts only a child of exactly this runtime class, so a subclass or superclass instance
     * throws IllegalArgumentException; setNext assigns the child without this check.
     */
    public void setChild(AdSlotChain slotChain) {
        long __dumpStart = System.currentTimeMillis();
        if (slotChain.getClass() != this.getClass()) {
            IllegalArgumentException __dumpEx = new IllegalArgumentException(StringDecoder.decode(""));
            long __dumpSpend = System.currentTimeMillis() - __dumpStart;
            if (__dumpSpend > 1733816519659L)
                System.out.println(__dumpSpend + "");
            throw __dumpEx;
        }
        this.child = slotChain;
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519659L)
            System.out.println(__dumpSpend + "");
    }

    /**
     * The owner builds the loader from the tag, this chain's slotId and the given priority.
     */
    public AdLoader createLoader(String loaderTag, int priority) {
        long __dumpStart = System.currentTimeMillis();
        AdLoader __dumpRet = owner.createAdLoader(loaderTag, slotId, priority);
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    public boolean isPrepared() {
        long __dumpStart = System.currentTimeMillis();
        boolean __dumpRet = prepared;
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    /**
     * Drops only the head reference, cancelling that loader first when asked; lastLoader keeps its
     * value, and isEmpty becomes true immediately.
     */
    public void clearFirst(boolean needRelease) {
        long __dumpStart = System.currentTimeMillis();
        if (firstLoader == null) {
            long __dumpSpend = System.currentTimeMillis() - __dumpStart;
            if (__dumpSpend > 1733816519660L)
                System.out.println(__dumpSpend + "");
            return;
        }
        if (needRelease) {
            firstLoader.cancel();
        }
        firstLoader = null;
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
    }

    /**
     * False whenever the owner is null; otherwise the owner answers for this chain's slotId.
     */
    public boolean isSlotLoaded() {
        long __dumpStart = System.currentTimeMillis();
        boolean __dumpRet = getOwner() != null && getOwner().isSlotLoaded(slotId);
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519659L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    /**
     * Tries to place a recalled or shared loader at the head of the chain and returns true only
     * when it does. Nothing happens without an owner or while the owner is not ready. A recalled
     * loader found in the event log under the owner's status, name and session is used only when
     * it belongs to another controller. A shared loader is used only when none was found, there is
     * no current loader and the ad policy allows the owner.
     */
    public boolean tryLoadNext(AdLoader currentLoader) {
        long __dumpStart = System.currentTimeMillis();
        if (owner == null) {
            long __dumpSpend = System.currentTimeMillis() - __dumpStart;
            if (__dumpSpend > 1733816519660L)
                System.out.println(__dumpSpend + "");
            return false;
        }
        if (!owner.isReady()) {
            Logger4.w(this.logTag, this.posId + StringDecoder.decode(""));
            long __dumpSpend = System.currentTimeMillis() - __dumpStart;
            if (__dumpSpend > 1733816519660L)
                System.out.println(__dumpSpend + "");
            return false;
        }
        AdLoader recallLoader = AdCachePool.getEventLog().findLoader(owner.getStatusString(), owner.getOwnerName(), owner.getSessionId(), false);
        if (recallLoader != null) {
            if (recallLoader.getOwner() != owner) {
                Logger4.w(this.logTag, this.posId + StringDecoder.decode(""));
                // With no current loader the recalled loader is polled out of the log and becomes
                // head; a null poll falls through to false.
                if (currentLoader == null) {
                    recallLoader = AdCachePool.getEventLog().pollLoader(owner.getStatusString(), owner.getOwnerName(), owner.getSessionId());
                    if (recallLoader != null) {
                        Logger4.w(this.logTag, this.posId + StringDecoder.decode(""));
                        this.traceBuffer.append(StringDecoder.decode(""));
                        this.addFirst(recallLoader);
                        this.loadingState = true;
                        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
                        if (__dumpSpend > 1733816519660L)
                            System.out.println(__dumpSpend + "");
                        return true;
                    }
                } else {
                    // A current loader is replaced only by a recalled loader of strictly higher
                    // tier: tier 1 against 3 swaps them, equal tiers do not. The evicted loader is
                    // unlinked, cached under requestKey and reported back to its owner;
                    // loadingState is left unchanged here.
                    if (currentLoader.getTier() < recallLoader.getTier()) {
                        Logger4.w(this.logTag, this.posId + StringDecoder.decode(""));
                        recallLoader = AdCachePool.getEventLog().pollLoader(owner.getStatusString(), owner.getOwnerName(), owner.getSessionId());
                        if (recallLoader != null) {
                            this.traceBuffer.append(StringDecoder.decode(""));
                            this.pushLoader(currentLoader);
                            this.cacheLoader(requestKey, currentLoader);
                            if (currentLoader.getOwner() != null) {
                                currentLoader.getOwner().updateItemInfo(currentLoader.getSlotId(), currentLoader);
                            }
                            this.traceBuffer.append(StringDecoder.decode(""));
                            this.addFirst(recallLoader);
                            long __dumpSpend = System.currentTimeMillis() - __dumpStart;
                            if (__dumpSpend > 1733816519660L)
                                System.out.println(__dumpSpend + "");
                            return true;
                        }
                    }
                }
            } else {
                Logger4.w(this.logTag, this.posId + StringDecoder.decode(""));
            }
        } else {
            Logger4.w(this.logTag, this.posId + StringDecoder.decode(""));
            boolean adAllowed = AdPolicyManager.getInstance().isAdAllowed(owner.getOwnerName(), AdConfigCache.getPositionConfig(owner.getOwnerName()));
            if (currentLoader == null && adAllowed) {
                Logger4.w(this.logTag, this.posId + StringDecoder.decode(""));
                // The shared store is only peeked, so the loader stays there while also becoming
                // this chain's head.
                AdLoader dependentLoader = AdCachePool.getSharedStore().peek(owner.getStateText());
                if(dependentLoader != null) {
                    Logger4.w(this.logTag, this.posId + StringDecoder.decode("") + dependentLoader.getLoaderName() + StringDecoder.decode("") + dependentLoader.getStatus());
                    traceBuffer.append(StringDecoder.decode(""));
                    addFirst(dependentLoader);
                    this.loadingState = true;
                    long __dumpSpend = System.currentTimeMillis() - __dumpStart;
                    if (__dumpSpend > 1733816519660L)
                        System.out.println(__dumpSpend + "");
                    return true;
                }
            }else if(!adAllowed) {
                Logger4.d(logTag, StringDecoder.decode("") + owner.getOwnerName() + StringDecoder.decode(""));
            }
        }
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
        return false;
    }

    /**
     * Shows the loader only when it belongs to this slot, its display state is 0 and the owner
     * exists and is ready; any other case does nothing.
     */
    public void autoShow(@Nullable AdLoader loader) {
        long __dumpStart = System.currentTimeMillis();
        if (loader != null && getSlotId().equals(loader.getSlotId()) && loader.getDisplayState() == 0 && owner != null && owner.isReady()) {
            loader.show();
        }
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519661L)
            System.out.println(__dumpSpend + "");
    }

    public AdLoadController getOwner() {
        long __dumpStart = System.currentTimeMillis();
        AdLoadController __dumpRet = owner;
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519659L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    /**
     * Makes the loader the head of this chain. A loader that is already the head only leaves a
     * trace entry. Any other loader is unlinked without recycling and placed before the old head.
     * For a single-loader chain [A], moving B gives B<->A with A as the tail. The loader is then
     * attached, its index recomputed and loadingState set.
     */
    public void moveToFront(AdLoader loader) {
        long __dumpStart = System.currentTimeMillis();
        this.traceBuffer.append(StringDecoder.decode("")).append(loader.getLoaderName()).append(StringDecoder.decode("")).append(loader.getPriority()).append(StringDecoder.decode(""));
        if (loader == this.firstLoader) {
            long __dumpSpend = System.currentTimeMillis() - __dumpStart;
            if (__dumpSpend > 1733816519660L)
                System.out.println(__dumpSpend + "");
            return;
        }
        this.traceBuffer.append(StringDecoder.decode(""));
        this.removeLoaderLogged(loader, false);
        AdLoader first = this.firstLoader;
        if (first != null) {
            first.setPrev(loader);
            loader.setNext(this.firstLoader);
            if (this.firstLoader.getNext() == null) {
                this.lastLoader = this.firstLoader;
            }
        } else {
            loader.setPrev(null);
            loader.setNext(null);
            this.lastLoader = loader;
        }
        this.firstLoader = loader;
        this.loadingState = true;
        loader.attachChain(this);
        loader.setIndex(this.indexOfLoader(loader));
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
    }

    public boolean isEnabled() {
        long __dumpStart = System.currentTimeMillis();
        boolean __dumpRet = enabled;
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519660L)
            System.out.println(__dumpSpend + "");
        return __dumpRet;
    }

    public abstract void onRelease();

    /**
     * Always sends a 515 failure to the callback, even for a null loader. Only with a loader is
     * the same code reported to AdSessionEventReporter, along with the loader's session record and
     * the owner's report data, or null data when there is no owner.
     */
    public void reportFailure(AdLoader loader) {
        long __dumpStart = System.currentTimeMillis();
        int code = 515;
        AdFailure adError2 = new AdFailure();
        adError2.setCode(code);
        adError2.setMessage(StringDecoder.decode(""));
        this.notifyError(adError2);
        if (loader == null) {
            long __dumpSpend = System.currentTimeMillis() - __dumpStart;
            if (__dumpSpend > 1733816519661L)
                System.out.println(__dumpSpend + "");
            return;
        }
        SessionSettings record = loader.getRecord();
        AdLoadController controller = owner;
        AdSessionEventReporter.reportAdResult(record, controller != null ? controller.getReportData() : null, code, StringDecoder.decode(""));
        long __dumpSpend = System.currentTimeMillis() - __dumpStart;
        if (__dumpSpend > 1733816519661L)
            System.out.println(__dumpSpend + "");
    }

    // 广告链结点的状态查询，供上报与各控制器使用

    public LoaderChain getChain() {
        // Builds a new LoaderChain on every call, with first and current both set to the head at
        // that moment.
        LoaderChain chain = new LoaderChain();
        chain.first = this.firstLoader;
        chain.current = this.firstLoader;
        return chain;
    }

    /**
     * Alias for getChild.
     */
    public AdSlotChain getNext() {
        return this.child;
    }

    /**
     * Unlike setChild, assigns without checking the chain's class.
     */
    public void setNext(AdSlotChain next) {
        this.child = next;
    }

    public AdLoadController getController() {
        return this.owner;
    }

    public AdLoader getAdLoader() {
        return this.firstLoader;
    }

    /**
     * getChainId and getSymbol both return slotId.
     */
    public String getChainId() {
        return this.slotId;
    }

    public String getSymbol() {
        return this.slotId;
    }

    /**
     * The accumulated trace of list edits and loop reports.
     */
    public String getChainInfo() {
        return this.traceBuffer.toString();
    }

    public String getTitle() {
        return this.slotTag;
    }

    public String getGroupName() {
        return this.groupId;
    }

    public String getSubGroupTag() {
        return this.groupId;
    }

    public String getParentGroupTag() {
        return this.slotTag;
    }

    /**
     * getLevel returns slotType and getDelay returns the timeout read at construction.
     */
    public int getLevel() {
        return this.slotType;
    }

    public int getDelay() {
        return this.timeout;
    }

    public void setLoadLimit(int loadLimit) {
        this.loadLimit = loadLimit;
    }

    /**
     * Walks the list and matches by identity.
     */
    public boolean containsLoader(AdLoader loader) {
        for (AdLoader cur = this.firstLoader; cur != null; cur = cur.getNext()) {
            if (cur == loader) {
                return true;
            }
        }
        return false;
    }

    /**
     * isConcurrent and reservesFirstSlot test the same condition, slotType 0.
     */
    public boolean isConcurrent() {
        return this.slotType == 0;
    }

    public boolean isBypass() {
        return isEmpty();
    }

    public boolean isRequested() {
        return this.loadingState;
    }

    /**
     * The head check keeps an empty chain from counting as filled, since isAllReady alone returns
     * true for it.
     */
    public boolean isFilled() {
        return this.firstLoader != null && isAllReady();
    }

    public boolean isFailed() {
        return this.isFailed;
    }

    /**
     * Asks findAvailable without removal, so checking success does not take the loader.
     */
    public boolean isSucceed() {
        return findAvailable(false) != null;
    }

    /**
     * Only the head loader's cache state is checked.
     */
    public boolean hasCache() {
        return this.firstLoader != null && this.firstLoader.isCached();
    }

    // 加载器放回缓存时按所属控制器的加载模式区分缓存
    public boolean isSharedCache() {
        // This and the three owner checks below all give false when the chain has no owner.
        return this.owner != null && this.owner.isCacheEnabled();
    }

    public boolean isGlobalCache() {
        return this.owner != null && this.owner.isFlagBit1024();
    }

    public boolean isBackupCache() {
        return this.owner != null && this.owner.isExpired();
    }

    public boolean isPriorityCache() {
        return this.owner != null && this.owner.isReady3();
    }

    public boolean reservesFirstSlot() {
        return this.slotType == 0;
    }

    public void load() {
        verifyAndStart();
    }

    /**
     * Posts loadNow for every loader through loadAsync; loaders that are already started are
     * skipped by loadNow's started guard.
     */
    public void cancel() {
        for (AdLoader loader = this.firstLoader; loader != null; loader = loader.getNext()) {
            loadAsync(loader);
        }
    }

    /**
     * Passes straight to the subclass's doShowOnActivity.
     */
    public void show(Activity activity, int showType) {
        doShowOnActivity(activity, showType);
    }
}
