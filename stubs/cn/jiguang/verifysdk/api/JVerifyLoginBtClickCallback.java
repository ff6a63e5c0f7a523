// Stand-in for JVerification's JVerifyLoginBtClickCallback (cn.jiguang.verifysdk, not served): handed to the login-button listener.
package cn.jiguang.verifysdk.api;

public interface JVerifyLoginBtClickCallback {
}
