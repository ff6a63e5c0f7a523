/*
 * Chooses which cached ad loader should play for a position by collecting candidates from four
 * cache pools and comparing them with the loader now in use. Each pool is consulted only when its
 * own gate allows it: a preloader check, a config flag, the position config's cache switch, or a
 * pool-manager check. selectBestLoader reduces the pools' single picks with pickHigherEcpm.
 * selectLoaders puts every returned loader into a sorted set and also reports a runner-up that may
 * not compete with the winner. Both then apply the same rules: no switch when the winner is the
 * current loader, is cheaper, or costs the same without a higher getPriority. getLoaderList merges
 * the same pools into a stably sorted list of AdEvent wrappers.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

public class AdLoaderSelector {
    /**
     * Wraps each non-null loader in a SortedLoader and adds it; a null array or null elements add
     * nothing. With a TreeSet, an entry whose compareTo returns zero against one already present
     * is not added, so the pool added first keeps the tie.
     */
    private static void addLoaders(Collection<SortedLoader> all, AdLoader... others) {
        long funcStart = System.currentTimeMillis();
        if (others != null) {
            for (AdLoader other : others) {
                if (other != null) all.add(new SortedLoader(other));
            }
        }
        long funcEnd = System.currentTimeMillis();
        if (funcEnd - funcStart > 1733816519729L) System.out.println(funcEnd - funcStart + "");
    }

    /**
     * 选择 loader，规则：
     * 1. 高 ecpm 先选
     * 2. 重新请求可接受的最低 eCPM 为原 loader 的 eCPM
     *
     * @return 前一个是胜出    后一个是竞败
     */
    public static AdLoader[] selectLoaders(String positionId, AdLoadController controller,
                                           AdLoader currentUser, boolean isSessionChanged, boolean optIn) {
        long funcStart = System.currentTimeMillis();
        // The current loader's eCPM is the bar a new loader must reach. With no current loader it
        // is -1, so any top with eCPM 0 or more passes the price checks and wins.
        double loaderPrice = currentUser != null ? currentUser.getEcpm() : -1;
        PositionConfigBean config = AdConfigCache.getPositionConfig(positionId);
        // Each pool is looked up with its own key taken from the controller. uuid only tags the
        // log lines.
        final String actualPositionId = controller.getResolvedPositionId();
        final String selectKey = controller.getState2();
        final String keyOfEventLog = controller.getStatusString();
        final String sessionId = controller.getStateText();
        final String uuid = controller.getLastMessage();

        AdLoader[] loader1 = null;
        boolean isEnable = AdPositionPreloader.getInstance().isSourceAllowed(positionId, config);
        if (isEnable) {
            Logger4.log(uuid, StringDecoder.decode(""));
            // Each pool returns an array whose element 0 is treated as that pool's pick for
            // logging. All non-null elements still go into the sorted set below.
            loader1 = AdCachePool.getDefaultSource().getLoaders(selectKey, currentUser, isSessionChanged);
            if (loader1 != null && loader1[0] != null) {
                AdLoader selected = loader1[0];
                Logger4.log(uuid, StringDecoder.decode("") + selected.getDescription());
                Logger4.log(uuid, StringDecoder.decode("") + selected.getEcpm());
            } else {
                Logger4.log(uuid, StringDecoder.decode(""));
            }
        } else {
            Logger4.log(uuid, StringDecoder.decode(""));
        }

        AdLoader[] loader2 = null;
        if (ConfigManager.getInstance().isEnabled()) {
            Logger4.log(uuid, StringDecoder.decode(""));
            loader2 = AdCachePool.getEventLog().getLoaders(keyOfEventLog, positionId, controller.getSessionId(), currentUser, isSessionChanged);
            if (loader2 != null && loader2[0] != null) {
                AdLoader selected = loader2[0];
                Logger4.log(uuid, StringDecoder.decode("") + selected.getDescription());
                Logger4.log(uuid, StringDecoder.decode("") + selected.getEcpm());
            } else {
                Logger4.log(uuid, StringDecoder.decode(""));
            }
        } else {
            Logger4.log(uuid, StringDecoder.decode(""));
        }

        AdLoader[] loader3 = null;
        if (config != null && config.isEnableCache()) {
            Logger4.log(uuid, StringDecoder.decode(""));
            loader3 = AdCachePool.getGlobalCache().obtainLoaders(actualPositionId, currentUser, isSessionChanged);
            if (loader3 != null && loader3[0] != null) {
                AdLoader selected = loader3[0];
                Logger4.log(uuid, StringDecoder.decode("") + selected.getDescription());
                Logger4.log(uuid, StringDecoder.decode("") + selected.getEcpm());
            } else {
                Logger4.log(uuid, StringDecoder.decode(""));
            }
        } else {
            Logger4.log(uuid, StringDecoder.decode(""));
        }

        AdLoader[] loader4 = null;
        boolean isAdAllow = AdPoolManager.getInstance().isAdAllowed(positionId, config);
        if (isAdAllow) {
            Logger4.log(uuid, StringDecoder.decode(""));
            loader4 = AdCachePool.getSharedStore().getAll(sessionId, currentUser, isSessionChanged);
            if (loader4 != null && loader4[0] != null) {
                AdLoader selected = loader4[0];
                Logger4.log(uuid, StringDecoder.decode("") + selected.getDescription());
                Logger4.log(uuid, StringDecoder.decode("") + selected.getEcpm());
            } else {
                Logger4.log(uuid, StringDecoder.decode(""));
            }
        } else {
            Logger4.log(uuid, StringDecoder.decode(""));
        }

        // 排序
        NavigableSet<SortedLoader> treeSet = new TreeSet<SortedLoader>();

        // Insertion order is global cache, default source, shared store, event log. It only
        // matters for entries that compare equal, where the earlier pool's entry stays.
        addLoaders(treeSet, loader3);
        addLoaders(treeSet, loader1);
        addLoaders(treeSet, loader4);
        addLoaders(treeSet, loader2);


        SortedLoader reserved = null;
        SortedLoader first = null;

        if (!treeSet.isEmpty()) {
            // The winner is taken before currentUser is added, so the current loader wins only
            // when a pool itself returned it.
            first = treeSet.first();
        }

        AdLoader firstLoader = null;
        if (first != null && first.loader != null) {
            firstLoader = first.loader;
        }

        // currentUser joins the set only now, so it can be picked as the runner-up but not as
        // first.
        addLoaders(treeSet, currentUser);


        // Walks the set in sorted order for the runner-up. Entries priced above the winner are
        // skipped, as are entries LoaderManager.canCompete accepts alongside the winner. The first
        // remaining entry becomes reserved, so reserved is always a loader that canCompete
        // rejected against the winner.
        if (first != null && treeSet.size() > 1) {
            for (SortedLoader secondAim : treeSet) {
                if(secondAim == null){continue;}

                if (first.equals(secondAim)) {
                    // 首选
                    continue;
                }

                // 普通规则：优先级高的先播放
                if (first.loader != null && secondAim.loader != null && first.loader.getEcpm() < secondAim.loader.getEcpm()) {
                    continue;
                }

                // 互斥竞价广告竞争播放规则判断
                if (LoaderManager.canCompete(uuid, first.loader, secondAim.loader)) {
                    continue;
                }
                reserved = secondAim;
                break;
            }
        }


        // Slot 0 holds the winner and slot 1 the loser. Slot 0 stays null unless every rule below
        // lets top through.
        AdLoader[] selectedLoaders = new AdLoader[2];
        selectedLoaders[0] = null;
        selectedLoaders[1] = reserved != null ? reserved.loader : null;

        AdLoader top = firstLoader;
        // When no pool gave a loader, the set held at most currentUser, so the loop never ran and
        // both slots are null.
        if (top == null) {
            long funcEnd = System.currentTimeMillis();
            if (funcEnd - funcStart > 1733816519728L) System.out.println(funcEnd - funcStart + "");
            return selectedLoaders;
        }

        // A pool handed back the loader already in use, so there is nothing to switch to; slot 1
        // may still carry the runner-up.
        if (top == currentUser) {
            // currentLoader 是当前胜出
            Logger4.log(uuid, StringDecoder.decode(""));
            long funcEnd = System.currentTimeMillis();
            if (funcEnd - funcStart > 1733816519728L) System.out.println(funcEnd - funcStart + "");
            return selectedLoaders;
        }

        double topPrice = top.getEcpm();

        Logger4.log(uuid, StringDecoder.decode("") + top.getPositionId() + StringDecoder.decode("")
                + top.getDescription() + StringDecoder.decode("") + topPrice);

        // After a session change a blocked current loader loses outright. The price and priority
        // checks are skipped, so a top at 5 replaces a blocked current at 10.
        if (isSessionChanged && currentUser != null && AdRules.isLoaderBlocked(currentUser)) {
            Logger4.log(uuid, StringDecoder.decode("") + topPrice);
        } else if (topPrice < loaderPrice) {
            Logger4.log(uuid, StringDecoder.decode("") + topPrice + StringDecoder.decode("") + loaderPrice + StringDecoder.decode(""));
            if (!LoaderManager.canCompete(uuid, currentUser, top)) {
                selectedLoaders[1] = top;
            }
            long funcEnd = System.currentTimeMillis();
            if (funcEnd - funcStart > 1733816519728L) System.out.println(funcEnd - funcStart + "");
            return selectedLoaders;
        } else if (topPrice == loaderPrice) {
            if (getPriority(top) <= getPriority(currentUser)) {
                Logger4.log(uuid, StringDecoder.decode("") + topPrice + StringDecoder.decode("") + top.getDescription() + StringDecoder.decode("") + currentUser.getDescription() + StringDecoder.decode(""));
                if (!LoaderManager.canCompete(uuid, currentUser, top)) {
                    selectedLoaders[1] = top;
                }
                long funcEnd = System.currentTimeMillis();
                if (funcEnd - funcStart > 1733816519728L) System.out.println(funcEnd - funcStart + "");
                return selectedLoaders;
            }
        }

        // With optIn the caller receives the winner without it being marked, leaving markSelected
        // to the caller.
        if (!optIn) {
            top.markSelected();
        }

        selectedLoaders[0] = top;

        long funcEnd = System.currentTimeMillis();
        if (funcEnd - funcStart > 1733816519728L) System.out.println(funcEnd - funcStart + "");
        return selectedLoaders;
    }

    /**
     * 选择 loader，规则：
     * 1. 高 ecpm 先选
     * 2. 重新请求可接受的最低 eCPM 为原 loader 的 eCPM
     *
     * @return 胜出的 loader，没有则为 null
     */
    public static AdLoader selectLoader(String positionId, AdLoadController controller, AdLoader currentUser, boolean isSessionChanged) {
        long funcStart = System.currentTimeMillis();
        // Delegates with optIn false, so every non-null result has already had markSelected
        // called.
        AdLoader result = selectBestLoader(positionId, controller, currentUser, isSessionChanged, false);
        long funcEnd = System.currentTimeMillis();
        if (funcEnd - funcStart > 1733816519727L) System.out.println(funcEnd - funcStart + "");
        return result;
    }

    /**
     * 汇总各缓存中的 loader 并排序
     */
    public static List<AdEvent> getLoaderList(@NonNull String positionId, int mode) {
        long funcStart = System.currentTimeMillis();
        PositionConfigBean config = AdConfigCache.getPositionConfig(positionId);
        // The pools are keyed by the config's VAdPosId when it is non-empty, falling back to
        // positionId otherwise.
        final String actualPositionId = config != null ? config.getVAdPosId() : null;
        final String posForSystem = TextUtils.isEmpty(actualPositionId) ? positionId : actualPositionId;

        // All three keys are the mode turned into a string, unlike the selectors, which take their
        // keys from the controller.
        final String activeCacheKey = String.valueOf(mode);
        final String keyOfEventLog = String.valueOf(mode);
        final String finalSessionId = String.valueOf(mode);

        List<AdEvent> list = new ArrayList<>();

        // The same four gates as the selectors decide which pools are read.
        boolean enableDefault = AdPositionPreloader.getInstance().isSourceAllowed(positionId, config);
        boolean enableLocal = ConfigManager.getInstance().isEnabled();
        boolean enableOnline = config != null && config.isEnableCache();
        boolean enableGlobal = AdPoolManager.getInstance().isAdAllowed(positionId, config);

        // Pools are appended in the same order selectLoaders inserts them. Because
        // Collections.sort is stable, entries the comparator ranks equal keep this pool order.
        if (enableOnline) {
            Set<TimedAdLoader> list2Insert = AdCachePool.getGlobalCache().getLoaderSet(posForSystem, true);
            addWrappedLoaders(list, list2Insert);
        }

        if (enableDefault) {
            Set<TimedAdLoader> activeCacheList = AdCachePool.getDefaultSource().getLoaderSet(activeCacheKey, true);
            addWrappedLoaders(list, activeCacheList);
        }

        if (enableGlobal) {
            Set<TimedAdLoader> globalCacheList = AdCachePool.getSharedStore().getLoaderSet(finalSessionId, true);
            addWrappedLoaders(list, globalCacheList);
        }


        if (enableLocal) {
            Set<TimedAdLoader> localCacheList = AdCachePool.getEventLog().getLoaderSet(keyOfEventLog, true);
            boolean enablePosition = ConfigManager.getInstance().isPositionEnabled(positionId);
            // Event-log entries are filtered only when the position is enabled in ConfigManager.
            // Otherwise the whole set is added unfiltered.
            if (localCacheList != null && enablePosition) {
                Iterator<TimedAdLoader> itr = localCacheList.iterator();
                while (itr.hasNext()) {
                    AdLoader loader = itr.next().loader;
                    // An entry belongs here if its position id equals positionId, or if both it
                    // and actualPositionId have a non-empty VAdPosId and the two match.
                    boolean cacheIsMine = (!TextUtils.isEmpty(loader.getPositionId()) && loader.getPositionId().equals(positionId)) ||
                            (!TextUtils.isEmpty(actualPositionId) && !TextUtils.isEmpty(loader.getVAdPosId()) && loader.getVAdPosId().equals(actualPositionId));
                    if (!cacheIsMine) {
                        // Removes the foreign entry from the set returned by getLoaderSet before
                        // that set is wrapped into the list.
                        itr.remove();
                    }
                }
            }
            addWrappedLoaders(list, localCacheList);
        }

        // Final order comes only from LoaderPriorityComparator.
        Collections.sort(list, new LoaderPriorityComparator());

        long funcEnd = System.currentTimeMillis();
        if (funcEnd - funcStart > 1733816519729L) System.out.println(funcEnd - funcStart + "");
        return list;
    }

    /**
     * 获取广告优先等级（值越大级别越高）
     *
     * @return 返回-1表示没有广告
     */
    private static int getPriority(@Nullable AdLoader adLoader) {
        // Ranks readiness for equal-price ties. Null gives -1, not ready 0, ready and idle 9, then
        // ready while monitoring 8, loading 7, waiting 6. The checks run in that order, so a ready
        // loader that is both monitoring and loading gets 8.
        long funcStart = System.currentTimeMillis();
        if (adLoader == null) {
            long funcEnd = System.currentTimeMillis();
            if (funcEnd - funcStart > 1733816519728L) System.out.println(funcEnd - funcStart + "");
            return -1;
        }
        boolean isMonitoring = adLoader.isMonitoring();
        boolean isLoading = adLoader.isLoading();
        boolean isWaiting = adLoader.isWaiting();
        boolean isReady = adLoader.isReady();
        boolean isCandidate = isReady && !isMonitoring && !isLoading && !isWaiting;
        // A ready loader is either idle, and so 9, or has one of the three flags set, so every
        // ready loader ends at 6 or above.
        int priority = 0;
        if (!adLoader.isReady()) {
            priority = 0;
        } else if (isCandidate) {
            priority = 9;
        } else if (isMonitoring) {
            priority = 8;
        } else if (isLoading) {
            priority = 7;
        } else if (isWaiting) {
            priority = 6;
        }

        long funcEnd = System.currentTimeMillis();
        if (funcEnd - funcStart > 1733816519728L) System.out.println(funcEnd - funcStart + "");
        return priority;
    }

    /**
     * Wraps each TimedAdLoader's loader in a new AdEvent and appends it in the set's iteration
     * order. A null or empty set adds nothing.
     */
    private static void addWrappedLoaders(List<AdEvent> list, Set<TimedAdLoader> set) {
        long funcStart = System.currentTimeMillis();
        if (set == null || set.size() == 0) {
            long funcEnd = System.currentTimeMillis();
            if (funcEnd - funcStart > 1733816519729L) System.out.println(funcEnd - funcStart + "");
            return;
        }
        for (TimedAdLoader loader : set) {
            AdEvent aimLoader = new AdEvent(loader.loader);
            list.add(aimLoader);
        }
        long funcEnd = System.currentTimeMillis();
        if (funcEnd - funcStart > 1733816519729L) System.out.println(funcEnd - funcStart + "");
    }

    /**
     * Returns whichever argument has the higher eCPM, or the non-null one when the other is null.
     * Equal eCPM keeps dst.
     */
    private static AdLoader pickHigherEcpm(AdLoader dst, AdLoader src) {
        long funcStart = System.currentTimeMillis();
        if (src == null) {
            long funcEnd = System.currentTimeMillis();
            if (funcEnd - funcStart > 1733816519728L) System.out.println(funcEnd - funcStart + "");
            return dst;
        }
        if (dst == null) {
            long funcEnd = System.currentTimeMillis();
            if (funcEnd - funcStart > 1733816519728L) System.out.println(funcEnd - funcStart + "");
            return src;
        }
        if (dst.getEcpm() >= src.getEcpm()) {
            long funcEnd = System.currentTimeMillis();
            if (funcEnd - funcStart > 1733816519728L) System.out.println(funcEnd - funcStart + "");
            return dst;
        }
        long funcEnd = System.currentTimeMillis();
        if (funcEnd - funcStart > 1733816519728L) System.out.println(funcEnd - funcStart + "");
        return src;
    }

    /**
     * 选择 loader，规则：
     * 1. 高 ecpm 先选
     * 2. 重新请求可接受的最低 eCPM 为原 loader 的 eCPM
     *
     * @return 胜出的 loader，没有则为 null
     */
    public static AdLoader selectBestLoader(String positionId, AdLoadController controller, AdLoader currentUser, boolean isSessionChanged, boolean optIn) {
        // Single-loader form of selectLoaders. It applies the same rules but returns only the
        // winner, or null whenever no switch should happen; it reports no loser.
        long funcStart = System.currentTimeMillis();
        // 本次广告的价格（如果没有则用 -1）
        double loaderPrice = currentUser != null ? currentUser.getEcpm() : -1;
        PositionConfigBean config = AdConfigCache.getPositionConfig(positionId);
        final String actualPositionId = controller.getResolvedPositionId();
        final String selectKey = controller.getState2();
        final String keyOfEventLog = controller.getStatusString();
        final String sessionId = controller.getStateText();
        final String uuid = controller.getLastMessage();

        AdLoader loaderDefCache = null;
        boolean isDefAllow = AdPositionPreloader.getInstance().isSourceAllowed(positionId, config);
        if (isDefAllow) {
            Logger4.log(uuid, StringDecoder.decode(""));
            // Each pool here returns one loader rather than an array. The shared store is read
            // through getOrCreate.
            loaderDefCache = AdCachePool.getDefaultSource().findLoader(selectKey, currentUser, isSessionChanged, true);
            if (loaderDefCache != null) {
                AdLoader selected = loaderDefCache;
                Logger4.log(uuid, StringDecoder.decode("") + selected.getDescription());
                Logger4.log(uuid, StringDecoder.decode("") + selected.getEcpm());
            } else {
                Logger4.log(uuid, StringDecoder.decode(""));
            }
        } else {
            Logger4.log(uuid, StringDecoder.decode(""));
        }

        AdLoader loaderEventLog = null;
        if (ConfigManager.getInstance().isEnabled()) {
            Logger4.log(uuid, StringDecoder.decode(""));
            loaderEventLog = AdCachePool.getEventLog().getLoader(keyOfEventLog, positionId, controller.getSessionId(), currentUser, isSessionChanged, true);
            if (loaderEventLog != null) {
                AdLoader selected = loaderEventLog;
                Logger4.log(uuid, StringDecoder.decode("") + selected.getDescription());
                Logger4.log(uuid, StringDecoder.decode("") + selected.getEcpm());
            } else {
                Logger4.log(uuid, StringDecoder.decode(""));
            }
        } else {
            Logger4.log(uuid, StringDecoder.decode(""));
        }

        AdLoader loaderOnline = null;
        if (config != null && config.isEnableCache()) {
            Logger4.log(uuid, StringDecoder.decode(""));
            loaderOnline = AdCachePool.getGlobalCache().findLoader(actualPositionId, currentUser, isSessionChanged, true);
            if (loaderOnline != null) {
                AdLoader selected = loaderOnline;
                Logger4.log(uuid, StringDecoder.decode("") + selected.getDescription());
                Logger4.log(uuid, StringDecoder.decode("") + selected.getEcpm());
            } else {
                Logger4.log(uuid, StringDecoder.decode(""));
            }
        } else {
            Logger4.log(uuid, StringDecoder.decode(""));
        }

        AdLoader loaderGlobalCache = null;
        boolean isAdAllow = AdPoolManager.getInstance().isAdAllowed(positionId, config);
        if (isAdAllow) {
            Logger4.log(uuid, StringDecoder.decode(""));
            loaderGlobalCache = AdCachePool.getSharedStore().getOrCreate(sessionId, currentUser, isSessionChanged);
            if (loaderGlobalCache != null) {
                AdLoader selected = loaderGlobalCache;
                Logger4.log(uuid, StringDecoder.decode("") + selected.getDescription());
                Logger4.log(uuid, StringDecoder.decode("") + selected.getEcpm());
            } else {
                Logger4.log(uuid, StringDecoder.decode(""));
            }
        } else {
            Logger4.log(uuid, StringDecoder.decode(""));
        }

        //四条广告中最后比较出来优先级最高的那个
        AdLoader top = pickHigherEcpm(loaderOnline, pickHigherEcpm(loaderDefCache, pickHigherEcpm(loaderGlobalCache, loaderEventLog)));

        if (top == null) {
            long funcEnd = System.currentTimeMillis();
            if (funcEnd - funcStart > 1733816519728L) System.out.println(funcEnd - funcStart + "");
            return null;
        }

        // The pools returned the current loader itself, so there is no switch and the result is
        // null.
        if (top == currentUser) {
            // currentLoader 是当前胜出
            Logger4.log(uuid, StringDecoder.decode(""));
            long funcEnd = System.currentTimeMillis();
            if (funcEnd - funcStart > 1733816519728L) System.out.println(funcEnd - funcStart + "");
            return null;
        }

        double topPrice = top.getEcpm();
        Logger4.log(uuid, StringDecoder.decode("") + top.getPositionId() + StringDecoder.decode("")
                + top.getDescription() + StringDecoder.decode("") + topPrice);

        // A blocked current loader after a session change is replaced regardless of price or
        // priority.
        if (isSessionChanged && currentUser != null && AdRules.isLoaderBlocked(currentUser)) {
            Logger4.log(uuid, StringDecoder.decode("") + topPrice);
        } else if (topPrice < loaderPrice) {
            Logger4.log(uuid, StringDecoder.decode("") + topPrice + StringDecoder.decode("") + loaderPrice + StringDecoder.decode(""));
            long funcEnd = System.currentTimeMillis();
            if (funcEnd - funcStart > 1733816519728L) System.out.println(funcEnd - funcStart + "");
            return null;
        } else if (topPrice == loaderPrice) {
            if (getPriority(top) <= getPriority(currentUser)) {
                Logger4.log(uuid, StringDecoder.decode("") + topPrice + StringDecoder.decode("") + top.getDescription() + StringDecoder.decode("") + currentUser.getDescription() + StringDecoder.decode(""));
                long funcEnd = System.currentTimeMillis();
                if (funcEnd - funcStart > 1733816519728L) System.out.println(funcEnd - funcStart + "");
                return null;
            }
        }

        // Only non-optIn calls mark the winner here; optIn callers get top unmarked.
        if (!optIn) {
            top.markSelected();
        }

        long funcEnd = System.currentTimeMillis();
        if (funcEnd - funcStart > 1733816519728L) System.out.println(funcEnd - funcStart + "");
        return top;
    }

}
