/*
 * Shows a three-column paged grid of pets and, above it, the pets already in use, with controls to
 * open, manage and toggle them. The presenter fills the grid through onPetsLoaded, and the
 * adapter's load-more listener asks for another page, so page advances only after a full page
 * arrives. refreshPets rebuilds the top area from PetManager's current pets on creation and
 * whenever a TagHolder event is posted on the default EventBus. switchOn follows the toggle icon
 * and is reset from PetManager on every refresh. Most click handlers send a tracking event before
 * acting.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

import java.io.FileInputStream

import kotlinx.android.synthetic.main.activity_pet.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.GlideLoader
import unnamed.EventTracker
import unnamed.PetListPresenter
import unnamed.PetListPageView
import unnamed.PetManager
import unnamed.StringDecoder
import unnamed.TagHolder

/**
 *  宠物列表
 *
 */
class PetAct: BaseActivity(), PetListPageView {

    /**
     * Built on first access; setView(this) binds this screen as the view that receives
     * onPetsLoaded and onPageChanged.
     */
    private val presenter by lazy { PetListPresenter().setView(this) }
    /**
     * One-based number of the next page to request; only onPetsLoaded moves it forward.
     */
    var page = 1
    /**
     * A reply with fewer items than this is treated as the last page.
     */
    var pageSize = 10
    private var petAdapter = PetListAdapter()

    /**
     * updateSwitchIcon sets this together with the toggle background so the two match.
     */
    var switchOn = false

    override fun getLayoutId(): Int = R.layout.activity_pet

    /**
     * Runs on the main thread because it touches views; the event's content is ignored, so any
     * TagHolder triggers a full refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TagHolder) {
        refreshPets()
    }

    override fun initData() {
        super.initData()
        // Asks for the current page; the reply comes back through onPetsLoaded.
        presenter.loadPetList(page, pageSize)
    }

    override fun initViews() {
        super.initViews()
        // Paired with unregister in onDestroy; without this registration onMessageEvent is never
        // called.
        EventBus.getDefault().register(this)
        // Load-more reuses initData, which requests whatever page onPetsLoaded last set.
        petAdapter.loadMoreModule.setOnLoadMoreListener {
            requestPetLoad()
        }
    }

    override fun initOnCreate() {
        super.initOnCreate()
        petList.layoutManager = GridLayoutManager(this, 3)
        petList.adapter = petAdapter
        // Fills the in-use area once before any event arrives.
        refreshPets()
    }

    override fun initBackListener() {
        super.initBackListener()
        imgClose.setOnClickListener { onCloseClick(it) }
        imgOpenPet.setOnClickListener { onOpenPetClick(it) }
        petAdapter.setOnItemClickListener { _, _, pos -> onPetItemClick(pos) }
        cbPetSwitch.setOnClickListener { onSwitchClick(it) }
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        moduleId = StringDecoder.decode("")))
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onOpenPetClick(view: View) {
        // With pets in use the button opens the management screen; otherwise it opens the first
        // pet of the loaded grid, and does nothing while the grid is empty.
        if (PetManager.getPets().size > 0) {
            EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")))
            startActivity(Intent(this, MyPetAct::class.java))
        } else {
            // 打开宠物详细页
            EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")))
            val petBean = petAdapter.data
            if (petBean.size > 0) {
                PetDetailAct.start(this, petBean[0])
            }
        }
    }

    /**
     * pos comes from the adapter's click and indexes that same adapter's data list.
     */
    private fun onPetItemClick(pos: Int) {
        // 打开详情页
        val petBean = petAdapter.data[pos]
        EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        petBean.wallpaperName.toString()))
        PetDetailAct.start(this, petBean)
    }

    private fun onSwitchClick(view: View) {
        // The icon and switchOn flip from the local flag, not from PetManager; refreshPets later
        // re-reads PetManager.isOverlayShown() and overrides this.
        val on = !switchOn
        updateSwitchIcon(on)
        if (on) {
            // 展示宠物
            EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")))
            PetManager.showPets()
        } else {
            // 隐藏宠物
            EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")))
            PetManager.hideOverlay()
        }
    }

    private fun requestPetLoad() {
        initData()
    }

    override fun onPageChanged(type: Int) {
        // 不用管
    }

    /**
     * All three animation views are hidden first so only the layout for the current count shows; a
     * count other than 1 or 2 leaves all three hidden, e.g. 3 pets show no animation and also hide
     * the no-pet hint.
     */
    private fun refreshPets() {
        // 暂时认为最多只能同时显示两个宠物
        imgSinglePet.visibility = View.GONE
        imgDoublePet1.visibility = View.GONE
        imgDoublePet2.visibility = View.GONE
        val petViews = PetManager.getPets()
        when(petViews.size) {
            1 -> {
                imgSinglePet.visibility = View.VISIBLE
                petViews[0].run {
                    playPetAnimation(imgSinglePet, this.petBean)
                }
            }
            2 -> {
                imgDoublePet1.visibility = View.VISIBLE
                imgDoublePet2.visibility = View.VISIBLE
                petViews[0].run {
                    playPetAnimation(imgDoublePet1, this.petBean)
                }
                petViews[1].run {
                    playPetAnimation(imgDoublePet2, this.petBean)
                }
            }
        }
        // 使用中的宠物
        /**
         * 如果不存在宠物，展示开启宠物引导页面
         */
        if (petViews.size == 0) {
            // With no pets the hint shows and the button switches to the open-pet image, matching
            // the shortcut taken in onOpenPetClick.
            clNoPetHint.visibility = View.VISIBLE
            imgOpenPet.setImageResource(R.mipmap.img_open_pet)
        } else {
            clNoPetHint.visibility = View.GONE
            imgOpenPet.setImageResource(R.mipmap.button_manage_pet)
        }
        // Resyncs the toggle with PetManager's overlay state, replacing any earlier local flip.
        updateSwitchIcon(PetManager.isOverlayShown())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops any running Lottie playback on the in-use views when the screen is destroyed.
        imgSinglePet?.cancelAnimation()
        imgDoublePet1?.cancelAnimation()
        imgDoublePet2?.cancelAnimation()
    }

    override fun onPetsLoaded(list: ArrayList<PetBean>) {
        // Page 1 replaces the list, later pages append. Example with pageSize 10: a first reply of
        // 10 items calls loadMoreComplete and page becomes 2; a second reply of 4 items is
        // appended, loadMoreEnd stops further loading and page stays 2.
        if (page == 1) {
            petAdapter.setList(list)
            if (list.size == 0) {
                // The empty view is set only when the first page comes back empty.
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    StringDecoder.decode("")
                petAdapter.setEmptyView(emptyView)
            }
        } else {
            petAdapter.addData(list)
        }
        if (list.size >= pageSize) {
            petAdapter.loadMoreModule.loadMoreComplete()
            page ++
        } else {
            petAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun updateSwitchIcon(open: Boolean) {
        switchOn = open
        cbPetSwitch.setBackgroundResource(if (open) R.mipmap.ic_switch_open_pet else R.mipmap.ic_switch_close_pet)
    }

    /**
     * Prefers the pet's left animation file on disk, read as a stream with its absolute path as
     * Lottie's cache key; cancelAnimation first stops whatever the reused view was playing.
     * Without that file, Glide shows the static preview image instead.
     */
    private fun playPetAnimation(view: LottieAnimationView, petBean: PetBean) {
        val petLeft = PetManager.getPetFile(petBean, PetAnimLottie.LEFT_ANIM)
        if (petLeft.exists()) {
            view.cancelAnimation()
            view.setAnimation(FileInputStream(petLeft), petLeft.absolutePath)
            view.playAnimation()
        } else {
            GlideLoader.with(this)
                    .load(petBean.previewImage)
                    .into(view)
        }
    }
}
