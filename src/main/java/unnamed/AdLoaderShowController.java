/*
 * Decides which ad loader to show for a slot and shows it on an activity, falling back to another
 * loader when the chosen one has already been shown or has expired. isReadyToShow and
 * doShowOnActivity both start from getAvailableLoader; when the head loader is unusable they push
 * it back with pushLoader, append a replacement with appendLoader and call themselves again.
 * pollValidLoader prunes shown or expired entries from deferredLoaders and offers the first usable
 * one as an alternative. Results come back through the show callback set on the loader, or through
 * notifyError and callback.onAdShown with an AdFailure.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Iterator;

public class AdLoaderShowController extends AdQueueManager {

    public AdLoaderShowController(ViewState2 viewState) {
        super(viewState);
        // The log prefix joins the slot tag, the view state's label and the slot type, so log
        // lines from this controller identify their slot.
        logPrefix = StringDecoder.decode("") + slotTag + StringDecoder.decode("") + viewState.getLabel() + StringDecoder.decode("") + slotType + StringDecoder.decode("");
    }

    /**
     * Walks deferredLoaders from the front, removing each shown or expired loader, and returns the
     * first usable one; it returns null when the list is null, empty or exhausted, or when
     * iteration throws. Pruning changes the shared list, so later calls see only the surviving
     * entries.
     */
    private AdLoader pollValidLoader() {
        
// Each exit prints the time elapsed since stc only when it exceeds a fixed threshold; these checks
// never change the result.
long stc=System.currentTimeMillis();
        if (deferredLoaders == null || deferredLoaders.size() == 0) {
            
long cd=System.currentTimeMillis()-stc;
            if(cd>1733816519691L) System.out.println(cd+"");
            return null;
        }
        Iterator<AdLoader> iterator = deferredLoaders.iterator();
        while(true) {
        try {
            if (!iterator.hasNext()) {
                
long cd=System.currentTimeMillis()-stc;
                if(cd>1733816519691L) System.out.println(cd+"");
                return null;
            } else {
                AdLoader next = iterator.next();
                // Unusable entries are removed through the iterator itself, which is the supported
                // way to delete from a collection while iterating over it.
                if (next.isShown() || TimedAdLoader.isExpired(next)) {
                    iterator.remove();
                } else {
                    
long cd=System.currentTimeMillis()-stc;
                    if(cd>1733816519691L) System.out.println(cd+"");
                    return next;
                }
            }
        } catch (Exception e) {
            
// Any exception thrown while iterating ends the search with null instead of propagating into the
// show path.
long cd=System.currentTimeMillis()-stc;
            if(cd>1733816519691L) System.out.println(cd+"");
            return null;
        }
        }
    }

    /**
     * 展示某一组广告
     */
    @Override
    public void showLoaderPair(AdLoader adLoader, AdLoader adLoader2) {
        
long stc=System.currentTimeMillis();
        // A null second loader is skipped; otherwise it goes back to its own queue manager, if it
        // has one, and is stored in the ad cache under requestKey when not already cached.
        if (adLoader2 != null) {
            if (adLoader2.getQueueManager() != null) {
                logBuffer.append(StringDecoder.decode(""));
                adLoader2.getQueueManager().pushLoader(adLoader2);
            }
            if (!adLoader2.isCached()) {
                cacheLoader(requestKey, adLoader2);
            }
        }
        // The first loader is requeued only when not yet cached: it is pushed back, cached under
        // requestKey and then appended, while an already cached loader is left as it is.
        if (!adLoader.isCached()) {
            logBuffer.append(StringDecoder.decode(""));
            pushLoader(adLoader);
            cacheLoader(requestKey, adLoader);
            appendLoader(adLoader);
        }
        
long cd=System.currentTimeMillis()-stc;
        if(cd>1733816519690L)
        System.out.println(cd+"");
    }

    /**
     * 能否进行展示
     */
    @Override
    public boolean isReadyToShow() {
        
long stc=System.currentTimeMillis();
        // The head loader decides readiness; with no head loader nothing can be shown and the
        // answer is false.
        AdLoader headLoader = getAvailableLoader();
        if (headLoader != null) {
            // A head that is neither cached, loading nor bidding counts as ready at once, and this
            // test comes before the shown and expired checks.
            if (!headLoader.isCached() && !headLoader.isLoading() && !headLoader.isBidding()) {
                
long cd=System.currentTimeMillis()-stc;
                if(cd>1733816519691L)
                System.out.println(cd+"");
                return true;
            }
            // A shown or expired head cannot be reused: a replacement is polled from the same
            // bidding group, the old head pushed back, the replacement appended and readiness
            // evaluated again on the new head; with no replacement the answer is false.
            if ((headLoader.isShown() || TimedAdLoader.isExpired(headLoader))) {
                AdLoader firstLoader = pollLoader(headLoader.isBidding());
                if (firstLoader != null) {
                    Logger4.log(logTag, logPrefix + StringDecoder.decode("") + firstLoader.getSourceName(), logLevel);
                    logBuffer.append(StringDecoder.decode(""));
                    pushLoader(headLoader);
                    appendLoader(firstLoader);
                    boolean isReadyToShow = isReadyToShow();
                    
long cd=System.currentTimeMillis()-stc;
                    if(cd>1733816519691L)
                    System.out.println(cd+"");
                    return isReadyToShow;
                }
                
long cd=System.currentTimeMillis()-stc;
                if(cd>1733816519691L)
                System.out.println(cd+"");
                return false;
            }
            
long cd=System.currentTimeMillis()-stc;
            if(cd>1733816519691L)
            System.out.println(cd+"");
            // For example, a cached head that is neither shown nor expired reaches this line and
            // is reported ready.
            return true;
        }
        
long cd=System.currentTimeMillis()-stc;
        if(cd>1733816519691L)
        System.out.println(cd+"");
        return false;
    }
    /**
     * 在指定的窗口展示广告
     * @param activity 广告窗口
     */
    @Override
    public void doShowOnActivity(final Activity activity, final int i) {
        
long stc=System.currentTimeMillis();
        boolean readyToShow;
        Logger4.log(logTag, logPrefix + StringDecoder.decode(""), logLevel);
        // With no available loader, the first loader chosen by AdLoaderSelector becomes the
        // candidate, loadingState is set and it is appended; if that selection is empty too, only
        // a warning is logged and control reaches the error path at the end.
        AdLoader next = getAvailableLoader();
        if (next == null) {
            AdLoader[] selected = AdLoaderSelector.selectLoaders(slotTag, loadController, null, true, false);
            if (selected.length > 0) {
                next = selected[0];
            }
            if (next != null) {
                loadingState = true;
                appendLoader(next);
            } else {
                Logger4.logWarn(logTag, logPrefix + StringDecoder.decode(""));
            }
        }
        // The deferred alternative is fetched up front, pruning stale entries, so it can replace
        // next when next proves unusable or compares worse.
        AdLoader next2 = pollValidLoader();
        if (next != null) {
            // The controller registers itself as show callback before any show attempt, so the
            // loader's outcome is reported back here.
            next.setShowCallback(this);
            Logger4.log(logTag, logPrefix + StringDecoder.decode(""), logLevel);
            // readyToShow starts as the shown flag, so an already shown loader and one that
            // tryShowAd has just displayed lead into the same branch below.
            readyToShow = next.isShown();
            boolean expired = TimedAdLoader.isExpired(next);
            // A show is attempted only for an unshown, unexpired loader whose position is enabled
            // for its ad type; the last argument is true only for load mode 0.
            boolean isValid = !readyToShow && !expired && AdPreloadManager2.isPositionEnabled(next.getPositionConfig().getVAdPosId(), next.getAdType(), next.getLoadMode() == 0);
            if (isValid && tryShowAd(next)) {
                readyToShow = true;
            }
            // createResult builds the failure describing why next cannot be used; the deferred
            // alternative is preferred, otherwise next is pushed back and findLoader is asked for
            // another loader in the same bidding group.
            if (readyToShow || expired) {
                AdFailure generateError = createResult(next, readyToShow, expired);
                Logger4.log(logTag, logPrefix + generateError.getMessage() + StringDecoder.decode("") + next.getSourceName(), logLevel);
                if (next2 != null) {
                    Logger4.log(logTag, logPrefix + StringDecoder.decode("") + next2.getSourceName(), logLevel);
                } else {
                    pushLoader(next);
                    AdLoader found = findLoader(next.isBidding(), true);
                    // Discarding a result identical to next makes sure the fallback is never the
                    // loader just rejected.
                    if (found == next) {
                        found = null;
                    }
                    if (found != null) {
                        Logger4.log(logTag, logPrefix + StringDecoder.decode("") + found.getSourceName(), logLevel);
                    }
                    next2 = found;
                }
                // With a replacement, next is removed, the replacement appended and the whole show
                // retried recursively; without one the show error is reported on next and
                // listeners receive code 503 with the failure's message.
                if (next2 != null) {
                    logBuffer.append(StringDecoder.decode(""));
                    removeLoaderLogged(next, false);
                    appendLoader(next2);
                    doShowOnActivity(activity, i);
                } else {
                    Logger4.log(logTag, logPrefix + StringDecoder.decode(""), logLevel);
                    String errorMessage = generateError.getCode() + StringDecoder.decode("") + generateError.getMessage();
                    next.reportShowError(getAdCache(), errorMessage);
                    notifyError(new AdFailure(503, generateError.getMessage()));
                }
                
long cd=System.currentTimeMillis()-stc;
                if(cd>1733816519690L)
                System.out.println(cd+"");
                return;
            }
            Logger4.logInfo(logTag, logPrefix + StringDecoder.decode("") + next.getSourceName());
            boolean shouldReport = AdLoaderChecker.shouldReport(next);
            AdLoader pair;
            // When no ad is showing, next may be swapped for the deferred loader and then paired
            // through selectLoader; otherwise selectLoaders supplies a replacement in entry 0 and
            // a loader for the switch notification in entry 1.
            if (!this.isAdShowing) {
                AdLoader chooseLoader = next;
                // switch to the deferred loader when the comparison favours it
                if (compareLoaders(next, next2) < 0) {
                    logBuffer.append(StringDecoder.decode(""));
                    pushLoader(next2);
                    appendLoader(next2);
                    chooseLoader = next2;
                }
                // A non-null pair is shown in place of chooseLoader: chooseLoader is pushed back
                // and, if not yet cached, stored under requestKey and flushed, so it stays
                // available.
                pair = selectLoader(chooseLoader, shouldReport);
                if (pair != null) {
                    logBuffer.append(StringDecoder.decode(""));
                    pushLoader(chooseLoader);
                    appendLoader(pair);
                    if (!chooseLoader.isCached()) {
                        cacheLoader(requestKey, chooseLoader);
                        getAdCache().flush(requestKey);
                    }
                    Logger4.logInfo(logTag, logPrefix + StringDecoder.decode("") + pair.getEcpmInfo() + StringDecoder.decode("") + chooseLoader.getEcpmInfo() + StringDecoder.decode(""));
                } else {
                    // With no pair, shouldAbortShow ends the show: loadingState is cleared, code 1
                    // is reported for the ad, the loader is cached or, if already cached, its
                    // cache released, and the callback receives failure -500 instead of a shown
                    // ad.
                    if (AdLoaderChecker.shouldAbortShow(chooseLoader)) {
                        StringDecoder.decode("");
                        Logger4.logError(logTag, logPrefix + StringDecoder.decode(""));
                        this.loadingState = false;
                        AdSessionEventReporter.reportCodeMessage(1, chooseLoader.getAdId());
                        if (!chooseLoader.isCached()) {
                            cacheLoader(requestKey, chooseLoader);
                            getAdCache().flush(requestKey);
                        } else {
                            Logger4.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                            chooseLoader.releaseCache();
                        }
                        if (this.callback != null) {
                            this.callback.onAdShown(new AdFailure(-500, StringDecoder.decode("")));
                        }
                        
long cd2=System.currentTimeMillis()-stc;
                        if(cd2>1733816519690L)
                        System.out.println(cd2+"");
                        return;
                    }
                    Logger4.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                    // When no abort is required, the chosen loader itself is shown.
                    pair = chooseLoader;
                }
            } else {
                // Entries 0 and 1 are read without a length check, so selectLoaders must return an
                // array of at least two elements.
                AdLoader[] selected2 = selectLoaders(next, shouldReport);
                AdLoader adLoader3 = selected2[0];
                AdLoader adLoader4 = selected2[1];
                if (adLoader3 != null) {
                    // The isCached test after the release decides whether next is stored again
                    // under requestKey and flushed.
                    if (next.isCached()) {
                        next.releaseCache();
                    }
                    logBuffer.append(StringDecoder.decode(""));
                    pushLoader(next);
                    appendLoader(adLoader3);
                    if (!next.isCached()) {
                        cacheLoader(requestKey, next);
                        getAdCache().flush(requestKey);
                    }
                    // Unlike the abort branch below, a true shouldAbortShow here only reports code
                    // 1 and adLoader3 is still shown.
                    if (AdLoaderChecker.shouldAbortShow(next)) {
                        AdSessionEventReporter.reportCodeMessage(1, next.getAdId());
                    }
                    Logger4.logInfo(logTag, logPrefix + StringDecoder.decode("") + adLoader3.getEcpmInfo() + StringDecoder.decode("") + next.getEcpmInfo() + StringDecoder.decode(""));
                    pair = adLoader3;
                } else {
                    // Same abort sequence as in the branch where no ad is showing.
                    if (AdLoaderChecker.shouldAbortShow(next)) {
                        StringDecoder.decode("");
                        Logger4.logError(logTag, logPrefix + StringDecoder.decode(""));
                        this.loadingState = false;
                        AdSessionEventReporter.reportCodeMessage(1, next.getAdId());
                        if (!next.isCached()) {
                            cacheLoader(requestKey, next);
                            getAdCache().flush(requestKey);
                        } else {
                            Logger4.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                            next.releaseCache();
                        }
                        if (this.callback != null) {
                            this.callback.onAdShown(new AdFailure(-500, StringDecoder.decode("")));
                        }
                        
long cd3=System.currentTimeMillis()-stc;
                        if(cd3>1733816519690L)
                        System.out.println(cd3+"");
                        return;
                    }
                    Logger4.logInfo(logTag, logPrefix + StringDecoder.decode(""));
                    pair = next;
                }
                // The switch notification fires only when a load controller exists and pair is not
                // below its eCPM limit, the same test that picks the wrapped show below.
                if (this.loadController != null && !this.loadController.isBelowEcpmLimit(null, pair)) {
                    AdLoaderSwitcher.onLoaderSwitched(pair, next, adLoader4);
                }
            }
            // A pair not below the limit is shown on the given activity through a cache-backed
            // wrapper with this controller as show callback; otherwise, including when
            // loadController is null, showAsync handles it.
            if (this.loadController != null && !this.loadController.isBelowEcpmLimit(null, pair)) {
                AdLoader cacheLoaderWrapper = pair.wrapCachedLoader(this.context, getAdCache(), this.adPosition, this.slotId, this.callback);
                cacheLoaderWrapper.setShowCallback(this);
                cacheLoaderWrapper.show(activity, i);
            } else {
                showAsync(pair);
            }
            
long cd5=System.currentTimeMillis()-stc;
            if(cd5>1733816519691L)
            System.out.println(cd5+"");
            return;
        }
        // Reached only when no candidate loader exists: loadingState is cleared and listeners get
        // code 500, or 509 with another message when the ad cache still holds an entry for slotId.
        Logger4.log(logTag, logPrefix + StringDecoder.decode(""), logLevel);
        this.loadingState = false;
        String message = StringDecoder.decode("");
        int errorCode = 500;
        if (getAdCache().hasCache(this.slotId)) {
            errorCode = 509;
            message = StringDecoder.decode("");
        }
        notifyError(new AdFailure(errorCode, message));
        
long cd1=System.currentTimeMillis()-stc;
        if(cd1>1733816519691L)
        System.out.println(cd1+"");
    }
}
