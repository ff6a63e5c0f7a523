/*
 * Top-level helpers that start each Glide request from the ImageView itself, plus a short-toast
 * wrapper. Only the url loaders take a placeholder.
 */
package unnamed

import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

fun ImageView.loadImage(url: String, placeholder: Int) {
    Glide.with(this).load(url).placeholder(placeholder).into(this)
}

fun ImageView.load(url: String, placeholder: Int, circle: Boolean) {
    val request = Glide.with(this).load(url).placeholder(placeholder)
    (if (circle) request.circleCrop() else request).into(this)
}

/**
 * CenterCrop runs first so the image fills the view, then RoundedCorners rounds its corners by
 * radius pixels.
 */
fun ImageView.loadRoundImage(url: String, radius: Int) {
    Glide.with(this).load(url).transform(CenterCrop(), RoundedCorners(radius)).into(this)
}

fun loadImage(view: ImageView, resId: Int, radius: Int) {
    Glide.with(view).load(resId).transform(CenterCrop(), RoundedCorners(radius)).into(view)
}

fun showToast(text: String) {
    ToastUtils.showShort(text)
}
