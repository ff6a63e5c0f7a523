/*
 * Binds each widget item by loading its image as a bitmap with Glide and sizing the view to
 * two-thirds of the screen width, keeping the bitmap's aspect ratio. The latest target of each
 * holder is kept, so rebinding a recycled holder first cancels its earlier load.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.WidgetItemBean

/**
 * 小组件列表
 */
class ThemeDownloadWidgetAdapter : BaseQuickAdapter<WidgetItemBean, BaseViewHolder>(R.layout.item_theme_download_widget_list) {
    /**
     * Integer math divides before multiplying: a 1080-pixel-wide screen gives 1080/3*2 = 720.
     */
    val imgWidget by lazy {  ScreenUtils.getScreenWidth()/3*2 }
    private val targets = HashMap<BaseViewHolder, CustomTarget<Bitmap>>()
    override fun convert(holder: BaseViewHolder, item: WidgetItemBean) {
        // Clearing the earlier target stops a late bitmap from an old item from landing in a row
        // that has been reused for this one.
        targets[holder]?.let { Glide.with(context).clear(it) }
        targets[holder] = Glide.with(context).asBitmap()
            .load(item.imageUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val widgetImageView = holder.itemView.findViewById<ImageView>(R.id.widgetImageView)
                    var width = resource.width//小组件尺寸
                    var height = resource.height
                    // Height follows the bitmap's ratio: with imgWidget 720 and a 400x200 bitmap,
                    // 720*200/400 = 360.
                    var height2 = imgWidget * height / width
                    widgetImageView.layoutParams.apply {
                        this.height = height2
                        this.width = imgWidget
                    }.let {
                        // Assigning the params back makes the view lay itself out again at the new
                        // size.
                        widgetImageView.layoutParams = it
                    }
                    widgetImageView.setImageBitmap(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }

               })
    }
}
