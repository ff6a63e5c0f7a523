package unnamed;

// scaffold: AdStatus belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class AdStatus {
    public static AdStatus getInstance() {
        return new AdStatus();
    }
}
