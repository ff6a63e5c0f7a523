package unnamed;

// scaffold: PreloadManager belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class PreloadManager {
    public static PreloadManager getInstance() {
        return new PreloadManager();
    }

    public void setQueueLimit(boolean limit) {
    }

    public void startPreload() {
    }

    public void stopPreload() {
    }
}
