/*
 * Public mutable fields; the no-argument constructor leaves them at their defaults so they can be
 * filled one by one.
 */
package com.talratra.guang.pack.bean;

/** The best bid an ad position has seen in its session, as BidCache keeps it. */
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

    public BidRecordBean() {
    }

    /**
     * Argument order differs from field order: cacheKey and outId come before ecpm, and isShowed
     * comes before requestTime, so positional calls must follow this signature.
     */
    public BidRecordBean(String sessionId, String sourceSessionId, String sourceType, String cacheKey, int outId,
                         double ecpm, String unitId, boolean isShowed, long requestTime) {
        this.sessionId = sessionId;
        this.sourceSessionId = sourceSessionId;
        this.sourceType = sourceType;
        this.cacheKey = cacheKey;
        this.outId = outId;
        this.ecpm = ecpm;
        this.unitId = unitId;
        this.isShowed = isShowed;
        this.requestTime = requestTime;
    }
}
