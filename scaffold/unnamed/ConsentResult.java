package unnamed;

public class ConsentResult {
    public boolean isConsentRequired() { return false; }
}
