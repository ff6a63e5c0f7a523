/*
 * Mutable state for one ad request: counters, timestamps, flags, and an ordered list of records
 * appended through addRecord. Readers get the latest record through findRecord and its aliases.
 * getSessionSettings and getSettings never return null because they fall back to a fresh
 * SessionSettings. hasAvailableAd combines the loaded and pending flags.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次广告请求的配置项与事件记录
 */
public class AdConfigItem {
    private int depth;
    /**
     * Counters default to 0, and their setters accept any int, negatives included.
     */
    private int failCount;
    /**
     * A final list appended in call order; no method removes entries, so it grows with each
     * addRecord.
     */
    private final List<SessionSettings> records = new ArrayList<>();
    private String token;
    private int showCount;
    private int slotType;
    private int sortIndex;
    private String sourceName;
    /**
     * Time fields are plain longs with no unit enforced here; they read 0 until set.
     */
    private long startTime;
    private boolean cached;
    private boolean reportable;
    private boolean reported;
    private boolean valid;
    private boolean loaded;
    private boolean pending;
    private int priorityValue;
    private long requestTime;
    private String strategy;

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getSlotType() {
        return slotType;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isReportable() {
        return reportable;
    }

    public void setReportable(boolean reportable) {
        this.reportable = reportable;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public int getPriorityValue() {
        return priorityValue;
    }

    public void setPriorityValue(int priorityValue) {
        this.priorityValue = priorityValue;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public void addRecord(SessionSettings record) {
        // ArrayList accepts null, so a null record is stored and later returned by findRecord as
        // the latest entry.
        records.add(record);
    }

    /** 最近一条事件记录 */
    public SessionSettings findRecord() {
        // Returns the last element: after adding r1 and then r2 it returns r2, and an empty list
        // yields null.
        return records.isEmpty() ? null : records.get(records.size() - 1);
    }

    /**
     * An alias of findRecord, so it can return null.
     */
    public SessionSettings getEventRecord() {
        return findRecord();
    }

    public SessionSettings getSessionSettings() {
        SessionSettings record = findRecord();
        // The fallback object is not added to records. Changes to it are lost, and each call on an
        // empty list returns a different object.
        return record != null ? record : new SessionSettings();
    }

    public boolean hasAvailableAd() {
        // True only when loaded is set and pending is cleared; for example, loaded=true with
        // pending=true gives false.
        return loaded && !pending;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private boolean handled;

    public SessionSettings getSettings() {
        // An alias of getSessionSettings, so it never returns null.
        return getSessionSettings();
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    private long loadTime;

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }
}
