/*
 * Receives the user's accept or decline of an app download prompt, together with the app's state
 * at that time.
 */
package unnamed;

import com.talratra.guang.adsource.gdtsource.apk.GdtApkType;

/**
 * 应用下载确认框的选择结果：type 为应用当时的状态（未下载、待安装、可打开）
 */
public interface AppActionCallback {
    void onAccept(GdtApkType.Type type);

    void onDecline(GdtApkType.Type type);
}
