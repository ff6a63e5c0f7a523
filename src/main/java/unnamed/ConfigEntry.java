/*
 * A plain pair of key and configValue strings with no logic.
 */
package unnamed;

/**
 * 广告源模块的版本登记
 */
public class ConfigEntry {
    public String key;
    public String configValue;
}
