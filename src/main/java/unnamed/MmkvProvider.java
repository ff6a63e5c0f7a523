/*
 * Opens MMKV stores by name in multi-process mode. Before opening, it initializes MMKV with the
 * application if MMKV has no root directory yet.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

public class MmkvProvider {

    public static MMKV getMmkv(String name) {
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(AppManager.getApplication());
        }
        return MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE);
    }

    public static MMKV get(String name) {
        return getMmkv(name);
    }
}
