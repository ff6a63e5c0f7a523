package unnamed;

// scaffold: AdCacheListener belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public interface AdCacheListener {
}
