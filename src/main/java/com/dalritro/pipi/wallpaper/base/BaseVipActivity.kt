/*
 * Base activity for VIP pages that tells other components when the page closes, through EventBus
 * and a shared companion helper whose fromPage picks the events. On back press it posts
 * FromPageInfo when the page came from the transparent tag. dismissAndFinish notifies
 * RecyclerConfigurator, dismisses the popup held by WallPaperModuleHelper, and may post
 * FinishEvent before finishing.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import unnamed.FinishEvent
import unnamed.FromPageInfo
import unnamed.RecyclerConfigurator
import unnamed.StringDecoder
import unnamed.VipPageCallbacks

abstract class BaseVipActivity : BaseActivity(), VipPageCallbacks {

    @JvmField
    var vipViewCache = mutableMapOf<Int, View>()
    override fun onBackPressed() {
        if (helper?.fromPage == PageTag.TRANSPARENT.des) {
            EventBus.getDefault().post(FromPageInfo(PageTag.TRANSPARENT.des))
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // helper lives in the companion object and is shared across instances, so clearing it here
        // leaves the next page starting with none.
        helper = null
    }

    override fun dismissAndFinish(intention: Int) {
        RecyclerConfigurator.onVipPageClosed()
        WallPaperModuleHelper.popupRef?.get()?.dismiss()
        if (helper?.fromPage == StringDecoder.decode("")) {
            EventBus.getDefault().post(FinishEvent())
        }
        finish()
    }

    override fun findViewCached(id: Int): View? {
        return vipViewCache[id] ?: findViewById<View>(id)?.also {
            vipViewCache[id] = it
        }
    }


    override fun clearViewCache() {
        vipViewCache.clear()
    }



    companion object {

        var helper: EventHelper? = null
    }

}
