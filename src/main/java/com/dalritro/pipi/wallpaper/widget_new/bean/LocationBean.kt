/*
 * Holds a resolved location with its place names and a source number.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class LocationBean(
    val latitude: Double,
    val longitude: Double,
    val country: String = StringDecoder.decode(""),
    val province: String,
    val city: String,
    val district: String,
    val source: Int = 0
) {

    companion object LocationBeanFactory {
        /**
         * Gives a fixed fallback location, with country and source left at their defaults.
         */
        fun getDefault(): LocationBean {
            return LocationBean(
                0.0, 104.066541,
                province = StringDecoder.decode(""),
                city = StringDecoder.decode(""),
                district = StringDecoder.decode("")
            )
        }
    }

    /**
     * Avoids repeating a name. City A with district A gives "A", while city A with district B
     * gives "A B".
     */
    fun cityAndDistrict() : String {
        return if (city == district) city else "$city $district"
    }

    /**
     * Replaces data class equality. Only the coordinates are compared, exactly and with no
     * tolerance, so names and source never affect equality.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is LocationBean) return false
        return other.latitude == this.latitude && other.longitude == this.longitude
    }

    override fun hashCode(): Int {
        // Only the coordinates take part in equals, so only they are hashed
        var result = latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        return result
    }

    /**
     * Prints every field, including the ones that equals ignores.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + latitude +
            StringDecoder.decode("") + longitude +
            StringDecoder.decode("") + country +
            StringDecoder.decode("") + province +
            StringDecoder.decode("") + city +
            StringDecoder.decode("") + district +
            StringDecoder.decode("") + source + ")"
    }


}
