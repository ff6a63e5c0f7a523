package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

// scaffold: ConfigManager2 belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class ConfigManager2 {
    public static ConfigManager2 getInstance() {
        return new ConfigManager2();
    }

    public static PositionConfigBean getPositionConfig(String key) {
        return null;
    }

    public void setLoaderIndex(int index) {
    }
}
