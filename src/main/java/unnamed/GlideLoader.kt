/*
 * Static entry points that return a Glide RequestManager bound to the given context, activity,
 * fragment or view, so loads follow that owner's lifecycle. Each context-taking alias
 * (withContext, fromContext, get, getLoader, imageLoad) funnels into with(Context?).
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * 图片加载入口，交给 Glide
 */
object GlideLoader {
    /**
     * requireNotNull throws IllegalArgumentException on a null context before Glide is reached, so
     * the nullable parameter only moves the failure here.
     */
    @JvmStatic
    fun with(context: Context?): RequestManager = Glide.with(requireNotNull(context))

    @JvmStatic
    fun with(activity: Activity): RequestManager = Glide.with(activity)

    @JvmStatic
    fun with(fragment: Fragment): RequestManager = Glide.with(fragment)

    @JvmStatic
    fun with(view: View): RequestManager = Glide.with(view)

    @JvmStatic
    fun withContext(context: Context?): RequestManager = with(context)

    @JvmStatic
    fun fromContext(context: Context?): RequestManager = with(context)

    @JvmStatic
    fun get(context: Context?): RequestManager = with(context)

    @JvmStatic
    fun getLoader(context: Context?): RequestManager = with(context)

    @JvmStatic
    fun imageLoad(context: Context?): RequestManager = with(context)

    @JvmStatic
    fun withFragment(fragment: Fragment): RequestManager = Glide.with(fragment)

    @JvmStatic
    fun fromFragment(fragment: Fragment): RequestManager = Glide.with(fragment)
}
