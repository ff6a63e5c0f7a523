/*
 * Shows six wallpaper-making tiles and a close button, and sends each tile through a storage
 * permission request to a media picker and then into the matching editor screen. initOnCreate
 * styles the tiles and initBackListener binds their clicks. Each click asks PermissionHelper for
 * read/write access; once it is granted, the click hands PictureHelper the editor class plus a new
 * MediaSelectionCallback. That callback forwards the pick to onResult, which turns each selected
 * LocalMedia into a MakeWallpaperParameters and starts the editor class once per item. Screen
 * visits and close clicks are reported to EventTracker.
 */
package com.dalritro.pipi.wallpaper.make

import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.util.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity

import kotlinx.android.synthetic.main.activity_make_selector.*

import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import unnamed.PictureHelper
import unnamed.StringDecoder
import unnamed.ValueListener
import unnamed.EventTracker

/**
 * 制作选择器
 */
class MakeSelectorActivity : OnResultCallbackListener<Any>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_make_selector
    }

    /**
     * Each tile holds child views with the shared ids makeIcon and makeName, so calling
     * findViewById on the tile itself reaches that tile's own icon and label. A lookup on the
     * activity would return only the first matching view in the hierarchy.
     */
    override fun initOnCreate() {
        makeVideo.background = applicationContext.getDrawable(R.drawable.bg_fffcea04_c12)
        makeVideo.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_video_logo)
        makeVideo.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")

        makeLanding.background = applicationContext.getDrawable(R.drawable.bg_fffdf2ee_c12)
        makeLanding.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_landing_logo)
        makeLanding.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")

        makeMagic.background = applicationContext.getDrawable(R.drawable.bg_fff9edfa_c12)
        makeMagic.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_magic_logo)
        makeMagic.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")

        makeWeChat.background = applicationContext.getDrawable(R.drawable.bg_ffe7ffe5_c12)
        makeWeChat.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_wechat_logo)
        makeWeChat.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")

        makeCharge.background = applicationContext.getDrawable(R.drawable.bg_ffe7f1fe_c12)
        makeCharge.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_charge_logo)
        makeCharge.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")

        makePicture.background = applicationContext.getDrawable(R.drawable.bg_fff7f1e6_c12)
        makePicture.findViewById<ImageView>(R.id.makeIcon).setBackgroundResource(R.mipmap.make_picture_logo)
        makePicture.findViewById<TextView>(R.id.makeName).text = StringDecoder.decode("")
    }

    /**
     * Close finishes the screen directly. Every other tile goes through its own handler, and each
     * handler is gated on the read/write permission request.
     */
    override fun initBackListener() {
        makeVideo.setOnClickListener { onVideoClick(it) }
        makePicture.setOnClickListener { onPictureClick(it) }
        makeCharge.setOnClickListener { onChargeoClick(it) }
        makeWeChat.setOnClickListener { onWeChatClick(it) }
        makeMagic.setOnClickListener { onMagicClick(it) }
        makeLanding.setOnClickListener { onLandingClick(it) }
        makeClose.setOnClickListener { onCloseClick(it) }
    }

    /**
     * onStart runs each time the screen becomes visible, including on return from an editor
     * started here. The event can therefore be recorded more than once for the same instance.
     */
    override fun onStart() {
        super.onStart()
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
                action = StringDecoder.decode("")))
    }

    /**
     * 点击关闭
     * @param view View
     */
    private fun onCloseClick(view: View) {
        // finish() only schedules the teardown, so the tracking call below still runs for this
        // click.
        finish()
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")))
    }

    /**
     * Landing按钮事件处理
     * @param view View
     */
    private fun onLandingClick(view: View) {
        // When permission is denied, nothing happens and no picker opens. Tapping the tile again
        // repeats the request.
        PermissionHelper.requestPermission4RW(this, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                // Landing, Magic and Picture call selectAndCollect, while WeChat, Charge and Video
                // call selectImages. In every case onResult later launches whatever class
                // PickResult.clazz carries.
                PictureHelper.selectAndCollect(StringDecoder.decode(""), this@MakeSelectorActivity,
                    MakeLandingActivity::class.java, MediaSelectionCallback())
            }

            override fun onDenied() {}
        })
    }

    /**
     * Magic按钮事件处理
     * @param view View
     */
    private fun onMagicClick(view: View) {
        PermissionHelper.requestPermission4RW(this, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                PictureHelper.selectAndCollect(StringDecoder.decode(""), this@MakeSelectorActivity,
                    MakeMagicActivity::class.java, MediaSelectionCallback())
            }

            override fun onDenied() {}
        })
    }

    /**
     * 微信按钮事件处理
     * @param view View
     */
    private fun onWeChatClick(view: View) {
        PermissionHelper.requestPermission4RW(this, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                // Each click builds a new MediaSelectionCallback, so no selection state is kept
                // between picks.
                PictureHelper.selectImages(StringDecoder.decode(""), this@MakeSelectorActivity,
                    MakeWeChatActivity::class.java, MediaSelectionCallback())
            }

            override fun onDenied() {}
        })
    }

    /**
     * 充电按钮事件处理
     * @param view View
     */
    private fun onChargeoClick(view: View) {
        PermissionHelper.requestPermission4RW(this, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                PictureHelper.selectImages(StringDecoder.decode(""), this@MakeSelectorActivity,
                    MakeChargeoActivity::class.java, MediaSelectionCallback())
            }

            override fun onDenied() {}
        })
    }

    /**
     * 图片按钮事件处理
     * @param view View
     */
    private fun onPictureClick(view: View) {
        PermissionHelper.requestPermission4RW(this, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                PictureHelper.selectAndCollect(StringDecoder.decode(""), this@MakeSelectorActivity,
                    MakePictureActivity::class.java, MediaSelectionCallback())
            }

            override fun onDenied() {}
        })
    }

    /**
     * 视频按钮事件处理
     * @param view View
     */
    private fun onVideoClick(view: View) {
        PermissionHelper.requestPermission4RW(this, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                PictureHelper.selectImages(StringDecoder.decode(""), this@MakeSelectorActivity,
                    MakeVideoActivity::class.java, MediaSelectionCallback())
            }

            override fun onDenied() {}
        })
    }

    /**
     * 创建文件名称
     * @param id  Long
     * @param mimeType  String
     * @return String
     */
    private fun buildFileName(id: Long, mimeType: String): String {
        // MimeTypeMap turns a MIME type such as "image/png" into its extension "png". For a type
        // it does not know, it returns null, and StringBuffer.append then writes the text "null".
        val mimeTypeMap = MimeTypeMap.getSingleton()
        val extension = mimeTypeMap.getExtensionFromMimeType(mimeType)
        // The name is built in this order: the id, an underscore, the device IMEI, a separator,
        // the current time in milliseconds, another separator and the extension. For id 42 and
        // "image/png", the name starts "42_" and ends with "png". The timestamp makes two names
        // for the same media differ when they are built at different milliseconds.
        return StringBuffer().append("${id}_").append(DeviceInformation.imei())
            .append(StringDecoder.decode("")).append(System.currentTimeMillis())
            .append(StringDecoder.decode("")).append(extension).toString()
    }

    /**
     * requestCode is compared with the SelectMimeType video and image constants. Any other value
     * matches neither branch, so nothing starts. Both branches start one editor per selected item
     * in list order; with three items, three activities open and the last one sits on top.
     */
    override fun onResult(requestCode: Int, clazz: Class<*>, selectedList: ArrayList<LocalMedia>) {
        when (requestCode) {
            SelectMimeType.ofVideo() -> for (media in selectedList) {
                val wallpaperParameters = MakeWallpaperParameters()
                // The id is stored as a String here, but buildFileName below receives the original
                // Long.
                wallpaperParameters.id = media.id.toString()
                wallpaperParameters.path = media.path
                // 设置文件名称
                wallpaperParameters.name = buildFileName(media.id, media.mimeType)
                // Size and MIME type are copied straight from the picker's LocalMedia, so the
                // editor sees the same values the picker reported.
                wallpaperParameters.size = media.size
                wallpaperParameters.mimeType = media.mimeType
                val intent = Intent(this, clazz)
                // The whole parameters object travels as a single extra. Intent.putExtra accepts
                // it only as a Parcelable or Serializable.
                intent.putExtra(StringDecoder.decode(""), wallpaperParameters)
                startActivity(intent)
            }
            // The image branch fills the parameters the same way as the video branch, so both
            // kinds of media reach their editors in the same shape.
            SelectMimeType.ofImage() -> for (media in selectedList) {
                val wallpaperParameters = MakeWallpaperParameters()
                wallpaperParameters.id = media.id.toString()
                wallpaperParameters.path = media.path
                // 设置文件名称
                wallpaperParameters.name = buildFileName(media.id, media.mimeType)
                wallpaperParameters.size = media.size
                wallpaperParameters.mimeType = media.mimeType
                val intent = Intent(this, clazz)
                intent.putExtra(StringDecoder.decode(""), wallpaperParameters)
                startActivity(intent)
            }
        }
    }

    /**
     * A cancelled pick leaves the selector open and starts nothing.
     */
    override fun onCancel() {

    }

    /**
     * 媒体选择结果回调，转交给 onResult
     */
    inner class MediaSelectionCallback : ValueListener<PictureHelper.PickResult> {
        /**
         * Unpacks the pick into onResult's three arguments. The result type acts as the request
         * code that selects the video or image branch, and clazz decides which editor opens.
         */
        override fun call(pickResult: PictureHelper.PickResult) {
            onResult(pickResult.type, pickResult.clazz, pickResult.selected)
        }
    }
}
