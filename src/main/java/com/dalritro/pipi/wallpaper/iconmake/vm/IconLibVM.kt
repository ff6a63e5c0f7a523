/*
 * A ViewModel that loads icon productions, wraps each one with a selection flag for list display,
 * and forwards analytics events through EventTracker.
 */
package com.dalritro.pipi.wallpaper.iconmake.vm

import androidx.annotation.Keep
import androidx.lifecycle.ViewModel
import com.dalritro.pipi.wallpaper.iconmake.IconMakeHelper
import com.dalritro.pipi.wallpaper.iconmake.bean.IconProduction
import unnamed.EventTracker
import unnamed.StringDecoder

class IconLibVM : ViewModel() {


    /**
     * 获取当前列表
     */
    suspend fun getList(): List<IconProductionWrapper> {
        // An empty helper result gives emptyList(); otherwise each production is wrapped with
        // isSelected left false.
        return IconMakeHelper.getProductionListAsync()
            .takeIf { it.isNotEmpty() }
            ?.map { prod ->
                IconProductionWrapper(prod = prod)
            } ?: emptyList()
    }

    fun logEvent(eventName: String, actionName: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), eventName, actionName
            )
        )
    }

    /**
     * isSelected is mutable, yet as a data class property it takes part in equals and hashCode, so
     * toggling it changes both.
     */
    @Keep
    data class IconProductionWrapper(
        val prod: IconProduction,
        public var isSelected: Boolean = false
    )

}
