// Stand-in for JPush's NotificationMessage (cn.jpush.android, not served): a pushed notification.
package cn.jpush.android.api;

public class NotificationMessage {
}
