package unnamed;

// scaffold: ConfigManager3 belongs to the ads area; declarations only, until its real file is in the build
public class ConfigManager3 {
    public static LaunchTarget getItem(String key) {
        return null;
    }

    public static class LaunchTarget {
        public String getId() {
            return null;
        }

        public String getName() {
            return null;
        }

        public int getVersion() {
            return 0;
        }
    }
}
