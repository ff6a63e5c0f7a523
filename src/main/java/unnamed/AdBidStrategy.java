/*
 * A plain data holder with no logic of its own. The top-level object owns two lists of items, each
 * item owns sub-items, and each sub-item carries min and max values, keys and spans. All fields
 * start null or zero, so readers must null-check lists before iterating.
 */
package unnamed;

import java.util.List;

/**
 * 广告竞价策略：按广告位类型分区，每个分区按价格区间给出策略
 */
public class AdBidStrategy {
    private List<AdStrategyItem> items;
    /**
     * A second list kept apart from items; no method here merges the two lists.
     */
    private List<AdStrategyItem> extraItems;

    public List<AdStrategyItem> getItems() {
        return items;
    }

    /**
     * Stores the list reference as given; null is accepted and read back as null.
     */
    public void setItems(List<AdStrategyItem> items) {
        this.items = items;
    }

    public List<AdStrategyItem> getExtraItems() {
        return extraItems;
    }

    public void setExtraItems(List<AdStrategyItem> extraItems) {
        this.extraItems = extraItems;
    }

    /**
     * One partition: identity strings, an int type and its sub-items. Setters keep references, so
     * a caller that later changes a passed list changes this item too.
     */
    public static class AdStrategyItem {
        private String id;
        private String name;
        private String code;
        private String tag;
        private int type;
        private List<AdStrategySubItem> subItems;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<AdStrategySubItem> getSubItems() {
            return subItems;
        }

        public void setSubItems(List<AdStrategySubItem> subItems) {
            this.subItems = subItems;
        }
    }

    /**
     * One band within an item. minValue and maxValue are doubles that default to 0.0, so a band
     * with neither value set reads as 0 to 0.
     */
    public static class AdStrategySubItem {
        private String strategyId;
        private String value;
        private String code;
        private double minValue;
        private double maxValue;
        /**
         * keys and spans are stored by reference and stay null when never set.
         */
        private List<String> keys;
        private List<Span> spans;

        public String getStrategyId() {
            return strategyId;
        }

        public void setStrategyId(String strategyId) {
            this.strategyId = strategyId;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public double getMinValue() {
            return minValue;
        }

        public void setMinValue(double minValue) {
            this.minValue = minValue;
        }

        public double getMaxValue() {
            return maxValue;
        }

        public void setMaxValue(double maxValue) {
            this.maxValue = maxValue;
        }

        /**
         * Returns the stored list itself, so callers that modify it change this sub-item.
         */
        public List<String> getKeys() {
            return keys;
        }

        public void setKeys(List<String> keys) {
            this.keys = keys;
        }

        public List<Span> getSpans() {
            return spans;
        }

        public void setSpans(List<Span> spans) {
            this.spans = spans;
        }
    }

    /**
     * start and end are independent doubles; any ordering between them is up to whoever fills
     * them.
     */
    public static class Span {
        private double start;
        private double end;

        public double getStart() {
            return start;
        }

        public void setStart(double start) {
            this.start = start;
        }

        public double getEnd() {
            return end;
        }

        public void setEnd(double end) {
            this.end = end;
        }
    }
}
