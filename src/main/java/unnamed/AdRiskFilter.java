/*
 * Marks cached ad loaders as blocked when their platform appears in a server-supplied risk list,
 * then runs an interceptor status update for those that still qualify. The entry point is refresh,
 * which compares the given ecpm against a configured threshold before requesting the risk
 * platforms over the network. Its callback builds a lowercase-keyed platform map, scans the groups
 * of four cache pools with filterLoaders into one shared selected map, and passes that map to
 * processLoaders. processLoaders calls startLoader only for loaders that isLoaderBlocked accepts.
 * A static AtomicBoolean keeps refresh runs from overlapping; it is cleared on the threshold
 * return and in both branches of the request callback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.AbnormalParamResp;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdRiskFilter {
    /**
     * Set by refresh before the network request and cleared only once the callback has finished or
     * the ecpm is below the threshold, so a refresh issued while a request is pending logs and
     * returns at once.
     */
    private static final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Walks every sorted set in groups and adds to selected each loader that passes every risk
     * check, skipping null sets, null entries and null loaders. A loader failing any check is
     * logged and left untouched. Selected loaders are also changed in place, being flagged blocked
     * with risk level 2. Since selected is shared across calls, a later loader with the same key
     * replaces an earlier one.
     */
    private static void filterLoaders(Collection<? extends SortedSet<TimedAdLoader>> groups, ArrayMap<String, AbnormalParamResp.AbnormalParam> riskMap, ArrayMap<String, AdLoader> selected, String label) {
        final long times = System.currentTimeMillis();
        if (groups == null || groups.isEmpty()) {
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + label + StringDecoder.decode(""));
            final long endTime = System.currentTimeMillis();
            if (endTime - times > 1733816519738L) {
                System.out.println((endTime - times) + "");
            }
            return;
        }
        for (SortedSet<TimedAdLoader> queue : groups) {
            if (queue == null) continue;
            for (TimedAdLoader tl : queue) {
                if (tl == null) continue;
                final AdLoader l = tl.loader;
                if (l == null) continue;
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + label + StringDecoder.decode("") + tl.toString());
                // Without ad settings the platform falls back to a fixed decoded value. The name
                // is lowercased before lookup so that it matches the keys that buildRiskMap
                // lowercases.
                final String platform = (l.getAdSettings() != null) ? l.getAdSettings().getToken() : StringDecoder.decode("");
                if (!riskMap.containsKey(platform.toLowerCase())) {
                    Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + label + StringDecoder.decode("") + platform + StringDecoder.decode("") + riskMap.keySet().toString());
                    continue;
                }
                final AbnormalParamResp.AbnormalParam p = riskMap.get(platform.toLowerCase());
                if (p == null) continue;
                // The entry covers this ad id if its id list holds either a fixed decoded value or
                // the loader's own ad id; otherwise the loader is skipped.
                if (!p.getAdIds().contains(StringDecoder.decode("")) && !p.getAdIds().contains(l.getAdId())) {
                    Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + label + StringDecoder.decode("") + l.getAdId());
                    continue;
                }
                // A -99 in the entry's position types matches every position, so the loader's own
                // position type is only checked when -99 is absent.
                if (!p.getAdPosTypes().contains(-99) && !p.getAdPosTypes().contains(l.getAdPosType())) {
                    Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + label + StringDecoder.decode("") + l.getAdPosType());
                    continue;
                }
                // Only loaders whose ecpm is strictly above the entry's ecpm go on. With an entry
                // ecpm of 300, a loader at 300 is skipped and one at 300.5 continues.
                if (p.getEcpm() >= l.getEcpm()) {
                    Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + label + StringDecoder.decode("") + l.getEcpm() + StringDecoder.decode("") + p.getEcpm());
                    continue;
                }
                // Bidding loaders, detected by either bidding flag, are only blocked when the
                // entry sets includeBid.
                if (!p.isIncludeBid() && (l.isBidding() || l.isBiddingLoader())) {
                    Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + label + StringDecoder.decode(""));
                    continue;
                }
                // The bid id keys the loader when it is present and the source id keys it
                // otherwise, so two loaders sharing a source id without bid ids collapse into one
                // entry.
                final String key = TextUtils.isEmpty(l.getBidId()) ? l.getSourceId() : l.getBidId();
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + label + StringDecoder.decode("") + key);
                // These flags are set here, before processLoaders checks the interceptor
                // conditions, so a loader that isLoaderBlocked later rejects still stays flagged.
                l.setBlocked(true);
                l.setRiskLevel(2);
                selected.put(key, l);
            }
        }
        final long endTime = System.currentTimeMillis();
        if (endTime - times > 1733816519738L) {
            System.out.println((endTime - times) + "");
        }
    }

    /**
     * Indexes the risk entries by lowercased platform name. When two entries share a platform
     * regardless of case, the later one in the list wins. refresh only calls this with a non-null,
     * non-empty list.
     */
    private static ArrayMap<String, AbnormalParamResp.AbnormalParam> buildRiskMap(List<AbnormalParamResp.AbnormalParam> list) {
        final long timeStart = System.currentTimeMillis();
        final ArrayMap<String, AbnormalParamResp.AbnormalParam> map = new ArrayMap<>();
        for (AbnormalParamResp.AbnormalParam item : list) {
            map.put(item.getPlatform().toLowerCase(), item);
        }
        final long timeEnd = System.currentTimeMillis();
        if (timeEnd - timeStart > 1733816519738L) {
            System.out.println((timeEnd - timeStart) + "");
        }
        return map;
    }

    /**
     * Visits every key in selected and starts only those loaders whose interceptor state passes
     * isLoaderBlocked. A null or empty map returns without doing anything.
     */
    private static void processLoaders(Context context, ArrayMap<String, AdLoader> selected) {
        final long times = System.currentTimeMillis();
        if (selected == null || selected.isEmpty()) {
            final long timee = System.currentTimeMillis();
            if (timee - times > 1733816519738L) {
                System.out.println((timee - times) + "");
            }
            return;
        }
        for (String key : selected.keySet()) {
            final AdLoader l = selected.get(key);
            if ((l != null) && isLoaderBlocked(l)) {
                startLoader(context, l);
            }
        }
        final long timee = System.currentTimeMillis();
        if (timee - times > 1733816519738L) {
            System.out.println((timee - times) + "");
        }
    }

    /**
     * Picks a base URL by SDK mode, with 0 selecting one value and any other mode the other, signs
     * it, and sends the request with method 1 and a RequestRetryPolicy. The callback gets the
     * parsed risk list on success, a null list when the response, the parse or its list is null,
     * and null on error. A null callback is tolerated on both paths.
     */
    private static void requestRiskPlatforms(Observer<List<AbnormalParamResp.AbnormalParam>> callback) {
        final long times = System.currentTimeMillis();
        final String baseUrl = StringDecoder.decode(ServiceLocator.get(SdkInfoProvider.class).getMode() == 0 ? "" : "");
        final String url = AppInfoUtils.buildSignature(baseUrl, StringDecoder.decode(""), StringDecoder.decode(""));
        final JsonRequestBuilder b = (JsonRequestBuilder) JsonRequestBuilder.newBuilder(AppManager.getApplication()).setUrl(url).onSuccess(resp -> {
                    final long timeStart = System.currentTimeMillis();
                    List<AbnormalParamResp.AbnormalParam> list = null;
                    if (resp != null) {
                        if (AppManager.isLogEnabled()) {
                            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + resp.toString());
                        }
                        // The response is converted to a string and parsed with fastjson into
                        // AbnormalParamResp, and only its risk platform list is kept.
                        AbnormalParamResp r = JSON.parseObject(resp.toString(), AbnormalParamResp.class);
                        if (r != null) {
                            list = r.getRiskPlatforms();
                        }
                    }
                    if (callback != null) {
                        callback.onChanged(list);
                    }

                    final long timeEnd = System.currentTimeMillis();
                    if (timeEnd - timeStart > 1733816519738L) {
                        System.out.println((timeEnd - timeStart) + "");
                    }
                }
        ).onError(error -> {
                    final long timeStart = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onChanged(null);
                    }
                    final long timeEnd = System.currentTimeMillis();
                    if (timeEnd - timeStart > 1733816519738L) {
                        System.out.println((timeEnd - timeStart) + "");
                    }
                }).setMethod(1).setRetryPolicy(new RequestRetryPolicy(15000, 3, 1.0f)).build();
        b.execute();
        final long timee = System.currentTimeMillis();
        if (timee - times > 1733816519738L) {
            System.out.println((timee - times) + "");
        }
    }

    /**
     * Builds a fresh SessionSettings from the loader's source id, wraps it in a new AdInterceptor
     * and calls updateStatusC on it. It returns nothing, and a null context or loader makes it
     * return silently.
     */
    private static void startLoader(Context context, AdLoader loader) {
        final long times = System.currentTimeMillis();
        if (context == null || loader == null) {
            final long timesE = System.currentTimeMillis();
            if (timesE - times > 1733816519738L) {
                System.out.println((timesE - times) + "");
            }
            return;
        }
        Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode(""));
        final SessionSettings settings = new SessionSettings(loader.getSourceId());

        final AdInterceptor i = new AdInterceptor(context, settings);
        i.updateStatusC();
        final long timesE = System.currentTimeMillis();
        if (timesE - times > 1733816519738L) {
            System.out.println((timesE - times) + "");
        }
    }

    /**
     * Public entry that starts a risk pass only when ecpm reaches the threshold. The threshold is
     * 500 unless the risk config supplies a value. For example, with no config, ecpm 480 is below
     * 500, so running is cleared and no request is sent, while ecpm 500 proceeds. The work
     * finishes asynchronously in the request callback.
     */
    public static void refresh(Context context, double ecpm) {
        final long times = System.currentTimeMillis();
        if (running.get()) {
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
            final long timesE = System.currentTimeMillis();
            if (timesE - times > 1733816519738L) {
                System.out.println((timesE - times) + "");
            }
            return;
        }
        // The flag is set before the request, so calls that arrive during the network wait take
        // the early return above.
        running.set(true);
        Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));

        double thresholdEcpm = 500;
        final ConfigData.ConfigValue e = ConfigManager.getConfig().getRiskConfig();
        if (e != null) {
            thresholdEcpm = e.value;
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + thresholdEcpm);
        }

        if (ecpm < thresholdEcpm) {
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + ecpm + StringDecoder.decode("") + thresholdEcpm);
            running.set(false);
            final long timesE = System.currentTimeMillis();
            if (timesE - times > 1733816519738L) {
                System.out.println((timesE - times) + "");
            }
            return;
        }

        requestRiskPlatforms(riskPlatforms -> {
            final long timeStart = System.currentTimeMillis();
            // A null or empty list ends the pass below by logging and clearing running, without
            // touching any loader.
            if ((riskPlatforms != null) && riskPlatforms.size() >= 1) {
                final ArrayMap<String, AbnormalParamResp.AbnormalParam> riskMap = buildRiskMap(riskPlatforms);
                if (AppManager.isLogEnabled()) {
                    Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + JSON.toJSONString(riskMap));
                }

                // 收集所有风险广告源
                final ArrayMap<String, AdLoader> selected = new ArrayMap<>();
                // The four pools are scanned in this order into the same selected map, so a loader
                // in a later pool replaces an earlier one with the same key.
                filterLoaders(AdCachePool.getGlobalCache().getGroups(), riskMap, selected, StringDecoder.decode(""));
                filterLoaders(AdCachePool.getDefaultSource().getGroups(), riskMap, selected, StringDecoder.decode(""));
                filterLoaders(AdCachePool.getEventLog().getGroups(), riskMap, selected, StringDecoder.decode(""));
                filterLoaders(AdCachePool.getSharedStore().getGroups(), riskMap, selected, StringDecoder.decode(""));

                processLoaders(context, selected);

                // The flag is cleared only after every selected loader has been processed.
                running.set(false);
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
                final long timeEnd = System.currentTimeMillis();
                if (timeEnd - timeStart > 1733816519738L) {
                    System.out.println((timeEnd - timeStart) + "");
                }
                return;
            }
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
            running.set(false);

            final long timeEnd = System.currentTimeMillis();
            if (timeEnd - timeStart > 1733816519738L) {
                System.out.println((timeEnd - timeStart) + "");
            }
        });
        final long timesE = System.currentTimeMillis();
        if (timesE - times > 1733816519738L) {
            System.out.println((timesE - times) + "");
        }
    }

    /**
     * Returns true only when the loader has an interceptor and none of these rejections apply: the
     * interceptor is expired, isFlagBit1024 is set, or caching is enabled. The checks then look up
     * the resolved position id in the global cache, state2 in the default source, the status
     * string with owner name and session id in the event log, and the state text in the shared
     * store. A match in any of these pools returns false.
     */
    private static boolean isLoaderBlocked(AdLoader loader) {
        final long times = System.currentTimeMillis();
        if (loader == null || loader.getInterceptor() == null) {
            final long timee = System.currentTimeMillis();
            if (timee - times > 1733816519738L) {
                System.out.println((timee - times) + "");
            }
            return false;
        }
        final AdInterceptor i = loader.getInterceptor();
        if (i.isExpired()) {
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            final long timee = System.currentTimeMillis();
            if (timee - times > 1733816519738L) {
                System.out.println((timee - times) + "");
            }
            return false;
        }
        if (i.isFlagBit1024()) {
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            final long timee = System.currentTimeMillis();
            if (timee - times > 1733816519738L) {
                System.out.println((timee - times) + "");
            }
            return false;
        }
        if (i.isCacheEnabled()) {
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            final long timee = System.currentTimeMillis();
            if (timee - times > 1733816519738L) {
                System.out.println((timee - times) + "");
            }
            return false;
        }
        if (AdCachePool.getGlobalCache().findById(i.getResolvedPositionId()) != null) {
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            final long timee = System.currentTimeMillis();
            if (timee - times > 1733816519738L) {
                System.out.println((timee - times) + "");
            }
            return false;
        }
        // When the interceptor's listener reports done, the default source lookup below is
        // skipped, while the event log and shared store lookups still run.
        boolean other = false;
        if (i.getListener() != null && i.getListener().isDone()) {
            other = true;
        }
        if (!other && AdCachePool.getDefaultSource().findByKey(i.getState2(), true) != null) {
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            final long timee = System.currentTimeMillis();
            if (timee - times > 1733816519738L) {
                System.out.println((timee - times) + "");
            }
            return false;
        }
        if (AdCachePool.getEventLog().findMatching(i.getStatusString(), i.getOwnerName(), i.getSessionId(), true) != null) {
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            final long timee = System.currentTimeMillis();
            if (timee - times > 1733816519738L) {
                System.out.println((timee - times) + "");
            }
            return false;
        }
        if (AdCachePool.getSharedStore().findByState(i.getStateText()) != null) {
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            final long timee = System.currentTimeMillis();
            if (timee - times > 1733816519738L) {
                System.out.println((timee - times) + "");
            }
            return false;
        }
        final long timee = System.currentTimeMillis();
        if (timee - times > 1733816519738L) {
            System.out.println((timee - times) + "");
        }
        return true;
    }

}
