/*
 * Resolves ad-position configuration for an app-wide singleton and hands it to the request's
 * callback. loadPositionConfig first asks AdConfigManager for a preset config and otherwise sends
 * a network request through AdConfigRequester. Either result goes through loadWithPreset, which
 * picks the config and caches it, and then through deliver. On a request failure,
 * handleRequestError may substitute a stored config, or else reports a code and message from
 * buildErrorPair. Before delivery, copyBeanToItems copies position-level fields onto each ad and
 * bid item. The fetch methods load pool, mapping and preload data, parse it with fastjson and
 * report through BidCallback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Built once through getInstance, so all callers share the same requester and application context.
 */
public class AdRequestDispatcher {
    private static final String LOG_TAG = StringDecoder.decode("");
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile AdRequestDispatcher instance;
    /**
     * Sends every server request used here: position configs, fallback mappings, custom-tag pool
     * configs and preload data.
     */
    private final AdConfigRequester configStore;
    private final BottomAdPoolConfigLoader requestHelper;
    private final Context context;

    private AdRequestDispatcher(Context ctx) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not pin an Activity.
        this.context = ctx.getApplicationContext();
        this.configStore = new AdConfigRequester(this.context);
        this.requestHelper = new BottomAdPoolConfigLoader();
    }

    /**
     * Copies the parent position's fields onto each item in the list so each item carries its own
     * copy of the position's settings. A null list is skipped. productId and positionId come from
     * the arguments, not the parent, and may be null.
     */
    private void copyBeanToItems(String productId, String positionId, PositionConfigBean parent, ArrayList<PositionConfigBean.PositionConfigItem> items) {
        long startTime = System.currentTimeMillis();
        if (items == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816519349L) {
                System.out.println("" + elapsed);
            }

        } else {
            Iterator<PositionConfigBean.PositionConfigItem> iterator = items.iterator();

            while (iterator.hasNext()) {
                PositionConfigBean.PositionConfigItem item = iterator.next();
                item.setVAdPosId(parent.getVAdPosId());
                item.setVadPosName(parent.getVadPosName());
                // Callers decide these two values: deliver passes the request's ids, while
                // processPoolConfigs passes null and the pool id.
                item.setAdProductID(productId);
                item.setAdPositionID(positionId);
                item.setStgId(parent.getStgId());
                item.setStgName(parent.getStgName());
                item.setCrowdId(parent.getCrowdId());
                item.setModuleId(parent.getModuleId());
                item.setModuleName(parent.getModuleName());
                item.setCpAdPosId(parent.getCpAdPosId());
                item.setAdPosName(parent.getAdPosName());
                item.setAdPositionType(parent.getAdPositionType());
                item.setAdPositionTypeName(parent.getAdPositionTypeName());
                // The parent's show limit is stored under the item's max-show-count field, so the
                // two names refer to the same value.
                item.setMaxShowCount(parent.getShowLimit());
                item.setEcpmLimit(parent.getEcpmLimit());
                item.setMuted(parent.isMuted());
                item.setIp(parent.getIp());
                item.setAutoStrategyId(parent.getAutoStrategyId());
                item.setAutoStrategyType(parent.getAutoStrategyType());
                item.setBidStrategyType(parent.getBidStrategyType());
                item.setUsePresetCache(parent.isUsePresetCache());
                item.setUseLocalStgReason(parent.getUseLocalStgReason());
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816519349L) {
                System.out.println("" + elapsed);
            }

        }
    }

    /**
     * Static entry point used by the anonymous callback in loadWithPreset; it only forwards to
     * checkUsable on the given dispatcher.
     */
    public static boolean isUsable(AdRequestDispatcher dispatcher, AdRequestBuilder builder, PositionConfigBean config) {
        long startTime = System.currentTimeMillis();
        boolean usable = dispatcher.checkUsable(builder, config);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519351L) {
            System.out.println("" + elapsed);
        }

        return usable;
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists. ctx is used only on
     * the first call and must be non-null then; later calls ignore it.
     */
    public static AdRequestDispatcher getInstance(Context ctx) {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            synchronized (AdRequestDispatcher.class) {
                if (instance == null) {
                    instance = new AdRequestDispatcher(ctx);
                }
            }
        }

        AdRequestDispatcher result = instance;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519348L) {
            System.out.println("" + elapsed);
        }

        return result;
    }

    /**
     * Turns a failed position request into either a stored fallback config or an error callback. A
     * NoConnectionError and a retryable request both skip the fallback search. Otherwise the
     * search tries the position's stored config first and then the manager's loader.
     */
    private void handleRequestError(AdRequestBuilder builder, VolleyError error) {
        long startTime = System.currentTimeMillis();
        PositionConfigBean fallback = null;
        // With no connection there is no fallback search, so fallback stays null and the code goes
        // straight to the error branch.
        if (!(error instanceof NoConnectionError)) {
            // Retryable requests also get no fallback, so the caller receives the error and can
            // retry instead of running on stale settings.
            if (!builder.isRetryable()) {
                // First choice is whatever AdConfigCache holds for this position.
                fallback = AdConfigCache.loadPositionConfig(builder.getPositionId());
                if (fallback == null) {
                    Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + error.getClass().getSimpleName());
                    // Second choice is the config held by AdConfigManager's loader for the
                    // position; getConfig may still return null, which leads to the error callback
                    // below.
                    AdResult result = AdConfigManager.getInstance().getLoader(builder.getPositionId(), 0);
                    fallback = result.getConfig();
                    if (fallback == null) {
                        Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + builder.getPositionId() + StringDecoder.decode(""));
                    }
                } else {
                    Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            } else {
                Logger4.warn(StringDecoder.decode(""), StringDecoder.decode("") + error);
                fallback = null;
            }
        }

        // Built for both branches: the fallback records it as its reason and the error branch
        // reports it.
        Pair<Integer, String> errorPair = this.buildErrorPair(error);
        if (fallback != null) {
            // Marks the config as coming from local storage and records why, as the error code and
            // message joined into one string.
            fallback.setLocalCacheConfig(true);
            fallback.setUseLocalStgReason(errorPair.first + StringDecoder.decode("") + errorPair.second);
            // Delivers straight to the request's own callback, so none of loadWithPreset's caching
            // runs; the fallback is then put back into memory only, not persisted.
            this.deliver(builder, builder.getCallback(), fallback);
            AdConfigCache.cachePositionConfigInMemory(builder.getPositionId(), fallback);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816519351L) {
                System.out.println("" + elapsed);
            }

        } else {
            // With no callback registered the error is dropped.
            if (builder.getCallback() != null) {
                builder.getCallback().onError(errorPair.first, errorPair.second);
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816519351L) {
                System.out.println("" + elapsed);
            }

        }
    }

    /**
     * Prepares pool configs for use. Each pool's id fills both ad-position id fields and its name
     * fills the position name. Its ad and bid items are then stamped with no product id and the
     * pool id as position id. A null list does nothing.
     */
    private void processPoolConfigs(List<? extends PositionConfigBean> configs) {
        long startTime = System.currentTimeMillis();
        if (configs != null) {
            Iterator<? extends PositionConfigBean> iterator = configs.iterator();

            while (iterator.hasNext()) {
                PositionConfigBean config = iterator.next();
                config.setCpAdPosId(config.getAdPoolId());
                config.setVAdPosId(config.getAdPoolId());
                config.setAdPosName(config.getAdPoolName());
                this.copyBeanToItems(null, config.getAdPoolId(), config, config.getAdConfig());
                this.copyBeanToItems(null, config.getAdPoolId(), config, config.getBidConfigs());
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519350L) {
            System.out.println("" + elapsed);
        }

    }

    // A config may be cached as usable only when it is neither a preset/pre-strategy config
    // nor a bidding config that came without strategy ids.
    private boolean checkUsable(AdRequestBuilder builder, PositionConfigBean config) {
        long startTime = System.currentTimeMillis();
        boolean missingStrategyIds = false;
        // A bid strategy counts as missing its ids when the request's list is null or empty.
        if (config.isBidStrategy() && (builder.getStrategyIds() == null || builder.getStrategyIds().size() == 0)) {
            missingStrategyIds = true;
        }

        boolean usePreStg = config.isUsePreStg();
        boolean usePresetCache = config.isUsePresetCache();
        // Example: usePreStg false, a bid strategy whose request has ids [7], usePresetCache false
        // gives true. Setting only usePresetCache to true gives false.
        boolean usable = !usePreStg && !missingStrategyIds && !usePresetCache;
        // Only the pre-strategy and missing-id cases are logged; a config rejected only for
        // usePresetCache produces no log line.
        if (Logger4.isEnabled() && !usable) {
            if (usePreStg) {
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + builder.getPositionId() + StringDecoder.decode(""));
            } else if (missingStrategyIds) {
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + builder.getPositionId() + StringDecoder.decode(""));
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519349L) {
            System.out.println("" + elapsed);
        }

        return usable;
    }

    /**
     * Maps a Volley error to a code and message. The default is -500 with the class name and
     * message. A YGServerError takes the server's own code and a prefixed message. A ParseError
     * keeps -500 and appends its stack trace. A TimeoutError becomes 500 with a fixed message, and
     * a NoConnectionError keeps -500 with a fixed message. Any other type becomes -1.
     */
    private Pair<Integer, String> buildErrorPair(VolleyError error) {
        long startTime = System.currentTimeMillis();
        int code = -500;
        String message = error.getClass().getSimpleName() + StringDecoder.decode("") + error.getMessage();
        if (error instanceof YGServerError) {
            message = StringDecoder.decode("") + message;
            code = ((YGServerError) error).getErrorCode();
        } else if (error instanceof ParseError) {
            StringBuilder stackInfo = new StringBuilder();
            stackInfo.append(StringDecoder.decode(""));
            StackTraceElement[] stackTrace = error.getStackTrace();

            // Each frame is appended after a separator, so the message grows with the depth of the
            // stack.
            for (StackTraceElement element : stackTrace) {
                stackInfo.append(StringDecoder.decode(""));
                stackInfo.append(element.toString());
            }

            message = message + stackInfo.toString();
        } else if (error instanceof TimeoutError) {
            code = 500;
            message = StringDecoder.decode("");
        } else if (error instanceof NoConnectionError) {
            message = StringDecoder.decode("");
        } else {
            code = -1;
        }

        Pair<Integer, String> result = new Pair<>(code, message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519350L) {
            System.out.println("" + elapsed);
        }

        return result;
    }

    /**
     * Completes a successful load. A config with an algorithm strategy first triggers
     * SyncStateManager. With no callback nothing else happens. A null or empty config is reported
     * as error -1. Otherwise a missing IP is filled in and the items are stamped before
     * loadPosition is called.
     */
    private void deliver(AdRequestBuilder builder, PositionConfigCallback callback, PositionConfigBean config) {
        long startTime = System.currentTimeMillis();
        // Runs before the callback check, so the sync happens even when nobody is waiting for the
        // result.
        if (config != null && config.isAlgStrategy()) {
            SyncStateManager.getInstance().syncEnabledState();
        }

        if (callback == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816519349L) {
                System.out.println("" + elapsed);
            }

        } else if (config != null && !config.isEmpty()) {
            String ip = config.getIp();
            // Fills in the IP from ConfigManager when it is null or empty, before the copy below,
            // so items inherit it.
            if (TextUtils.isEmpty(ip)) {
                config.setIp(ConfigManager.getInstance().getIp());
            }

            this.copyBeanToItems(builder.getProductId(), builder.getPositionId(), config, config.getAdConfig());
            this.copyBeanToItems(builder.getProductId(), builder.getPositionId(), config, config.getBidConfigs());
            callback.loadPosition(config);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816519349L) {
                System.out.println("" + elapsed);
            }

        } else {
            callback.onError(-1, StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816519349L) {
                System.out.println("" + elapsed);
            }

        }
    }

    /**
     * Handles a config that arrived from the server or from a preset. The position is registered
     * with addBlockedSource, and its type is tracked when positive. A stored config is preferred
     * when the config asks for the pre-strategy. The chosen config is then delivered through a
     * wrapper callback that caches it before forwarding it to the caller.
     */
    private void loadWithPreset(AdRequestBuilder builder, PositionConfigBean defCfg) {
        long startTime = System.currentTimeMillis();
        AdConfigCache.addBlockedSource(builder.getPositionId());
        if (defCfg.getAdPositionType() > 0) {
            FirstAdTracker.track(defCfg.getAdPositionType());
        }

        // Clears the local-cache flag that handleRequestError sets on fallback configs, since this
        // config did not come from that path.
        defCfg.setLocalCacheConfig(false);
        PositionConfigBean cachedConfig = null;
        // With the pre-strategy flag set, the position's stored config replaces defCfg if one
        // exists; if none exists, defCfg is still delivered.
        if (defCfg.isUsePreStg()) {
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + builder.getPositionId());
            cachedConfig = AdConfigCache.loadPositionConfig(builder.getPositionId());
            if (cachedConfig != null) {
                if (AppManager.isLogEnabled()) {
                    Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + JSON.toJSONString(cachedConfig));
                }

                cachedConfig.setUseLocalStgReason(StringDecoder.decode(""));
            }
        }

        // deliver calls this wrapper only after filling the IP and stamping items, so the cache
        // receives the finished config.
        this.deliver(builder, new PositionConfigCallback() {
            @Override
            public void onError(int code, String msg) {
                long callbackStart = System.currentTimeMillis();
                if (builder.getCallback() != null) {
                    builder.getCallback().onError(code, msg);
                }

                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1733816519347L) {
                    System.out.println("" + callbackElapsed);
                }

            }

            @Override
            public void loadPosition(PositionConfigBean config) {
                long callbackStart = System.currentTimeMillis();
                if (config != null) {
                    // Usable configs are persisted with savePositionConfig. Preset, pre-strategy
                    // and id-less bid configs are kept only in memory.
                    if (AdRequestDispatcher.isUsable(AdRequestDispatcher.this, builder, config)) {
                        Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + builder.getPositionId() + StringDecoder.decode(""));
                        AdConfigCache.savePositionConfig(builder.getPositionId(), config);
                    } else {
                        AdConfigCache.cachePositionConfigInMemory(builder.getPositionId(), config);
                    }
                }

                // Forwards after caching, so a caller reading the cache from its callback already
                // sees this config.
                if (builder.getCallback() != null) {
                    builder.getCallback().loadPosition(config);
                }

                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1733816519347L) {
                    System.out.println("" + callbackElapsed);
                }

            }
        }, cachedConfig != null ? cachedConfig : defCfg);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519351L) {
            System.out.println("" + elapsed);
        }

    }

    /**
     * Parses the custom-tag response and prepares its four pool lists with processPoolConfigs.
     * onSuccess is called even when parsing returned null, so the callback may receive null.
     */
    private void handleHighEcpmResponse(BidCallback<HighEcpmPositionConfigBean> callback, JSONObject json) {
        long startTime = System.currentTimeMillis();
        HighEcpmPositionConfigBean config = JSON.parseObject(json.toString(), HighEcpmPositionConfigBean.class);
        if (config != null) {
            this.processPoolConfigs(config.poolConfigs);
            this.processPoolConfigs(config.errorPoolConfigs);
            this.processPoolConfigs(config.bottomAdPoolConfigs);
            this.processPoolConfigs(config.errorBottomAdPoolConfigs);
        }

        callback.onSuccess(config);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519350L) {
            System.out.println("" + elapsed);
        }

    }

    /**
     * Reads a named array from the fallback-config response and parses it into product-to-position
     * mappings. A missing array and a request error both call onFail(null), so the failure carries
     * no message.
     */
    public void fetchProdPosMapping(BidCallback<List<AdProdID2PosAdIDBean>> callback) {
        long startTime = System.currentTimeMillis();
        this.configStore.requestFallbackConfig((json) -> {
            long callbackStart = System.currentTimeMillis();
            JSONArray array = json.optJSONArray(StringDecoder.decode(""));
            if (array == null) {
                callback.onFail(null);
            } else {
                callback.onSuccess(JSON.parseArray(array.toString(), AdProdID2PosAdIDBean.class));
            }

            long callbackElapsed = System.currentTimeMillis() - callbackStart;
            if (callbackElapsed > 1733816519351L) {
                System.out.println("" + callbackElapsed);
            }
        }, (error) -> {
            long callbackStart = System.currentTimeMillis();
            callback.onFail(null);
            long callbackElapsed = System.currentTimeMillis() - callbackStart;
            if (callbackElapsed > 1733816519351L) {
                System.out.println("" + callbackElapsed);
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519350L) {
            System.out.println("" + elapsed);
        }

    }

    /**
     * Requests pool configs through requestWithCustomTags and hands the JSON to
     * handleHighEcpmResponse. On error the Volley error's message goes to onFail.
     */
    public void fetchHighEcpmConfig(BidCallback<HighEcpmPositionConfigBean> callback) {
        long startTime = System.currentTimeMillis();
        this.configStore.requestWithCustomTags((jo) -> {
            this.handleHighEcpmResponse(callback, jo);
        }, (error) -> {
            long callbackStart = System.currentTimeMillis();
            callback.onFail(error.getMessage());
            long callbackElapsed = System.currentTimeMillis() - callbackStart;
            if (callbackElapsed > 1733816519350L) {
                System.out.println("" + callbackElapsed);
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519350L) {
            System.out.println("" + elapsed);
        }

    }

    /**
     * Requests preload settings through reportData and parses them into a PreLoadBean. A null
     * parse result is reported through onFail with a fixed message.
     */
    public void fetchPreLoadConfig(BidCallback<PreLoadBean> callback) {
        long startTime = System.currentTimeMillis();
        this.configStore.reportData((jo) -> {
            long callbackStart = System.currentTimeMillis();
            PreLoadBean config = JSON.parseObject(jo.toString(), PreLoadBean.class);
            if (config != null) {
                callback.onSuccess(config);
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1733816519350L) {
                    System.out.println("" + callbackElapsed);
                }
                // Returning here keeps onFail below from also being called after a success.
                return;
            }
            callback.onFail(StringDecoder.decode(""));
            long callbackElapsed = System.currentTimeMillis() - callbackStart;
            if (callbackElapsed > 1733816519351L) {
                System.out.println("" + callbackElapsed);
            }
        }, (error) -> {
            long callbackStart = System.currentTimeMillis();
            callback.onFail(error.getMessage());
            long callbackElapsed = System.currentTimeMillis() - callbackStart;
            if (callbackElapsed > 1733816519350L) {
                System.out.println("" + callbackElapsed);
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519350L) {
            System.out.println("" + elapsed);
        }

    }

    /**
     * Entry point for a position config. Both listeners are built first so the preset path and the
     * network path end in the same handlers. A preset found by createLoader is delivered
     * synchronously and no request is sent. Otherwise the request goes to the server.
     */
    public void loadPositionConfig(AdRequestBuilder request) {
        long startTime = System.currentTimeMillis();
        Response.Listener<PositionConfigBean> listener = (defCfg) -> this.loadWithPreset(request, defCfg);
        Response.ErrorListener errorListener = (error) -> this.handleRequestError(request, error);
        Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdResult result = AdConfigManager.getInstance().createLoader(request.getPositionId(), request.isAutoLoad());
        if (result.found) {
            PositionConfigBean config = result.getConfig();
            if (config != null) {
                Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + request.getPositionId() + StringDecoder.decode(""));
                config.setUseLocalStgReason(StringDecoder.decode(""));
                // Flagging the preset makes checkUsable return false. The chain is then listener,
                // loadWithPreset, deliver, the wrapper callback, and finally
                // cachePositionConfigInMemory, so presets are never persisted.
                config.setUsePresetCache(true);
                listener.onResponse(config);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1733816519349L) {
                    System.out.println("" + elapsed);
                }

                return;
            }
        }

        // A Volley success runs loadWithPreset, and a failure runs handleRequestError.
        this.configStore.requestAdConfig(request, listener, errorListener);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816519349L) {
            System.out.println("" + elapsed);
        }

    }
}
