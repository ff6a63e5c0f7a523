/*
 * Small thread helpers: a sleep that blocks only off the main thread, and a value hook that does
 * nothing.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;

public class ThreadUtil {

    /** 在当前线程上等待 millis 毫秒；主线程不等（隐私检查在弹窗刚显示后调用，等待只会让弹窗卡住） */
    public static void delay(long millis) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            SystemClock.sleep(millis);
        }
    }

    /** 同步结果带回的标记：不作处理 */
    public static void handleValue(String value) {
    }
}
