// Stand-in for JVerification's LoginSettings (cn.jiguang.verifysdk, not served): how the login page behaves.
package cn.jiguang.verifysdk.api;

public class LoginSettings {
    public boolean isAutoFinish;
    public int timeout;
    public AuthPageEventListener authPageEventListener;
}
