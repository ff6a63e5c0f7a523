/*
 * Exposes methods to WebView JavaScript: page script reads a session report JSON and the VIP flag
 * from SessionManager, and triggers grant-VIP or feedback actions that are forwarded to the
 * optional listener.
 */
package unnamed

import android.webkit.JavascriptInterface
import com.dalritro.pipi.wallpaper.base.constants.Tag

class VipJsInterface {
    /**
     * While this is null, goGrantVipView and addUserFeedBack only log.
     */
    var listener: VipJsListener? = null

    @JavascriptInterface
    fun getHeader(): String {
        return SessionManager.buildReportJson().toString()
    }

    @JavascriptInterface
    fun isVip(): Boolean {
        val vip = SessionManager.hasVipTypeOne()
        Tag.infoTag(StringDecoder.decode("") + vip)
        return vip
    }

    @JavascriptInterface
    fun goGrantVipView() {
        Tag.infoTag(StringDecoder.decode(""))
        listener?.onGoGrantVipView()
    }

    @JavascriptInterface
    fun addUserFeedBack() {
        Tag.infoTag(StringDecoder.decode(""))
        listener?.onAddUserFeedBack()
    }
}
