/*
 * Keeps a floating "island" overlay in step with screen, charging and stored settings. initIsland
 * starts it in three steps: it binds DesktopIslandServices, registers a broadcast receiver and
 * starts a ten-second timer. The receiver records screen and charging state in this object's
 * fields and switches the overlay between its date panel and its charge panel, while the timer
 * refreshes the text on the main thread. createFloatView builds the overlay, and the object keeps
 * only a weak reference to it, so every later update quietly does nothing once the view is gone.
 * Settings such as the enabled flag, scale, style, pet choice and saved position live in SPUtils
 * preferences, and most reads fall back to a default when they fail.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.BatteryManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.enum_class.DesktopIslandType
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import unnamed.IslandPetHelper
import unnamed.StringDecoder
import unnamed.StringTools

object DesktopIslandManager {

    //region 常量&配置
    private val beanKey = StringDecoder.decode("")
    private val desktopRootKey = StringDecoder.decode("")
    private val isFloatEnabled = StringDecoder.decode("")
    private val islandVisible = StringDecoder.decode("")
    private val chargeIslandEnabled = StringDecoder.decode("")
    private val batteryEnabled = StringDecoder.decode("")
    private val islandScale = StringDecoder.decode("")
    private val islandSize = StringDecoder.decode("")
    private val islandAlpha = StringDecoder.decode("")
    private val islandStyle = StringDecoder.decode("")
    private val selectedPetKey = StringDecoder.decode("")
    private val petEnabledPrefix = StringDecoder.decode("")

    //endregion
    //region 状态
    private var islandType = DesktopIslandType.DATE
    /**
     * Screen and charging flags are kept only in memory, so they start false in each process and
     * change only through setScreenOn and setCharging.
     */
    private var charging = false
    private var isScreenOn = false
    //endregion
    //region WeakReference
    /**
     * Application
     */
    var appContextRef: WeakReference<Context>? = null

    /**
     * service
     */
    var binderRef: WeakReference<DesktopIslandServices.DesktopIslandBinder>? = null

    /**
     * view
     */
    private var rootViewRef: WeakReference<ViewGroup>? = null

    /**
     * BroadcastReceiver
     */
    var batteryReceiver: BroadcastReceiver? = null

    /**
     * timer
     */
    var refreshTimer: Timer? = null
    //endregion

    //region ServiceConnection
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Tag.infoTag(StringDecoder.decode(""))
            // without the service's binder (none, or another kind) the connection is ignored
            val binder = service as? DesktopIslandServices.DesktopIslandBinder ?: return
            // The binder is held weakly. Until this runs, getBinder returns null, so
            // refreshService and notifyBinderUpdate do nothing.
            binderRef = WeakReference(binder)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Tag.infoTag(StringDecoder.decode(""))
        }
    }
    //endregion

    //region 初始化
    /**
     * 在  Application 里调用
     */
    fun attachApplication(application: Application) {
        appContextRef = WeakReference(application)
        // The stored enabled flag defaults to false, so nothing is bound or registered at startup
        // until enableFloatIsland has been called once, for example through initFromActivity.
        if (isFloatEnabled()) {
            initIsland(application)
        }
    }


    /**
     * 绑定service
     */
    private fun bindIslandService(application: Application) {
        val intent = Intent(application, DesktopIslandServices::class.java)
        // BIND_AUTO_CREATE starts the service if it is not running, and the binder arrives later,
        // asynchronously, in serviceConnection.
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }


    private fun registerBatteryReceiver(application: Application) {
        // Any earlier receiver is dropped first, so calling initIsland again does not leave two
        // receivers reacting to the same broadcasts.
        batteryReceiver?.let { application.unregisterReceiver(it) }

        val filter = IntentFilter().apply {
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
        }

        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Every broadcast is ignored while the float island is disabled, although the
                // receiver stays registered.
                if (!isFloatEnabled()) return
                when (intent?.action) {
                    StringDecoder.decode("") -> {
                        // Marks the screen as on and then calls destroy on the service binder
                        // through notifyBinderUpdate.
                        setScreenOn(true)
                        Tag.infoTag(StringDecoder.decode(""))
                        notifyBinderUpdate()
                    }

                    StringDecoder.decode("") -> {
                        // Only the flag changes here, and the view keeps whichever panel it is
                        // showing.
                        setScreenOn(false)
                        Tag.infoTag(StringDecoder.decode(""))
                    }

                    StringDecoder.decode("") -> {
                        setCharging(true)
                        // The charge panel replaces the date panel only while the screen flag is
                        // off. Because the flag starts false, a charge event that arrives before
                        // any screen event also switches the panel.
                        if (!isScreenOnFlag()) {
                            switchIslandType(DesktopIslandType.CHARGE)
                        }
                    }

                    StringDecoder.decode("") -> {
                        setCharging(false)
                        // Ending a charge always returns to the date panel, whatever the screen
                        // state.
                        switchIslandType(DesktopIslandType.DATE)
                    }

                    StringDecoder.decode("") -> {
                        Tag.infoTag(StringDecoder.decode(""))
                        // The island is shown again through the service only while charging with
                        // the screen off, which is the state in which the charge panel was chosen.
                        if (isCharging() && !isScreenOnFlag()) {
                            refreshService()
                        }
                    }
                }
            }
        }

        application.registerReceiver(batteryReceiver, filter)
    }

    private val defaultPetName = StringDecoder.decode("")

    /**
     * 每 10 秒在主线程刷新一次时间与电量
     */
    private fun startTimer() {
        // The previous timer is cancelled so that initialising again keeps a single ten-second
        // schedule.
        refreshTimer?.cancel()
        refreshTimer = Timer()
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                // Timer runs its tasks on its own background thread, so the view update is posted
                // to the main looper. The first tick comes after 10 000 ms and then repeats every
                // 10 000 ms.
                Handler(Looper.getMainLooper()).post { updateDateAndBattery() }
            }
        }, 10_000L, 10_000L)
    }
    //endregion

    //region UI & 业务
    fun createChargeView(context: Context): ViewGroup {
        // The view is inflated with no parent, so the caller must attach it. It is not stored in
        // rootViewRef, so the timer never updates it.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_desktop_island_for_float, null) as ViewGroup

        view.findViewById<ViewGroup>(R.id.islandType)?.setOnClickListener {
            onIslandTypeClicked(context, it)
        }

        return view
    }

    private fun onIslandTypeClicked(context: Context, view: View) {
        // The click passes the stored pet key, which is an empty string when none was saved or the
        // read failed.
        val petKey = getSelectedPetKey()
        DesktopIslandMainActivity.startWithCode(context, petKey)
    }

    fun createFloatView(context: Context): ViewGroup {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_desktop_island_for_float_background, null) as ViewGroup

        // The view is stored before the update calls below, because each of them reads it through
        // rootViewRef and returns early without it.
        rootViewRef = WeakReference(view)

        updateIslandType()
        updatePetView()
        updateDateAndBattery()

        // A saved bean restores scale and position on the inner root layout. With no saved bean,
        // the layout keeps its inflated defaults.
        getIslandBean()?.let {
            view.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).apply {
                scaleX = it.scale
                scaleY = it.scale
                x = it.x
                y = it.y
            }
        }

        Tag.infoTag(StringDecoder.decode(""))
        return view
    }
    //endregion


    //region 工具方法
    fun notifyBinderUpdate() {
        // Calls destroy() on the bound binder if one is still held. Before the service connects,
        // or after the binder has been collected, nothing happens.
        getBinder()?.destroy()
    }

    fun onIslandCommand(command: String) {
        if (!isFloatEnabled()) return
        // Branches are tried in order. A command containing any of the four substrings
        // (case-sensitive) shows the island again, one equal to defaultPetName is ignored, and
        // anything else reaches notifyBinderUpdate. A command equal to defaultPetName that also
        // contains one of the substrings therefore takes the first branch.
        when {
            StringTools.contains(
                command, StringDecoder.decode(""), ignoreCase = false
            ) ||
                    StringTools.contains(
                        command, StringDecoder.decode(""), ignoreCase = false
                    ) ||
                    StringTools.contains(
                        command, StringDecoder.decode(""), ignoreCase = false
                    ) ||
                    StringTools.contains(
                        command, StringDecoder.decode(""), ignoreCase = false
                    ) -> {
                refreshService()
            }

            command == defaultPetName -> {
            }

            else -> {
                notifyBinderUpdate()
            }
        }
    }

    private fun getBinder() = binderRef?.get()
    private fun getRootView() = rootViewRef?.get()
    //endregion

    //region UI
    private fun showDateIsland() {
        // The hidden panel is set INVISIBLE rather than GONE, so it keeps its space in the layout.
        // Each call does nothing once the view has been collected.
        rootViewRef?.get()?.findViewById<ViewGroup>(com.versatile.bbzmtb.R.id.islandTypeDate)?.visibility =
            View.VISIBLE
        rootViewRef?.get()?.findViewById<ViewGroup>(com.versatile.bbzmtb.R.id.islandTypeCharge)?.visibility =
            View.INVISIBLE
    }

    private fun showChargeIsland() {
        rootViewRef?.get()?.findViewById<ViewGroup>(com.versatile.bbzmtb.R.id.islandTypeCharge)?.visibility =
            View.VISIBLE
        rootViewRef?.get()?.findViewById<ViewGroup>(com.versatile.bbzmtb.R.id.islandTypeDate)?.visibility =
            View.INVISIBLE
    }

    private fun updateIslandType() {
        // Any type other than CHARGE, including DATE, shows the date panel.
        when (islandType) {
            DesktopIslandType.CHARGE -> showChargeIsland()
            else -> showDateIsland()
        }
    }

    // the key is hidden and shares its name with the others: the value stored there may be of another type
    fun getSelectedPetKey(): String {
        return runCatching { SPUtils.getInstance().getString(selectedPetKey, "") }.getOrDefault("")
    }

    /**
     *  显示所选宠物的动画
     */
    private fun updatePetView() {
        val root = getRootView() ?: return
        // parseCode maps the stored key to a pet. The Null pet hides the animation instead of
        // loading one.
        val pet = IslandPetHelper.parseCode(getSelectedPetKey())

        if (pet == IslandPetEnum.Null) {
            root.findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.INVISIBLE
            return
        }

        root.findViewById<LottieAnimationView>(R.id.islandPetLottie).apply {
            visibility = View.VISIBLE
            imageAssetsFolder = pet.lottieImageAssets
            setAnimation(pet.lottieFileName)
            playAnimation()
        }
    }

    /**
     * 时间、日历与电量
     */
    private fun updateDateAndBattery() {
        val root = getRootView() ?: return

        val date = Date()
        // A new formatter is built on each tick with Locale.CHINA, and the lunar text is appended
        // after a space.
        val time = SimpleDateFormat(
            StringDecoder.decode(""), Locale.CHINA
        ).format(date)

        val lunar = MyAppWidgetHelper.getLunarDateText()

        root.findViewById<View>(R.id.islandTypeDate).findViewById<TextView>(R.id.tvDate).text =
            "$time $lunar"

        // The battery level is read through ChargeManager's context, not through appContextRef.
        val context = ChargeManager.getContextRef()?.get()
        val bm = context?.getSystemService(
            BatteryManager::class.java
        )

        // Falls back to 50 when the context or the BatteryManager is unavailable. For example, a
        // capacity of 73 sets the text to "73%" and the progress bar to 73.
        val battery = bm?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 50

        root.findViewById<View>(R.id.islandTypeCharge).findViewById<TextView>(R.id.progressText).text =
            "$battery%"

        root.findViewById<View>(R.id.islandTypeCharge).findViewById<ProgressBar>(R.id.chargeProgress).progress =
            battery
    }
    //endregion


    // region State
    fun isFloatEnabled(): Boolean = runCatching { SPUtils.getInstance().getBoolean(isFloatEnabled, false) }.getOrDefault(false)
    /**
     * This writes the flag that attachApplication, the receiver and onIslandCommand all check
     * before acting.
     */
    fun enableFloatIsland() = SPUtils.getInstance().put(isFloatEnabled, true)
    fun disableFloatIsland() = SPUtils.getInstance().put(isFloatEnabled, false)

    fun isChargeIslandEnabled(): Boolean =
        runCatching { SPUtils.getInstance().getBoolean(chargeIslandEnabled, true) }.getOrDefault(true)

    fun enableChargeIsland() = SPUtils.getInstance().put(chargeIslandEnabled, true)
    fun disableChargeIsland() = SPUtils.getInstance().put(chargeIslandEnabled, false)

    fun isBatteryListening(): Boolean = runCatching { SPUtils.getInstance().getBoolean(batteryEnabled, true) }.getOrDefault(true)
    fun enableBatteryListening() = SPUtils.getInstance().put(batteryEnabled, true)
    fun disableBatteryListening() = SPUtils.getInstance().put(batteryEnabled, false)

    fun isIslandVisible(): Boolean = runCatching { SPUtils.getInstance().getBoolean(islandVisible, true) }.getOrDefault(true)
    fun showIsland() = SPUtils.getInstance().put(islandVisible, true)
    fun hideIsland() = SPUtils.getInstance().put(islandVisible, false)

    fun getIslandBean(): DesktopIsLandBean? {
        // A missing or empty string, or a failed read, gives null. A non-empty value is parsed by
        // Gson into DesktopIsLandBean.
        val json = runCatching { SPUtils.getInstance().getString(beanKey) }.getOrNull()
        return if (TextUtils.isEmpty(json)) null
        else GsonUtils.fromJson(json, DesktopIsLandBean::class.java)
    }

    fun saveIslandBean(bean: DesktopIsLandBean) {
        // Stored as JSON under beanKey, so that createFloatView can restore scale and position
        // through getIslandBean.
        SPUtils.getInstance().put(beanKey, GsonUtils.toJson(bean))
    }

    /**
     * Scale, size and alpha each default to 0.5 when unset or unreadable, and style defaults to 1.
     */
    fun getIslandScale(): Float = runCatching { SPUtils.getInstance().getFloat(islandScale, 0.5f) }.getOrDefault(0.5f)
    fun setIslandScale(v: Float) = SPUtils.getInstance().put(islandScale, v)

    fun getIslandSize(): Float = runCatching { SPUtils.getInstance().getFloat(islandSize, 0.5f) }.getOrDefault(0.5f)
    fun setIslandSize(v: Float) = SPUtils.getInstance().put(islandSize, v)

    fun getIslandAlpha(): Float = runCatching { SPUtils.getInstance().getFloat(islandAlpha, 0.5f) }.getOrDefault(0.5f)
    fun setIslandAlpha(v: Float) = SPUtils.getInstance().put(islandAlpha, v)

    fun getIslandStyle(): Int = runCatching { SPUtils.getInstance().getInt(islandStyle, 1) }.getOrDefault(1)
    fun setIslandStyle(v: Int) = SPUtils.getInstance().put(islandStyle, v)

    fun setSelectedPetKey(v: String) = SPUtils.getInstance().put(selectedPetKey, v)

    fun isPetUnlocked(pet: IslandPetEnum): Boolean {
        // The Null pet always counts as unlocked. Any other pet counts as unlocked only after
        // markPetUnlocked has stored true under the prefix joined with its petId.
        if (pet == IslandPetEnum.Null) return true
        return SPUtils.getInstance().getBoolean(petEnabledPrefix + pet.petId, false)
    }

    fun markPetUnlocked(pet: IslandPetEnum) {
        SPUtils.getInstance().put(petEnabledPrefix + pet.petId, true)
    }

    fun refreshService() {
        // Asks the bound service to show the island. This does nothing until onServiceConnected
        // has stored the binder.
        getBinder()?.showIsland()
    }

    fun getIslandType() = islandType
    /**
     * This only records the type. switchIslandType also checks battery listening and updates the
     * panels.
     */
    fun setIslandType(type: DesktopIslandType) {
        islandType = type
    }

    fun switchIslandType(type: DesktopIslandType) {
        // For example, with battery listening disabled, a request for CHARGE leaves islandType and
        // the panels unchanged, while DATE is always accepted.
        if (type == DesktopIslandType.CHARGE && !isBatteryListening()) return
        setIslandType(type)
        updateIslandType()
    }

    fun isScreenOnFlag() = isScreenOn
    fun setScreenOn(on: Boolean) {
        isScreenOn = on
    }

    fun isCharging(): Boolean = charging
    fun setCharging(on: Boolean) {
        charging = on
    }
    //endregion
    fun initIsland(application: Application) {
        // Binding is asynchronous, so the receiver and timer start before the binder exists, and
        // their binder calls do nothing until it connects.
        bindIslandService(application)
        registerBatteryReceiver(application)
        startTimer()
    }

    fun initFromActivity(activity: Activity) {
        // The enabled flag is saved first, so later broadcasts and commands that check it are
        // handled, and attachApplication initialises the island on the next start.
        enableFloatIsland()
        initIsland(activity.application)
    }
}
