/*
 * While forcedSlotKey is non-empty, every slot except the matching key is blocked; loaderName is
 * ignored.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 调试时只放行指定广告源
 */
public class SlotFilter {
    public static String forcedSlotKey;

    public static boolean isBlocked(String loaderName, String slotKey) {
        return !TextUtils.isEmpty(forcedSlotKey) && !forcedSlotKey.equals(slotKey);
    }
}
