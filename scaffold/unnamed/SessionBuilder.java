package unnamed;

// scaffold: SessionBuilder belongs to base/net (missing); declarations only
public class SessionBuilder {
    public String build() {
        return null;
    }
}
