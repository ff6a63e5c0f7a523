/*
 * Sends POST requests to the ad configuration backend through Volley request builders, and hands
 * results to the caller's listeners. Each public request method picks a path string by the debug
 * flag and passes it through encrypt, which combines it with the device name and getBaseUrl into
 * the final URL. requestAdConfig alone sends a protobuf body and turns the protobuf reply into a
 * PositionConfigBean before calling the handler; the other methods send JSON. Request contents
 * come from shared state in AdConfigCache, FirstAdTracker, SyncStateManager and ConfigFacade, and
 * requestAdConfig also writes first-seen markers into FirstAdTracker, so the order of calls
 * changes what later requests report.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;

import org.json.JSONObject;

/**
 * 广告配置请求器类
 * 用于请求和上报广告配置信息
 */
public class AdConfigRequester extends BaseAdRequester {

    private static final String TAG = StringDecoder.decode("");

    /**
     * 构造方法
     * @param context 上下文对象
     */
    public AdConfigRequester(Context context) {
        super(context);
    }

    /**
     * 上报数据到服务器
     * @param handler 处理器
     * @param errorListener 错误监听器
     */
    public void reportData(Response.Listener<JSONObject> handler, Response.ErrorListener errorListener) {
        long startTimestamp = System.currentTimeMillis();
        // Both branches go through encrypt, so the debug and release paths get the same signing
        // and base URL; only the path string differs.
        String finalUrl = AppManager.isDebugEnabled() ? encrypt(StringDecoder.decode("")) :
                encrypt(StringDecoder.decode(""));

        // The body is an empty JSON object; the request carries no parameters beyond the URL.
        JSONObject requestParams = new JSONObject();

        // Volley's DefaultRetryPolicy adds timeout times multiplier after each failure, so with
        // 15000 ms, 3 retries and multiplier 1.0 the attempts wait 15 s, 30 s, 60 s and 120 s.
        JsonRequestBuilder.newBuilder(AppManager.getApplication())
                .url(finalUrl)
                .jsonBody(requestParams)
                .listener(handler)
                .errorListener(errorListener)
                .method(Request.Method.POST)
                .retryPolicy(new DefaultRetryPolicy(15 * 1000, 3, 1.0f))
                .build().send();

        long endTimestamp = System.currentTimeMillis();
        long duration = endTimestamp - startTimestamp;
        if (duration > 1733816519355L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 请求广告配置
     * @param builder 广告请求构建器
     * @param handler 配置处理器
     * @param errorListener 错误监听器
     */
    public void requestAdConfig(AdRequestBuilder builder, Response.Listener<PositionConfigBean> handler,
            Response.ErrorListener errorListener) {
        long startTimestamp = System.currentTimeMillis();
        String finalUrl = AppManager.isDebugEnabled() ? encrypt(StringDecoder.decode("")) :
                encrypt(StringDecoder.decode(""));
        // Position and session ids are wrapped by ProtoFieldWrapper before being set, real-time
        // bidding is always declared, and the shared sync sequence is narrowed to int for the
        // operation count.
        AdConfigProto.AdConfigRequest.Builder requestBuilder = AdConfigProto.AdConfigRequest.newBuilder()
                .setPosition(
                        ProtoFieldWrapper.wrap(builder.getPositionId())).setSessionId(
                                ProtoFieldWrapper.wrap(builder.getSessionId()))
                .setRealtimeBid(true).setNetworkType(
                                ProtoFieldWrapper.wrap(DeviceIdUtils.getNetworkType(AppManager.getApplication())))
                .setOperationCount((int) SyncStateManager.getInstance().getSequence())
                .setRealTimeBidType(builder.getRealTimeBidType());
        // The previous strategy id is sent only when the cache holds one for this position;
        // otherwise the request goes out without it and the gap is logged under the position id.
        if (AdConfigCache.hasPreStgId(builder.getPositionId())) {
            requestBuilder.setPreStgId(
                    ProtoFieldWrapper.wrap(AdConfigCache.getPreStgId(builder.getPositionId())));
        } else {
            Logger4.log(StringDecoder.decode("") + builder.getPositionId(),
                    StringDecoder.decode("") + builder.getPositionId() +
                            StringDecoder.decode(""));
        }
        // 版本号不低于 220 时声明支持竞价
        ModuleInfoStore.ModuleInfo config = ModuleInfoStore.find(StringDecoder.decode(""));
        // A missing module leaves the bid flag unset rather than false, so the protobuf default is
        // sent.
        if (config != null && config.versionCode >= 220) {
            requestBuilder.setBidSupport(true);
        }
        // Zero or negative strategy types are treated as absent and leave the field at its
        // default.
        if (builder.getStgType() > 0) {
            requestBuilder.setStgType(builder.getStgType());
        }
        // Generated protobuf setters reject null, so the cache price and the max-bid map are each
        // set only when present.
        if (builder.getCachePrice() != null) {
            requestBuilder.setCachePrice(builder.getCachePrice());
        }
        if (builder.getMaxBidEcpmMap() != null) {
            requestBuilder.putAllMaxBidEcpmMap(builder.getMaxBidEcpmMap());
        }
        // Custom tags from ConfigFacade are merged into the request map only when any exist.
        if (ConfigFacade.INSTANCE.hasCustomTags()) {
            requestBuilder.putAllCustomTagMap(ConfigFacade.INSTANCE.getCustomTagMap());
        }

        // The lookup runs before the record call, so the first request for a position type sends 1
        // and later ones send 0; for example, type 3 sends 1, is recorded, and the next type 3
        // request sends 0. Types of zero or below skip both the field and the recording.
        if (builder.getAdPositionType() > 0) {
            requestBuilder.setFirstAdPositionType(
                    FirstAdTracker.isPositionTypeRecorded(builder.getAdPositionType()) ? 0 : 1);
            FirstAdTracker.recordPositionType(builder.getAdPositionType());
        }
        requestBuilder.setFirstSessionId(
                ProtoFieldWrapper.wrap(AdConfigCache.getFirstSessionId()));
        // Same first-seen logic per position id: the flag is read first, and the id is recorded
        // only on the request that found it new.
        int isFirstAdOfPosition = FirstAdTracker.isPositionIdRecorded(
                builder.getPositionId()) ? 0 : 1;
        if (isFirstAdOfPosition != 1) {
        } else {
            FirstAdTracker.recordPositionId(builder.getPositionId());
        }
        requestBuilder.setFirstAdPosId(isFirstAdOfPosition);

        // A null policy is passed on unless the position has a custom timeout; in that case the
        // global config's positive requestTimeout is used, or 5000 ms when it is missing or not
        // positive, with no retries.
        DefaultRetryPolicy retryPolicy = null;
        if (AdConfigManager.getInstance().hasCustomTimeout(builder.getPositionId())) {
            AdGlobalConfig adConfig = AdConfigCache.getAdConfig();
            int timeout = 5000;
            if (adConfig != null && adConfig.requestTimeout > 0) {
                timeout = adConfig.requestTimeout;
            }
            retryPolicy = new DefaultRetryPolicy(timeout, 0, 1.0f);
        }

        ((ProtoRequest) ProtoRequest.newBuilder(AppManager.getApplication(), AdConfigProto.AdConfigResp.getDefaultInstance())
                .protoBody(requestBuilder.build())
                .url(finalUrl)
                .method(Request.Method.POST)
                .retryPolicy(retryPolicy).listener(respProto -> {
                    long internalStartTimestamp = System.currentTimeMillis();
                    // With no handler the reply is dropped without being parsed into a
                    // PositionConfigBean.
                    if (handler != null) {
                        handler.onResponse(
                                PositionConfigParser.parse(respProto));
                    }
                    long internalEndTimestamp = System.currentTimeMillis();
                    long internalDuration = internalEndTimestamp - internalStartTimestamp;
                    if (internalDuration > 1733816519356L) {
                        System.out.println(internalDuration + "");
                    }
                }).errorListener(errorListener).build()).send();

        long endTimestamp = System.currentTimeMillis();
        long duration = endTimestamp - startTimestamp;
        if (duration > 1733816519356L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public String encrypt(String url) {
        long startTimestamp = System.currentTimeMillis();
        // The result comes from AppInfoUtils.buildSignature over the device name, this class's
        // base URL and the given path, in that order.
        String processedString = AppInfoUtils.buildSignature(AppInfoUtils.getDeviceName(),
                getBaseUrl(), url);
        long endTimestamp = System.currentTimeMillis();
        long duration = endTimestamp - startTimestamp;
        if (duration > 1733816519353L) {
            System.out.println(duration + "");
        }
        return processedString;
    }

    /**
     * 上报广告事件
     * @param positionId 广告位ID
     * @param stgId 策略ID
     * @param handler 处理器
     * @param errorListener 错误监听器
     */
    public void postEvent(String positionId, String stgId, Response.Listener<JSONObject> handler,
            Response.ErrorListener errorListener) {
        long startTimestamp = System.currentTimeMillis();
        String finalUrl = AppManager.isDebugEnabled() ? encrypt(StringDecoder.decode("")) :
                encrypt(StringDecoder.decode(""));

        // Any exception while building or sending, including a JSONException from put, is wrapped
        // in a VolleyError and passed to errorListener, which is called without a null check, so
        // callers must supply one.
        try {
            JSONObject requestParams = new JSONObject();
            // The body carries the position id, strategy id, network type and sync sequence, then
            // the previous strategy id and the bid flag under the same conditions as in
            // requestAdConfig.
            requestParams.put(StringDecoder.decode(""), positionId);
            requestParams.put(StringDecoder.decode(""), stgId);
            requestParams.put(StringDecoder.decode(""), DeviceIdUtils.getNetworkType(AppManager.getApplication()));
            requestParams.put(StringDecoder.decode(""), SyncStateManager.getInstance().getSequence());
            // The previous strategy id is looked up by the positionId argument, so events for a
            // position with nothing cached are sent without it and logged.
            if (AdConfigCache.hasPreStgId(positionId)) {
                requestParams.put(StringDecoder.decode(""), AdConfigCache.getPreStgId(positionId));
            } else {
                Logger4.log(StringDecoder.decode("") + positionId,
                        StringDecoder.decode("") + positionId + StringDecoder.decode(""));
            }
            ModuleInfoStore.ModuleInfo config = ModuleInfoStore.find(StringDecoder.decode(""));
            if (config != null && config.versionCode >= 220) {
                requestParams.put(StringDecoder.decode(""), true);
            }
            JsonRequestBuilder.newBuilder(AppManager.getApplication())
                    .url(finalUrl).jsonBody(requestParams)
                    .listener(handler)
                    .errorListener(errorListener).method(
                            Request.Method.POST)
                    .retryPolicy(new DefaultRetryPolicy(15 * 1000, 3, 1.0f))
                    .build().send();
        } catch (Exception exception) {
            errorListener.onErrorResponse(new VolleyError(exception));
        }
        long endTimestamp = System.currentTimeMillis();
        long duration = endTimestamp - startTimestamp;
        if (duration > 1733816519354L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 请求默认广告配置
     * @param handler 处理器
     * @param errorListener 错误监听器
     */
    public void requestFallbackConfig(Response.Listener<JSONObject> handler, Response.ErrorListener errorListener) {
        long startTimestamp = System.currentTimeMillis();
        String finalUrl = AppManager.isDebugEnabled() ? encrypt(StringDecoder.decode("")) :
                encrypt(StringDecoder.decode(""));

        // As in reportData, the body is empty and the same 15 s, three-retry policy applies.
        JSONObject galleyParams = new JSONObject();

        JsonRequestBuilder.newBuilder(AppManager.getApplication())
                .url(finalUrl)
                .jsonBody(galleyParams)
                .listener(handler)
                .errorListener(errorListener)
                .method(Request.Method.POST)
                .retryPolicy(new DefaultRetryPolicy(15 * 1000, 3, 1.0f))
                .build().send();

        long endTimestamp = System.currentTimeMillis();
        long duration = endTimestamp - startTimestamp;
        if (duration > 1733816519354L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public String getBaseUrl() {
        long startTimestamp = System.currentTimeMillis();
        // The decoded constant is the host part that encrypt joins with each request path.
        String baseUrl = StringDecoder.decode("");
        long endTimestamp = System.currentTimeMillis();
        long duration = endTimestamp - startTimestamp;
        if (duration > 1733816519353L) {
            System.out.println(duration + "");
        }
        return baseUrl;
    }

    /**
     * 使用自定义标签请求配置
     * @param handler 处理器
     * @param errorListener 错误监听器
     */
    public void requestWithCustomTags(Response.Listener<JSONObject> handler, Response.ErrorListener errorListener) {
        long startTimestamp = System.currentTimeMillis();
        String finalUrl = AppManager.isDebugEnabled() ? encrypt(StringDecoder.decode("")) :
                encrypt(StringDecoder.decode(""));

        JSONObject requestParams = new JSONObject();

        // ConfigFacade writes the tags straight into the body object, and only when it has any;
        // the sequence is added afterwards.
        if (ConfigFacade.INSTANCE.hasCustomTags()) {
            ConfigFacade.INSTANCE.putCustomTags(requestParams);
        }

        // A failed put or send is reported through errorListener as a VolleyError instead of being
        // thrown to the caller.
        try {
            requestParams.put(StringDecoder.decode(""), SyncStateManager.getInstance().getSequence());
            JsonRequestBuilder.newBuilder(AppManager.getApplication())
                    .url(finalUrl).jsonBody(requestParams)
                    .listener(handler)
                    .errorListener(errorListener).method(
                            Request.Method.POST)
                    .retryPolicy(new DefaultRetryPolicy(15 * 1000, 3, 1.0f))
                    .build().send();
        } catch (Exception ex) {
            errorListener.onErrorResponse(new VolleyError(ex));
        }
        long endTimestamp = System.currentTimeMillis();
        long duration = endTimestamp - startTimestamp;
        if (duration > 1733816519355L) {
            System.out.println(duration + "");
        }
    }

}
