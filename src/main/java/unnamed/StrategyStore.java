/*
 * Keeps the bid strategy as fastjson text in an MMKV store. The whole strategy sits under one key
 * and each item under its own id.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

/**
 * 竞价策略的本地存储
 */
public class StrategyStore {
    private static final String STORE = StringDecoder.decode("");
    private static final String STRATEGY_KEY = StringDecoder.decode("");

    /**
     * Ready means a stored strategy both exists and parses.
     */
    public static boolean isReady() {
        return loadStrategy() != null;
    }

    public static AdBidStrategy loadStrategy() {
        try {
            MMKV store = MmkvProvider.get(STORE);
            String json = store.decodeString(STRATEGY_KEY, null);
            return json == null ? null : JSON.parseObject(json, AdBidStrategy.class);
        } catch (Exception e) {
            // Any exception, including malformed JSON, reads as no stored strategy.
            return null;
        }
    }

    public static void saveStrategy(AdBidStrategy strategy) {
        try {
            // Failures are swallowed, so the caller gets no sign that nothing was written.
            MmkvProvider.get(STORE).encode(STRATEGY_KEY, JSON.toJSONString(strategy));
        } catch (Exception ignore) {
        }
    }

    public static void saveItemConfig(AdBidStrategy.AdStrategyItem item) {
        try {
            MmkvProvider.get(STORE).encode(String.valueOf(item.getId()), JSON.toJSONString(item));
        } catch (Exception ignore) {
        }
    }

    public static void saveItemShowCounts(AdBidStrategy.AdStrategyItem item) {
        // Show counts are persisted by writing the whole item again under its id.
        saveItemConfig(item);
    }
}
