/*
 * Preloads ad loaders under shared, process-wide bid state kept in static atomics: a status value
 * plus a primary and a secondary list length. setCounts and setStatus write that state.
 * dispatchLoaders walks a set of timed loaders and preloads up to one counter's worth through
 * fillSlot. handleLoaderReport handles one reported loader, optionally pricing it through
 * resolveBidPrice before preloading it. Both preload paths stop when the counters are both -1 or
 * either is 0, and the counters start at 0, so nothing is preloaded until setCounts supplies
 * non-zero values.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告加载器管理器。控制竞价状态，填充广告插槽。
 */
public class LoaderManager {
    private static final String TAG = StringDecoder.decode("");

    public static final int STATE_EMPTY = 0;
    public static final int STATE_ZERO = 0;
    /**
     * Both counters at -1 mark the reset state tested by isReset; handleLoaderReport also passes
     * this value to fillSlot as the index of a single reported loader.
     */
    private static final int STATE_RESET = -1;
    /**
     * Either counter at this value makes isDepleted true.
     */
    private static final int STATE_IDLE = 0;

    /**
     * Stays null until the first setStatus call, and isActive and isDualActive then report false.
     */
    private static AtomicInteger sStatus = null; // 竞价状态
    /**
     * Starting at zero keeps isDepleted true until setCounts runs.
     */
    private static final AtomicInteger mPrimaryCount = new AtomicInteger(STATE_ZERO); // 主竞价列表长度
    private static final AtomicInteger mSecondaryCount = new AtomicInteger(STATE_ZERO); // 副竞价列表长度

    /**
     * 发起竞价
     *
     * @param loaders   参与竞价的广告加载列表
     * @param isPrimary 是否为prior控制器的加载器
     */
    public static void dispatchLoaders(Set<TimedAdLoader> loaders, boolean isPrimary) {
        if (loaders == null || loaders.size() < 1) {
            Logger4.log(TAG, StringDecoder.decode(""));
            return;
        }
        if (AppManager.isDebug()) {
            Logger4.log(TAG, StringDecoder.decode("") + loaders.toString());
        }
        // Reset or depleted counters mean no loader in the set is preloaded, whichever list it
        // belongs to.
        if (isReset() || isDepleted()) {
            if (AppManager.isDebug()) {
                Logger4.log(TAG, StringDecoder.decode("") + mPrimaryCount.get() + StringDecoder.decode("") + mSecondaryCount.get());
            }
            return; // 当前广告位不参与底价竞争
        }
        // isPrimary picks the counter that caps the number of preloads; for example, a primary
        // count of 3 with five usable loaders preloads the first three in the set's iteration
        // order.
        int bidCount = isPrimary ? mPrimaryCount.get() : mSecondaryCount.get();
        if (AppManager.isDebug()) {
            Logger4.log(TAG, StringDecoder.decode("") + bidCount + StringDecoder.decode("") + (isPrimary ? StringDecoder.decode("") : StringDecoder.decode("")));
        }
        // Catches a lone negative counter: primary -1 with secondary 2 is neither reset nor
        // depleted, but ends here.
        if (bidCount < 1) {
            if (AppManager.isDebug()) {
                Logger4.log(TAG, StringDecoder.decode("") + bidCount + StringDecoder.decode("") + (isPrimary ? StringDecoder.decode("") : StringDecoder.decode("")));
            }
            return;
        }
        int index = 0;
        for (TimedAdLoader loader : loaders) {
            // Skipped entries do not advance index, so they do not use up the bid count.
            if (loader == null || loader.isDue()) {
                if (AppManager.isDebug()) {
                    Logger4.log(TAG, StringDecoder.decode("") + index + StringDecoder.decode("") + (loader == null ? StringDecoder.decode("") : loader.toString()));
                }
                continue;
            }
            AdLoader adLoader = loader.loader;
            // 取消状态的不参与竞价
            if (adLoader == null || adLoader.isCanceled()) {
                if (AppManager.isDebug()) {
                    Logger4.log(TAG, StringDecoder.decode("") + index + StringDecoder.decode(""));
                }
                continue;
            }
            if (AppManager.isDebug()) {
                logLoader(StringDecoder.decode(""), adLoader, adLoader.getTraceId());
            }
            // index advances even when fillSlot declines the loader for a non-matching source
            // type, so such a loader still counts toward bidCount.
            fillSlot(adLoader, index);
            if (++index >= bidCount) {
                if (AppManager.isDebug()) {
                    Logger4.log(TAG, StringDecoder.decode(""));
                }
                break;
            }
        }
        if (AppManager.isDebug()) {
            Logger4.log(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * 竞价状态是否为 2
     */
    public static boolean isDualActive() {
        // Status 2 also satisfies isActive, which only needs a value above 0.
        return sStatus != null && sStatus.get() == 2;
    }

    /**
     * 品牌竞价，计算溢价
     *
     * @param priorController 优质流量竞价控制器
     * @param premiumLoader   具备溢价空间的加载器
     */
    private static void resolveBidPrice(AdLoadController priorController, AdLoader premiumLoader) {
        // A missing controller, or a loader already bidding, leaves the bid price unchanged.
        if (priorController == null) {
            return;
        }
        if (premiumLoader.isBidding()) {
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        String name = priorController.getOwnerName();
        String sceneId = priorController.getSceneId();
        logLoader(StringDecoder.decode(""), premiumLoader, sceneId);

        AdLoader priorPremiumLoader = null;
        // The code treats element 0 as the leading competitor and element 1 as the fallback price
        // reference.
        AdLoader[] loaders = AdLoaderSelector.selectLoaders(name, priorController, null, true, true);
        if (loaders != null && loaders[0] != null) {
            logLoader(StringDecoder.decode(""), loaders[0], sceneId);
            logLoader(StringDecoder.decode(""), loaders[1], sceneId);
            // 当前加载器落败
            if (loaders[0].getEcpm() > premiumLoader.getEcpm()) {
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            // When the leader is this loader itself, or both qualify for floor competition, the
            // runner-up becomes the price reference; otherwise the leader does.
            if (loaders[0].equals(premiumLoader) || canCompete(StringDecoder.decode(""), premiumLoader, loaders[0])) {
                priorPremiumLoader = loaders[1];
            } else {
                priorPremiumLoader = loaders[0];
            }
            logLoader(StringDecoder.decode(""), loaders[1], sceneId);
        }
        // A second set of competitors is read only when the controller's cache is a
        // PlacementLoaderCache, keyed by the loader count as a string.
        if (priorController.getLoaderCache() instanceof PlacementLoaderCache) {
            loaders = ((PlacementLoaderCache) priorController.getLoaderCache()).obtainLoaders(String.valueOf(priorController.getLoaderCount()), null, true);
            if (loaders != null && loaders[0] != null) {
                logLoader(StringDecoder.decode(""), loaders[0], sceneId);
                logLoader(StringDecoder.decode(""), loaders[1], sceneId);
                // 当前加载器落败
                if (loaders[0].getEcpm() > premiumLoader.getEcpm()) {
                    Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    return;
                }
                if (!loaders[0].equals(premiumLoader)) {
                    // The reference is replaced only by a higher eCPM, so the stronger candidate
                    // across both sources sets the price.
                    if (priorPremiumLoader == null || priorPremiumLoader.getEcpm() < loaders[0].getEcpm()) {
                        if (canCompete(StringDecoder.decode(""), premiumLoader, loaders[0])) {
                            priorPremiumLoader = loaders[1];
                        } else {
                            priorPremiumLoader = loaders[0];
                        }
                    }
                } else if (loaders[1] != null) {
                    // When this loader leads the cache list, only the runner-up can become the
                    // reference.
                    if (priorPremiumLoader == null || priorPremiumLoader.getEcpm() < loaders[1].getEcpm()) {
                        priorPremiumLoader = loaders[1];
                    }
                }
            }
        }
        logLoader(StringDecoder.decode(""), priorPremiumLoader, sceneId);
        // With no competitor, the bid price is the loader's own eCPM.
        if (priorPremiumLoader == null) {
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + premiumLoader.getEcpm());
            premiumLoader.setBidEcpm(premiumLoader.getEcpm());
        } else {
            // The price is the reference's base eCPM plus 1, capped at the loader's own eCPM. For
            // example, base 4.5 and own 10 gives 5.5, while own 5.0 gives 5.0. BigDecimal.valueOf
            // adds the decimal string forms of the doubles.
            double priceStep = BigDecimal.valueOf(priorPremiumLoader.getBaseEcpm()).add(BigDecimal.valueOf(1.0)).doubleValue();
            double premiumPrice = Math.min(premiumLoader.getEcpm(), priceStep);
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + premiumPrice);
            premiumLoader.setBidEcpm(premiumPrice);
        }
    }

    /**
     * 竞价状态是否大于 0
     */
    public static boolean isActive() {
        return sStatus != null && sStatus.get() > 0;
    }

    /**
     * 两个竞价列表长度是否都为 -1
     */
    public static boolean isReset() {
        // A single counter at -1 does not count as reset.
        return mPrimaryCount.get() == STATE_RESET && mSecondaryCount.get() == STATE_RESET;
    }

    /**
     * 设置竞价状态
     *
     * @param status
     */
    public static void setStatus(int status) {
        // Creates the holder lazily on the first call; the set that follows writes the same value
        // again.
        if (sStatus == null) {
            sStatus = new AtomicInteger(status);
        }
        sStatus.set(status);
        if (AppManager.isDebug()) {
            Logger4.log(TAG, StringDecoder.decode("") + status);
        }
    }

    /**
     * 加载器(子)状态报告
     *
     * @param priorController 优质流量控制器
     * @param adLoader
     */
    public static void handleLoaderReport(AdLoadController priorController, AdLoader adLoader) {
        // Only loaders whose source type equals the decoded constant are handled; anything else
        // returns before pricing or preloading.
        if (adLoader == null || adLoader.getSource() == null || !StringDecoder.decode("").equals(adLoader.getSource().getSourceType())) { // 空指针或类型不符的不处理
            return;
        }
        if (priorController != null) {
            // Pricing runs only after the controller has finished bidding and the loader has a
            // brand bid. Loaders reported during bidding skip pricing but still reach the preload
            // step below.
            if (priorController.isBiddingFinished()) {
                if (adLoader.hasBrandBid()) {
                    resolveBidPrice(priorController, adLoader);
                } else {
                    logLoader(StringDecoder.decode(""), adLoader, "");
                }
            } else if (AppManager.isDebug()) {
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + priorController.isBiddingFinished()); // 还处在竞价阶段
            }
        }
        // The same counter gate as in dispatchLoaders applies here, and it runs even when the
        // controller is null.
        if (!isReset() && !isDepleted()) {
            fillSlot(adLoader, STATE_RESET);
        }
    }

    /**
     * 调试输出加载器信息
     */
    private static void logLoader(String from, AdLoader loader, String scene) {
        // A null loader is ignored, which lets callers pass elements such as loaders[1] that may
        // be null.
        if (loader == null) {
            return;
        }
        if (AppManager.isDebug()) {
            Logger4.log(StringDecoder.decode(""),
                    StringDecoder.decode("")
                            + from + StringDecoder.decode("") + (loader.getSource() != null ? loader.getSource().getSourceType() : StringDecoder.decode("")) + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSourceId()
                            + StringDecoder.decode("") + loader.getStatus() + StringDecoder.decode("") + loader.getLoadMode() + StringDecoder.decode("") + loader.getCacheKey() + StringDecoder.decode("") + loader.getTraceId() + StringDecoder.decode("")
                            + scene);
        }
    }

    /**
     * 是否具备底价竞争资格
     *
     * @param prompt
     * @param currentLoader
     * @param prefetchSlot
     * @return 两个加载器都满足条件时为 true
     */
    public static boolean canCompete(String prompt, AdLoader currentLoader, AdLoader prefetchSlot) {
        // Returns true only when the status is above 0, both loaders have a source of the matching
        // type, and neither is bidding. Any failed condition falls through to false.
        if (isActive() && currentLoader != null && currentLoader.getSource() != null) {
            String currentType = currentLoader.getSource().getSourceType();
            if (StringDecoder.decode("").equals(currentType) && !currentLoader.isBidding()
                    && prefetchSlot != null && prefetchSlot.getSource() != null) {
                String outerType = prefetchSlot.getSource().getSourceType();
                if (StringDecoder.decode("").equals(outerType) && !prefetchSlot.isBidding()) {
                    if (AppManager.isDebug()) {
                        Logger4.log(prompt, StringDecoder.decode(""));
                    }
                    return true;
                } else if (AppManager.isDebug()) {
                    Logger4.log(prompt, StringDecoder.decode("") + outerType);
                }
            }
        }
        return false;
    }

    /**
     * 非异常状态将插槽预填充
     *
     * @param slot
     * @param adIndex 广告位的索引，单个加载器上报时为 -1
     */
    public static void fillSlot(AdLoader slot, int adIndex) {
        // Null, canceled or sourceless slots are left unloaded.
        if (slot == null || slot.isCanceled() || slot.getSource() == null) {
            if (AppManager.isDebug()) {
                Logger4.log(TAG, StringDecoder.decode("") + adIndex + StringDecoder.decode(""));
            }
            return;
        }
        // Only slots whose source type matches the decoded constant reach preload.
        if (!StringDecoder.decode("").equals(slot.getSource().getSourceType())) {
            if (AppManager.isDebug()) {
                Logger4.log(TAG, StringDecoder.decode("") + adIndex + StringDecoder.decode("") + slot.getSource().getSourceType());
            }
            return;
        }
        if (AppManager.isDebug()) {
            Logger4.log(TAG, StringDecoder.decode("") + adIndex + StringDecoder.decode(""));
        }
        slot.preload();
    }

    /**
     * 设置当前竞价列表长度
     *
     * @param primary       主竞价列表长度
     * @param secondary     副竞价列表长度
     */
    public static void setCounts(int primary, int secondary) {
        // Values are stored without checks: passing -1 and -1 produces the reset state, and a 0 in
        // either position produces the depleted state.
        mPrimaryCount.set(primary);
        mSecondaryCount.set(secondary);
        if (AppManager.isDebug()) {
            Logger4.log(TAG, StringDecoder.decode("") + mPrimaryCount.get() + StringDecoder.decode("") + mSecondaryCount.get());
        }
    }

    /**
     * 任意一个列表长度为0时，当前广告位不参与底价竞争
     */
    public static boolean isDepleted() {
        // Either list at zero is enough; the zero initial values make this true before setCounts.
        return mPrimaryCount.get() == STATE_IDLE || mSecondaryCount.get() == STATE_IDLE;
    }
}
