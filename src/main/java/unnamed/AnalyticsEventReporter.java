/*
 * Builds analytics payloads as JSON and hands them to AnalyticsManager, or saves typed records
 * through CacheDatabase. Each public report method fixes a numeric parameter type and delegates to
 * dispatch or buildAndSend. Those collect the item id, name, scene, position, caller extras, a
 * nested attribute object with the user's city, and positive session figures. sendPayload then
 * turns the parameter type into an event code, lifts nested attributes to the top level and tracks
 * the result. The single instance comes from getInstance and keeps the application context and
 * cache store.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件埋点单例
 */
public class AnalyticsEventReporter {


    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile AnalyticsEventReporter instance;

    private Context appContext;
    private CacheDatabase cacheStore;

    private AnalyticsEventReporter(Context context){
        // Only the application context is kept, so the singleton does not hold on to the Activity
        // or other short-lived context it was created from.
        appContext = context.getApplicationContext();
        cacheStore = new CacheDatabase(context.getApplicationContext());
    }

    /**
     * actionCode is the parameter type set by the public report methods, 0 to 6; any other value
     * leaves eventCode empty and nothing is sent.
     */
    private void sendPayload(@NonNull JSONObject root, int actionCode) {
        String eventCode = "";


        switch (actionCode) {
            case 0:
                eventCode = StringDecoder.decode("");
                break;
            case 1:
                eventCode = StringDecoder.decode("");
                break;
            case 2:
                eventCode = StringDecoder.decode("");
                break;
            case 3:
                eventCode = StringDecoder.decode("");
                break;
            case 4:
                eventCode = StringDecoder.decode("");
                break;
            case 5:
                eventCode = StringDecoder.decode("");
                break;
            case 6:
                eventCode = StringDecoder.decode("");
                break;
        }

        // unknown action codes are not reported
        if (TextUtils.isEmpty(eventCode)) {
            return;
        }

        // When root carries a nested object under this key, it is removed and each of its entries
        // is copied onto root, overwriting any top-level value of the same name; a JSONException
        // part way keeps the entries copied so far and tracking still goes ahead.
        JSONObject attrs = root.optJSONObject(StringDecoder.decode(""));
        if (attrs != null) {
            root.remove(StringDecoder.decode(""));

            try {
                Iterator<String> iterator = attrs.keys();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    root.put(key, attrs.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        AnalyticsManager.getInstance().track(appContext, eventCode, root);
    }

    /**
     * Fields are written in a fixed order so later puts win: extMap entries can replace any base
     * field of the same name. If a put throws, the fields written so far are still sent.
     */
    private void buildAndSend(String itemId, String itemName, String sceneId, int actionType, int paramType, AdPosition adInfo, Map<String, Object> extMap, Map<String, Object> attrMap) {
        JSONObject root = new JSONObject();

        // stays -1 when the id is not numeric
        int assetId = -1;
        try {
            // For example "42" gives 42, while "ad7" or null throws and leaves -1.
            assetId = Integer.parseInt(itemId);
        } catch (Exception e) {
        }

        try {
            root.put(StringDecoder.decode(""), assetId);
            root.put(StringDecoder.decode(""), itemName);
            root.put(StringDecoder.decode(""), paramType);
            root.put(StringDecoder.decode(""), sceneId);
            // A position of 3 is sent as "3"; zero or a negative position is sent as an empty
            // string.
            root.put(StringDecoder.decode(""), actionType > 0 ? String.valueOf(actionType) : "");
            root.put(StringDecoder.decode(""), StringDecoder.decode(TextUtils.equals(itemName, StringDecoder.decode(""))
                    ? ""
                    : ""));

            if (extMap != null) {
                for (Map.Entry<String, Object> entry : extMap.entrySet()) {
                    root.put(entry.getKey(), entry.getValue());
                }
            }

            // A caller's non-null attrMap is written into directly, so the city entry added below
            // stays in that map after the call.
            if (attrMap == null) {
                attrMap = new HashMap<>();
            }

            UserInfo userInfo = ServiceLocator.get(UserService.class).getUserInfo();
            // Missing user info yields a null city value.
            String locationStr = userInfo != null ? userInfo.getCurrentCity() : null;
            attrMap.put(StringDecoder.decode(""), locationStr);

            JSONObject ext = new JSONObject(attrMap);
            root.put(StringDecoder.decode(""), ext);

            SessionService sessionService = ServiceLocator.get(SessionService.class);
            int sessionCount = sessionService.getSessionCount(appContext);
            // Count and duration are only added when positive, so a zero or negative value leaves
            // its key out.
            if (sessionCount > 0) {
                root.put(StringDecoder.decode(""), sessionCount);
            }

            int sessionDuration = sessionService.getSessionDuration(appContext);
            if (sessionDuration > 0) {
                root.put(StringDecoder.decode(""), sessionDuration);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendPayload(root, paramType);
    }

    private void dispatch(String itemId, String itemName, String sceneId, int actionType, int paramType, AdPosition adInfo, Map<String, Object> extMap) {
        buildAndSend(itemId, itemName, sceneId, actionType, paramType, adInfo, extMap, null);
    }


    /**
     * The context is only used by the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static AnalyticsEventReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalyticsEventReporter.class) {
                if (instance == null) {
                    instance = new AnalyticsEventReporter(context);
                }
            }
        }

        return instance;
    }

    public void reportEvent(AdPosition event, String name, String path, int pos, Map<String, Object> attrs) {
        // Uses parameter type 1, the same as reportLaunch; event must be non-null because its ad
        // id is read first.
        dispatch(event.getAdId(), name, path, pos, 1, event, attrs);
    }

    public void reportWithSource(String itemId, String itemName, String sceneId, int actionType, Map<String, Object> attrMap) {
        dispatch(itemId, itemName, sceneId, actionType, 2, null, attrMap);
    }

    public void reportClick(String itemId, String itemName, String sceneId, int actionType, Map<String, Object> attrMap) {
        dispatch(itemId, itemName, sceneId, actionType, 4, null, attrMap);
    }

    public void reportExposure(AdPosition event, String name, String path, int pos, Map<String, Object> attrs) {
        dispatch(event.getAdId(), name, path, pos, 0, event, attrs);
    }

    public void reportError(String itemId, String itemName, String sceneId, int actionType, Map<String, Object> attrMap) {
        dispatch(itemId, itemName, sceneId, actionType, 3, null, attrMap);
    }

    public void reportWithExtras(AdPosition ad, String sceneId, String module, int position, Map<String, Object> extMap, Map<String, Object> attrMap) {
        // Unlike the dispatch-based methods, sceneId fills the item name field and module fills
        // the scene field.
        buildAndSend(ad.getAdId(), sceneId, module, position, 6, ad, extMap, attrMap);
    }

    public void reportStart(AdPosition ad, String sceneId, String module, int position, Map<String, Object> extMap, Map<String, Object> attrMap) {
        // Parameter type 0 is shared with reportExposure, so both resolve to the same event code.
        buildAndSend(ad.getAdId(), sceneId, module, position, 0, ad, extMap, attrMap);
    }

    public void reportStart(AdPosition ad, String sceneId, String module, int position, Map<String, Object> extMap) {
        reportStart(ad, sceneId, module, position, extMap, null);
    }

    public void reportPage(String sceneId, String module, int position, Map<String, Object> attrMap) {
        // The scene id is passed as the item id, so a numeric scene id becomes the asset id and
        // any other leaves it at -1.
        dispatch(sceneId, StringDecoder.decode(""), module, position, 5, null, attrMap);
    }

    public void reportLaunch(AdPosition ad, String sceneId, String module, int position, Map<String, Object> extMap, Map<String, Object> attrMap) {
        buildAndSend(ad.getAdId(), sceneId, module, position, 1, ad, extMap, attrMap);
    }

    /**
     * Saves to the cache store instead of tracking; success and failure only log, with the error
     * message appended on failure.
     */
    public void reportCallback(int type, String firstValue, String secondValue, String thirdValue, String fourthValue) {
        cacheStore.saveEvent(type, firstValue, secondValue, thirdValue, fourthValue, success -> {
            Logger4.info(null, StringDecoder.decode(""));
            }, error -> { Logger4.error(null, StringDecoder.decode("") + error.getMessage()); }
        );
    }

    public void reportTyped(int type, String firstValue, String secondValue, String thirdValue, String fourthValue) {
        reportCallback(type, firstValue, secondValue, thirdValue, fourthValue);
    }
}
