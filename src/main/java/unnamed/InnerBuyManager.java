/*
 * Manages in-app purchases and VIP status. It fetches product and order lists, creates payment
 * orders and hands them to one of three payment paths, activates a product id, and answers VIP
 * queries from a cache kept in an MMKV store. Network work goes through ApiClient, whose success
 * and error callbacks are adapted into the SuccessCallback and FailureCallback pair each public
 * method receives. Expiry, token, last-check time and a signature are loaded once in the
 * constructor, changed by purchases, activation and VIP lookups, and written back to the store. A
 * changed signature makes getVipInfo wipe that cache. setUserId must run before pay, payDirect or
 * getOrderList, which send the userId field with their requests.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InnerBuyManager implements FunctionInnerBuy {

    /**
     * Id of the MMKV store that holds the cached VIP state; the four keys below name entries in
     * that store, read in the constructor and written by saveExpireAndSignature.
     */
    private static final String MMKV_ID = StringDecoder.decode("");
    private static final String EXPIRE_KEY = StringDecoder.decode("");
    private static final String TOKEN_KEY = StringDecoder.decode("");
    private static final String LAST_CHECK_KEY = StringDecoder.decode("");
    private static final String SIGNATURE_KEY = StringDecoder.decode("");

    private Application application;
    private ApiClient api;
    /**
     * Set only by setUserId and never persisted, so it is null in a fresh instance until the host
     * app supplies it; createOrder, createDirectOrder and getOrderList send it as is.
     */
    private String userId;
    /**
     * Cached expiry from the last purchase or VIP lookup. Any value above zero makes getVipInfo
     * answer from cache without a request, and zero means no expiry is known.
     */
    private long expireTime;
    /**
     * Token cached from activation or the VIP lookup; a non-empty value turns activate into a
     * local comparison with the requested product id, with no request.
     */
    private String token;
    /**
     * Time of the last successful VIP lookup, used by getVipInfo to skip the request for the rest
     * of that calendar day when no positive expiry is cached.
     */
    private long lastCheckTime;
    /**
     * Signature read from the store at construction; getVipInfo compares it with a fresh
     * buildSignature to decide whether the cached values still match this device info, channel and
     * app id alias.
     */
    private String savedSignature;

    /**
     * Reads the cached state eagerly so getVipInfo and activate can answer without a request.
     * Expiry falls back to 0 and the token to the empty string when absent. The signature may come
     * back empty or null, and getVipInfo treats both the same through TextUtils.isEmpty.
     */
    public InnerBuyManager(Application application) {
        this.application = application;
        this.api = new ApiClient(application);

        MMKV store = MmkvHelper.getMmkv(MMKV_ID);
        expireTime = store.decodeLong(EXPIRE_KEY, 0);
        lastCheckTime = store.decodeLong(LAST_CHECK_KEY);
        token = store.decodeString(TOKEN_KEY, "");
        savedSignature = store.decodeString(SIGNATURE_KEY);
    }

    /**
     * Concatenates one device info field, the app channel and the app id alias, with no separator,
     * to fingerprint the environment the cache was written in. Its result is stored beside the
     * expiry and later compared in getVipInfo, so a change in any of the three parts clears the
     * cache. The elapsed time from t1 to t2 is printed only when it exceeds the threshold
     * constant. The same timing pattern wraps the methods below and does not change their results.
     */
    private String buildSignature() {
        long t1 = System.currentTimeMillis();
        JSONObject deviceInfo = AppInfoUtils.buildDeviceInfo(application);
        String result = deviceInfo.optString(StringDecoder.decode("")) + AppManager.getAppChannel() + AppManager.getAppConfig().getAppIdAlias();
        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
        return result;
    }

    /**
     * Updates the in-memory expiry, then writes it and a freshly built signature to the store. The
     * savedSignature field is not touched here, so this instance keeps comparing against the value
     * read at construction.
     */
    private void saveExpireAndSignature(long expire) {
        long t1 = System.currentTimeMillis();
        expireTime = expire;

        MMKV store = MmkvHelper.getMmkv(MMKV_ID);
        store.encode(EXPIRE_KEY, expireTime);
        String sig = buildSignature();
        store.encode(SIGNATURE_KEY, sig);
        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
    }

    /**
     * Removes all keys in the store named by MMKV_ID. The in-memory fields stay as they are, so
     * callers reset them themselves, as getVipInfo does.
     */
    private void clearCache() {
        long t1 = System.currentTimeMillis();
        MMKV store = MmkvHelper.getMmkv(MMKV_ID);
        store.clearAll();

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
    }

    @Override
    public String getUserId() {
        long t1 = System.currentTimeMillis();
        String result = userId;

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
        return result;
    }

    @Override
    public void getProductList(String productId, SuccessCallback<JSONArray> success, FailureCallback failure) {
        long t1 = System.currentTimeMillis();
        api.getProductList(productId, data -> {
            long t1_inner = System.currentTimeMillis();
            JSONArray items = data.optJSONArray(StringDecoder.decode(""));
            if (items != null) {
                success.onSuccess(items);
            } else {
                failure.onFailure(new ErrorInfo(-1, StringDecoder.decode("")));
            }
            long t2_inner = System.currentTimeMillis();
            long cost_inner = t2_inner - t1_inner;
            final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523511L;
            if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                System.out.println(cost_inner + "");  //耗时分析
            }
        }, err -> {
            long t1_inner = System.currentTimeMillis();
            failure.onFailure(ErrorInfo.fromVolleyError(err));
            long t2_inner = System.currentTimeMillis();
            long cost_inner = t2_inner - t1_inner;
            final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523511L;
            if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                System.out.println(cost_inner + "");  //耗时分析
            }
        });

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
    }

    @Override
    public void getAllProductList(SuccessCallback<JSONArray> success, FailureCallback failure) {
        long t1 = System.currentTimeMillis();
        getProductList(null, success, failure);

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
    }

    @Override
    public void activate(String productId, SuccessCallback<String> success, FailureCallback failure) {
        long t1 = System.currentTimeMillis();
        if (TextUtils.isEmpty(productId)) {
            // Only this branch guards against a null failure callback; the later branches call
            // success and failure directly.
            if (null != failure) {
                failure.onFailure(new ErrorInfo(-1, StringDecoder.decode("")));
            }
            long t2 = System.currentTimeMillis();
            long cost = t2 - t1;
            final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
            if (cost > COST_WARNING_THRESHOLD_MS) {
                System.out.println(cost + "");  //耗时分析
            }
            return;
        }
        if (!TextUtils.isEmpty(token)) {
            if (token.equals(productId)) {
                success.onSuccess(StringDecoder.decode(""));
            } else {
                failure.onFailure(new ErrorInfo(2, StringDecoder.decode("")));
            }
            long t2 = System.currentTimeMillis();
            long cost = t2 - t1;
            final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
            if (cost > COST_WARNING_THRESHOLD_MS) {
                System.out.println(cost + "");  //耗时分析
            }
            return;
        }
        api.activate(productId, new ResponseCallbacks.Listener2() {
                    public void handleResponse(JSONObject data) {
                        long t1_inner = System.currentTimeMillis();
                        // Status 1 caches productId as the token. Statuses 2 and 3 pass their own
                        // number through as the error code. Any other value maps to code 0,
                        // including a missing field, which optInt reads as 0.
                        int status = data.optInt(StringDecoder.decode(""));
                        switch (status) {
                            case 1:
                                // setToken changes only the field; the encode that follows writes
                                // productId to a store entry separately, through a store id and
                                // key given as decoded strings.
                                setToken(productId);
                                MmkvHelper.getMmkv(StringDecoder.decode(""))
                                        .encode(StringDecoder.decode(""), productId);
                                success.onSuccess(StringDecoder.decode(""));
                                break;
                            case 2:
                                failure.onFailure(new ErrorInfo(2, StringDecoder.decode("")));
                                break;
                            case 3:
                                failure.onFailure(new ErrorInfo(3, StringDecoder.decode("")));
                                break;
                            default:
                                failure.onFailure(new ErrorInfo(0, StringDecoder.decode("")));
                                break;
                        }
                        long t2_inner = System.currentTimeMillis();
                        long cost_inner = t2_inner - t1_inner;
                        final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523510L;
                        if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                            System.out.println(cost_inner + "");  //耗时分析
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        long t1_inner = System.currentTimeMillis();
                        handleResponse((JSONObject) response);
                        long t2_inner = System.currentTimeMillis();
                        long cost_inner = t2_inner - t1_inner;
                        final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523510L;
                        if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                            System.out.println(cost_inner + "");  //耗时分析
                        }
                    }
                },
                new ResponseCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        long t1_inner = System.currentTimeMillis();
                        // Transport errors during activation are reported with the fixed code 500
                        // and the VolleyError message. The other request methods here go through
                        // ErrorInfo.fromVolleyError instead.
                        failure.onFailure(new ErrorInfo(500, error.getMessage()));
                        long t2_inner = System.currentTimeMillis();
                        long cost_inner = t2_inner - t1_inner;
                        final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523510L;
                        if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                            System.out.println(cost_inner + "");  //耗时分析
                        }
                    }
                });

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
    }

    @Override
    public void pay(
            Activity activity,
            int source,
            PayRequest request,
            SuccessCallback<PayResult> success,
            FailureCallback failure) {
        long t1 = System.currentTimeMillis();
        // Only 0, 1 and 2 pass; for example, source 3 fails with code -1 before any order is
        // created.
        if (source != 0 && source != 1 && source != 2) {
            failure.onFailure(new ErrorInfo(-1, StringDecoder.decode("")));
            long t2 = System.currentTimeMillis();
            long cost = t2 - t1;
            final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
            if (cost > COST_WARNING_THRESHOLD_MS) {
                System.out.println(cost + "");  //耗时分析
            }
            return;
        }
        if (source == 0) {
            source = 1;
        }
        // Copied to an effectively final local so the anonymous callbacks below can capture the
        // normalized value.
        int finalSource = source;
        api.createOrder(userId,
                request.getProductId(),
                request.getProductName(),
                finalSource,
                request.getExtra(),
                new ResponseCallbacks.Listener2() {
                    public void handleResponse(JSONObject data) {
                        long t1_inner = System.currentTimeMillis();
                        // A null response body fails with code -1 before any field is read.
                        if (null == data) {
                            failure.onFailure(new ErrorInfo(-1, StringDecoder.decode("")));
                            long t2_inner = System.currentTimeMillis();
                            long cost_inner = t2_inner - t1_inner;
                            final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523508L;
                            if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                                System.out.println(cost_inner + "");  //耗时分析
                            }
                            return;
                        }

                        // Order number, encrypted payload and expiry come from decoded keys.
                        // optString and optLong yield an empty string or 0 when a key is missing,
                        // so a missing expiry would be persisted as 0 on success.
                        String orderNo = data.optString(StringDecoder.decode(""));
                        String encrypted = data.optString(StringDecoder.decode(""));
                        long expire = data.optLong(StringDecoder.decode(""));

                        try {
                            // Any exception thrown while decrypting or while calling either
                            // channel's pay method is caught below and becomes failure code -1,
                            // logged with the diagnostic status first.
                            String raw = CryptoHelper.decrypt(encrypted);
                            // No else branch is needed: finalSource can only be 1 or 2 here,
                            // because 0 was mapped to 1 and other values were rejected earlier.
                            if (finalSource == 1) {
                                ServiceLocator.getService(LoginService.class).pay(getApplication(), raw, new VoidCallback() {
                                    @Override
                                    public void onSuccess() {
                                        long t1_deep = System.currentTimeMillis();
                                        // Persisting before success.onSuccess means a caller that
                                        // reacts by calling getVipInfo finds a positive new expiry
                                        // already in the cache.
                                        persistExpireTime(expire);
                                        SdkDiagnosticLog.reportMessage(orderNo);

                                        PayResult result = new PayResult();
                                        result.setOrderNo(orderNo);
                                        success.onSuccess(result);

                                        // Success is tracked with code 200 and an empty message;
                                        // the failure callbacks track the channel's own code and
                                        // message.
                                        reportEvent(orderNo, finalSource, 200, "");
                                        long t2_deep = System.currentTimeMillis();
                                        long cost_deep = t2_deep - t1_deep;
                                        final long COST_WARNING_THRESHOLD_MS_DEEP = 1733816523507L;
                                        if (cost_deep > COST_WARNING_THRESHOLD_MS_DEEP) {
                                            System.out.println(cost_deep + "ms)");  //耗时分析
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        long t1_deep = System.currentTimeMillis();
                                        // The channel's code and message go unchanged to the
                                        // diagnostic log, the caller and the tracked event, and
                                        // the cached expiry is left as it was.
                                        SdkDiagnosticLog.reportStatus(code, msg);
                                        failure.onFailure(new ErrorInfo(code, msg));
                                        reportEvent(orderNo, finalSource, code, msg);
                                        long t2_deep = System.currentTimeMillis();
                                        long cost_deep = t2_deep - t1_deep;
                                        final long COST_WARNING_THRESHOLD_MS_DEEP = 1733816523507L;
                                        if (cost_deep > COST_WARNING_THRESHOLD_MS_DEEP) {
                                            System.out.println(cost_deep + "ms)");  //耗时分析
                                        }
                                    }
                                });
                            } else if (finalSource == 2) {
                                DialogManager manager = ServiceLocator.getService(DialogManager.class);
                                // This channel receives the order number along with the decrypted
                                // payload and runs on the activity passed to pay, not on the
                                // application.
                                manager.pay(activity, raw, orderNo, new PayCallback() {
                                    @Override
                                    public void onSuccess() {
                                        long t1_deep = System.currentTimeMillis();
                                        persistExpireTime(expire);
                                        SdkDiagnosticLog.reportMessage(orderNo);
                                        PayResult result = new PayResult();
                                        result.setOrderNo(orderNo);
                                        success.onSuccess(result);

                                        reportEvent(orderNo, finalSource, 200, "");
                                        long t2_deep = System.currentTimeMillis();
                                        long cost_deep = t2_deep - t1_deep;
                                        final long COST_WARNING_THRESHOLD_MS_DEEP = 1733816523507L;
                                        if (cost_deep > COST_WARNING_THRESHOLD_MS_DEEP) {
                                            System.out.println(cost_deep + "ms)");  //耗时分析
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        long t1_deep = System.currentTimeMillis();
                                        SdkDiagnosticLog.reportStatus(code, msg);
                                        failure.onFailure(new ErrorInfo(code, msg));
                                        reportEvent(orderNo, finalSource, code, msg);
                                        long t2_deep = System.currentTimeMillis();
                                        long cost_deep = t2_deep - t1_deep;
                                        final long COST_WARNING_THRESHOLD_MS_DEEP = 1733816523507L;
                                        if (cost_deep > COST_WARNING_THRESHOLD_MS_DEEP) {
                                            System.out.println(cost_deep + "ms)");  //耗时分析
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            SdkDiagnosticLog.reportStatus(-1, StringDecoder.decode(""));
                            failure.onFailure(new ErrorInfo(-1, StringDecoder.decode("")));
                        }
                        long t2_inner = System.currentTimeMillis();
                        long cost_inner = t2_inner - t1_inner;
                        final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523508L;
                        if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                            System.out.println(cost_inner + "");  //耗时分析
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        long t1_inner = System.currentTimeMillis();
                        handleResponse((JSONObject) response);
                        long t2_inner = System.currentTimeMillis();
                        long cost_inner = t2_inner - t1_inner;
                        final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523508L;
                        if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                            System.out.println(cost_inner + "");  //耗时分析
                        }
                    }
                },
                err -> {
                    long t1_inner = System.currentTimeMillis();
                    // Order-creation errors are logged with a decoded prefix before the message
                    // and then passed to the caller; no purchase event is tracked on this path.
                    ErrorInfo errInfo = ErrorInfo.fromVolleyError(err);
                    SdkDiagnosticLog.reportStatus(errInfo.getCode(), StringDecoder.decode("") + errInfo.getMessage());
                    failure.onFailure(errInfo);
                    long t2_inner = System.currentTimeMillis();
                    long cost_inner = t2_inner - t1_inner;
                    final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523511L;
                    if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                        System.out.println(cost_inner + "");  //耗时分析
                    }
                });

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
    }

    @Override
    public void setUserId(String accountId) {
        long t1 = System.currentTimeMillis();
        this.userId = accountId;

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
    }

    @Override
    public void payOnTopActivity(
            PayRequest request,
            SuccessCallback<PayResult> success,
            FailureCallback failure) {
        long t1 = System.currentTimeMillis();
        pay(ActivityUtils.getTopActivity(), 1, request, success, failure);

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
    }

    @Override
    public void getVipInfo(SuccessCallback<VipInfo> success) {
        long t1 = System.currentTimeMillis();
        // 先校验签名，旧签名清理缓存
        if (!TextUtils.isEmpty(savedSignature)) {
            // An empty saved signature skips this check. A mismatch clears the store and resets
            // all four values in memory, so the checks below fall through to a server lookup.
            if (!buildSignature().equals(savedSignature)) {
                clearCache();
                expireTime = 0;
                token = "";
                lastCheckTime = 0;
            }
        }
        if (expireTime > 0) {
            VipInfo result = new VipInfo();
            result.setExpireTime(expireTime);
            result.setToken(token);
            success.onSuccess(result);

            long t2 = System.currentTimeMillis();
            long cost = t2 - t1;
            final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
            if (cost > COST_WARNING_THRESHOLD_MS) {
                System.out.println(cost + "");  //耗时分析
            }
            return;
        }

        // Reached only when expireTime is zero or below, so this branch reports that value with
        // the cached token. After a successful lookup, further calls on the same day skip the
        // server.
        if (lastCheckTime > 0 && TimeUtil.isSameDay(System.currentTimeMillis(), lastCheckTime)) {
            VipInfo result = new VipInfo();
            result.setExpireTime(expireTime);
            result.setToken(token);
            success.onSuccess(result);

            long t2 = System.currentTimeMillis();
            long cost = t2 - t1;
            final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
            if (cost > COST_WARNING_THRESHOLD_MS) {
                System.out.println(cost + "");  //耗时分析
            }
            return;
        }

        api.getVipInfo(new ResponseCallbacks.Listener2() {
            public void handleResponse(JSONObject response) {
                long t1_inner = System.currentTimeMillis();
                // A token equal to the decoded marker is normalized to the empty string before
                // caching, so activate then treats it as no token.
                String t = response.optString(StringDecoder.decode(""));
                long expireDate = response.optLong(StringDecoder.decode(""));
                if (StringDecoder.decode("").equals(t))
                    t = "";

                VipInfo conf = new VipInfo();
                conf.setExpireTime(expireDate);
                conf.setToken(t);

                // Fields are updated before the store writes, so getLastCheckTime returns the time
                // just set. The signature is rebuilt and stored alongside them, through a store id
                // and keys given as decoded strings.
                setExpireTime(expireDate);
                setToken(t);
                setLastCheckTime(System.currentTimeMillis());

                MMKV store = MmkvHelper.getMmkv(StringDecoder.decode(""));
                store.encode(StringDecoder.decode(""), expireDate);
                store.encode(StringDecoder.decode(""), t);
                store.encode(StringDecoder.decode(""), getLastCheckTime());
                String sig = getSignature();
                store.encode(StringDecoder.decode(""), sig);
                success.onSuccess(conf);

                long t2_inner = System.currentTimeMillis();
                long cost_inner = t2_inner - t1_inner;
                final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523509L;
                if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                    System.out.println(cost_inner + "");  //耗时分析
                }
            }

            @Override
            public void onResponse(Object response) {
                long t1_inner = System.currentTimeMillis();
                handleResponse((JSONObject) response);
                long t2_inner = System.currentTimeMillis();
                long cost_inner = t2_inner - t1_inner;
                final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523509L;
                if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                    System.out.println(cost_inner + "");  //耗时分析
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed lookup still calls success, with expiry 0 and an empty token. Fields
                // and store stay unchanged, including lastCheckTime, so the next call asks the
                // server again.
                long t1_inner = System.currentTimeMillis();
                VipInfo conf = new VipInfo();
                conf.setExpireTime(0);
                conf.setToken("");
                success.onSuccess(conf);

                long t2_inner = System.currentTimeMillis();
                long cost_inner = t2_inner - t1_inner;
                final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523510L;
                if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                    System.out.println(cost_inner + "");  //耗时分析
                }
            }
        });

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
    }

    @Override
    public void queryOrderStatus(String orderNo, SuccessCallback<OrderStatus> success, FailureCallback failure) {
        long t1 = System.currentTimeMillis();
        api.queryOrderStatus(orderNo, new ResponseCallbacks.Listener2() {
            public void handleResponse(JSONObject data) {
                long t1_inner = System.currentTimeMillis();
                OrderStatus status = JSON.parseObject(data.toString(), OrderStatus.class);
                if (status != null) {
                    success.onSuccess(status);
                } else {
                    failure.onFailure(new ErrorInfo(-1, StringDecoder.decode("")));
                }
                long t2_inner = System.currentTimeMillis();
                long cost_inner = t2_inner - t1_inner;
                final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523509L;
                if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                    System.out.println(cost_inner + "");  //耗时分析
                }
            }

            @Override
            public void onResponse(Object response) {
                long t1_inner = System.currentTimeMillis();
                handleResponse((JSONObject) response);
                long t2_inner = System.currentTimeMillis();
                long cost_inner = t2_inner - t1_inner;
                final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523509L;
                if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                    System.out.println(cost_inner + "");  //耗时分析
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                long t1_inner = System.currentTimeMillis();
                failure.onFailure(ErrorInfo.fromVolleyError(error));
                long t2_inner = System.currentTimeMillis();
                long cost_inner = t2_inner - t1_inner;
                final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523509L;
                if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                    System.out.println(cost_inner + "");  //耗时分析
                }
            }
        });

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
    }

    @Override
    public void getOrderList(SuccessCallback<JSONArray> success, FailureCallback failure) {
        long t1 = System.currentTimeMillis();
        api.getOrderList(userId, data -> {
            long t1_inner = System.currentTimeMillis();
            JSONArray list = data.optJSONArray(StringDecoder.decode(""));
            if (list != null) {
                success.onSuccess(list);
            } else {
                failure.onFailure(new ErrorInfo(-1, StringDecoder.decode("")));
            }
            long t2_inner = System.currentTimeMillis();
            long cost_inner = t2_inner - t1_inner;
            final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523511L;
            if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                System.out.println(cost_inner + "");  //耗时分析
            }
        }, err -> {
            long t1_inner = System.currentTimeMillis();
            failure.onFailure(ErrorInfo.fromVolleyError(err));
            long t2_inner = System.currentTimeMillis();
            long cost_inner = t2_inner - t1_inner;
            final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523511L;
            if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                System.out.println(cost_inner + "");  //耗时分析
            }
        });

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
    }

    @Override
    public void payDirect(
            PayRequest request,
            SuccessCallback<PayResult> success,
            FailureCallback failure) {
        long t1 = System.currentTimeMillis();
        if (!PackageUtils.isPackageInstalled(application, StringDecoder.decode(""))) {
            failure.onFailure(new ErrorInfo(-1, StringDecoder.decode("")));
            long t2 = System.currentTimeMillis();
            long cost = t2 - t1;
            final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
            if (cost > COST_WARNING_THRESHOLD_MS) {
                System.out.println(cost + "");  //耗时分析
            }
            return;
        }

        api.createDirectOrder(userId, request.getProductId(), 2, new ResponseCallbacks.Listener2() {
            public void handleResponse(JSONObject data) {
                long t1_inner = System.currentTimeMillis();
                if (null == data) {
                    failure.onFailure(new ErrorInfo(-1, StringDecoder.decode("")));
                    long t2_inner = System.currentTimeMillis();
                    long cost_inner = t2_inner - t1_inner;
                    final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523508L;
                    if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                        System.out.println(cost_inner + "");  //耗时分析
                    }
                    return;
                }

                String encrypted = data.optString(StringDecoder.decode(""));
                String orderNo = data.optString(StringDecoder.decode(""));
                long expire = data.optLong(StringDecoder.decode(""));

                try {
                    String raw = CryptoHelper.decrypt(encrypted);
                    ServiceLocator.getService(DialogManager.class)
                            .payDirect(AppManager.getApplication(), raw);
                    persistExpireTime(expire);

                    PayResult result = new PayResult();
                    result.setOrderNo(orderNo);
                    success.onSuccess(result);
                } catch (Exception ex) {
                    // On failure the stack trace is printed and code -1 reported. The expiry is
                    // not persisted then, since persistExpireTime runs after the calls that can
                    // throw.
                    ex.printStackTrace();
                    failure.onFailure(new ErrorInfo(-1, StringDecoder.decode("")));
                }
                long t2_inner = System.currentTimeMillis();
                long cost_inner = t2_inner - t1_inner;
                final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523508L;
                if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                    System.out.println(cost_inner + "");  //耗时分析
                }
            }

            @Override
            public void onResponse(Object response) {
                long t1_inner = System.currentTimeMillis();
                handleResponse((JSONObject) response);
                long t2_inner = System.currentTimeMillis();
                long cost_inner = t2_inner - t1_inner;
                final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523508L;
                if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                    System.out.println(cost_inner + "");  //耗时分析
                }
            }
        }, err -> {
            long t1_inner = System.currentTimeMillis();
            failure.onFailure(ErrorInfo.fromVolleyError(err));
            long t2_inner = System.currentTimeMillis();
            long cost_inner = t2_inner - t1_inner;
            final long COST_WARNING_THRESHOLD_MS_INNER = 1733816523511L;
            if (cost_inner > COST_WARNING_THRESHOLD_MS_INNER) {
                System.out.println(cost_inner + "");  //耗时分析
            }
        });

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
    }

    /**
     * Builds a four-field event from order number, payment source, result code and message, and
     * sends it to EventTracker under a decoded event name. A JSONException is printed, and the
     * event is still tracked with the fields put so far.
     */
    private void reportPurchase(String orderNo, int flag, int code, String msg) {
        long t1 = System.currentTimeMillis();
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), orderNo);
            params.put(StringDecoder.decode(""), flag);
            params.put(StringDecoder.decode(""), code);
            params.put(StringDecoder.decode(""), msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.track(StringDecoder.decode(""), params);

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
    }

    /**
     * Called from all three successful payment paths so that the expiry and the signature are
     * always written together.
     */
    private void persistExpireTime(long expire) {
        long t1 = System.currentTimeMillis();
        saveExpireAndSignature(expire);

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
    }

    /**
     * Delegates to reportPurchase; the channel callbacks inside pay are its only callers.
     */
    private void reportEvent(String orderNo, int flag, int code, String msg) {
        long t1 = System.currentTimeMillis();
        reportPurchase(orderNo, flag, code, msg);

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
    }

    /**
     * Returns the in-memory time, which getVipInfo writes to the store right after setting it.
     */
    private long getLastCheckTime() {
        long t1 = System.currentTimeMillis();
        long result = lastCheckTime;

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
        return result;
    }

    /**
     * Same result as buildSignature; getVipInfo uses it when storing the signature after a lookup.
     */
    private String getSignature() {
        long t1 = System.currentTimeMillis();
        String result = buildSignature();

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
        return result;
    }

    /**
     * Gives the anonymous callback in pay the application passed to the constructor, which
     * LoginService receives for source 1.
     */
    private Application getApplication() {
        long t1 = System.currentTimeMillis();
        Application result = application;

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
        return result;
    }

    /**
     * Changes only the field; getVipInfo writes the store itself right after.
     */
    private void setExpireTime(long expireTime) {
        long t1 = System.currentTimeMillis();
        this.expireTime = expireTime;

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
    }

    /**
     * Called from activate and getVipInfo. It changes only the field, so a non-empty value at once
     * makes activate skip the server.
     */
    private void setToken(String token) {
        long t1 = System.currentTimeMillis();
        this.token = token;

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
    }

    /**
     * Changes only the field; until it is set above zero, getVipInfo's same-day check is skipped.
     */
    private void setLastCheckTime(long lastCheckTime) {
        long t1 = System.currentTimeMillis();
        this.lastCheckTime = lastCheckTime;

        long t2 = System.currentTimeMillis();
        long cost = t2 - t1;
        final long COST_WARNING_THRESHOLD_MS = 1733816523511L;
        if (cost > COST_WARNING_THRESHOLD_MS) {
            System.out.println(cost + "");  //耗时分析
        }
    }
}
