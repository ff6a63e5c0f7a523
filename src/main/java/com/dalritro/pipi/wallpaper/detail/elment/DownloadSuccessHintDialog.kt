/*
 * Shows a centered notice after a download, with optional hint text, two dismiss buttons and an ad
 * slot, and sends tracking events on clicks and on teardown. Each creation lowers the set count
 * kept in WallPaperModuleHelper, whether or not the user taps anything. belongType chooses the ad
 * code id and the theme label, and wallPaperBean supplies the id sent on destroy. Call
 * withHintInfo before the popup is created, because onCreate reads hintInfo only once.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdLauncher
import unnamed.EventTracker
import unnamed.SessionManager
import unnamed.StringDecoder

class DownloadSuccessHintDialog(
    var myContext: Activity,
    var belongType: Int = 0,
    var wallPaperBean: WallPaperBean? = null
) : BaseCenterPopupView(myContext) {

    var hintInfo = ""

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_download_success_hint

    fun withHintInfo(hintInfo: String): DownloadSuccessHintDialog {
        this.hintInfo = hintInfo
        return this
    }

    override fun onCreate() {
        super.onCreate()

        // This runs before the try block, so the count still drops if the view setup below throws.
        WallPaperModuleHelper.decrementSetCount()

        try {
            popupImplView.findViewById<TextView>(R.id.tvDownloadHintInfo).apply {
                // An empty hint, which is the default, hides the text view so no blank gap is
                // left.
                if (TextUtils.isEmpty(hintInfo)) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = hintInfo
                }
            }
            popupImplView.findViewById<TextView>(R.id.tvDownloadSure).setOnClickListener { onSureClick(it) }
            popupImplView.findViewById<ImageView>(R.id.imgDownloadClose).setOnClickListener { onCloseClick(it) }
            // A belongType of 0 gets one code id, and every other value, including 1, shares the
            // other id.
            val codeId = StringDecoder.decode(if (belongType == 0) "" else "")
            // The container is attached to the flDownloadAd frame before the launcher is built,
            // and the load uses the activity passed in as myContext.
            AdLauncher.Builder(codeId, StringDecoder.decode(""), AdType.FLOW).container(AdContainer().apply { attach(popupImplView.findViewById<FrameLayout>(R.id.flDownloadAd)) }).build().load(myContext)
        } catch (e: Exception) {
        }
    }

    private fun onSureClick(view: View) {
        //点击上报
        EventTracker.trackEvent(
            StringDecoder.decode(""), EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        dismiss()
    }

    private fun onCloseClick(view: View) {
        //点击上报
        EventTracker.trackEvent(
            StringDecoder.decode(""), EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every teardown, whatever closed the popup. A null category or bean sends an
        // empty tab name or wallpaper id, and any belongType other than 0 or 1 sends an empty
        // theme type.
        EventTracker.trackEvent(
            StringDecoder.decode(""), EventTracker.copy(
                eventCode = StringDecoder.decode(""),
                eventType = StringDecoder.decode(""),
                currentTabKey = StringDecoder.decode(""),
                currentTabName = DetailPresenter.currentCategory?.name ?: "",
                wallpaperId = wallPaperBean?.id?.toString() ?: "",
                pageSex = SessionManager.getSex(),
                themeType = when (belongType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
    }

}
