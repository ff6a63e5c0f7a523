// Stand-in for ByteDance UROI ad statistics (com.bytedance.uroi): the ad-network names its reports take.
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public class UROIAdEnum {
    public enum ADN {
        bytedance_pangle, gdt, baidu, other
    }
}
