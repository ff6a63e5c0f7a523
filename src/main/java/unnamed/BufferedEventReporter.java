/*
 * Collects analytics events and hands them to EventSender, either enriched with device and app
 * parameters or posted as given. A single process-wide instance holds an immutable
 * common-parameter map, a JsonStore whose JSON is merged into each enriched event, an IdStore, and
 * a list of events queued while the PrivacyPolicyManager check diverts reporting. init(false)
 * builds the channel and common parameters, then replays the queue. The public record methods and
 * postEvent all funnel into doReport, which branches on a tag.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报
 * <p>未初始化通用参数时事件先缓存，调用 {@link #init(boolean)} 后补发
 */
public class BufferedEventReporter {

    private static final String TAG = StringDecoder.decode("");

    /**
     * Holder idiom: the JVM creates the instance when this class is first initialized, which
     * getInstance triggers. Class initialization runs once and is thread-safe, so the constructor
     * runs once.
     */
    public static class InstanceHolder {
        private static final BufferedEventReporter instance = new BufferedEventReporter();

        private InstanceHolder() {
        }

        public static BufferedEventReporter getInstance() {
            long startTime = System.currentTimeMillis();
            BufferedEventReporter result = instance;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816520092L) {
                StringBuilder sb = new StringBuilder();
                sb.append(elapsed);
                sb.append("");
                System.out.println(sb.toString());
            }

            return result;
        }
    }

    /**
     * Inner, non-static class, so each entry also references the reporter. It keeps the tag, name
     * and JSON reference as passed, so later changes the caller makes to that JSONObject appear
     * when the entry is replayed.
     */
    public class PendingEvent {
        public String type;
        public String name;
        public JSONObject data;

        public PendingEvent(String type, String name, JSONObject data) {
            this.type = type;
            this.name = name;
            this.data = data;
        }
    }

    /**
     * jsonStore and idStore are always created. channel and commonParams are filled here only on
     * one side of the privacy check; otherwise they stay null until init(false).
     */
    private BufferedEventReporter() {
        if (!PrivacyPolicyManager.getInstance().isPrivacyAgreed()) {
            channel = AppManager.getAppChannel();
            commonParams = buildCommonParams();
        }
        jsonStore = new JsonStore();
        idStore = new IdStore();
    }

    /**
     * Key names held as interface constants, resolved through StringDecoder when the interface is
     * first initialized.
     */
    public interface EventKeys {

        String typeKey = StringDecoder.decode("");
        String nameKey = StringDecoder.decode("");
        String dataKey = StringDecoder.decode("");
    }

    private final JsonStore jsonStore;

    private final IdStore idStore;

    /**
     * Created by queueEvent on the first queued event and null before that, which is why init
     * checks it before replaying.
     */
    private List<PendingEvent> pendingEvents;

    /**
     * Built on first need in isDateMatch and reused for later calls.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Set by the constructor or init(false); each enriched event starts from a copy of it.
     */
    private Map<String, Object> commonParams;

    /**
     * buildCommonParams reads this, so the constructor and init both assign it before building the
     * map.
     */
    private String channel = null;

    private void queueEvent(String eventType, String eventName, JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }
        // The list itself is the lock, shared with the replay loop in init, so adding an entry and
        // replaying or clearing do not interleave.
        synchronized (pendingEvents) {
            pendingEvents.add(new PendingEvent(eventType, eventName, jsonObject));
        }
        long elapsed = System.currentTimeMillis() - startTime;

        if (elapsed > 1733816520093L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsed);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

    /**
     * Returns true when IdStore has no last date. Otherwise it formats the timestamp with the
     * StringDecoder pattern and returns true only when the text equals the stored value.
     */
    private boolean isDateMatch(long remootTimestamp) {
        long startTime = System.currentTimeMillis();
        String lastReceived = idStore.getLastDate();
        if (TextUtils.isEmpty(lastReceived)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816520093L) {
                StringBuilder sb = new StringBuilder();
                sb.append(elapsed);
                sb.append("");
                System.out.println(sb.toString());
            }
            return true;
        }

        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        }
        // DateFormat.format(Object) accepts the long because it treats a Number as epoch
        // milliseconds.
        String formattedDate = dateFormat.format(remootTimestamp);
        boolean equals = lastReceived.equals(formattedDate);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816520093L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsed);
            sb.append("");
            System.out.println(sb.toString());
        }
        return equals;

    }

    /**
     * Each call returns the same object; the first call also runs the constructor through
     * InstanceHolder.
     */
    public static BufferedEventReporter getInstance() {
        long startTime = System.currentTimeMillis();
        BufferedEventReporter result = InstanceHolder.getInstance();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816520093L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsed);
            sb.append("");
            System.out.println(sb.toString());
        }
        return result;
    }

    /**
     * Shared path for the record methods and the replay. It always passes a null listener and
     * completion task, so these callers get no result callback.
     */
    private void recordInternal(String eventType, String eventName, JSONObject properties) {
        long startTime = System.currentTimeMillis();
        doReport(eventType, eventName, properties, null, null);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816520093L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsed);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

    /**
     * The SDK info, package info and window lookups each have their own catch, so a failure in one
     * drops or replaces only its entries. Such a failure does not stop the map from being built.
     */
    private Map<String, Object> buildCommonParams() {
        long startTime = System.currentTimeMillis();
        Map<String, Object> params = new HashMap<>();

        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // If the locator or a getter throws, the entries not yet put are skipped and nothing is
        // logged.
        try {
            SdkInfoProvider config = ServiceLocator.get(SdkInfoProvider.class);
            params.put(StringDecoder.decode(""), config.getProjectName());
            params.put(StringDecoder.decode(""), config.getSDKVersionCode());
            params.put(StringDecoder.decode(""), config.getSDKVersionCode());
        } catch (Exception ignored) {
        }
        //系统版本
        String osVersion = android.os.Build.VERSION.RELEASE;
        // A null RELEASE is replaced by a StringDecoder default, so this entry is always present.
        params.put(StringDecoder.decode(""), osVersion == null ? StringDecoder.decode("") : osVersion);

        params.put(StringDecoder.decode(""), AppInfoUtils.getDeviceName());
        // 设备型号
        String model = Build.MODEL;
        // A null or empty model uses a StringDecoder placeholder; otherwise leading and trailing
        // whitespace is trimmed.
        if (TextUtils.isEmpty(model)) {
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            params.put(StringDecoder.decode(""), model.trim());
        }
        try {
            // 应用版本号
            PackageInfo packageInfo = AppManager.getContext().getPackageManager()
                    .getPackageInfo(AppManager.getContext().getPackageName(), 0);
            // On failure this entry is left out, and a warning plus the exception are logged.
            params.put(StringDecoder.decode(""), packageInfo.versionName);
        } catch (Exception e) {
            Logger4.w(TAG, StringDecoder.decode(""));
            Logger4.e(TAG, e);
        }


        // 设备分辨率
        DisplayMetrics displayMetrics = AppManager.getContext().getResources().getDisplayMetrics();
        // Start from DisplayMetrics; getRealSize may replace these values below.
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        try {
            //根据屏幕旋转方向和真实尺寸计算宽高，失败时使用DisplayMetrics的宽高
            WindowManager windowManager = (WindowManager) AppManager.getContext().getSystemService(StringDecoder.decode(""));
            Display display = windowManager.getDefaultDisplay();
            int rotation = display.getRotation();
            // getRealSize exists from API 17. On older versions the DisplayMetrics values are
            // kept, but they still go through the rotation helpers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            }
            // The rotation and both sizes go to two DeviceInfoReporter helpers, one per size
            // entry. If anything in this block throws, the catch stores width and height as they
            // stand at that point.
            params.put(StringDecoder.decode(""), DeviceInfoReporter.selectIfZeroOrTwo(rotation, screenWidth, screenHeight));
            params.put(StringDecoder.decode(""), DeviceInfoReporter.selectIfNotZeroOrTwo(rotation, screenWidth, screenHeight));
        } catch (Exception e) {
            params.put(StringDecoder.decode(""), screenWidth);
            params.put(StringDecoder.decode(""), screenHeight);
        }

        //渠道
        if (!TextUtils.isEmpty(channel)) {
            params.put(StringDecoder.decode(""), channel);
        }

        //固化不可变
        Map<String, Object> result = Collections.unmodifiableMap(params);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816520093L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsed);
            sb.append("");
            System.out.println(sb.toString());
        }
        return result;
    }

    /**
     * On one side of the PrivacyPolicyManager check the event is only queued before returning.
     * Otherwise the tag chooses between an enriched send and a direct post. Only JSONException is
     * caught here; other runtime exceptions reach the caller.
     */
    private void doReport(String appTag, String eventName, JSONObject jsonObject,
                          Callbacks.Listener2<JSONObject> successListener,
                          Callbacks.CompletionTask completionTask) {
        long startTime = System.currentTimeMillis();
        if (PrivacyPolicyManager.getInstance().isPrivacyAgreed()) {
            //暂不上报，先缓存事件，init后补发
            queueEvent(appTag, eventName, jsonObject);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816520093L) {
                StringBuilder sb = new StringBuilder();
                sb.append(elapsed);
                sb.append("");
                System.out.println(sb.toString());
            }
            return;
        }

        try {
            if (StringDecoder.decode("").equals(appTag)) {
                // The base is a fresh copy of commonParams, so filling it never touches the shared
                // map. The store's JSON and then the caller's JSON are merged into it, in that
                // order.
                JSONObject properties = new JSONObject(commonParams);
                // The store is locked only while its JSON is read and merged, using the same lock
                // its mutators take.
                synchronized (jsonStore) {
                    DeviceInfoReporter.mergeJson(jsonStore.getJson(), properties);
                }
                DeviceInfoReporter.mergeJson(jsonObject, properties);

                // The device id is both sent as is and compared with a StringDecoder constant to
                // set a boolean entry.
                String ssid = DeviceIdUtils.getDeviceId(AppManager.getContext());

                properties.put(StringDecoder.decode(""), ssid.equals(StringDecoder.decode("")));
                properties.put(StringDecoder.decode(""), ssid);
                long localTimeStamp = System.currentTimeMillis();
                // isDateMatch gets the current local time, so this entry compares now with
                // IdStore's last stored value.
                properties.put(StringDecoder.decode(""), isDateMatch(localTimeStamp));
                // A value from commonParams is copied in only when properties already has the
                // first key and commonParams contains the second.
                if (properties.has(StringDecoder.decode("")) && commonParams.containsKey(StringDecoder.decode(""))) {
                    properties.put(StringDecoder.decode(""), commonParams.get(StringDecoder.decode("")));
                }

                //调试模式下打印上报内容
                if (AppManager.isDebug()) {
                    // The event is wrapped under its name only for the debug log; the send below
                    // still uses the bare properties.
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put(eventName, properties);
                    Logger4.d(StringDecoder.decode(""), JsonUtils.formatJson(jsonObject1.toString()));
                }

                EventSender.getInstance().send(eventName, properties);
            } else {
                // Direct path: only the caller's JSON is copied into a fresh object, with no
                // common parameters, store data or flags. A tag that matches neither check sends
                // nothing.
                JSONObject properties = new JSONObject();
                DeviceInfoReporter.mergeJson(jsonObject, properties);
                if (StringDecoder.decode("").equals(appTag)) {
                    EventSender.getInstance().postDirect(properties, successListener, completionTask);
                } else if (StringDecoder.decode("").equals(appTag)) {
                    EventSender.getInstance().postDirectSecondary(properties, successListener, completionTask);
                }
            }
        } catch (JSONException e) {
            // A JSONException stops the rest of this event's send; only the stack trace is
            // printed.
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816520093L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsed);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

    /**
     * 直接上报数据，不附加通用参数和store里的数据
     */
    public void postEvent(JSONObject jsonObject, Callbacks.Listener2<JSONObject> successListener, Callbacks.CompletionTask completionTask) {
        // Passes a null event name. The listener and completion task reach EventSender only on the
        // direct-post branches.
        long startTime = System.currentTimeMillis();
        doReport(StringDecoder.decode(""), null, jsonObject, successListener, completionTask);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816520093L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsed);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

    /**
     * 上报事件，会附加通用参数和store里已存的json
     */
    public void recordEvent(String eventName, JSONObject properties) {
        // Goes through recordInternal, so no listener or completion task is attached.
        long startTime = System.currentTimeMillis();
        recordInternal(StringDecoder.decode(""), eventName, properties);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816520093L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsed);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

    /**
     * 为false时初始化渠道和通用参数，并补发缓存的事件
     */
    public void init(boolean isEncrypt) {
        // Does nothing when isEncrypt is true. Otherwise channel is assigned before
        // buildCommonParams reads it, and the queue is replayed through recordInternal while its
        // lock is held.
        long startTime = System.currentTimeMillis();
        if (!isEncrypt) {
            channel = AppManager.getAppChannel();
            commonParams = buildCommonParams();
            if (pendingEvents != null) {
                synchronized (pendingEvents) {
                    for (PendingEvent pendingEvent : pendingEvents) {
                        recordInternal(pendingEvent.type, pendingEvent.name, pendingEvent.data);
                    }
                    // Cleared only after the loop finishes; the same list object stays for later
                    // queueing.
                    pendingEvents.clear();
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816520093L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsed);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

    /**
     * 往store里合并json
     *
     * @param json
     */
    public void mergeIntoStore(JSONObject json) {
        // A null argument is ignored. Otherwise the JSON is merged into the store's current
        // object, which is then written back, all under the store lock also taken by enriched
        // sends.
        long startTime = System.currentTimeMillis();
        if (json == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816520093L) {
                StringBuilder sb = new StringBuilder();
                sb.append(elapsed);
                sb.append("");
                System.out.println(sb.toString());
            }
            return;
        }
        synchronized (jsonStore) {
            JSONObject storeJson = jsonStore.getJson();
            DeviceInfoReporter.mergeJson(json, storeJson);
            jsonStore.setJson(storeJson);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816520093L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsed);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

    /**
     * 记录事件数据
     *
     * @param comm 这里事件数据是json格式，会和store里已存的json合并上报
     */
    public void recordEventData(JSONObject comm) {
        long startTime = System.currentTimeMillis();
        // Sends the data through recordInternal with a null event name.
        recordInternal(StringDecoder.decode(""), null, comm);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816520093L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsed);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

    /**
     * 清空Store里的json
     */
    public void clearStore() {
        long startTime = System.currentTimeMillis();
        synchronized (jsonStore) {
            // Replaces the stored object with a new empty JSONObject under the store lock.
            jsonStore.setJson(new JSONObject());
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816520093L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsed);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

    /**
     * 从store中去除一个字段
     */
    public void removeKey(String key) {
        long startTime = System.currentTimeMillis();
        synchronized (jsonStore) {
            // JSONObject.remove ignores a missing key, and the object is written back through
            // setJson either way.
            JSONObject storeJson = jsonStore.getJson();
            storeJson.remove(key);
            jsonStore.setJson(storeJson);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816520093L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsed);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

    /**
     * 获取store里的json
     */
    public JSONObject getStoreJson() {
        long startTime = System.currentTimeMillis();
        // Reads the store's current JSON under the same lock the mutators use.
        synchronized (jsonStore) {
            JSONObject storeJson = jsonStore.getJson();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1733816520093L) {
                StringBuilder sb = new StringBuilder();
                sb.append(elapsed);
                sb.append("");
                System.out.println(sb.toString());
            }
            return storeJson;
        }
    }

    /**
     * 仅上报事件名称的方法
     *
     * @param eventName
     */
    public void recordWithName(String eventName) {
        long startTime = System.currentTimeMillis();
        // A new empty JSONObject is the data, so only the name and whatever doReport adds are
        // sent.
        recordInternal(StringDecoder.decode(""), eventName, new JSONObject());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1733816520093L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsed);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

}
