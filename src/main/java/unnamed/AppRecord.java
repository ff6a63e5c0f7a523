/*
 * Holds a package name with its SessionSettings both as an object and as JSON text.
 */
package unnamed;

import android.text.TextUtils;

public class AppRecord {
    private String packageName;
    /**
     * transient, so serialization that respects the modifier keeps only payloadJson. The object
     * has to be set again after reading.
     */
    private transient SessionSettings payload;
    private String payloadJson;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPayload(SessionSettings payload) {
        this.payload = payload;
    }

    public SessionSettings getPayload() {
        return payload;
    }

    public void setPayloadJson(String payloadJson) {
        this.payloadJson = payloadJson;
    }

    public String getPayloadJson() {
        return payloadJson;
    }

    public boolean isInvalid() {
        // True when either string is null or empty; payload itself is not checked.
        return TextUtils.isEmpty(packageName) || TextUtils.isEmpty(payloadJson);
    }
}
