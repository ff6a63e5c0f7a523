package unnamed;

// scaffold: AdServiceProvider belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public interface AdServiceProvider extends AdService {
}
