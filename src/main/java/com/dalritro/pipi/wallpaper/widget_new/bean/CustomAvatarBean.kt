/*
 * Avatar list item whose itemType, read by the multi-item adapter, marks its state: 0 for a
 * picture file, 1 for a named resource, -1 for hidden. Each state method clears the other state's
 * field and leaves resId unchanged.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
open class CustomAvatarBean(
    var filePath:String = "",
    var resName:String = "",
    var resId:Int = 0,
    override var itemType: Int,
): MultiItemEntity {


    /**
     * 不显示
     */
    fun disable(){
        itemType = -1
        filePath = ""
        resName = ""
    }

    /**
     *将状态改为其他默认资源
     */
    fun otherResource(resName:String){
        itemType = 1
        filePath = ""
        this.resName = resName
    }

    /**
     * 将状态改为图片
     */
    fun picture(filePath:String){
        itemType = 0
        this.filePath = filePath
        resName = ""
    }




}
