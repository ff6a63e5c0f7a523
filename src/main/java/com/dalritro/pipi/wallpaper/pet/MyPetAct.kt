/*
 * Screen that lists pets in a three-column grid loaded through PetListPresenter, which answers
 * through the PetListView methods showPets and showNetError. Loading shows a SessionManager
 * progress indicator that both callbacks dismiss. The no-network panel clNoNetRoot appears on
 * error and also acts as a retry button. Tapping an item hands its PetBean to
 * PetManager.addPetWithPermission, and any TextValue posted on EventBus redraws the grid so the
 * in-use labels follow PetManager.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.DebouncingUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_my_pet.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.PetListPresenter
import unnamed.PetListView
import unnamed.PetManager
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.TextValue

/**
 * 我的宠物列表页
 */
class MyPetAct : BaseActivity(), PetListView {

    override fun getLayoutId(): Int {
        return R.layout.activity_my_pet
    }


    override fun initViews() {
        super.initViews()
        imgClose.setOnClickListener {
            onBackClick(it)
        }

        //点击某个宠物挂件
        adapter.setOnItemClickListener { _, _, position ->
            val petBean = adapter.data[position]
            // If wallpaperName is null, toString() sends the text "null" rather than an empty
            // value.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    petBean.wallpaperName.toString()
                )
            )
            // The activity itself is passed in, so the call can act on this screen for the
            // permission step.
            PetManager.addPetWithPermission(this, petBean)
        }

        //点击无网络页面重新加载
        clNoNetRoot.setOnClickListener {
            onNoNetClick(it)
        }
    }

    /**
     * 点击重新加载
     */
    private fun onNoNetClick(v: View) {
        // isValid returns false for a second tap within 1000 ms, so rapid taps start only one
        // reload.
        if (!DebouncingUtils.isValid(clNoNetRoot, 1000)) {
            return
        }
        initData()
    }

    /**
     * 点击返回按钮
     */
    private fun onBackClick(v: View) {
       finish()
    }

    /**
     * Property initializers run at construction, so presenter and adapter exist before any
     * lifecycle override uses them, despite where they are declared.
     */
    var presenter = PetListPresenter()

    override fun initOnCreate() {
        super.initOnCreate()
        // With 3 spans, 7 pets fill rows of 3, 3 and 1.
        rcvMyPetList.layoutManager = GridLayoutManager(this,3)
        rcvMyPetList.adapter = adapter
    }

    var adapter = MyPetAdapter()

    override fun initData() {
        super.initData()
        // The progress indicator stays until showPets or showNetError dismisses it.
        SessionManager.showProgress()
        presenter.loadPets()
    }

    override fun initBackListener() {
        super.initBackListener()
        // Pairs with the unregister in onDestroy; EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().register(this)
        // Links the presenter to this PetListView, whose callbacks receive the load results.
        presenter.attach(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TextValue) {
        // The event's contents are ignored; every visible row is rebound, which re-evaluates its
        // in-use state.
        adapter.notifyDataSetChanged()
    }

    override fun showPets(petBeans: ArrayList<PetBean>) {
        SessionManager.dismissProgress()
        clNoNetRoot.visibility = View.GONE
        // setList replaces the whole list, whereas a network error leaves the previously shown
        // list in place.
        this.adapter.setList(petBeans)
    }

    override fun showNetError(type: Int) {
        SessionManager.dismissProgress()
        clNoNetRoot.visibility = View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionName = StringDecoder.decode("")
            )
        )
    }
}
