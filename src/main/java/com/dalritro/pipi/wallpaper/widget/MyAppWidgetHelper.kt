/*
 * Gives the app's home-screen widgets one shared place for their data and refreshes. It holds a
 * weak application context set by init, and it keeps the set of widget ids as JSON in
 * SharedPreferences. It also supplies the values the widgets show: storage, battery, lunar date
 * and radio switches. updateAppWidgetByTimer moves to the main thread and sends each type from 1
 * to 8 to that widget's refresh or update. Call init first, because the timer update, storage size
 * and battery level read contextRef and return nothing, the initial value or 0 without it.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Application
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.text.format.Formatter
import android.widget.RemoteViews

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone

import unnamed.DateFormatter
import unnamed.StringDecoder
import unnamed.LegacyWidgetIds

object MyAppWidgetHelper {

    // 用弱引用持有上下文，防止内存泄漏
    var contextRef: WeakReference<Context>? = null

    private val spKey = StringDecoder.decode("")

    // 只读取一次引用，不做其他处理
    fun checkContext() {
        contextRef
    }

    /**
     * 必须调用：设置上下文引用
     */
    fun init(context: Application) {
        contextRef = WeakReference(context)
        checkContext()
    }

    /**
     * Never returns null. A failing read gives null, which TextUtils.isEmpty treats as empty, and
     * a JSON parse failure falls back through getOrDefault, so both give a fresh LegacyWidgetIds.
     */
    private fun loadConfig(): LegacyWidgetIds {
        val json = runCatching { SPUtils.getInstance().getString(spKey) }.getOrNull()
        return if(TextUtils.isEmpty(json)) LegacyWidgetIds()
        else runCatching { GsonUtils.fromJson(json, LegacyWidgetIds::class.java) }.getOrDefault(LegacyWidgetIds())
    }

    /**
     * Each call reloads the stored object, changes widgetIds and writes the whole object back as
     * JSON, so ids added by earlier calls are kept.
     */
    fun addWidgetId(widgetId: Int) {
        val fromSpToConfig = loadConfig()
        fromSpToConfig.widgetIds.add(widgetId)
        SPUtils.getInstance().put(spKey, GsonUtils.toJson(fromSpToConfig))
    }

    /**
     * Removing an id that is not stored leaves widgetIds unchanged, but the object is still
     * written back.
     */
    fun removeWidgetId(widgetId: Int) {
        val fromSpToConfig = loadConfig()
        fromSpToConfig.widgetIds.remove(widgetId)
        SPUtils.getInstance().put(spKey, GsonUtils.toJson(fromSpToConfig))
    }

    /**
     * Returns 0 if any step throws, because result keeps its starting value.
     */
    fun getStorageUsedPercent(): Int {
        var result = 0
        try {
            // 1. 获取外部存储根目录（通常为 /storage/emulated/0 或 /sdcard）
            val externalStorageDir = Environment.getExternalStorageDirectory()

            // 2. 创建 StatFs 对象，指向外部存储路径
            val stat = StatFs(externalStorageDir.path)

            // 3. 获取存储块大小和数量（底层统计单元）
            val blockSize = stat.blockSizeLong        // 每个块的字节大小
            val totalBlocks = stat.blockCountLong      // 总块数
            val availableBlocks = stat.availableBlocksLong  // 可用块数（普通应用可写的块）

            // 4. 计算已用块数占总块数的百分比
            val usedBlocks = totalBlocks - availableBlocks
            // For example, 1000 total blocks and 250 available give 750 used, which is 75. The
            // fraction is truncated toward zero, and 0 total blocks gives 0/0 = NaN, which toInt
            // turns into 0.
            result = (usedBlocks.toDouble() / totalBlocks.toDouble() * 100).toInt()

        } catch (_: Exception) {
        }
        return result
    }

    /**
     * Converts today's solar date to lunar [year, month, day]. It then adds the days left in the
     * current lunar month to the full length of each later month up to 12. For example, day 10 of
     * a 30-day month 11, followed by a 29-day month 12, gives 20 + 29 = 49, and today itself is
     * not counted.
     */
    fun getRemainingLunarYearDays(): Int {
        val cal = Calendar.getInstance()
        // The zone is set before the fields are read, so year, month and day come from that zone
        // and not from the device default.
        cal.timeZone = TimeZone.getTimeZone(StringDecoder.decode(""))
        // Calendar.MONTH counts from zero, so 1 is added to pass a month from 1 to 12.
        val lunar = DateFormatter.solarToLunar(
            cal[Calendar.YEAR],
            cal[Calendar.MONTH] + 1,
            cal[Calendar.DAY_OF_MONTH]
        )

        val currentYear = lunar[0]
        val currentMonth = lunar[1]
        val currentDay = lunar[2]

        var remainingDays = 0

        // 1. 计算当月剩余天数
        val currentMonthDays = DateFormatter.getLunarMonthDays(currentYear, currentMonth) // 当月总天数
        remainingDays += (currentMonthDays - currentDay) // 当月剩余天数

        // 2. 累加后续月份的天数
        for (month in (currentMonth + 1)..12) {
            val monthDays = DateFormatter.getLunarMonthDays(currentYear, month)
            remainingDays += monthDays
        }

        return remainingDays
    }

    fun getLunarDateText(): String {
        val cal = Calendar.getInstance()
        cal.timeZone = TimeZone.getTimeZone(StringDecoder.decode(""))
        val lunar = DateFormatter.solarToLunar(
            cal[Calendar.YEAR],
            cal[Calendar.MONTH] + 1,
            cal[Calendar.DAY_OF_MONTH]
        )

        // The result is a decoded prefix, then the lunar month name, then the lunar day name.
        return StringDecoder.decode("") +
                DateFormatter.getLunarMonthName(lunar[1], false) +
                DateFormatter.getLunarDayName(lunar[2])
    }

    fun setClickIntent(
        context: Context,
        appWidgetId: Int,
        widgetType: String,
        requestCode: Int,
        views: RemoteViews,
        widgetRootViewId: Int
    ) {
        val contentIntent = Intent(context, MyLauncherActivity::class.java)
        contentIntent.putExtra(StringDecoder.decode(""), appWidgetId)
        contentIntent.putExtra(StringDecoder.decode(""), widgetType)
        // PendingIntents with the same requestCode and an equal intent are matched whatever their
        // extras are. With FLAG_UPDATE_CURRENT their extras are replaced, so each widget needs its
        // own requestCode to keep its own id and type.
        val pendingIntent = PendingIntent.getActivity(context, requestCode, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        views.setOnClickPendingIntent(widgetRootViewId, pendingIntent)
    }

    fun isWifiEnabled(): Boolean = NetworkUtils.getWifiEnabled()

    fun isBluetoothEnabled(): Boolean = BluetoothAdapter.getDefaultAdapter().isEnabled

    /**
     * Mobile data counts as available only when the SIM is ready and the mobile data switch is on.
     */
    fun isMobileDataAvailable(): Boolean =
        PhoneUtils.isSimCardReady() && NetworkUtils.getMobileDataEnabled()

    fun updateAppWidgetByTimer() {
        runOnMainThread {
            // If the context has been cleared, nothing is logged or updated.
            contextRef?.get()?.let {
                Tag.log(StringDecoder.decode(""))
                for (i in 1..8) {
                    updateAppWidget(it, i)
                }
            }
        }
    }

    fun updateAppWidget(context: Context, widgetType: Int) {
        // A type outside 1 to 8 matches no branch and does nothing. Types 1 and 5 to 8 call
        // refresh, while 2 to 4 call updateWidget.
        when (widgetType) {
            1 -> {
                AppWidget1.refresh(context)
            }
            2 -> {
                AppWidget2.updateWidget(context)
            }
            3 -> {
                AppWidget3.updateWidget(context)
            }
            4 -> {
                AppWidget4.updateWidget(context)
            }
            5 -> {
                AppWidget5.refresh(context)
            }
            6 -> {
                AppWidget6.refresh(context)
            }
            7 -> {
                AppWidget7.refresh(context)
            }
            8 -> {
                AppWidget8.refresh(context)
            }
        }
    }


    fun getDeviceModel(): String = DeviceUtils.getModel()

    @Suppress("deprecation")
    fun getAvailableStorageSize(): String? {
        // If the context is gone, the !! throws inside the try, and the catch returns this
        // starting value.
        var result: String? = ""
        try {
            // 获取外部存储根目录（通常对应 /storage/emulated/0 或 /sdcard）
            val externalStorageDir = Environment.getExternalStorageDirectory()
            // 创建 StatFs 对象，传入外部存储路径
            val stat = StatFs(externalStorageDir.path)
            // 计算可用空间（Block 大小 × 可用 Block 数量）
            val availableSpace = stat.blockSizeLong * stat.availableBlocksLong
            // 格式化可用空间为带单位的字符串（如 "1.5 GB"）
            result = Formatter.formatFileSize(contextRef?.get()!!, availableSpace)

        } catch (_: Exception) {
        }
        return result
    }

    fun getBatteryLevel(): Int {
        return contextRef?.get()?.let { context ->
            // 注册空接收器以读取粘性广播
            val batteryStatus = context.registerReceiver(
                null,
                IntentFilter(StringDecoder.decode(""))
            )

            // 读取当前值和最大值
            val level = batteryStatus?.getIntExtra(StringDecoder.decode(""), 0) ?: 0
            // Uses integer division, so level 37 with scale 50 gives 74. A null intent falls back
            // to 0 and 100, which gives 0.
            val scale = batteryStatus?.getIntExtra(StringDecoder.decode(""), 100) ?: 100

            // 换算为百分比
            level * 100 / scale
        } ?: 0 // 当上下文不可用时返回 0
    }
}
