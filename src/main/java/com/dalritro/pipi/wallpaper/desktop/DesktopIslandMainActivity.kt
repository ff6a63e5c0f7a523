/*
 * Lets the user pick a pet for a floating desktop island, preview its scale and position with
 * three sliders and three switches, and then save those settings through DesktopIslandManager.
 * initOnCreate builds the pet picker and loads the saved values into the controls. initData asks
 * the lazily created WidgetController for the pets, which come back in onPetListLoaded. Selecting
 * a pet runs refreshState, which fills widgetTitle, widgetCode and vipHint; every reportEvent call
 * and every dialog reads these three strings. When onSettingsConfirmed receives activityType 3, it
 * writes the controls to DesktopIslandManager, saves the preview geometry, and opens a permission
 * dialog followed by a success dialog.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandPermissionDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandRepairDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.desktop.pet.IslandMainPet
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.BaseWidgetActivity
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AdContainer
import unnamed.AdLauncher
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.WidgetController
import unnamed.WidgetListListener

class DesktopIslandMainActivity : BaseWidgetActivity(), WidgetListListener {

    /**
     * Created in initOnCreate. onNewIntent checks isInitialized before calling reset, while the
     * listeners and onPetListLoaded use it directly, so they depend on initOnCreate having run
     * first.
     */
    private lateinit var pet: IslandMainPet

    /**
     * Set by the size slider as a factor around 1 and saved as DesktopIsLandBean.scale in
     * onSettingsConfirmed. Until the slider reports a change it stays 1f.
     */
    var previewScale: Float = 1f

    /** 当前宠物对应的组件标题（供对话框展示） */
    private var widgetTitle: String = ""
    /** 当前宠物 widgetCode（供对话框展示） */
    private var widgetCode: String = ""
    /** VIP 状态提示文案 */
    private var vipHint: String = ""

    /**
     * Each launcher builds an explicit intent for this activity. The variants differ in which
     * extras they add.
     */
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }

        fun startWithParam(context: Context, param: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), param)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }

        fun startWithExtras(context: Context, param: String, code: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), code)
            intent.putExtra(StringDecoder.decode(""), param)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }

        fun startWithCode(context: Context, code: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), code)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            // Only this launcher adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the
            // context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * When the running instance is handed a new intent, it clears the pet picker, reloads the
     * saved switch and slider values and requests the pet list again. A null intent changes
     * nothing.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        if (::pet.isInitialized) {
            pet.reset()
        }
        restoreSwitches()
        initData()
    }

    /**
     * Returns the saved selected-pet key as the default widget name. onPetListLoaded selects a pet
     * with getWidgetName().
     */
    override fun getDefaultWidgetName(): String {
        return DesktopIslandManager.getSelectedPetKey()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_desktop_island_main
    }

    /**
     * The progress shown here is dismissed in onPetListLoaded or onDesktopChanged, whichever the
     * presenter calls.
     */
    override fun initData() {
        super.initData()
        SessionManager.showProgress(view = this)
        presenter.loadIslandPets()
    }

    override fun initOnCreate() {
        // Builds the picker inside petLayout before the saved values are restored.
        pet = IslandMainPet(this, findViewById<View>(R.id.petLayout))
        restoreSwitches()
    }

    /**
     * 初始化开关与进度条
     */
    private fun restoreSwitches() {
        // Each control here is paired with the same DesktopIslandManager getter and setter that
        // onSettingsConfirmed uses. Music switch goes with charge island, charge switch with
        // battery listening, size bar with scale, margins bar with size, and top bar with alpha.
        // Keep both places in step.
        findViewById<CheckBox>(R.id.islandWxSwitch).isChecked = DesktopIslandManager.isIslandVisible()
        findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked = DesktopIslandManager.isChargeIslandEnabled()
        findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked = DesktopIslandManager.isBatteryListening()
        findViewById<DragProgressBar>(R.id.islandSizeProgress).progress = DesktopIslandManager.getIslandScale()
        findViewById<DragProgressBar>(R.id.islandMarginsProgress).progress = DesktopIslandManager.getIslandSize()
        findViewById<DragProgressBar>(R.id.islandTopProgress).progress = DesktopIslandManager.getIslandAlpha()
        updateCloseIslandVisibility()
    }

    /**
     * Built on first use. It registers this activity as the WidgetListListener, so the pet list
     * and desktop results come back to onPetListLoaded and onDesktopChanged.
     */
    private val presenter: WidgetController by lazy {
        WidgetController().apply { setWidgetListListener(this@DesktopIslandMainActivity) }
    }
    /**
     * Closes the progress view, then passes the loaded pets and the current widget name to the
     * picker so it can select the matching pet.
     */
    override fun onPetListLoaded(list: ArrayList<IslandPetBean>) {
        SessionManager.dismissProgress(this)
        pet.setPetsByWidgetCode(list, getWidgetName())
        reportEvent("", StringDecoder.decode(""))
    }

    override fun onDesktopChanged(result: Int) {
        // Only closes the progress view; result is ignored.
        SessionManager.dismissProgress(this)
    }

    override fun initBackListener() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onBackPressed() }
        // When checked, the function panel is shown; when unchecked it is set to GONE, so it takes
        // no layout space.
        findViewById<CheckBox>(R.id.islandFunctionHide).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<ConstraintLayout>(R.id.functionViewLayout).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.functionViewLayout).visibility = View.GONE
            }
        }
        findViewById<DragProgressBar>(R.id.islandSizeProgress).setProgressCallBack(object : DragProgressBar.ProgressCallBack {
            override fun onProgressChanged(progress: Int) {
                // DebouncingUtils limits the event to one per bar per 1000 ms, and only when a pet
                // is selected. The preview below still updates on every change.
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandSizeProgress), 1000)
                    && pet.selectedPet != null
                ) {
                    reportEvent(StringDecoder.decode(""), extra = StringDecoder.decode(""))
                }
                // Progress 50 gives a scale of 1.0. Progress 0 gives 1 - 0.6 = 0.4, and progress
                // 100 gives 1.6.
                previewScale = 1f + ((progress - 50) / 100f * 1.2f)
                findViewById<View>(R.id.islandPreview).scaleX = previewScale
                findViewById<View>(R.id.islandPreview).scaleY = previewScale
            }
        })
        findViewById<DragProgressBar>(R.id.islandMarginsProgress).setProgressCallBack(object : DragProgressBar.ProgressCallBack {
            override fun onProgressChanged(progress: Int) {
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandMarginsProgress), 1000)
                    && pet.selectedPet != null
                ) {
                    reportEvent(StringDecoder.decode(""), extra = StringDecoder.decode(""))
                }
                // The offset from the midpoint maps to x as offset/80 of the screen width minus
                // 142dp. With a 1080 px screen at density 3, maxWidth = 1080 - 426 = 654, so
                // progress 90 gives 40/80 * 654 = 327. Progress below 50 gives a negative x.
                val padding = progress - 50
                val screenWidth = ScreenUtils.getScreenWidth()
                val maxWidth = screenWidth.toFloat() - ConvertUtils.dp2px(142f)
                findViewById<View>(R.id.islandPreview).x = (padding / 80f) * maxWidth
            }
        })
        findViewById<DragProgressBar>(R.id.islandTopProgress).setProgressCallBack(object : DragProgressBar.ProgressCallBack {
            override fun onProgressChanged(progress: Int) {
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandTopProgress), 1000)
                    && pet.selectedPet != null
                ) {
                    reportEvent(StringDecoder.decode(""), extra = StringDecoder.decode(""))
                }
                val padding = progress - 50
                // Despite its name, this range is a fixed 200dp, not the screen height. At density
                // 3 that is 600 px, so progress 70 gives y = 20/80 * 600 = 150.
                val screenHeight = ConvertUtils.dp2px(200f)
                findViewById<View>(R.id.islandPreview).y = (padding / 80f) * screenHeight
            }
        })
        findViewById<AddWidgetButton>(R.id.abIsland).setOnClickListener {
            // Tapping does nothing until a pet is selected. eventType 3 is the same value that
            // onSettingsConfirmed requires.
            val petBean = pet.selectedPet ?: return@setOnClickListener
            reportEvent(StringDecoder.decode(""))
            presenter.openWidgetEntry(this, widgetInfoBean = petBean.widgetInfoBean, eventType = 3)
        }
        findViewById<TextView>(R.id.goRepair).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            // The repair dialog cannot be cancelled. It receives the three strings last computed
            // by refreshState, under its own parameter names.
            DialogBuilder.Builder(this).setCancelable(false).asCustom(
                DesktopIslandRepairDialog(
                    mContext = this,
                    activity_enter = widgetTitle,
                    order_id = widgetCode,
                    object_state = vipHint,
                )
            ).show()
        }
        findViewById<TextView>(R.id.tvCloseIsland).setOnClickListener {
            if (pet.selectedPet != null) {
                reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            // After the float island is disabled, the visibility check reads isFloatEnabled again,
            // which hides this button once the island reports it is off.
            DesktopIslandManager.disableFloatIsland()
            updateCloseIslandVisibility()
        }
        // refreshState runs before any reportEvent here, so the switch event carries the newly
        // selected pet's title, code and VIP hint. The event is sent only when isSwitch is true.
        pet.setOnPetSelectedListener { position, isSwitch ->
            val selectedPet = pet.selectedPet ?: return@setOnPetSelectedListener

            refreshState()
            bindWidgetButton(selectedPet.widgetInfoBean)

            if (isSwitch) {
                reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            // The Null pet hides the animation and stops it. Any other pet sets its image-assets
            // folder, only when that name is non-empty, before setAnimation, so the composition
            // loads its images from that folder.
            if (selectedPet.pet == IslandPetEnum.Null) {
                findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.islandPetLottie).cancelAnimation()
            } else {
                findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.VISIBLE
                if (selectedPet.pet.lottieImageAssets.isNotEmpty()) {
                    findViewById<LottieAnimationView>(R.id.islandPetLottie).setImageAssetsFolder(selectedPet.pet.lottieImageAssets)
                }
                findViewById<LottieAnimationView>(R.id.islandPetLottie).setAnimation(selectedPet.pet.lottieFileName)
                findViewById<LottieAnimationView>(R.id.islandPetLottie).playAnimation()
            }
        }
    }

    // -------------------------------------------------------------------------
    // 辅助方法
    // -------------------------------------------------------------------------

    private fun refreshState() {
        // With no selected pet, wCode is empty. The title is chosen by widget category. In the
        // first category it adds the widget name or the widget data, depending on whether the
        // selected pet's code differs from getWidgetName(). An unmatched category leaves the title
        // empty.
        val petBean = pet.selectedPet
        val wCode = petBean?.widgetInfoBean?.widgetCode ?: ""
        widgetTitle = if (getWidgetCategory() == StringDecoder.decode("")) {
            if (wCode != getWidgetName()) StringDecoder.decode("") + getWidgetName() else StringDecoder.decode("") + getWidgetData()
        } else if (getWidgetCategory() == StringDecoder.decode("")) {
            StringDecoder.decode("")
        } else if (getWidgetCategory() == StringDecoder.decode("")) {
            StringDecoder.decode("")
        } else if (getWidgetCategory() == StringDecoder.decode("")) {
            StringDecoder.decode("")
        } else ""
        widgetCode = wCode
        // A missing pet or vipStatus counts as 2. Status 2 and any active VIP give the same hint.
        // Status 0 also depends on NewAppWidgetManager.isEnabled, and values other than 0, 1 and 2
        // give an empty hint.
        val petVip = petBean?.widgetInfoBean?.vipStatus ?: 2
        vipHint = when {
            SessionManager.hasAnyVip() || petVip == 2 -> StringDecoder.decode("")
            petVip == 0 -> if (!NewAppWidgetManager.isEnabled) StringDecoder.decode("") else StringDecoder.decode("")
            petVip == 1 -> StringDecoder.decode("")
            else -> ""
        }
    }

    // 上报埋点，附带当前组件标题、code 与 VIP 提示
    private fun reportEvent(
        action: String,
        target: String = StringDecoder.decode(""),
        extra: String = "",
        page: String = StringDecoder.decode(""),
    ) {
        // Every event carries the vipHint, widgetTitle and widgetCode from the last refreshState.
        // Before the first selection they keep their initial values.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), page, action, target, extra, vipHint,
                source = widgetTitle, code = widgetCode,
            )
        )
    }

    override fun onSettingsConfirmed(activityType: Int) {
        // Ignores other activity types, and does nothing when no pet is selected.
        if (activityType != 3) return
        val petBean = pet.selectedPet ?: return
        DesktopIslandManager.setIslandScale(findViewById<DragProgressBar>(R.id.islandSizeProgress).progress)
        DesktopIslandManager.setIslandSize(findViewById<DragProgressBar>(R.id.islandMarginsProgress).progress)
        DesktopIslandManager.setIslandAlpha(findViewById<DragProgressBar>(R.id.islandTopProgress).progress)
        // Collects a label for each enabled switch. They are joined into the second event below.
        val ke = arrayListOf<String>()
        if (findViewById<CheckBox>(R.id.islandWxSwitch).isChecked)
            DesktopIslandManager.showIsland().also {
                ke.add(StringDecoder.decode(""))
            }
        else
            DesktopIslandManager.hideIsland()
        if (findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked)
            DesktopIslandManager.enableChargeIsland().also {
                ke.add(StringDecoder.decode(""))
            }
        else
            DesktopIslandManager.disableChargeIsland()

        if (findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked)
            DesktopIslandManager.enableBatteryListening().also {
                ke.add(StringDecoder.decode(""))
            }
        else
            DesktopIslandManager.disableBatteryListening()
        // measuredWidth and measuredHeight do not include scaleX or scaleY, so the scale is saved
        // separately as previewScale next to the current x and y.
        val islandPreview: View? = findViewById<View>(R.id.islandPreview)
        if (islandPreview != null) {
            DesktopIslandManager.saveIslandBean(DesktopIsLandBean(
                x = islandPreview.x,
                y = islandPreview.y,
                width = islandPreview.measuredWidth,
                height = islandPreview.measuredHeight,
                scale = previewScale
            ))
        }
        reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        reportEvent(StringDecoder.decode(""), StringDecoder.decode(""), ke.joinToString(StringDecoder.decode("")))
        // Only after the permission dialog's listener runs is the pet's widgetCode saved as the
        // selected key (empty when it has no widgetInfoBean). The island is then started, the
        // close button refreshed and the success dialog shown.
        DialogBuilder.Builder(this).setCancelable(false).asCustom(
            DesktopIslandPermissionDialog(
                activity = this,
                title = widgetTitle,
                subtitle = widgetCode,
                hint = vipHint,
                listener = {
                    DesktopIslandManager.setSelectedPetKey(petBean.widgetInfoBean?.widgetCode ?: "")
                    DesktopIslandManager.initFromActivity(this)
                    ToastUtils.showLong(StringDecoder.decode(""))

                    updateCloseIslandVisibility()
                    showSettingSucceed()

                },
            )
        ).show()
    }

    /**
     * Called after restoring the controls, after closing the island and after the permission
     * dialog's listener, so the close button reflects isFloatEnabled at each of those points.
     */
    private fun updateCloseIslandVisibility() {
        val enabled = DesktopIslandManager.isFloatEnabled()
        findViewById<TextView>(R.id.tvCloseIsland).visibility =
            if (enabled) View.VISIBLE else View.GONE
    }

    /**
     * On close, an interstitial ad loads when a random value from 0 to 99 is below the configured
     * probability, which falls back to 30 when getAdConfig() gives no value. With 30, values 0 to
     * 29 succeed, about 30%. A chance of 0 never loads the ad, and 100 or more always does.
     */
    private fun showSettingSucceed() {
        DialogBuilder.Builder(this).asCustom(
            DesktopIslandSettingSuccessfulDialog(
                activity = this,
                title = widgetTitle,
                message = widgetCode,
                buttonText = vipHint,
                closListeners = {
                    val chance = AdManager.getAdConfig()?.closedInsetScreensProbability ?: 30
                    val random = (Math.random() * 100).toInt()
                    Tag.infoTag(StringDecoder.decode("") + random + StringDecoder.decode("") + chance)
                    if (random < chance) {
                        AdLauncher.Builder(AdTag.AD_22018)
                            .setAdType().setContainer(AdContainer()).build()
                            .load(this)
                    }
                }
            )
        ).show()
    }

    /**
     * A pet without widgetInfoBean hides the button icon. Otherwise the base class's updateVipIcon
     * decides how the button shows the VIP state.
     */
    private fun bindWidgetButton(widgetInfo: WidgetInfoBean?) {
        if (widgetInfo == null) {
            findViewById<AddWidgetButton>(R.id.abIsland).setIconVisible(View.GONE)
            return
        }
        val adWidgetButton = findViewById<AddWidgetButton>(R.id.abIsland)
        super.updateVipIcon(widgetInfo, adWidgetButton)
    }

}
