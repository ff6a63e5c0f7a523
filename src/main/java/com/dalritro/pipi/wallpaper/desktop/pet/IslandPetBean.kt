/*
 * A serializable pet record that pairs a pet enum value with optional widget info and an ad-unlock
 * flag, and exposes them through ExecInfo.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import java.io.Serializable
import unnamed.ExecInfo

@Keep
class IslandPetBean : Serializable, ExecInfo {
    var pet: IslandPetEnum = IslandPetEnum.Null
    var widgetInfoBean: WidgetInfoBean? = null
    var petAdUnlock: Boolean = false

    override fun getExecId(): String {
        // The id is the pet's icon resource id as text, so two beans holding the same pet share
        // one id.
        return pet.petIconId.toString()
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    override fun getExecVipFeatures(): Int {
        return 0
    }

    companion object {
        fun createDefault(): IslandPetBean {
            val bean = IslandPetBean()
            bean.pet = IslandPetEnum.Null
            return bean
        }
    }
}
