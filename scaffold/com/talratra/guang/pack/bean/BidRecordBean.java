package com.talratra.guang.pack.bean;

// scaffold: BidRecordBean belongs to the talratra pack module (area A12, missing); declaration only
public class BidRecordBean {
    public String sessionId;
    public String sourceSessionId;
    public String sourceType;
    public double ecpm;
    public long requestTime;
    public boolean isShowed;
    public String cacheKey;
    public int outId;
    public String unitId;

    public BidRecordBean(String sessionId, String sourceSessionId, String sourceType, String cacheKey, int outId,
                         double ecpm, String unitId, boolean isShowed, long requestTime) {
    }
}
