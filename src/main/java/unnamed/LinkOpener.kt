/*
 * Opens an external app link for a given LinkType, fetching the link data once and reusing it
 * afterwards. openLink uses the cached pendingInfo if present. Otherwise it shows a progress view,
 * asks EventReporter.report17 for JSON, parses one field into MediaLinkInfo with Gson, caches it
 * and routes. routeByType picks the field that matches the type and passes it to an open method.
 * That method checks whether an app is installed, then calls startLinkIntent with a decoded prefix
 * plus the key or id.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.bean.MediaLinkInfo
import org.json.JSONObject

object LinkOpener {

    /** 缓存最近一次请求到的媒体链接信息 */
    var pendingInfo: MediaLinkInfo? = null

    /**
     * 打开指定类型的媒体链接：
     * - 有缓存时直接按类型跳转
     * - 否则显示加载并请求链接信息，成功后缓存并跳转
     */
    fun openLink(activity: Activity, type: LinkType) {

        // 优先走缓存
        pendingInfo?.let { info ->
            routeByType(activity, type, info)
            return
        }

        // ================== 缓存不存在 -> 请求并缓存 ==================
        SessionManager.showProgress(
            StringDecoder.decode(""),
            view = activity
        )

        // Both callbacks dismiss the progress view shown above, so it closes on success and on
        // failure alike.
        EventReporter().report17(object : AdNetwork.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                SessionManager.dismissProgress(activity)

                val obj = json

                // A null json, or a field that Gson parses to null, gives null info; then nothing
                // is cached or opened and no message is shown.
                val info =
                    if (obj == null) null
                    else GsonUtils.fromJson(
                        obj.optString(StringDecoder.decode("")),
                        MediaLinkInfo::class.java
                    )

                if (info != null) {
                    // 覆盖缓存
                    pendingInfo = info

                    routeByType(activity, type, info)
                }
            }

            override fun onFailure(json: JSONObject?) {
                SessionManager.dismissProgress(activity)
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    /** 按类型分发到对应的打开方法 */
    private fun routeByType(context: Context, type: LinkType, info: MediaLinkInfo) {
        // Each branch does nothing when its field is null. Two types share openQqChat with
        // different keys, and any other LinkType is ignored.
        when (type) {
            LinkType.QQ_GROUP -> info.qqGroupKey?.let { openQqChat(context, it) }
            LinkType.DOU_YIN -> info.douYinUserId?.let { openDouYinUser(context, it) }
            LinkType.KUAI_SHOU -> info.kuaiShouUserId?.let { openKuaiShouUser(context, it) }
            LinkType.QQ_CUSTOMER_SERVICES -> info.customerKey?.let { openQqChat(context, it) }
            else -> Unit
        }
    }

    /**
     * The three open methods differ only in their decoded strings: each appends the key or id to a
     * decoded prefix, or shows a toast when the install check fails; any exception is caught and
     * ignored.
     */
    private fun openQqChat(context: Context, key: String) {
        try {
            if (AppUtils.isAppInstalled(StringDecoder.decode(""))) {
                startLinkIntent(context, StringDecoder.decode("") + key)
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        } catch (e: Exception) {
        }
    }


    private fun openDouYinUser(context: Context, userId: String) {
        try {
            if (AppUtils.isAppInstalled(StringDecoder.decode(""))) {
                startLinkIntent(context, StringDecoder.decode("") + userId)
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        } catch (e: Exception) {
        }
    }

    private fun openKuaiShouUser(context: Context, userId: String) {
        try {
            if (AppUtils.isAppInstalled(StringDecoder.decode(""))) {
                startLinkIntent(context, StringDecoder.decode("") + userId)
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        } catch (e: Exception) {
        }
    }

    private fun startLinkIntent(context: Context, url: String) {
        try {
            val intent = Intent().apply {
                data = Uri.parse(url)
                // NEW_TASK lets startActivity work from a non-Activity Context, which the Context
                // parameter of routeByType permits.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // This runs before startActivity, so it has already taken effect even if the launch
            // then throws and only the info tag is logged.
            ActivityLifecycleTracker.markResetPending()
            context.startActivity(intent)
        } catch (e: Exception) {
            Tag.infoTag(StringDecoder.decode(""))
        }
    }
}
