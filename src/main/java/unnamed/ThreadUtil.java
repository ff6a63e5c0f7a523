package unnamed;

import android.os.SystemClock;

public class ThreadUtil {

    /** 在当前线程上等待 millis 毫秒 */
    public static void delay(long millis) {
        SystemClock.sleep(millis);
    }

    /** 同步结果带回的标记：不作处理 */
    public static void handleValue(String value) {
    }
}
