package unnamed;

import com.tencent.mmkv.MMKV;

// scaffold: MmkvHelper belongs to the ads area; declarations only, until its real file is in the build
public class MmkvHelper {
    public static MMKV getMmkv(String name) {
        return null;
    }
}
