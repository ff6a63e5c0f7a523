/*
 * Collects settings as strings in a concurrent map and logs each write, possibly also reporting
 * it. It can nest the whole map into a JSONObject under one fixed key. Each put overwrites any
 * earlier value for its key.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueStore
{
    private final Map<String, String> values;

    public ValueStore()
    {
        this.values = new ConcurrentHashMap<String, String>();
    }

    /**
     * The key and value are not used; the two conditions are checked separately, so one write can
     * send two reports.
     */
    private void reportEvent(String key, Object value)
    {
        String message;
        if (ReportGate.isOpen()) {
            message = StringDecoder.decode("");
            Logger4.report(StringDecoder.decode(""), message);
        }
        if (AdPreloadManager.getInstance().isPreloading()) {
            message = StringDecoder.decode("");
            Logger4.report(StringDecoder.decode(""), message);
        }
    }

    public void putInt(String key, int value) {
        // Stored in text form, so putInt(k, 7) keeps "7"; readers of getValues see only strings.
        this.values.put(key, String.valueOf(value));
        Logger4.debug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + value);
        this.reportEvent(key, value);
    }

    public boolean hasValues() {
        return this.values.size() > 0;
    }

    public void removeValue(String key) {
        this.values.remove(key);
    }

    public void putBoolean(String key, boolean value) {
        this.values.put(key, String.valueOf(value));
        Logger4.debug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + value);
        this.reportEvent(key, value);
    }

    public void writeTo(JSONObject target) {
        if (this.values.size() > 0) {
            try {
                // Skipped when the map is empty, so target gains no entry; a JSONException is
                // dropped and target is left without the nested object.
                JSONObject json = new JSONObject(this.values);
                target.put(StringDecoder.decode(""), json);
            }
            catch (JSONException e) {}
        }
    }

    public void putString(String key, String value) {
        // ConcurrentHashMap rejects null keys and values, so a null here throws
        // NullPointerException before logging.
        this.values.put(key, value);
        Logger4.debug(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + value);
        this.reportEvent(key, value);
    }

    public Map<String, String> getValues() {
        // Returns the live map, so changes made through it affect later writeTo output.
        return this.values;
    }
}
