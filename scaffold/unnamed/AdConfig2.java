package unnamed;

public class AdConfig2 {
    public interface PrivacyListener { void onPrivacyRevoked(); }
    public PrivacyListener getPrivacyListener() { return null; }
    public String[] getDeniedDevices() { return null; }
    public int getPolicyMode() { return 0; }
    public boolean shouldAlwaysShowPrivacy() { return false; }
}
