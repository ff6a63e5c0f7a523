/*
 * Signs a JSON object in place by adding a field holding Convert.sign of its current text.
 */
package unnamed;

import com.talratra.guang.convert.Convert;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureUtil {

    public static void sign(JSONObject json) throws JSONException {
        json.put(StringDecoder.decode(""), Convert.sign(json.toString()));
    }
}
