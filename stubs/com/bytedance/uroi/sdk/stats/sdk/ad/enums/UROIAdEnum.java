// Stand-in for ByteDance UROI stats SDK's UROIAdEnum (not served): the ad network names the app's ad revenue events carry.
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public class UROIAdEnum {
    public enum ADN {
        baidu,
        bytedance_pangle,
        gdt,
        other
    }
}
