// Stand-in for JVerification one-click login (cn.jiguang.verifysdk, not served; a sign-in service): answers that it is unavailable.
package cn.jiguang.verifysdk.api;

import android.content.Context;

import org.json.JSONObject;

public final class JVerificationInterface {
    /** The code every call answers with: one-click login is unavailable here. */
    public static final int UNAVAILABLE = -1;
    private static final String MESSAGE = "one-click login is unavailable";

    private JVerificationInterface() {
    }

    public interface RequestCallback<T> {
        void onResult(int code, T content);
    }

    public interface PreLoginListener {
        void onResult(int code, String content, JSONObject operatorReturn);
    }

    public interface VerifyListener {
        void onResult(int code, String token, String operator, JSONObject operatorReturn);
    }

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        callback.onResult(UNAVAILABLE, MESSAGE);
    }

    /** The SDK's own logging: there is no SDK here to log. */
    public static void setDebugMode(boolean enable) {
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        listener.onResult(UNAVAILABLE, MESSAGE, null);
    }

    /** The authorisation page is never shown: there is none to show it. */
    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        listener.onResult(UNAVAILABLE, MESSAGE, "", null);
    }
}
