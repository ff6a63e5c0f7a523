/*
 * Static holder of three values that start empty or false and are replaced when a fetchConfig
 * request succeeds with a non-null JSON body.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 远程配置：SDK 配置（AdSdkConfig）可携带的一项；
 * 另由配置接口给出铃声页的地址参数与铃声会员是否已开通
 */
public class RemoteConfig {
    /**
     * Readers get the empty default until the first successful fetch.
     */
    private static String encodedPayload = "";
    private static String extraParam = "";
    private static boolean enabled;

    public static String encodedPayload() {
        return encodedPayload;
    }

    public static String extraParam() {
        return extraParam;
    }

    public static boolean checkEnabled() {
        return enabled;
    }

    /** 重新请求配置，结果覆盖上面的值 */
    public static void fetchConfig() {
        new AdNetwork.RequestBuilder().setUrl(StringDecoder.decode("")).setCallback(new AdNetwork.JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // A null result, a failure or an error leaves the previous values untouched.
                if (result == null) return;
                // optString gives an empty string and optBoolean gives false for absent keys, so a
                // reply lacking a key clears that value.
                encodedPayload = result.optString(StringDecoder.decode(""));
                extraParam = result.optString(StringDecoder.decode(""));
                enabled = result.optBoolean(StringDecoder.decode(""));
            }

            @Override
            public void onFailure(JSONObject result) {
            }

            @Override
            public void onError(JSONObject result) {
            }
        }).execute();
    }
}
