/*
 * Connects the mediation layer's auction outcome to whichever ad SDK object a subclass holds.
 * After an auction, onBiddingSuccess or onBiddingFail builds an ordered parameter map and passes
 * it to the matching SDK ad type returned by getAdObject. The map holds the price in cents, the
 * other side's source code, a timestamp and the bidding type. For a winner, updatePrice decrypts
 * or parses the reported price and stores it in the price field, which getBidStatus later reads
 * for the loss notice. readBidResult copies bid fields from an optional reflection target into
 * BidReporter, and buildRequestParameters attaches cached show info to the next request.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Subclasses must supply getAdObject and may override getReflectTarget; the rest works off those
 * two and the state inherited from AdLoader.
 */
public abstract class BiddingAdLoader extends AdLoader {
    /**
     * Initial sentinel meaning no price has been parsed yet; while price holds it, getBidStatus
     * picks its answer from isWinner instead of from a price.
     */
    private static final double MIN_VALUE_CONST = Double.MIN_VALUE;
    private static final double NO_PRICE = -1;
    private static final double ERROR_PRICE = -2;
    private double price = MIN_VALUE_CONST;

    public BiddingAdLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem configItem, AdListener3 listener, AdContainer container, String adUnitId) {
        super(context, request, configItem, listener, container, adUnitId);
    }

    /**
     * Only logs the SDK's answer to a win notice when logging is on; the map the SDK returns is
     * not used.
     */
    private void reportBiddingSuccess(boolean status, String message, HashMap map) {
        if (AppContext.isLogEnabled()) {
            Logger2.d(logTag, StringDecoder.d("") + getSource().getSourceType() + StringDecoder.d("") + positionId + StringDecoder.d("") + status + StringDecoder.d("") + message);
        }
    }

    /**
     * Same as reportBiddingSuccess but for the loss notice callback.
     */
    private void reportBiddingFail(boolean status, String message, HashMap map) {
        if (AppContext.isLogEnabled()) {
            Logger2.d(logTag, StringDecoder.d("") + getSource().getSourceType() + StringDecoder.d("") + positionId + StringDecoder.d("") + status + StringDecoder.d("") + message);
        }
    }

    /**
     * 根据对方广告源类型得到竞胜源编码，无法识别时为 10
     */
    private int getSourceCode(AdLoader adLoader) {
        // A null loader, or a source type matching none of the six checks, falls through to 10.
        if (adLoader != null) {
            String platform = adLoader.getSource().getSourceType();
            if (StringDecoder.d("").equals(platform)) {
                return 1;
            } else if (StringDecoder.d("").equals(platform)) {
                return 2;
            } else if (StringDecoder.d("").equals(platform)) {
                return 3;
            } else if (StringDecoder.d("").equals(platform)) {
                return 4;
            } else if (StringDecoder.d("").equals(platform)) {
                return 5;
            } else if (StringDecoder.d("").equals(platform)) {
                return 9;
            }
        }
        return 10;
    }

    /**
     * 解密下发的加密内容（前 16 字节为 IV），失败时返回 null
     */
    private String decryptPayload(String encryptText) {
        // Returning null here makes updatePrice fall back to the plain price string.
        if (TextUtils.isEmpty(encryptText)) {
            return null;
        }
        String p = null;
        // The key comes from the app config; with no config or an empty key there is nothing to
        // decrypt with.
        if (AppContext.getAppConfig() != null) {
            p = AppContext.getAppConfig().getAesKey();
        }

        if (TextUtils.isEmpty(p)) {
            return null;
        }
        // java.util.Base64 exists only from API 26, so older devices stop here and the caller uses
        // the plain price.
        if (p == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return null;

        if (AppContext.isLogEnabled()) {
            Logger2.d(logTag, StringDecoder.d("") + getSource().getSourceType() + StringDecoder.d("") + positionId + StringDecoder.d("") + encryptText);
        }

        try {
            // Base64 解码并提取 IV 和密文
            byte[] allBytes = Base64.getUrlDecoder().decode(encryptText);
            // For example, 40 decoded bytes split into a 16-byte IV and 24 bytes of cipher text;
            // fewer than 16 bytes makes the second copyOfRange throw, which is caught below and
            // gives null.
            byte[] iv = Arrays.copyOfRange(allBytes, 0, 16);
            byte[] cipherText = Arrays.copyOfRange(allBytes, 16, allBytes.length);

            // 创建 IvParameterSpec 和 SecretKeySpec
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            // The key bytes are the configured key string; a key the cipher cannot use makes init
            // throw, which also ends in null.
            SecretKeySpec secretKey = new SecretKeySpec(p.getBytes(StringDecoder.d("")), StringDecoder.d(""));

            // 初始化 Cipher 进行解密
            Cipher cipher = Cipher.getInstance(StringDecoder.d(""));
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
            // doFinal throws on a wrong key or bad padding; that is caught below, so a bad payload
            // never breaks the price update.
            byte[] decryptedBytes = cipher.doFinal(cipherText);

            // 转换为字符串
            return new String(decryptedBytes);
        } catch (Exception e) {
            // Any decode or cipher failure is swallowed here and reported as null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Treats the text as cents and stores units of 100, e.g. "1234" gives 12.34; null or empty
     * stores -1 and unparsable text such as "abc" stores -2. The stored value also changes what
     * getBidStatus reports in later loss notices.
     */
    private double parsePrice(@Nullable String priceStr) {
        if (priceStr == null || priceStr.isEmpty()) {
            this.price = NO_PRICE;
        } else {
            try {
                this.price = Double.parseDouble(priceStr) / 100;
            } catch (Exception e) {
                this.price = ERROR_PRICE;
            }
        }

        return this.price;
    }

    /**
     * <pre>
     *      竞败通知接口
     * </pre>
     */
    @Override
    public void onBiddingFail(AdLoader loser) {
        // super runs first so the base class records the loss even when there is no SDK object to
        // notify.
        super.onBiddingFail(loser);
        Object adObject = getAdObject();
        // Without an SDK ad object there is nobody to send the loss notice to.
        if (adObject == null) {
            return;
        }
        // Loss notices reuse buildSuccessParams, so they carry this loader's bid status and the
        // other loader's price.
        LinkedHashMap<String, Object> params = buildSuccessParams(loser);
        if (AppContext.isLogEnabled()) {
            Logger2.d(logTag, StringDecoder.d("") + getSource().getSourceType() + StringDecoder.d("") + positionId + StringDecoder.d("") + params.toString());
        }
        if (params.get(StringDecoder.d("")) != null) {
            String adid = String.valueOf(params.get(StringDecoder.d("")));
        }
        // The SDK answers asynchronously through this listener, which only routes to the logging
        // method.
        BiddingListener listener = (status, message, map) -> reportBiddingFail(status, message, map);
        try {
            // Each SDK ad type has its own biddingFail method, so the object is matched by type;
            // the first matching branch wins.
            if (adObject instanceof SplashAd) {
                SplashAd bAdObject = (SplashAd) adObject;
                bAdObject.biddingFail(params, listener);
            } else if (adObject instanceof NativeResponse) {
                NativeResponse bAdObject = (NativeResponse) adObject;
                bAdObject.biddingFail(params, listener);
            } else if (adObject instanceof ExpressResponse) {
                ExpressResponse bAdObject = (ExpressResponse) adObject;
                bAdObject.biddingFail(params, listener);
            } else if (adObject instanceof RewardVideoAd) {
                RewardVideoAd bAdObject = (RewardVideoAd) adObject;
                bAdObject.biddingFail(params, listener);
            } else if (adObject instanceof ExpressInterstitialAd) {
                ExpressInterstitialAd bAdObject = (ExpressInterstitialAd) adObject;
                bAdObject.biddingFail(params, listener);
            } else if (adObject instanceof FullScreenVideoAd) {
                FullScreenVideoAd bAdObject = (FullScreenVideoAd) adObject;
                bAdObject.biddingFail(params, listener);
            } else {
                // An unknown object type is only logged as an error and no notice is sent.
                Logger2.e(logTag, StringDecoder.d("") + adObject);
            }
        } catch (Exception e) {
        }
    }

    public final void updatePrice(String sspPrice, String price) {
        // Only a winner takes the reported price; for others price keeps its value, so
        // getBidStatus keeps its earlier answer.
        if (this.isWinner()) {
            String temP = decryptPayload(sspPrice);

            // An empty or failed decryption falls back to the plain string, e.g. an undecryptable
            // sspPrice with price "250" stores 2.5; the -1 and -2 sentinels are passed to
            // setBidPrice unchanged.
            double pr = parsePrice(TextUtils.isEmpty(temP) ? price : temP);
            setBidPrice(pr);

            if (AppContext.isLogEnabled()) {
                Logger2.d(logTag, StringDecoder.d("") + getSource().getSourceType() + StringDecoder.d("") + positionId + StringDecoder.d("") + price + StringDecoder.d("") + sspPrice + StringDecoder.d("") + temP + StringDecoder.d("") + pr);
            }
        }

    }

    /**
     * updatePrice, getBidStatus and buildRequestParameters all depend on this check.
     */
    public final boolean isWinner() {
        return biddingState == 5;
    }

    /**
     * Returns the win price in cents: one unit above the other loader's bid, capped by this
     * loader's own bid.
     */
    public int getBidPriceCents(@Nullable AdLoader adLoader) {
        // Negative own prices such as the -1 or -2 sentinels clamp to 0, so the result is then 0
        // cents.
        double bidPriceLimit = Math.max(getBidPrice(), 0);
        if (adLoader != null) {
            // For example, with an own bid of 5.0 and another bid of 3.2 this gives 4.2 and the
            // result is 420; with an own bid of 3.5 the cap gives 3.5 and the result is 350.
            double decimal = BigDecimal.valueOf(adLoader.getBidPrice()).add(BigDecimal.valueOf(1)).doubleValue();
            decimal = Math.min(bidPriceLimit, decimal);
            // BigDecimal.valueOf goes through the double's decimal text, so 4.2 stays exactly 4.2;
            // intValue then truncates, e.g. 3.456 becomes 345.
            int priceCent = BigDecimal.valueOf(decimal).multiply(BigDecimal.valueOf(100)).intValue();
            Logger2.d(logTag, StringDecoder.d("") + getSource().getSourceType() + StringDecoder.d("") + positionId + StringDecoder.d("") + priceCent + StringDecoder.d("") + adLoader.getBidPrice());
            return priceCent;
        } else {
            // With no other loader the full own bid is reported, e.g. 2.75 gives 275.
            int priceCent = BigDecimal.valueOf(bidPriceLimit).multiply(BigDecimal.valueOf(100)).intValue();
            Logger2.d(logTag, StringDecoder.d("") + getSource().getSourceType() + StringDecoder.d("") + positionId + StringDecoder.d("") + priceCent + StringDecoder.d(""));
            return priceCent;
        }
    }

    /**
     * <pre>
     *     构建竞胜通知参数
     * </pre>
     */
    public LinkedHashMap<String, Object> buildBidParams(AdLoader adLoader) {
        // LinkedHashMap keeps the insertion order of the entries in the notice sent to the SDK.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        int priceCent = getBidPriceCents(adLoader);
        // 竞胜时的出价（单位为分）
        map.put(StringDecoder.d(""), priceCent);
        // 获取竞胜源
        map.put(StringDecoder.d(""), getSourceCode(adLoader));
        // 竞胜时的时间戳（秒）
        map.put(StringDecoder.d(""), (int) (System.currentTimeMillis() / 1000));
        // 获胜方参与的竞价方式
        if (adLoader != null) {
            // 3 when the other loader bid by protocol and 1 otherwise; 4 below marks that no other
            // loader took part.
            map.put(StringDecoder.d(""), adLoader.isProtocolBidding() ? 3 : 1);
        } else {
            map.put(StringDecoder.d(""), 4);
        }
        return map;
    }

    /**
     * <pre>
     *      回调展示失败回调
     * </pre>
     */
    public void reportError(int code, String message) {
        // The listener is read once into a local so both checks and the call use the same
        // instance; a null listener means nothing is reported.
        AdListener3 listener = adListener;
        if (listener != null) {
            // Listeners that can take failure details get the code and message through onAdShown;
            // others only get onAdFailed without them.
            if (listener instanceof AdCallbackListener) {
                ((AdCallbackListener) listener).onAdShown(new AdFailure(code, message));
            } else {
                listener.onAdFailed();
            }
        }
    }

    /**
     * <pre>
     *     构建竞败通知参数
     * </pre>
     */
    public LinkedHashMap<String, Object> buildSuccessParams(AdLoader adLoader) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();

        // Status goes in first and depends on the price stored by parsePrice.
        map.put(StringDecoder.d(""), getBidStatus());

        // The other loader's price in cents, truncated as in getBidPriceCents; the entry is left
        // out when there is no other loader.
        if (adLoader != null) {
            // 竞败时的出价
            // BigDecimal 避免浮点数运算精度丢失
            int priceCent = BigDecimal.valueOf(adLoader.getBidPrice()).multiply(BigDecimal.valueOf(100)).intValue();
            map.put(StringDecoder.d(""), priceCent);
        }
        // 获取竞胜源
        map.put(StringDecoder.d(""), getSourceCode(adLoader));
        // 竞胜时的时间戳（秒）
        map.put(StringDecoder.d(""), (int) (System.currentTimeMillis() / 1000));
        // 获胜方参与的竞价方式
        if (adLoader != null) {
            // Same bidding-type rule as in buildBidParams: 3, 1, or 4 when there is no other
            // loader.
            map.put(StringDecoder.d(""), adLoader.isProtocolBidding() ? 3 : 1);
        } else {
            map.put(StringDecoder.d(""), 4);
        }
        map.put(StringDecoder.d(""), 2);

        map.put(StringDecoder.d(""), 2);
        // The keyword entry is added only when the filter returns a non-null value.
        String keyword = AdKeywordFilter.filterLoaderUrl(adLoader);
        if (keyword != null) {
            map.put(StringDecoder.d(""), keyword);
        }
        return map;
    }


    /**
     * Builds a text dump of the object's fields with their current values, one field per line.
     */
    public String dumpFields(Object obj) {
        Class<?> clazz = obj.getClass();

        StringBuilder sb = new StringBuilder();
        String NEWLINE = System.getProperty(StringDecoder.d(""));
        sb.append(clazz.getName()).append(StringDecoder.d("")).append(NEWLINE);
        // Only fields declared by the runtime class are listed; inherited fields are skipped.
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            // Needed so private fields can be read below.
            field.setAccessible(true);
            sb.append("  ");
            sb.append(field.getName()).append(StringDecoder.d(""));

            Object value = null;
            try {
                // If the read still fails, value stays null and the text "null" is appended.
                value = field.get(obj);
            } catch (IllegalAccessException e) {
            }

            sb.append(value).append(NEWLINE);
        }
        sb.append(StringDecoder.d(""));


        return sb.toString();
    }

    /**
     * Subclasses return the SDK ad object they loaded, or null before loading, in which case both
     * bidding callbacks do nothing.
     */
    public abstract Object getAdObject();

    /**
     * <pre>
     *      构建竞价请求参数
     * </pre>
     */
    public RequestParameters.Builder buildRequestParameters() {
        RequestParameters.Builder builder = new RequestParameters.Builder();
        // Show info comes from the shared BidCache for this slot and depends on whether this
        // loader won.
        ArrayMap<String, String> showInfo = BidCache.getInstance().buildShowInfo(adSlotId, isWinner());
        Logger2.i(logTag, StringDecoder.d("") + adSlotId + StringDecoder.d("") + isWinner() + StringDecoder.d("") + positionId + StringDecoder.d("") + (showInfo != null ? showInfo.toString() : ""));

        // With no cached info the builder is returned empty and nothing is reported.
        if (showInfo != null) {
            builder.addCustExt(StringDecoder.d(""), showInfo.get(StringDecoder.d("")))
                    .addCustExt(StringDecoder.d(""), showInfo.get(StringDecoder.d("")))
                    .addCustExt(StringDecoder.d(""), showInfo.get(StringDecoder.d("")))
                    .addCustExt(StringDecoder.d(""), showInfo.get(StringDecoder.d("")));
            // The same info sent with the request is also handed to BidReporter.
            BidReporter.reportBidParams(showInfo.toString());
        }
        return builder;
    }

    /**
     * -1 gives the first status; the initial sentinel gives one of two depending on isWinner; any
     * other value, including -2 and any parsed price, gives the last.
     */
    public final String getBidStatus() {
        return price == NO_PRICE ? StringDecoder.d("") : price == MIN_VALUE_CONST ? isWinner()
                ? StringDecoder.d("") : StringDecoder.d("") : StringDecoder.d("");
    }

    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    /**
     * Default has no target, so readBidResult writes nulls unless a subclass overrides this.
     */
    public Object getReflectTarget() throws Throwable {
        return null;
    }

    @Override
    public void onBiddingSuccess(AdLoader loser) {
        // Mirrors onBiddingFail: the base class is told first, then the SDK object gets the win
        // notice built by buildBidParams.
        super.onBiddingSuccess(loser);
        Object adObject = getAdObject();
        if (adObject == null) {
            return;
        }
        LinkedHashMap<String, Object> params = buildBidParams(loser);
        if (AppContext.isLogEnabled()) {
            Logger2.d(logTag, StringDecoder.d("") + getSource().getSourceType() + StringDecoder.d("") + positionId + StringDecoder.d("") + params.toString());
        }
        if (params.get(StringDecoder.d("")) != null) {
            String adid = String.valueOf(params.get(StringDecoder.d("")));
        }
        // The SDK answer only reaches the logging method.
        BiddingListener listener = (status, message, map) -> reportBiddingSuccess(status, message, map);
        try {
            // The type checks match those in onBiddingFail; any exception from the SDK calls is
            // swallowed below.
            if (adObject instanceof SplashAd) {
                SplashAd bAdObject = (SplashAd) adObject;
                bAdObject.biddingSuccess(params, listener);
            } else if (adObject instanceof NativeResponse) {
                NativeResponse bAdObject = (NativeResponse) adObject;
                bAdObject.biddingSuccess(params, listener);
            } else if (adObject instanceof ExpressResponse) {
                ExpressResponse bAdObject = (ExpressResponse) adObject;
                bAdObject.biddingSuccess(params, listener);
            } else if (adObject instanceof RewardVideoAd) {
                RewardVideoAd bAdObject = (RewardVideoAd) adObject;
                bAdObject.biddingSuccess(params, listener);
            } else if (adObject instanceof ExpressInterstitialAd) {
                ExpressInterstitialAd bAdObject = (ExpressInterstitialAd) adObject;
                bAdObject.biddingSuccess(params, listener);
            } else if (adObject instanceof FullScreenVideoAd) {
                FullScreenVideoAd bAdObject = (FullScreenVideoAd) adObject;
                bAdObject.biddingSuccess(params, listener);
            } else {
                Logger2.e(logTag, StringDecoder.d("") + adObject);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void readBidResult() {
        String bidToken = null;
        String adPrice = null;
        String bid = null;
        String lastBid = null;
        String source = null;
        try {
            // Throwable is caught because the override may throw anything and the reflective reads
            // can fail on a missing field.
            Object reflectBid = getReflectTarget();
            // 没有反射目标时跳过读取，仍以 null 写入结果
            if (reflectBid != null) {
                ReflectUtils reflect = ReflectUtils.reflect(reflectBid);
                // All six reads happen before any assignment, so one missing field leaves all five
                // values null.
                Object bidTokenObj = reflect.field(StringDecoder.d("")).get();
                Object adPriceObj = reflect.field(StringDecoder.d("")).get();
                Object bidObj = reflect.field(StringDecoder.d("")).get();
                Object lastBidObj = reflect.field(StringDecoder.d("")).get();
                Object sourceObj = reflect.field(StringDecoder.d("")).get();
                // The app id is only logged and never stored.
                Object appIdObj = reflect.field(StringDecoder.d("")).get();
                // Values that are not Strings are ignored and stay null.
                if (bidTokenObj instanceof String) {
                    bidToken = (String) bidTokenObj;
                }
                if (adPriceObj instanceof String) {
                    adPrice = (String) adPriceObj;
                }
                if (bidObj instanceof String) {
                    bid = (String) bidObj;
                }
                if (lastBidObj instanceof String) {
                    lastBid = (String) lastBidObj;
                }

                if (sourceObj instanceof String) {
                    source = (String) sourceObj;
                }

                Logger2.d(logTag, StringDecoder.d("") + bidToken + StringDecoder.d("") + adPrice + StringDecoder.d("") + bid + StringDecoder.d("") + lastBid + StringDecoder.d("") + source + StringDecoder.d("") + appIdObj);
            }
        } catch (Throwable error1) {
            Logger2.d(logTag, StringDecoder.d(""));
        }
        // These setters run on every path, so a skipped or failed read overwrites earlier
        // BidReporter values with null.
        BidReporter.setBidId(bid);
        BidReporter.setSourceCode(source);
        BidReporter.setLastBidId(lastBid);
        BidReporter.setBidPrice(adPrice);
        BidReporter.setBidToken(bidToken);
    }

}
