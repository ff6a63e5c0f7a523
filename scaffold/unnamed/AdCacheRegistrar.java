package unnamed;

// scaffold: AdCacheRegistrar belongs to area A11 (ads); declarations only, until its real file is in the build
public class AdCacheRegistrar {
    public void register2() {
    }
}
