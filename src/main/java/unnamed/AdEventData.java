/*
 * A flat bag of per-position statistics: ids, names, prices, timings, counts and status codes. The
 * fields from configMode through virtualPositionName have getter and setter pairs. The block from
 * requestId through formatNames has only getters, so those fields keep their defaults as far as
 * these methods go. No method derives one field from another or checks a value; each setter stores
 * its argument unchanged.
 */
package unnamed;

/**
 * 广告位的统计数据：会话、请求、价格与加载状态
 */
public class AdEventData {
    /**
     * No setter exists from here to formatNames, so these fields read null, 0 or 0L unless they
     * are filled by means outside these methods.
     */
    private String requestId;
    private String adChannel;
    private String adVersion;
    private int loadCount;
    private String sceneName;
    private String adSource;
    private int adLevel;
    private int sourceType;
    private int platformCode;
    private int index;
    private String errorDetail;
    private long duration;
    private String extraLabel;
    private int totalCount;
    private String note;
    private String authorName;
    private int retryTimes;
    private long elapsed;
    private String adUnitId;
    private int formatIndex;
    private int count;
    private String extraData;
    /**
     * The array read by getFormatName; while it is null, every lookup returns null.
     */
    private String[] formatNames;
    private int configMode;
    private long costTime;
    private String defaultSceneId;
    /**
     * A boxed Long, unlike the other timings, so it starts as null. Assigning getFirstLoadedTime()
     * to a long while it is null throws NullPointerException.
     */
    private Long firstLoadedTime;
    private int loadStatus;
    private long loadedTime;
    private String region;
    private long requestTime;
    private String sceneId;
    private String sessionId;
    private String sourceId;
    private int statusCode;
    private String strategyId;
    private boolean cached;
    private int chainResult;
    private int chainStatus;
    private String crowdId;
    private int errorCode;
    private String errorMessage;
    /**
     * floorPrice, price and score are doubles that default to 0.0; no check relates price to
     * floorPrice.
     */
    private double floorPrice;
    private int policyType;
    private String positionId;
    private String positionName;
    private int positionType;
    private String positionTypeName;
    private double price;
    private int priority;
    private int responseCode;
    private int resultCode;
    private double score;
    private String sourceCode;
    private String sourceName;
    private String sourceToken;
    private String stgId;
    private String stgName;
    private int strategyType;
    private boolean success;
    /**
     * timeout is a long whose unit this class does not fix.
     */
    private long timeout;
    private String traceId;
    private String virtualPositionId;
    private String virtualPositionName;

    public int getConfigMode() {
        return configMode;
    }

    /**
     * Accepts any int; this class attaches no meaning to particular values.
     */
    public void setConfigMode(int configMode) {
        this.configMode = configMode;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public String getDefaultSceneId() {
        return defaultSceneId;
    }

    public void setDefaultSceneId(String defaultSceneId) {
        this.defaultSceneId = defaultSceneId;
    }

    public Long getFirstLoadedTime() {
        return firstLoadedTime;
    }

    /**
     * Accepts null, which returns the field to the state it had at construction.
     */
    public void setFirstLoadedTime(Long firstLoadedTime) {
        this.firstLoadedTime = firstLoadedTime;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    /**
     * Takes any int; no range is enforced here.
     */
    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public long getLoadedTime() {
        return loadedTime;
    }

    public void setLoadedTime(long loadedTime) {
        this.loadedTime = loadedTime;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public long getRequestTime() {
        return requestTime;
    }

    /**
     * requestTime, loadedTime and costTime are independent longs; costTime is not computed from
     * the other two.
     */
    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public String getSceneId() {
        return sceneId;
    }

    /**
     * sceneId and defaultSceneId are separate fields; getSceneId does not fall back to
     * defaultSceneId when sceneId is null.
     */
    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Stored as given, including null or empty.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public boolean isCached() {
        return cached;
    }

    /**
     * cached is independent of loadStatus; setting one leaves the other unchanged.
     */
    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public int getChainResult() {
        return chainResult;
    }

    /**
     * chainResult and chainStatus are separate ints, and no link between them is enforced.
     */
    public void setChainResult(int chainResult) {
        this.chainResult = chainResult;
    }

    public int getChainStatus() {
        return chainStatus;
    }

    public void setChainStatus(int chainStatus) {
        this.chainStatus = chainStatus;
    }

    public String getCrowdId() {
        return crowdId;
    }

    /**
     * Stored as given, null included.
     */
    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * errorCode and errorMessage are set separately, so one can change without the other.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public double getFloorPrice() {
        return floorPrice;
    }

    /**
     * Any double is accepted, including negatives and NaN.
     */
    public void setFloorPrice(double floorPrice) {
        this.floorPrice = floorPrice;
    }

    public int getPolicyType() {
        return policyType;
    }

    /**
     * policyType and strategyType are separate ints.
     */
    public void setPolicyType(int policyType) {
        this.policyType = policyType;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public int getPositionType() {
        return positionType;
    }

    /**
     * positionType and positionTypeName are stored separately; setting one does not update the
     * other.
     */
    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public String getPositionTypeName() {
        return positionTypeName;
    }

    public void setPositionTypeName(String positionTypeName) {
        this.positionTypeName = positionTypeName;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Stored unchanged: setPrice(1.5) followed by getPrice() returns 1.5, with no rounding.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Accepts any int; ordering by priority is left to callers.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public double getScore() {
        return score;
    }

    /**
     * score is independent of price and floorPrice; nothing here computes it.
     */
    public void setScore(double score) {
        this.score = score;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    /**
     * sourceCode, sourceName, sourceToken and sourceId are four separate strings, none derived
     * from another.
     */
    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceToken() {
        return sourceToken;
    }

    public void setSourceToken(String sourceToken) {
        this.sourceToken = sourceToken;
    }

    public String getStgId() {
        return stgId;
    }

    /**
     * stgId and stgName sit alongside strategyId and strategyType with no link between them.
     */
    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public String getStgName() {
        return stgName;
    }

    public void setStgName(String stgName) {
        this.stgName = stgName;
    }

    public int getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * success is independent of resultCode and responseCode; nothing here derives it.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getTimeout() {
        return timeout;
    }

    /**
     * Stored unchanged; zero or negative timeouts are accepted.
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getVirtualPositionId() {
        return virtualPositionId;
    }

    /**
     * virtualPositionId and virtualPositionName sit beside positionId and positionName but are
     * stored in separate fields.
     */
    public void setVirtualPositionId(String virtualPositionId) {
        this.virtualPositionId = virtualPositionId;
    }

    public String getVirtualPositionName() {
        return virtualPositionName;
    }

    public void setVirtualPositionName(String virtualPositionName) {
        this.virtualPositionName = virtualPositionName;
    }

    /**
     * No setter pairs with the getters below; each returns its field as it stands.
     */
    public String getRequestId() {
        return requestId;
    }

    public String getAdChannel() {
        return adChannel;
    }

    public String getAdVersion() {
        return adVersion;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getAdSource() {
        return adSource;
    }

    public int getAdLevel() {
        return adLevel;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getPlatformCode() {
        return platformCode;
    }

    public int getIndex() {
        return index;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public long getDuration() {
        return duration;
    }

    public String getExtraLabel() {
        return extraLabel;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getNote() {
        return note;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public long getElapsed() {
        return elapsed;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getFormatIndex() {
        return formatIndex;
    }

    /**
     * count and totalCount are separate fields.
     */
    public int getCount() {
        return count;
    }

    public String getExtraData() {
        return extraData;
    }

    /**
     * Returns null when formatNames is null. Otherwise it indexes the array directly, so an index
     * below 0 or at least the array length throws ArrayIndexOutOfBoundsException; for example,
     * index 2 on a two-element array.
     */
    public String getFormatName(int index) {
        return formatNames == null ? null : formatNames[index];
    }
}
