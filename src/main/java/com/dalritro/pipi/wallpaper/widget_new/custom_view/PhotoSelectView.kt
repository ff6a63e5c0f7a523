/*
 * Wraps a photo-picking layout that, when tapped, opens WidgetUtils' pick-and-crop flow for one
 * image at the current aspect ratio and reports the first cropped path to listener. The ratio can
 * be changed with updateAspectRatio before the next tap.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.WidgetUtils

class PhotoSelectView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {

    /**
     * Receives the cropped path; when null, a finished crop is silently dropped.
     */
    var listener: PhotoSelectListener? = null

    /**
     * Crop ratio as width by height; the default 1 by 1 asks for a square.
     */
    var aspectRatio = Size(1,1)

    init {
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_quick_start_photo_select,
            this
        )
        setOnClickListener {
            // The aspect ratio is read at click time, so an updateAspectRatio call affects the
            // next pick, not one already open.
            WidgetUtils.pickAndCropImage(
                context,
                1,
                aspectRatio.width.toFloat(),
                aspectRatio.height.toFloat(),
                object : WidgetUtils.ImageCropCallback {
                    override fun onResult(cropListUri: List<String>) {
                        // An empty result, such as a cancelled pick, reports nothing; only the
                        // first path is passed on.
                        if (cropListUri.isNotEmpty()) {
                            listener?.onPhotoSelected(cropListUri[0])
                        }
                    }

                })
        }
    }

    interface PhotoSelectListener {
        fun onPhotoSelected(path: String)
    }

    fun updateAspectRatio(size: Size?) {
        // A null size keeps the previous ratio instead of resetting it.
        if (size == null) return
        aspectRatio = size
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Same caching lookup as in the other views: hits are stored by id, misses are retried on each
     * call.
     */
    fun <T : View> findCachedViewById(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            view?.let {
                viewCache[id] = it
            }
        }
        return view as? T
    }

    fun clearViewCache() {
        viewCache.clear()
    }

}
