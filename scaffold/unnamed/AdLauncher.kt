// Temporary scaffold for unnamed.AdLauncher (ads, A11).
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdTag

class AdLauncher {
    var payload: Any? = null

    class Builder(tag: AdTag) {
        fun payload(param: Any?): Builder = this
        fun container(param: AdContainer): Builder = this
        fun callback(callback: AdListener2): Builder = this
        fun showOnLoad(): Builder = this
        fun withDefaults(): Builder = this
        fun build(): AdLauncher = AdLauncher()
    }

    fun load(activity: Activity) {}
    fun show(activity: Activity) {}
    fun clearViews() {}
}
