/*
 * Builds a server-to-server bid request for one GDT ad position and hands the parsed result to a
 * BidCallback. requestBid chooses between two protocols using ConfigManager's server-bidding flag.
 * requestBidNew fills a BidRequest object graph, serializes it with fastjson, posts it as JSON
 * through a Volley queue and copies the JSON reply field by field into GDTS2SBiddingBean protobuf
 * builders. requestBidLegacy builds a protobuf Req directly and sends it with a signed
 * ProtoRequest that returns a Resp. Both paths draw device, app, impression and extension data
 * from the same private helpers, and the outcome is reported only through the callback's onSuccess
 * or onFail.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.googlecode.protobuf.format.JsonFormat;
import com.qq.e.comm.managers.GDTAdSdk;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告竞价请求类
 */
public final class GdtBidder extends BaseAdRequester {
    /**
     * Read by isWxInstalled; the next two constants give the class and field names that
     * getOpenSdkVersion reads by reflection. All three are decoded once, when the class is loaded.
     */
    private static final String wxPackageName = StringDecoder.decode("");
    private static final String sdkVersionFieldName = StringDecoder.decode("");
    private static final String sdkVersionClassName = StringDecoder.decode("");

    /**
     * Lazy-holder idiom: the JVM initializes this nested class, and so creates the instance, on
     * first access, and class initialization is thread-safe, so no explicit locking is needed.
     */
    public static class SingletonHolder {
        private SingletonHolder() {
        }

        /**
         * Created during class initialization, so AppManager.getApplication() must already return
         * the application before the first getInstance call, because the constructor passes it to
         * BaseAdRequester.
         */
        private static final GdtBidder instance = new GdtBidder();

        public static GdtBidder getInstance() {
            long l = System.currentTimeMillis();
            GdtBidder ins = SingletonHolder.instance;
            if ((System.currentTimeMillis() - l) > 1733816525810L) {
                System.out.println((System.currentTimeMillis() - l) + "");
            }
            return ins;
        }
    }

    /**
     * Private, so the holder's field is the only instance; the application is handed to
     * BaseAdRequester, whose inherited context is used later by requestBidLegacy.
     */
    private GdtBidder() {
        super(AppManager.getApplication());
    }

    /**
     * Delegates to the holder, so every call returns the same object.
     */
    public static GdtBidder getInstance() {
        long l = System.currentTimeMillis();
        GdtBidder ins = SingletonHolder.getInstance();
        if ((System.currentTimeMillis() - l) > 1733816525811L) {
            System.out.println((System.currentTimeMillis() - l) + "");
        }
        return ins;
    }

    /** 竞价服务不签名，地址原样使用 */
    @Override
    public String encrypt(String url) {
        return url;
    }

    /** 竞价服务地址 */
    @Override
    public String getBaseUrl() {
        long l = System.currentTimeMillis();
        if ((System.currentTimeMillis() - l) > 1733816525811L) {
            System.out.println((System.currentTimeMillis() - l) + "");
        }
        return null;
    }


    /**
     * 请求 gdt 竞价广告
     */
    public void requestBid(String appId,
                           String posId,
                           String buyerId,
                           String sessionId,
                           String s2sSession,
                           BidCallback<GDTS2SBiddingBean.Resp> callback) {
        long l = System.currentTimeMillis();
        // 按版本选择配置开关，决定是否走新的竞价协议
        boolean useNewBidding = AppManager.getVersionCode() >= 30500
                ? ConfigManager.getInstance().isServerBiddingEnabled()
                : ConfigManager.getInstance().isServerBiddingEnabled();

        // The two paths take different session arguments: the new protocol receives sessionId,
        // while the legacy path receives s2sSession in its sessionId parameter, so callers must
        // fill whichever one matches the active flag.
        if (useNewBidding) {
            // 请求新的协议
            requestBidNew(appId, posId, buyerId, sessionId, callback);
        } else {
            // 请求旧的竞价服务
            requestBidLegacy(appId, posId, buyerId, s2sSession, callback);
        }
        if ((System.currentTimeMillis() - l) > 1733816525811L) {
            System.out.println((System.currentTimeMillis() - l) + "");
        }
    }

    /**
     * 新的竞价服务协议请求
     */
    private void requestBidNew(String appId,
                               String posId,
                               String buyerId,
                               String sessionId,
                               BidCallback<GDTS2SBiddingBean.Resp> callback) {
        // Data flow: fill the BidRequest fields, turn them into a JSONObject, post it, then build
        // a GDTS2SBiddingBean.Resp from the reply so callers get the same type the legacy path
        // returns.
        long l = System.currentTimeMillis();
        BidRequest bidRequest = new BidRequest();
        // The request id and the impression id (set two lines below) both come from
        // AdSessionEventReporter.getChannelId(), so they carry the same value.
        bidRequest.id = AdSessionEventReporter.getChannelId();

        BidRequest.Impression impression = new BidRequest.Impression();
        impression.id = AdSessionEventReporter.getChannelId();
        impression.tagId = StringDecoder.decode("");
        // 视屏大小
        BidRequest.Impression.VideoSize videoSize = new BidRequest.Impression.VideoSize();
        // The impression's video size uses the app-area screen dimensions, not the full-screen
        // height used for the device below.
        videoSize.height = ScreenUtils.getAppScreenHeight();
        videoSize.width = ScreenUtils.getAppScreenWidth();
        impression.video = videoSize;
        impression.posId = posId;
        // The list always holds exactly one impression, so the reply is expected to bid on this
        // single posId.
        List<BidRequest.Impression> imprList = new ArrayList<>();
        imprList.add(impression);
        bidRequest.impressions = imprList;

        BidRequest.AppInfo appInfo = new BidRequest.AppInfo();
        appInfo.id = appId;
        // The bundle is this app's own package name, not the advertiser's.
        appInfo.bundle = AppUtils.getAppPackageName();
        appInfo.name = getAppName(AppManager.getApplication());
        bidRequest.app = appInfo;

        // 构造device
        BidRequest.Device deviceInfo = new BidRequest.Device();
        deviceInfo.ua = DeviceInfoUtils.getUserAgent();

        // These device height and width values are also the fallback size given to any bid in the
        // reply that omits its own h or w.
        deviceInfo.h = ScreenUtils.getScreenHeight();
        deviceInfo.w = ScreenUtils.getAppScreenWidth();
        // A small integer code from getConnectionType; 0 covers unknown networks and lookup
        // failures.
        deviceInfo.connectionType = getConnectionType();
        // ifa这里写设备码
        deviceInfo.ifa = TextUtil.wrap(deviceInfo.imei = DeviceInfoUtils.getImei(AppManager.getApplication()));
        deviceInfo.sessionId = sessionId;

        BidRequest.Device.Geo geo = new BidRequest.Device.Geo();
        geo.country = StringDecoder.decode("");
        deviceInfo.geo = geo;

        // 加入设备基础信息
        deviceInfo.make = Build.MANUFACTURER;
        deviceInfo.model = Build.MODEL;
        deviceInfo.os = StringDecoder.decode("");
        deviceInfo.osVersion = Build.VERSION.RELEASE;
        deviceInfo.deviceType = StringDecoder.decode("");
        deviceInfo.language = StringDecoder.decode("");
        BidRequest.Device.DeviceExt deviceExt = new BidRequest.Device.DeviceExt();
        // Null when no SdkInfoProvider is registered; fastjson leaves null fields out of the JSON
        // by default, so the key is then simply absent.
        deviceExt.oaid = getOaid();
        deviceExt.androidId = AppInfoUtils.getDeviceId(AppManager.getApplication());
        deviceInfo.ext = deviceExt;
        bidRequest.device = deviceInfo;

        // 构造扩展信息
        BidRequest.SdkExt ext = new BidRequest.SdkExt();

        ext.buyerId = buyerId;

        // The empty string comes back from getOpenSdkVersion when the reflective lookup fails, so
        // opensdkVer is never null.
        ext.wxInstalled = isWxInstalled();
        ext.opensdkVer = getOpenSdkVersion();
        // The GDT SDK supplies its own per-position info string, tying the bid to the same posId
        // placed in the impression.
        ext.sdkInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(posId);
        bidRequest.ext = ext;

        String bidUrl = StringDecoder.decode("");

        try {
            // fastjson writes the bean's fields as JSON text and org.json parses that text into
            // the JSONObject that Volley needs as a body; any exception here skips the send and is
            // reported by the outer catch.
            JSONObject jrequest = new JSONObject(JSON.toJSONString(bidRequest));
            Logger4.debug(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            Logger4.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + bidUrl);
            Logger4.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + jrequest.toString());
            Logger4.debug(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            // The first lambda receives the parsed JSON reply; the second receives the VolleyError
            // for HTTP or network failures, so transport errors never reach the outer catch.
            JsonObjectRequest jsonRequest = new JsonObjectRequest(
                    com.android.volley.Request.Method.POST,
                    bidUrl,
                    jrequest,
                    response -> {
                        long l1 = System.currentTimeMillis();
                        Logger4.debug(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        Logger4.info(StringDecoder.decode(""),
                                StringDecoder.decode("") + bidUrl);
                        Logger4.info(StringDecoder.decode(""),
                                StringDecoder.decode("") + response.toString());
                        Logger4.debug(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        // 解析
                        try {
                            // Top-level fields use optString with an empty default, so missing
                            // keys produce empty strings instead of exceptions.
                            GDTS2SBiddingBean.Resp.Builder respBuilder = GDTS2SBiddingBean.Resp.newBuilder()
                                    .setId(response.optString(StringDecoder.decode(""), ""))
                                    .setBidid(response.optString(StringDecoder.decode(""), ""))
                                    .setCur(response.optString(StringDecoder.decode(""), ""))
                                    .setToken(response.optString(StringDecoder.decode(""), ""))
                                    .setNbr(response.optString(StringDecoder.decode(""), ""));

                            // 处理 seatBids
                            JSONArray seatArray = response.optJSONArray(StringDecoder.decode(""));
                            // A reply with a null or empty seat array still reaches onSuccess,
                            // carrying a Resp with no seatbids.
                            if (seatArray != null && seatArray.length() > 0) {
                                for (int i = 0; i < seatArray.length(); i++) {
                                    JSONObject seatObject = seatArray.optJSONObject(i);
                                    // Entries that are not JSON objects are skipped without error,
                                    // so the number of seatbids can be smaller than the array
                                    // length.
                                    if (seatObject != null) {
                                        GDTS2SBiddingBean.SeatBid.Builder seatBuilder = GDTS2SBiddingBean.SeatBid.newBuilder()
                                                .setSeat(seatObject.optString(StringDecoder.decode(""), ""));

                                        // 处理 bid
                                        JSONArray bidArray = seatObject.optJSONArray(StringDecoder.decode(""));
                                        // A seat with no bid array is still added by the
                                        // addSeatbid call after this block, as an empty SeatBid.
                                        if (bidArray != null && bidArray.length() > 0) {
                                            for (int j = 0; j < bidArray.length(); j++) {
                                                JSONObject bidObject = bidArray.optJSONObject(j);
                                                if (bidObject != null) {
                                                    // Each bid keeps the order of the reply, so index j
                                                    // in the JSON matches index j in the seat's bid
                                                    // list.
                                                    seatBuilder.addBid(
                                                            GDTS2SBiddingBean.Bid.newBuilder()
                                                                    .setPrice(Double.parseDouble(bidObject.optString(StringDecoder.decode(""), StringDecoder.decode(""))))
                                                                    .setLurl(bidObject.optString(StringDecoder.decode(""), ""))
                                                                    .setNurl(bidObject.optString(StringDecoder.decode(""), ""))
                                                                    .setId(bidObject.optString(StringDecoder.decode(""), ""))
                                                                    .setImpid(bidObject.optString(StringDecoder.decode(""), ""))
                                                                    .setCid(bidObject.optString(StringDecoder.decode(""), ""))
                                                                    .setCrid(bidObject.optString(StringDecoder.decode(""), ""))
                                                                    .setBundle(bidObject.optString(StringDecoder.decode(""), ""))
                                                                    .setH(bidObject.optInt(StringDecoder.decode(""), bidRequest.device.h))
                                                                    .setW(bidObject.optInt(StringDecoder.decode(""), bidRequest.device.w))
                                                                    .build()
                                                    );
                                                }
                                            }
                                        }
                                        respBuilder.addSeatbid(seatBuilder.build());
                                    }
                                }
                            }
                            // onSuccess sits inside the try, so an exception thrown by the
                            // callback itself is caught below and reported through onFail as well.
                            callback.onSuccess(respBuilder.build());
                        } catch (Exception e) {
                            callback.onFail(e.getMessage());
                        }
                        if ((System.currentTimeMillis() - l1) > 1733816525811L) {
                            System.out.println((System.currentTimeMillis() - l1) + "");
                        }
                    },
                    error -> {
                        long l1 = System.currentTimeMillis();
                        // Starts from a decoded default and is replaced by the error's message
                        // whenever an error object is present; that message can itself be null for
                        // a VolleyError built without one.
                        String errorMsg = StringDecoder.decode("");
                        if (null != error) {
                            errorMsg = error.getMessage();
                        }
                        Logger4.debug(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        Logger4.info(StringDecoder.decode(""),
                                StringDecoder.decode("") + bidUrl);
                        Logger4.info(StringDecoder.decode(""),
                                StringDecoder.decode("") + errorMsg);
                        Logger4.debug(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        // Called after logging, once for each delivered Volley error.
                        callback.onFail(errorMsg);
                        if ((System.currentTimeMillis() - l1) > 1733816525811L) {
                            System.out.println((System.currentTimeMillis() - l1) + "");
                        }
                    }
            );
            // 发送请求
            HttpQueues.getDefaultRequestQueue(AppManager.getApplication()).add(jsonRequest);
        } catch (Exception e) {
            // Catches only synchronous failures while building the JSON or enqueueing; failures
            // during the network exchange arrive through the error lambda instead.
            callback.onFail(e.getMessage());
        }
        if ((System.currentTimeMillis() - l) > 1733816525811L) {
            System.out.println((System.currentTimeMillis() - l) + "");
        }
    }

    /**
     * gdt sdk 竞价请求
     */
    private void requestBidLegacy(String appId,
                                  String posId,
                                  String buyerId,
                                  String sessionId,
                                  BidCallback<GDTS2SBiddingBean.Resp> callback) {
        // Builds protobuf messages directly instead of a JSON bean, and lets ProtoRequest handle
        // encoding, signing and decoding the reply.
        long l = System.currentTimeMillis();
        // Read once and reused for the device message, so the connection type is sampled at a
        // single moment.
        int connectionType = getConnectionType();

        // The extension carries the same four values as the new path's SdkExt, and string fields
        // go through ProtoFieldWrapper.wrap before being set.
        GDTS2SBiddingBean.Ext ext = GDTS2SBiddingBean.Ext.newBuilder()
                .setBuyerId(ProtoFieldWrapper.wrap(buyerId))
                .setWxInstalled(isWxInstalled())
                .setOpensdkVer(getOpenSdkVersion())
                .setSdkInfo(GDTAdSdk.getGDTAdManger().getSDKInfo(posId))
                .build();

        GDTS2SBiddingBean.App app = GDTS2SBiddingBean.App.newBuilder()
                .setId(ProtoFieldWrapper.wrap(appId))
                .setBundle(ProtoFieldWrapper.wrap(AppUtils.getAppPackageName()))
                .setName(ProtoFieldWrapper.wrap(getAppName(AppManager.getApplication())))
                .build();

        // Here posId goes into tagid, whereas the new path keeps posId in its own field and puts a
        // decoded constant into tagId.
        GDTS2SBiddingBean.Imp imp = GDTS2SBiddingBean.Imp.newBuilder()
                .setBidfloorcur(StringDecoder.decode(""))
                .setTagid(ProtoFieldWrapper.wrap(posId))
                .setVideo(GDTS2SBiddingBean.Video.newBuilder().setH(ScreenUtils.getAppScreenHeight()).setW(ScreenUtils.getAppScreenWidth()).build())
                .build();

        // The device dimensions mirror the new path: full-screen height paired with app-area
        // width.
        GDTS2SBiddingBean.Device device = GDTS2SBiddingBean.Device.newBuilder()
                .setUa(ProtoFieldWrapper.wrap(DeviceInfoUtils.getUserAgent()))
                .setH(ScreenUtils.getScreenHeight())
                .setW(ScreenUtils.getAppScreenWidth())
                .setConnectiontype(connectionType)
                .setIfa(ProtoFieldWrapper.wrap(DeviceInfoUtils.getImei(AppManager.getApplication())))
                .setMake(ProtoFieldWrapper.wrap(Build.MANUFACTURER))
                .setModel(ProtoFieldWrapper.wrap(Build.MODEL))
                .setOsv(ProtoFieldWrapper.wrap(Build.VERSION.RELEASE))
                .setOs(StringDecoder.decode(""))
                .setDevicetype(StringDecoder.decode(""))
                .setLanguage(StringDecoder.decode(""))
                .setExt(GDTS2SBiddingBean.DeviceExt.newBuilder().setOaid(ProtoFieldWrapper.wrap(getOaid())).setAndroidId(ProtoFieldWrapper.wrap(AppInfoUtils.getDeviceId(AppManager.getApplication()))).build())
                .setGeo(GDTS2SBiddingBean.Geo.newBuilder().setCountry(StringDecoder.decode("")).build())
                .build();

        // The Resp default instance is the prototype used to parse the reply, so the listener
        // receives a typed Resp and no manual field mapping is needed.
        ProtoRequest<GDTS2SBiddingBean.Resp> request = ProtoRequest.newBuilder(context, GDTS2SBiddingBean.Resp.getDefaultInstance())
                .protoBody(
                        GDTS2SBiddingBean.Req.newBuilder()
                                .setExt(ext)
                                .setApp(app)
                                .addImp(imp)
                                .setSessionId(ProtoFieldWrapper.wrap(sessionId))
                                .setDevice(device)
                                .build()
                ).setSignature(
                        AppInfoUtils.buildSignature(
                                AppInfoUtils.getDeviceName(),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                        )
                ).method(com.android.volley.Request.Method.POST)
                .listener(resp -> {
                    long l1 = System.currentTimeMillis();
                    // The protobuf is formatted as JSON only when debug logging is on, which
                    // avoids the formatting cost otherwise.
                    if (Logger4.isDebugEnabled()) {
                        Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + new JsonFormat().printToString(resp));
                    }
                    callback.onSuccess(resp);
                    if ((System.currentTimeMillis() - l1) > 1733816525811L) {
                        System.out.println((System.currentTimeMillis() - l1) + "");
                    }
                })// 请求结果监听
                .setErrorListener(err -> {
                    long l1 = System.currentTimeMillis();
                    // Forwards the error's message as is, with no default.
                    callback.onFail(err.getMessage());
                    if ((System.currentTimeMillis() - l1) > 1733816525811L) {
                        System.out.println((System.currentTimeMillis() - l1) + "");
                    }
                })// 请求失败回调
                .build();

        // Dispatches asynchronously; the method returns before either listener runs.
        request.send();
        if ((System.currentTimeMillis() - l) > 1733816525811L) {
            System.out.println((System.currentTimeMillis() - l) + "");
        }
    }

    /**
     * 获取网络连接类型
     */
    private int getConnectionType() {
        // Maps the network type to a code: ethernet 1, Wi-Fi 2, 2G 4, 3G 5, 4G 6; any other type,
        // including none or unknown, stays 0, and 3 is never returned. For example, a phone on 4G
        // yields 6.
        long l = System.currentTimeMillis();
        int result = 0;

        try {
            NetworkUtils.NetworkType connMgr = NetworkUtils.getNetworkType();
            if (connMgr == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
                result = 1;
            } else if (connMgr == NetworkUtils.NetworkType.NETWORK_WIFI) {
                result = 2;
            } else if (connMgr == NetworkUtils.NetworkType.NETWORK_2G) {
                result = 4;
            } else if (connMgr == NetworkUtils.NetworkType.NETWORK_3G) {
                result = 5;
            } else if (connMgr == NetworkUtils.NetworkType.NETWORK_4G) {
                result = 6;
            }
        } catch (Exception e) {
            // An exception from the lookup is printed and the method still returns 0.
            e.printStackTrace();
        }
        if ((System.currentTimeMillis() - l) > 1733816525811L) {
            System.out.println((System.currentTimeMillis() - l) + "");
        }
        return result;
    }

    /**
     * 获取应用名称
     */
    private String getAppName(Context context) {
        // Tries AppUtils first and falls back to the manifest label, returning an empty string
        // when both fail; each step swallows its own exception.
        long l = System.currentTimeMillis();
        String result = "";
        try {
            result = AppUtils.getAppName();
        } catch (Exception e) {
        }

        try {
            // The label lookup runs only when the first attempt produced null or an empty string.
            if (TextUtils.isEmpty(result))
                result = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
        }
        if ((System.currentTimeMillis() - l) > 1733816525811L) {
            System.out.println((System.currentTimeMillis() - l) + "");
        }
        return result;
    }

    /**
     * 判断微信是否安装
     */
    public static boolean isWxInstalled() {
        long l = System.currentTimeMillis();
        // Delegates to isPackageInstalled with the decoded package name.
        boolean result = isPackageInstalled(wxPackageName);
        if ((System.currentTimeMillis() - l) > 1733816525811L) {
            System.out.println((System.currentTimeMillis() - l) + "");
        }
        return result;
    }

    public static boolean isPackageInstalled(String packageName) {
        long l = System.currentTimeMillis();
        // A null or empty name returns false without querying the package manager.
        if (TextUtils.isEmpty(packageName)) {
            if ((System.currentTimeMillis() - l) > 1733816525811L) {
                System.out.println((System.currentTimeMillis() - l) + "");
            }
            return false;
        }
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed; the
            // catch turns that, or any other Throwable, into false.
            packageInfo = AppManager.getApplication().getPackageManager()
                    .getPackageInfo(packageName, 256);
        } catch (Throwable ignored) {
            if ((System.currentTimeMillis() - l) > 1733816525811L) {
                System.out.println((System.currentTimeMillis() - l) + "");
            }
            return false;
        }
        boolean result = packageInfo != null;
        if ((System.currentTimeMillis() - l) > 1733816525811L) {
            System.out.println((System.currentTimeMillis() - l) + "");
        }
        return result;
    }

    /**
     * Reads a static String field by reflection: loads the class by name, opens the declared field
     * and reads it; for a static field the argument passed to get is ignored.
     */
    public static String getOpenSdkVersion() {
        long l = System.currentTimeMillis();
        try {
            Class<?> opensdkConst = Class.forName(sdkVersionClassName);
            Field field = opensdkConst.getDeclaredField(sdkVersionFieldName);
            field.setAccessible(true);
            // A missing class, a missing field or a non-String value (ClassCastException on the
            // cast) is caught below; a null value also falls through, and in each case the method
            // returns an empty string.
            Object object = field.get(opensdkConst);
            if (object != null) {
                String result = (String) object;
                if ((System.currentTimeMillis() - l) > 1733816525811L) {
                    System.out.println((System.currentTimeMillis() - l) + "");
                }
                return result;
            }
        } catch (Throwable ignored) {
        }
        if ((System.currentTimeMillis() - l) > 1733816525811L) {
            System.out.println((System.currentTimeMillis() - l) + "");
        }
        return "";
    }


    /** 设备的 OAID（取不到时为 null） */
    private static String getOaid() {
        // Returns null when no SdkInfoProvider is registered with ServiceLocator, so callers must
        // accept a null OAID.
        SdkInfoProvider config = ServiceLocator.get(SdkInfoProvider.class);
        return config != null ? config.getOaid() : null;
    }
}
