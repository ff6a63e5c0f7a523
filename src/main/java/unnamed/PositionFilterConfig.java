/*
 * Data holder: a list of rules, each pairing an ad position type with a list of excluded ids.
 */
package unnamed;

import java.util.List;

/**
 * 广告池按广告位类型的复用规则
 */
public class PositionFilterConfig {
    public List<Rule> rules;

    public static class Rule {
        public int adPositionType;
        public List<String> excludedIds;
    }
}
