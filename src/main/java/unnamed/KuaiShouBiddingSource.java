/*
 * Fetches server-to-server bids for one ad position and hands a protobuf Resp to a BidCallback.
 * requestBidding picks the transport from the app version and config flags: either a JSON POST
 * queued through HttpQueues, or a protobuf request sent with ProtoRequest. The JSON path rebuilds
 * the JSON reply into the same Resp type, so callers get one result type from both paths. Failures
 * on either path are reported as a message string through onFail. One shared instance is reached
 * through getInstance.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class KuaiShouBiddingSource extends BaseAdRequester {

    /**
     * INSTANCE is built when the holder class is first initialised, which the JVM does once and
     * under a lock, so the first getInstance call creates it.
     */
    public static class SingletonHolder {
        private static final KuaiShouBiddingSource INSTANCE = new KuaiShouBiddingSource();

        private SingletonHolder() {}

        public static KuaiShouBiddingSource getInstance() {
            return INSTANCE;
        }
    }

    public KuaiShouBiddingSource() {
        super(AppManager.getApplication());
    }

    public static KuaiShouBiddingSource getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public String getSourceName() {
        // The app id from AppInfoUtils serves as the source name.
        return AppInfoUtils.getAppId();
    }

    @Override
    public String getChannelName() {
        return StringDecoder.decode("");
    }

    /**
    * 获取S2S广告竞价请求
    * @param sdkToken 竞价token
    * @param posId 广告位id
    * @param extraValue 扩展参数
    * @param sessionId 会话id
    * @param bidCallback 回调方法
     */
    public final void requestBidding(String sdkToken, String posId, String extraValue, String sessionId,  BidCallback<KuaiShouS2SBiddingBean.Resp> bidCallback) {
        int versionCode = AppManager.getVersionCode();
        // From version code 30500 up, a named switch in ConfigManager chooses the JSON path; below
        // it, the dedicated JSON-bidding flag does.
        if (versionCode >= 30500) {
            boolean 使用https请求 =  ConfigManager.getInstance().isEnabled(StringDecoder.decode(""));
            if (使用https请求) {
                // The config value becomes a field of the JSON request body; the protobuf path
                // never uses it.
                String configValue = ConfigManager.getInstance().getConfigValue();
                requestBiddingJson(sdkToken, posId, configValue, extraValue, bidCallback);
                return;
            }
        } else {
            boolean 使用https请求 =  ConfigManager.getInstance().isJsonBiddingEnabled();
            if (使用https请求) {
                String configValue = ConfigManager.getInstance().getConfigValue();
                requestBiddingJson(sdkToken, posId, configValue, extraValue, bidCallback);
                return;
            }
        }
        // Reached whenever the selected flag is off. sessionId is sent only on this path, and
        // extraValue only on the JSON path.
        requestS2SBidding(sdkToken, posId, sessionId, bidCallback);
    }


    /**
     * Sends one Req holding the token, the session id and a single AdImpInfo. Long.parseLong runs
     * before the request is built, so a non-numeric posId throws NumberFormatException out to the
     * caller instead of reaching onFail.
     */
    private void requestS2SBidding(String sdkToken, String posId, String sessionId, BidCallback<KuaiShouS2SBiddingBean.Resp> bidCallback) {
        ((ProtoRequest) ProtoRequest.newBuilder(requestUrl, KuaiShouS2SBiddingBean.Resp.getDefaultInstance())
                .requestData(KuaiShouS2SBiddingBean.Req.newBuilder()
                        .setSdkToken(ProtoFieldWrapper.wrap(sdkToken))
                        .setSessionId(ProtoFieldWrapper.wrap(sessionId))
                        .addAdImpInfo(KuaiShouS2SBiddingBean.AdImpInfo.newBuilder().setPosId(Long.parseLong(posId)).build())
                        .build())
                .appInfo(AppInfoUtils.createNetworkAppInfo(AppInfoUtils.getAppId(), StringDecoder.decode(""),  StringDecoder.decode("")))
                .method(1)
                .success(resp -> {
                    // The response is printed as JSON only in debug builds, because printToString
                    // walks the whole message.
                    if (Logger4.isDebug()) {
                        Logger4.d(StringDecoder.decode(""), StringDecoder.decode("")+ JsonFormat.printToString(resp));
                    }
                    bidCallback.onSuccess(resp);
                })
                .fail(error -> {
                    // Only the error's message is passed on, and Throwable.getMessage may return
                    // null.
                    bidCallback.onFail(error.getMessage());
                })
                .build()).send();
    }

    private final void requestBiddingJson(String sdkToken, String posId, String configValue, String extraValue, BidCallback<KuaiShouS2SBiddingBean.Resp> bidCallback) {
        // tag is the target URL: it is the url argument of JsonObjectRequest and is also logged
        // with each request and response.
        String tag =  StringDecoder.decode("");
        try {
            JSONObject base = new JSONObject();
            base.put(StringDecoder.decode(""), configValue);
            base.put(StringDecoder.decode(""), extraValue);
            base.put(StringDecoder.decode(""), sdkToken);

            JSONArray array = new JSONArray();
            JSONObject item = new JSONObject();
            // posId stays a string here, so this path has no parse step that could throw. The item
            // also carries the constant 1 under its second key.
            item.put(StringDecoder.decode(""), posId);
            item.put(StringDecoder.decode(""), 1);
            // The only impression item goes at index 0.
            array.put(0, item);
            base.put(StringDecoder.decode(""), array);
            Logger4.i(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger4.d(StringDecoder.decode(""),  StringDecoder.decode("")+ tag);
            Logger4.d(StringDecoder.decode(""),  StringDecoder.decode("")+ base.toString());
            Logger4.i(StringDecoder.decode(""), StringDecoder.decode(""));
            // Volley parses the body as a JSONObject and calls exactly one of the two listeners
            // below.
            HttpQueues.getInstance(AppManager.getApplication()).addRequest(new JsonObjectRequest(Request.Method.POST, tag, base, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Logger4.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    Logger4.d(StringDecoder.decode(""),  StringDecoder.decode("")+ tag);
                    Logger4.d(StringDecoder.decode(""),  StringDecoder.decode("")+ jsonObject.toString());
                    Logger4.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    try {
                        // Fields missing from the reply fall back to -1 for the result and request
                        // id and to "" for strings, so a sparse reply still builds a Resp.
                        long result = jsonObject.optLong(StringDecoder.decode(""), -1);
                        String errorMessage = jsonObject.optString(StringDecoder.decode(""), "");
                        long requestId = jsonObject.optLong(StringDecoder.decode(""), -1);
                        String egid = jsonObject.optString(StringDecoder.decode(""), "");
                        String cookie = jsonObject.optString(StringDecoder.decode(""), "");
                        String impAdInfo = jsonObject.optString(StringDecoder.decode(""), "");
                        String su = jsonObject.optString(StringDecoder.decode(""), "");
                        KuaiShouS2SBiddingBean.KsOriginResponse.Builder ksOriginResponse = KuaiShouS2SBiddingBean.KsOriginResponse.newBuilder();
                        ksOriginResponse.setResult(result);
                        ksOriginResponse.setErrorMsg(errorMessage);
                        // The request id is stored twice: as the number llsid here and as the
                        // string requestId on the outer Resp.
                        ksOriginResponse.setLlsid(requestId);
                        ksOriginResponse.setEgid(egid);
                        ksOriginResponse.setCookie(cookie);
                        ksOriginResponse.setImpAdInfo(impAdInfo);
                        ksOriginResponse.setExtra(su);

                        // A missing or empty array yields no AdBids, and null entries are skipped.
                        // Each bid defaults to creativeId -1 and to prices of 0.
                        JSONArray adArray = jsonObject.optJSONArray(StringDecoder.decode(""));
                        if (adArray != null && adArray.length() > 0) {
                            for (int i = 0; i < adArray.length(); i++) {
                                JSONObject itemObject = adArray.optJSONObject(i);
                                if (itemObject != null) {
                                    long creativeId = itemObject.optLong(StringDecoder.decode(""), -1);
                                    long ecpm = itemObject.optLong(StringDecoder.decode(""), 0);
                                    long bidEcpm = itemObject.optLong(StringDecoder.decode(""), 0);
                                    String winNoticeUrl = itemObject.optString(StringDecoder.decode(""), "");
                                    String lossNoticeUrl = itemObject.optString(StringDecoder.decode(""), "");
                                    ksOriginResponse.addAdBids(KuaiShouS2SBiddingBean.AdBids.newBuilder().setCreativeId(creativeId)
                                            .setEcpm(ecpm)
                                            .setBidEcpm(bidEcpm)
                                            .setWinNoticeUrl(winNoticeUrl)
                                            .setLossNoticeUrl(lossNoticeUrl)
                                            .build());
                                }
                            }
                        }
                        KuaiShouS2SBiddingBean.Resp.Builder response = KuaiShouS2SBiddingBean.Resp.newBuilder();
                        // String concatenation turns the id into text, so 123 becomes "123" and a
                        // missing id becomes "-1".
                        response.setRequestId(requestId +"");
                        response.setKsOriginResponse(ksOriginResponse.build());
                        bidCallback.onSuccess(response.build());
                    } catch (Exception e) {
                        // Any exception while reading the reply goes to onFail and does not escape
                        // into Volley's delivery.
                        bidCallback.onFail(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // This decoded default is used only when volleyError is null. Otherwise the
                    // error's own message replaces it, and that message may be null.
                    String errorMsg =  StringDecoder.decode("");
                    if (volleyError != null) {
                        errorMsg = volleyError.getMessage();
                    }
                    Logger4.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    Logger4.d(StringDecoder.decode(""),  StringDecoder.decode("")+ tag);
                    Logger4.d(StringDecoder.decode(""),  StringDecoder.decode("")+ errorMsg);
                    Logger4.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    bidCallback.onFail(errorMsg);
                }
            }));
        }catch (Exception exception) {
            // Covers exceptions thrown while building the JSON body or creating and queueing the
            // request. The callback then gets onFail and no request is sent.
            bidCallback.onFail(exception.getMessage());
        }
    }
}
