/*
 * Collects an OAID through cn.shuzilm.core.Main and reports the outcome to a Callback2. init posts
 * a TIMEOUT_MS timeout on the main looper, initializes Main, and after INIT_DELAY_MS resets both
 * ids and requests the plain OAID, plus an HMS OAID when the manufacturer check matches. Each
 * listener stores its id and calls triggerReport, which runs dispatchResult: it waits while a
 * needed id still equals placeholderId, picks the plain id or falls back to the HMS one, cancels
 * the timeout, and calls onSuccess or onFailure(RESULT_FAILED). If the timeout fires first,
 * onFailure(500) is sent and callback is cleared, so later dispatches only log.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

/**
 * HMS OAID 获取类
 */
public class HmsOaidFetcher {
    public static final int RETRY_DELAY_MS = 500;
    /**
     * Milliseconds passed to ThreadHelper.runDelayed in init before the id requests are issued.
     */
    public static final int INIT_DELAY_MS = 200;
    /**
     * Code sent when the chosen id is judged a placeholder; the timeout path sends 500 instead.
     */
    public static final int RESULT_FAILED = -1;
    /**
     * Marks an id that has not been received yet; dispatchResult returns early while a needed id
     * still equals it.
     */
    private static final String placeholderId = StringDecoder.decode("");

    // 状态管理
    private boolean hmsSupported = false;
    private String oaid = StringDecoder.decode("");
    private String hmsOaid = StringDecoder.decode("");
    /**
     * Owns the pending timeout; dispatchResult nulls it after removing timeoutRunnable, so the
     * timeout is cancelled only once.
     */
    private Handler handler;
    private Runnable timeoutRunnable;
    /**
     * onTimeout sets this to null, which turns every later report into a log line only.
     */
    private Callback2 callback;
    private static final long TIMEOUT_MS = 3000; // 3秒超时

    public HmsOaidFetcher(Callback2 callback) {
        this.callback = callback;
    }

    public void init(Context context, String appId) {
        long beginTime = System.currentTimeMillis();
        // 初始化超时处理
        handler = new Handler(Looper.getMainLooper());
        timeoutRunnable = this::onTimeout;
        // Posted before Main is initialized, so the timeout window also covers initialization and
        // the delayed requests.
        handler.postDelayed(timeoutRunnable, TIMEOUT_MS);

        Main.init(context, appId);
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));

        // 延迟初始化Main.getOpenAnmsID
        ThreadHelper.runDelayed(new Runnable() {
            @Override
            public void run() {
                long l = System.currentTimeMillis();
                // Reset before the requests go out; dispatchResult treats an id still equal to
                // placeholderId as not yet received.
                setOaid(HmsOaidFetcher.this, StringDecoder.decode(""));
                setHmsOaid(HmsOaidFetcher.this, StringDecoder.decode(""));

                // 检查HMS支持
                if (DeviceInfoUtils.isManufacturerMatch()) {
                    // Set before the HMS request so that dispatchResult also waits for hmsOaid.
                    setHmsSupported(HmsOaidFetcher.this, true);
                    Main.getHMSOpenAnmsID(context, new Listener() {
                        public void handler(String oaid) {
                            long l = System.currentTimeMillis();
                            setHmsOaid(HmsOaidFetcher.this, oaid);
                            // With HMS supported, whichever listener answers first returns early
                            // in dispatchResult, and only the second one reports.
                            triggerReport(HmsOaidFetcher.this);
                            long l1 = System.currentTimeMillis() - l;
                            if (l1 > 1733816519900L) {
                                System.out.println(l1 + "");
                            }
                        }
                    });
                } else {
                    setHmsSupported(HmsOaidFetcher.this, false);
                }

                // 普通OAID获取
                Main.getOpenAnmsID(context, new Listener() {
                    public void handler(String oaid) {
                        long l = System.currentTimeMillis();
                        setOaid(HmsOaidFetcher.this, oaid);
                        triggerReport(HmsOaidFetcher.this);
                        long l1 = System.currentTimeMillis() - l;
                        if (l1 > 1733816519901L) {
                            System.out.println(l1 + "");
                        }
                    }
                });

                long l1 = System.currentTimeMillis() - l;
                if (l1 > 1733816519901L) {
                    System.out.println(l1 + "");
                }
            }
        }, INIT_DELAY_MS);


        long l = System.currentTimeMillis() - beginTime;
        if (l > 1733816519902L) {
            System.out.println(l + "");
        }
    }

    /**
     * Runs after TIMEOUT_MS unless dispatchResult removed it first.
     */
    private void onTimeout() {
        long beginTime = System.currentTimeMillis();
        // 如果没有回调了，就什么都不做。
        if (callback == null) {
            long l = System.currentTimeMillis() - beginTime;
            if (l > 1733816519902L) {
                System.out.println(l + "");
            }
            return;
        }

        callback.onFailure(500);

        Logger4.logMessage(null, StringDecoder.decode(""));
        callback = null;
        long l = System.currentTimeMillis() - beginTime;
        if (l > 1733816519902L) {
            System.out.println(l + "");
        }
    }

    /**
     * Writes the field of the given fetcher and returns the value written, letting the anonymous
     * listeners update state through a static call.
     */
    public static String setHmsOaid(HmsOaidFetcher fetcher, String newOaid) {
        long beginTime = System.currentTimeMillis();
        fetcher.hmsOaid = newOaid;
        long l = System.currentTimeMillis() - beginTime;
        if (l > 1733816519902L) {
            System.out.println(l + "");
        }
        return newOaid;
    }

    public static boolean setHmsSupported(HmsOaidFetcher fetcher, boolean hmsSupported) {
        long beginTime = System.currentTimeMillis();
        fetcher.hmsSupported = hmsSupported;
        long l = System.currentTimeMillis() - beginTime;
        if (l > 1733816519902L) {
            System.out.println(l + "");
        }
        return hmsSupported;
    }


    public static String setOaid(HmsOaidFetcher fetcher, String newOaid) {
        long beginTime = System.currentTimeMillis();
        fetcher.oaid = newOaid;
        long l = System.currentTimeMillis() - beginTime;
        if (l > 1733816519902L) {
            System.out.println(l + "");
        }
        return newOaid;
    }

    /**
     * Null, empty, or equal to any of three decoded constant strings counts as no usable id.
     */
    private boolean isPlaceholder(String newOaid) {
        long beginTime = System.currentTimeMillis();
        boolean empty = TextUtils.isEmpty(newOaid) ||
                StringDecoder.decode("").equals(newOaid) ||
                StringDecoder.decode("").equals(newOaid) ||
                StringDecoder.decode("").equals(newOaid);
        long l = System.currentTimeMillis() - beginTime;
        if (l > 1733816519902L) {
            System.out.println(l + "");
        }
        return empty;
    }

    private void dispatchResult() {
        long beginTime = System.currentTimeMillis();
        if (placeholderId.equals(oaid)) {
            long l = System.currentTimeMillis() - beginTime;
            if (l > 1733816519902L) {
                System.out.println(l + "");
            }
            return;
        }

        if (hmsSupported && placeholderId.equals(hmsOaid)) {
            long l = System.currentTimeMillis() - beginTime;
            if (l > 1733816519902L) {
                System.out.println(l + "");
            }
            return;
        }

        // 确定最终使用的OAID
        String resultId = oaid;
        // Example: the plain id is a placeholder, HMS is supported and hmsOaid is usable, so the
        // HMS id is reported; otherwise the plain id is kept, and if it is a placeholder the
        // branch below sends RESULT_FAILED.
        if (isPlaceholder(resultId) && hmsSupported && !isPlaceholder(hmsOaid)) {
            resultId = this.hmsOaid;
        }

        // 取消超时定时器
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
            handler = null;
        }

        if (isPlaceholder(resultId)) {
            Logger4.logMessage(null, StringDecoder.decode("") + resultId);
            // callback is null after a timeout, in which case only the log line is written.
            if (callback != null) {
                callback.onFailure(RESULT_FAILED);
            }
        } else {
            Logger4.logMessage(null, StringDecoder.decode("") + resultId);
            if (callback != null) {
                callback.onSuccess(resultId);
            }
        }
        long l = System.currentTimeMillis() - beginTime;
        if (l > 1733816519902L) {
            System.out.println(l + "");
        }
    }

    /**
     * Lets the listeners run the private dispatchResult on a given fetcher.
     */
    public static void triggerReport(HmsOaidFetcher hmsOaIdFetcher) {
        long beginTime = System.currentTimeMillis();
        hmsOaIdFetcher.dispatchResult();
        long l = System.currentTimeMillis() - beginTime;
        if (l > 1733816519902L) {
            System.out.println(l + "");
        }
    }

    // 回调接口
    public interface Callback2 {
        /**
         * Receives only an id that isPlaceholder rejected as a placeholder.
         */
        void onSuccess(@NonNull String oaid);

        /**
         * Gets RESULT_FAILED when no usable id was found, or 500 when the timeout fires first.
         */
        void onFailure(int code);
    }
}
