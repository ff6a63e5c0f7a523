package unnamed;

import java.util.List;

// scaffold: AdManager3 belongs to area A11 (ads); declarations only, until its real file is in the build
public class AdManager3 {
    public static AdManager3 init(AdConfig2 config) {
        return null;
    }

    public static AdManager3 getInstance() {
        return null;
    }

    public List<AdRequest> getAdRequests() {
        return null;
    }

    public void setEnabled(boolean enabled) {
    }

    public void sendCallback(String event, ResultCallback3 callback) {
    }
}
