package unnamed;

// scaffold: PayRequest belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class PayRequest {
    public PayRequest(String key, String deviceId) {
    }

    public void setMode(int mode) {
    }

    public void setCancelable(boolean cancelable) {
    }

    public void setAutoClose(boolean autoClose) {
    }

    public void setDebug(boolean debug) {
    }

    public void setShowResult(boolean showResult) {
    }
}
