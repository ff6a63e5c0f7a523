package unnamed;

// scaffold: EventDetail belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class EventDetail {
    public String getName() {
        return null;
    }

    public String getValue() {
        return null;
    }
}
