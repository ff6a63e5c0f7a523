package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class PetBean : Serializable {
    var id: Int = 0
    var wallpaperName: String? = null
    var previewImage: String? = null
    var vipFeatures: Int = 0
    var actions: ArrayList<PetAction>? = null

    @Keep
    class PetAction : Serializable {
        var actionType: Int = 0
        var actionCode: String? = null
        var actionUrl: String? = null
    }
}
