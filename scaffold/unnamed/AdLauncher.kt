package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType

class AdLauncher {
    class Builder(private val adId: String, private val des: String, private val adType: AdType) {
        constructor(adTag: AdTag) : this(adTag.adCode, adTag.adDes, adTag.adType)
        fun container(param: AdContainer): Builder = this
        fun payload(param: Any?): Builder = this
        fun showOnLoad(): Builder = this
        fun bypassLimit(): Builder = this
        fun callback(callback: AdListener2): Builder = this
        fun build(): AdLauncher = AdLauncher()
    }

    fun prepare(): AdLauncher = this
    fun getPayload(): Any? = null
    fun load(activity: Activity) {}
    fun show(activity: Activity, adContainer: AdContainer? = null) {}
}
