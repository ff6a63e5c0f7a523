package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

// scaffold: EventReporter3 belongs to area A12; declarations only, until its real file is in the build
public class EventReporter3 {
    public static String tag;
    public static String getChannelId() {
        return null;
    }

    public static void reportTwoValues(String first, String second) {
    }

    public static void applyPositionLimits(SessionSettings settings, PositionConfigBean bean) {
    }

    public static void reportStatusEvent(SessionSettings settings, int status) {
    }

    public static void reportBasicEvent(SessionSettings settings) {
    }

    public static void reportAdEvent(AdEventData adData) {
    }

    public static void reportSimpleInfo(AdEventData adData) {
    }

    public static void reportLaunch(AdEventData adData) {
    }

    public static void reportSerialized(EventBean config) {
    }

    public static void reportCodeMessage(int code, String message) {
    }

    public static void reportCustom(SessionSettings settings, String eventType, int status, String data1) {
    }


    public static void reportFullEvent(SessionSettings settings, int errorType, String errorMessage) {
    }

    public static void reportCountEvent(SessionSettings settings, int count) {
    }

    public static void reportExtendedInfo(SessionSettings settings) {
    }

    public static void reportUserInfo(SessionSettings settings) {
    }

    public static void reportAdResult(SessionSettings settings, AdEventData adData, int resultCode, String resultMsg) {
    }

    public static void reportTimingEvent(SessionSettings settings, long startTime, long loadTime, long showTime) {
    }

}
