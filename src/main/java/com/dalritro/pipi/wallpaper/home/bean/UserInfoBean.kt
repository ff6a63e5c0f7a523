/*
 * Holds a user's age and sex descriptions plus the list of age choices.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class UserInfoBean {
    var ageDesc: String? = null
    var sexDesc: String? = null
    var ageDescList: ArrayList<String> = ArrayList()
}
