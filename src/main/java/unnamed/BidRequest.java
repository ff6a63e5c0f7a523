/*
 * Plain data holder that fastjson serializes. @JSONField renames fields to their wire keys, so
 * impressions becomes imp, tagId becomes tagid and osVersion becomes osv; unannotated fields keep
 * their Java names. The nested static classes form the JSON tree: the request holds an impression
 * list plus app, device (with geo and ext) and SDK extension blocks.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 优量汇服务端竞价请求（OpenRTB 形式），以 JSON 发给竞价服务
 */
public class BidRequest {
    public String id;
    @JSONField(name = "imp")
    public List<Impression> impressions;
    public AppInfo app;
    public Device device;
    public SdkExt ext;

    /**
     * One requested ad slot. tagId and posId become tagid and pos_id, and video carries the
     * requested size.
     */
    public static class Impression {
        public String id;
        @JSONField(name = "tagid")
        public String tagId;
        @JSONField(name = "pos_id")
        public String posId;
        public VideoSize video;

        /**
         * Serialized as {"w":...,"h":...} because of the renames on its two ints.
         */
        public static class VideoSize {
            @JSONField(name = "w")
            public int width;
            @JSONField(name = "h")
            public int height;
        }
    }

    public static class AppInfo {
        public String id;
        public String name;
        public String bundle;
    }

    public static class Device {
        public String ua;
        /**
         * Already named w and h, unlike VideoSize, so these need no annotation.
         */
        public int w;
        public int h;
        @JSONField(name = "connectiontype")
        public int connectionType;
        public String ifa;
        public String imei;
        @JSONField(name = "session_id")
        public String sessionId;
        public String make;
        public String model;
        public String os;
        @JSONField(name = "osv")
        public String osVersion;
        @JSONField(name = "devicetype")
        public String deviceType;
        public String language;
        public Geo geo;
        public DeviceExt ext;

        public static class Geo {
            public String country;
        }

        /**
         * Device-level ext block; androidId goes out as android_id, and oaid keeps its name.
         */
        public static class DeviceExt {
            public String oaid;
            @JSONField(name = "android_id")
            public String androidId;
        }
    }

    /**
     * Top-level ext; all four fields map to snake_case keys, and wxInstalled is a primitive
     * boolean that defaults to false.
     */
    public static class SdkExt {
        @JSONField(name = "buyer_id")
        public String buyerId;
        @JSONField(name = "wx_installed")
        public boolean wxInstalled;
        @JSONField(name = "opensdk_ver")
        public String opensdkVer;
        @JSONField(name = "sdk_info")
        public String sdkInfo;
    }
}
