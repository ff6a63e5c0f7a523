/*
 * A mutable record for one ad request or loader, holding position, strategy, bidding, price and
 * display state as plain fields with matching accessors. fromPositionConfigBean seeds the position
 * and strategy fields from a PositionConfigBean; callers fill every other field through setters,
 * and nothing here validates or links one field to another. Several ideas appear twice in
 * different types, such as bidFloor as text beside bidFloorValue as a number, maxRetries beside
 * maxRetries2, and timeSpan beside timeSpan2, and each of these is independent storage. Overloads
 * change which field a call writes: setPrice(String) parses into price, while
 * setSdkVersion(String) writes sdkVersionName rather than sdkVersion.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 广告事件的上报记录：一次请求 / 一个加载器的广告位、策略、价格与状态
 */
public class SessionSettings {
    /**
     * Every field starts at its Java default (null, 0, 0.0 or false) and keeps it until a setter
     * runs. The accessors below store and return values exactly as given, with no checks.
     */
    private String abTest;
    private String activityName;
    private String adAppName;
    private String adChannel;
    private int adCount;
    private String adDescription;
    private String adExtra;
    private String adIcon;
    private String adImage;
    private int adLevel;
    private String adPackage;
    private String adSourceName;
    private String adTitle;
    private String adType;
    private String appScene;
    private String authKey;
    private String authToken;
    /**
     * Text form of a floor. The numeric bidFloorValue, floorPrice and floorValue are independent
     * fields, and nothing converts between them.
     */
    private String bidFloor;
    /**
     * Separate from price, showPrice and winPrice; setting one never updates the others.
     */
    private double bidPrice;
    private String bidSource;
    private int bidStatus;
    private String bidToken;
    private String bidType;
    private String body3;
    private long cacheTime;
    private String channelName;
    private int channelVersion;
    private String closeReason;
    /**
     * code and errorCode are separate ints, and nothing copies one into the other.
     */
    private int code;
    private String codeName2;
    private String currency;
    private String customData;
    private String defaultText;
    private String description;
    private String description2;
    private String displayName2;
    private long duration2;
    private long elapsed;
    private String envName;
    private int expiry;
    /**
     * Held as a double, while extraInfo2 below holds text; the two are unrelated slots.
     */
    private double extraInfo;
    private String extraInfo2;
    private String extraJson;
    private int failCount;
    /**
     * Holds a boolean despite its name; read it through isFallbackUrl.
     */
    private boolean fallbackUrl;
    private int fillCount;
    private String flagText;
    private String flagValue;
    private double floorPrice;
    private int floorValue;
    private int frameCount;
    private long frameTime;
    private String groupId;
    private int groupIndex;
    private String groupName;
    private String hint;
    private String host3;
    private String id;
    /**
     * List fields hold the caller's list reference, so later changes to that list show up in this
     * record.
     */
    private List<String> itemList;
    private String key;
    private String label2;
    private String label3;
    private String label4;
    private int launchState;
    private int layerIndex;
    private String layerName;
    private int loadMode;
    private double maxValue;
    private String mediationExtra;
    private String mediationId;
    private String mediationName;
    /**
     * Independent of errorMessage; a failure recorded in one is not visible through the other.
     */
    private String message;
    private int mode;
    private String moduleName;
    private String name;
    private long offset;
    private String originalName;
    private String pageName;
    /**
     * The JSONObject is kept by reference, so edits made after setPayload are visible through
     * getPayload.
     */
    private JSONObject payload;
    private String placementId;
    private String platform;
    /**
     * positionId, posId, placementId and the cpAdPosId/vAdPosId pair are distinct slots, and only
     * the last two are filled from PositionConfigBean.
     */
    private String positionId;
    /**
     * Written by setPrice(double) directly, or by setPrice(String), which parses text and leaves
     * this unchanged on bad input.
     */
    private double price;
    private int priority;
    private int priority2;
    private int priority3;
    private int priority4;
    private double progress;
    private double ratio;
    private double ratio4;
    private String redirect;
    private String referrer;
    private int renderState;
    private long renderTime;
    private int requestCount;
    private String requestTag;
    private String response;
    private int retryCount;
    private double scale;
    private String sceneId;
    private String sceneName;
    private double score;
    /**
     * Numeric version. setSdkVersion(String) does not touch it and writes sdkVersionName instead.
     */
    private int sdkVersion;
    private String sessionId;
    private String settings;
    private int showCount;
    private String showData;
    private long showDelay;
    private String showExtra;
    private String showId;
    private int showIndex;
    private int showMode;
    private double showPrice;
    private double showRatio;
    private String showScene;
    private String showSource;
    private int showState;
    private String showTag;
    private long showTime;
    private int showType;
    private long size2;
    private String slotKey;
    private int sortOrder2;
    private int sourceCode;
    private int sourceCode2;
    private String sourceId;
    /**
     * Also written by setSourcePair, which stores its second argument here.
     */
    private String sourceName;
    /**
     * Independent of startTime; neither is set automatically.
     */
    private long startUptime;
    private String statusString2;
    /**
     * Not filled by fromPositionConfigBean, which puts the strategy id in stgId instead.
     */
    private String strategyId;
    private String strategyName;
    private String subSourceId;
    private String subSourceName;
    private String subject;
    /**
     * Holds the bean's crowd id when the record is built by fromPositionConfigBean.
     */
    private String subtitle;
    private String tag;
    private String tagInfo;
    private List<String> tagList;
    private String tagText;
    private String timeOutText;
    private long timeSpan;
    /**
     * Text companion to the long timeSpan; the two are not kept in sync.
     */
    private String timeSpan2;
    private String timeSpan4;
    private String token;
    private String unitKey;
    private long updateTime;
    private int userLevel;
    private int userType;
    private String vendorId;
    /**
     * Boxed so it can hold null. getWeight turns null into -1 for callers.
     */
    private Double weight;
    private String weightValue;
    /**
     * enableCache and cacheEnabled are two separate flags, so setting one leaves the other
     * unchanged.
     */
    private boolean enableCache;
    private boolean finished;
    private boolean ready2;
    private boolean reportable;
    private String active;
    private String adPosName;
    /**
     * Copied from the bean by fromPositionConfigBean, together with its display name in
     * adPositionTypeName.
     */
    private int adPositionType;
    private String adPositionTypeName;
    private String adUnitId;
    private String alias3;
    private String aliasName;
    private double bidFloorValue;
    private boolean cacheEnabled;
    private String callbackUrl;
    private double category;
    private String containerId;
    private String containerKey;
    private String cookie2;
    /**
     * cpAdPosId, vAdPosId, vadPosName, adPosName, adPositionType, adPositionTypeName and stgId are
     * copied from PositionConfigBean under the same names by the factory.
     */
    private String cpAdPosId;
    private int depth;
    private boolean dirty;
    private boolean enabled;
    private long endTime;
    /**
     * Holds the strategy name when the record is built by fromPositionConfigBean.
     */
    private String endpoint;
    private int errorCode;
    private String errorMessage;
    private String eventName;
    private String extension;
    private String flagsBinary;
    private String format2;
    private String group;
    private int index;
    private String indexText;
    private boolean installed;
    private String label;
    private long lastUpdate;
    private List<String> limitAdIds;
    private List<String> limitPlatforms;
    private String limitStrategy;
    private int limitType;
    private int loadCount;
    private int materialFlag;
    /**
     * maxRetries, maxRetries2 and retryLimit are independent. The text form must be parsed before
     * any numeric comparison.
     */
    private int maxRetries;
    private String maxRetries2;
    private String meta;
    private int minValue;
    private int mode2;
    /**
     * Not set by fromPositionConfigBean, which copies the bean's module id into source and its
     * module name into region2.
     */
    private String moduleId;
    private String nickname;
    private String note;
    private String parentTag;
    private String path;
    private String placement;
    private String posId;
    private int position;
    private int positionIndex;
    private String positionKey;
    private int quota;
    private double rate;
    private String reason;
    private String region;
    /**
     * Holds the bean's module name when the record is built by fromPositionConfigBean.
     */
    private String region2;
    private String requestId;
    private int retryLimit;
    private long size;
    /**
     * Holds the bean's module id when the record is built by fromPositionConfigBean.
     */
    private String source;
    private int sourceLabel;
    /**
     * Also written by setSourcePair, which stores its first argument here.
     */
    private String sourceUrl;
    private String stage;
    private long startTime;
    private String status;
    /**
     * The strategy id from fromPositionConfigBean lands here, not in strategyId.
     */
    private String stgId;
    private int timeoutMillis;
    private String tokenValue;
    private String traceId;
    private int type;
    private String typeName;
    private String unitId;
    /**
     * An int, unlike the long updateTime and lastUpdate fields, so it cannot hold an epoch time in
     * milliseconds without overflowing.
     */
    private int updatedAt;
    private String url;
    private String vAdPosId;
    private String vadPosName;
    /**
     * Primitive, so it reads 0.0 when unset, whereas getWeight reports -1 for an unset weight.
     */
    private double weight2;

    /**
     * Leaves every field at its default. fromPositionConfigBean is the only path here that
     * pre-fills fields.
     */
    public SessionSettings() {
    }

    /** 以广告位配置填好广告位与策略字段 */
    public static SessionSettings fromPositionConfigBean(PositionConfigBean bean) {
        // A null bean yields an empty record rather than null. Four fields are renamed on the way:
        // stgName goes to endpoint, crowdId to subtitle, moduleId to source and moduleName to
        // region2, so readers must use those getters.
        SessionSettings settings = new SessionSettings();
        if (bean != null) {
            settings.setCpAdPosId(bean.getCpAdPosId());
            settings.setVAdPosId(bean.getVAdPosId());
            settings.setVadPosName(bean.getVadPosName());
            settings.setAdPosName(bean.getAdPosName());
            settings.setAdPositionType(bean.getAdPositionType());
            settings.setAdPositionTypeName(bean.getAdPositionTypeName());
            settings.setStgId(bean.getStgId());
            settings.setEndpoint(bean.getStgName());
            settings.setSubtitle(bean.getCrowdId());
            settings.setSource(bean.getModuleId());
            settings.setRegion2(bean.getModuleName());
        }
        return settings;
    }

    public void setSourcePair(String value, String code) {
        // value goes to sourceUrl and code goes to sourceName. For example, setSourcePair("u",
        // "c") makes getSourceUrl return u and getSourceName return c.
        this.sourceUrl = value;
        this.sourceName = code;
    }

    public String getAbTest() {
        return abTest;
    }

    public void setAbTest(String abTest) {
        this.abTest = abTest;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getAdAppName() {
        return adAppName;
    }

    public void setAdAppName(String adAppName) {
        this.adAppName = adAppName;
    }

    public String getAdChannel() {
        return adChannel;
    }

    public void setAdChannel(String adChannel) {
        this.adChannel = adChannel;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public void setAdDescription(String adDescription) {
        this.adDescription = adDescription;
    }

    public String getAdExtra() {
        return adExtra;
    }

    public void setAdExtra(String adExtra) {
        this.adExtra = adExtra;
    }

    public String getAdIcon() {
        return adIcon;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public String getAdImage() {
        return adImage;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public int getAdLevel() {
        return adLevel;
    }

    public void setAdLevel(int adLevel) {
        this.adLevel = adLevel;
    }

    public String getAdPackage() {
        return adPackage;
    }

    public void setAdPackage(String adPackage) {
        this.adPackage = adPackage;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public void setAdSourceName(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAppScene() {
        return appScene;
    }

    public void setAppScene(String appScene) {
        this.appScene = appScene;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getBidFloor() {
        return bidFloor;
    }

    public void setBidFloor(String bidFloor) {
        this.bidFloor = bidFloor;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(double bidPrice) {
        this.bidPrice = bidPrice;
    }

    public String getBidSource() {
        return bidSource;
    }

    public void setBidSource(String bidSource) {
        this.bidSource = bidSource;
    }

    public int getBidStatus() {
        return bidStatus;
    }

    public void setBidStatus(int bidStatus) {
        this.bidStatus = bidStatus;
    }

    public String getBidToken() {
        return bidToken;
    }

    public void setBidToken(String bidToken) {
        this.bidToken = bidToken;
    }

    public String getBidType() {
        return bidType;
    }

    public void setBidType(String bidType) {
        this.bidType = bidType;
    }

    public String getBody3() {
        return body3;
    }

    public void setBody3(String body3) {
        this.body3 = body3;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(int channelVersion) {
        this.channelVersion = channelVersion;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCodeName2() {
        return codeName2;
    }

    public void setCodeName2(String codeName2) {
        this.codeName2 = codeName2;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getDisplayName2() {
        return displayName2;
    }

    public void setDisplayName2(String displayName2) {
        this.displayName2 = displayName2;
    }

    public long getDuration2() {
        return duration2;
    }

    public void setDuration2(long duration2) {
        this.duration2 = duration2;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public String getEnvName() {
        return envName;
    }

    public void setEnvName(String envName) {
        this.envName = envName;
    }

    public int getExpiry() {
        return expiry;
    }

    public void setExpiry(int expiry) {
        this.expiry = expiry;
    }

    public double getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(double extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo2() {
        return extraInfo2;
    }

    public void setExtraInfo2(String extraInfo2) {
        this.extraInfo2 = extraInfo2;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public boolean isFallbackUrl() {
        return fallbackUrl;
    }

    public void setFallbackUrl(boolean fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    public int getFillCount() {
        return fillCount;
    }

    public void setFillCount(int fillCount) {
        this.fillCount = fillCount;
    }

    public String getFlagText() {
        return flagText;
    }

    public void setFlagText(String flagText) {
        this.flagText = flagText;
    }

    public String getFlagValue() {
        return flagValue;
    }

    public void setFlagValue(String flagValue) {
        this.flagValue = flagValue;
    }

    public double getFloorPrice() {
        return floorPrice;
    }

    public void setFloorPrice(double floorPrice) {
        this.floorPrice = floorPrice;
    }

    public int getFloorValue() {
        return floorValue;
    }

    public void setFloorValue(int floorValue) {
        this.floorValue = floorValue;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public long getFrameTime() {
        return frameTime;
    }

    public void setFrameTime(long frameTime) {
        this.frameTime = frameTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHost3() {
        return host3;
    }

    public void setHost3(String host3) {
        this.host3 = host3;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, or null if none was set; there is no empty-list default.
     */
    public List<String> getItemList() {
        return itemList;
    }

    public void setItemList(List<String> itemList) {
        this.itemList = itemList;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel2() {
        return label2;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public String getLabel3() {
        return label3;
    }

    public void setLabel3(String label3) {
        this.label3 = label3;
    }

    public String getLabel4() {
        return label4;
    }

    public void setLabel4(String label4) {
        this.label4 = label4;
    }

    public int getLaunchState() {
        return launchState;
    }

    public void setLaunchState(int launchState) {
        this.launchState = launchState;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public String getMediationExtra() {
        return mediationExtra;
    }

    public void setMediationExtra(String mediationExtra) {
        this.mediationExtra = mediationExtra;
    }

    public String getMediationId() {
        return mediationId;
    }

    public void setMediationId(String mediationId) {
        this.mediationId = mediationId;
    }

    public String getMediationName() {
        return mediationName;
    }

    public void setMediationName(String mediationName) {
        this.mediationName = mediationName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * mode, mode2, loadMode and showMode are independent ints, and setting one leaves the others
     * unchanged.
     */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Also the target of setPrice(String) below once its text parses.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority2() {
        return priority2;
    }

    public void setPriority2(int priority2) {
        this.priority2 = priority2;
    }

    public int getPriority3() {
        return priority3;
    }

    public void setPriority3(int priority3) {
        this.priority3 = priority3;
    }

    public int getPriority4() {
        return priority4;
    }

    public void setPriority4(int priority4) {
        this.priority4 = priority4;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public double getRatio4() {
        return ratio4;
    }

    public void setRatio4(double ratio4) {
        this.ratio4 = ratio4;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public int getRenderState() {
        return renderState;
    }

    public void setRenderState(int renderState) {
        this.renderState = renderState;
    }

    public long getRenderTime() {
        return renderTime;
    }

    public void setRenderTime(long renderTime) {
        this.renderTime = renderTime;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    /**
     * The String overload of the same name writes a different field, so the argument's static type
     * decides which value changes.
     */
    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public String getShowData() {
        return showData;
    }

    public void setShowData(String showData) {
        this.showData = showData;
    }

    public long getShowDelay() {
        return showDelay;
    }

    public void setShowDelay(long showDelay) {
        this.showDelay = showDelay;
    }

    public String getShowExtra() {
        return showExtra;
    }

    public void setShowExtra(String showExtra) {
        this.showExtra = showExtra;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public double getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(double showPrice) {
        this.showPrice = showPrice;
    }

    public double getShowRatio() {
        return showRatio;
    }

    public void setShowRatio(double showRatio) {
        this.showRatio = showRatio;
    }

    public String getShowScene() {
        return showScene;
    }

    public void setShowScene(String showScene) {
        this.showScene = showScene;
    }

    public String getShowSource() {
        return showSource;
    }

    public void setShowSource(String showSource) {
        this.showSource = showSource;
    }

    /**
     * showState and renderState are tracked separately, and neither is derived from the other.
     */
    public int getShowState() {
        return showState;
    }

    public void setShowState(int showState) {
        this.showState = showState;
    }

    public String getShowTag() {
        return showTag;
    }

    public void setShowTag(String showTag) {
        this.showTag = showTag;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public long getSize2() {
        return size2;
    }

    public void setSize2(long size2) {
        this.size2 = size2;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public void setSlotKey(String slotKey) {
        this.slotKey = slotKey;
    }

    public int getSortOrder2() {
        return sortOrder2;
    }

    public void setSortOrder2(int sortOrder2) {
        this.sortOrder2 = sortOrder2;
    }

    public int getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(int sourceCode) {
        this.sourceCode = sourceCode;
    }

    public int getSourceCode2() {
        return sourceCode2;
    }

    public void setSourceCode2(int sourceCode2) {
        this.sourceCode2 = sourceCode2;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public long getStartUptime() {
        return startUptime;
    }

    public void setStartUptime(long startUptime) {
        this.startUptime = startUptime;
    }

    public String getStatusString2() {
        return statusString2;
    }

    public void setStatusString2(String statusString2) {
        this.statusString2 = statusString2;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public String getSubSourceId() {
        return subSourceId;
    }

    public void setSubSourceId(String subSourceId) {
        this.subSourceId = subSourceId;
    }

    public String getSubSourceName() {
        return subSourceName;
    }

    public void setSubSourceName(String subSourceName) {
        this.subSourceName = subSourceName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(String tagInfo) {
        this.tagInfo = tagInfo;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public String getTimeOutText() {
        return timeOutText;
    }

    public void setTimeOutText(String timeOutText) {
        this.timeOutText = timeOutText;
    }

    public long getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public String getTimeSpan2() {
        return timeSpan2;
    }

    public void setTimeSpan2(String timeSpan2) {
        this.timeSpan2 = timeSpan2;
    }

    public String getTimeSpan4() {
        return timeSpan4;
    }

    public void setTimeSpan4(String timeSpan4) {
        this.timeSpan4 = timeSpan4;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUnitKey() {
        return unitKey;
    }

    public void setUnitKey(String unitKey) {
        this.unitKey = unitKey;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    /**
     * With no call, or after setWeight(null), this returns -1.0; after setWeight(2.5) it returns
     * 2.5. An explicit -1 and an unset weight therefore look the same to callers.
     */
    public Double getWeight() {
        return weight != null ? weight : -1d;
    }

    /**
     * Passing null resets the weight to the -1 default seen through getWeight.
     */
    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public String getWeightValue() {
        return weightValue;
    }

    public void setWeightValue(String weightValue) {
        this.weightValue = weightValue;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isReady2() {
        return ready2;
    }

    public void setReady2(boolean ready2) {
        this.ready2 = ready2;
    }

    public boolean isReportable() {
        return reportable;
    }

    public void setReportable(boolean reportable) {
        this.reportable = reportable;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public String getAdPositionTypeName() {
        return adPositionTypeName;
    }

    public void setAdPositionTypeName(String adPositionTypeName) {
        this.adPositionTypeName = adPositionTypeName;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAlias3() {
        return alias3;
    }

    public void setAlias3(String alias3) {
        this.alias3 = alias3;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public double getBidFloorValue() {
        return bidFloorValue;
    }

    public void setBidFloorValue(double bidFloorValue) {
        this.bidFloorValue = bidFloorValue;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public double getCategory() {
        return category;
    }

    public void setCategory(double category) {
        this.category = category;
    }

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getContainerKey() {
        return containerKey;
    }

    public void setContainerKey(String containerKey) {
        this.containerKey = containerKey;
    }

    public String getCookie2() {
        return cookie2;
    }

    public void setCookie2(String cookie2) {
        this.cookie2 = cookie2;
    }

    public String getCpAdPosId() {
        return cpAdPosId;
    }

    public void setCpAdPosId(String cpAdPosId) {
        this.cpAdPosId = cpAdPosId;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Reflects only the stored flag; nothing in this class sets it on its own.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getFlagsBinary() {
        return flagsBinary;
    }

    public void setFlagsBinary(String flagsBinary) {
        this.flagsBinary = flagsBinary;
    }

    public String getFormat2() {
        return format2;
    }

    public void setFormat2(String format2) {
        this.format2 = format2;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getIndexText() {
        return indexText;
    }

    public void setIndexText(String indexText) {
        this.indexText = indexText;
    }

    /**
     * Uses the get prefix rather than is, unlike the other boolean accessors here.
     */
    public boolean getInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Returns the held list reference, or null when unset.
     */
    public List<String> getLimitAdIds() {
        return limitAdIds;
    }

    public void setLimitAdIds(List<String> limitAdIds) {
        this.limitAdIds = limitAdIds;
    }

    public List<String> getLimitPlatforms() {
        return limitPlatforms;
    }

    public void setLimitPlatforms(List<String> limitPlatforms) {
        this.limitPlatforms = limitPlatforms;
    }

    public String getLimitStrategy() {
        return limitStrategy;
    }

    public void setLimitStrategy(String limitStrategy) {
        this.limitStrategy = limitStrategy;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    public int getMaterialFlag() {
        return materialFlag;
    }

    public void setMaterialFlag(int materialFlag) {
        this.materialFlag = materialFlag;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public String getMaxRetries2() {
        return maxRetries2;
    }

    public void setMaxRetries2(String maxRetries2) {
        this.maxRetries2 = maxRetries2;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMode2() {
        return mode2;
    }

    public void setMode2(int mode2) {
        this.mode2 = mode2;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getParentTag() {
        return parentTag;
    }

    public void setParentTag(String parentTag) {
        this.parentTag = parentTag;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPositionIndex() {
        return positionIndex;
    }

    public void setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
    }

    public String getPositionKey() {
        return positionKey;
    }

    public void setPositionKey(String positionKey) {
        this.positionKey = positionKey;
    }

    public int getQuota() {
        return quota;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion2() {
        return region2;
    }

    public void setRegion2(String region2) {
        this.region2 = region2;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    /**
     * size and size2 are independent longs.
     */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getSourceLabel() {
        return sourceLabel;
    }

    public void setSourceLabel(int sourceLabel) {
        this.sourceLabel = sourceLabel;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStgId() {
        return stgId;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public String getTokenValue() {
        return tokenValue;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Reads only this field; adPositionType, showType and bidType are separate slots.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(int updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The field vAdPosId is exposed as getVAdPosId and setVAdPosId. The factory fills it from the
     * bean's getVAdPosId.
     */
    public String getVAdPosId() {
        return vAdPosId;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public String getVadPosName() {
        return vadPosName;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
    }

    public double getWeight2() {
        return weight2;
    }

    public void setWeight2(double weight2) {
        this.weight2 = weight2;
    }

    /**
     * A plain string slot, unrelated to weightValue, flagValue and tokenValue.
     */
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    // ---- bidding record of this load ----
    private String bidId;
    /**
     * Win and loss prices stay as raw text; unlike price, nothing here parses them.
     */
    private String winPrice;
    private String lossPrice;
    /**
     * Written only by setSdkVersion(String) and read by getSdkVersionName.
     */
    private String sdkVersionName;
    private boolean bidWon;
    /**
     * Only reportBidTime writes this field, since there is no setBidTime, and it reads 0 until
     * that call.
     */
    private long bidTime;
    private boolean cacheCleared;
    /**
     * showed, showCount and showState are independent, so marking the record as shown does not
     * bump showCount.
     */
    private boolean showed;

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    /** 平台在加载结果里带回的竞价 id */
    public void reportBidId(String bidId) {
        // Same effect as setBidId, so whichever of the two runs last decides what getBidId
        // returns.
        this.bidId = bidId;
    }

    /** 出价（元）；解析不了时不变 */
    public void setPrice(String price) {
        // A null argument is skipped. "1.25" stores 1.25, and " 3 " stores 3.0 because parseDouble
        // ignores surrounding whitespace. "abc" throws NumberFormatException, which is caught, so
        // the previous price stays. "NaN" parses and stores NaN.
        try {
            if (price != null) {
                setPrice(Double.parseDouble(price));
            }
        } catch (NumberFormatException e) {
            // keep the previous price
        }
    }

    public String getWinPrice() {
        return winPrice;
    }

    public void setWinPrice(String winPrice) {
        this.winPrice = winPrice;
    }

    public String getLossPrice() {
        return lossPrice;
    }

    public void setLossPrice(String lossPrice) {
        this.lossPrice = lossPrice;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public void setSdkVersion(String sdkVersionName) {
        // Despite sharing a name with setSdkVersion(int), this writes sdkVersionName, and
        // getSdkVersion still returns the int field.
        this.sdkVersionName = sdkVersionName;
    }

    public boolean isBidWon() {
        return bidWon;
    }

    public void setBidWon(boolean bidWon) {
        this.bidWon = bidWon;
    }

    public long getBidTime() {
        return bidTime;
    }

    /** 竞价结果到达的时刻（uptime 毫秒） */
    public void reportBidTime(long bidTime) {
        // Stored as given with no clock conversion, so the caller must pass the same clock it
        // compares against later.
        this.bidTime = bidTime;
    }

    public boolean isCacheCleared() {
        return cacheCleared;
    }

    public void setCacheCleared(boolean cacheCleared) {
        this.cacheCleared = cacheCleared;
    }

    public boolean isShowed() {
        return showed;
    }

    /**
     * Only this flag changes; no count or time field is touched when a record is marked shown.
     */
    public void setShowed(boolean showed) {
        this.showed = showed;
    }
}
