package unnamed;

import android.app.Activity;

// scaffold: AdRequest belongs to the ads area; declarations only, until its real file is in the build
public abstract class AdRequest {
    public void showAd(Activity activity) {
    }

    public String getSourceType() {
        return null;
    }

    public String getRequestId() {
        return null;
    }

    public String getPosId() {
        return null;
    }
}
