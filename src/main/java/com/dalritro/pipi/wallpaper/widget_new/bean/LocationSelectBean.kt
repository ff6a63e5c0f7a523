/*
 * Holds one location entry as text fields and converts it into a LocationBean, tagging it with the
 * source value the caller passes in.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
data class LocationSelectBean(
    val code: String = "",
    val nameCn: String = "",
    val districtCn: String = "",
    val provCn: String = "",
    val lng: String = "",//经度
    val lat: String = "",//纬度
    val searchCn: String = "",

) {
    fun toLocationBean(source: Int): LocationBean {
        return LocationBean(
            latitude = lat.toDoubleOrNull() ?: 0.0,
            longitude = lng.toDoubleOrNull() ?: 0.0,
            city = nameCn,
            province = provCn,
            district = districtCn,
            source = source
        )
    }
}
