/*
 * Wraps the text color for the worker-calendar widget. The property has no default, so
 * createDefault supplies a ready starting instance.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StringDecoder

@Keep
data class WorkerCalendarConfig(
    var textColor: ColorBean
){
    companion object DefaultFactory{
        fun createDefault(): WorkerCalendarConfig {
            return WorkerCalendarConfig(
                textColor = ColorBean(-0x1000000, true)
            )
        }
    }

    override fun toString(): String {
        return StringDecoder.decode("") + textColor +")"
    }
}
