/*
 * Shows a bottom popup with a three-column grid of six make-wallpaper entries and routes a tapped
 * entry to the matching editor screen. A tap first asks for read/write permission, and only on
 * grant does launchMakeActivity compare the item's name with decoded labels to choose a picker
 * call and a target activity class. The picker reports back through ItemClickListener, which
 * passes the media type, class and selection to startActivitiesForMedia. That method wraps each
 * picked file in MakeWallpaperParameters, starts the target activity once per file and then closes
 * the popup.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity
import unnamed.ValueListener
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import unnamed.PictureHelper
import unnamed.StringDecoder

class MakeWallpaperDialog(activity: Activity ) : BaseBottomPopupView(activity) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_wallpaper
    }

    /**
     * Used as the context for the permission request, the picker calls and every Intent; the same
     * instance also goes to BaseBottomPopupView.
     */
    var activity: Activity = activity
    /**
     * List order is grid order, and each name is what launchMakeActivity matches on, so a label
     * here must decode to the same text as its branch there or the tap opens nothing.
     */
    var dataList: List<Adapter.Item> = mutableListOf(
        Adapter.Item(StringDecoder.decode(""), R.mipmap.ic_make_dongtai),
        Adapter.Item(StringDecoder.decode(""), R.mipmap.ic_make_qq),
        Adapter.Item(StringDecoder.decode(""), R.mipmap.ic_make_jingtai),
        Adapter.Item(StringDecoder.decode(""), R.mipmap.ic_make_gravity),
        Adapter.Item(StringDecoder.decode(""), R.mipmap.ic_make_finger),
        Adapter.Item(StringDecoder.decode(""), R.mipmap.ic_make_battery)
    )

    /**
     * Built on first access, which is in onCreate, so it already holds all six items when the
     * RecyclerView is attached.
     */
    val adapter: Adapter by lazy {
        Adapter().apply {
            setList(dataList)
        }
    }

    override fun onCreate() {
        super.onCreate()
        val dialog = this

        dialog.findViewById<ImageView>(R.id.imgClose).setOnClickListener { view -> onCloseClicked(dialog, view) }
        val rcv=dialog.findViewById<RecyclerView>(R.id.rcvList)
        // Three columns, so the six items fill two rows of three.
        rcv.setLayoutManager(GridLayoutManager(rcv.context, 3))
        rcv.setAdapter(adapter)
        // The position i reported here is used to index adapter.data in onAdapterItemClick.
        adapter.setOnItemClickListener { baseQuickAdapter, view, i -> onAdapterItemClick(dialog, baseQuickAdapter, view, i) }
    }

    /**
     * Binds each Item's icon resource and label into one grid cell; it holds no state beyond the
     * list given to setList.
     */
    class Adapter : BaseQuickAdapter<Adapter.Item, BaseViewHolder>(R.layout.item_make_wallpaper_dialog_list) {
        override fun convert(holder: BaseViewHolder, item: Item) {
            holder.itemView.findViewById<ImageView>(R.id.imgIcon).setImageResource(item.resId)
            holder.itemView.findViewById<TextView>(R.id.tvDes).setText(item.name)
        }

        data class Item(var name: String, var resId: Int)
    }

    private fun onAdapterItemClick(dialog: MakeWallpaperDialog, baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Any exception from the lookup or the permission request is caught and dropped, so the
        // tap simply has no effect and the popup stays open.
        try {
            dialog.requestPermissionAndOpen(dialog.adapter.data.get(i))
        } catch (e: Exception) {
        }
    }

    private fun requestPermissionAndOpen(item: Adapter.Item) {
        // Launching happens only in onGranted; onDenied does nothing, so a denial leaves the popup
        // open and opens no screen.
        PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                dispatchItem(this@MakeWallpaperDialog, item)
            }

            override fun onDenied() {}
        })
    }

    private fun dispatchItem(dialog: MakeWallpaperDialog, item: Adapter.Item) {
        dialog.launchMakeActivity(item)
    }

    private fun onCloseClicked(dialog: MakeWallpaperDialog, view: View?) {
        dialog.dismiss()
    }

    private fun launchMakeActivity(item: Adapter.Item) {
        // The first branch whose decoded label equals item.name wins; if none equals it, nothing
        // is launched and the popup stays open. Three entries use selectImages and three use
        // selectAndCollect, each paired with its own target activity class.
        when (item.name) {
            StringDecoder.decode("") -> PictureHelper.selectImages(
                StringDecoder.decode(""),
                activity,
                MakeChargeoActivity::class.java,
                ItemClickListener()
            )
            StringDecoder.decode("") -> PictureHelper.selectImages(
                StringDecoder.decode(""),
                activity,
                MakeVideoActivity::class.java,
                ItemClickListener()
            )
            StringDecoder.decode("") -> PictureHelper.selectAndCollect(
                StringDecoder.decode(""),
                activity,
                MakeMagicActivity::class.java,
                ItemClickListener()
            )
            StringDecoder.decode("") -> PictureHelper.selectAndCollect(
                StringDecoder.decode(""),
                activity,
                MakeLandingActivity::class.java,
                ItemClickListener()
            )
            StringDecoder.decode("") -> PictureHelper.selectAndCollect(
                StringDecoder.decode(""),
                activity,
                MakePictureActivity::class.java,
                ItemClickListener()
            )
            StringDecoder.decode("") -> PictureHelper.selectImages(
                StringDecoder.decode(""),
                activity,
                MakeWeChatActivity::class.java,
                ItemClickListener()
            )
        }
    }

    /**
     * A fresh listener is made per launch; being inner, it keeps a reference to this popup so the
     * picker result can reach startActivitiesForMedia.
     */
    inner class ItemClickListener : ValueListener<PictureHelper.PickResult> {
        override fun call(result: PictureHelper.PickResult) {
            forwardMediaResult(this@MakeWallpaperDialog, result.type, result.clazz, result.selected)
        }
    }

    private fun forwardMediaResult(dialog: MakeWallpaperDialog, type: Int, clazz: Class<*>, selected: ArrayList<LocalMedia>) {
        dialog.startActivitiesForMedia(type, clazz, selected)
    }

    private fun startActivitiesForMedia(type: Int, clazz: Class<*>, selectList: ArrayList<LocalMedia>) {
        val activity = activity
        // Only image and video types start anything; any other type skips both loops, but the
        // popup is still dismissed below.
        if (type == SelectMimeType.ofImage()) {
            // One activity is started per selected file, in selection order; for example, three
            // picked images start three instances of clazz.
            for (media in selectList) {
                val parameters = MakeWallpaperParameters()
                parameters.setId(media.id.toString())
                parameters.setPath(media.realPath)
                val localMedia = media.id
                val mimeType = media.mimeType
                // The media id and MIME type feed the generated file name, while the real path,
                // size and MIME type are copied directly.
                val fileName = buildFileName(localMedia, mimeType)
                parameters.setName(fileName)
                parameters.setSize(media.size)
                parameters.setMimeType(media.mimeType)

                val intent = Intent(activity, clazz)
                // The filled parameters travel to the target activity as an extra under the
                // decoded key.
                intent.putExtra(StringDecoder.decode(""), parameters)
                activity.startActivity(intent)
            }
        } else if (type == SelectMimeType.ofVideo()) {
            for (media in selectList) {
                val parameters = MakeWallpaperParameters()
                parameters.setId(media.id.toString())
                parameters.setPath(media.realPath)
                val localMedia = media.id
                val mimeType = media.mimeType
                val fileName = buildFileName(localMedia, mimeType)
                parameters.setName(fileName)
                parameters.setSize(media.size)
                parameters.setMimeType(media.mimeType)

                val intent = Intent(activity, clazz)
                intent.putExtra(StringDecoder.decode(""), parameters)
                activity.startActivity(intent)
            }
        }
        // Runs after every start, and also when the selection is empty, so the popup always closes
        // once a picker result arrives.
        dismiss()
    }

    private fun buildFileName(localMedia: Long, mimeType: String): String {
        // The extension comes from Android's MIME table; for example, "image/jpeg" gives "jpg".
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        // The name joins the media id and "_", the device id, a decoded separator, the current
        // time in milliseconds, another decoded separator and the extension. For id 42 it starts
        // with "42_" followed by the device id, and the time part keeps names from repeated calls
        // apart.
        return StringBuffer()
            .append(localMedia.toString() + "_")
            .append(DeviceInformation.getDeviceId())
            .append(StringDecoder.decode(""))
            .append(System.currentTimeMillis())
            .append(StringDecoder.decode(""))
            .append(extension)
            .toString()
    }
}
