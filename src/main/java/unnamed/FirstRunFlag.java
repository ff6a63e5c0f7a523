/*
 * check reads the flag and then stores false, so only the first call after install returns true;
 * value keeps that result.
 */
package unnamed;

import com.blankj.utilcode.util.SPUtils;

/**
 * 是否为安装后的首次启动
 */
public class FirstRunFlag {
    private static final String KEY = "first_run";
    public static boolean value;

    public static boolean check() {
        value = SPUtils.getInstance().getBoolean(KEY, true);
        SPUtils.getInstance().put(KEY, false);
        return value;
    }
}
