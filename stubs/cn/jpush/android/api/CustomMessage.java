// Stand-in for JPush's CustomMessage (cn.jpush.android, not served): a pushed message.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String contentType;
    public String extra;
}
