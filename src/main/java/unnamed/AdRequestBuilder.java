/*
 * Carries the parameters of one ad-position config request. Callers fill a Builder through chained
 * setters and call build(), which wraps the Builder object itself. Every getter reads the
 * Builder's fields directly, so setter calls on the same Builder after build() show through in the
 * built object. Fields that were never set stay null, 0 or false.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * 一次广告位配置请求的参数
 */
public class AdRequestBuilder {
    /**
     * The live Builder, not a copy of its values.
     */
    private final Builder builder;

    private AdRequestBuilder(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** 竞价策略类型：0 为瀑布流，大于 0 为竞价 */
    public static boolean isBidStrategy(int strategy) {
        return strategy > 0;
    }

    public static String describeStrategy(int strategy) {
        // For a bid strategy the result is a StringDecoder prefix followed by the number, e.g.
        // strategy 3 ends in "3". Otherwise it is a fixed StringDecoder string with no number.
        return isBidStrategy(strategy) ? StringDecoder.decode("") + strategy : StringDecoder.decode("");
    }

    public String getPositionId() {
        // positionKey wins whenever it is non-null, even if positionId is also set. positionId
        // comes back only when positionKey is null.
        return builder.positionKey != null ? builder.positionKey : builder.positionId;
    }

    public String getPosName() {
        return builder.posName;
    }

    public String getRequestId() {
        return builder.requestId;
    }

    public String getSessionId() {
        return builder.sessionId;
    }

    /**
     * Returns posName, so it always equals getPosName.
     */
    public String getProductId() {
        return builder.posName;
    }

    public int getAdPositionType() {
        return builder.adPositionType;
    }

    /**
     * The value given to setBidStrategyType; isBidStrategy shows how it is read (0 waterfall,
     * above 0 bidding).
     */
    public int getStgType() {
        return builder.bidStrategyType;
    }

    /**
     * Returns requestType; a value of 1 also makes isRetryable true.
     */
    public int getRealTimeBidType() {
        return builder.requestType;
    }

    public int getStatusCode() {
        return builder.statusCode;
    }

    public int getLoadCount() {
        return builder.loadCount;
    }

    /**
     * Boxed, so it is null when setEcpm was never called.
     */
    public Double getCachePrice() {
        return builder.ecpm;
    }

    /**
     * Returned as stored; the map is neither copied nor wrapped, so changes by the caller reach
     * this request.
     */
    public Map<String, Double> getMaxBidEcpmMap() {
        return builder.bidPrices;
    }

    public List<String> getStrategyIds() {
        return builder.strategyIds;
    }

    public String getAdPosition() {
        return builder.adPosition;
    }

    public Map<String, String> getRequestParams() {
        return builder.requestParams;
    }

    public PositionConfigCallback getCallback() {
        return builder.callback;
    }

    public boolean isPreload() {
        return builder.preload;
    }

    /**
     * Reads the same preload flag as isPreload; there is no separate auto-load setting.
     */
    public boolean isAutoLoad() {
        return builder.preload;
    }

    /** 竞价请求失败不走缓存配置，由竞价方自己重试 */
    public boolean isRetryable() {
        return builder.requestType == 1;
    }

    /**
     * Mutable holder whose setters each return this for chaining. build may be called more than
     * once, and every result shares this Builder.
     */
    public static class Builder {
        private String posName;
        private String positionKey;
        private String positionId;
        private String requestId;
        private String sessionId;
        private String adPosition;
        private int adPositionType;
        private int bidStrategyType;
        private int statusCode;
        private int requestType;
        private int loadCount;
        /**
         * Boxed so that "no price" (null) can be told apart from a price of 0.0.
         */
        private Double ecpm;
        private Map<String, Double> bidPrices;
        private Map<String, String> requestParams;
        private List<String> strategyIds;
        private boolean preload;
        private PositionConfigCallback callback;

        public Builder setPosName(String posName) {
            this.posName = posName;
            return this;
        }

        public Builder setPositionKey(String positionKey) {
            this.positionKey = positionKey;
            return this;
        }

        public Builder setPositionId(String positionId) {
            this.positionId = positionId;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setAdPosition(String adPosition) {
            this.adPosition = adPosition;
            return this;
        }

        public Builder setAdPositionType(int adPositionType) {
            this.adPositionType = adPositionType;
            return this;
        }

        public Builder setBidStrategyType(int bidStrategyType) {
            this.bidStrategyType = bidStrategyType;
            return this;
        }

        public Builder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder setLoadCount(int loadCount) {
            this.loadCount = loadCount;
            return this;
        }

        public Builder setEcpm(Double ecpm) {
            this.ecpm = ecpm;
            return this;
        }

        public Builder setBidPrices(Map<String, Double> bidPrices) {
            this.bidPrices = bidPrices;
            return this;
        }

        public Builder setRequestParams(Map<String, String> requestParams) {
            this.requestParams = requestParams;
            return this;
        }

        public Builder setStrategyIds(List<String> strategyIds) {
            this.strategyIds = strategyIds;
            return this;
        }

        public Builder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder setCallback(PositionConfigCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * No validation or copying: any field may still be null, and the int fields default to 0.
         */
        public AdRequestBuilder build() {
            return new AdRequestBuilder(this);
        }
    }
}
