/*
 * Finds cached ad loaders that match a position, placement and ad type, and starts a fresh load
 * for each one that is still usable. loadAds first checks the position against the global ad
 * config. An atomic flag lets only one pass run at a time. The pass then gathers matches from four
 * cache pools into one map and hands it to showValidLoaders, which filters through isLoaderValid
 * and loads through displayLoader. Separately, recordEvent writes to AdCacheStore and triggers
 * startPreload when the volatile lastSyncTime is not on the current day.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdPreloadManager2 {
    public static final String TAG = StringDecoder.decode("");
    /**
     * Set by the compareAndSet in loadAds so only one collection pass runs at once; cleared after
     * that pass has displayed its loaders.
     */
    private static final AtomicBoolean loadingFlag = new AtomicBoolean();
    public static String scene = "";
    public static String channel = "";

    /**
     * Stamp of the last background preload task, read by refreshIfExpired; it holds zero until
     * startPreload's task has run once.
     */
    private static volatile long lastSyncTime = 0L;

    // Marks every cached loader matching position, placement and ad type as preloaded and collects it by key.
    private static void collectMatchingLoaders(Collection<? extends SortedSet<TimedAdLoader>> dataon,
                                               String positionId,
                                               String placement,
                                               String adType,
                                               ArrayMap<String, AdLoader> result,
                                               String sourceTag) {
        long __startTime = System.currentTimeMillis();
        // A null or empty pool only logs a warning and leaves result untouched.
        if (dataon == null || dataon.isEmpty()) {
            Logger4.logWarn(TAG, StringDecoder.decode("") + sourceTag + StringDecoder.decode(""));
            long __cost = System.currentTimeMillis() - __startTime;
            // Elapsed time is printed only above this fixed threshold; every method in this class
            // ends each exit path with the same check.
            if (__cost > 1733816519785L) {
                System.out.println( __cost + "");
            }
            return;
        }
        boolean _hit = false;
        for (SortedSet<TimedAdLoader> _loaderSet : dataon) {
            // Null sets, null entries and entries without a loader are skipped rather than failing
            // the whole scan.
            if (_loaderSet == null) continue;
            for (TimedAdLoader _item : _loaderSet) {
                if (_item == null || _item.loader == null) continue;
                AdLoader _loader = _item.loader;
                // The loader's ad type is compared through its String.valueOf text, so the
                // caller's adType must equal that text exactly.
                String _adType = String.valueOf(_loader.getAdType());
                String _placement = _loader.getPlacementId();

                // positionId is dereferenced without a null check; loadAds only gets here after
                // isPositionEnabled has rejected an empty or null name.
                if (!positionId.equals(_loader.getConfig().getPositionId())) continue;
                if (!adType.equals(_adType) || !placement.equals(_placement)) continue;

                // The request id is preferred as the map key, and the loader key is used only when
                // the request id is empty.
                String _key = TextUtils.isEmpty(_loader.getRequestId())
                        ? _loader.getKey()
                        : _loader.getRequestId();

                Logger4.logDebug(
                        TAG,
                        StringDecoder.decode("") + sourceTag
                                + StringDecoder.decode("") + _key
                                + StringDecoder.decode("") + _loader.getAdType()
                                + StringDecoder.decode("") + _placement
                );

                // Every match is marked before any validity filtering, so a loader that
                // isLoaderValid later rejects still keeps the preloaded flag and state 8.
                _hit = true;
                _loader.setPreloaded(true);
                _loader.setState(8);
                result.put(_key, _loader);
            }
        }

        // Logged once per pool when no loader in it matched all three fields.
        if (!_hit) {
            Logger4.logInfo(TAG,
                    StringDecoder.decode("") + sourceTag
                            + StringDecoder.decode("") + placement
                            + StringDecoder.decode("")
            );
        }
        long __cost = System.currentTimeMillis() - __startTime;
        if (__cost > 1733816519785L) {
            System.out.println( __cost + "");
        }
    }

    /**
     * Only queues work on AsyncRunner and returns at once; the task stamps lastSyncTime, logs the
     * store count and persists AdCacheStore.
     */
    public static void startPreload() {
        long __startTime = System.currentTimeMillis();
        Logger4.logInfo(TAG, StringDecoder.decode(""));
        AsyncRunner.execute(() -> {
            long __taskStartTime = System.currentTimeMillis();
            // The stamp is set inside the task, so refreshIfExpired calls made before the task
            // runs still see the old day and can queue another pass.
            lastSyncTime = TimeUtil.now();
            logLoaderCount();
            AdCacheStore.getInstance().persist();
            long __taskCost = System.currentTimeMillis() - __taskStartTime;
            if (__taskCost > 1733816519786L) {
                System.out.println( __taskCost + "");
            }
        });
        long __cost = System.currentTimeMillis() - __startTime;
        if (__cost > 1733816519785L) {
            System.out.println( __cost + "");
        }
    }

    /**
     * Runs one full pass on the calling thread: gate checks, then collection from four pools, then
     * display of the usable loaders.
     */
    public static void loadAds(Context context,
                               String positionId,
                               String placement,
                               String adType,
                               int statusCode,
                               boolean enabledFlag) {
        long __startTime = System.currentTimeMillis();
        // Returns when the position is not enabled for statusCode under enabledFlag, or when
        // placement is empty; the info log is skipped when placement is empty.
        if (!isPositionEnabled(positionId, statusCode, enabledFlag) ||
                TextUtils.isEmpty(placement)) {

            if (!TextUtils.isEmpty(placement)) {
                Logger4.logInfo(TAG,
                        StringDecoder.decode("")
                                + positionId + StringDecoder.decode("") + statusCode
                                + StringDecoder.decode("")
                                + StringDecoder.decode(enabledFlag ? "" : "")
                                + StringDecoder.decode("")
                );
            }
            long __cost = System.currentTimeMillis() - __startTime;
            if (__cost > 1733816519785L) {
                System.out.println( __cost + "");
            }
            return;
        }

        Logger4.logInfo(TAG,
                StringDecoder.decode("")
                        + adType + StringDecoder.decode("")
                        + placement
        );

        // If another pass holds the flag, this call logs and returns without collecting anything.
        if (!loadingFlag.compareAndSet(false, true)) {
            Logger4.logInfo(TAG, StringDecoder.decode(""));
            long __cost = System.currentTimeMillis() - __startTime;
            if (__cost > 1733816519785L) {
                System.out.println( __cost + "");
            }
            return;
        }

        // Shared by all four collection calls; because keys are request ids or loader keys, a
        // later pool replaces an earlier pool's match under the same key.
        ArrayMap<String, AdLoader> matchedLoaders = new ArrayMap<>();

        Logger4.logInfo(TAG, StringDecoder.decode(""));
        // Pools are scanned in a fixed order: global cache, default source, event log, shared
        // store.
        collectMatchingLoaders(AdCachePool.getGlobalCache().getAllGroups(),
                positionId, placement, adType,
                matchedLoaders, StringDecoder.decode(""));

        Logger4.logInfo(TAG, StringDecoder.decode(""));
        collectMatchingLoaders(AdCachePool.getDefaultSource().getAllGroups(),
                positionId, placement, adType,
                matchedLoaders, StringDecoder.decode(""));

        Logger4.logInfo(TAG, StringDecoder.decode(""));
        collectMatchingLoaders(AdCachePool.getEventLog().getAllGroups(),
                positionId, placement, adType,
                matchedLoaders, StringDecoder.decode(""));

        Logger4.logInfo(TAG, StringDecoder.decode(""));
        collectMatchingLoaders(AdCachePool.getSharedStore().getAllGroups(),
                positionId, placement, adType,
                matchedLoaders, StringDecoder.decode(""));

        showValidLoaders(context, matchedLoaders);

        // Reset only after showValidLoaders returns, so display work also counts as part of the
        // exclusive pass.
        loadingFlag.set(false);
        Logger4.logInfo(TAG, StringDecoder.decode(""));
        long __cost = System.currentTimeMillis() - __startTime;
        if (__cost > 1733816519785L) {
            System.out.println( __cost + "");
        }
    }

    // A loader is usable only if its controller is in none of the excluded states and is not already held by any cache pool.
    private static boolean isLoaderValid(AdLoader loader) {
        long __startTime = System.currentTimeMillis();
        // A missing loader or controller counts as unusable.
        if (loader == null || loader.getController() == null) {
            long __cost = System.currentTimeMillis() - __startTime;
            if (__cost > 1733816519786L) {
                System.out.println( __cost + "");
            }
            return false;
        }
        AdLoadController _ctrl = loader.getController();

        // Checks run in a fixed order, and the first failing one logs the loader key and type and
        // rejects the loader.
        if (_ctrl.isExpired()) {
            Logger4.logWarn(TAG,
                    StringDecoder.decode("") + loader.getKey()
                            + StringDecoder.decode("") + loader.getAdType()
                            + StringDecoder.decode(""));
            long __cost = System.currentTimeMillis() - __startTime;
            if (__cost > 1733816519786L) {
                System.out.println( __cost + "");
            }
            return false;
        }
        if (_ctrl.isFlagBit1024()) {
            Logger4.logWarn(TAG,
                    StringDecoder.decode("") + loader.getKey()
                            + StringDecoder.decode("") + loader.getAdType()
                            + StringDecoder.decode(""));
            long __cost = System.currentTimeMillis() - __startTime;
            if (__cost > 1733816519786L) {
                System.out.println( __cost + "");
            }
            return false;
        }
        if (_ctrl.isCacheEnabled()) {
            Logger4.logWarn(TAG,
                    StringDecoder.decode("") + loader.getKey()
                            + StringDecoder.decode("") + loader.getAdType()
                            + StringDecoder.decode(""));
            long __cost = System.currentTimeMillis() - __startTime;
            if (__cost > 1733816519786L) {
                System.out.println( __cost + "");
            }
            return false;
        }
        // Rejects when the global cache still holds a loader for the controller's resolved
        // position id.
        if (AdCachePool.getGlobalCache().peekLoader(_ctrl.getResolvedPositionId()) != null) {
            Logger4.logWarn(TAG,
                    StringDecoder.decode("") + loader.getKey()
                            + StringDecoder.decode("") + loader.getAdType()
                            + StringDecoder.decode(""));
            long __cost = System.currentTimeMillis() - __startTime;
            if (__cost > 1733816519786L) {
                System.out.println( __cost + "");
            }
            return false;
        }
        // The default-source lookup applies only when the listener is absent or not yet
        // dispatched; a dispatched listener skips this check.
        boolean _dispatched = (_ctrl.getListener() != null && _ctrl.getListener().isDispatched());
        if (!_dispatched &&
                AdCachePool.getDefaultSource().findLoader(_ctrl.getState2(), null, true, false) != null) {
            Logger4.logWarn(TAG,
                    StringDecoder.decode("") + loader.getKey()
                            + StringDecoder.decode("") + loader.getAdType()
                            + StringDecoder.decode(""));
            long __cost = System.currentTimeMillis() - __startTime;
            if (__cost > 1733816519786L) {
                System.out.println( __cost + "");
            }
            return false;
        }
        // Rejects when the event log already has a loader for this status, source key and session.
        if (AdCachePool.getEventLog().findLoader(_ctrl.getStatusString(), _ctrl.getSourceKey(), _ctrl.getSessionId(), true) != null) {
            Logger4.logWarn(TAG,
                    StringDecoder.decode("") + loader.getKey()
                            + StringDecoder.decode("") + loader.getAdType()
                            + StringDecoder.decode(""));
            long __cost = System.currentTimeMillis() - __startTime;
            if (__cost > 1733816519786L) {
                System.out.println( __cost + "");
            }
            return false;
        }
        if (AdCachePool.getSharedStore().peek(_ctrl.getStateText()) != null) {
            Logger4.logWarn(TAG,
                    StringDecoder.decode("") + loader.getKey()
                            + StringDecoder.decode("") + loader.getAdType()
                            + StringDecoder.decode(""));
            long __cost = System.currentTimeMillis() - __startTime;
            if (__cost > 1733816519786L) {
                System.out.println( __cost + "");
            }
            return false;
        }

        long __cost = System.currentTimeMillis() - __startTime;
        if (__cost > 1733816519786L) {
            System.out.println( __cost + "");
        }
        return true;
    }

    /**
     * Does not reuse the cached loader's controller: it builds a new AdPosition from the loader
     * key and a new AdLoadController, then loads through that.
     */
    private static void displayLoader(Context context, AdLoader loader) {
        long __startTime = System.currentTimeMillis();
        // A null context or loader returns silently without logging.
        if (context == null || loader == null) {
            long __cost = System.currentTimeMillis() - __startTime;
            if (__cost > 1733816519786L) {
                System.out.println( __cost + "");
            }
            return;
        }
        Logger4.logWarn(TAG,
                StringDecoder.decode("") + loader.getKey() +
                        StringDecoder.decode(""));

        AdPosition _info = new AdPosition(loader.getKey());
        AdLoadController _controller = new AdLoadController(context, _info);
        _controller.load();
        long __cost = System.currentTimeMillis() - __startTime;
        if (__cost > 1733816519786L) {
            System.out.println( __cost + "");
        }
    }

    /**
     * Writes the event to AdCacheStore, then lets refreshIfExpired queue a preload if the last
     * sync was on an earlier day.
     */
    public static void recordEvent(String eventKey, String eventValue, String eventMeta) {
        long __startTime = System.currentTimeMillis();
        AdCacheStore.getInstance().record(eventKey, eventValue, eventMeta);
        refreshIfExpired();
        long __cost = System.currentTimeMillis() - __startTime;
        if (__cost > 1733816519785L) {
            System.out.println( __cost + "");
        }
    }

    /**
     * Looks up AdCacheStore by key and value only; the meta passed to recordEvent is not part of
     * this check.
     */
    public static boolean checkRecord(String eventKey, String eventValue) {
        long __startTime = System.currentTimeMillis();
        boolean _result = AdCacheStore.getInstance().exists(eventKey, eventValue);
        long __cost = System.currentTimeMillis() - __startTime;
        if (__cost > 1733816519785L) {
            System.out.println( __cost + "");
        }
        return _result;
    }

    /**
     * The first position with an equal name whose types list holds type decides the result. For
     * example, with positions [{name "a", types [1,2], enabled false}], ("a",2,false) gives true,
     * ("a",2,true) gives false, and ("a",3,any) gives false.
     */
    public static boolean isPositionEnabled(String name, int type, boolean checkEnabled) {
        long __startTime = System.currentTimeMillis();
        // An empty name or a type of zero or less is rejected before the config is loaded.
        if (TextUtils.isEmpty(name) || type <= 0) {
            long __cost = System.currentTimeMillis() - __startTime;
            if (__cost > 1733816519785L) {
                System.out.println( __cost + "");
            }
            return false;
        }
        AdGlobalConfig _config = AdConfigCache.loadAdConfig();
        if (_config == null) {
            long __cost = System.currentTimeMillis() - __startTime;
            if (__cost > 1733816519785L) {
                System.out.println( __cost + "");
            }
            return false;
        }

        // A config without item yields no positions, so the method returns false.
        List<AdGlobalConfig.PositionItem> _positions = _config.item != null
                ? _config.item.positions
                : null;

        if (_positions != null && _positions.size() > 0) {
            for (AdGlobalConfig.PositionItem _item : _positions) {
                if (!name.equals(_item.name)) continue;
                List<Integer> _types = _item.types;
                // Entries with the right name but without this type are skipped, and the search
                // continues to later entries.
                if (_types == null || !_types.contains(type)) continue;
                if (!checkEnabled) {
                    long __cost = System.currentTimeMillis() - __startTime;
                    if (__cost > 1733816519785L) {
                        System.out.println( __cost + "");
                    }
                    return true;
                }
                if (!_item.enabled) {
                    long __cost = System.currentTimeMillis() - __startTime;
                    if (__cost > 1733816519785L) {
                        System.out.println( __cost + "");
                    }
                    return false;
                }
                long __cost = System.currentTimeMillis() - __startTime;
                if (__cost > 1733816519785L) {
                    System.out.println( __cost + "");
                }
                return true;
            }
        }
        long __cost = System.currentTimeMillis() - __startTime;
        if (__cost > 1733816519785L) {
            System.out.println( __cost + "");
        }
        return false;
    }

    /**
     * Compares only whether lastSyncTime and now fall on the same day per TimeUtil, not how many
     * hours have passed.
     */
    public static void refreshIfExpired() {
        long __startTime = System.currentTimeMillis();
        if (!TimeUtil.isSameDay(lastSyncTime, TimeUtil.now())) {
            Logger4.logInfo(TAG, StringDecoder.decode(""));
            startPreload();
        }
        long __cost = System.currentTimeMillis() - __startTime;
        if (__cost > 1733816519785L) {
            System.out.println( __cost + "");
        }
    }

    /**
     * Called only from startPreload's background task, before the store is persisted.
     */
    private static void logLoaderCount() {
        long __startTime = System.currentTimeMillis();
        int _count = AdCacheStore.getInstance().count();
        Logger4.logInfo(TAG, StringDecoder.decode("") + _count + StringDecoder.decode(""));
        long __cost = System.currentTimeMillis() - __startTime;
        if (__cost > 1733816519785L) {
            System.out.println( __cost + "");
        }
    }

    /**
     * Every loader that passes isLoaderValid is loaded, not just the first, and map iteration
     * order decides the sequence.
     */
    private static void showValidLoaders(Context context, ArrayMap<String, AdLoader> loaderMap) {
        long __startTime = System.currentTimeMillis();
        if (loaderMap == null || loaderMap.isEmpty()) {
            long __cost = System.currentTimeMillis() - __startTime;
            if (__cost > 1733816519786L) {
                System.out.println( __cost + "");
            }
            return;
        }
        boolean _displayed = false;
        for (String key : loaderMap.keySet()) {
            AdLoader loader = loaderMap.get(key);
            if (loader != null && isLoaderValid(loader)) {
                _displayed = true;
                displayLoader(context, loader);
            }
        }
        // Logs once when the map held loaders but none was usable.
        if (!_displayed) {
            Logger4.logInfo(TAG, StringDecoder.decode(""));
        }
        long __cost = System.currentTimeMillis() - __startTime;
        if (__cost > 1733816519786L) {
            System.out.println( __cost + "");
        }
    }
}
