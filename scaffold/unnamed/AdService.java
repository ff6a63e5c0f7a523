package unnamed;

// scaffold: AdService belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public interface AdService {
}
