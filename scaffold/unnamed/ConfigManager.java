package unnamed;

// scaffold: ConfigManager belongs to the ads area; declarations only, until its real file is in the build
public class ConfigManager {
    public static ConfigManager getInstance() {
        return null;
    }

    public static boolean isExtraValueEnabled() {
        return false;
    }

    public static Double getExtraValue() {
        return null;
    }

    public boolean isEnabled() {
        return false;
    }

    public void clear() {
    }

    public String getAppId() {
        return null;
    }

    public void loadConfig() {
    }

    public void refreshRemote() {
    }

    public void checkUpdate() {
    }

    public void loadSettings() {
    }
}
