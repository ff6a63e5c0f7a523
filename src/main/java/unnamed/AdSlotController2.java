/*
 * Drives one ad slot around a bound AdLoader: a load result from doLoad or doShow sets the
 * inherited loadingState and notifies the callback on the UI thread, and isReadyToShow and
 * findAvailable answer readiness from that state. doShowOnActivity swaps out expired, timed-out,
 * shown or disposed loaders, picks a loader through the single or multi-loader selectors, then
 * shows a fresh instance or releases it. boundLoader and mPendingLoader are always assigned
 * together, by setLoader and setNextLoader. create must be used so the loader is bound and its
 * listener set before any load or show call.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * Subclass of AdSlotChain; loadingState, callback, owner, traceBuffer, logTag, requestKey and the
 * chain operations such as pushLoader, addFirst and peekLoader are all inherited.
 */
public class AdSlotController2 extends AdSlotChain {
    private static final String TAG = StringDecoder.decode("");
    /**
     * Private and never assigned in this class, so every log call passes the int default of 0.
     */
    private int mLogLevel;
    /**
     * Loader the slot currently works with; findAvailable reads it, and onRelease feeds it back
     * into doShow.
     */
    private AdLoader boundLoader;
    private AdLoader mPendingLoader;

    /**
     * Builds logTag from slotId, the view state's label, slotType and a label chosen by
     * owner.isDisabled(); owner is dereferenced without a check, so it must be non-null once
     * super(viewState) returns.
     */
    public AdSlotController2(ViewState2 viewState) {
        super(viewState);

        String defaultLabel = StringDecoder.decode("");
        String simplifiedLabel = owner.isDisabled()
                ? StringDecoder.decode("") : defaultLabel;

        logTag = StringDecoder.decode("") + slotId + StringDecoder.decode("")
                + viewState.getLabel() + StringDecoder.decode("") + slotType
                + StringDecoder.decode("") + simplifiedLabel + StringDecoder.decode("");
    }

    /**
     * Factory that constructs the controller and binds the loader; loader must be non-null because
     * setLoader calls getListener on it.
     */
    public static AdSlotController2 create(ViewState2 args, AdLoader loader) {
        // The start/elapsed pair here and in the other methods only prints the elapsed
        // milliseconds when they exceed the constant; it never changes a return value or any
        // state.
        long start = System.currentTimeMillis();
        AdSlotController2 controller = new AdSlotController2(args);
        controller.setLoader(loader);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519693L) {
            System.out.println(elapsed + "");
        }
        return controller;
    }

    /**
     * Shared by doLoad and doShow: does nothing for an empty chain, otherwise turns the loader's
     * loadSuccess flag into loadingState and the matching callback.
     */
    private void handleLoad(AdLoader loader) {
        long start = System.currentTimeMillis();
        if (isEmpty()) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519693L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (loader.loadSuccess) {
            // loadingState is set before the callback is posted, so doShowOnActivity and
            // findAvailable already see the new state when the UI-thread callback runs.
            loadingState = true;
            AdLoader next = getAvailableLoader();
            // Stays empty when no loader is available, so the status log still prints, just
            // without source, position and eCPM.
            String status = "";
            if (next != null) {
                status = StringDecoder.decode("") + next.getAdSource() + StringDecoder.decode("")
                        + next.getPositionId() + StringDecoder.decode("")
                        + next.getEcpm() + StringDecoder.decode("");
            }
            Logger4.log(TAG, logTag + StringDecoder.decode("")
                    + loader.getSessionId() + StringDecoder.decode("")
                    + loader.getPositionId() + StringDecoder.decode("")
                    + loader.getPositionId(), mLogLevel);
            Logger4.log(TAG, logTag + StringDecoder.decode("") + status, mLogLevel);
            // Posting to the UI thread means onAdLoaded runs after handleLoad returns, not inside
            // it.
            ThreadHelper.runOnUiThread(() -> notifyLoaded());
        } else {
            loadingState = false;
            ThreadHelper.runOnUiThread(() -> notifyFailed());
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519693L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Binds the loader; when its listener is already an AdSlotController2 (this one or another),
     * the fields are updated but the listener and chain are left untouched.
     */
    private void setLoader(AdLoader loader) {
        long start = System.currentTimeMillis();
        boundLoader = loader;
        mPendingLoader = loader;
        if (loader.getListener() != null && loader.getListener() instanceof AdSlotController2) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519693L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Otherwise the loader is taken out of the chain first, then the fields are assigned again
        // so they hold loader whatever the removal did, and finally this controller becomes its
        // listener.
        traceBuffer.append(StringDecoder.decode(""));
        removeLoaderLogged(loader, false);
        boundLoader = loader;
        mPendingLoader = loader;
        loader.setListener(this);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519693L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * No work beyond the timing block.
     */
    @Override
    public void onLoadStart() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519693L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Logs session and position, then hands the result to handleLoad.
     */
    @Override
    public void doLoad(AdLoader loader) {
        long start = System.currentTimeMillis();
        Logger4.log(TAG, logTag + StringDecoder.decode("")
                + loader.getSessionId() + StringDecoder.decode("")
                + loader.getPositionId() + StringDecoder.decode(""), mLogLevel);
        handleLoad(loader);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519693L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Same path as doLoad, but a null loader returns at once; retryLoad relies on this when
     * boundLoader is null.
     */
    @Override
    public void doShow(AdLoader loader) {
        long start = System.currentTimeMillis();
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519693L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        Logger4.log(TAG, logTag + StringDecoder.decode("")
                + loader.getSessionId() + StringDecoder.decode("")
                + loader.getPositionId() + StringDecoder.decode(""), mLogLevel);
        handleLoad(loader);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519693L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns false when no loader is available, and true for a loader that is neither cached,
     * loading nor high priority. Otherwise an expired or timed-out loader is replaced and the
     * check recurses; a valid one returns true. Example: cached and expired with peekLoader
     * returning null gives false; cached and neither expired nor timed out gives true.
     */
    @Override
    public boolean isReadyToShow() {
        long start = System.currentTimeMillis();
        AdLoader loader = getAvailableLoader();
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519693L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        if (!loader.isCached() && !loader.isLoading() && !loader.isHighPriority()) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519693L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        // A stale loader is pushed back, a peeked loader of the same priority is moved to the
        // front, and the recursive call re-checks that replacement under the same rules.
        if (loader.isExpired() || TimedAdLoader.isTimedOut(loader)) {
            AdLoader next = peekLoader(loader.isHighPriority());
            if (next != null) {
                Logger4.log(TAG, logTag + StringDecoder.decode("")
                        + next.getPositionId(), mLogLevel);
                traceBuffer.append(StringDecoder.decode(""));
                pushLoader(loader);
                setNextLoader(next);
                boolean result = isReadyToShow();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1733816519693L) {
                    System.out.println(elapsed + "");
                }
                return result;
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519693L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519693L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Only answers while loadingState is true; a bound loader returns its getReadyLoader() result
     * directly.
     */
    @Override
    public AdLoader findAvailable(boolean ignoreErrorOrdering) {
        long start = System.currentTimeMillis();
        if (loadingState) {
            AdLoader loader = boundLoader;
            if (loader != null) {
                AdLoader result = loader.getReadyLoader();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1733816519693L) {
                    System.out.println(elapsed + "");
                }
                return result;
            }
            // With no bound loader, a replacement is searched only when ignoreErrorOrdering is
            // true; otherwise the result is null.
            if (!ignoreErrorOrdering) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1733816519693L) {
                    System.out.println(elapsed + "");
                }
                return null;
            }
            // peekLoader(false) asks for a non-high-priority loader; when found it is made the
            // next loader and the result comes from getAvailableLoader(), and when none is found
            // the method falls through to null.
            AdLoader alt = peekLoader(false);
            if (alt != null) {
                Logger4.log(TAG, logTag + StringDecoder.decode("")
                        + alt.getPositionId(), mLogLevel);
                setNextLoader(alt);
                AdLoader result = getAvailableLoader();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1733816519693L) {
                    System.out.println(elapsed + "");
                }
                return result;
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519693L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * Runs on the UI thread via handleLoad; a null callback just skips the notification.
     */
    private void notifyLoaded() {
        long start = System.currentTimeMillis();
        Logger4.log(TAG, logTag + StringDecoder.decode(""), mLogLevel);

        if (callback != null) {
            callback.onAdLoaded();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519693L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Failure counterpart of notifyLoaded, also posted by handleLoad; nothing is reported when
     * callback is null.
     */
    private void notifyFailed() {
        long start = System.currentTimeMillis();
        if (callback != null) {
            callback.onAdFailed(StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519693L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Shows an ad in three stages: refuse when no successful load is recorded, replace a stale
     * loader and retry recursively, otherwise select a loader and show a new instance of it.
     */
    @Override
    public void doShowOnActivity(Activity activity, int timeoutMs) {
        long start = System.currentTimeMillis();
        Logger4.log(TAG, logTag + StringDecoder.decode(""), mLogLevel);
        // Without a successful load the show fails at once with code -500 and no loader is
        // touched.
        if (!loadingState) {
            Logger4.log(TAG, logTag + StringDecoder.decode(""), mLogLevel);
            notifyError(new AdFailure(-500, StringDecoder.decode("")));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519693L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        AdLoader loader = getAvailableLoader();
        if (loader == null) {
            // No available loader reports code 506 through onAdShown only when the controller is
            // exhausted and a callback exists; every other case goes to notifyError with 509.
            if (getController() != null && getController().isExhausted()
                    && callback != null) {
                callback.onAdShown(new AdFailure(506, StringDecoder.decode("")));
            } else {
                Logger4.log(TAG, logTag + StringDecoder.decode(""), mLogLevel);
                notifyError(new AdFailure(509, StringDecoder.decode("")));
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519693L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        loader.setListener(this);
        Logger4.log(TAG, logTag + StringDecoder.decode(""), mLogLevel);

        // isReady holds isExpired() and may be raised later for a shown or disposed loader; either
        // it or isFallback sends the loader down the replacement path.
        boolean isReady = loader.isExpired();
        boolean isFallback = TimedAdLoader.isTimedOut(loader);
        // Only a loader that is neither expired nor timed out and whose position is enabled is
        // checked for shown or disposed. Example: not expired, not timed out, enabled, but
        // isShown() true gives isReady = true and the replacement path.
        boolean canStartDownload = !isReady && !isFallback
                && AdPreloadManager2.isPositionEnabled(loader.getRequestId()
                , loader.getAdInfo().getAdType(), loader.getLoadMode() == 0);

        if (canStartDownload) {
            if (shouldDiscard(loader)) {
                isReady = true;
            }
        }

        if (isReady || isFallback) {
            AdFailure result = createResult(loader, isReady, isFallback);

            Logger4.log(TAG, logTag + result.getMessage()
                    + StringDecoder.decode("") + loader.getPositionId(), mLogLevel);

            pushLoader(loader);
            // findLoader may hand back the same loader; that is treated as no replacement, so the
            // recursive call cannot retry the stale loader forever.
            AdLoader next = findLoader(loader.isHighPriority(), true);
            if (next == loader) {
                next = null;
            }
            if (next != null) {
                Logger4.log(TAG, logTag + StringDecoder.decode("")
                        + next.getPositionId(), mLogLevel);
                traceBuffer.append(StringDecoder.decode(""));
                removeLoaderLogged(loader, false);
                setNextLoader(next);
                // The recursion repeats every check, including loadingState and the stale tests,
                // on the new front loader.
                this.doShowOnActivity(activity, timeoutMs);
            } else {
                Logger4.log(TAG, logTag + StringDecoder.decode(""), mLogLevel);
                // The text passed to onShowFailed is the failure code, a separator and the
                // message, in that order.
                String extra = result.getCode() + StringDecoder.decode("")
                        + result.getMessage();
                loader.onShowFailed(getController(), extra);
                notifyError(result);
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519693L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        Logger4.info(TAG, logTag + StringDecoder.decode("")
                + loader.getPositionId());

        boolean useTimedSelector = AdLoaderChecker.isTimed(loader);
        AdLoader selected;

        // Single-loader mode: if selectLoader finds a better loader, the original is pushed back
        // and, when not cached, cached under requestKey and refreshed on the controller.
        if (!super.multiLoaderEnabled) {
            selected = selectLoader(loader, useTimedSelector);
            if (selected != null) {
                traceBuffer.append(StringDecoder.decode(""));
                pushLoader(loader);
                setNextLoader(selected);
                if (!loader.isCached()) {
                    cacheLoader(requestKey, loader);
                    getController().refresh(requestKey);
                }
                Logger4.info(TAG, logTag + StringDecoder.decode("")
                        + selected.getName() + StringDecoder.decode("")
                        + loader.getName() + StringDecoder.decode(""));
            } else {
                // When no loader is selected and shouldStop holds, the show is abandoned: a cached
                // loader is destroyed, the event is reported, loadingState drops to false and
                // onAdShown gets -500.
                if (AdLoaderChecker.shouldStop(loader)) {
                    StringDecoder.decode("");
                    Logger4.error(TAG, logTag + StringDecoder.decode(""));

                    if (loader.isCached()) {
                        Logger4.info(TAG, logTag + StringDecoder.decode(""));
                        loader.destroy();
                    }

                    AdSessionEventReporter.reportCodeMessage(1, loader.getSourceId());

                    loadingState = false;
                    if (callback != null) {
                        callback.onAdShown(new AdFailure(-500, StringDecoder.decode("")));
                    }

                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1733816519693L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }

                Logger4.info(TAG, logTag + StringDecoder.decode(""));
                // With no selection and no stop condition, the original loader is shown itself.
                selected = loader;
            }
        } else {
            // Multi-loader mode expects at least two entries: the selected loader first and a
            // fallback second, either of which may be null.
            AdLoader[] pair = selectLoaders(loader, useTimedSelector);
            selected = pair[0];
            AdLoader fallback = pair[1];

            if (selected != null) {
                // Unlike single-loader mode, a cached original is destroyed once a replacement is
                // selected, and shouldStop is still reported even though the show continues.
                if (loader.isCached()) {
                    loader.destroy();
                }

                traceBuffer.append(StringDecoder.decode(""));
                pushLoader(loader);
                setNextLoader(selected);

                if (!loader.isCached()) {
                    cacheLoader(requestKey, loader);
                    getController().refresh(requestKey);
                }

                if (AdLoaderChecker.shouldStop(loader)) {
                    AdSessionEventReporter.reportCodeMessage(1, loader.getSourceId());
                }

                Logger4.info(TAG, logTag + StringDecoder.decode("")
                        + selected.getName() + StringDecoder.decode("")
                        + loader.getName() + StringDecoder.decode(""));
            } else {
                if (AdLoaderChecker.shouldStop(loader)) {
                    StringDecoder.decode("");
                    Logger4.error(TAG, logTag + StringDecoder.decode(""));

                    if (loader.isCached()) {
                        Logger4.info(TAG, logTag + StringDecoder.decode(""));
                        loader.destroy();
                    }

                    AdSessionEventReporter.reportCodeMessage(1, loader.getSourceId());

                    loadingState = false;
                    if (callback != null) {
                        callback.onAdShown(new AdFailure(-500, StringDecoder.decode("")));
                    }

                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1733816519693L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }

                Logger4.info(TAG, logTag + StringDecoder.decode(""));
                selected = loader;
            }

            // The switch is made only when owner passes the eCPM check for the selected loader.
            if (owner != null && !owner.isBelowEcpmLimit(null, selected)) {
                AdLoaderSwitcher.switchLoader(selected, loader, fallback);
            }
        }

        // A new instance gets this controller as listener before show; when owner is null or below
        // the eCPM limit, the selected loader is released instead of shown.
        if (owner != null && !owner.isBelowEcpmLimit(null, selected)) {
            AdLoader instance = selected.newInstance(context,
                    getController(), reporter, slotTag, callback);
            instance.setListener(this);
            instance.show(activity, timeoutMs);
        } else {
            releaseLoader(selected);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519693L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * No work beyond the timing block.
     */
    @Override
    public void onDestroy() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519693L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Does nothing on an empty chain; otherwise boundLoader is used without a null check, so it
     * must be set whenever isEmpty() is false.
     */
    @Override
    public void onRelease() {
        long start = System.currentTimeMillis();
        if (isEmpty()) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519693L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        Logger4.debug(TAG, logTag + StringDecoder.decode("")
                + boundLoader.getPositionId());

        // The retry runs off the calling thread, and its load result still reaches the callback
        // through handleLoad's UI-thread posting.
        ThreadHelper.runAsync(() -> retryLoad(), false);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519693L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Re-runs the load result handling for the current boundLoader via doShow, which returns early
     * on null.
     */
    private void retryLoad() {
        long start = System.currentTimeMillis();
        doShow(boundLoader);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519693L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Makes the loader the current one in both fields and puts it at the front of the chain via
     * addFirst.
     */
    private void setNextLoader(AdLoader loader) {
        boundLoader = loader;
        mPendingLoader = loader;
        addFirst(loader);
    }

    /**
     * A loader that is already shown or disposed counts as stale in doShowOnActivity.
     */
    private boolean shouldDiscard(AdLoader loader) {
        return loader.isShown() || loader.isDisposed();
    }

    /**
     * Removes the loader from the chain, with the flag set to true unlike the other removals, then
     * destroys it.
     */
    private void releaseLoader(AdLoader loader) {
        removeLoaderLogged(loader, true);
        loader.destroy();
    }
}
