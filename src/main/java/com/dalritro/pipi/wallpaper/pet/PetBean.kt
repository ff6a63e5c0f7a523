/*
 * Serializable pet wallpaper entry. Through ExecInfo it reports its id as a string and its
 * vipFeatures flag. Each PetAction carries an integer type, an action code and a URL.
 */
package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.ExecInfo

@Keep
class PetBean : Serializable, ExecInfo {
    var id: Int = 0
    var wallpaperName: String? = null
    var previewImage: String? = null
    var vipFeatures: Int = 0
    var actions: ArrayList<PetAction>? = null

    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = vipFeatures

    @Keep
    class PetAction : Serializable {
        var actionType: Int = 0
        var actionCode: String? = null
        var actionUrl: String? = null
    }
}
