/*
 * Holds the fields of a consent outcome; isConsentRequired is true exactly when autoSync is false.
 */
package unnamed;

public class ConsentResult {
    public int code;
    public String userId;
    public boolean autoSync;
    public int userType;
    public boolean cacheValid;
    public boolean consentGranted;
    public String tag;

    public boolean isConsentRequired() {
        return !autoSync;
    }
}
