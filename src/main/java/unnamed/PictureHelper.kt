/*
 * Opens the PictureSelector gallery from an Activity so the user can pick one image or media item,
 * and passes the pick back through a callback. selectImages and selectAndCollect first record an
 * event through EventTracker with the caller's tag as username. They then wrap any non-empty
 * selection in a PickResult together with a mime kind and the class the caller passed in.
 * pickMedia records nothing and hands the raw result to the caller's listener, with cropCallback
 * set as the crop engine so UCrop opens with a 1:1 aspect.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import com.yalantis.ucrop.model.AspectRatio

object PictureHelper {
    /**
     * type holds a SelectMimeType value, clazz is passed through from the caller unchanged, and
     * selected is the list the picker returned.
     */
    data class PickResult(val type: Int, var clazz: Class<*>, var selected: ArrayList<LocalMedia>)

    // Crops the picked image to a square of 156 dp.
    private fun cropCallback(): CropFileEngine {
        return CropFileEngine { fragment, currentResource, sourceResource, dataSource, requestCode ->
            val options = UCrop.of(currentResource!!, sourceResource!!, dataSource)
            // Index 0 picks the only listed ratio, 1:1, as the starting aspect.
            options.withOptions(UCrop.Options().apply { setAspectRatioOptions(0, AspectRatio("1:1", 1f, 1f)) })
            // dp2px converts using the current display density, so the size limit in pixels
            // differs between devices.
            options.withMaxResultSize(ConvertUtils.dp2px(156f), ConvertUtils.dp2px(156f))
            options.setImageEngine(object : UCropImageEngine {
                override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
                    // Loads the preview through GlideLoader with the fragment's context rather
                    // than the context argument; imageView is force-unwrapped.
                    GlideLoader.with(fragment.requireContext()).load(url).into(imageView!!)
                }

                override fun loadImage(
                    context: Context?,
                    url: Uri?,
                    maxWidth: Int,
                    maxHeight: Int,
                    call: UCropImageEngine.OnCallbackListener<Bitmap>?
                ) {

                }

            })
            // Passing the picker's requestCode and fragment routes the crop result back to that
            // fragment.
            options.start(fragment!!.requireActivity(), fragment, requestCode)
        }
    }

    fun selectImages(
        tag: String,
        self: Activity,
        clazz: Class<*>,
        callback: ValueListener<PickResult>
    ) {
        // The event is recorded before the gallery opens, even if the user later cancels.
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
        // Captured once, so every PickResult from this method reports the image kind.
        val type = SelectMimeType.ofImage()
        // Combined with a maximum of 1, the user can pick only one image, and the grid also offers
        // camera capture.
        PictureSelector.create(self)
            .openGallery(SelectMimeType.ofImage())
            .setSelectionMode(1)
            .isDisplayCamera(true)
            .setImageEngine(CacheDirProvider.defaultProvider())
            .isPreviewImage(false)
            .isCameraRotateImage(true)
            .setMaxSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {

                // Cancelling does nothing, so callback is never called.
                override fun onCancel() {
                }

                override fun onResult(selected: ArrayList<LocalMedia>?) {
                    // Null or empty results are dropped without calling callback.
                    selected?.takeUnless { it.isEmpty() }?.let {
                        callback.call(PickResult(type, clazz, it))
                    }
                }
            })
    }

    /**
     * Opens a gallery of all media kinds, limited to one pick, and passes the result straight to
     * callback without wrapping it.
     */
    fun pickMedia(self: Activity, callback: OnResultCallbackListener<LocalMedia>) {
        PictureSelector.create(self)
            .openGallery(SelectMimeType.ofAll())
            .setMaxSelectNum(1)
                        .setImageEngine(CacheDirProvider.defaultProvider())
            .isPreviewImage(false)
            .isCameraRotateImage(true)
            .isPreviewVideo(false)
            .setCropEngine(cropCallback())
            .forResult(callback)
    }

    fun selectAndCollect(
        tag: String,
        self: Activity,
        clazz: Class<*>,
        callback: ValueListener<PickResult>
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
        // Same gallery as pickMedia, but without cropping or the video preview flag, and the
        // result is wrapped in a PickResult.
        PictureSelector.create(self)
            .openGallery(SelectMimeType.ofAll())
            .setMaxSelectNum(1)
                        .setImageEngine(CacheDirProvider.defaultProvider())
            .isPreviewImage(false)
            .isCameraRotateImage(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {


                override fun onCancel() {
                }

                override fun onResult(selected: ArrayList<LocalMedia>?) {
                    selected?.takeUnless { it.isEmpty() }?.let {
                        // The first item's mime type decides the kind: for example, a picked video
                        // clip gives SelectMimeType.ofVideo(), and anything else gives ofImage().
                        callback.call(PickResult(if (PictureMimeType.isHasVideo(it[0].mimeType)) SelectMimeType.ofVideo() else SelectMimeType.ofImage(), clazz, it))
                    }
                }
            })
    }

}
