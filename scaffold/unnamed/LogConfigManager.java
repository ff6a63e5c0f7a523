package unnamed;

import com.talratra.guang.base.log.LogConfigE;

// scaffold: LogConfigManager belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class LogConfigManager {
    public static LogConfigManager getInstance() {
        return new LogConfigManager();
    }

    public void setConfigs(LogConfigE[] configs) {
    }
}
