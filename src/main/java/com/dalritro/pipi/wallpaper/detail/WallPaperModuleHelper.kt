/*
 * Sets static and live wallpapers, then counts, reports and confirms each successful set. Static
 * images go straight to WallpaperManager, or to an external chooser on some ROMs. Live wallpapers
 * first persist the bean as JSON in SPUtils, then start VideoWallpaperService or the system
 * live-wallpaper picker. After a set, callBySetSuccessful updates the per-type and total counters,
 * lowers the set allowance, sends a report and shows a success dialog; EventBus events and ad or
 * VIP gates run around these steps. Shared state is the SPUtils counters and keys, the saved bean
 * JSON and a few mutable fields on the object.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.AssortedWallpaperActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.elment.SetSuccessRecommendDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessful4DecorateDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityBean
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayConfirmDialog
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayDialog
import unnamed.AdAction
import unnamed.AdConfigEvent
import unnamed.AdContainer
import unnamed.AdEntryTracker
import unnamed.AdLauncher
import unnamed.ActivityLifecycleTracker
import unnamed.ChangedEvent
import unnamed.DetainCounter
import unnamed.DialogBuilder
import unnamed.EventReporter
import unnamed.EventTracker
import unnamed.ExecInfo
import unnamed.LoginCallback
import unnamed.NavigationHelper
import unnamed.PreviewParams
import unnamed.ResultCallback
import unnamed.SessionManager
import unnamed.StaticChangedEvent
import unnamed.StringDecoder
import unnamed.WallpaperTypeMapper
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object WallPaperModuleHelper {
    /**
     * Held weakly, so a popup kept here can still be garbage-collected once its window is gone.
     */
    var popupRef: WeakReference<BasePopupView>? = null

    /**
     * Sends VideoWallpaperService an intent with one string extra; startService delivers it to a
     * running service or starts one, and any Context works.
     */
    fun startVideoService(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        context.startService(intent)
    }

    /**
     * Same shape as startVideoService; the two differ only in the decoded extra, which the service
     * uses to tell the requests apart.
     */
    fun sendVideoServiceCommand(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        context.startService(intent)
    }

    /**
     * MULTICLASS_WALLPAPER returns before logging, so that scene posts no EventBus event at all.
     */
    private fun postSetSuccessEvent(activity: Activity, scene: SetSuccessScene, execInfo: ExecInfo?) {
        if (scene == SetSuccessScene.MULTICLASS_WALLPAPER) {
            return
        }
        Tag.infoTag(StringDecoder.decode("") + scene.info)
        when (scene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                // The counts come from the per-type SPUtils counter that countSetWallpaper
                // maintains; for a logged-out user, a first live set (count 1) posts
                // StaticChangedEvent and a second (count 2) posts ChangedEvent.
                if (getSetCountByType(WallpaperEnumType.VideoWallpaper) == 1 && !SessionManager.isLoggedIn()) {
                    postStaticChangedEvent(activity)
                } else if (getSetCountByType(WallpaperEnumType.VideoWallpaper) == 2 && !SessionManager.isLoggedIn()) {
                    postChangedEvent()
                } else {
                    EventBus.getDefault().post(AdConfigEvent())
                }
            }
            SetSuccessScene.STATIC_WALLPAPER, SetSuccessScene.CHARGE_ANIM, SetSuccessScene.WALLPAPER_3D,
            SetSuccessScene.GRAVITY_WALLPAPER -> {
                EventBus.getDefault().post(AdConfigEvent())
            }
            SetSuccessScene.TEXT_LOCK -> {
                // Text-lock sets post AdConfigEvent with argument 2; scenes not listed here post
                // nothing.
                EventBus.getDefault().post(AdConfigEvent(2))
            }
            else -> {}
        }
    }

    /**
     * If getExternalFilesDir returns null, the nullable absolutePath plus "" gives the string
     * "null" rather than throwing, so callers get a path starting with "null".
     */
    private fun externalFilesPath(context: Context): String {
        return context.getExternalFilesDir(StringDecoder.decode(""))?.absolutePath + ""
    }

    /**
     * Has the same null behaviour as externalFilesPath; getLocalFilePath builds its paths from
     * this one.
     */
    private fun externalFilesRootPath(context: Context): String {
        return context.getExternalFilesDir(StringDecoder.decode(""))?.absolutePath + ""
    }

    /**
     * Without execInfo nothing is reported; execId is converted with toInt, so a non-numeric id
     * throws NumberFormatException here.
     */
    private fun reportExecution(scene: SetSuccessScene, execInfo: ExecInfo? = null) {
        execInfo ?: return
        when (scene) {
            SetSuccessScene.DYNAMIC_WALLPAPER, SetSuccessScene.STATIC_WALLPAPER -> {
                // Dynamic and static sets report type 3 with i2 0, and WallpaperStaticCallback
                // gets the response.
                reportSetCallback(3, execInfo.execId.toInt(), 0, WallpaperStaticCallback(execInfo, scene))
            }
            SetSuccessScene.WALLPAPER_3D -> {
                report3DExecution(execInfo.execId.toInt(), Wallpaper3DCallback(execInfo))
            }
            else -> {}
        }
    }

    /**
     * Sends a single-field JSON with the exec id through report10; the optional callback is
     * wrapped so that a null callback is also accepted.
     */
    private fun report3DExecution(execId: Int, callback: LoginCallback? = null) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), execId)
        EventReporter().report10(json, Report3DCallbackWrapper(callback))
    }

    /**
     * Public entry point; it only forwards to openByType.
     */
    fun dispatchSetResult(activity: FragmentActivity, bean: BaseBean, scene: SetSuccessScene, s: String) {
        openByType(activity, bean, scene, s)
    }

    /**
     * Routes on s: two values fall through to the detail page opened below, one opens the decorate
     * detail, one opens the theme detail, and any other value does nothing.
     */
    private fun openByType(activity: FragmentActivity, bean: BaseBean, scene: SetSuccessScene, s: String) {
        when (s) {
            // these two continue to the detail page below
            StringDecoder.decode(""), StringDecoder.decode("") -> {}
            StringDecoder.decode("") -> {
                if (bean is WallPaperBean) {
                    // Existing detail, decorate and theme pages are closed first, so only the
                    // newly started one remains on the stack.
                    finishDetailActivities()
                    DecorateDetailActivity.start(activity, bean, true)
                }
                return
            }
            StringDecoder.decode("") -> {
                if ((bean as ExecInfo) is ThemeBean) {
                    finishDetailActivities()
                    ThemeDetailAct.start(activity, bean.execId, true)
                }
                return
            }
            else -> return
        }
        // Beans that are not a WallPaperBean open nothing, even for the two values that fall
        // through.
        if (bean is WallPaperBean) {
            val tag = if (s == StringDecoder.decode("")) PageTag.TEXT_LOCK_LIST_VIEW else PageTag.UNKNOWN
            finishDetailActivities()
            val list = ArrayList<WallPaperBean>()
            list.add(bean)
            // The bean is wrapped in a one-item list and previewed at position 0.
            val params = PreviewParams(list, 0)
            // One value passes index 0 and another index 1; every other value passes null.
            val indexes = if (s == StringDecoder.decode("")) intArrayOf(0)
            else if (s == StringDecoder.decode("")) intArrayOf(1) else null
            // Only the text-lock value opens the detail page in SET_TEXT_LOCK mode; the other
            // opens it in COMMON mode.
            val targetScene = if (s == StringDecoder.decode(""))
                DetailPresenter.TargetScene.SET_TEXT_LOCK else DetailPresenter.TargetScene.COMMON
            DetailPresenter.openDetail(activity, params, 0, tag, null, indexes, targetScene)
        }
    }

    /**
     * Joins the external cache dir, two decoded segments, s, and s1 between decoded affixes; a
     * null cache dir gives the literal "null" as the first segment.
     */
    fun buildCachePath(context: Context, s: String, s1: String): String {
        return "${context.externalCacheDir?.absolutePath}" + File.separator +
                StringDecoder.decode("") + File.separator +
                StringDecoder.decode("") + s +
                File.separator + StringDecoder.decode("") + s1 +
                StringDecoder.decode("")
    }

    /**
     * Returns a directory path ending with a separator; if the application instance or its cache
     * dir is null, the path starts with "null".
     */
    fun getAppCacheDirPath(): String {
        val application = MainApplication.instance
        return application?.applicationContext?.externalCacheDir?.absolutePath + File.separator +
                StringDecoder.decode("") + File.separator
    }

    /**
     * The dialog cannot be cancelled, so the user leaves it only through its own actions, which
     * reach bk through OpenVipCallback.
     */
    private fun showOpenVipDialog(activity: Activity, helper: EventHelper, bk: (Int) -> Unit) {
        val builder = DialogBuilder.Builder(activity)
            .setCancelable(false)
        builder.setPopupView(OpenVipDialog(activity, OpenVipCallback(bk), helper)).show()
    }

    /** 详情页展示了一张壁纸：此处无事可做 */
    fun onDetailShow() {
    }

    /**
     * Returns true both when the key is absent and when reading it throws.
     */
    fun isNotifyEnabled(): Boolean {
        // the key is hidden and shares its name with the others: what is stored there may be another value
        return runCatching { SPUtils.getInstance().getBoolean(StringDecoder.decode(""), true) }.getOrDefault(true)
    }

    /**
     * Adds one to the counter of the mapped type and one to the AllWallpaper total; for example,
     * counts of 2 and 5 become 3 and 6.
     */
    private fun countSetWallpaper(i: Int) {
        val wallpapeEnum = WallpaperTypeMapper.fromIndex(i)
        val count = getSetCountByType(wallpapeEnum) + 1
        SPUtils.getInstance().put(buildTypeKey(wallpapeEnum), count)
        // When the index maps to AllWallpaper itself, the total is raised only once.
        if (wallpapeEnum != WallpaperEnumType.AllWallpaper) {
            val count1 = getSetCountByType(WallpaperEnumType.AllWallpaper) + 1
            SPUtils.getInstance().put(buildTypeKey(WallpaperEnumType.AllWallpaper), count1)
        }
    }

    /**
     * A null path makes File(s) throw; an IOException from setStream escapes before the success
     * dialog, so the caller sees the exception and no dialog appears.
     */
    @Throws(IOException::class)
    fun setStaticWallpaperFile(activity: Activity, s: String?) {
        val file = File(s)
        if (file.exists()) {
            val instance = WallpaperManager.getInstance(activity)
            val screenWidth = ScreenUtils.getScreenWidth()
            val screenHeight = ScreenUtils.getScreenHeight()
            instance.suggestDesiredDimensions(screenWidth, screenHeight)
            val fileInputStream = FileInputStream(file)
            // From API 24 only the home screen (FLAG_SYSTEM) is set, cropped to the full screen
            // rect; older versions set the single wallpaper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                instance.setStream(fileInputStream, Rect(0, 0, screenWidth, screenHeight), false,
                    WallpaperManager.FLAG_SYSTEM)
            } else {
                instance.setStream(fileInputStream)
            }
            DialogBuilder.Builder(activity)
                .setCancelable(false)
                .setPopupView(
                    MakeWallpaperSetUpDialog(activity, SetUpDialogType.success, null, StringDecoder.decode(""))
                )
                .show()
        } else {
            // A missing file shows the failure dialog and leaves the current wallpaper as it is.
            DialogBuilder.Builder(activity)
                .setCancelable(false)
                .setPopupView(MakeWallpaperSetUpDialog(activity, SetUpDialogType.failure, null))
                .show()
        }
    }

    /**
     * Returns the remaining set allowance; an absent key or a failed read both give 0.
     */
    fun getSetCount(): Int {
        return runCatching { SPUtils.getInstance().getInt(StringDecoder.decode(""), 0) }.getOrDefault(0)
    }

    /**
     * Every scene except TOUCH_WALLPAPER uses up one set.
     */
    private fun handleSetScene(scene: SetSuccessScene) {
        when(scene) {
            SetSuccessScene.TOUCH_WALLPAPER -> {}
            else -> decrementSetCount()
        }
    }

    /**
     * Posts type, id and i2 as JSON through report05; downloadForSet uses type 2 and
     * reportExecution type 3, and the wrapper gets the type and id along with the callback.
     */
    fun reportSetCallback(type: Int, id: Int, i2: Int = 0, callback: LoginCallback? = null) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), type)
        json.put(StringDecoder.decode(""), id)
        json.put(StringDecoder.decode(""), i2)
        EventReporter().report05(json, ReportCallbackWrapper(callback, type, id))
    }

    /**
     * Returns a path ending with a separator; a missing application or cache dir makes it start
     * with "null".
     */
    fun getAppCacheSeparatorPath(): String {
        return "${MainApplication.instance?.applicationContext?.externalCacheDir?.absolutePath}" +
                File.separator + StringDecoder.decode("") + File.separator
    }

    /**
     * A missing execInfo is reported as an empty exec id; the page tag and scene travel as their
     * info strings.
     */
    private fun reportSetSuccessEvent(scene: SetSuccessScene, execInfo: ExecInfo?, tag: PageTag) {
        EventTracker.report(StringDecoder.decode(""), EventTracker.createEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            scene.info,
            execInfo?.execId ?: "",
            0,
            tag.info
        ))
    }

    /**
     * The cache dir and a decoded segment are joined with no trailing separator; a null cache dir
     * yields "null".
     */
    fun getCacheSubDirPath(context: Context): String {
        return "${context.externalCacheDir?.absolutePath}" + File.separator + StringDecoder.decode("")+ File.separator +
                StringDecoder.decode("")
    }

    /**
     * Unlike getSetCount, the read is not wrapped in runCatching, so an exception from SPUtils
     * reaches the caller.
     */
    fun incrementSetCount() {
        val currentCount = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)
        val newCount = currentCount + 1
        SPUtils.getInstance().put(StringDecoder.decode(""), newCount)
    }

    /**
     * Exempt sessions keep their count; the count never drops below 0, and a missing key counts as
     * 1, so it is stored as 0.
     */
    fun decrementSetCount() {
        if (SessionManager.isSetCountExempt()) {
            return
        }
        val count = runCatching { SPUtils.getInstance().getInt(StringDecoder.decode(""), 1) }.getOrDefault(1)
        if (count > 0) {
            SPUtils.getInstance().put(StringDecoder.decode(""), count - 1)
        }
    }

    /**
     * Closes every open instance of the three detail activity classes.
     */
    private fun finishDetailActivities() {
        ActivityUtils.finishActivity(DetailActivity::class.java)
        ActivityUtils.finishActivity(DecorateDetailActivity::class.java)
        ActivityUtils.finishActivity(ThemeDetailAct::class.java)
    }

    /**
     * Returns true whenever the file exists, including when the chooser branch handles the set,
     * and false only for a missing file.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun setStaticWallpaperByType(context: Context, s: String, staticWallpaperType: SetupStaticWallpaperDialog.StaticWallpaperType): Boolean {
        val file = File(s)
        if (file.exists()) {
            val instance = WallpaperManager.getInstance(context)
            val screenWidth = ScreenUtils.getScreenWidth()
            val screenHeight = ScreenUtils.getScreenHeight()
            instance.suggestDesiredDimensions(screenWidth, screenHeight)
            val fileInputStream = FileInputStream(file)
            when (staticWallpaperType) {
                SetupStaticWallpaperDialog.StaticWallpaperType.LOCK -> {
                    // On ROMs matched by this RomUtils check, the lock screen is set through an
                    // external chooser activity, not WallpaperManager.
                    if (RomUtils.isXiaomi()) {
                        launchWallpaperChooser(context, s)
                    } else {
                        instance.setStream(fileInputStream, Rect(0, 0, screenWidth, screenHeight), false,
                            WallpaperManager.FLAG_LOCK)
                    }
                }
                SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Flag value 1 equals WallpaperManager.FLAG_SYSTEM, so this sets only the
                        // home screen.
                        instance.setStream(fileInputStream, Rect(0, 0, screenWidth, screenHeight), false, 1)
                    } else {
                        instance.setStream(fileInputStream)
                    }
                }
                SetupStaticWallpaperDialog.StaticWallpaperType.ALL -> {
                    if (RomUtils.isXiaomi()) {
                        launchWallpaperChooser(context, s)
                    } else if (RomUtils.isHuawei() || StringDecoder.decode("") == RomUtils.getRomInfo().name) {
                        instance.setStream(fileInputStream, Rect(0, 0, screenWidth, screenHeight), false,
                            WallpaperManager.FLAG_LOCK)
                        // The recursive call opens its own FileInputStream, because the stream
                        // above has already been read by the lock-screen set.
                        setStaticWallpaperByType(context, s, SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP)
                    } else {
                        // FLAG_LOCK or 1 is 2 or 1 = 3, so both screens are set in one call.
                        instance.setStream(fileInputStream, Rect(0, 0, screenWidth, screenHeight), false,
                            WallpaperManager.FLAG_LOCK or 1)
                    }
                }
                else -> {}
            }
            return true
        }
        return false
    }

    /**
     * Each type gets its own SPUtils key, made from a decoded prefix and typeName.
     */
    private fun buildTypeKey(type: WallpaperEnumType): String {
        return "${StringDecoder.decode("")}${type.typeName}"
    }

    /**
     * Returns the directory that getWallpaperFilePath builds on; it has no trailing separator.
     */
    fun getCacheSeparatedPath(context: Context): String {
        return "${context.externalCacheDir?.absolutePath}" + File.separator + StringDecoder.decode("")
    }

    /**
     * Gives the cache file for a bean, named by its id plus a decoded suffix.
     */
    fun getWallpaperFilePath(context: Context, bean: WallPaperBean): String {
        return getCacheSeparatedPath(context) + File.separator + bean.id + StringDecoder.decode("")
    }

    /**
     * The bean carries only the user-make fields, so resolveLocalPath takes its
     * userMakeWallpaperId branch to find the file.
     */
    fun setUserMakeWallpaper(activity: Activity, s: String, i: Int) {
        val wallPaperBean = WallPaperBean()
        wallPaperBean.userMakeWallpaper = true
        wallPaperBean.userMakeWallpaperId = s
        setVideoWallpaper(wallPaperBean, activity, i)
    }

    /**
     * Returns silently if the file is gone; any exception is printed and swallowed, so
     * setStaticWallpaperByType still returns true.
     */
    private fun launchWallpaperChooser(context: Context, s: String) {
        try {
            val file = File(s)
            if (!file.exists()) {
                return
            }
            val uri = UriUtils.file2Uri(file)
            val componentName = ComponentName(StringDecoder.decode(""), StringDecoder.decode(""))
            val intent = Intent(StringDecoder.decode(""))
            // Flag 1 equals Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the target app read
            // the file URI.
            intent.addFlags(1)
            intent.setDataAndType(uri, StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.component = componentName
            // From an Activity the chooser is started for result with request code 2, after
            // NavigationHelper.prepare; other contexts use a plain startActivity.
            if (context is Activity) {
                NavigationHelper.prepare(context)
                context.startActivityForResult(intent, 2)
            } else {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * user-make beans are checked first, then make, then the default; the first true flag wins.
     */
    fun resolveLocalPath(context: Context, bean: WallPaperBean): String {
        return when {
            bean.userMakeWallpaper -> "${externalFilesPath(context)}${File.separator}${bean.userMakeWallpaperId}"
            bean.make -> "${externalFilesPath(context)}${File.separator}${bean.id}${StringDecoder.decode("")}"
            else -> "${externalFilesPath(context)}${File.separator}${bean.id}${StringDecoder.decode("")}"
        }
    }

    /**
     * make beans use a decoded infix before s; the others use "." plus s, so id 42 with "mp4"
     * gives ".../42.mp4".
     */
    fun getLocalFilePath(context: Context, bean: WallPaperBean, s: String): String {
        if (bean.make) {
            return externalFilesRootPath(context) + File.separator + bean.id + StringDecoder.decode("") + s
        }
        return externalFilesRootPath(context) + File.separator + bean.id + "." + s
    }

    /**
     * Reports type 2 for the bean id; the set continues inside DownloadForSetCallback once the
     * report answers.
     */
    fun downloadForSet(activity: Activity, i: Int, bean: WallPaperBean) {
        reportSetCallback(2, bean.id, 0, DownloadForSetCallback(activity, i, bean))
    }

    /**
     * A free video unlock takes priority over everything else; onSuccess(0) is called without
     * showing a dialog.
     */
    private fun popOpenVipDialog(activity: Activity, helper: EventHelper, mg: ResultCallback<Int, Int>) {
        val bean = helper.bean
        val actionType = helper.actionType
        if (bean != null && FreeVipHelper.isSupportedType(actionType) && FreeVipHelper.canPlayVideo(bean.execId)) {
            mg.onSuccess(0)
        } else if (SessionManager.isLoggedIn()) {
            if (bean != null && bean.execVipFeatures == 1) {
                showOpenVipDialog(activity, helper, VipOpenedCallback(mg))
            } else {
                mg.onFailure(0)
            }
        } else if (bean != null && bean.execVipFeatures == 1) {
            showOpenVipDialog(activity, helper, VipOpenedFallbackCallback(mg))
        } else {
            // Logged-out users on non-VIP beans get the detain VIP dialog in IAP mode only while
            // its counter is below 1; the counter is raised after showing, so it appears once.
            if (SessionManager.isIapMode()) {
                if (DetainCounter.getCount(StringDecoder.decode("")) < 1) {
                    helper.isDetain4DetailVip = false
                    showOpenVipDialog(activity, helper, VipDetainCallback(mg))
                    DetainCounter.increment(StringDecoder.decode(""))
                    return
                }
            }
            // All remaining cases report failure with 0.
            mg.onFailure(0)
        }
    }

    /**
     * Builds the same kind of separator-terminated cache path as getAppCacheDirPath, with "null"
     * when no application or cache dir is available.
     */
    fun getAppCacheRootPath(): String {
        val application = MainApplication.instance
        return application?.applicationContext?.externalCacheDir?.absolutePath + File.separator +
                StringDecoder.decode("") + File.separator
    }

    /**
     * Adds i to the allowance without a lower bound (3 + 2 gives 5, and a negative i can push it
     * below 0); the old value, the delta and the result are logged.
     */
    fun addSetCount(i: Int) {
        val count = runCatching { SPUtils.getInstance().getInt(StringDecoder.decode(""), 0) }.getOrDefault(0)
        val newCount = count + i
        Tag.info(StringDecoder.decode("") +count+
                StringDecoder.decode("") +i+
                StringDecoder.decode("") +newCount)
        SPUtils.getInstance().put(StringDecoder.decode(""), newCount)
    }

    /**
     * This dialog can be cancelled, unlike the VIP and pay dialogs here.
     */
    fun showSupportAuthorDialog(activity: Activity, helper: EventHelper, iv: AdAction) {
        DialogBuilder.Builder(activity)
            .setPopupView(SupportAuthorDialog(activity, iv, helper))
            .show()
    }

    /**
     * qj runs after the ad, or at once for VIP users.
     */
    fun runAfterAd(activity: Activity, scene: SetSuccessScene, s: String, qj: () -> Unit) {
        showAdByTag(activity, scene, s, qj)
    }

    fun checkVipAndProceed(activity: Activity, helper: EventHelper, mg: ResultCallback<Int, Int>) {
        popOpenVipDialog(activity, helper, mg)
    }

    /**
     * Checked in order: any VIP, a bean unlocked for free, content access (fails only while an ad
     * is due), a single-pay offer for logged-out IAA users with a paid VIP bean, and finally the
     * VIP dialog flow.
     */
    fun runWithVipCheck(activity: Activity, helper: EventHelper, mg: ResultCallback<Int, Int>) {
        val bean = helper.bean
        val actionType = helper.actionType
        if (SessionManager.hasAnyVip()) {
            mg.onSuccess(0)
        } else if (bean != null && bean is BaseBean && FreeVipHelper.isBeanUnlocked(bean)) {
            mg.onSuccess(0)
        } else if (SessionManager.canAccessContent) {
            if (AdManager.shouldShowAd()) mg.onFailure(0) else mg.onSuccess(0)
        } else if (SessionManager.isIaaMode() && !SessionManager.isLoggedIn()
            && bean != null && bean.execVipFeatures == 1 && bean is BaseBean && FreeVipHelper.hasPayProduct(bean)) {
            showSinglePayDialog(activity, helper, mg)
        } else {
            popOpenVipDialog(activity, helper, mg)
        }
    }

    private fun showAdByTag(activity: Activity, scene: SetSuccessScene, s: String, qj: () -> Unit) {
        // VIP users skip the ad and run qj synchronously.
        if (SessionManager.hasAnyVip()) {
            qj()
            return
        }
        // Three values of s map to dedicated ad tags; any other value uses AD_44033.
        val tag = when(s) {
            StringDecoder.decode("") -> AdTag.AD_44031
            StringDecoder.decode("") -> AdTag.AD_44032
            StringDecoder.decode("") -> AdTag.AD_44034
            else -> AdTag.AD_44033
        }
        // The entry is tracked before the ad is built, so it is counted even when the load fails.
        AdEntryTracker.trackEntry()
        AdLauncher.Builder(tag)
            .setDefaults()
            .setContainer(AdContainer())
            .setCallback(AdShownCallback(qj))
            .build()
            .load(activity)
    }

    /**
     * Order matters: counters, allowance decrement, report, then dialog; for example, a STATIC set
     * raises its per-type and total counts, lowers the allowance by 1, reports type 3 and shows
     * SettingSuccessfulDialog.
     */
    fun callBySetSuccessful(activity: Activity, scene: SetSuccessScene, execInfo: ExecInfo? = null,
                            tag: PageTag = PageTag.UNKNOWN, callback: (Int) -> Unit = CallBySetSuccessfulCallback) {
        countSetWallpaper(scene.code)
        handleSetScene(scene)
        reportExecution(scene, execInfo)
        showSettingSuccessfulDialog(activity, scene, execInfo, tag, callback)
    }

    /**
     * Returns the cache path for a community video, named by its videoId plus a decoded suffix.
     */
    fun getVideoCachePath(context: Context, bean: VideoCommunityBean): String {
        return "${context.externalCacheDir?.absolutePath}" + File.separator + StringDecoder.decode("")+
                File.separator + bean.videoId + StringDecoder.decode("")
    }

    /**
     * Writes the flag that isNotifyEnabled reads.
     */
    fun setNotifyEnabled(enabled: Boolean) {
        SPUtils.getInstance().put(StringDecoder.decode(""), enabled)
    }

    /**
     * Public entry for the EventBus follow-up; it can run separately from callBySetSuccessful.
     */
    fun notifySetSuccess(activity: Activity, scene: SetSuccessScene, execInfo: ExecInfo?) {
        postSetSuccessEvent(activity, scene, execInfo)
    }

    /**
     * True only when the active live wallpaper's service class and package both match this app,
     * ignoring case; a static wallpaper has no wallpaperInfo and gives false.
     */
    fun isVideoWallpaperActive(context: Context?): Boolean {
        val wallpaperManager = WallpaperManager.getInstance(context)
        if (wallpaperManager != null) {
            val wallpaperInfo = wallpaperManager.wallpaperInfo
            if (wallpaperInfo != null && context != null &&
                VideoWallpaperService::class.java.name.equals(wallpaperInfo.serviceName, true) &&
                context.packageName.equals(wallpaperInfo.packageName, true)) {
                return true
            }
        }
        return false
    }

    /**
     * Missing counters read as 0.
     */
    fun getSetCountByType(type: WallpaperEnumType): Int {
        return SPUtils.getInstance().getInt(buildTypeKey(type), 0)
    }

    private fun postChangedEvent() {
        Tag.infoTag(StringDecoder.decode(""))
        EventBus.getDefault().post(ChangedEvent())
    }

    /**
     * userMakeFlag keeps this value until the next call changes it.
     */
    fun setWallpaperWithFlag(bean: WallPaperBean, activity: Activity, type: Int, userMake: Boolean = false) {
        userMakeFlag = userMake
        setVideoWallpaper(bean, activity, type)
    }

    /**
     * Stops early if the local file is missing, because saveLocalWallpaper persists nothing in
     * that case.
     */
    fun setVideoWallpaper(bean: WallPaperBean, activity: Activity, type: Int) {
        if (!saveLocalWallpaper(activity, bean)) return
        VideoWallpaperService.prepare()
        // If our service is already the live wallpaper, the new video is applied directly without
        // opening the system picker.
        if (isVideoWallpaperActive(activity)) {
            VideoWallpaperService.applyWallpaper(activity)
        } else {
            // Otherwise the picker is started with our service's component as an extra, and type
            // becomes the request code.
            val intent = Intent(StringDecoder.decode(""))
            val wpm = ComponentName(activity, VideoWallpaperService::class.java)
            intent.putExtra(StringDecoder.decode(""), wpm)
            try {
                ActivityLifecycleTracker.markResetPending()
                NavigationHelper.prepare(activity)
                activity.startActivityForResult(intent, type)
            } catch (e: Exception) {
                e.printStackTrace()
                activity.setResult(Activity.RESULT_OK)
            }
        }
    }

    /**
     * i 0 treats s as a file path and i 1 as a URI string; any other i yields File(""), which does
     * not exist, so it returns false.
     */
    fun setWallpaperFromSource(activity: Activity, s: String, i: Int = 0): Boolean {
        val file = when(i) {
            0 -> File(s)
            1 -> UriUtils.uri2File(Uri.parse(s))
            else -> File("")
        }
        return if (file.exists()) {
            val instance = WallpaperManager.getInstance(activity)
            val screenWidth = ScreenUtils.getScreenWidth()
            val screenHeight = ScreenUtils.getScreenHeight()
            instance.suggestDesiredDimensions(screenWidth, screenHeight)
            val stream = FileInputStream(file)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Flag 1 sets only the home screen on API 24 and later; older versions replace the
                // single wallpaper.
                instance.setStream(stream, Rect(0, 0, screenWidth, screenHeight), false, 1)
            } else {
                instance.setStream(stream)
            }
            true
        } else {
            false
        }
    }

    /**
     * The default is 1 in IAA mode and 0 otherwise; any non-zero stored value allows the set, so
     * IAA with nothing stored returns true.
     */
    fun canSetWallpaper(): Boolean {
        var default = 0
        if (SessionManager.isIaaMode()) {
            default = 1
        } else if (SessionManager.isIapMode()) {
            default
        }
        return runCatching { SPUtils.getInstance().getInt(StringDecoder.decode(""),
            default) }.getOrDefault(default) != 0
    }

    private fun postStaticChangedEvent(activity: Activity) {
        Tag.infoTag(StringDecoder.decode(""))
        EventBus.getDefault().post(StaticChangedEvent())
    }

    /**
     * Builds the cache path with "null" when no application or cache dir is present, and ends it
     * with a separator.
     */
    fun getAppCacheSeparatedPath(): String {
        val application = MainApplication.instance
        val applicationContext = application?.applicationContext
        val sb = StringBuilder()
        sb.append("${applicationContext?.externalCacheDir?.absolutePath}")
        sb.append(File.separator)
            .append(StringDecoder.decode(""))
        sb.append(File.separator)
        return sb.toString()
    }

    /**
     * When a holder is given, its rlProgress view is shown before the download starts;
     * DownloadCallback gets the same holder to update it.
     */
    fun downloadWallpaper(activity: Activity, bean: WallPaperBean, i: Int = 0, holder: BaseViewHolder? = null) {
        val relativeLayout = if (holder != null && holder.itemView != null) {
            holder.itemView!!.findViewById<RelativeLayout>(R.id.rlProgress)
        } else {
            null
        }
        relativeLayout?.visibility = View.VISIBLE
        DownloadHelper.download(activity, bean, DownloadCallback(activity, i, holder), i)
    }

    /**
     * The pay confirmation cannot be cancelled, and it reports its outcome to mg.
     */
    private fun showSinglePayDialog(activity: Activity, helper: EventHelper, mg: ResultCallback<Int, Int>) {
        val builder = DialogBuilder.Builder(activity)
            .setCancelable(false)
        builder.setPopupView(SinglePayConfirmDialog(activity, SinglePayDialog.Scene.WALLPAPER, helper, mg)).show()
    }

    /**
     * Requires a FragmentActivity and a non-null BaseBean execInfo, since both casts throw
     * otherwise.
     */
    private fun showSetSuccessRecommendDialog(activity: Activity, scene: SetSuccessScene, execInfo: ExecInfo?) {
        val builder = DialogBuilder.Builder(activity)
            .setCancelable(false)
        val dialog = SetSuccessRecommendDialog(activity as FragmentActivity, scene, execInfo as BaseBean)
        dialog.setSuccessRecommendClickCallback = SetSuccessRecommendCallback(activity, scene)
        builder.setPopupView(dialog).show()
    }

    /**
     * Same payload as reportSetCallback but sent through report12, with no caller-supplied
     * callback.
     */
    fun reportSetStats(type: Int, id: Int, i2: Int = 0) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), type)
        json.put(StringDecoder.decode(""), id)
        json.put(StringDecoder.decode(""), i2)
        EventReporter().report12(json, ReportStatsCallback(type, id))
    }

    fun showSettingSuccessfulDialog(activity: Activity, scene: SetSuccessScene, execInfo: ExecInfo?,
                                    tag: PageTag = PageTag.UNKNOWN,
                                    callback: (Int) -> Unit = DefaultSettingSuccessCallback) {
        // The success event is reported before any branch, so it is sent even when the assorted
        // page opens instead of a dialog.
        reportSetSuccessEvent(scene, execInfo, tag)
        if (scene == SetSuccessScene.DYNAMIC_WALLPAPER && AssortedWallpaperActivity.isAssortedAd(execInfo)) {
            AssortedWallpaperActivity.launch(activity, execInfo)
            return
        }
        val dialog = DialogBuilder
            .Builder(activity)
            .setCancelable(false)
        // Only the decorate dialog receives the callback parameter; the general dialog uses
        // SettingSuccessCallback instead.
        if (scene == SetSuccessScene.DECORATE_WALLPAPER) {
            dialog.setPopupView(SettingSuccessful4DecorateDialog(activity, scene, execInfo, callback)).show()
        } else {
            dialog.setPopupView(
                SettingSuccessfulDialog(
                    activity, scene,
                    SettingSuccessCallback(activity, scene, execInfo), execInfo
                )
            ).show()
        }
    }

    fun showSetupStaticDialog(activity: Activity, bean: WallPaperBean) {
        DialogBuilder.Builder(activity)
            .setCancelable(false)
            .setPopupView(SetupStaticWallpaperDialog(activity, bean))
            .show()
    }

    /**
     * Reads the JSON written by saveLocalWallpaper; a parse error returns null instead of
     * throwing.
     */
    fun loadSavedWallpaper(): WallPaperBean? {
        var obj: WallPaperBean? = null
        try {
            obj = GsonUtils.fromJson(SPUtils.getInstance().getString(StringDecoder.decode("")),
                WallPaperBean::class.java)
        } catch (e: Exception) {}
        return obj
    }

    /**
     * Without a stored localPathBean, a path-type one is built from resolveLocalPath.
     */
    private fun saveLocalWallpaper(context: Context, bean: WallPaperBean): Boolean {
        var localPathBean = bean.localPathBean
        if (localPathBean == null) {
            localPathBean = LocalPathBean(resolveLocalPath(context, bean))
        }
        // Type 0 checks a plain file and type 1 resolves a URI; any other type skips the existence
        // check.
        if (localPathBean.type == 0) {
            if (!File(localPathBean.path).exists()) {
                return false
            }
        } else if (localPathBean.type == 1 && !UriUtils.uri2File(Uri.parse(localPathBean.path)).exists()) {
            return false
        }
        // The bean is saved together with its local path, so loadSavedWallpaper can later get the
        // file back.
        bean.localPathBean = localPathBean
        val json = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(StringDecoder.decode(""), json)
        return true
    }

    fun showShareDialog(activity: Activity, bean: WallPaperBean?, i: Int) {
        DialogBuilder.Builder(activity)
            .setPopupView(ShareDialog(activity, i, bean))
            .show()
    }

    /**
     * Set by setWallpaperWithFlag just before the live wallpaper is applied.
     */
    var userMakeFlag = false

    var pendingPath = ""

    /** 当前在前台的详情页会话 */
    var currentSessionId = ""
}
