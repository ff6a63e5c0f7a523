package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener as OnResultCallback

object PictureHelper {
    data class PickResult(val type: Int, var clazz: Class<*>, var selected: ArrayList<LocalMedia>)

    // Crops the picked image to a square of 156 dp.
    private fun cropCallback(): CropFileEngine {
        return CropFileEngine { fragment, currentResource, sourceResource, dataSource, requestCode ->
            val options = CropSelector.of(currentResource!!, sourceResource!!, dataSource)
            options.setAspectRatio(1f, 1f)
            options.setTargetSize(ConvertUtils.dp2px(156f), ConvertUtils.dp2px(156f))
            options.setImageEngine(object : ImageEngine {
                override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
                    ImageLoader4.with(fragment.requireContext()).load(url).into(imageView!!)
                }

                override fun loadBitmap(
                    context: Context?,
                    url: Uri?,
                    maxWidth: Int,
                    maxHeight: Int,
                    call: ImageEngine.ImageLoadCallback<Bitmap>?
                ) {

                }

            })
            options.startFor(fragment!!.requireActivity(), fragment, requestCode)
        }
    }

    fun selectImages(
        tag: String,
        self: Activity,
        clazz: Class<*>,
        callback: Callback2<PickResult>
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                username = tag
            )
        )
        val type = MimeTypes.ofImage()
        PictureSelector.of(self)
            .newGalleryBuilder(MimeTypes.ofImage())
            .setSelectionMode(1)
            .setCompress(false)
            .setCamera(true)
            .setCacheDirProvider(CacheDirProvider.defaultProvider())
            .setPreview(false)
            .setRotate(true)
            .setMaxCount(1)
            .forResult(object : OnResultCallback<LocalMedia> {

                override fun onCancel() {
                }

                override fun onResult(selected: ArrayList<LocalMedia>?) {
                    selected?.takeUnless { it.isEmpty() }?.let {
                        callback.call(PickResult(type, clazz, it))
                    }
                }
            })
    }

    fun pickMedia(self: Activity, callback: OnResultCallback<LocalMedia>) {
        PictureSelector.of(self)
            .newGalleryBuilder(MimeTypes.ofAll())
            .setMaxSelectNum(1)
            .setCompress(false)
            .setCacheDirProvider(CacheDirProvider.defaultProvider())
            .setPreview(false)
            .setRotate(true)
            .setEnableVideo(false)
            .setMaxCount(1)
            .setCropEngine(cropCallback())
            .forResult(callback)
    }

    fun selectAndCollect(
        tag: String,
        self: Activity,
        clazz: Class<*>,
        callback: Callback2<PickResult>
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                username = tag
            )
        )
        val type = MimeTypes.ofAll()
        PictureSelector.of(self)
            .newGalleryBuilder(MimeTypes.ofAll())
            .setMaxSelectNum(1)
            .setCompress(false)
            .setCacheDirProvider(CacheDirProvider.defaultProvider())
            .setPreview(false)
            .setRotate(true)
            .setMaxCount(1)
            .forResult(object : OnResultCallback<LocalMedia> {


                override fun onCancel() {
                }

                override fun onResult(selected: ArrayList<LocalMedia>?) {
                    selected?.takeUnless { it.isEmpty() }?.let {
                        callback.call(PickResult(type, clazz, it))
                    }
                }
            })
    }

}
