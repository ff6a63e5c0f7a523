/*
 * Shows one pet, downloads its assets and lets the user add it through a button that may first
 * require a rewarded ad. The static currentPet is the handoff: start sets it, initData downloads
 * it into petView and sets the button state, and onDestroy clears it. A tap on the button works
 * only once the download has succeeded and the button is enabled; it then either goes through the
 * reward-ad flow or unlocks directly. Unlocking saves a per-pet preference flag and asks
 * PetManager to add the pet; on success it disables the button, updates the list and shows an
 * interstitial ad.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.activity_pet_detail.*
import unnamed.AdAction
import unnamed.AdContainer
import unnamed.AdLauncher
import unnamed.AdLauncherListener
import unnamed.AppPreferences
import unnamed.ValueListener
import unnamed.EventTracker
import unnamed.PageTagHelper
import unnamed.PetDownloader
import unnamed.PetListPresenter
import unnamed.PetManager
import unnamed.ReportAction
import unnamed.ReportEvent
import unnamed.ReportSender
import unnamed.ResultCallback
import unnamed.SessionManager
import unnamed.StringDecoder

/**
 * 桌宠详情页面
 */
class PetDetailAct : BaseActivity() {
    /**
     * Set only in the download success callback; a failed download leaves it false, so taps keep
     * being ignored.
     */
    private var petLoaded = false
    /**
     * Kept in step with the button background, and changed only through enableOpenPet and
     * disableOpenPet.
     */
    private var canOpenPet = false

    companion object {
        /**
         * Read by every method of the activity; while it is null, initData loads nothing and
         * unlocking does nothing.
         */
        var currentPet: PetBean? = null

        /**
         * The pet must be stored before startActivity so that initData finds it; the page tag
         * travels on the intent through PageTagHelper.
         */
        fun start(context: Context, petBean: PetBean, pageTag: PageTag = PageTag.UNKNOWN) {
            currentPet = petBean
            val intent = Intent(context, PetDetailAct::class.java)
            PageTagHelper.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pet_detail
    }

    override fun initOnCreate() {
        super.initOnCreate()
    }

    override fun initBackListener() {
        super.initBackListener()
        //打开桌宠
        tvOpenPet.setOnClickListener {
            // Both flags must be set: the pet must not already be added and its download must have
            // finished.
            if (!canOpenPet) return@setOnClickListener
            if (!petLoaded) return@setOnClickListener
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    pageName = StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    actionType = StringDecoder.decode(""),
                    elementName = StringDecoder.decode(""),
                    contentName = currentPet?.wallpaperName ?: "",
                    fromPage = pageTag.info
                )
            )
            // The ad path needs all three conditions. For example, if a pet with id 7 was unlocked
            // before, the flag stored under the key ending in 7 is true, so the tap unlocks
            // directly without an ad.
            if (AdManager.shouldShowAd() && !SessionManager.hasVipTypeOne() && !isPetOpenedSaved()) {
                showRewardAd()
            } else {
                runUnlockOnUiThread()
            }
        }

        imgClose.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        super.initData()
        // With no pet, no download starts and canOpenPet stays false, so the open button never
        // responds.
        currentPet?.let {
            SessionManager.showProgress(StringDecoder.decode(""))
            // Both outcomes call SessionManager.loginUser first; a failure only shows a toast and
            // leaves petLoaded false.
            PetDownloader(it, object : ResultCallback<PetBean, PetBean> {
                override fun onSuccess(result: PetBean) {
                    SessionManager.loginUser()
                    petLoaded = true
                    // post queues the view update on the UI thread, because nothing here fixes
                    // which thread the callback arrives on.
                    petView.post {
                        petView.visibility = View.VISIBLE
                        petView.setPetBean(result)
                    }
                }

                override fun onFailure(e: PetBean) {
                    SessionManager.loginUser()
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }).start()
            // Runs right after the download starts without waiting for it; the button state
            // depends only on whether PetManager already has the pet.
            if (PetManager.isPetAdded(it)) {
                disableOpenPet()
            } else {
                enableOpenPet()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                pageName = StringDecoder.decode(""),
                actionName = StringDecoder.decode(""),
                elementName = StringDecoder.decode(""),
                contentName = currentPet?.wallpaperName ?: "",
                fromPage = pageTag.info
            )
        )
        // Page-view report; with no pet the id is sent as an empty string.
        ReportSender.send(ReportEvent((currentPet?.id ?: "").toString(), AppUtils.getAppVersionName(), ReportAction.getPageView()).apply {
            firstDayFlag = SessionManager.firstDayFlag.toString()
            sex = SessionManager.getSex().toString()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        currentPet = null
    }

    //请求解锁
    private fun requestPetUnlock() {
        // The click is reported before the add is attempted; success is reported only inside the
        // listener.
        ReportSender.send(ReportEvent((currentPet?.id ?: "").toString(), AppUtils.getAppVersionName(), ReportAction.getUnlockClick()).apply {
            firstDayFlag = SessionManager.firstDayFlag.toString()
            sex = SessionManager.getSex().toString()
        })
        currentPet?.let {
            // The listener's Int argument is not read; every call is treated as a successful add.
            PetManager.addPetWithPermission(this, it, object : ValueListener<Int> {
                override fun call(arg: Int) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            pageName = StringDecoder.decode(""),
                            actionName = StringDecoder.decode(""),
                            actionType = StringDecoder.decode(""),
                            elementName = StringDecoder.decode(""),
                            contentName = currentPet?.wallpaperName ?: "",
                            fromPage = pageTag.info
                        )
                    )
                    ReportSender.send(ReportEvent((currentPet?.id ?: "").toString(), AppUtils.getAppVersionName(), ReportAction.getUnlockSuccess()).apply {
                        firstDayFlag = SessionManager.firstDayFlag.toString()
                        sex = SessionManager.getSex().toString()
                    })
                    // Disabling here makes any later tap return at the canOpenPet check.
                    disableOpenPet()
                    //更新列表
                    PetListPresenter.notifyPetAdded(it)
                    showInterstitialAd()
                }
            })
        }
    }

    private fun disableOpenPet() {
        canOpenPet = false
        tvOpenPet.setBackgroundResource(R.mipmap.button_open_pet_disable)
    }

    private fun enableOpenPet() {
        canOpenPet = true
        tvOpenPet.setBackgroundResource(R.mipmap.img_open_pet)
    }

    /**
     * The key is a fixed prefix followed by the pet id; a null pet puts the text null in place of
     * the id.
     */
    private fun saveOpenedState() {
        val key = StringDecoder.decode("") + currentPet?.id
        AppPreferences.getPreferences().put(key, true)
    }

    /**
     * Must build the same key as saveOpenedState, otherwise the ad would be asked for again after
     * an unlock.
     */
    private fun isPetOpenedSaved(): Boolean {
        val key = StringDecoder.decode("") + currentPet?.id
        return AppPreferences.getPreferences().getBoolean(key, false)
    }

    /**
     * Ad callbacks may arrive on another thread; runOnUiThread runs the block at once when already
     * on the UI thread and otherwise posts it.
     */
    private fun runUnlockOnUiThread() {
        runOnUiThread {
            unlockPet()
        }
    }

    /**
     * The flag is saved before the add is attempted, so even if the add never calls back, the next
     * tap skips the ad.
     */
    private fun unlockPet() {
        saveOpenedState()
        requestPetUnlock()
    }

    private fun showRewardAd() {
        // The dialog comes first; the rewarded ad loads only when the dialog triggers onAction.
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().also {
            it.bean = currentPet
            it.actionType = 10
            it.fromPage = StringDecoder.decode("")
        }, object : AdAction {
            override fun onAction() {
                SessionManager.showProgress(StringDecoder.decode(""), 1)
                AdLauncher.Builder(AdTag.AD_44020)
                    .showOnLoad()
                    .setContainer(AdContainer())
                    .setCallback(object : AdLauncherListener() {
                        // Stops a second unlock: a reward unlocks and sets this, so the close that
                        // follows does nothing; closing without a reward still unlocks.
                        private var unlocked = false

                        override fun onAdClick(adOuter: AdLauncher) {
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    pageName = StringDecoder.decode(""),
                                    actionName = StringDecoder.decode(""),
                                    elementName = StringDecoder.decode(""),
                                    contentName = StringDecoder.decode("")
                                )
                            )
                        }

                        override fun onAdReward(adOuter: AdLauncher) {
                            SessionManager.loginUser()
                            unlocked = true
                            runUnlockOnUiThread()
                        }

                        override fun onAdShow(adOuter: AdLauncher) {
                            SessionManager.loginUser()
                        }

                        override fun onAdClose(adOuter: AdLauncher) {
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    pageName = StringDecoder.decode(""),
                                    actionName = StringDecoder.decode(""),
                                    actionType = StringDecoder.decode(""),
                                    elementName = StringDecoder.decode(""),
                                    contentName = StringDecoder.decode("")
                                )
                            )
                            if (!unlocked) runUnlockOnUiThread()
                        }

                        override fun onAdError(adOuter: AdLauncher) {
                            // An ad error also unlocks, so a failed ad never blocks the user.
                            runUnlockOnUiThread()
                        }

                    })
                    .build()
                    .load(this@PetDetailAct)
            }
        })
    }

    /**
     * Shown only after a successful add; all callbacks are empty, so the outcome of the ad changes
     * nothing on this screen.
     */
    private fun showInterstitialAd() {
        AdLauncher.Builder(AdTag.AD_22012)
            .showOnLoad()
            .setContainer(AdContainer())
            .setCallback(object : AdLauncherListener() {
                override fun onAdClose(adOuter: AdLauncher) {
                }

                override fun onAdError(adOuter: AdLauncher) {
                }

                override fun onAdShow(adOuter: AdLauncher) {
                }

                override fun onAdReward(adOuter: AdLauncher) {
                }
            })
            .build()
            .load(this)
    }
}
