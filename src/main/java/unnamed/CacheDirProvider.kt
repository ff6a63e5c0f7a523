/*
 * Implements the picker's ImageEngine by starting a new Glide request on each call, bound to the
 * context passed in. Album covers and grid cells are center-cropped. Both companion accessors
 * return the same lazily created instance, and the private constructor keeps it the only one.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine

/**
 * 相册选择器的图片加载，由 Glide 完成
 */
class CacheDirProvider private constructor() : ImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        // override caps the decoded size at maxWidth by maxHeight pixels instead of loading the
        // image at its full size.
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }

    override fun pauseRequests(context: Context) {
        // Pauses every request held by this context's Glide request manager until resumeRequests
        // is called with the same context.
        Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        Glide.with(context).resumeRequests()
    }

    companion object {
        private val engine by lazy { CacheDirProvider() }

        fun getInstance(): CacheDirProvider = engine

        fun defaultProvider(): CacheDirProvider = engine
    }
}
