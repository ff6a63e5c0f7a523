/*
 * Parses a JSON reply into ConsentResult or SyncResult with fastjson.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

public class ResponseParser {

    public static ConsentResult parseConsent(JSONObject json) {
        // Parses the nested object under the decoded key when there is one, otherwise the whole
        // object. json itself must be non-null because optJSONObject is called on it directly.
        JSONObject data = json.optJSONObject(StringDecoder.decode(""));
        return JSON.parseObject((data == null ? json : data).toString(), ConsentResult.class);
    }

    public static SyncResult parseSync(JSONObject json) {
        JSONObject data = json.optJSONObject(StringDecoder.decode(""));
        return JSON.parseObject((data == null ? json : data).toString(), SyncResult.class);
    }
}
