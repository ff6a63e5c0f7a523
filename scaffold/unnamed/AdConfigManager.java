package unnamed;

import android.app.Application;

// scaffold: AdConfigManager belongs to area A11 (ads); declarations only, until its real file is in the build
public class AdConfigManager {
    public static AdConfigManager getInstance() {
        return null;
    }

    public void init(Application application) {
    }
}
