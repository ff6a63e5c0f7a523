/*
 * Builds analytics events as JSON payloads and sends each one either to an in-memory pending queue
 * or to an EventStore; ad-related calls are passed straight on to AnalyticsEventReporter. A lazily
 * created singleton keeps the application context, the EventStore and a pending list that is built
 * on first use. Most report methods fill a JSONObject and call dispatchEvent, which checks
 * SdkInfoProvider.isEnabled on every call: while it is enabled, events pile up as PendingEvent
 * entries, and otherwise they are stored at once. A non-forced flushEvents call replays the queue
 * through dispatchEvent and then flushes StatCacheManager. A static token set through
 * setPendingToken rides along on the next reportWithPendingToken event and is then cleared.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.statistics.cache.StatCacheManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报管理器
 * 统一管理所有事件上报
 */
public class StatEventReporter {

    /**
     * Set once by getInstance; later calls return this same object whatever context they pass.
     */
    private static StatEventReporter instance;
    /**
     * Holds the application context rather than the caller's context, so the long-lived singleton
     * does not keep an Activity reachable.
     */
    private Context appContext;
    /**
     * Receives events immediately whenever dispatchEvent finds the provider disabled; trackUrl
     * also writes URLs to it directly.
     */
    private EventStore eventStore;
    /**
     * Starts as null and is created on the first addPendingEvent call; flushEvents checks for null
     * before draining it.
     */
    private List<PendingEvent> pendingEvents;

    /**
     * Private so that instances come only from getInstance; the pending list is deliberately not
     * allocated here.
     */
    private StatEventReporter(Context context) {
        this.appContext = context.getApplicationContext();
        this.eventStore = new EventStore(appContext);

    }


    /**
     * Parses json, takes the inner object under a fixed key (creating and attaching it when
     * absent), writes two entries into it and returns the serialized result. Note that
     * outerJsonKey is stored as a value inside the inner object, not used as a key. Any failure,
     * such as json not being a valid object or being null, is caught and the input string is
     * returned unchanged.
     */
    public static String putNestedParams(String json, String outerJsonKey, String value) {
        // The start and end timestamps bracket the body; the elapsed milliseconds are printed only
        // when they exceed the fixed threshold, and the finally block makes the check run on the
        // error path as well.
        long ___STARTTIME___ = System.currentTimeMillis();
        try {
            JSONObject outerJson = new JSONObject(json);
            JSONObject inner = outerJson.optJSONObject(StringDecoder.decode(""));
            if (inner == null) {
                inner = new JSONObject();
                // Attaching the new inner object before filling it is fine because the outer
                // object holds the reference, so the puts below still show up in outerJson.
                outerJson.put(StringDecoder.decode(""), inner);
            }
            inner.put(StringDecoder.decode(""), outerJsonKey);
            inner.put(StringDecoder.decode(""), value);
            return outerJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return json;
        } finally {
            long ___ENDTIME___ = System.currentTimeMillis();
            if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
        }
    }

    /**
     * Volatile so that a token written by setPendingToken on one thread is seen by
     * reportWithPendingToken on another; it is consumed at most once.
     */
    private static volatile String pendingToken = null;

    /**
     * Used by trackUrl to reject timestamps. It compares only the DAY_OF_YEAR field of the
     * timestamp with that of the current time, both in the default calendar and time zone.
     */
    private boolean isSameDay(long timestamp) {
        long ___STARTTIME___ = System.currentTimeMillis();
        Calendar eventCalendar = Calendar.getInstance();
        eventCalendar.setTimeInMillis(timestamp);
        Calendar nowCalendar = Calendar.getInstance();
        boolean ___RETURN___ = eventCalendar.get(Calendar.DAY_OF_YEAR) == nowCalendar.get(Calendar.DAY_OF_YEAR);
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
        return ___RETURN___;
    }

    /**
     * 获取单例实例
     */
    public static StatEventReporter getInstance(Context context) {
        long ___STARTTIME___ = System.currentTimeMillis();
        if (instance == null) {
            synchronized (StatEventReporter.class) {
                if (instance == null) {
                    instance = new StatEventReporter(context);
                }
            }
        }
        StatEventReporter ___RETURN___ = instance;
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522391L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
        return ___RETURN___;
    }

    /**
     * Stores the token for the next reportWithPendingToken call; passing null or an empty string
     * means no token is attached.
     */
    public static void setPendingToken(String token) {
        long ___STARTTIME___ = System.currentTimeMillis();
        pendingToken = token;
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * Matches networkName against fixed decoded names and returns the first match, in the order
     * pangle, gdt, baidu. Because equals is called on the constant, a null networkName falls
     * through to ADN.other without an exception.
     */
    private UROIAdEnum.ADN mapAdNetwork(String networkName) {
        long ___STARTTIME___ = System.currentTimeMillis();
        if (StringDecoder.decode("").equals(networkName)) {
            UROIAdEnum.ADN ___RETURN___ = UROIAdEnum.ADN.bytedance_pangle;
            long ___ENDTIME___ = System.currentTimeMillis();
            if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
            return ___RETURN___;
        }
        if (StringDecoder.decode("").equals(networkName)) {
            UROIAdEnum.ADN ___RETURN___ = UROIAdEnum.ADN.gdt;
            long ___ENDTIME___ = System.currentTimeMillis();
            if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
            return ___RETURN___;
        }
        if (StringDecoder.decode("").equals(networkName)) {
            UROIAdEnum.ADN ___RETURN___ = UROIAdEnum.ADN.baidu;
            long ___ENDTIME___ = System.currentTimeMillis();
            if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
            return ___RETURN___;
        }
        UROIAdEnum.ADN ___RETURN___ = UROIAdEnum.ADN.other;
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
        return ___RETURN___;
    }

    /**
     * A queued event. Being an inner class, it keeps a reference to its reporter. The JSONObject
     * is held by reference, so changes the caller makes after dispatch are still visible when
     * flushEvents replays it. The data may be null, for example from reportEmpty.
     */
    public class PendingEvent {
        public String eventName;

        public PendingEvent(String name, JSONObject data) {
            this.eventName = name;
            this.eventData = data;
        }

        public JSONObject eventData;
    }

    /**
     * Appends in arrival order, so flushEvents replays events in the same order they were
     * dispatched.
     */
    private void addPendingEvent(String eventName, JSONObject data) {
        long ___STARTTIME___ = System.currentTimeMillis();
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }
        pendingEvents.add(new PendingEvent(eventName, data));
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 上报字符串事件
     */
    public void reportString(String content) {
        long ___STARTTIME___ = System.currentTimeMillis();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), content);
            dispatchEvent(StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 通过 AnalyticsEventReporter 上报带类型的事件
     */
    public void reportTyped(int type, String eventName, String key, String value, String extra) {
        long ___STARTTIME___ = System.currentTimeMillis();
        AnalyticsEventReporter.getInstance(appContext).reportTyped(type, eventName, key, value, extra);
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 上报键值对事件
     */
    public void reportPair(String key, String value) {
        long ___STARTTIME___ = System.currentTimeMillis();
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), key);
            params.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent(StringDecoder.decode(""), params);
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 上报广告事件
     */
    public void reportAd(AdPosition adInfo, String eventName, String positionId, int adType,
                         @Nullable Map<String, Object> extraParams) {
        long ___STARTTIME___ = System.currentTimeMillis();
        AnalyticsEventReporter.getInstance(appContext).reportEvent(adInfo, eventName, positionId, adType, extraParams);
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 上报广告详情
     */
    public void reportAdDetail(int adSource, AdPosition adInfo, String adSceneCode, String loadType,
                               long costTime, Map<String, Object> extras) {
        long ___STARTTIME___ = System.currentTimeMillis();
        try {
            JSONObject detailJson = new JSONObject();
            detailJson.put(StringDecoder.decode(""), adSource);
            detailJson.put(StringDecoder.decode(""), adInfo.getAdId());
            detailJson.put(StringDecoder.decode(""), adSceneCode);
            detailJson.put(StringDecoder.decode(""), loadType);
            // The lookup runs on every call, so a user who logs in later shows up in later events.
            UserInfo userInfo = ServiceLocator.get(UserService.class).getUserInfo();
            detailJson.put(StringDecoder.decode(""),
                    userInfo != null ? userInfo.getCurrentCity() : null);
            if (costTime > 0) {
                detailJson.put(StringDecoder.decode(""), costTime);
            }
            if (extras != null) {
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    detailJson.put(entry.getKey(), entry.getValue());
                }
            }
            dispatchEvent(StringDecoder.decode(""), detailJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 条件性上报
     */
    public void reportIfValid(String validationTag, String eventValue, String eventType) {
        long ___STARTTIME___ = System.currentTimeMillis();
        if (TextUtils.isEmpty(eventValue)) {
            long ___ENDTIME___ = System.currentTimeMillis();
            if (___ENDTIME___ - ___STARTTIME___ > 1733816522391L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), eventValue);
            if (!TextUtils.isEmpty(eventType)) {
                jsonObject.put(StringDecoder.decode(""), eventType);
            }
            if (!TextUtils.isEmpty(validationTag)) {
                jsonObject.put(StringDecoder.decode(""), validationTag);
            }
            dispatchEvent(StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522391L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 上报耗时事件
     */
    public void reportTimed(String page, long durationMs) {
        long ___STARTTIME___ = System.currentTimeMillis();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), page);
            jsonObject.put(StringDecoder.decode(""), durationMs);
            dispatchEvent(StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522391L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 上报广告事件（附加参数）
     */
    public void reportAdWithExtras(AdPosition adInfo, String eventName, String positionId, int adType,
                                   @Nullable Map<String, Object> extraParams,
                                   Map<String, Object> errorParams) {
        long ___STARTTIME___ = System.currentTimeMillis();
        AnalyticsEventReporter.getInstance(appContext).reportWithExtras(adInfo, eventName, positionId, adType, extraParams, errorParams);
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 上报空事件
     */
    public void reportEmpty() {
        long ___STARTTIME___ = System.currentTimeMillis();
        dispatchEvent(StringDecoder.decode(""), null);
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 刷新事件缓存
     */
    public void flushEvents(boolean force) {
        long ___STARTTIME___ = System.currentTimeMillis();
        if (force) {
            long ___ENDTIME___ = System.currentTimeMillis();
            if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L)
                System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
            return;
        }
        if (pendingEvents != null) {
            // The list is copied before clearing because dispatchEvent may append to pendingEvents
            // again while the provider is still enabled; iterating the live list would then throw
            // ConcurrentModificationException, while with the copy those events simply stay queued
            // for a later flush.
            List<PendingEvent> events = new ArrayList<>(pendingEvents);
            pendingEvents.clear();
            for (PendingEvent event : events) {
                dispatchEvent(event.eventName, event.eventData);
            }
        }
        // Runs even when nothing was queued, so the cache is flushed on every non-forced call.
        StatCacheManager.getInstance(appContext).flush();
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 上报事件并同步交给 AnalyticsManager
     */
    public void reportWithOptional(String message, String tag) {
        long ___STARTTIME___ = System.currentTimeMillis();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), message);
            if (!TextUtils.isEmpty(tag)) {
                jsonObject.put(StringDecoder.decode(""), tag);
            }
            dispatchEvent(StringDecoder.decode(""), jsonObject);
            AnalyticsManager.getInstance().track(appContext, StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522391L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 上报单参数事件
     */
    public void reportSimple(String appActive) {
        long ___STARTTIME___ = System.currentTimeMillis();
        try {
            JSONObject bodyJson = new JSONObject();
            bodyJson.put(StringDecoder.decode(""), appActive);
            dispatchEvent(StringDecoder.decode(""), bodyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 上报广告事件
     */
    public void reportAdSimple(AdPosition adInfo, String eventName, String positionId, int adType,
                               @Nullable Map<String, Object> extraParams) {
        long ___STARTTIME___ = System.currentTimeMillis();
        AnalyticsEventReporter.getInstance(appContext).reportStart(adInfo, eventName, positionId, adType, extraParams);
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 上报Map数据事件
     */
    public void reportMap(String event, Map<?, ?> data) {
        long ___STARTTIME___ = System.currentTimeMillis();
        try {
            dispatchEvent(event, data == null ? null : new JSONObject(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522391L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 上报编号事件
     */
    public void reportCoded(int code, String title, String tag, String extraInfo) {
        long ___STARTTIME___ = System.currentTimeMillis();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), code);
            jsonObject.put(StringDecoder.decode(""), title);
            jsonObject.put(StringDecoder.decode(""), tag);
            if (!TextUtils.isEmpty(extraInfo)) {
                jsonObject.put(StringDecoder.decode(""), extraInfo);
            }
            dispatchEvent(StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 存储会话
     */
    public void storeSession() {
        long ___STARTTIME___ = System.currentTimeMillis();
        StatCacheManager cacheManager = StatCacheManager.getInstance(appContext);
        String sessionData = new SessionBuilder().build();
        cacheManager.saveSession(sessionData);
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522391L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    public void markTiming() {


        long ___STARTTIME___ = System.currentTimeMillis();
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 分发事件（配置开启时先暂存，否则交给 eventStore）
     */
    public void dispatchEvent(String eventName, JSONObject data) {
        long ___STARTTIME___ = System.currentTimeMillis();
        SdkInfoProvider appConfig = ServiceLocator.get(SdkInfoProvider.class);
        if (appConfig.isEnabled()) {
            addPendingEvent(eventName, data);
        } else {
            eventStore.store(eventName, data);
        }
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522391L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 上报事件并附加待发送的 token（用后清空）
     */
    public void reportWithPendingToken(String page) {
        long ___STARTTIME___ = System.currentTimeMillis();
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), page);
            if (!TextUtils.isEmpty(pendingToken)) {
                params.put(StringDecoder.decode(""), pendingToken);
                pendingToken = null;
            }
            dispatchEvent(StringDecoder.decode(""), params);
            AnalyticsManager.getInstance().track(appContext, StringDecoder.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522391L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 打点地址跟踪
     */
    public void trackUrl(String url, long timestamp) {
        long ___STARTTIME___ = System.currentTimeMillis();
        if (TextUtils.isEmpty(url) || timestamp <= 0) {
            Logger4.warn(null, StringDecoder.decode(""));
            long ___ENDTIME___ = System.currentTimeMillis();
            if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L)
                System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
            return;
        }
        if (!isSameDay(timestamp)) {
            Logger4.warn(null, StringDecoder.decode(""));
            long ___ENDTIME___ = System.currentTimeMillis();
            if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L)
                System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
            return;
        }
        // Uri.Builder appends each parameter even if the URL already has one with the same name,
        // so repeated calls on an already tracked URL add duplicates.
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        uriBuilder.appendQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
        uriBuilder.appendQueryParameter(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
        url = uriBuilder.build().toString();
        Logger4.debug(null, StringDecoder.decode("") + url);
        eventStore.save(url);
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 上报事件并传递上下文参数
     */
    public void reportWithData(String eventName, JSONObject extras) {
        long ___STARTTIME___ = System.currentTimeMillis();
        try {
            JSONObject params = extras != null ? extras : new JSONObject();
            params.put(StringDecoder.decode(""), eventName);
            dispatchEvent(StringDecoder.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 上报默认事件
     */
    public void reportDefault() {
        long ___STARTTIME___ = System.currentTimeMillis();
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.put(StringDecoder.decode(""), StringDecoder.decode(""));
            extraJson.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceLocator.get(SdkInfoProvider.class).sendEvent(StringDecoder.decode(""), extraJson);
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522391L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 上报广告事件（附加参数）
     */
    public void reportAdFull(AdPosition adInfo, String eventName, String positionId, int adType,
                             @Nullable Map<String, Object> extraParams,
                             Map<String, Object> fullParams) {
        long ___STARTTIME___ = System.currentTimeMillis();
        AnalyticsEventReporter.getInstance(appContext).reportLaunch(adInfo, eventName, positionId, adType, extraParams, fullParams);
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 上报JSON事件
     */
    public void reportJson(String eventName, JSONObject data) {
        long ___STARTTIME___ = System.currentTimeMillis();
        try {
            JSONObject params = data != null ? data : new JSONObject();
            params.put(StringDecoder.decode(""), eventName);
            dispatchEvent(StringDecoder.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }

    /**
     * 通过 AnalyticsEventReporter 上报广告相关事件
     */
    public void reportAdRaw(String errorCode, String errorMessage, String adType, int adSource,
                            @Nullable Map<String, Object> extras) {
        long ___STARTTIME___ = System.currentTimeMillis();
        AnalyticsEventReporter.getInstance(appContext).reportError(errorCode, errorMessage, adType, adSource, extras);
        long ___ENDTIME___ = System.currentTimeMillis();
        if (___ENDTIME___ - ___STARTTIME___ > 1733816522392L) System.out.println(___ENDTIME___ - ___STARTTIME___ + "");
    }
}
