/*
 * Opens the two agreement pages in WebViewActivity, each with its URL from AgreementUrls and its
 * title from the app's string resources.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.web.WebViewActivity

/**
 * 打开用户协议、隐私政策页面
 */
object PrivacyPageOpener {

    fun openUserAgreement(context: Context) {
        WebViewActivity.start(context, AgreementUrls.userAgreementUrl(), context.getString(R.string.mine_user_agreement))
    }

    fun openPrivacyPolicy(context: Context) {
        WebViewActivity.start(context, AgreementUrls.privacyPolicyUrl(), context.getString(R.string.mine_privacy_policy))
    }
}
