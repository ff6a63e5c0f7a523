/*
 * Landing tab of the history screen. It must have landing detail before it builds its view:
 * initView asks the presenter for that detail, and showLanding stores it and runs the base
 * initView. Each item that later reaches showLandingList gets the detail's elementGroup before the
 * list is handed to the base fragment.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.util.Log
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import unnamed.LandingView
import unnamed.StringDecoder

class MakeHistoryLandingFragment : LandingItemFragment(),LandingView {
    /**
     * This stays null until showLanding runs, so a list that arrives earlier makes the !! below
     * throw NullPointerException.
     */
    private var landingBean: LandingBean? = null

    override fun loadData() {
        super.loadData()
        presenter.bindLandingListener(this)
    }

    override fun showLandingList(list: java.util.ArrayList<LandingBean>) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode(""))
        // The new list holds the same objects, and they are changed in place.
        val landingList = arrayListOf<LandingBean>()
        list.forEach {
            it.elementGroup = landingBean!!.elementGroup
            landingList.add(it)
        }
        Log.e(StringDecoder.decode(""), StringDecoder.decode(""))
        super.showLandingList(landingList)
    }

    override fun showLanding(bean: LandingBean) {
        landingBean = bean
        // This calls the base initView directly, which skips the override below so the detail is
        // not requested again.
        super.initView()
    }
    override fun initView() {
        if(landingBean!=null){
            super.initView()
        }else{
            presenter.loadLandingDetail()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
