/*
 * Drives a charging overlay from one process-wide object. It loops a stored wallpaper video
 * through a single ExoPlayer, builds a floating view showing that video with the time, date and
 * battery level, and reacts to battery-related broadcasts. attach creates the player and, when the
 * stored switch is on, start binds ChargeAnimServices, registers the receiver and starts a
 * ten-second refresh timer. Broadcasts update the isPlaying and isCharging flags and ask the
 * service binder to showCharge or removeCharge. The float view's controls stop the overlay, open
 * other screens or change the voice and switch flags kept in SPUtils.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.net.Uri
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import unnamed.ColorParser
import unnamed.ChargeConfig
import unnamed.EventTracker
import unnamed.MessageEvent
import unnamed.StringDecoder
import unnamed.VoiceEvent

/**
 * As a singleton, every caller shares the same player, receiver, timer and flags. Context, float
 * view and binder are held through WeakReference so they can be collected while this object lives
 * on.
 */
object ChargeManager {
    /**
     * Keys into the default SPUtils store for the settings JSON, the wallpaper bean JSON, the
     * voice flag and the on/off switch.
     */
    private val settingsKey = StringDecoder.decode("")
    private val beanKey = StringDecoder.decode("")
    private val voiceKey = StringDecoder.decode("")
    private val switchKey = StringDecoder.decode("")

    /**
     * Set by attach to the Application; updateBatteryInfo reads BatteryManager through it and
     * shows a placeholder once it is gone.
     */
    private var contextRef: WeakReference<Context>? = null
    private var timer: Timer? = null
    /**
     * Surface of the most recent float view; createFloatView detaches the single player from the
     * old one before replacing it.
     */
    private var playerView: StyledPlayerView? = null
    private var floatViewRef: WeakReference<ViewGroup>? = null
    /**
     * Set by one broadcast branch and cleared by onChargingStopped; another branch only refreshes
     * the overlay while this is true.
     */
    private var isPlaying = false

    private var player: ExoPlayer? = null
    private var batteryReceiver: BroadcastReceiver? = null
    private var binderRef: WeakReference<ChargeAnimServices.ChargeBinder>? = null
    private var wallPaperBean: WallPaperBean? = null
    private var isCharging = false
    private var callback: ChargeCallback? = null
    /**
     * One connection object is reused for every bindService call made by start.
     */
    private var serviceConnection: ServiceConnection =
            object : ServiceConnection {

                override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
                    Tag.instance.infoTag(StringDecoder.decode(""))
                    // without the service's binder (none, or another kind) the connection is ignored
                    val binder = iBinder as? ChargeAnimServices.ChargeBinder ?: return
                    setBinderRef(WeakReference(binder))
                }

                // Only logs; binderRef is left as it is.
                override fun onServiceDisconnected(componentName: ComponentName) {
                    Tag.instance.infoTag(StringDecoder.decode(""))
                }
            }


    /**
     * Can run more than once, from attach and saveWallPaper. Each call binds again with the same
     * connection, re-registers the receiver after dropping the old one, and restarts the timer.
     */
    fun start(application: Application) {
        bindChargeService(application)
        initBatteryListener(application)
        initTimer()
    }

    private fun initBatteryListener(application: Application) {
        batteryReceiver?.let {
            // registered on another Application: unregistering it here fails, and is let go
            runCatching { application.unregisterReceiver(batteryReceiver) }
        }
        // Eight actions are registered, but the when below handles five; any other received action
        // matches no branch and does nothing.
        val intentFilter = IntentFilter()
        intentFilter.addAction(StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The receiver stays registered while the switch is off, but every broadcast is
                // ignored until the switch is on again.
                if (!isSwitchOn()) return
                intent?.let {
                    when (it.action) {
                        // Marks playing and, only while isCharging is false, asks the service to
                        // showCharge through refreshBinderBean, which also needs a stored bean.
                        StringDecoder.decode("") -> {
                            setPlaying(true)
                            if (!isCharging()) {
                                refreshBinderBean()
                            } else {
                                doNothing()
                            }
                        }
                        StringDecoder.decode("") -> {
                            onChargingStopped()
                        }
                        // Removes the overlay through the binder and pauses video but leaves
                        // isPlaying as is, so a later branch that checks isPlaying still sees it.
                        StringDecoder.decode("") -> {
                            setCharging(true)
                            Tag.instance.infoTag(StringDecoder.decode(""))
                            notifyBinder()
                            pause()
                        }
                        StringDecoder.decode("") -> {
                            setCharging(false)
                            Tag.instance.infoTag(StringDecoder.decode(""))
                        }
                        // Re-shows the overlay only when both isPlaying is true and isCharging is
                        // false.
                        StringDecoder.decode("") -> {
                            Tag.instance.infoTag(StringDecoder.decode(""))
                            if (isPlaying()) {
                                if (!isCharging()) {
                                    refreshBinderBean()
                                } else {
                                    doNothing()
                                }
                            }
                        }
                    }
                }
            }
        }
        // Registered on the Application, so it outlives any activity and is replaced only by the
        // next initBatteryListener.
        application.registerReceiver(batteryReceiver, intentFilter)
    }


    /**
     * Empty; the receiver calls it where isCharging is true, so those cases have no effect.
     */
    fun doNothing() {

    }

    fun play() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    /**
     * Builds the player once; later calls return at once. REPEAT_MODE_ONE loops the single video,
     * and playWhenReady means a media item set later by playWallPaper starts without another play
     * call.
     */
    private fun initPlayer(context: Context) {
        if (player != null) {
            return
        }
        player = ExoPlayer.Builder(context).build()
        player?.let {
            it.repeatMode = Player.REPEAT_MODE_ONE
        }
        // Every callback only logs and none changes state.
        player?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                Tag.instance.infoTag(StringDecoder.decode(""))
            }

            override fun onPlaybackStateChanged(@Player.State state: Int) {
                when (state) {
                    Player.STATE_IDLE -> {
                        Tag.instance.infoTag(StringDecoder.decode(""))
                    }

                    Player.STATE_ENDED -> {
                        Tag.instance.infoTag(StringDecoder.decode(""))
                    }

                    Player.STATE_BUFFERING -> {
                        Tag.instance.infoTag(StringDecoder.decode(""))
                    }

                    Player.STATE_READY -> {
                        Tag.instance.infoTag(StringDecoder.decode(""))
                    }
                }
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                Tag.instance.infoTag("${StringDecoder.decode("")}${videoSize.width}${StringDecoder.decode("")}${videoSize.height}")
            }

            override fun onPlayerError(error: PlaybackException) {
                Tag.instance.infoTag(StringDecoder.decode("") + error.errorCodeName)
            }
        })
        player?.let {
            it.playWhenReady = true
            // Initial volume follows the stored voice flag: 1 when on, 0 otherwise.
            it.setVolume(if (isVoiceOn()) 1f else 0f)
            it.prepare()
        }
    }

    /**
     * The player is created even when the switch is off; the service, receiver and timer start
     * only when it is on.
     */
    fun attach(application: Application) {
        contextRef = WeakReference(application)
        initPlayer(application)
        if (isSwitchOn()) {
            start(application)
        }
    }

    /**
     * A missing value or a failing SPUtils read gives a default ChargeConfig().
     */
    fun loadSettings(): ChargeConfig {
        val content = runCatching { SPUtils.getInstance().getString(settingsKey) }.getOrNull()
        if (TextUtils.isEmpty(content)) {
            return ChargeConfig()
        }
        return GsonUtils.fromJson(content, ChargeConfig::class.java)
    }

    // the keys are hidden and share one name: the value stored there may be of another type
    fun isVoiceOn(): Boolean {
        return runCatching { SPUtils.getInstance().getBoolean(voiceKey, false) }.getOrDefault(false)
    }

    /**
     * Read from storage on every call; a missing value or failing read counts as off.
     */
    fun isSwitchOn(): Boolean {
        return runCatching { SPUtils.getInstance().getBoolean(switchKey, false) }.getOrDefault(false)
    }

    /**
     * Returns without touching the player when no bean is stored, and leaves the current media in
     * place when the resolved file does not exist. The second loadWallPaperBean call returns the
     * cached bean.
     */
    fun playWallPaper(context: Context) {
        loadWallPaperBean() ?: return
        val path = WallPaperModuleHelper.getWallpaperFilePath(context, loadWallPaperBean()!!)
        val videoFile = File(path)
        if (videoFile.exists()) {
            val uri = Uri.fromFile(videoFile)
            val mediaItem = MediaItem.fromUri(uri)
            player?.setMediaItem(mediaItem)
            player?.play()
        }
    }

    /**
     * Inflated with no parent, so the caller must attach the returned view to a window. The hint
     * text is built from three separately coloured spans.
     */
    fun createFloatView(context: Context): ViewGroup {
        val viewGroup =
            LayoutInflater.from(context).inflate(R.layout.layout_float_window, null) as ViewGroup
        val tvHint: TextView = viewGroup.findViewById(R.id.tvHint)
        SpanUtils.with(tvHint)
            .append(StringDecoder.decode(""))
            .setForegroundColor(
                ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            )
            .append(StringDecoder.decode(""))
            .setForegroundColor(
                ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            )
            .append(StringDecoder.decode(""))
            .setForegroundColor(
                ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            )
            .create()
        viewGroup.findViewById<ImageView>(R.id.imgClose).setOnClickListener(this::onCloseClicked)
        tvHint.setOnClickListener {
            onAppSwitchClicked(context, it)
        }
        viewGroup.findViewById<ImageView>(R.id.imgSet).setOnClickListener {
            toggleLayout(viewGroup, it)
        }
        // The checkbox is set before its listener is attached below, so restoring the saved state
        // fires no tracking event and does not write the flag back.
        if (isVoiceOn()) {
            viewGroup.findViewById<CheckBox>(R.id.cbVoice).isChecked = true
            player?.setVolume(1f)
        } else {
            viewGroup.findViewById<CheckBox>(R.id.cbVoice).isChecked = false
            player?.setVolume(0f)
        }
        viewGroup.findViewById<CheckBox>(R.id.cbVoice).setOnCheckedChangeListener { btn, checked ->
            onVoiceChanged(
                btn,
                checked
            )
        }
        viewGroup.findViewById<CheckBox>(R.id.cbSwitch).setOnCheckedChangeListener { btn, checked ->
            onSwitchChanged(btn, checked)
        }
        viewGroup.findViewById<TextView>(R.id.tvChange).setOnClickListener {
            onChangeClicked(context, it)
        }
        // Detaching first keeps the one player rendering into only the newest view.
        playerView?.player = null
        playerView = viewGroup.findViewById<StyledPlayerView>(R.id.player)
        playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM;
        playerView?.useController = false;
        playerView?.player = player
        // Held weakly; once the caller drops the view, timer refreshes become no-ops.
        floatViewRef = WeakReference(viewGroup)
        // Fills time, date and battery at once instead of waiting up to ten seconds for the first
        // timer tick.
        updateBatteryInfo()
        return viewGroup
    }

    /**
     * In the foreground it only stops the overlay. Otherwise it first launches MyLauncherActivity;
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity.
     */
    private fun onChangeClicked(context: Context, view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        if (AppUtils.isAppForeground()) {
            onChargingStopped()
        } else {
            val startAppIntent = Intent(context, MyLauncherActivity::class.java)
            startAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(startAppIntent)
            onChargingStopped()
        }
    }

    /**
     * Shared exit path for every control and one broadcast: clears isPlaying, pauses, asks the
     * service to removeCharge and posts a MessageEvent. isCharging and the switch flag are
     * untouched.
     */
    private fun onChargingStopped() {
        isPlaying = false
        pause()
        notifyBinder()
        EventBus.getDefault().post(MessageEvent())
    }

    /**
     * The new activity is started before the overlay is torn down.
     */
    private fun onAppSwitchClicked(context: Context, v: View) {
        val startAppIntent = Intent(context, AppSwitchActivity::class.java)
        startAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(startAppIntent)
        onChargingStopped()
    }

    private fun onCloseClicked(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        onChargingStopped()
    }

    /**
     * Checking only stores the flag, so the receiver acts on the next broadcast. Unchecking stores
     * it and stops the overlay at once.
     */
    private fun onSwitchChanged(btn: CompoundButton, checked: Boolean) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        if (checked) {
            enableSwitch()
        } else {
            disableSwitch()
            onChargingStopped()
        }
    }

    /**
     * The parsed bean is cached in memory and storage is not read again. A missing value or a
     * parse failure returns null and caches nothing, so the next call retries.
     */
    private fun loadWallPaperBean(): WallPaperBean? {
        if (wallPaperBean == null) {
            val content = runCatching { SPUtils.getInstance().getString(beanKey) }.getOrNull()
            if (TextUtils.isEmpty(content)) {
                return null
            }
            try {
                val bean =
                    GsonUtils.fromJson(
                        content,
                        WallPaperBean::class.java
                    )
                wallPaperBean = bean
            } catch (e: Exception) {
                return null
            }
        }
        return wallPaperBean
    }

    /**
     * Does nothing when the float view has been collected. With BatteryManager available, a
     * capacity of 87 gives a label ending in 87%; without it, the decoded fallback text takes the
     * number's place.
     */
    private fun updateBatteryInfo() {
        val floatView = getFloatView() ?: return

        // One Date feeds both formats, so the shown time and date come from the same instant.
        val currentDate = Date()
        val timeFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
        val timeString = timeFormat.format(currentDate)
        val dateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
        val dateString = dateFormat.format(currentDate)
        val batteryManager: BatteryManager? =
            contextRef?.let { it.get()?.getSystemService(BatteryManager::class.java) }
        var batteryNum: Any = StringDecoder.decode("")
        batteryManager?.let {
            batteryNum = it.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        }
        floatView.findViewById<TextView>(R.id.tvTime).text = timeString
        floatView.findViewById<TextView>(R.id.tvDate).text = dateString
        floatView.findViewById<TextView>(R.id.tvChargeNum).text = "${StringDecoder.decode("")}${batteryNum}%"
    }

    /**
     * resume and mute both set the player volume and persist the flag; the VoiceEvent lets other
     * EventBus subscribers follow the change.
     */
    private fun onVoiceChanged(view: CompoundButton, checked: Boolean) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        if (checked) {
            resume()
            EventBus.getDefault().post(VoiceEvent(true))
        } else {
            mute()
            EventBus.getDefault().post(VoiceEvent(false))
        }
    }

    /**
     * Flips the settings panel between VISIBLE and GONE; the clicked view is not used.
     */
    private fun toggleLayout(rootView: ViewGroup, view: View) {
        val llSwitchRoot = rootView.findViewById<LinearLayout>(R.id.llSwitchRoot)
        if (llSwitchRoot.visibility == View.VISIBLE) {
            llSwitchRoot.visibility = View.GONE
        } else {
            llSwitchRoot.visibility = View.VISIBLE
        }
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed. The binder arrives later in
     * onServiceConnected, so until then notifyBinder and refreshBinderBean do nothing.
     */
    private fun bindChargeService(application: Application) {
        application.bindService(
            Intent(application, ChargeAnimServices::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    /**
     * Cancelling first keeps one timer per process when start runs again; the first tick comes
     * after ten seconds.
     */
    private fun initTimer() {
        timer?.cancel()
        timer = Timer()
        // Refreshes the floating view's time and battery level every ten seconds on the main thread
        timer?.schedule(object : TimerTask() {
            override fun run() {
                ThreadUtils.runOnUiThread { updateBatteryInfo() }
            }
        }, 10000, 10000L)
    }

    /**
     * Only unmutes and stores the voice flag; it does not start or resume playback.
     */
    fun resume() {
        player?.let {
            it.volume = 1f
        }
        SPUtils.getInstance().put(voiceKey, true)
    }

    fun mute() {
        player?.let {
            it.volume = 0f
        }
        SPUtils.getInstance().put(voiceKey, false)
    }

    /**
     * Turns the switch on before start so the new receiver handles broadcasts. The bean is then
     * cached and stored as JSON; playback is not started here.
     */
    fun saveWallPaper(activity: Activity, bean: WallPaperBean) {
        enableSwitch()
        val application = activity.application
        start(application)
        wallPaperBean = bean
        val beanStr = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(beanKey, beanStr)
    }

    private fun getFloatView(): ViewGroup? {
        return floatViewRef?.get()
    }

    fun setCallback(callback: ChargeCallback?) {
        this.callback = callback
    }

    /**
     * Stored as JSON under the settings key and read back by loadSettings.
     */
    fun saveSettings(config: ChargeConfig) {
        val set = GsonUtils.toJson(config)
        SPUtils.getInstance().put(settingsKey, set)
    }

    fun getTimer(): Timer? {
        return timer
    }

    fun getCallback(): ChargeCallback? {
        return callback
    }

    fun setTimer(timer: Timer?) {
        this.timer = timer
    }

    fun getBinderRef(): WeakReference<ChargeAnimServices.ChargeBinder>? {
        return binderRef
    }

    fun getContextRef(): WeakReference<Context>? {
        return contextRef
    }

    fun getBatteryReceiver(): BroadcastReceiver? {
        return batteryReceiver
    }

    fun setBinderRef(binderRef: WeakReference<ChargeAnimServices.ChargeBinder>?) {
        this.binderRef = binderRef
    }

    fun setContextRef(contextRef: WeakReference<Context>?) {
        this.contextRef = contextRef
    }

    /**
     * Only changes the stored flag; the receiver and timer keep running, and onReceive checks the
     * flag on each broadcast.
     */
    fun disableSwitch() {
        SPUtils.getInstance().put(switchKey, false)
    }

    fun enableSwitch() {
        SPUtils.getInstance().put(switchKey, true)
    }

    fun isCharging(): Boolean {
        return isCharging
    }

    fun setPlaying(playing: Boolean) {
        this.isPlaying = playing
    }

    fun setBatteryReceiver(batteryReceiver: BroadcastReceiver?) {
        this.batteryReceiver = batteryReceiver
    }

    fun setCharging(charging: Boolean) {
        isCharging = charging
    }

    fun isPlaying(): Boolean {
        return isPlaying
    }

    /**
     * Null before the service connects or after the binder is collected, so callers treat it as
     * optional.
     */
    private fun getBinder(): ChargeAnimServices.ChargeBinder? {
        return binderRef?.get()
    }

    fun notifyBinder() {
        getBinder()?.removeCharge()
    }

    abstract class ChargeCallback {
        abstract fun onTick()
    }

    /**
     * Shows the overlay only when a wallpaper bean is stored and the binder is available.
     */
    fun refreshBinderBean() {
        loadWallPaperBean() ?: return
        getBinder()?.showCharge()
    }
}
