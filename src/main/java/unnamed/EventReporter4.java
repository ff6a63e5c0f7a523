/*
 * Builds JSON bodies for event reports and sends them as requests through the builder inherited
 * from BaseAdRequester. Each of the three report methods wraps its input in a fresh JSONObject
 * under keys from StringDecoder, logs an encoded copy through Logger4, and executes one request
 * with the same RetryPolicy(15000, 1, 1f) and method 1. Nothing is returned; the outcome reaches
 * the caller only through the listener and error listener handed to the request.
 * reportEventWithExtra differs by encrypting its extra data with CryptoHelper and logging the
 * plain form only when AppManager.isLogEnabled() is true.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter4 extends BaseAdRequester {

    private final static String logTag = StringDecoder.decode("");

    public EventReporter4(Context context) {
        super(context);
    }

    /**
     * Puts a true flag and the caller's body under two keys; a JSONException is only printed, so
     * the request still goes out with whichever keys were set before the failure.
     */
    public void reportEvent(JSONObject requestBody, Callbacks.Listener2<JSONObject> callback, Callbacks.ErrorListener errorListener) {
        String path = buildPath(StringDecoder.decode(""));
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), true);
            json.put(StringDecoder.decode(""), requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the log gets the PayloadEncoder form; the request body is the JSONObject itself.
        String stringToEncode = json.toString();
        String encodedString = PayloadEncoder.encode(stringToEncode);
        Logger4.log(logTag, encodedString);
        RetryPolicy retryPolicy = new RetryPolicy(15000, 1, 1f);
        AbstractRequestBuilder<?> requestBuilder = newRequest()
                .setPath(path)
                .setBody(json)
                .setRetryPolicy(retryPolicy)
                .setCallback(callback)
                .setErrorListener(errorListener)
                .setMethod(1);
        // Building and executing happen in one call, so each invocation sends exactly one request
        // and keeps no handle to it.
        Request request = requestBuilder.build();
        request.execute();
    }

    public void reportEventWithExtra(String eventType, JSONObject extra, Callbacks.Listener2<JSONObject> callback, Callbacks.ErrorListener errorListener) {
        String path = buildPath(StringDecoder.decode(""));
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), eventType);
            // With a null extra the body carries only the event type, and nothing is logged below.
            if (extra != null) {
                String encryptAdInfo = CryptoHelper.encrypt(extra.toString());
                json.put(StringDecoder.decode(""), encryptAdInfo);
                json.put(StringDecoder.decode(""), true);
            }
        }catch (Exception e){
            e.printStackTrace();
            try {
                json.put(StringDecoder.decode(""), extra);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (AppManager.isLogEnabled() && extra != null) { // 未加密时log
            try {
                JSONObject debugJson = new JSONObject();
                debugJson.put(StringDecoder.decode(""), eventType);
                debugJson.put(StringDecoder.decode(""), extra);
                String stringToEncode = debugJson.toString();
                String encodedString = PayloadEncoder.encode(stringToEncode);
                Logger4.log(logTag, encodedString);
            } catch (Exception e) {
            }
        }
        RetryPolicy retryPolicy = new RetryPolicy(15000, 1, 1f);
        AbstractRequestBuilder<?> requestBuilder = newRequest()
                .setPath(path)
                .setBody(json)
                .setRetryPolicy(retryPolicy)
                .setCallback(callback)
                .setErrorListener(errorListener)
                .setMethod(1);
        Request request = requestBuilder.build();
        request.execute();
    }


    /**
     * Same flow as reportEvent but the body holds only the wrapped request body, with no extra
     * flag entry.
     */
    public void reportRaw(JSONObject requestBody, Callbacks.Listener2<JSONObject> callback, Callbacks.ErrorListener errorListener) {
        String path = buildPath(StringDecoder.decode(""));
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String stringToEncode = json.toString();
        String encodedString = PayloadEncoder.encode(stringToEncode);
        Logger4.log(logTag, encodedString);
        RetryPolicy retryPolicy = new RetryPolicy(15000, 1, 1f);
        AbstractRequestBuilder<?> requestBuilder = newRequest()
                .setPath(path)
                .setBody(json)
                .setRetryPolicy(retryPolicy)
                .setCallback(callback)
                .setErrorListener(errorListener)
                .setMethod(1);
        Request request = requestBuilder.build();
        request.execute();
    }

    @Override
    public String getReportType() {
        return StringDecoder.decode("");
    }

}
