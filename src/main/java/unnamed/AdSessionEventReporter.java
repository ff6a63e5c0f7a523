/*
 * Builds JSON analytics events about ad loading, rendering, bidding, showing and results, and
 * hands them to local storage through AccountStore. Each public report method takes a
 * SessionSettings, an AdEventData or plain values and fills a JSONObject, mostly through the
 * shared helpers appendCommonFields, appendBaseFields, appendOptionalFields, appendLists and
 * appendExtras. It then calls sendEvent or sendReport on the lazily created singleton. Both send
 * paths pass the data through buildPayload, which merges it into a fixed device and app parameter
 * map captured once when the singleton is built, and adds device id, city and a timestamp.
 * sendEvent also forwards two event types to AnalyticsManager. A static table of error codes lets
 * reportFullEvent decide, for two ad types, whether a failure is sent or only logged.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.base.beans.UserInfo;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers use only static entry points; the single instance exists to own baseParams, and the
 * private constructor keeps other code from creating a second one.
 */
public class AdSessionEventReporter {

    /**
     * Log tag for the formatted JSON dumps in reportFullEvent and buildPayload; it is public and
     * not final, so other code can reassign it at runtime.
     */
    public static String tag = StringDecoder.decode("");
    /**
     * Maps error codes to message patterns; filled only by the static block further down and read
     * only by isIgnoredError. A pattern can hold several accepted messages joined by a separator,
     * or be empty to accept any message for that code.
     */
    private static final Map<Integer, String> errorMessages = new HashMap<>();

    // 异步方式发送事件
    public static void reportAsync(final SessionSettings settings, final int errorType, final String errorMessage) {
        // Hands the full-event report to ThreadHelper.execute rather than running it inline, so
        // the caller does not build or store the payload itself; the lambda captures settings and
        // both error values as they are at this call.
        ThreadHelper.execute(() -> {
            reportFullEvent(settings, errorType, errorMessage);
        });
    }

    // 报告全事件
    public static void reportFullEvent(SessionSettings settings, int errorType, String errorMessage) {
        // Three outcomes: an unfinished session is only logged, the two matched ad types with an
        // error not in the ignore table are only logged, and everything else becomes a full event
        // that is sent. A null settings object is dropped without output.
        if (settings == null) {
            return;
        }

        // Unfinished sessions are never sent. When logging is enabled, a subset of the sent fields
        // (no extra JSON, body, optional fields or payload) is dumped to the log, and the method
        // returns whether or not logging is on.
        if (!settings.isFinished()) {
            // 仅在开启日志时输出
            if (AppManager.isLogEnabled()) {
                try {
                    JSONObject json = new JSONObject();
                    // 添加基础字段
                    appendBaseFields(settings, json);

                    // 添加错误信息
                    json.put(StringDecoder.decode(""), errorType);
                    json.put(StringDecoder.decode(""), errorMessage);

                    json.put(StringDecoder.decode(""), settings.getOffset());
                    json.put(StringDecoder.decode(""), settings.getSize2());

                    json.put(StringDecoder.decode(""), 
                        settings.getTimeSpan4());

                    // Frame count and frame time are written only when positive, so 0 or a
                    // negative value leaves the key out instead of sending 0.
                    if (settings.getFrameCount() > 0) {
                        json.put(StringDecoder.decode(""), 
                            settings.getFrameCount());

                    }
                    if (settings.getFrameTime() > 0) {
                        json.put(StringDecoder.decode(""), 
                            settings.getFrameTime());

                    }

                    // 格式化日志输出
                    JSONObject logJson = new JSONObject();
                    // The log wrapper holds a fixed label under one key and the event fields under
                    // another; JsonUtils.formatJson then indents it for readability.
                    logJson.put(StringDecoder.decode(""), 
                        StringDecoder.decode(""));

                    logJson.put(StringDecoder.decode(""), json);
                    Logger4.log(tag, 
                        JsonUtils.formatJson(logJson.toString()));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        // 处理广告类型
        if (settings.getAdType().equals(StringDecoder.decode("")) ||
            settings.getAdType().equals(StringDecoder.decode(""))) {

            // For the two ad types matched above, the channel name picks the path. Any other
            // channel goes through isIgnoredError: an error not in the table is only logged and
            // the method returns without sending, while a listed code and message falls through to
            // the send below. The one matching channel name logs an info line and also falls
            // through.
            if (!StringDecoder.decode("").equals(settings.getChannelName())) {
                // 检查是否忽略该错误
                if (!isIgnoredError(errorType, errorMessage)) {
                    if (AppManager.isLogEnabled()) {
                        try {
                            JSONObject json = new JSONObject();
                            // 添加基础字段
                            appendBaseFields(settings, json);
                            // 添加错误信息
                            json.put(StringDecoder.decode(""), 
                                errorType);

                            json.put(StringDecoder.decode(""), 
                                errorMessage);

                            json.put(StringDecoder.decode(""), 
                                settings.getOffset());

                            json.put(StringDecoder.decode(""), 
                                settings.getSize2());

                            json.put(StringDecoder.decode(""), 
                                settings.getTimeSpan4());

                            if (settings.getFrameCount() > 0) {
                                json.put(StringDecoder.decode(""), 
                                    settings.getFrameCount());

                            }
                            if (settings.getFrameTime() > 0) {
                                json.put(StringDecoder.decode(""), 
                                    settings.getFrameTime());

                            }
                            // 格式化日志输出
                            JSONObject logJson = new JSONObject();
                            logJson.put(StringDecoder.decode(""), 
                                StringDecoder.decode(""));

                            logJson.put(StringDecoder.decode(""), json);
                            Logger4.log(tag, 
                                JsonUtils.formatJson(logJson.toString()));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            } else {
                Logger4.logInfo(tag, StringDecoder.decode(""));

            }
        }

        // Reached for finished sessions of every other ad type, for the matching channel, and for
        // listed errors. This payload also carries extra JSON, body, optional fields and the
        // settings payload before it goes to sendEvent.
        JSONObject json = new JSONObject();
        try {
            // 添加基础字段
            appendBaseFields(settings, json);
            // 添加错误信息
            json.put(StringDecoder.decode(""), 
                errorType);

            json.put(StringDecoder.decode(""), 
                errorMessage);

            json.put(StringDecoder.decode(""), 
                settings.getOffset());

            json.put(StringDecoder.decode(""), 
                settings.getSize2());

            json.put(StringDecoder.decode(""), 
                settings.getTimeSpan4());

            if (settings.getFrameCount() > 0) {
                json.put(StringDecoder.decode(""), 
                    settings.getFrameCount());

            }
            if (settings.getFrameTime() > 0) {
                json.put(StringDecoder.decode(""), 
                    settings.getFrameTime());

            }
            // Extra JSON is checked only for null, while getBody3 must be non-empty text to be
            // written.
            if (settings.getExtraJson() != null) {
                json.put(StringDecoder.decode(""), 
                    settings.getExtraJson());
            }
            if (!TextUtils.isEmpty(settings.getBody3())) {
                json.put(StringDecoder.decode(""), settings.getBody3());            
            }
            // 添加可选字段
            appendOptionalFields(json, settings, false);
            // 添加自定义参数
            appendExtras(json, settings);
            // 发送报告
            getInstance().sendEvent(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            // A JSONException from any put aborts before sendEvent, so nothing is stored for this
            // call; the stack trace is the only sign of it.
            e.printStackTrace();
        }

    }

    // 报告开始事件
    public static void reportStartEvent(SessionSettings settings) {
        // Sends base fields plus offset, size and the fourth time span; unlike reportFullEvent it
        // does not check whether the session has finished.
        if (settings == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            appendBaseFields(settings, json);
            json.put(StringDecoder.decode(""), settings.getOffset());
            json.put(StringDecoder.decode(""), settings.getSize2());
            json.put(StringDecoder.decode(""), settings.getTimeSpan4());
            appendExtras(json, settings);
            getInstance().sendEvent(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 报告基础事件
    public static void reportBasicEvent(SessionSettings settings) {
        if (settings == null) {
            return;
        }
        // 添加基础字段
        JSONObject json = new JSONObject();
        // appendBaseFields sits outside the try because it catches its own JSONException; if it
        // fails partway, the fields after it are still added and the event is still sent.
        appendBaseFields(settings, json);

        try {
            json.put(StringDecoder.decode(""), 
                settings.getDuration2());

            json.put(StringDecoder.decode(""), 
                settings.getPriority3());

            json.put(StringDecoder.decode(""), 
                settings.getOffset());

            json.put(StringDecoder.decode(""), 
                settings.getSize2());

            // This event uses getTimeSpan2, where most other session events here use getTimeSpan4.
            json.put(StringDecoder.decode(""), 
                settings.getTimeSpan2());

            // The subtitle is written only when non-null; an empty string is still sent.
            if (settings.getSubtitle() != null) {
                json.put(StringDecoder.decode(""), 
                    settings.getSubtitle());
            }
            // 添加自定义参数
            appendExtras(json, settings);
            // 发送报告
            getInstance().sendEvent(StringDecoder.decode(""), 
                json);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 报告配置事件
    public static void reportConfigured(SessionSettings settings) {
        // Same shape as reportBasicEvent, but carries getMaxValue in place of the time span and
        // has no subtitle.
        if (settings == null) {
            return;
        }
        // 添加基础字段
        JSONObject json = new JSONObject();
        appendBaseFields(settings, json);

        try {
            json.put(StringDecoder.decode(""), 
                settings.getDuration2());

            json.put(StringDecoder.decode(""), 
                settings.getPriority3());

            json.put(StringDecoder.decode(""), 
                settings.getOffset());

            json.put(StringDecoder.decode(""), 
                settings.getSize2());

            json.put(StringDecoder.decode(""), 
                settings.getMaxValue());

            // 添加自定义参数
            appendExtras(json, settings);
            // 发送报告
            getInstance().sendEvent(StringDecoder.decode(""), 
                json);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 报告结束事件
    public static void reportFinishEvent(SessionSettings settings) {
        // Carries the close reason on top of duration, priority, offset and size; no time span is
        // included in this event.
        if (settings == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            appendBaseFields(settings, json);
            json.put(StringDecoder.decode(""), settings.getDuration2());
            json.put(StringDecoder.decode(""), settings.getPriority3());
            json.put(StringDecoder.decode(""), settings.getOffset());
            json.put(StringDecoder.decode(""), settings.getSize2());
            json.put(StringDecoder.decode(""), settings.getCloseReason());
            appendExtras(json, settings);
            getInstance().sendEvent(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 报告渲染事件
    public static void reportRenderEvent(SessionSettings settings) {
        // Render state and render time are always written and the description only when non-null;
        // reportRenderDetailEvent builds the same fields and adds the subtitle.
        if (settings == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            appendBaseFields(settings, json);
            json.put(StringDecoder.decode(""), settings.getDuration2());
            json.put(StringDecoder.decode(""), settings.getPriority3());
            json.put(StringDecoder.decode(""), settings.getOffset());
            json.put(StringDecoder.decode(""), settings.getSize2());
            if (settings.getDescription() != null) {
                json.put(StringDecoder.decode(""), settings.getDescription());
            }
            json.put(StringDecoder.decode(""), settings.getRenderState());
            json.put(StringDecoder.decode(""), settings.getRenderTime());
            appendExtras(json, settings);
            getInstance().sendEvent(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 报告渲染详情事件
    public static void reportRenderDetailEvent(SessionSettings settings) {
        // Identical to reportRenderEvent up to the render time, then adds the subtitle when
        // non-null and sends under its own event type.
        if (settings == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            appendBaseFields(settings, json);
            json.put(StringDecoder.decode(""), settings.getDuration2());
            json.put(StringDecoder.decode(""), settings.getPriority3());
            json.put(StringDecoder.decode(""), settings.getOffset());
            json.put(StringDecoder.decode(""), settings.getSize2());
            if (settings.getDescription() != null) {
                json.put(StringDecoder.decode(""), settings.getDescription());
            }
            json.put(StringDecoder.decode(""), settings.getRenderState());
            json.put(StringDecoder.decode(""), settings.getRenderTime());
            if (settings.getSubtitle() != null) {
                json.put(StringDecoder.decode(""), settings.getSubtitle());
            }
            appendExtras(json, settings);
            getInstance().sendEvent(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 报告应用事件
    public static void reportAppEvent(SessionSettings settings) {
        // Settings is not null-checked here, so a null argument fails in appendCommonFields and
        // callers must pass a session. Only appendCommonFields is used, not appendBaseFields, so
        // strategy, bid and mediation fields are absent from this event.
        JSONObject json = new JSONObject();

        try {
            // 添加通用字段
            appendCommonFields(settings, json);
            json.put(StringDecoder.decode(""), 
                settings.getAdType());

            json.put(StringDecoder.decode(""), 
                settings.getGroupId());

            json.put(StringDecoder.decode(""), 
                settings.getGroupName());

            json.put(StringDecoder.decode(""), 
                settings.getGroupIndex());

            json.put(StringDecoder.decode(""), 
                settings.getLayerIndex());

            json.put(StringDecoder.decode(""), 
                settings.getLayerName());

            json.put(StringDecoder.decode(""), 
                settings.getRequestCount());

            json.put(StringDecoder.decode(""), 
                settings.getFillCount());

            json.put(StringDecoder.decode(""), 
                settings.getOffset());

            json.put(StringDecoder.decode(""), 
                settings.getSize2());

            json.put(StringDecoder.decode(""), 
                settings.getTimeSpan4());

            json.put(StringDecoder.decode(""), 
                settings.getAdChannel());

            // 添加列表字段
            appendLists(json, settings);

        } catch (JSONException e) {
            // appendLists can throw; this catch only skips the list fields still to come, and the
            // extras merge and send below still run because they sit outside the try.
            e.printStackTrace();
        }

        // 添加自定义参数
        appendExtras(json, settings);
        // 发送报告
        getInstance().sendEvent(StringDecoder.decode(""), 
            json);

    }

    // 报告自定义事件
    public static void reportCustomEvent(SessionSettings settings, String eventType, 
        int status, String data1, String data2) {

        // eventType, data1 and data2 are optional and written only when non-empty, so the null
        // data2 passed by reportCustom just leaves that key out.
        if (settings == null) {
            return;
        }
        // 添加基础字段
        JSONObject json = new JSONObject();
        appendBaseFields(settings, json);

        try {
            json.put(StringDecoder.decode(""), 
                status);

            if (!TextUtils.isEmpty(data1)) {
                json.put(StringDecoder.decode(""), data1);
            }
            if (!TextUtils.isEmpty(eventType)) {
                json.put(StringDecoder.decode(""), 
                    eventType);
            }
            // Label is written only when non-empty, while ratio, subject, offset and size below
            // are always written.
            if (!TextUtils.isEmpty(settings.getLabel3())) {
                json.put(StringDecoder.decode(""), 
                    settings.getLabel3());
            }

            json.put(StringDecoder.decode(""), 
                settings.getRatio4());

            json.put(StringDecoder.decode(""), 
                settings.getSubject());

            json.put(StringDecoder.decode(""), 
                settings.getOffset());

            json.put(StringDecoder.decode(""), 
                settings.getSize2());

            // 添加可选字段
            if (settings.getDescription() != null) {
                json.put(StringDecoder.decode(""), 
                    settings.getDescription());
            }
            // -1 marks an unset ratio and is left out; any other value, 0 included, is sent.
            if (settings.getRatio() != -1) {
                json.put(StringDecoder.decode(""), 
                    settings.getRatio());
            }
            if (!TextUtils.isEmpty(data2)) {
                json.put(StringDecoder.decode(""), data2);
            }
            // Start uptime and referrer are always written, even when empty or zero.
            json.put(StringDecoder.decode(""), 
                settings.getStartUptime());

            json.put(StringDecoder.decode(""), 
                settings.getReferrer());

            // 添加自定义参数
            appendExtras(json, settings);
            // 发送报告
            getInstance().sendEvent(StringDecoder.decode(""), json);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 报告自定义事件，不带附加数据
    public static void reportCustom(SessionSettings settings, String eventType, int status, String data1) {
        // Passes null as data2, which reportCustomEvent treats like an empty string and omits.
        reportCustomEvent(settings, eventType, status, data1, null);
    }

    // 报告数量事件
    public static void reportCountEvent(SessionSettings settings, int count) {
        // Unlike the other session reporters, a null settings is reported through Logger4.logError
        // before returning.
        if (settings == null) {
            Logger4.logError(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        // 记录调试日志
        Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + 
            settings.getProgress() + StringDecoder.decode(""));

        // 添加基础字段
        JSONObject json = new JSONObject();

        appendBaseFields(settings, json);
        try {
            json.put(StringDecoder.decode(""), 
                settings.getOffset());

            json.put(StringDecoder.decode(""), 
                settings.getSize2());

            json.put(StringDecoder.decode(""), 
                settings.getTimeSpan4());

            // The count is sent as a string, so a count of 3 is stored as "3" rather than the
            // number 3.
            json.put(StringDecoder.decode(""), 
                String.valueOf(count));

            // 添加自定义参数
            appendExtras(json, settings);
            // 发送报告
            getInstance().sendEvent(StringDecoder.decode(""), json);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 报告状态事件
    public static void reportStatusEvent(SessionSettings settings, int status) {
        // Same fields as reportStartEvent plus the given status integer.
        if (settings == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            appendBaseFields(settings, json);
            json.put(StringDecoder.decode(""), settings.getOffset());
            json.put(StringDecoder.decode(""), settings.getSize2());
            json.put(StringDecoder.decode(""), settings.getTimeSpan4());
            json.put(StringDecoder.decode(""), status);
            appendExtras(json, settings);
            getInstance().sendEvent(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 报告详情事件
    public static void reportDetailEvent(SessionSettings settings, EventDetail detail) {
        // detail is not null-checked and must be supplied; its name and value are written before
        // offset, size and max value.
        if (settings == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            appendBaseFields(settings, json);
            json.put(StringDecoder.decode(""), detail.getName());
            json.put(StringDecoder.decode(""), detail.getValue());
            json.put(StringDecoder.decode(""), settings.getOffset());
            json.put(StringDecoder.decode(""), settings.getSize2());
            json.put(StringDecoder.decode(""), settings.getMaxValue());
            appendExtras(json, settings);
            getInstance().sendEvent(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 仅含基础字段的事件
    public static void reportRequestEvent(SessionSettings settings) {
        // reportRequestEvent, reportLoadEvent, reportClickEvent and reportCloseEvent share this
        // body: base fields merged with the settings payload and nothing else. They differ only in
        // the event type given to sendEvent.
        if (settings == null) {
            return;
        }
        JSONObject json = new JSONObject();
        appendBaseFields(settings, json);
        appendExtras(json, settings);
        // appendBaseFields swallows its own errors and nothing else here throws JSONException, so
        // no try block is needed and sendEvent is always reached for non-null settings.
        getInstance().sendEvent(StringDecoder.decode(""), json);
    }

    // 仅含基础字段的事件
    public static void reportLoadEvent(SessionSettings settings) {
        if (settings == null) {
            return;
        }
        JSONObject json = new JSONObject();
        appendBaseFields(settings, json);
        appendExtras(json, settings);
        getInstance().sendEvent(StringDecoder.decode(""), json);
    }

    // 仅含基础字段的事件
    public static void reportClickEvent(SessionSettings settings) {
        if (settings == null) {
            return;
        }
        JSONObject json = new JSONObject();
        appendBaseFields(settings, json);
        appendExtras(json, settings);
        getInstance().sendEvent(StringDecoder.decode(""), json);
    }

    // 仅含基础字段的事件
    public static void reportCloseEvent(SessionSettings settings) {
        if (settings == null) {
            return;
        }
        JSONObject json = new JSONObject();
        appendBaseFields(settings, json);
        appendExtras(json, settings);
        getInstance().sendEvent(StringDecoder.decode(""), json);
    }

    // 不做任何上报
    public static void reportIgnored(SessionSettings settings) {
    }

    // 报告结果事件
    public static void reportResultEvent(SessionSettings settings, boolean success, int code) {
        // Builds a small event without appendBaseFields: a flag chosen by success from two
        // StringDecoder constants, the code as a string, environment, progress and bid price.
        if (settings == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), 
                StringDecoder.decode(success ? "" : ""));
            json.put(StringDecoder.decode(""), String.valueOf(code));
            json.put(StringDecoder.decode(""), settings.getEnvName());
            json.put(StringDecoder.decode(""), settings.getProgress());
            json.put(StringDecoder.decode(""), settings.getBidPrice());
            // Exactly one identifier is written: the placement id when non-empty, else the ad
            // channel when non-empty, else an empty string. For example, an empty placement id and
            // channel "x" writes "x".
            if (!TextUtils.isEmpty(settings.getPlacementId())) {
                json.put(StringDecoder.decode(""), settings.getPlacementId());
            } else if (!TextUtils.isEmpty(settings.getAdChannel())) {
                json.put(StringDecoder.decode(""), settings.getAdChannel());
            } else {
                json.put(StringDecoder.decode(""), "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Extras and the send sit outside the try, so the event is stored even if one of the puts
        // above failed.
        appendExtras(json, settings);
        getInstance().sendEvent(StringDecoder.decode(""), json);
    }

    // 报告计时事件
    public static void reportTimingEvent(SessionSettings settings, long startTime, long loadTime, long showTime) {
        // Settings is not null-checked. This is the widest event: common and optional fields with
        // the extra info, environment, group and layer, bid data, channel, the three timings
        // passed in, and many show fields.
        JSONObject json = new JSONObject();
        try {
            appendCommonFields(settings, json);
            appendOptionalFields(json, settings, true);
            json.put(StringDecoder.decode(""), settings.getEnvName());
            json.put(StringDecoder.decode(""), settings.getProgress());
            json.put(StringDecoder.decode(""), settings.getGroupId());
            json.put(StringDecoder.decode(""), settings.getGroupName());
            json.put(StringDecoder.decode(""), settings.getGroupIndex());
            json.put(StringDecoder.decode(""), settings.getLayerIndex());
            json.put(StringDecoder.decode(""), settings.getLayerName());
            json.put(StringDecoder.decode(""), settings.getAdType());
            int bidStatus = settings.getBidStatus();
            json.put(StringDecoder.decode(""), bidStatus);
            // A bid status of 0 writes 0 for both price and floor instead of reading them from
            // settings; any other status sends the stored bid price and floor.
            if (bidStatus == 0) {
                json.put(StringDecoder.decode(""), 0);
                json.put(StringDecoder.decode(""), 0);
            } else {
                json.put(StringDecoder.decode(""), settings.getBidPrice());
                json.put(StringDecoder.decode(""), settings.getBidFloor());
            }
            json.put(StringDecoder.decode(""), settings.getDuration2());
            json.put(StringDecoder.decode(""), settings.getPriority3());
            json.put(StringDecoder.decode(""), settings.getChannelName());
            json.put(StringDecoder.decode(""), settings.getChannelVersion());
            json.put(StringDecoder.decode(""), settings.getCacheTime());
            json.put(StringDecoder.decode(""), startTime);
            json.put(StringDecoder.decode(""), loadTime);
            json.put(StringDecoder.decode(""), showTime);
            json.put(StringDecoder.decode(""), settings.getAdChannel());
            json.put(StringDecoder.decode(""), settings.getLoadMode());
            json.put(StringDecoder.decode(""), settings.getShowCount());
            json.put(StringDecoder.decode(""), settings.getShowScene());
            // -1.0 is the unset marker for show ratio and show price, which are omitted in that
            // case; show delay is omitted unless positive.
            if (settings.getShowRatio() != -1.0) {
                json.put(StringDecoder.decode(""), settings.getShowRatio());
            }
            json.put(StringDecoder.decode(""), settings.getShowState());
            json.put(StringDecoder.decode(""), settings.getShowType());
            json.put(StringDecoder.decode(""), settings.getShowSource());
            if (settings.getShowPrice() != -1.0) {
                json.put(StringDecoder.decode(""), settings.getShowPrice());
            }
            json.put(StringDecoder.decode(""), settings.getShowTime());
            if (settings.getShowDelay() > 0L) {
                json.put(StringDecoder.decode(""), settings.getShowDelay());
            }
            json.put(StringDecoder.decode(""), settings.getShowTag());
            if (!TextUtils.isEmpty(settings.getAuthToken())) {
                json.put(StringDecoder.decode(""), settings.getAuthToken());
            }
            // Tag and item lists are written only when non-null and non-empty; appendLists near
            // the end applies the same checks again.
            if (settings.getTagList() != null && settings.getTagList().size() > 0) {
                json.put(StringDecoder.decode(""), settings.getTagList());
            }
            if (settings.getItemList() != null && settings.getItemList().size() > 0) {
                json.put(StringDecoder.decode(""), settings.getItemList());
            }
            if (!TextUtils.isEmpty(settings.getShowExtra())) {
                json.put(StringDecoder.decode(""), settings.getShowExtra());
            }
            json.put(StringDecoder.decode(""), settings.getShowId());
            json.put(StringDecoder.decode(""), settings.getRetryCount());
            if (!TextUtils.isEmpty(settings.getSceneId())) {
                json.put(StringDecoder.decode(""), settings.getSceneId());
            }
            if (!TextUtils.isEmpty(settings.getSceneName())) {
                json.put(StringDecoder.decode(""), settings.getSceneName());
            }
            if (settings.getShowData() != null) {
                json.put(StringDecoder.decode(""), settings.getShowData());
            }
            if (settings.getExtraJson() != null) {
                json.put(StringDecoder.decode(""), settings.getExtraJson());
            }
            json.put(StringDecoder.decode(""), settings.getShowMode());
            if (settings.getShowData() != null) {
                json.put(StringDecoder.decode(""), settings.getShowData());
            }
            // RuntimeState.getValue is read when this event is built, so it reflects the state at
            // that moment, not at load or show time.
            json.put(StringDecoder.decode(""), RuntimeState.getValue());
            appendLists(json, settings);
            appendExtras(json, settings);
            getInstance().sendEvent(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 发送事件到指定类型
    public void sendEvent(String eventType, JSONObject data) {
        // Stores every event through AccountStore under its event type, and also passes the same
        // body to AnalyticsManager for the two event types compared below. A JSONException from
        // buildPayload is swallowed, and then nothing is stored or forwarded.
        try {
            // 创建事件负载
            JSONObject body = buildPayload(eventType, data);
            // 保存事件
            AccountStore.get(AppManager.getApplication()).save(eventType, body);
            // 处理特殊事件
            if (eventType.equals(StringDecoder.decode("")) || 
                eventType.equals(StringDecoder.decode(""))) {

                AnalyticsManager.getInstance().report(
                    AppManager.getApplication(), eventType, body);

            }
        } catch (JSONException e) {
            // 忽略异常
        }

    }

    // 私有构造函数
    private AdSessionEventReporter() {}

    // 初始化基础参数
    private final Map<String, Object> baseParams = buildBaseParams();

    static {
        // 可忽略的错误码及对应信息
        errorMessages.put(310001, StringDecoder.decode(""));
        // The static block runs after errorMessages is created, since its declaration comes
        // earlier in the class, so the table is full before any report method reads it. Codes are
        // matched as exact integers, and a code missing from the table is never treated as
        // ignored.
        errorMessages.put(40021, StringDecoder.decode(""));
        errorMessages.put(40006, StringDecoder.decode(""));
        errorMessages.put(40004, StringDecoder.decode(""));
        errorMessages.put(40003, StringDecoder.decode(""));
        errorMessages.put(20001, StringDecoder.decode(""));
        errorMessages.put(6000, StringDecoder.decode(""));
        errorMessages.put(5004, StringDecoder.decode(""));
        errorMessages.put(200, "");

    }

    // 获取事件上报器单例
    public static AdSessionEventReporter getInstance() {
        // The instance, and with it baseParams, is created the first time InstanceHolder is
        // touched, and the JVM class-initialization rules make that happen once.
        return InstanceHolder.getInstance();

    }

    // 内部类单例模式
    public static class InstanceHolder {

        /**
         * Built during InstanceHolder class initialization, so construction runs once even if
         * several threads call getInstance together, and buildBaseParams captures device and
         * package values at that moment.
         */
        private static final AdSessionEventReporter instance = new AdSessionEventReporter();

        private InstanceHolder() {}

        public static AdSessionEventReporter getInstance() {
            return instance;
        }
    }

    // 检查错误是否在忽略列表中
    private static boolean isIgnoredError(int errorType, String errorMessage) {
        // Matches in steps: an unknown code is not ignored; a known code with an empty pattern
        // ignores any message; otherwise the message must equal the whole pattern or, when the
        // pattern contains the separator, one of its split parts. For example, a code missing from
        // the table returns false whatever the message.
        Map<Integer, String> map = errorMessages;
        if (map.containsKey(errorType)) {
            String pattern = map.get(errorType);
            if (TextUtils.isEmpty(pattern)) {
                return true;
            }
            if (pattern != null) {
                if (!pattern.contains(StringDecoder.decode(""))) {
                    return pattern.equals(errorMessage);
                }
                // String.split treats its argument as a regular expression and drops trailing
                // empty parts, so the separator has to be a valid regex for this to split as
                // intended.
                String[] parts = pattern.split(StringDecoder.decode(""));
                for (String part : parts) {
                    // equals is called on the part, and in the branch above on the pattern, so a
                    // null errorMessage never matches and the result is false.
                    if (part.equals(errorMessage)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 添加广告信息
    private static void appendAdFields(AdEventData adData, JSONObject json) throws JSONException {
        // Shared by reportAdEvent and reportLaunch; it declares JSONException instead of catching
        // it, so a failure here stops the caller's remaining puts.
        json.put(StringDecoder.decode(""), adData.getRequestId());
        json.put(StringDecoder.decode(""), adData.getAdChannel());
        json.put(StringDecoder.decode(""), adData.getAdVersion());
        json.put(StringDecoder.decode(""), adData.getStatusCode());
        json.put(StringDecoder.decode(""), adData.getLoadCount());
        json.put(StringDecoder.decode(""), adData.getSceneName());

        // With no error message, the request id and status code fill this pair of fields;
        // otherwise the error message and error code do.
        if (TextUtils.isEmpty(adData.getErrorMessage())) {
            json.put(StringDecoder.decode(""), adData.getRequestId());
            json.put(StringDecoder.decode(""), adData.getStatusCode());

        } else {
            json.put(StringDecoder.decode(""), adData.getErrorMessage());
            json.put(StringDecoder.decode(""), adData.getErrorCode());

        }

        json.put(StringDecoder.decode(""), adData.getAdSource());
        json.put(StringDecoder.decode(""), adData.getAdLevel());
        json.put(StringDecoder.decode(""), adData.getSourceType());
        json.put(StringDecoder.decode(""), adData.getPositionType());
        json.put(StringDecoder.decode(""), adData.getRegion());
        json.put(StringDecoder.decode(""), adData.getRequestTime());

    }

    // 报告广告事件
    public static void reportAdEvent(AdEventData adData) {
        // Sent with sendReport, so the event is stored but never forwarded to AnalyticsManager.
        JSONObject json = new JSONObject();
        try {
            // 获取平台代码和位置类型
            int platformCode = adData.getPlatformCode();

            int positionType = adData.getPositionType();

            // Position type 2 skips the source id and the whole platform block. For example,
            // position type 1 with platform code 4 writes the format name, duration and total
            // count, while position type 2 with the same code writes none of them.
            boolean isTypeTwo = (positionType == 2);

            // 添加广告信息
            appendAdFields(adData, json);
            json.put(StringDecoder.decode(""), adData.getPositionId());

            if (!isTypeTwo) {
                json.put(StringDecoder.decode(""), adData.getSourceId());

            }

            // 添加平台特定信息
            if (!isTypeTwo && (platformCode == 2 || 
                platformCode == 4)) {

                // Error detail and extra label are optional inside this block and are written only
                // when non-empty.
                json.put(StringDecoder.decode(""), adData.getFormatName(adData.getIndex()));
                if (!TextUtils.isEmpty(adData.getErrorDetail())) {
                    json.put(StringDecoder.decode(""), adData.getErrorDetail());

                }
                json.put(StringDecoder.decode(""), adData.getDuration());

                if (!TextUtils.isEmpty(adData.getExtraLabel())) {
                    json.put(StringDecoder.decode(""), adData.getExtraLabel());

                }
                json.put(StringDecoder.decode(""), adData.getTotalCount());

            }

            if (!TextUtils.isEmpty(adData.getNote())) {
                json.put(StringDecoder.decode(""), adData.getNote());

            }
            // 添加平台代码
            json.put(StringDecoder.decode(""), platformCode);

        } catch (JSONException e) {
            // 打印异常堆栈
            e.printStackTrace();
        }

        // 发送广告事件
        getInstance().sendReport(StringDecoder.decode(""), json);

    }

    // 报告启动事件
    public static void reportLaunch(AdEventData adData) {
        // Adds ad fields plus author, cost time, retries and result code. Elapsed time is written
        // only when positive, and a count of zero or less is sent as -1, so count 0 becomes -1 and
        // count 5 stays 5.
        JSONObject json = new JSONObject();

        try {
            // 添加广告信息
            appendAdFields(adData, json);
            json.put(StringDecoder.decode(""), 
                adData.getAuthorName());

            json.put(StringDecoder.decode(""), adData.getCostTime());
            json.put(StringDecoder.decode(""), adData.getRetryTimes());
            json.put(StringDecoder.decode(""), adData.getResultCode());

            long duration = adData.getElapsed();
            if (duration > 0) {
                json.put(StringDecoder.decode(""), 
                    duration);
            }

            json.put(StringDecoder.decode(""), adData.getAdUnitId());

            json.put(StringDecoder.decode(""), adData.getPositionTypeName());

            // The format index selects which format name is written; the raw index itself appears
            // only in the log line below.
            int scene = adData.getFormatIndex();
            json.put(StringDecoder.decode(""), 
                adData.getFormatName(scene));
            int count = adData.getCount();
            json.put(StringDecoder.decode(""), count > 0 ? count : -1);

            // 记录日志
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));

            // Debug log of the values just written; it is not wrapped in the
            // AppManager.isLogEnabled check used by the JSON dumps elsewhere.
            Logger4.log(StringDecoder.decode(""), 
                StringDecoder.decode("") +
                duration + StringDecoder.decode("") + 
                StringDecoder.decode("") + 
                StringDecoder.decode("") + adData.getAdUnitId() + 
                StringDecoder.decode("") + 
                StringDecoder.decode("") + 
                StringDecoder.decode("") + adData.getPositionTypeName() +
                StringDecoder.decode("") + 
                StringDecoder.decode("") + 
                StringDecoder.decode("") + scene + 
                StringDecoder.decode("") + 
                StringDecoder.decode("") + 
                StringDecoder.decode("") + count + 
                StringDecoder.decode(""));

            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 发送启动事件
        getInstance().sendReport(StringDecoder.decode(""), json);

    }

    // 报告广告简要信息
    public static void reportSimpleInfo(AdEventData adData) {
        // Sends only request id, ad channel and version, stored through sendReport.
        JSONObject json = new JSONObject();

        try {
            json.put(StringDecoder.decode(""), 
                adData.getRequestId());

            json.put(StringDecoder.decode(""), 
                adData.getAdChannel());

            json.put(StringDecoder.decode(""), 
                adData.getAdVersion());

        } catch (JSONException e) {
            // 打印异常堆栈
            e.printStackTrace();
        }

        getInstance().sendReport(StringDecoder.decode(""), json);

    }

    // 报告两个字段的事件
    public static void reportTwoValues(String first, String second) {
        // Writes the two strings under fixed keys; Android's JSONObject.put removes a key when
        // given null, and the event is sent even if a put failed.
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), first);
            json.put(StringDecoder.decode(""), second);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().sendReport(StringDecoder.decode(""), json);
    }

    // 报告四个字段的事件
    public static void reportFourValues(String first, String second, String third, String fourth) {
        // Same pattern as reportTwoValues with four strings; a null argument leaves its key out.
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), first);
            json.put(StringDecoder.decode(""), second);
            json.put(StringDecoder.decode(""), third);
            json.put(StringDecoder.decode(""), fourth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().sendReport(StringDecoder.decode(""), json);
    }

    // 报告扩展信息
    public static void reportExtendedInfo(SessionSettings settings) {
        // Settings is not null-checked. getFillCount is written twice in a row, followed by the
        // fail count; code name and message are written directly instead of through
        // appendOptionalFields.
        JSONObject json = new JSONObject();

        try {
            // 添加通用字段
            appendCommonFields(settings, json);
            json.put(StringDecoder.decode(""), 
                settings.getGroupId());

            json.put(StringDecoder.decode(""), 
                settings.getGroupName());

            json.put(StringDecoder.decode(""), 
                settings.getRequestCount());

            json.put(StringDecoder.decode(""), 
                settings.getFillCount());

            json.put(StringDecoder.decode(""), 
                settings.getFillCount());

            json.put(StringDecoder.decode(""), 
                settings.getFailCount());

            json.put(StringDecoder.decode(""), 
                settings.getOffset());

            json.put(StringDecoder.decode(""), 
                settings.getSize2());

            json.put(StringDecoder.decode(""), 
                settings.getTimeSpan4());

            json.put(StringDecoder.decode(""), 
                settings.getAdChannel());

            json.put(StringDecoder.decode(""), 
                settings.getCodeName2());

            json.put(StringDecoder.decode(""), 
                settings.getMessage());

            // 添加列表字段
            appendLists(json, settings);

        } catch (JSONException e) {
            // 打印异常堆栈
            e.printStackTrace();
        }

        // 添加额外字段
        appendExtras(json, settings);
        // 发送事件
        getInstance().sendEvent(StringDecoder.decode(""), json);

    }

    // 添加额外字段
    private static void appendExtras(JSONObject json, SessionSettings settings) {
        // Merges the settings payload into the event with DeviceInfoReporter.mergeJson, source
        // first and target second as in buildPayload. Most reporters call this last, after the
        // standard fields; reportAdResult calls appendOptionalFields after it.
        if (settings.getPayload() != null) {
            // 合并额外数据
            DeviceInfoReporter.mergeJson(settings.getPayload(), json);
        }

    }

    // 报告短信息
    public static void reportShortEvent(SessionSettings settings) {
        // Same fields as reportConfigured plus the default text when it is non-null.
        if (settings == null) {
            return;
        }
        JSONObject json = new JSONObject();

        try {
            // 添加基础字段
            appendBaseFields(settings, json);
            json.put(StringDecoder.decode(""), 
                settings.getDuration2());

            json.put(StringDecoder.decode(""), 
                settings.getPriority3());

            json.put(StringDecoder.decode(""), 
                settings.getOffset());

            json.put(StringDecoder.decode(""), 
                settings.getSize2());

            json.put(StringDecoder.decode(""), 
                settings.getMaxValue());

            if (settings.getDefaultText() != null) {
                json.put(StringDecoder.decode(""), 
                    settings.getDefaultText());
            }
            // 添加额外字段
            appendExtras(json, settings);
            // 发送事件
            getInstance().sendEvent(StringDecoder.decode(""), json);

        } catch (JSONException e) {
            // 打印异常堆栈
            e.printStackTrace();
        }

    }

    // 添加基础字段
    private static void appendBaseFields(SessionSettings settings, JSONObject json) {
        // 添加通用字段
        appendCommonFields(settings, json);

        // Starts with appendCommonFields, then adds environment, progress, strategy, group, layer,
        // ad type and bid data. It catches its own JSONException, so callers cannot tell if the
        // object is incomplete; everything written before the failing put stays.
        try {
            json.put(StringDecoder.decode(""), 
                settings.getEnvName());

            json.put(StringDecoder.decode(""), 
                settings.getProgress());

            json.put(StringDecoder.decode(""), 
                settings.getStrategyId());

            json.put(StringDecoder.decode(""), 
                settings.getStrategyName());

            json.put(StringDecoder.decode(""), 
                settings.getGroupId());

            json.put(StringDecoder.decode(""), 
                settings.getGroupName());

            json.put(StringDecoder.decode(""), 
                settings.getGroupIndex());

            json.put(StringDecoder.decode(""), 
                settings.getLayerIndex());

            json.put(StringDecoder.decode(""), 
                settings.getLayerName());

            json.put(StringDecoder.decode(""), 
                settings.getAdType());

            json.put(StringDecoder.decode(""), 
                settings.getLoadMode());

            // 添加可选字段
            if (!TextUtils.isEmpty(settings.getOriginalName())) {
                json.put(StringDecoder.decode(""), 
                    settings.getOriginalName());
            }

            // -1 is the unset marker for cache time and is omitted; 0 and any other value is sent.
            long value = settings.getCacheTime();
            if (value != -1) {
                json.put(StringDecoder.decode(""), 
                    value);
            }

            if (!TextUtils.isEmpty(settings.getBidType())) {
                json.put(StringDecoder.decode(""), 
                    settings.getBidType());
            }
            if (!TextUtils.isEmpty(settings.getBidToken())) {
                json.put(StringDecoder.decode(""), 
                    settings.getBidToken());
            }
            if (!TextUtils.isEmpty(settings.getRequestTag())) {
                json.put(StringDecoder.decode(""), 
                    settings.getRequestTag());
                }

            if (!TextUtils.isEmpty(settings.getAdTitle())) {
                json.put(StringDecoder.decode(""), 
                    settings.getAdTitle());
                }
            if (!TextUtils.isEmpty(settings.getAdDescription())) {
                json.put(StringDecoder.decode(""), 
                    settings.getAdDescription());
                }
            if (!TextUtils.isEmpty(settings.getAdImage())) {
                json.put(StringDecoder.decode(""), 
                    settings.getAdImage());
                }

            if (!TextUtils.isEmpty(settings.getAdPackage())) {
                json.put(StringDecoder.decode(""), 
                    settings.getAdPackage());
                }
            if (!TextUtils.isEmpty(settings.getAdAppName())) {
                json.put(StringDecoder.decode(""), 
                    settings.getAdAppName());
                }
            if (!TextUtils.isEmpty(settings.getAdIcon())) {
                json.put(StringDecoder.decode(""), 
                    settings.getAdIcon());
            }
            if (settings.getAdExtra() != null) {
                json.put(StringDecoder.decode(""), 
                    settings.getAdExtra());
            }
            json.put(StringDecoder.decode(""), 
                settings.getBidPrice());

            json.put(StringDecoder.decode(""), 
                settings.getBidFloor());

            json.put(StringDecoder.decode(""), 
                settings.getBidSource());

            String vendorId = settings.getVendorId();
            if (!TextUtils.isEmpty(vendorId)) {
                json.put(StringDecoder.decode(""), 
                    vendorId);
            }

            json.put(StringDecoder.decode(""), 
                settings.getAdLevel());

            json.put(StringDecoder.decode(""), 
                settings.getAdCount());

            json.put(StringDecoder.decode(""), 
                settings.getChannelName());

            json.put(StringDecoder.decode(""), 
                settings.getChannelVersion());

            json.put(StringDecoder.decode(""), 
                settings.getAdChannel());

            json.put(StringDecoder.decode(""), 
                settings.getPlacementId());

            json.put(StringDecoder.decode(""), 
                settings.getWeightValue());

            if (!TextUtils.isEmpty(settings.getCustomData())) {
                json.put(StringDecoder.decode(""), 
                    settings.getCustomData());
            }
            // Gated on the mediation id but writes both name and id, so a name with an empty id is
            // dropped. The sub-source pair below follows the same rule.
            if (!TextUtils.isEmpty(settings.getMediationId())) {
                json.put(StringDecoder.decode(""), 
                    settings.getMediationName());

                json.put(StringDecoder.decode(""), 
                    settings.getMediationId());

            }
            if (!TextUtils.isEmpty(settings.getMediationExtra())) {
                json.put(StringDecoder.decode(""), 
                    settings.getMediationExtra());

            }
            if (!TextUtils.isEmpty(settings.getSubSourceId())) {
                json.put(StringDecoder.decode(""), 
                    settings.getSubSourceName());

                json.put(StringDecoder.decode(""), 
                    settings.getSubSourceId());

            }

            // The global bid floor from ConfigManager is added only when bidding is enabled there
            // and the floor is non-null; the show index in between is always written.
            boolean extraValueEnabled = ConfigManager.getInstance().isBidEnabled();
            json.put(StringDecoder.decode(""), 
                settings.getShowIndex());
            if (extraValueEnabled) {
                Double extraValue = ConfigManager.getInstance().getBidFloor();
                if (extraValue != null) {
                    json.put(StringDecoder.decode(""), 
                        extraValue.doubleValue());
                }
            }

            json.put(StringDecoder.decode(""), 
                settings.getRetryCount());

            if (!TextUtils.isEmpty(settings.getSceneId())) {
                json.put(StringDecoder.decode(""), 
                    settings.getSceneId());
            }
            if (!TextUtils.isEmpty(settings.getSceneName())) {
                json.put(StringDecoder.decode(""), 
                    settings.getSceneName());
            }

        } catch (JSONException e) {
            // 打印异常堆栈
            e.printStackTrace();
        }

    }

    // 添加列表字段
    private static void appendLists(JSONObject json, SessionSettings settings) throws JSONException {
        // Throws JSONException to its caller. The auth token is written only when non-empty, and
        // tag and item lists only when non-null with at least one element, so an empty list leaves
        // the key out.
        if (!TextUtils.isEmpty(settings.getAuthToken())) {

            json.put(StringDecoder.decode(""), 
                settings.getAuthToken());

        }

        if (settings.getTagList() != null && 
            settings.getTagList().size() > 0) {

            json.put(StringDecoder.decode(""), 
                settings.getTagList());

        }

        if (settings.getItemList() != null && 
            settings.getItemList().size() > 0) {

            json.put(StringDecoder.decode(""), 
                settings.getItemList());

        }

    }

    // 获取渠道ID
    public static String getChannelId() {
        // Delegates to IdGenerator.generateUniqueId; this class caches nothing for it.
        return IdGenerator.generateUniqueId();

    }

    // 报告注册信息
    public static void reportUserInfo(SessionSettings settings) {
        // Settings is not null-checked. Sends token, ad channel, and app id and version from
        // AppManager.getAppConfig, plus the settings payload.
        JSONObject json = new JSONObject();

        try {
            json.put(StringDecoder.decode(""), 
                settings.getToken());

            json.put(StringDecoder.decode(""), 
                settings.getAdChannel());

            json.put(StringDecoder.decode(""), 
                AppManager.getAppConfig().getAdAppId());

            json.put(StringDecoder.decode(""), 
                AppManager.getAppConfig().getAppVersion());

        } catch (JSONException e) {
            // 打印异常堆栈
            e.printStackTrace();
        }

        // 添加额外字段
        appendExtras(json, settings);
        // 发送事件
        getInstance().sendEvent(StringDecoder.decode(""), json);

    }

    // 应用广告位的限制配置
    public static void applyPositionLimits(SessionSettings settings, PositionConfigBean bean) {
        // Copies limits from the position config into settings and reports nothing. A non-empty
        // strategy sets limit type 7; otherwise type 0 is set, but any earlier strategy string
        // stays in settings.
        if (!TextUtils.isEmpty(bean.getLimitStg())) {
            Logger4.logInfo(StringDecoder.decode(""), 
                StringDecoder.decode("") + bean.getLimitStg());
            settings.setLimitStrategy(bean.getLimitStg());
            settings.setLimitType(7);
        } else {
            settings.setLimitType(0);
        }
        // Ad id and platform lists are copied only when non-empty, so null or empty lists leave
        // whatever settings already held.
        if (bean.getLimitAdId() != null && bean.getLimitAdId().size() > 0) {
            // JSON.toJSONString runs only when logging is enabled, so the list is not serialized
            // otherwise.
            if (AppManager.isLogEnabled()) {
                Logger4.logInfo(StringDecoder.decode(""), 
                    StringDecoder.decode("") 
                    + JSON.toJSONString(bean.getLimitAdId()));
            }
            settings.setLimitAdIds(bean.getLimitAdId());
        }
        if (bean.getLimitPlatform() != null && bean.getLimitPlatform().size() > 0) {
            if (AppManager.isLogEnabled()) {
                Logger4.logInfo(StringDecoder.decode(""), 
                    StringDecoder.decode("") 
                    + JSON.toJSONString(bean.getLimitPlatform()));
            }
            settings.setLimitPlatforms(bean.getLimitPlatform());
        }
    }

    // 报告广告结果
    public static void reportAdResult(SessionSettings settings, AdEventData adData, int resultCode, String resultMsg) {
        // Result events carry base fields, result code and message, session details, selected
        // AdEventData fields and device data. adData may be null, and then its two fields are
        // skipped.
        if (settings == null) {
            return;
        }
        // 添加基础字段
        JSONObject json = new JSONObject();
        appendBaseFields(settings, json);

        // 添加结果信息
        try {
            json.put(StringDecoder.decode(""), resultCode);

            json.put(StringDecoder.decode(""), resultMsg);

            if (!TextUtils.isEmpty(settings.getLabel3())) {
                json.put(StringDecoder.decode(""), 
                    settings.getLabel3());
            }

            json.put(StringDecoder.decode(""), 
                settings.getRatio4());

            json.put(StringDecoder.decode(""), 
                settings.getSubject());

            json.put(StringDecoder.decode(""), 
                settings.getOffset());

            json.put(StringDecoder.decode(""), 
                settings.getSize2());

            // 添加可选字段
            if (settings.getDescription() != null) {
                json.put(StringDecoder.decode(""), 
                    settings.getDescription());
                }

            json.put(StringDecoder.decode(""), 
                settings.getPriority());
            if (settings.getRatio() != -1) {
                json.put(StringDecoder.decode(""), 
                    settings.getRatio());
                }

            // Cost time comes from getTimeSpan and is written only when positive.
            long costTime = settings.getTimeSpan();
            if (costTime > 0) {
                json.put(StringDecoder.decode(""), 
                    costTime);
                }

            json.put(StringDecoder.decode(""), 
                settings.getMode());

            if (!TextUtils.isEmpty(settings.getOriginalName())) {
                json.put(StringDecoder.decode(""), 
                    settings.getOriginalName());
                }

            // 添加广告数据信息
            if (adData != null) {
                if (!TextUtils.isEmpty(adData.getAdChannel())) {
                    json.put(StringDecoder.decode(""), 
                        adData.getAdChannel());
                }
                if (adData.getExtraData() != null) {
                    json.put(StringDecoder.decode(""), 
                        adData.getExtraData());
                }
            }
            json.put(StringDecoder.decode(""), 
                settings.getStartUptime());

            json.put(StringDecoder.decode(""), 
                settings.getReferrer());

            if (settings.getDefaultText() != null) {
                json.put(StringDecoder.decode(""), 
                    settings.getDefaultText());
            }
            if (settings.getTagInfo() != null) {
                json.put(StringDecoder.decode(""), 
                    settings.getTagInfo());
            }
            // 添加设备信息
            json.put(StringDecoder.decode(""), DeviceInfoUtils.getMacAddressCached(
                AppManager.getApplication()));

            json.put(StringDecoder.decode(""), DeviceInfoUtils.getVersionName(
                AppManager.getApplication()));

            // NetworkUtils.getIPAddress(true) asks for an IPv4 address of the device's network
            // interfaces.
            json.put(StringDecoder.decode(""), NetworkUtils.getIPAddress(true));

            if (settings.getExtraJson() != null) {
                json.put(StringDecoder.decode(""), 
                    settings.getExtraJson());
            }
            json.put(StringDecoder.decode(""), 
                settings.getPlatform());

            // 添加自定义参数
            appendExtras(json, settings);
            // 添加可选字段
            appendOptionalFields(json, settings, true);
            // appendOptionalFields runs after appendExtras here, the reverse of other reporters.
            // The floor value is added only for one environment name and only when positive.
            if (StringDecoder.decode("").equals(settings.getEnvName()) && 
                settings.getFloorValue() > 0) {

                json.put(StringDecoder.decode(""), 
                    settings.getFloorValue());
                }

            // 发送事件
            if (resultCode == 200) {
                // Code 200 is sent under one event type and any other code under another, so 200
                // and 404 end up in different streams.
                getInstance().sendEvent(StringDecoder.decode(""), json);
            } else {
                getInstance().sendEvent(StringDecoder.decode(""), json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 添加可选字段
    private static void appendOptionalFields(JSONObject json, SessionSettings settings, boolean includeExtra) throws JSONException {
        // Timeout text, tag text and message are written only when non-empty, and weight only when
        // 0 or above, so -1 is left out. Flag text and flag value go together, gated on the text.
        // getPriority4 and getCodeName2 are always written; getExtraInfo2 only when includeExtra
        // is true, which reportTimingEvent and reportAdResult pass and reportFullEvent does not.
        if (!TextUtils.isEmpty(settings.getTimeOutText())) {
            json.put(StringDecoder.decode(""), 
                settings.getTimeOutText());
        }

        if (settings.getWeight() >= 0) {
            json.put(StringDecoder.decode(""), 
                settings.getWeight());
        }

        json.put(StringDecoder.decode(""), 
            settings.getPriority4());

        if (!TextUtils.isEmpty(settings.getFlagText())) {
            json.put(StringDecoder.decode(""), 
                settings.getFlagText());
            json.put(StringDecoder.decode(""), 
                settings.getFlagValue());
        }

        if (!TextUtils.isEmpty(settings.getTagText())) {
            json.put(StringDecoder.decode(""), 
                settings.getTagText());
        }

        if (!TextUtils.isEmpty(settings.getMessage())) {
            json.put(StringDecoder.decode(""), 
                settings.getMessage());
        }

        if (includeExtra) {
            json.put(StringDecoder.decode(""), 
                settings.getExtraInfo2());

        }

        json.put(StringDecoder.decode(""), 
            settings.getCodeName2());

    }

    // 构建请求负载
    private JSONObject buildPayload(String eventType, JSONObject data) throws JSONException {
        // 以基础参数为起点
        JSONObject params = new JSONObject(baseParams);
        // 获取设备ID
        String deviceId = AppInfoUtils.getDeviceId(AppManager.getApplication());

        // Starts from a new JSONObject copied from baseParams, so events never share state. Device
        // id and city are added before the event data is merged; the city is null when no user
        // info exists, and a null put removes the key. The timestamp is local time in
        // java.sql.Timestamp form, yyyy-mm-dd hh:mm:ss.f.
        params.put(StringDecoder.decode(""), deviceId);

        // 获取城市
        UserInfo info = ServiceLocator.get(UserService.class).getUserInfo();
        String city = info != null ? info.getCurrentCity() : null;

        params.put(StringDecoder.decode(""), city);

        // 添加时间
        params.put(StringDecoder.decode(""), new Timestamp(
            System.currentTimeMillis()).toString());

        // 合并事件数据
        DeviceInfoReporter.mergeJson(data, params);
        // These puts run after the merge, so they replace any same-named entries from the event
        // data. The first is whether the device id equals a StringDecoder constant; the device id
        // is then written once more and a constant true flag follows.
        params.put(StringDecoder.decode(""), deviceId.equals(StringDecoder.decode("")));

        params.put(StringDecoder.decode(""), deviceId);

        params.put(StringDecoder.decode(""), true);

        // 检查日志启用状态
        if (AppManager.isLogEnabled()) {
            JSONObject logJson = new JSONObject();
            // When logging, event types starting with the StringDecoder prefix log only their raw
            // data, and all others log the full merged payload.
            if (eventType.startsWith(StringDecoder.decode(""))) {
                logJson.put(eventType, data);
            } else {
                // 添加合并后的参数
                logJson.put(eventType, params);
            }
            Logger4.log(tag, 
                JsonUtils.formatJson(logJson.toString()));

        }

        return params;

    }

    // 发送事件
    public void sendReport(String eventType, JSONObject data) {
        // Same as sendEvent but only stores through AccountStore; nothing is forwarded to
        // AnalyticsManager, and payload errors are swallowed without output.
        try {
            // 创建负载
            JSONObject body = buildPayload(eventType, data);
            // 添加到存储
            AccountStore.get(AppManager.getApplication()).save(eventType, body);

        } catch (JSONException e) {
            // 忽略异常
        }

    }

    /**
     * Forwards to reportSerialized unchanged.
     */
    public static void report(EventBean config) {
        reportSerialized(config);
    }

    // 发送序列化对象
    public static void reportSerialized(EventBean config) {
        // 使用FastJSON序列化
        String jsonStr = JSON.toJSONString(
            config, 
            new EventFieldFilter(config.getClass()), 
            new SerializerFeature[0]);

        try {
            // The FastJSON string, made with an EventFieldFilter bound to the bean's runtime class
            // and no extra serializer features, is re-parsed into an org.json object so it can go
            // through sendEvent. config must be non-null because getClass is called on it; a parse
            // failure only prints a stack trace.
            JSONObject json = new JSONObject(jsonStr);

            getInstance().sendEvent(StringDecoder.decode(""), 
                json);

        } catch (JSONException e) {
            // 打印异常堆栈
            e.printStackTrace();
        }

    }

    // 报告错误码和信息
    public static void reportCodeMessage(int code, String message) {
        // A JSONException here is dropped without any output, and the send sits inside the try, so
        // a failed put means nothing is stored.
        JSONObject json = new JSONObject();
        try {

            json.put(StringDecoder.decode(""), code);

            json.put(StringDecoder.decode(""), message);

            sendPayload(StringDecoder.decode(""), json);

        } catch (JSONException e) {
        }

    }

    // 静态方法：发送事件
    public static void sendPayload(String eventType, JSONObject data) {
        // Static entry point to the singleton's sendReport, storing the event without the
        // AnalyticsManager forward.
        AdSessionEventReporter.getInstance().sendReport(eventType, 
            data);

    }

    // 构建基础参数
    private Map<String, Object> buildBaseParams() {
        // 创建HashMap来存储基础参数
        Map<String, Object> base = new HashMap<>();

        // Runs once from the field initializer; the values are captured then and never refreshed,
        // because the returned map is read-only and held in a final field.
        base.put(StringDecoder.decode(""), StringDecoder.decode(""));

        base.put(StringDecoder.decode(""), StringDecoder.decode(""));

        // 添加操作系统版本信息
        String sdkVersionName = Build.VERSION.RELEASE;
        // Build.VERSION.RELEASE is written twice, with a StringDecoder fallback when it is null;
        // the brand from DeviceInfoReporter is then written twice and Build.BRAND once.
        base.put(StringDecoder.decode(""), sdkVersionName != null ? sdkVersionName : 
            StringDecoder.decode(""));

        base.put(StringDecoder.decode(""), sdkVersionName != null ? sdkVersionName : 
            StringDecoder.decode(""));

        base.put(StringDecoder.decode(""), DeviceInfoReporter.getBrand());

        base.put(StringDecoder.decode(""), DeviceInfoReporter.getBrand());

        base.put(StringDecoder.decode(""), Build.BRAND);

        String model = Build.MODEL;
        // 如果型号为空，使用默认值
        if (TextUtils.isEmpty(model)) {
            // A null or empty model writes a StringDecoder default twice; otherwise the model is
            // trimmed, so " ABC " is stored as "ABC".
            base.put(StringDecoder.decode(""), 
                StringDecoder.decode(""));

            base.put(StringDecoder.decode(""), 
                StringDecoder.decode(""));

        } else {
            // 去除型号首尾空白
            base.put(StringDecoder.decode(""), model.trim());
            base.put(StringDecoder.decode(""), model.trim());
        }

        // 添加应用版本信息
        try {
            // If the package lookup throws, the three version entries are simply missing; the
            // exception is swallowed and the rest of the base parameters are still built.
            PackageManager pm = AppManager.getApplication()
                    .getPackageManager();
            PackageInfo pi = pm.getPackageInfo(AppManager.getApplication()
                    .getPackageName(), 0);
            base.put(StringDecoder.decode(""), pi.versionName);

            base.put(StringDecoder.decode(""), pi.versionCode);

            base.put(StringDecoder.decode(""), 
                pi.versionName);

        } catch (Exception e) {
        }

        // 添加屏幕尺寸信息
        int width, height;

        // DisplayMetrics gives the starting size, which is what remains if the WindowManager path
        // below fails early.
        DisplayMetrics dm = AppManager.getApplication()
                .getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;

        try {
            WindowManager windowManager = (WindowManager) AppManager.getApplication()
                    .getSystemService(StringDecoder.decode(""));

            // 获取显示和旋转方向
            Display display = windowManager.getDefaultDisplay();
            int rotation = display.getRotation();

            // On API 17 and later getRealSize replaces it with the full display size, which can be
            // larger than DisplayMetrics because it includes system decoration areas.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // 获取真实尺寸
                Point realSize = new Point();
                display.getRealSize(realSize);

                width = realSize.x;
                height = realSize.y;
            }
            // The same rotation, width and height go to two DeviceInfoReporter helpers, each used
            // twice, so the stored values depend on rotation as well as on the raw size.
            base.put(StringDecoder.decode(""), 
                DeviceInfoReporter.selectIfNotZeroOrTwo(rotation, width, height));

            base.put(StringDecoder.decode(""), 
                DeviceInfoReporter.selectIfZeroOrTwo(rotation, width, height));

            base.put(StringDecoder.decode(""), 
                DeviceInfoReporter.selectIfNotZeroOrTwo(rotation, width, height));

            base.put(StringDecoder.decode(""), 
                DeviceInfoReporter.selectIfZeroOrTwo(rotation, width, height));

        } catch (Exception e) {
            // On any failure above, width and height are stored as they stood at that point,
            // either from DisplayMetrics or from getRealSize, in the order width, height, width,
            // height.
            base.put(StringDecoder.decode(""), width);

            base.put(StringDecoder.decode(""), height);

            base.put(StringDecoder.decode(""), width);

            base.put(StringDecoder.decode(""), height);

        }

        base.put(StringDecoder.decode(""), AppManager.getAppChannel());

        base.put(StringDecoder.decode(""), 
            30903);

        base.put(StringDecoder.decode(""), 
            StringDecoder.decode(""));

        base.put(StringDecoder.decode(""), 
            StringDecoder.decode(""));

        base.put(StringDecoder.decode(""), 
            StringDecoder.decode(""));

        // 返回不可变的基础参数映射
        Map<String, Object> baseParams = Collections.unmodifiableMap(base);

        return baseParams;

    }

    // 添加通用字段
    private static void appendCommonFields(SessionSettings settings, JSONObject json) {
        // Writes the identity fields shared by most session events: session id, token, position,
        // source, scene, user type and level, A/B test, app id and version, module and mode. It
        // catches its own JSONException, so a failure leaves only the earlier fields.
        try {
            json.put(StringDecoder.decode(""), 
                settings.getSessionId());

            json.put(StringDecoder.decode(""), 
                settings.getToken());

            json.put(StringDecoder.decode(""), 
                settings.getPositionId());

            String sourceName = settings.getSourceName();
            // An empty source name falls back to the token paired with getSourceCode; a non-empty
            // one pairs with getSourceCode2. getSourceCode is written again right after in both
            // cases.
            if (TextUtils.isEmpty(sourceName)) {
                json.put(StringDecoder.decode(""), 
                    settings.getToken());
                json.put(StringDecoder.decode(""), 
                    settings.getSourceCode());
            } else {
                json.put(StringDecoder.decode(""), 
                    sourceName);
                json.put(StringDecoder.decode(""), 
                    settings.getSourceCode2());
            }

            json.put(StringDecoder.decode(""), 
                settings.getSourceCode());

            json.put(StringDecoder.decode(""), 
                settings.getAppScene());

            json.put(StringDecoder.decode(""), 
                settings.getUserType());

            json.put(StringDecoder.decode(""), 
                settings.getUserLevel());

            json.put(StringDecoder.decode(""), 
                settings.getAbTest());

            json.put(StringDecoder.decode(""), 
                AppManager.getAppConfig().getAdAppId());

            json.put(StringDecoder.decode(""), 
                AppManager.getAppConfig().getAppVersion());

            json.put(StringDecoder.decode(""), 
                settings.getModuleName());

            if (!TextUtils.isEmpty(settings.getActivityName())) {
                json.put(StringDecoder.decode(""), 
                    settings.getActivityName());
            }
            if (!TextUtils.isEmpty(settings.getPageName())) {
                json.put(StringDecoder.decode(""), 
                    settings.getPageName());
            }

            json.put(StringDecoder.decode(""), 
                settings.getMode());

            json.put(StringDecoder.decode(""), 
                settings.getLoadMode());

            if (!TextUtils.isEmpty(settings.getOriginalName())) {
                json.put(StringDecoder.decode(""), 
                    settings.getOriginalName());
            }

            // 添加用户的IP和城市
            UserService userService = ServiceLocator.get(UserService.class);
            // IP and city are added only when the UserService lookup and its user info are both
            // non-null; otherwise those keys are absent.
            if (userService != null) {
                UserInfo userInfo = userService.getUserInfo();
                if (userInfo != null) {
                    String currentIp = userInfo.getCurrentIp();
                    String currentCity = userInfo.getCurrentCity();
                    json.put(StringDecoder.decode(""), currentIp);
                    json.put(StringDecoder.decode(""), currentCity);
                }
            }

            // Launch state is always written, as the last common field.
            json.put(StringDecoder.decode(""), 
                settings.getLaunchState());

        } catch (JSONException e) {
            // 打印异常堆栈
            e.printStackTrace();
        }

    }
}
