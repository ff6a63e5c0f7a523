/*
 * Builds the app lists, item sizes and widget type codes that quick-start app widgets use, drawing
 * on the AppEnum catalogue and a resource config's category. The two default-bar methods filter
 * against the same fixed list of eleven packages. Both keep AppEnum declaration order, not the
 * order of that list. The full-list methods map every enum entry, and only getDefaultBarWidgetList
 * passes horizontal and vertical resources to QuickStartApp4DbBean. The methods keep no state and
 * can be called in any order.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum.*
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder

object QuickStartWidgetHelper {

    /**
     * 获取应用item编号宽高
     */
    fun getItemSize(context: Context, resourceConfig: ResourceConfigEntity, scale: Int, marginLeft: Int = 0, marginRight: Int = 0): Int {
        // A category matching either decoded constant gets the larger dimension, and any other
        // category gets the smaller one. The pixel size is integer-divided by scale, so scale must
        // not be zero. For example, a dimension that resolves to 610 px with scale 2 gives 305,
        // and with scale 4 gives 152.
        return if (resourceConfig.category == StringDecoder.decode("") || resourceConfig.category == StringDecoder.decode("")) {
            getDimenPixelSize(context, R.dimen.pipi_dp_305).div(scale)
        } else {
            getDimenPixelSize(context, R.dimen.pipi_dp_140).div(scale)
        }
    }
    /**
     * 默认应用栏目桌面widget编号显示
     */
    fun getDefaultBarWidgetList(): List<QuickStartApp4DbBean> {
        val defApps = listOf(WEI_XIN.appPackage,
            ZHI_FU_BAO.appPackage,
            WANG_YI_YUN_YIN_YUE.appPackage,
            KUAI_SHOU.appPackage,
            DOU_YIN.appPackage,
            MEI_TUAN.appPackage,
            QQ.appPackage,
            WEI_BO.appPackage,
            QQ_YIN_YUE.appPackage,
            TAO_BAO.appPackage,
            E_LE_ME.appPackage
        )

        // The enum is iterated rather than defApps, so the result follows declaration order. A
        // listed package with no enum entry adds nothing, and a package shared by several entries
        // adds one bean per entry.
        return AppEnum.values().asSequence()
            .filter { defApps.contains(it.appPackage) }
            .map { QuickStartApp4DbBean(it.appPackage, it.appName, "", it.resId, it.horizontalResId, it.verticalResId) }
            .toList()
    }

    /**
     * 默认应用栏目编号显示
     */
    fun getDefaultBarAppList(): ArrayList<QuickStartAppBean> {
        val defApps = listOf(WEI_XIN.appPackage,
            ZHI_FU_BAO.appPackage,
            WANG_YI_YUN_YIN_YUE.appPackage,
            KUAI_SHOU.appPackage,
            DOU_YIN.appPackage,
            MEI_TUAN.appPackage,
            QQ.appPackage,
            WEI_BO.appPackage,
            QQ_YIN_YUE.appPackage,
            TAO_BAO.appPackage,
            E_LE_ME.appPackage
        )

        val apps = AppEnum.values().asSequence()
            .filter { defApps.contains(it.appPackage) }
            .map { QuickStartAppBean(it.appPackage, it.appName, null, "", it.resId) }
            .toList()
        // The sequence result is copied into an ArrayList because the method's return type
        // promises that concrete mutable type.
        val returnApps = ArrayList<QuickStartAppBean>()
        returnApps.addAll(apps)
        return returnApps
    }

    /**
     * 获取应用栏目编号所有显示
     */
    fun getAppList(): ArrayList<QuickStartAppBean> {
        // Every enum entry is included, unlike the default-bar methods, and no filter is applied.
        val apps = AppEnum.values().map { QuickStartAppBean(it.appPackage, it.appName, null, "", it.resId) }
        return ArrayList<QuickStartAppBean>().also { it.addAll(apps) }
    }

    /**
     * 获取桌面应用栏目小组件所有显示
     */
    fun getWidgetAppList(): ArrayList<QuickStartApp4DbBean> {
        // This is the four-argument constructor form, so no horizontal or vertical resource is
        // supplied here.
        val apps = AppEnum.values().map { QuickStartApp4DbBean(it.appPackage, it.appName, "", it.resId) }
        return ArrayList<QuickStartApp4DbBean>().also { it.addAll(apps) }
    }

    /**
     * 根据[ResourceConfigEntity.category]获取小组件类型
     */
    fun getWidgetType(resourceConfig: ResourceConfigEntity): Int {

        // Branches are tested top to bottom, so the first matching constant wins. A category that
        // matches nothing falls back to 4, the same value as the first branch.
        val i = when (resourceConfig.category) {
            StringDecoder.decode("") -> {
                4
            }
            StringDecoder.decode("") -> {
                7
            }
            StringDecoder.decode("") -> {
                2
            }
            else -> {
                4
            }
        }
        return i
    }
}
