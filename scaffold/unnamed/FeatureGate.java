package unnamed;

// scaffold: FeatureGate belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class FeatureGate {
    public static void setFlag(int flag) {
    }
}
