package com.talratra.guang.adcore.ad.material.repo.db;

/** An ad material record: which source and position served it, and when it was stored. */
public class MaterialInfo {
    public int id;
    public String sessionId;
    public String sourceId;
    public String requestId;
    public String placementId;
    public long insertTime;
    public long insertDayInYear;

    public String getRequestId() {
        return requestId;
    }
}
