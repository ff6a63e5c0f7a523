/*
 * Queues installed apps or custom icon productions and asks the launcher to pin a home-screen
 * shortcut for each one, one at a time. An enqueue call replaces its queue and pins the head item
 * right away. The launcher confirms each pin by firing a broadcast of the pin action, and the
 * receiver added by register then pins the next item from the queue named by the boolean extra. A
 * main-thread handler shows a toast if no confirmation arrives within 1.5 seconds, and an empty
 * queue or a lost context shows a toast and posts CounterState on EventBus. register must run
 * before anything is enqueued, because every pin step returns false while no context is held.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.iconmake.bean.IconProduction
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.NullIcon4ThemeAct
import com.dalritro.pipi.wallpaper.widget_new.utils.AppListHelper
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.greenrobot.eventbus.EventBus
import unnamed.CounterState
import unnamed.StringDecoder

object ShortcutsManager {

    private val scope = CoroutineScope(SupervisorJob().plus(Dispatchers.IO))
    /**
     * Held weakly so this singleton does not keep the registering context alive; register sets it,
     * unregister clears it, and each pin step reads it.
     */
    private var contextRef: WeakReference<Context>? = null

    private val pinAction = StringDecoder.decode("")

    private val extraKey = StringDecoder.decode("") //用于区分监听是不是来自定制图标

    /**
     * Queue read head-first: each pin step takes index 0 and removes it, and every enqueue call
     * clears the queue first, so a new request drops any unfinished batch.
     */
    private val pendingApps = Collections.synchronizedList(mutableListOf<AppInfoBean>())

    /**
     * Read by the receiver only when the confirmation broadcast carries extraKey set to true.
     */
    private val pendingProductions =
        Collections.synchronizedList(mutableListOf<IconProduction>())

    private val pendingLabels = mutableListOf<String>()

    private var lastRequestTime = 0L

    /**
     * Bound to the main looper so the timeout toast is shown from the main thread; handleMessage
     * ignores msg.what, so any message sent here shows the same toast.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            showToastIfAttached()
        }
    }

    /**
     * Lazy, so register and unregister always work on the same receiver instance.
     */
    private val receiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The launcher confirmed the last pin, so the pending 1.5-second timeout message
                // is dropped.
                handler.removeCallbacksAndMessages(null)
                // A null intent or a missing extra counts as an app pin; only production pins are
                // requested with the extra set to true.
                val isPinFromProduction = intent?.getBooleanExtra(extraKey, false) ?: false
                if (isPinFromProduction) {
                    // 定制图标
                    if (!pinNextProduction()) {
                        ToastUtils.showShort(StringDecoder.decode(""))
                        EventBus.getDefault().post(CounterState())
                    }
                } else {
                    // 应用
                    if (!pinNextApp()) {
                        ToastUtils.showShort(StringDecoder.decode(""))
                        EventBus.getDefault().post(CounterState())
                    }
                }
            }
        }
    }

    private val filter by lazy {
        IntentFilter().apply {
            addAction(pinAction)
        }
    }

    fun register(context: Context) {
        contextRef = WeakReference(context)
        // 回调由本应用创建的 PendingIntent 发出，无需对外导出
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }

    }

    fun unregister(context: Context) {
        // unregisterReceiver throws if the receiver is not registered. Clearing contextRef makes
        // later pin steps return false and turns off the timeout toast.
        context.unregisterReceiver(receiver)
        contextRef = null
    }

    private fun showToastIfAttached() {
        // The timeout toast shows only while the registered context is still referenced.
        if (contextRef?.get() != null) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * Copies the helper's result into a new mutable list.
     */
    fun getInstalledApps(context: Context) =
        AppListHelper.getInstalledApps(context).toMutableList()

    fun getActiveApps(context: Context): List<PackageInfo> =
        context.packageManager.getInstalledPackages(0)

    fun enqueueApp(appBean: AppInfoBean) {
        // Unlike enqueueApps, this path queues the app without checking its icon.
        pendingApps.clear()
        pendingApps.add(appBean)
        scheduleNextApp()
    }

    fun enqueueApps(appBeans: List<AppInfoBean>) {
        pendingApps.clear()
        // 图标没加载到的应用固定不了，不排队
        pendingApps.addAll(appBeans.filter { it.icon != null })
        scheduleNextApp()
    }

    fun enqueueProductions(productions: List<IconProduction>) {
        pendingProductions.clear()
        pendingProductions.addAll(productions)
        scheduleNextPin()
    }

    /**
     * Pins the head item at once. Only a request that was actually sent arms the timeout, and
     * earlier messages are removed first so that at most one timeout is pending.
     */
    private fun scheduleNextApp() {
        if (!pinNextApp()) {
            ToastUtils.showShort(StringDecoder.decode(""))
            EventBus.getDefault().post(CounterState())
        } else {
            handler.removeCallbacksAndMessages(null)
            // 最长等待 1.5 秒，如果 1.5 秒没有收到广播则提示
            handler.sendEmptyMessageDelayed(4096, 1500)
        }
    }

    fun pinNextApp(): Boolean {
        // Returns false and leaves the queue untouched when the context is gone.
        val context = contextRef?.get() ?: return false
        if (pendingApps.size > 0) {
            // Example: with queue [A, B] this pins A, leaves [B] and returns true; the next
            // confirmation pins B; the one after that finds the queue empty and returns false.
            val appBean = pendingApps[0]
            pendingApps.removeAt(0)
            pinAppShortcut(context, appBean)
            return true
        }
        return false
    }

    private fun scheduleNextPin() {
        if (!pinNextProduction()) {
            ToastUtils.showShort(StringDecoder.decode(""))
            EventBus.getDefault().post(CounterState())
        } else {
            handler.removeCallbacksAndMessages(null)
            // 最长等待 1.5 秒，如果 1.5 秒没有收到广播则提示
            handler.sendEmptyMessageDelayed(4096, 1500)
        }
    }

    fun pinNextProduction(): Boolean {
        val context = contextRef?.get() ?: return false
        if (pendingProductions.size > 0) {
            // A fresh counter seeded with the current time in milliseconds; pinProductionShortcut
            // increments it once to build the shortcut id.
            val pinTs = AtomicLong(System.currentTimeMillis())
            val production = pendingProductions[0]
            pendingProductions.removeAt(0)
            pinProductionShortcut(context, production, pinTs)
            return true
        }
        return false
    }

    @SuppressLint("WrongConstant")
    fun findLauncherActivity(context: Context, pkgName: String): String {
        var activityName = ""
        try {
            val mainActivity = Intent().apply {
                this.action = StringDecoder.decode("")
                addCategory(StringDecoder.decode(""))
            }
            val apps = context.packageManager.queryIntentActivities(mainActivity, 1)
            for (appInfo in apps) {
                if (TextUtils.equals(appInfo.activityInfo.packageName, pkgName)) {
                    activityName = appInfo.activityInfo.name
                }
            }
        } catch (e: Exception) {
        }

        return activityName
    }

    private fun pinAppShortcut(context: Context, appBean: AppInfoBean) {
        // The result may be an empty string; on the O branch it is only forwarded as an extra.
        val activityName = findLauncherActivity(context, appBean.packageName)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The non-null assertion throws if the system returns no ShortcutManager.
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
            if (shortcutManager.isRequestPinShortcutSupported) {
                // On O and above, the shortcut opens ShortcutsTransitAct with the target package
                // and activity as extras, rather than opening the target app directly.
                val pinnedShortcutIntent =
                    Intent(context, ShortcutsTransitAct::class.java).apply {
                        action = StringDecoder.decode("")
                        addCategory(StringDecoder.decode(""))
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra(StringDecoder.decode(""), appBean.packageName)
                        putExtra(StringDecoder.decode(""), activityName)
                    }

                // The id joins themeId and packageName with no separator, e.g. themeId 3 and
                // package a.b give 3a.b, so pinning the same app for the same theme again reuses
                // that id.
                val shortcutInfoBuilder =
                    ShortcutInfo.Builder(context, "${appBean.themeId}${appBean.packageName}")
                        .setShortLabel("${appBean.label}")
                // On Vivo ROMs the shortcut is built without an activity.
                if (!RomUtils.isVivo()) {
                    shortcutInfoBuilder.setActivity(
                        ComponentName(
                            context,
                            NullIcon4ThemeAct::class.java
                        )
                    )
                }
                val shortcutInfo =
                    shortcutInfoBuilder
                        .setIcon(
                            Icon.createWithBitmap(
                                ConvertUtils.drawable2Bitmap(appBean.icon)
                            )
                        )
                        .setIntent(pinnedShortcutIntent)
                        .build()

                // Every pin uses the same action and request code 1000, so Android hands back one
                // shared PendingIntent. FLAG_UPDATE_CURRENT replaces its extras with this
                // intent's, which have no extraKey, so the receiver reads false and continues the
                // app queue.
                val callbackIntent =
                    PendingIntent.getBroadcast(context, 1000, Intent(pinAction), PendingIntent.FLAG_UPDATE_CURRENT)
                shortcutManager.requestPinShortcut(shortcutInfo, callbackIntent.intentSender)
            }
        } else {
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                // Below O, the shortcut launches the target package's launcher activity directly
                // by class name.
                val pinnedShortcutIntent =
                    Intent().apply {
                        action = StringDecoder.decode("")
                        setClassName(appBean.packageName, activityName)
                        addCategory(StringDecoder.decode(""))
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra(StringDecoder.decode(""), false)
                    }

                val shortcutInfo = ShortcutInfoCompat.Builder(
                    context,
                    "${appBean.themeId}${appBean.packageName}"
                )
                    .setShortLabel(" ${appBean.label} ")
                    .setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                    .setIcon(
                        IconCompat.createWithBitmap(
                            ConvertUtils.drawable2Bitmap(appBean.icon)
                        )
                    )
                    .setIntent(pinnedShortcutIntent)
                    .build()

                val intent = Intent(pinAction)
                val callbackIntent =
                    PendingIntent.getBroadcast(context, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT)

                // Exceptions from the request are swallowed. In that case no confirmation
                // broadcast follows, and only the 1.5-second timeout toast reports it.
                try {
                    ShortcutManagerCompat.requestPinShortcut(
                        context,
                        shortcutInfo,
                        callbackIntent.intentSender
                    )
                } catch (e: Exception) {
                }
            }
        }
    }

    var iconPath: String = StringDecoder.decode("")

    fun pinProductionShortcut(
        context: Context,
        iconProduction: IconProduction,
        pinTs: AtomicLong,
    ) {
        // The counter is incremented before use, e.g. package a.b and a seed of 1000 give
        // a.b_1001, so each production pin gets a new id even when the package repeats.
        val shortId = "${iconProduction.pkgName}_${ pinTs.incrementAndGet() }"
        val activityName = findLauncherActivity(context, iconProduction.pkgName)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
            if (shortcutManager.isRequestPinShortcutSupported) {
                val pinnedShortcutIntent =
                    Intent(context, ShortcutsTransitAct::class.java).apply {
                        action = StringDecoder.decode("")
                        addCategory(StringDecoder.decode(""))
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra(StringDecoder.decode(""), iconProduction.pkgName)
                        putExtra(StringDecoder.decode(""), activityName)
                    }

                val shortcutBuilder =
                    ShortcutInfo.Builder(context, shortId)
                        .setShortLabel(iconProduction.label)
                // Vivo ROMs are skipped here too, matching the app path.
                if (!RomUtils.isVivo()) {
                    shortcutBuilder.setActivity(
                        ComponentName(
                            context,
                            NullIcon4ThemeAct::class.java
                        )
                    )
                }
                // 定制图标
                val shortcutInfo =
                    shortcutBuilder
                        .setIcon(
                            Icon.createWithBitmap(
                                loadBitmap(iconProduction.filePath)
                            )
                        )
                        .setIntent(pinnedShortcutIntent)
                        .build()

                // Setting extraKey to true overwrites the extras of the shared PendingIntent, so
                // the confirmation routes the receiver to the production queue.
                val callbackIntent =
                    PendingIntent.getBroadcast(context, 1000, Intent(pinAction).apply {
                        putExtra(extraKey, true)
                    }, PendingIntent.FLAG_UPDATE_CURRENT)
                shortcutManager.requestPinShortcut(shortcutInfo, callbackIntent.intentSender)
            }
        } else {
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                // Below O, the shortcut starts the production's target activity directly, as on
                // the app path.
                val pinnedShortcutIntent =
                    Intent().apply {
                        action = StringDecoder.decode("")
                        setClassName(iconProduction.pkgName, activityName)
                        addCategory(StringDecoder.decode(""))
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra(StringDecoder.decode(""), false)
                    }

                val shortcutInfo = ShortcutInfoCompat.Builder(context, shortId)
                    .setShortLabel(" ${iconProduction.label} ")
                    .setActivity(ComponentName(context, NullIcon4ThemeAct::class.java))
                    .setIcon(
                        IconCompat.createWithBitmap(
                            loadBitmap(iconProduction.filePath)
                        )
                    )
                    .setIntent(pinnedShortcutIntent)
                    .build()

                val intent = Intent(pinAction)
                intent.putExtra(extraKey, true)
                val callbackIntent =
                    PendingIntent.getBroadcast(
                        context,
                        1000,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )

                // A swallowed failure leaves only the timeout toast to report it.
                try {
                    ShortcutManagerCompat.requestPinShortcut(
                        context,
                        shortcutInfo,
                        callbackIntent.intentSender
                    )
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Returns null when the file cannot be opened or read, or when BitmapFactory cannot decode it.
     * The stream is closed in finally on every path, and close failures are only logged.
     */
    private fun loadBitmap(path: String): Bitmap? {
        var bitmap: Bitmap? = null
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(File(path))
            bitmap = BitmapFactory.decodeStream(inputStream)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return bitmap
    }


}
