/*
 * Looks up a zone item in the strategy loaded from AdConfigCache, then finds a sub-item whose keys
 * include a given code and whose value range holds a given value, and wraps the match in a
 * RegionResult. findZone picks the zone either by item type (when type is 5) or by item name.
 * reportEmptyZone sends any found zone without sub-items to a lazily created AdCacheLoader, and
 * queryRegion then scans the sub-items. findSpanAt later locates a span of the matched sub-item,
 * shifted by the result's offset, and queryRegionOrDefault never returns null.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;

public class RegionQuery {
    private static final String EMPTY = StringDecoder.decode("");
    private static final int INVALID_TYPE = -1;
    /**
     * Created on first use by getStore and shared by every later report.
     */
    private static AdCacheLoader store;

    /**
     * Reports only a zone that exists but has null or zero sub-items; a null zone is skipped.
     * hasZone and queryRegion call this before checking hasItems.
     */
    private static void reportEmptyZone(AdBidStrategy.AdStrategyItem zone) {
        if (zone != null && (zone.getSubItems() == null || zone.getSubItems().size() == 0)) {
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + zone.getName() + StringDecoder.decode(""));
            getStore().report(zone.getName(), zone.getCode());
        }
    }

    /**
     * Bounds may arrive in either order and the range is half-open, so for min 10 and max 2 the
     * value 2 matches and 10 does not.
     */
    private static boolean isInRange(double value, double min, double max) {
        double realMin = Math.min(min, max);
        double realMax = Math.max(min, max);
        return value >= realMin && value < realMax;
    }

    /**
     * True only when the zone found has at least one sub-item.
     */
    public static boolean hasZone(int type, String code, int zoneType) {
        AdBidStrategy.AdStrategyItem zone = RegionQuery.findZone(type, AdConfigCache.loadStrategy(), code, zoneType);
        RegionQuery.reportEmptyZone(zone);
        return RegionQuery.hasItems(zone);
    }

    @Nullable
    private static AdBidStrategy.AdStrategyItem findZone(int type, AdBidStrategy strategy, @Nullable String fallback, int zoneType) {
        // Zone types outside the listed set become -1, so only items typed -1 can then match.
        int normalizedType = RegionQuery.normalizeType(zoneType);
        // With type 5 the first item whose type equals the normalized zoneType wins and the name
        // is ignored. Otherwise the first item named by fallback wins, and a null or empty name
        // gives null.
        if (type == 5) {
            if (strategy != null && strategy.getItems() != null && strategy.getItems().size() > 0) {
                Logger4.warn(StringDecoder.decode(""), StringDecoder.decode(""));
                for (AdBidStrategy.AdStrategyItem item : strategy.getItems()) {
                    if (normalizedType != item.getType()) continue;
                    return item;
                }
            }
            return null;
        }
        if (TextUtils.isEmpty(fallback)) {
            return null;
        }
        if (strategy != null && strategy.getItems() != null) {
            for (AdBidStrategy.AdStrategyItem item : strategy.getItems()) {
                if (!fallback.equals(item.getName())) continue;
                return item;
            }
        }
        return null;
    }

    private static RegionResult buildResult(String key, String code, AdBidStrategy.AdStrategySubItem source, double offset) {
        RegionResult result = new RegionResult();
        result.key = key;
        result.code = StringDecoder.decode("").equals(code) ? StringDecoder.decode("") : code;
        result.source = source;
        result.offset = offset;
        return result;
    }

    private static int normalizeType(int zoneType) {
        switch (zoneType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                return zoneType;
        }
        return INVALID_TYPE;
    }

    @Nullable
    public static AdBidStrategy.Span findSpanAt(double offset, RegionResult result) {
        // A negative offset, a missing result or source, or a null span list all give null.
        if (result == null || result.source == null || result.source.getSpans() == null || offset < 0.0) {
            return null;
        }
        double base = result.offset;
        for (AdBidStrategy.Span span : result.source.getSpans()) {
            // Span bounds are shifted by the base offset stored in the result; with base 3, a span
            // from 1 to 4 covers offsets from 4 up to but not including 7. Spans are tried in list
            // order and the first hit is returned.
            boolean inRange = isInRange(offset, span.getStart() + base, span.getEnd() + base);
            if (inRange) {
                return span;
            }
        }
        return null;
    }

    public static RegionResult queryRegion(int type, @Nullable String code, int zoneType, double value, String inputCode) {
        AdBidStrategy.AdStrategyItem zone = RegionQuery.findZone(type, AdConfigCache.loadStrategy(), code, zoneType);
        RegionQuery.reportEmptyZone(zone);
        // Only the key lookup uses the normalized code; the result keeps the raw inputCode.
        String normalizedCode = StringDecoder.decode("").equals(inputCode) ? EMPTY : inputCode;
        boolean found = RegionQuery.hasItems(zone);
        RegionResult result = null;
        if (found) {
            boolean matched = false;
            for (AdBidStrategy.AdStrategySubItem sub : zone.getSubItems()) {
                // matched turns true as soon as any sub-item carries the key, even if its range
                // misses the value; the fallback below is then skipped and the result stays null.
                if (sub.getKeys() == null || sub.getKeys().size() <= 0 || !sub.getKeys().contains(normalizedCode)) continue;
                matched = true;
                if (RegionQuery.isInRange(value, sub.getMinValue(), sub.getMaxValue())) {
                    // The queried value becomes the result's offset, which findSpanAt later adds
                    // to span bounds.
                    result = buildResult(zone.getName(), inputCode, sub, value);
                    break;
                }
            }
            // No sub-item carries the requested key: fall back to the ones keyed by the default key
            if (!matched) {
                for (AdBidStrategy.AdStrategySubItem sub : zone.getSubItems()) {
                    if (sub.getKeys() == null || sub.getKeys().size() <= 0 || !sub.getKeys().contains(EMPTY) || !RegionQuery.isInRange(value, sub.getMinValue(), sub.getMaxValue())) continue;
                    result = buildResult(zone.getName(), inputCode, sub, value);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Synchronized so that concurrent first calls create only one loader.
     */
    private static synchronized AdCacheLoader getStore() {
        if (store == null) {
            store = AdCacheLoader.create();
        }
        return store;
    }

    private static boolean hasItems(AdBidStrategy.AdStrategyItem zone) {
        return zone != null && zone.getSubItems() != null && zone.getSubItems().size() > 0;
    }

    @NonNull
    public static RegionResult queryRegionOrDefault(int type, @Nullable String code, int zoneType, double value, String inputCode) {
        RegionResult result = RegionQuery.queryRegion(type, code, zoneType, value, inputCode);
        if (result == null) {
            // The fallback uses code as its key, has no source, and keeps value as its offset, so
            // findSpanAt returns null for it.
            result = RegionQuery.buildResult(code, inputCode, null, value);
        }
        return result;
    }

    public static final class RegionResult {
        public String key;
        public String label;
        public String value;
        public String code;
        public double offset;
        public double minValue;
        public double maxValue;
        public AdBidStrategy.AdStrategySubItem source;

        /**
         * Builds a result with no source; value also fills label and code, and offset starts at
         * min.
         */
        public static RegionResult create(String key, double min, double max, String value) {
            RegionResult result = new RegionResult();
            result.key = key;
            result.minValue = min;
            result.maxValue = max;
            result.value = value;
            result.label = value;
            result.code = value;
            result.offset = min;
            return result;
        }

        /**
         * Reads the source bounds, so it needs a result whose source is set.
         */
        public String describe() {
            return StringDecoder.decode("") + this.offset + StringDecoder.decode("") + this.source.getMinValue() + StringDecoder.decode("") + this.source.getMaxValue() + StringDecoder.decode("") + this.source;
        }
    }
}
