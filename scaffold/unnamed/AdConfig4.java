package unnamed;

import java.util.List;

// scaffold: AdConfig4 belongs to the ads area; declarations only, until its real file is in the build
public class AdConfig4 {
    public int adSwitch;
    public List<String> whitelist;
}
