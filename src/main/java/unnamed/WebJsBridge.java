/*
 * Exposes two methods to JavaScript running in a WebView. One reads a URL from the passed JSON and
 * loads it in the top activity's web view, which it finds by reflection. The other passes a count
 * from the JSON to WallPaperModuleHelper.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.talratra.guang.pack.view.ObservableWebView;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJsBridge {

    /**
     * 在顶部 Activity 的 WebView 中加载传入的地址
     */
    @JavascriptInterface
    public void moveIntegral(JSONObject json) throws JSONException {
        Activity activity = ActivityUtils.getTopActivity();
        // optString returns an empty string for a missing key, so the isEmpty check skips loading.
        String url = json.optString(StringDecoder.decode(""));
        if (!StringUtils.isEmpty(url)) {
            try {
                Class<?> c = activity.getClass();
                // getDeclaredField searches only the activity's own class, not its superclasses. A
                // missing field throws, and that exception is caught and printed below.
                Field field = c.getDeclaredField(StringDecoder.decode(""));
                field.setAccessible(true);
                Object o = field.get(activity);
                if (o instanceof ObservableWebView) {
                    ((ObservableWebView) o).loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 奖励免费次数
     */
    @JavascriptInterface
    public void rewardFreeChance(JSONObject json) throws JSONException {
        // A missing key gives 0, which is still passed to addSetCount.
        int count = json.optInt(StringDecoder.decode(""), 0);
        WallPaperModuleHelper.INSTANCE.addSetCount(count);
    }

}
