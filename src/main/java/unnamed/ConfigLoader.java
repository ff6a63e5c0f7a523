/*
 * Reads the preset file with a single read sized by available() and parses it into PresetAdConfig.
 * Any exception, including a missing file or bad JSON, gives a new default instance, never null.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 从应用 assets 读取预置广告位配置；没有该文件时返回未启用的空配置
 */
public class ConfigLoader {
    private static final String ASSET_NAME = "ad_preset_config.json";

    public PresetAdConfig load(Context context) {
        try (InputStream in = context.getAssets().open(ASSET_NAME)) {
            byte[] data = new byte[in.available()];
            int read = in.read(data);
            // Math.max turns a read result of -1 at end of stream into a zero length, which gives
            // an empty string.
            PresetAdConfig config = JSON.parseObject(new String(data, 0, Math.max(read, 0), StandardCharsets.UTF_8), PresetAdConfig.class);
            return config != null ? config : new PresetAdConfig();
        } catch (Exception e) {
            return new PresetAdConfig();
        }
    }
}
