/*
 * Builds one flat JSON event from the app context, the caller's timing and error arguments, and
 * fields copied out of two optional JSON objects, then hands it to the shared EventReporter under
 * one event id. Every key is produced by StringDecoder.decode. The JSON is assembled inside a try
 * block, so an exception stops the copying partway, but the fields already written are still
 * logged and sent. Logging happens only when AppContext reports it is enabled.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 广告事件汇报工具类
 */
public class AdEventReporter3 {

    /**
     * 上报广告事件
     * @param seriesObj
     * @param rjExtend
     * @param adOperType
     * @param adPosId
     * @param execTime
     * @param startTime
     * @param endTime
     * @param errCode
     */
    public static void reportAdEvent(JSONObject seriesObj, JSONObject rjExtend, int adOperType, String adPosId, long execTime, long startTime, long endTime, String errCode) {
        // Start of the method's own timing, which is checked just before returning.
        long startTime0 = System.currentTimeMillis();
        // 事件ID
        String EVENT_ID = StringDecoder.decode("");

        // Declared outside the try so that a partly filled object stays in scope for logging and
        // sending if assembly throws.
        JSONObject jsonObj = new JSONObject();
        try {
            // The strategy value is added only when the cache holds an entry, so a cache miss
            // simply leaves that key out of the event.
            AdStrategy operAdStrategy = AdSourceManager.getCacheEntry( StringDecoder.decode("") );
            if (operAdStrategy != null) {
                jsonObj.put( StringDecoder.decode(""), operAdStrategy.value );
            }

            // 版本号
            jsonObj.put( StringDecoder.decode(""), AppContext.getVersionCode() );
            // appId
            jsonObj.put( StringDecoder.decode(""), AppContext.getDefaultString() );
            // 渠道号
            jsonObj.put( StringDecoder.decode(""), AppContext.getAppChannel() );

            // Caller arguments are copied as given; with org.json, putting a null errCode removes
            // the key instead of storing null.
            jsonObj.put( StringDecoder.decode(""), adOperType );
            jsonObj.put( StringDecoder.decode(""), endTime );
            jsonObj.put( StringDecoder.decode(""), startTime );
            jsonObj.put( StringDecoder.decode(""), execTime );
            jsonObj.put( StringDecoder.decode(""), errCode );

            // With a null seriesObj the whole block is skipped, so these keys are absent rather
            // than defaulted; with a non-null seriesObj every key is written, because the opt
            // calls substitute "" or -1 for missing entries.
            if (seriesObj != null) {
                jsonObj.put( StringDecoder.decode(""), seriesObj.optString(StringDecoder.decode(""),"") );
                jsonObj.put( StringDecoder.decode(""), seriesObj.optString(StringDecoder.decode(""),"") );
                jsonObj.put( StringDecoder.decode(""), seriesObj.optString(StringDecoder.decode(""),"") );
                jsonObj.put( StringDecoder.decode(""), seriesObj.optString(StringDecoder.decode(""),"") );
                // A missing or non-numeric entry is written as -1, not omitted.
                jsonObj.put( StringDecoder.decode(""), seriesObj.optInt(StringDecoder.decode(""),-1) );
                jsonObj.put( StringDecoder.decode(""), seriesObj.optString(StringDecoder.decode(""),"") );
                jsonObj.put( StringDecoder.decode(""), seriesObj.optString(StringDecoder.decode(""),"") );
                jsonObj.put( StringDecoder.decode(""), seriesObj.optString(StringDecoder.decode(""),"") );
                jsonObj.put( StringDecoder.decode(""), seriesObj.optString(StringDecoder.decode(""),"") );
                jsonObj.put( StringDecoder.decode(""), seriesObj.optString(StringDecoder.decode(""),"") );
                jsonObj.put( StringDecoder.decode(""), seriesObj.optString(StringDecoder.decode(""),"") );
                jsonObj.put( StringDecoder.decode(""), seriesObj.optDouble(StringDecoder.decode(""),-1) );
            }

            // Same rule as seriesObj: a null rjExtend omits all of these keys, while a present one
            // writes each of them, using the given defaults for missing entries.
            if (rjExtend != null) {
                jsonObj.put( StringDecoder.decode(""), rjExtend.optInt(StringDecoder.decode(""),-1) );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optString(StringDecoder.decode(""),"") );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optString(StringDecoder.decode(""),"") );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optString(StringDecoder.decode(""), "") );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optString(StringDecoder.decode(""),"") );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optString(StringDecoder.decode(""),"") );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optString(StringDecoder.decode(""),"") );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optString(StringDecoder.decode(""),"") );
                // The int is turned into text by concatenation, so this field is sent as a string,
                // for example "0" when the entry is missing.
                jsonObj.put( StringDecoder.decode(""), rjExtend.optInt(StringDecoder.decode(""),0) + "" );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optString(StringDecoder.decode(""),"") );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optString(StringDecoder.decode(""),"") );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optString(StringDecoder.decode(""),"") );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optInt(StringDecoder.decode(""),0) );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optInt(StringDecoder.decode(""),0) );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optInt(StringDecoder.decode(""),0) );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optDouble(StringDecoder.decode(""),0d) );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optDouble(StringDecoder.decode(""),-1d) );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optDouble(StringDecoder.decode(""),-1d) );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optLong(StringDecoder.decode(""),0l) );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optLong(StringDecoder.decode(""),0l) );
                // Sent as a boolean that is true only for a positive value; 0, a negative number
                // or a missing entry all give false.
                jsonObj.put( StringDecoder.decode(""), rjExtend.optInt(StringDecoder.decode(""),0) > 0 );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optInt(StringDecoder.decode(""),0) > 0 );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optInt(StringDecoder.decode(""),0) );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optInt(StringDecoder.decode(""),0) );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optInt(StringDecoder.decode(""),0) );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optInt(StringDecoder.decode(""),0) );
                jsonObj.put( StringDecoder.decode(""), rjExtend.optString(StringDecoder.decode(""),"") );
                // optJSONObject yields null when the key is missing or is not an object, and in
                // that case this nested block adds nothing.
                JSONObject materialObj = rjExtend.optJSONObject( StringDecoder.decode(""));
                if (materialObj != null) {
                    jsonObj.put( StringDecoder.decode(""), materialObj.optString(StringDecoder.decode(""),"") );
                    jsonObj.put( StringDecoder.decode(""), materialObj.optString(StringDecoder.decode(""),"") );
                    // The stored value is StringDecoder.decode applied to one of two literals,
                    // chosen by whether the material entry equals a decoded constant.
                    jsonObj.put( StringDecoder.decode(""), StringDecoder.decode( StringDecoder.decode("").equals( materialObj.optString(StringDecoder.decode(""),"") ) ? "" : "" ) );
                    jsonObj.put( StringDecoder.decode(""), materialObj.optString(StringDecoder.decode(""),"") );
                    jsonObj.put( StringDecoder.decode(""), materialObj.optInt(StringDecoder.decode(""),0) );
                }
                // Each nested object is checked on its own, so any one of them can be absent while
                // the others are still copied.
                JSONObject appObj = rjExtend.optJSONObject( StringDecoder.decode(""));
                if (appObj != null) {
                    jsonObj.put( StringDecoder.decode(""), appObj.optString(StringDecoder.decode(""),"") );
                    jsonObj.put( StringDecoder.decode(""), appObj.optString(StringDecoder.decode(""),"") );
                }
                JSONObject deepLinkObj = rjExtend.optJSONObject( StringDecoder.decode(""));
                if (deepLinkObj != null) {
                    jsonObj.put( StringDecoder.decode(""), deepLinkObj.optString(StringDecoder.decode(""),"") );
                    jsonObj.put( StringDecoder.decode(""), deepLinkObj.optString(StringDecoder.decode(""),"") );
                }
            }
        } catch (Exception e) {
            // 组装失败时仍上报已写入的字段
        }

        // 打印上报事件信息
        if (AppContext.isLogEnabled()) {
            // The event id is logged before the JSON text, and toString is only called when
            // logging is on.
            Logger2.log( StringDecoder.decode(""), StringDecoder.decode("") + EVENT_ID + " " + jsonObj.toString());
        }

        // 发送事件
        EventReporter.getInstance().sendEvent(EVENT_ID, jsonObj);

        // The elapsed milliseconds are printed only when they exceed the fixed threshold on the
        // next line.
        long timeCost0 = System.currentTimeMillis() - startTime0;
        if (timeCost0 > 1733816519631L) {
            System.out.println(timeCost0 + "");
        }
    }
}
