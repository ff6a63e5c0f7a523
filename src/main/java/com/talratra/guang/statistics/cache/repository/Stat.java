package com.talratra.guang.statistics.cache.repository;

/** A statistics event kept until it is uploaded. */
public class Stat {
    public int id;
    public String sessionId;
    public String eventName;
    public String content;
    public long statCacheTime;
    public boolean uploadEnable;
    public boolean uploadSuccess;
}
