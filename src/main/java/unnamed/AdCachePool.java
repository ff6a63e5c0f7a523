/*
 * Keeps ad loaders in named groups: a concurrent map from a group tag to a sorted concurrent set
 * of time-stamped loader wrappers. Loaders enter through addLoaders, putLoaders, returnLoader and
 * addToGroup, and the first three of these can call trimCache to cut a group back toward the
 * configured maximum. Most readers, such as acquireLoader, acquireLoaders, hasMatchingLoader and
 * countLoaders, first pass the live set through filterLoaders, which removes expired, flagged or
 * disposed entries, reports each removal and dispatches the changed group. Selection walks each
 * set in its own sort order and treats earlier entries as preferred. Static factories and the
 * SharedInstances holder hand out either fresh cache objects or process-wide singletons.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public abstract class AdCachePool implements AdCacheBase {

    /**
     * Group tag to live set of wrappers, iterated in the order that TimedAdLoader's comparison
     * defines; first() is read as the group's top entry. Most methods change these sets in place.
     * removeEntryFromGroup is the exception: it puts a new set under the tag, so a caller still
     * holding the old set no longer sees what the map holds. Keys must be non-null because
     * ConcurrentHashMap rejects null keys.
     */
    public final Map<String, ConcurrentSkipListSet<TimedAdLoader>> groupCache = new ConcurrentHashMap<>();
    /**
     * Read only at the top of trimCache: when true, trimming returns at once and groups may grow
     * past the configured maximum. No other code in this class reads it.
     */
    public boolean disabled = false;
    /**
     * Tag passed to the debug and warn logs of this instance; the two-argument-free constructor
     * keeps it as is.
     */
    public String logTag = StringDecoder.decode("");

    public AdCachePool() {
    }

    public AdCachePool(String logTag) {
        // Appends the caller's tag to the default tag instead of replacing it, so the default
        // start is kept in every named instance's log tag.
        this.logTag += StringDecoder.decode("") + logTag;
    }

    /**
     * 当广告组数量超过最大缓存数量时裁剪广告组：
     * 过期的广告直接移除；未使用的广告按权重和时间排序，超出最大数量且未命中拦截器、没有填充记录的广告被移除
     *
     * @param adLoadQueue
     * @param adLoaderCurrent
     */
    private void trimCache(final ConcurrentSkipListSet<TimedAdLoader> adLoadQueue, AdLoader adLoaderCurrent) {
        // Trimming is skipped when the pool is disabled or the queue is null or empty. An empty
        // queue must return here because first() below would throw NoSuchElementException on an
        // empty set.
        if (disabled) {
            return;
        }
        if (adLoadQueue == null || adLoadQueue.size() < 1) {
            return;
        }
        // With no current loader the queue head stands in; it is only used later to ask whether
        // its interceptor holds a trimming candidate.
        if (adLoaderCurrent == null) {
            adLoaderCurrent = adLoadQueue.first().loader;
        }
        int maxSize = ConfigManager.getInstance().getMaxCacheSize();
        // Work starts only when the group is over the limit, e.g. a maximum of 3 with 5 entries;
        // at or under the limit the queue is left untouched.
        if (adLoadQueue.size() > maxSize) {
            // Despite its name this set collects the entries to keep. At the end it replaces the
            // live queue's contents whenever its size differs.
            ConcurrentSkipListSet<TimedAdLoader> error = new ConcurrentSkipListSet<>();
            Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + maxSize + StringDecoder.decode("") + adLoadQueue.size());
            List<TimedAdLoader> valid = new ArrayList<>();
            // The head is taken once, before any removal, so every removed loader is handed to
            // prepareLoader with the same replacement reference.
            TimedAdLoader first = adLoadQueue.first();
            for (TimedAdLoader timedAdLoader : adLoadQueue) {
                AdLoader adLoader = timedAdLoader.loader;
                // A loader that reports itself as not trimmable is kept even if it is expired or
                // unused.
                if (!adLoader.isTrimmable()) {
                    error.add(timedAdLoader);
                    continue;
                }
                if (timedAdLoader.isExpired()) {
                    //移除已过期的广告
                    boolean success = adLoadQueue.remove(timedAdLoader);
                    Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getAdTag() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getScore() + StringDecoder.decode("") + success + StringDecoder.decode("") + Integer.toHexString(timedAdLoader.hashCode()));
                    prepareLoader(adLoader, first.loader);
                    continue;
                } else {
                    //未使用的广告作为裁剪候选
                    if (adLoader.getUseCount() == 0 && !adLoader.isDisposed()) {
                        valid.add(timedAdLoader);
                    } else {
                        error.add(timedAdLoader);
                    }
                }
            }
            // Sorts candidates by weight, highest first. On equal weight the comparator returns 1
            // when the left timestamp is less than or equal to the right one, so the later
            // timestamp comes first: weights 5 and 5 with timestamps 100 and 200 sort as 200, then
            // 100.
            Collections.sort(valid, (l, r) -> {
                if (l.loader.getWeight() > r.loader.getWeight()) {//权重从高到低排序
                    return -1;
                }
                if (l.loader.getWeight() < r.loader.getWeight()) {//权重从高到低排序
                    return 1;
                }
                if ((l.getTimestamp() <= r.getTimestamp())) {
                    return 1;
                }
                return -1;
            });
            Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + valid.size());
            // Candidates are cut only when they alone outnumber the limit. With a maximum of 3 and
            // 5 candidates, the first 3 in sorted order are kept and the 4th and 5th are examined.
            // With 3 or fewer candidates all of them are kept, and only the expired removals above
            // shrink the group.
            if (valid.size() > maxSize) {
                int count = 0;
                for (TimedAdLoader val : valid) {
                    count++;
                    if (count <= maxSize) {
                        error.add(val);
                    } else {
                        AdLoader adLoader = val.loader;
                        // A surplus candidate is protected when the current loader's interceptor
                        // holds it, when its own backup interceptor holds it, or when its fill
                        // count is positive. Otherwise it is removed from the live set and passed
                        // to prepareLoader.
                        boolean hitPrime = (adLoaderCurrent.getInterceptor() != null && adLoaderCurrent.getInterceptor().containsLoader(adLoader));
                        boolean hitDouble = (adLoader.getBackupInterceptor() != null && adLoader.getBackupInterceptor().containsLoader(adLoader));
                        int fill = adLoader.getFillCount();
                        //未命中拦截器且没有填充记录的广告被移除
                        if (!hitPrime && !hitDouble && fill <= 0) {
                            boolean success = adLoadQueue.remove(val);
                            Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getAdTag() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getScore() + StringDecoder.decode("") + success + StringDecoder.decode("") + Integer.toHexString(val.hashCode()));
                            prepareLoader(adLoader, first.loader);
                        } else {
                            error.add(val);
                            Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getAdTag() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getScore() + StringDecoder.decode("") + Integer.toHexString(val.hashCode()));
                        }
                    }
                }
            } else {
                error.addAll(valid);
            }
            // The live queue is reset to exactly the kept set only when there is something to keep
            // and the sizes differ. When nothing is kept, every entry has already been removed one
            // by one above.
            if (error.size() > 0 && error.size() != adLoadQueue.size()) {
                adLoadQueue.clear();
                adLoadQueue.addAll(error);
            }
            // Log-only dump of what is left. The age is the elapsedRealtime minus the entry
            // timestamp, integer-divided by 1000, so a 125400 ms gap prints as 125.
            if (AppManager.isLogEnabled()) {
                for (TimedAdLoader val : adLoadQueue) {
                    AdLoader adLoader = val.loader;
                    Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getAdTag() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + Integer.toHexString(val.hashCode()) + StringDecoder.decode("") + (adLoader.getUseCount() == 0) + StringDecoder.decode("") + (SystemClock.elapsedRealtime() - val.getTimestamp()) / 1000 + StringDecoder.decode("") + adLoader.getWeight());
                }
            }

        }
    }

    /**
     * 处理被移出缓存的广告加载器
     *
     * @param adLoader
     * @param oldLoader
     */
    private void prepareLoader(AdLoader adLoader, AdLoader oldLoader) {
        // Outside strict mode an evicted loader is only logged and nothing else happens to it. In
        // strict mode an unused loader that has an interceptor is handed to AdLoaderSwitcher
        // together with the replacement loader. An unused loader with no interceptor gets a
        // warning. A loader that has been used is only logged.
        if (!ConfigManager.getInstance().isStrictMode()) {
            Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getSource().getName() + StringDecoder.decode("") + adLoader.getAdTag() + " " + adLoader.getPositionId() + " " + adLoader.getScore() + StringDecoder.decode(""));
            Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getAdTag() + " " + adLoader.getPositionId() + StringDecoder.decode(""));
            return;
        }
        Logger4.info(StringDecoder.decode(""), StringDecoder.decode(""));
        if (adLoader != null && adLoader.getUseCount() == 0) {
            Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getSource().getName() + StringDecoder.decode("") + adLoader.getAdTag() + " " + adLoader.getPositionId() + " " + adLoader.getScore() + StringDecoder.decode(""));
            if (adLoader.getInterceptor() != null) {
                AdLoaderSwitcher.switchLoader(adLoader, oldLoader);
            } else {
                Logger4.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getSource().getName() + StringDecoder.decode("") + adLoader.getAdTag() + " " + adLoader.getPositionId() + " " + adLoader.getScore() + StringDecoder.decode(""));
        } else {
            Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getSource().getName() + StringDecoder.decode("") + adLoader.getAdTag() + " " + adLoader.getPositionId() + " " + adLoader.getScore() + StringDecoder.decode(""));
        }
    }

    /**
     * 创建加载器缓存对象
     *
     * @param cacheTag
     * @return
     */
    public static AdCache newLoaderCache(final String cacheTag) {
        // Builds a new, unshared AdLoaderCache on every call, tagged with a prefix plus the given
        // tag.
        return new AdLoaderCache(StringDecoder.decode("") + cacheTag);
    }

    /**
     * Mode 1 accepts only loaders in preload or reload mode. Any other mode accepts only loaders
     * in neither mode; findLoader passes its invalidateLevel here as the mode.
     */
    private boolean isLoaderAvailable(final AdLoader adLoader, int mode) {
        if (mode == 1) {
            return adLoader.isPreloadMode() || adLoader.isReloadMode();
        }
        return !adLoader.isPreloadMode() && !adLoader.isReloadMode();
    }

    private void recordLoaderState(final AdLoader adLoader, int finishSlice, int layer) {
        // A null loader reports nothing. filterLoaders passes finishSlice 1 for expired entries, 2
        // for disposed ones and 3 for flagged ones, with the flag value as layer.
        if (adLoader == null) {
            return;
        }
        SessionSettings settings = adLoader.getSessionSettings();
        AdSlotChain handler = adLoader.getInterceptor();
        String interceptorTitle = handler != null ? adLoader.getInterceptor().getTitle() : null;
        //记录该拦截器对应广告组的内容
        if (!TextUtils.isEmpty(interceptorTitle)) {
            settings.setNickname(describeGroup(interceptorTitle));
        }
        String marker = null;
        // A marker is chosen only for flag removals (finishSlice 3): layers 4 and 8 share one
        // marker, 2 and 16 each have their own. Every other combination reports a null marker.
        if (finishSlice == 3) {
            if (layer == 4 || layer == 8) {
                marker = StringDecoder.decode("");
            } else if (layer == 2) {
                marker = StringDecoder.decode("");
            } else if (layer == 16) {
                marker = StringDecoder.decode("");
            }
        }
        AdSessionEventReporter.reportCustom(settings, interceptorTitle, finishSlice, marker);
    }

    /**
     * 在与该广告拦截器相关的广告组中找出权重最高的广告
     */
    private TimedAdLoader findBestAlternative(final TimedAdLoader timedAdLoader) {
        // Three group keys come from the loader's interceptor: the sub-group and parent tags get a
        // prefix, while the group name is used as is. Without an interceptor all three fall back
        // to empty strings.
        String subGroupTag = timedAdLoader.loader.getInterceptor() != null ? StringDecoder.decode("") + timedAdLoader.loader.getInterceptor().getSubGroupTag() : "";
        String parentGroupTag = timedAdLoader.loader.getInterceptor() != null ? StringDecoder.decode("") + timedAdLoader.loader.getInterceptor().getParentGroupTag() : "";
        String priorityGroupTag = timedAdLoader.loader.getInterceptor() != null ? timedAdLoader.loader.getInterceptor().getGroupName() : "";
        TimedAdLoader bestAdLoader = null;
        try {
            // Scans every group whose key equals one of the three tags and keeps the head of the
            // set with the highest weight. On equal weight the head found first is kept.
            Set<String> groups = groupCache.keySet();
            for (String s : groups) {
                if (s.equals(subGroupTag) || s.equals(parentGroupTag) || s.equals(priorityGroupTag)) {
                    ConcurrentSkipListSet<TimedAdLoader> cacheQueue = groupCache.get(s);
                    if (cacheQueue == null || cacheQueue.size() == 0) {
                        continue;
                    }
                    if (bestAdLoader == null) {
                        bestAdLoader = cacheQueue.first();
                    } else {
                        double bestWeight = bestAdLoader.loader.getWeight();// 权重
                        if (bestWeight < cacheQueue.first().loader.getWeight()) {
                            bestAdLoader = cacheQueue.first();
                        }
                    }
                }
            }
        } catch (NoSuchElementException error) {
        }
        // The loader itself is returned when it outweighs the best head found, e.g. own weight 5
        // against best 3. The result is null when no matching group has entries.
        if (bestAdLoader != null && bestAdLoader.loader.getWeight() < timedAdLoader.loader.getWeight()) {
            return timedAdLoader;
        }
        return bestAdLoader;
    }

    /**
     * 输出候选广告列表的日志
     * @param loaders 候选广告
     * @param cacheTag 广告组标识
     * @param adCacheTag 请求的广告标识
     * @param prefix 请求的广告附加标识
     */
    private void logLoaders(List<TimedAdLoader> loaders, String cacheTag, String adCacheTag, String prefix) {
        // Builds a single debug message: the group tag, the requested tag and extra, then one
        // block per candidate.
        StringBuilder sb = new StringBuilder().append(StringDecoder.decode("")).append(cacheTag).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(adCacheTag).append(StringDecoder.decode("")).append(prefix).append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(""));
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA);
        // Each candidate adds its tag, extra, position id, source name, weight and raw timestamp,
        // in the sorted order it was given.
        for (TimedAdLoader adLoader : loaders) {
            sb.append(StringDecoder.decode(""));
            sb.append(StringDecoder.decode(""));
            sb.append(adLoader.loader.getAdTag());
            sb.append(StringDecoder.decode(""));
            sb.append(adLoader.loader.getAdExtra());
            sb.append(StringDecoder.decode(""));
            sb.append(adLoader.loader.getPositionId());
            sb.append(StringDecoder.decode(""));
            sb.append(adLoader.loader.getSource().getName());
            sb.append(StringDecoder.decode(""));
            sb.append(adLoader.loader.getWeight());
            sb.append(StringDecoder.decode(""));
            sb.append(adLoader.getTimestamp());
            sb.append(StringDecoder.decode(""));
            sb.append(StringDecoder.decode(""));
        }
        sb.append(StringDecoder.decode(""));
        Logger4.debug(logTag, sb.toString());
    }

    /**
     * 在与当前广告同价的广告中，优先选出标识和附加标识与请求相符的广告
     * @param adConfig
     * @param adLoadQueue
     * @return
     */
    private TimedAdLoader selectBestCandidate(LoaderQuery adConfig, TimedAdLoader timedAdLoader, ConcurrentSkipListSet<TimedAdLoader> adLoadQueue) {
        // The given loader is the default result. A swap is only tried when the query asks for a
        // tag or an extra; with neither, the loader is returned unchanged.
        TimedAdLoader retLoader = timedAdLoader;
        String parentAdQueueTag = adConfig.getTitle();
        String adTag = adConfig.getDescription();
        String interceptorTag = adConfig.getUrl();
        boolean priority = adConfig.isVisible();
        boolean canShowVideo = adConfig.isEnabled();
        if (!TextUtils.isEmpty(adTag) || !TextUtils.isEmpty(interceptorTag)) {
            List<TimedAdLoader> candidateLoaders = new ArrayList<>();
            double maxGrowthScore = timedAdLoader.loader.getScore();
            // Walks the queue from its start and skips expired, disposed and null entries as well
            // as the given wrapper itself. The loop ends at the first remaining loader whose score
            // differs from the given loader's, including loaders sorted ahead of it. With scores
            // [10, 10, 8] and the given loader first, the candidates are the two 10s, and the 8
            // ends the scan.
            for (TimedAdLoader adLoader : adLoadQueue) {
                AdLoader loader = adLoader.loader;
                if (loader == null || adLoader.isExpired() || loader.isDisposed() || adLoader == timedAdLoader) {
                    continue;
                }
                // In strict mode, unless the query is preload-only, unused loaders that are not
                // reusable are left out of the comparison.
                if (!priority && isDebugEnabled() && isUnusable(loader)) {
                    Logger4.debug(logTag, StringDecoder.decode("") + parentAdQueueTag + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getInterceptor() == null ? "" : loader.getInterceptor().getGroupName()) + StringDecoder.decode(""));
                    continue;
                }
                if (canShowVideo && AdLoaderChecker.isRestricted(loader)) {
                    continue;
                }
                if (maxGrowthScore == loader.getScore()) {
                    // The given loader joins the list together with the first equal-score match,
                    // so the list is either empty or holds at least two entries.
                    if (candidateLoaders.size() == 0) {
                        candidateLoaders.add(timedAdLoader);
                    }
                    candidateLoaders.add(adLoader);
                } else {
                    //遇到不同价格的广告即停止查找
                    break;
                }
            }
            if (candidateLoaders.size() > 0) {
                //标识相符的优先，其次附加标识相符的优先，其余按时间排序
                Collections.sort(candidateLoaders, (l, r) -> {
                    boolean l1 = l.loader.getAdTag().equals(adTag);
                    boolean l2 = r.loader.getAdTag().equals(adTag);
                    boolean l3 = l.loader.getAdExtra() != null && l.loader.getAdExtra().equals(interceptorTag);
                    boolean l4 = r.loader.getAdExtra() != null && r.loader.getAdExtra().equals(interceptorTag);
                    if (l1 && l2) {
                        return l.getTimestamp() < r.getTimestamp() ? -1 : 1;
                    } else if (l1) {
                        return -1;
                    } else if (l2) {
                        return 1;
                    }
                    if (l3 && l4) {
                        return l.getTimestamp() < r.getTimestamp() ? -1 : 1;
                    } else if (l3) {
                        return -1;
                    } else if (l4) {
                        return 1;
                    }
                    return l.getTimestamp() < r.getTimestamp() ? -1 : 1;
                });
                logLoaders(candidateLoaders, parentAdQueueTag, adTag, interceptorTag);
                // After sorting, the head of the list is chosen even when no candidate matched the
                // tag or extra; in that case the oldest equal-score entry wins.
                retLoader = candidateLoaders.get(0);
                Logger4.debug(logTag, StringDecoder.decode("") + parentAdQueueTag + StringDecoder.decode("") + retLoader.loader.getAdTag() + StringDecoder.decode("") + retLoader.loader.getPositionId());
            } else {
                Logger4.debug(logTag, StringDecoder.decode("") + parentAdQueueTag + StringDecoder.decode("") + timedAdLoader.loader.getPositionId());
            }
        }
        return retLoader;
    }

    /**
     * 从缓存中移除该广告
     * @param groupTag 广告组的标志位
     * @param adLoadQueue 广告的数据列表
     * @param timedAdLoader 移除的广告对象
     */
    private void removeEntryFromGroup(String groupTag, ConcurrentSkipListSet<TimedAdLoader> adLoadQueue, TimedAdLoader timedAdLoader) {
        // A null wrapper is ignored. Otherwise the set is copied, the first entry holding the very
        // same loader instance (identity, not equals) is dropped from the copy, and a new set is
        // put under the tag. References to the old set no longer reflect the map after this.
        if (timedAdLoader == null) {
            return;
        }
        Logger4.warn(logTag, StringDecoder.decode("") + timedAdLoader.loader.getPositionId());
        List<TimedAdLoader> mList = new ArrayList<>(adLoadQueue);
        TimedAdLoader removeTarget = null;
        for (TimedAdLoader loader : mList) {
            if (loader.loader == timedAdLoader.loader) {
                removeTarget = loader;
                break;
            }
        }
        if (removeTarget != null) {
            mList.remove(removeTarget);
        }

        groupCache.put(groupTag, new ConcurrentSkipListSet<>(mList));
    }

    /**
     * 选取权重较高的广告对象
     * @param native1
     * @param other
     * @return
     */
    private AdLoader pickHigherPriority(final AdLoader native1, final AdLoader other) {
        // A null first argument yields the second. The second replaces the first only when its
        // weight is strictly higher, so ties keep the first, and two nulls return null.
        AdLoader ret = native1 == null ? other : native1;
        if (other != null && !(ret.getWeight() >= other.getWeight())) {
            ret = other;
        }
        return ret;
    }

    /**
     * 检查指定的广告组中是否有已被使用过的广告
     * @param adCacheTag 广告组的标签
     * @return 存在使用次数大于0的广告时返回true
     */
    private boolean hasAvailableLoaders(String adCacheTag) {
        // Returns true only if the group, after filterLoaders has removed invalid entries from the
        // live set, still holds a loader with a use count above zero. A null or unknown tag gives
        // false.
        if (adCacheTag == null) {
            return false;
        }
        if (groupCache.containsKey(adCacheTag)) {
            ConcurrentSkipListSet<TimedAdLoader> loaders = groupCache.get(adCacheTag);
            if (loaders != null && !loaders.isEmpty()) {
                loaders = filterLoaders(loaders);
            }
            List<TimedAdLoader> availableLoaders = new ArrayList<>();
            if (loaders != null) {
                for (TimedAdLoader adLoader : loaders) {
                    AdLoader loader = adLoader.loader;
                    if (loader != null && loader.getUseCount() > 0) {
                        availableLoaders.add(adLoader);
                    }
                }
            }
            return !availableLoaders.isEmpty();
        }
        return false;
    }

    /**
     * Returns the one store kept in SharedInstances.
     */
    public static AdCacheStore getSharedStore() {
        return SharedInstances.getStore();
    }

    /**
     * Each call builds a new LogStoreImpl whose tag is a prefix plus the session tag.
     */
    public static AdCacheStore createSession(final String sessionTag) {
        return new LogStoreImpl(StringDecoder.decode("") + sessionTag);
    }

    /**
     * 返回该类的一个默认单例成员
     * @return
     */
    public static AdCache getDefaultSource() {
        // Returns the AdLoaderCache singleton that SharedInstances exposes through getSource.
        return SharedInstances.getSource();
    }

    /**
     * 返回该类的一个默认单例成员
     */
    public static PlacementLoaderCache getGlobalCache() {
        // Returns the AdLoaderManager singleton that SharedInstances exposes through getCache.
        return SharedInstances.getCache();
    }

    /**
     * 按给定标识创建广告加载器缓存
     * @param cacheTag
     * @return
     */
    public static PlacementLoaderCache createCache(final String cacheTag) {
        // Builds a new AdLoaderManager with the given tag on every call; nothing is shared with
        // the global instance.
        return new AdLoaderManager(cacheTag, true);
    }

    /**
     * 返回该类的一个默认单例成员
     * @return
     */
    public static AdLoaderStore getEventLog() {
        // Returns the EventLogImpl singleton held by SharedInstances.
        return SharedInstances.getLog();
    }

    /**
     * 从起始序号开始依次为广告组中的广告设置序号
     */
    private void renumber(ConcurrentSkipListSet<TimedAdLoader> adLoadQueue, int index) {
        // A null set does nothing. Otherwise indices are assigned in set order starting at the
        // given value, so a start of 1 over three entries yields 1, 2, 3.
        if (adLoadQueue == null) {
            return;
        }
        for (TimedAdLoader timedAdLoader : adLoadQueue) {
            timedAdLoader.loader.setCacheIndex(index);
            index++;
        }
    }

    /**
     * 从广告组中排除与给定加载器来源和广告位相同的广告
     */
    private ConcurrentSkipListSet<TimedAdLoader> excludeLoaders(ConcurrentSkipListSet<TimedAdLoader> adLoadQueue, List<AdLoader> excluded) {
        // With no loaders to exclude, the set is returned untouched. Otherwise an entry is dropped
        // when both its source id and position id equal those of any excluded loader. The
        // survivors replace the contents of the same set instance, which is also the return value.
        if (excluded != null && excluded.size() != 0) {
            if (adLoadQueue == null) {
                return null;
            }
            if (adLoadQueue.size() == 0) {
                return adLoadQueue;
            }
            List<TimedAdLoader> remaining = new ArrayList<>();
            for (TimedAdLoader timedAdLoader : adLoadQueue) {
                boolean matched = false;
                for (AdLoader loader : excluded) {
                    if (timedAdLoader.loader.getSourceId().equals(loader.getSourceId())
                            && timedAdLoader.loader.getPositionId().equals(loader.getPositionId())) {
                        matched = true;
                        Logger4.warn(logTag, StringDecoder.decode("") + loader.getPositionId());
                        break;
                    }
                }
                if (!matched) {
                    remaining.add(timedAdLoader);
                }
            }
            adLoadQueue.clear();
            adLoadQueue.addAll(remaining);
            return adLoadQueue;
        }
        return adLoadQueue;
    }

    public Set<TimedAdLoader> getLoaders(String title) {
        // Returns the live set with no filtering, or null for a null or unknown title.
        return getLoaderSet(title, false);
    }

    public String describeGroup(String title) {
        // An unknown title yields only the leading text; a known one adds the title and each
        // entry's position id in set order.
        StringBuilder logBuilder = new StringBuilder(StringDecoder.decode(""));
        Set<TimedAdLoader> adLoader = groupCache.get(title);
        if (adLoader != null) {
            logBuilder.append(StringDecoder.decode(""));
            logBuilder.append(title).append(StringDecoder.decode(""));
            for (TimedAdLoader a : adLoader) {
                logBuilder.append(a.loader.getPositionId());
                logBuilder.append(StringDecoder.decode(""));
            }
        }
        return logBuilder.toString();
    }

    public Collection<? extends SortedSet<TimedAdLoader>> getAllGroups() {
        // Returns the map's live values view, so later group changes show through and callers can
        // change the sets in place.
        return groupCache.values();
    }

    public void removeLoader(String title, AdLoader loader) {
        // The title is logged before the null check, so a null title only leads to the log line
        // and an early return.
        Logger4.debug(logTag, StringDecoder.decode("") + title);
        if (title == null)
            return;
        if (groupCache.containsKey(title)) {
            ConcurrentSkipListSet<TimedAdLoader> adLoader = groupCache.get(title);
            if (AppManager.isLogEnabled()) {
                Logger4.debug(logTag, StringDecoder.decode("") + title + StringDecoder.decode("") + adLoader.toString());
            }
            if (!adLoader.isEmpty()) {
                // Removal first tries set equality with a fresh wrapper made by createNow. When
                // that fails, removeEntryFromGroup searches by loader identity and replaces the
                // group's set.
                TimedAdLoader row = TimedAdLoader.createNow(loader);
                boolean removed = adLoader.remove(row);
                Logger4.debug(logTag, StringDecoder.decode("") + removed);
                if (removed) {
                    Logger4.debug(logTag, StringDecoder.decode("") + title + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getInterceptor() == null ? "" : loader.getInterceptor().getGroupName()) + StringDecoder.decode(""));
                    if (AppManager.isLogEnabled()) {
                        Logger4.debug(logTag, StringDecoder.decode("") + title + StringDecoder.decode("") + adLoader.toString());
                    }
                } else {
                    removeEntryFromGroup(title, adLoader, row);
                    if (AppManager.isLogEnabled()) {
                        Logger4.debug(logTag, StringDecoder.decode("") + title + StringDecoder.decode("") + groupCache.get(title).toString());
                    }
                }
                // Dispatches the set fetched at the start of this method, and does so whichever
                // removal path ran.
                LoaderManager.dispatchLoaders(adLoader, false);
            }
        }
    }

    public void putLoaders(String groupID, Set<TimedAdLoader> loaders) {
        // Same as addLoaders with no exclusion set.
        addLoaders(groupID, loaders, null);
    }

    public AdLoader findLoader(String groupID, String groupAdID, int invalidateLevel) {

        // Returns the first entry in set order that is not expired, not null, not disposed, has
        // the same group ad id and passes isLoaderAvailable with invalidateLevel as the mode. The
        // group is not filtered here, so nothing is reported or removed.
        if (groupAdID == null)
            return null;
        if (!groupCache.containsKey(groupID)) {
            return null;
        }
        Set<TimedAdLoader> adLoaderList = groupCache.get(groupID);
        if (adLoaderList == null)
            return null;
        for (TimedAdLoader loader : adLoaderList) {
            if (loader.isExpired())
                continue;
            if (loader.loader == null)
                continue;
            if (loader.loader.isDisposed())
                continue;
            if (groupAdID.equals(loader.loader.getGroupAdId())) {
                if (isLoaderAvailable(loader.loader, invalidateLevel)) {
                    return loader.loader;
                }
            }
        }
        return null;
    }

    public boolean hasLoaders(String groupID) {
        // Outside strict mode, any entry left after filtering counts. In strict mode the group
        // needs at least one loader that has been used.
        return hasMatchingLoader(groupID, null, null, !isDebugEnabled());
    }

    public boolean hasLoaderFor(String title, boolean ignoreVideoAd) {
        return hasMatchingLoader(title, null, null, ignoreVideoAd);
    }

    public int countLoaders(String title, boolean ignoreVideoAd) {
        // Counts entries left after filtering; that filtering removes invalid entries from the
        // live set. When ignoreVideoAd is false, unused non-reusable loaders are not counted.
        if (title == null)
            return 0;
        if (groupCache.containsKey(title)) {
            ConcurrentSkipListSet<TimedAdLoader> adLoader = groupCache.get(title);
            if (adLoader != null && !adLoader.isEmpty()) {
                adLoader = filterLoaders(adLoader);
            }
            List<TimedAdLoader> availableLoaderList = new ArrayList<>();
            if (adLoader != null) {
                for (TimedAdLoader adLoader1 : adLoader) {
                    AdLoader loader = adLoader1.loader;
                    if (loader == null)
                        continue;
                    if (ignoreVideoAd) {
                        availableLoaderList.add(adLoader1);
                    } else if (isUnusable(loader)) {
                        continue;
                    } else {
                        availableLoaderList.add(adLoader1);
                    }
                }
            }
            return availableLoaderList.size();
        }
        return 0;
    }

    /**
     * Empty hook that filterLoaders calls when a group it changed ends up null or empty. It
     * receives the ad type of the last entry visited.
     */
    public void notifyEmpty(int invalidateLevel) {
    }

    public boolean isUnusable(AdLoader loader) {
        // A loader counts as unusable only when it has never been used and is not reusable; null
        // is never unusable.
        return loader != null && loader.getUseCount() == 0 && !loader.isReusable();
    }

    public void clearGroup(String groupID) {
        // Empties the set in place but keeps its key, so later lookups find an empty group rather
        // than none.
        if (groupID == null)
            return;
        Logger4.debug(logTag, StringDecoder.decode("") + groupID + StringDecoder.decode(""));
        if (groupCache.containsKey(groupID)) {
            ConcurrentSkipListSet<TimedAdLoader> adLoader = groupCache.get(groupID);
            if (adLoader != null) {
                adLoader.clear();
                if (AppManager.isLogEnabled()) {
                    Logger4.debug(logTag, StringDecoder.decode("") + groupID + StringDecoder.decode("") + adLoader.toString());
                }
            }
        }
    }

    public boolean isDebugEnabled() {
        // Debug checks in this class follow the strict-mode setting of ConfigManager.
        return ConfigManager.getInstance().isStrictMode();
    }

    public boolean hasMatchingLoader(String groupID, String adKey, String ext, boolean ignoreVideoAd) {
        // After filtering, groups whose tag has the prefix and whose key is a target ad only match
        // a loader whose tag equals adKey or whose extra equals ext. In that case unusable loaders
        // are skipped unless ignoreVideoAd is set. Any other group matches on any survivor when
        // ignoreVideoAd is set, or otherwise needs a loader with a use count above zero.
        if (groupID == null)
            return false;
        if (groupCache.containsKey(groupID)) {
            ConcurrentSkipListSet<TimedAdLoader> adLoader = groupCache.get(groupID);
            if (adLoader != null && !adLoader.isEmpty()) {
                adLoader = filterLoaders(adLoader);
            }
            if (adLoader != null && !adLoader.isEmpty()) {
                boolean isDebug = groupID.startsWith(StringDecoder.decode("")) && ConfigManager.getInstance().isTargetAd(adKey);
                if (isDebug) {
                    boolean hasTestId = false;
                    for (TimedAdLoader loader : adLoader) {
                        AdLoader l = loader.loader;
                        if (!ignoreVideoAd && isUnusable(l)) {
                            continue;
                        }
                        // Java's && binds tighter than ||, so this is (non-empty tag equal to
                        // adKey) or (non-empty extra equal to ext).
                        if (!TextUtils.isEmpty(l.getAdTag()) && l.getAdTag().equals(adKey)
                                || !TextUtils.isEmpty(l.getAdExtra()) && l.getAdExtra().equals(ext)) {
                            hasTestId = true;
                            break;
                        }
                    }
                    return hasTestId;
                }
                if (ignoreVideoAd) {
                    return true;
                } else {
                    for (TimedAdLoader loader : adLoader) {
                        if (loader.loader.getUseCount() > 0) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public AdLoader acquireLoader(LoaderQuery config) {
        String groupID = config.getTitle();
        boolean isAdCacheValid = config.isCacheable();
        String adTag = config.getDescription();
        String adExtra = config.getUrl();
        AdLoader preloadAdLoader = config.getAdLoader();
        boolean canShowVideo = config.isEnabled();
        boolean justShowPreloadAds = config.isVisible();
        // An unknown group, an empty group, or a group emptied by filtering returns null. groupID
        // must be non-null for containsKey.
        if (!groupCache.containsKey(groupID)) {
            return null;
        }
        ConcurrentSkipListSet<TimedAdLoader> adLoaderList = groupCache.get(groupID);
        if (adLoaderList == null || adLoaderList.isEmpty()) {
            return null;
        }
        adLoaderList = filterLoaders(adLoaderList);
        if (adLoaderList.isEmpty()) {
            return null;
        }
        boolean isDebug = groupID.startsWith(StringDecoder.decode("")) && ConfigManager.getInstance().isTargetAd(adTag);
        //预加载的广告是否因受限被跳过
        boolean preloadSkipped = false;
        // Walks the filtered set in order. In target mode non-matching loaders are skipped. In
        // strict mode, unless the query is preload-only, unusable loaders are skipped with a log
        // line. Each remaining entry may be swapped by selectBestCandidate for an equal-score
        // loader that better fits the requested tag or extra.
        for (TimedAdLoader adLoader : adLoaderList) {
            AdLoader theRealLoader = adLoader.loader;
            int adType = theRealLoader.getAdType();
            if (isDebug) {
                //只保留标识或附加标识与请求相符的广告
                if (!((!TextUtils.isEmpty(theRealLoader.getAdTag()) && theRealLoader.getAdTag().equals(adTag))
                        || (!TextUtils.isEmpty(theRealLoader.getAdExtra()) && theRealLoader.getAdExtra().equals(adExtra)))) {
                    continue;
                }
            }
            Logger4.debug(logTag, StringDecoder.decode("") + adTag + StringDecoder.decode("") + adExtra);
            if (!justShowPreloadAds && isDebugEnabled() && isUnusable(theRealLoader)) {
                Logger4.debug(logTag, StringDecoder.decode("") + groupID + StringDecoder.decode("") + theRealLoader.getPositionId()
                        + StringDecoder.decode("") + theRealLoader.getScore() + StringDecoder.decode("") + (theRealLoader.getInterceptor() == null ? "" : theRealLoader.getInterceptor().getGroupName()) + StringDecoder.decode(""));
            } else {
                AdLoader rowSelected = selectBestCandidate(config, adLoader, adLoaderList).loader;
                // A restricted pick is skipped. A status event with code 1 is reported for it,
                // except when it is the preloaded loader; that case is only remembered so it can
                // be reported later.
                if (canShowVideo && AdLoaderChecker.isRestricted(rowSelected)) {
                    Logger4.info(logTag, StringDecoder.decode("") + groupID + StringDecoder.decode("") + rowSelected.getPositionId()
                            + StringDecoder.decode("") + adType + StringDecoder.decode("") + rowSelected.getGroupAdId() + StringDecoder.decode(""));
                    if (preloadAdLoader != null && rowSelected == preloadAdLoader) {
                        preloadSkipped = true;
                        continue;
                    }
                    AdSessionEventReporter.reportStatusEvent(rowSelected.getSessionSettings(), 1);
                    continue;
                }
                // preloadSkipped can only be true when a preload loader was given, so the
                // preload's session settings are reported once a different loader is about to be
                // returned.
                if (preloadSkipped && rowSelected != preloadAdLoader) {
                    AdSessionEventReporter.reportStatusEvent(preloadAdLoader.getSessionSettings(), 1);
                }
                if (AppManager.isLogEnabled()) {
                    if (isAdCacheValid) {
                        Logger4.debug(logTag, StringDecoder.decode("") + groupID + StringDecoder.decode("") + rowSelected.getPositionId() + StringDecoder.decode("") + (rowSelected.getInterceptor() == null ? "" : rowSelected.getInterceptor().getGroupName()) + StringDecoder.decode(""));
                    } else {
                        Logger4.debug(logTag, StringDecoder.decode("") + groupID + StringDecoder.decode("") + rowSelected.getPositionId() + StringDecoder.decode("") + (rowSelected.getInterceptor() == null ? "" : rowSelected.getInterceptor().getGroupName()) + StringDecoder.decode(""));
                    }
                }
                if (AppManager.isLogEnabled()) {
                    Logger4.debug(logTag, StringDecoder.decode("") + groupID + StringDecoder.decode("") + adLoaderList.toString());
                }
                //不保留在缓存中时消耗该广告
                if (!isAdCacheValid) {
                    rowSelected.consume();
                }
                rowSelected.getSessionSettings().setPrice(-1.0);
                return rowSelected;
            }
        }

        return null;
    }

    public AdLoader[] acquireLoaders(LoaderQuery config) {

        // The result always has two slots, and slots not filled stay null. An unknown, empty or
        // fully filtered group returns two nulls.
        String adCacheTag = config.getTitle();
        boolean canCacheAdLoaders = config.isCacheable();
        String adTag = config.getDescription();
        String sign = config.getUrl();
        AdLoader preloadAdLoader = config.getAdLoader();
        boolean canShowVideoAd = config.isEnabled();
        AdLoader[] retList = new AdLoader[2];
        if (!groupCache.containsKey(adCacheTag)) {
            return retList;
        }
        ConcurrentSkipListSet<TimedAdLoader> adLoaderList = groupCache.get(adCacheTag);
        int availableCount = 0;
        TimedAdLoader bestCandidateTimedLoader = null;
        if (adLoaderList != null && !adLoaderList.isEmpty()) {
            adLoaderList = filterLoaders(adLoaderList);
        } else {
            return retList;
        }
        if (adLoaderList.isEmpty()) {
            return retList;
        }
        Iterator<TimedAdLoader> rowIterator = adLoaderList.iterator();
        Logger4.debug(logTag, StringDecoder.decode(""));
        boolean isDebug = adCacheTag.startsWith(StringDecoder.decode("")) && ConfigManager.getInstance().isTargetAd(adTag);
        // Stops after two accepted loaders. In target mode non-matching loaders are skipped.
        // Restricted loaders are skipped and, except for the preloaded one, reported with status
        // 1.
        while (rowIterator.hasNext() && availableCount < 2) {
            Logger4.debug(logTag, StringDecoder.decode("") + availableCount);
            TimedAdLoader timedAdLoader = rowIterator.next();
            AdLoader adLoader = timedAdLoader.loader;
            if (isDebug) {
                if (!((!TextUtils.isEmpty(adLoader.getAdTag()) && adLoader.getAdTag().equals(adTag))
                        || (!TextUtils.isEmpty(adLoader.getAdExtra()) && adLoader.getAdExtra().equals(sign)))) {
                    continue;
                }
            }
            if (canShowVideoAd && AdLoaderChecker.isRestricted(adLoader)) {
                Logger4.info(logTag
                        , StringDecoder.decode("") + adCacheTag
                                + StringDecoder.decode("") + adLoader.getPositionId()
                                + StringDecoder.decode("") + adLoader.getAdType()
                                + StringDecoder.decode("") + adLoader.getGroupAdId()
                                + StringDecoder.decode(""));

                if (preloadAdLoader != null && adLoader == preloadAdLoader) {
                    Logger4.info(StringDecoder.decode(""), StringDecoder.decode("")
                            + adLoader.getAdTag()
                            + StringDecoder.decode("")
                            + adLoader.getPositionId()
                            + StringDecoder.decode(""));
                } else {
                    AdSessionEventReporter.reportStatusEvent(adLoader.getSessionSettings(), 1);
                }
            } else {
                if (AppManager.isLogEnabled()) {
                    if (canCacheAdLoaders) {
                        Logger4.debug(logTag, StringDecoder.decode("") + adCacheTag + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + (adLoader.getInterceptor() == null ? "" : adLoader.getInterceptor().getGroupName()) + StringDecoder.decode(""));
                    } else {
                        Logger4.debug(logTag, StringDecoder.decode("") + adCacheTag + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + (adLoader.getInterceptor() == null ? "" : adLoader.getInterceptor().getGroupName()) + StringDecoder.decode(""));
                    }
                }
                if (AppManager.isLogEnabled()) {
                    Logger4.debug(logTag, StringDecoder.decode("") + adCacheTag + StringDecoder.decode("") + adLoaderList.toString());
                }
                //跳过与已选广告重复的广告
                if (!LoaderManager.canCompete(logTag, retList[0], adLoader)) {
                    adLoader.getSessionSettings().setPrice(-1.0);
                    retList[availableCount++] = adLoader;
                    bestCandidateTimedLoader = timedAdLoader;
                }
            }
        }
        // Only when a tag or extra is requested, selectBestCandidate starts from the last taken
        // wrapper. Example with two taken: when the best is the second and the scores are equal,
        // the two swap. When the best is neither and both scored 10, the result is [best, first].
        // With unequal scores the best replaces the second. With one taken, the best replaces it.
        if (availableCount > 0 && (!TextUtils.isEmpty(adTag) || !TextUtils.isEmpty(sign))) {
            AdLoader bestAdLoader = selectBestCandidate(config, bestCandidateTimedLoader, adLoaderList).loader;
            if (availableCount == 2) {
                AdLoader adLoader1 = retList[0];
                AdLoader adLoader2 = retList[1];
                if (bestAdLoader == adLoader1 || bestAdLoader == adLoader2) {
                    //同价时把优选广告换到首位
                    if (adLoader1.getScore() == adLoader2.getScore() && adLoader2 == bestAdLoader) {
                        retList[0] = adLoader2;
                        retList[1] = adLoader1;
                    }
                } else if (adLoader1.getScore() == adLoader2.getScore()) {
                    retList[0] = bestAdLoader;
                    retList[1] = adLoader1;
                } else {
                    retList[1] = bestAdLoader;
                }
            } else {
                retList[0] = bestAdLoader;
            }
        }
        // For a non-cacheable query, each non-null returned loader is consumed after any
        // rearranging, so the final pair is the one consumed.
        if (!canCacheAdLoaders) {
            for (int f = 0; f < 2; ++f) {
                AdLoader l = retList[f];
                if (l != null) {
                    l.consume();
                }
            }
        }
        return retList;
    }

    public void addLoaders(String groupID, Set<TimedAdLoader> loaders, Set<TimedAdLoader> params) {

        Logger4.debug(logTag, StringDecoder.decode("") + groupID + StringDecoder.decode(""));
        // A null or empty input only logs. The input set is cleared at the end, so callers must
        // not reuse it.
        if (loaders == null || loaders.isEmpty()) {
            Logger4.debug(logTag, StringDecoder.decode("") + groupID + StringDecoder.decode(""));
            return;
        }
        //把已失效的广告记入排除集合
        for (TimedAdLoader adLoader : loaders) {
            if (adLoader != null && params != null) {
                if (adLoader.loader.isDisposed()) {
                    params.add(adLoader);
                }
            }
        }
        Logger4.debug(logTag, StringDecoder.decode("") + groupID + StringDecoder.decode("") + loaders.toString());
        // A missing group is created and put in the map before the new entries are added.
        ConcurrentSkipListSet<TimedAdLoader> adLoaderList = groupCache.get(groupID);
        if (adLoaderList == null) {
            adLoaderList = new ConcurrentSkipListSet<>();
            groupCache.put(groupID, adLoaderList);
        }
        if (params == null || params.size() == 0) {
            adLoaderList.addAll(loaders);
        } else {
            for (TimedAdLoader adLoader : loaders) {
                if (!params.contains(adLoader)) {
                    adLoaderList.add(adLoader);
                } else {
                    Logger4.warn(logTag, StringDecoder.decode("") + groupID + StringDecoder.decode("") + adLoader.loader.getPositionId() + StringDecoder.decode(""));
                }
            }
        }
        // Trimming uses the first incoming loader as the current loader. It must run before
        // loaders.clear(), since next() on the emptied set would throw.
        trimCache(adLoaderList, loaders.iterator().next().loader);
        Logger4.debug(logTag, StringDecoder.decode("") + groupID + StringDecoder.decode("") + adLoaderList.toString());
        loaders.clear();
        Logger4.debug(logTag, StringDecoder.decode("") + groupID + StringDecoder.decode("") + loaders.toString());
        // The group is dispatched with true after every add, whether or not trimming removed
        // anything.
        LoaderManager.dispatchLoaders(adLoaderList, true);
    }

    public boolean hasLoaderMatching(String groupID, String adKey, String ext) {
        // Same test as hasMatchingLoader, with video ads ignored only outside strict mode.
        return hasMatchingLoader(groupID, adKey, ext, !isDebugEnabled());
    }

    /**
     * 输出标识带指定前缀的广告组内容
     * @return
     */
    public String dumpCache() {
        // Only groups whose tag starts with the prefix are written; each is followed by two
        // newlines. dumpOtherGroups writes the remaining groups.
        StringBuffer logView = new StringBuffer(StringDecoder.decode(""));
        Set<String> iterator = groupCache.keySet();

        for (String tag : iterator) {
            if (tag.startsWith(StringDecoder.decode(""))) {
                Set<TimedAdLoader> tempList = groupCache.get(tag);
                if (tempList != null) {
                    logView.append(tag);
                    logView.append(StringDecoder.decode(""));
                    logView.append(tempList.toString());
                    logView.append("\n");
                    logView.append("\n");
                }
            }
        }
        return logView.toString();
    }

    /**
     * 将广告放回指定广告组的缓存中
     *
     * @param adCacheTag
     * @param adLoader
     */
    public void returnLoader(String adCacheTag, AdLoader adLoader) {
        // Null, invalid and disposed loaders are ignored; the last two only produce a log line.
        if (adLoader == null) {
            return;
        }
        if (!adLoader.isValid()) {
            if (AppManager.isLogEnabled()) {
                Logger4.debug(logTag, StringDecoder.decode("") + adCacheTag + StringDecoder.decode("")
                        + adLoader.getPositionId() + StringDecoder.decode("")
                        + (adLoader.getInterceptor() != null ? adLoader.getInterceptor().getGroupName() : "") + StringDecoder.decode(""));
            }
            return;
        }
        if (adLoader.isDisposed()) {
            if (AppManager.isLogEnabled()) {
                Logger4.debug(logTag, StringDecoder.decode("") + adCacheTag + StringDecoder.decode("")
                        + adLoader.getPositionId() + StringDecoder.decode("")
                        + (adLoader.getInterceptor() != null ? adLoader.getInterceptor().getGroupName() : "") + StringDecoder.decode(""));
            }
            return;
        }
        //是否需要在放回后裁剪广告组
        boolean valid = true;
        // Shared or global interceptors get prepareShared and the group is still trimmed. Backup
        // and priority interceptors get their own prepare step and skip trimming. Any other
        // interceptor, or none at all, leaves the loader as is and trims.
        AdSlotChain parent = adLoader.getInterceptor();
        if (parent != null) {
            if (!parent.isSharedCache() && !parent.isGlobalCache()) {
                if (parent.isBackupCache()) {
                    adLoader.prepareBackup();
                    valid = false;
                } else if (!parent.isPriorityCache()) {
                } else {
                    adLoader.preparePriority();
                    valid = false;
                }
            } else {
                adLoader.prepareShared();
            }
        }
        // The cache form of the loader is what gets stored, wrapped with a fresh timestamp.
        // Trimming below still receives the original loader as the current one.
        AdLoader newAdLoader = adLoader.toCacheLoader();
        ConcurrentSkipListSet<TimedAdLoader> previousAdLoadList;
        if (groupCache.containsKey(adCacheTag)) {
            previousAdLoadList = groupCache.get(adCacheTag);
            if (previousAdLoadList == null) {
                previousAdLoadList = new ConcurrentSkipListSet<>();
            }
        } else {
            previousAdLoadList = new ConcurrentSkipListSet<>();
            groupCache.put(adCacheTag, previousAdLoadList);
        }
        previousAdLoadList.add(TimedAdLoader.createNow(newAdLoader));
        if (AppManager.isLogEnabled()) {
            Logger4.debug(logTag, StringDecoder.decode("") + adCacheTag + StringDecoder.decode("")
                    + newAdLoader.getPositionId() + StringDecoder.decode("")
                    + newAdLoader.getScore() + StringDecoder.decode("")
                    + (newAdLoader.getInterceptor() != null ? newAdLoader.getInterceptor().getGroupName() : "") + StringDecoder.decode(""));
        }
        if (valid) {
            trimCache(previousAdLoadList, adLoader);
        }

        // Indices start at 1 when the interceptor reserves the first slot and the loader has a
        // paired ad, otherwise at 0.
        renumber(previousAdLoadList, parent != null && parent.reservesFirstSlot() && adLoader.getPairedAd() != null ? 1 : 0);
        // Puts the set back under the tag so the map holds the instance that was just changed,
        // even when it was newly created above.
        groupCache.put(adCacheTag, previousAdLoadList);
        if (AppManager.isLogEnabled()) {
            Logger4.debug(logTag, StringDecoder.decode("") + adCacheTag + StringDecoder.decode("")
                    + previousAdLoadList.toString());
        }
    }

    public String dumpOtherGroups() {
        // Writes every group whose tag does not start with the prefix, each followed by two
        // newlines.
        StringBuffer stringBuffer = new StringBuffer(StringDecoder.decode(""));
        Set<String> iterator = groupCache.keySet();
        for (String title : iterator) {
            if (title.startsWith(StringDecoder.decode(""))) {
                continue;
            }
            Set<TimedAdLoader> tempList = groupCache.get(title);
            if (tempList != null) {
                stringBuffer.append(title);
                stringBuffer.append(StringDecoder.decode(""));
                stringBuffer.append(tempList.toString());
                stringBuffer.append("\n");
                stringBuffer.append("\n");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 获取该标识对应的广告组
     * @param title     广告组的标识
     * @param valid 是否先筛选广告组
     * @return
     */
    public Set<TimedAdLoader> getLoaderSet(String title, boolean valid) {
        // Returns the live set, not a copy. With valid set, filterLoaders first removes invalid
        // entries from that same set and may report and dispatch them.
        if (title == null) {
            return null;
        }
        if (!groupCache.containsKey(title)) {
            return null;
        }
        ConcurrentSkipListSet<TimedAdLoader> adLoader = groupCache.get(title);
        if (valid && adLoader != null && adLoader.size() > 0) {
            adLoader = filterLoaders(adLoader);
        }
        return adLoader;
    }

    /**
     * 移除广告列表中已过期、带有失效标志或已失效的广告
     * @param SetStore 需要进行判断的广告列表
     */
    public ConcurrentSkipListSet<TimedAdLoader> filterLoaders(ConcurrentSkipListSet<TimedAdLoader> SetStore) {
        // Changes the given set in place and returns it. The checks run in order: expired, then
        // flags 4, 8, 2 and 16, then disposed. Only the first matching reason is reported for an
        // entry, and entries matching none are left as they are.
        if (SetStore == null) {
            return null;
        }
        ConcurrentSkipListSet<TimedAdLoader> retList = SetStore;
        int invalidateLevel = -1;
        //未能直接移除的广告，之后再按来源和广告位排除
        List<AdLoader> error = new ArrayList<>();
        boolean isChanged = false;
        for (TimedAdLoader Loader : SetStore) {
            AdLoader adLoader = Loader.loader;
            // Ends up holding the ad type of the last entry visited, and this is the value passed
            // to notifyEmpty.
            invalidateLevel = adLoader.getAdType();
            boolean invalid_new = false;
            if (Loader.isExpired()) {
                recordLoaderState(adLoader, 1, 0);
                // The alternative is looked up before the expired entry is removed. It may be the
                // expired loader itself when that loader outweighs every related group head.
                TimedAdLoader newRow = findBestAlternative(Loader);
                invalid_new = SetStore.remove(Loader);
                Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getAdTag() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getScore() + StringDecoder.decode("") + invalid_new);
                AdLoader newAdLoader = (newRow != null) ? newRow.loader : null;
                prepareLoader(Loader.loader, newAdLoader);
                isChanged = true;
            } else if (adLoader.hasFlag(4)) {
                recordLoaderState(adLoader, 3, 4);
                invalid_new = SetStore.remove(Loader);
                Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getAdTag() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getScore() + StringDecoder.decode(""));
                isChanged = true;
            } else if (adLoader.hasFlag(8)) {
                recordLoaderState(adLoader, 3, 8);
                invalid_new = SetStore.remove(Loader);
                Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getAdTag() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getScore() + StringDecoder.decode(""));
                isChanged = true;
            } else if (adLoader.hasFlag(2)) {
                recordLoaderState(adLoader, 3, 2);
                invalid_new = SetStore.remove(Loader);
                Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getAdTag() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getScore() + StringDecoder.decode(""));
                isChanged = true;
            } else if (adLoader.hasFlag(16)) {
                recordLoaderState(adLoader, 3, 16);
                SetStore.remove(Loader);
                Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getAdTag() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getScore() + StringDecoder.decode(""));
                isChanged = true;
            } else if (adLoader.isDisposed()) {
                recordLoaderState(adLoader, 2, 0);
                invalid_new = SetStore.remove(Loader);
                Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getAdTag() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getScore() + StringDecoder.decode(""));
                isChanged = true;
            } else {
                continue;
            }
            if (isChanged && !invalid_new) {
                error.add(adLoader);
            }
        }
        if (error.size() != 0) {
            retList = excludeLoaders(SetStore, error);
            error.clear();
        }
        // Notification and dispatch happen only when something was removed; notifyEmpty
        // additionally needs the set to be null or empty.
        if (isChanged) {
            if (retList == null || retList.size() == 0) {
                notifyEmpty(invalidateLevel);
            }
            LoaderManager.dispatchLoaders(retList, false);
        }
        return retList;
    }

    /** 把另一缓存中 event 组的广告记到本缓存同名组下 */
    public void recordEvent(String event, AdCacheBase source) {
        // Null arguments and a source that is this pool do nothing. The source's group is filtered
        // in place before its survivors are copied into a new set and added here. putLoaders
        // clears only that copy, not the source's set.
        if (event == null || source == null || source == this) {
            return;
        }
        Set<TimedAdLoader> loaders = source.getLoaderSet(event, true);
        if (loaders != null && !loaders.isEmpty()) {
            putLoaders(event, new ConcurrentSkipListSet<>(loaders));
        }
    }

    public static AdCache getDefaultPool() {
        // Alias of getDefaultSource that returns the same AdLoaderCache singleton.
        return getDefaultSource();
    }

    /** 组内按顺序取出一个满足条件的加载器 */
    public AdLoader pickFromGroup(String group, String placementId, AdLoader exclude, boolean readyOnly, boolean remove) {
        // Returns the first entry in set order that is not the excluded one, not disposed and not
        // expired. When placementId is given, it must equal either the position id or the VAd
        // position id, and with readyOnly the loader must be ready. The group is not filtered, and
        // the entry is removed from the live set only when remove is set.
        if (group == null) {
            return null;
        }
        ConcurrentSkipListSet<TimedAdLoader> set = groupCache.get(group);
        if (set == null) {
            return null;
        }
        for (TimedAdLoader timed : set) {
            AdLoader loader = timed.loader;
            if (loader == null || loader == exclude || loader.isDisposed() || timed.isExpired()) {
                continue;
            }
            if (placementId != null && !placementId.equals(loader.getPositionId()) && !placementId.equals(loader.getVAdPosId())) {
                continue;
            }
            if (readyOnly && !loader.isReady()) {
                continue;
            }
            if (remove) {
                set.remove(timed);
            }
            return loader;
        }
        return null;
    }

    public AdLoader[] pickAllFromGroup(String group, String placementId, AdLoader exclude, boolean readyOnly) {
        // Applies the same tests as pickFromGroup but collects every match. The array always has
        // at least two slots, so one match gives [loader, null] and no match gives [null, null].
        List<AdLoader> result = new ArrayList<>();
        ConcurrentSkipListSet<TimedAdLoader> set = group == null ? null : groupCache.get(group);
        if (set != null) {
            for (TimedAdLoader timed : set) {
                AdLoader loader = timed.loader;
                if (loader == null || loader == exclude || loader.isDisposed() || timed.isExpired()) {
                    continue;
                }
                if (placementId != null && !placementId.equals(loader.getPositionId()) && !placementId.equals(loader.getVAdPosId())) {
                    continue;
                }
                if (readyOnly && !loader.isReady()) {
                    continue;
                }
                result.add(loader);
            }
        }
        return result.toArray(new AdLoader[Math.max(2, result.size())]);
    }

    public void addToGroup(String group, AdLoader loader) {
        // Adds one wrapper with a fresh timestamp and creates the group if it is missing. There is
        // no trimming, filtering or dispatch. group must be non-null for the map lookup.
        ConcurrentSkipListSet<TimedAdLoader> set = groupCache.get(group);
        if (set == null) {
            set = new ConcurrentSkipListSet<>();
            groupCache.put(group, set);
        }
        set.add(TimedAdLoader.createNow(loader));
    }

    /**
     * Holder for four singletons, built by the JVM when this nested class is first used. getCache
     * returns the AdLoaderManager instance and getSource returns the AdLoaderCache instance.
     */
    public static class SharedInstances {
        private static final PlacementLoaderCache sourceHolder = new AdLoaderManager();
        private static final AdCacheStore storeHolder = new LogStoreImpl();
        private static final AdLoaderStore logHolder = new EventLogImpl();
        private static final AdCache cacheHolder = new AdLoaderCache();
        private SharedInstances() {
        }
        public static PlacementLoaderCache getCache() {
            return sourceHolder;
        }

        public static AdCacheStore getStore() {
            return storeHolder;
        }

        public static AdLoaderStore getLog() {
            return logHolder;
        }

        public static AdCache getSource() {
            return cacheHolder;
        }
    }
}
