/*
 * Keeps session state for the whole process in one singleton: the current tab and insert-tag
 * beans, the login config, the app mode and the body type. Most flags are derived from a user-info
 * JSON that SPUtils stores in SharedPreferences. requestUserInfo fetches the device record through
 * EventReporter and copies device-level fields onto its embedded user info. It then persists the
 * record with saveUserInfo, posts a UserVipState on EventBus and reports 1 or 0 to the caller.
 * getUserInfo reparses the stored JSON on every call, so the VIP, first-day and token checks
 * always reflect the last save. The object also adds and removes a progress overlay on an
 * activity's decor view, builds the report JSON with device, app and session fields, and gates
 * content access on login plus HostAppConfig channel, key and app type.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.util.AESUtils

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.base.AppMode
import com.dalritro.pipi.wallpaper.base.AppStyle
import com.dalritro.pipi.wallpaper.base.MainBodyType
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.bean.DeviceInfo
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.HomeInsertTagBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object SessionManager {

    /**
     * Written only by requestInsertTag's success path; it stays null until then, and is reset to
     * null when the response data is null.
     */
    var insertTag: HomeInsertTagBean? = null

    /**
     * Drives style and isControlAppStyle; while this is null, style is NATURAL_MODE and
     * isControlAppStyle is true.
     */
    var tabBean: MainTabBean? = null

    /**
     * Held in memory only; loadLoginUser fills it lazily from SharedPreferences, while
     * hasLoginUser and getLoginUserName read it without loading.
     */
    var loginUser: Config? = null

    var appMode: AppMode = AppMode.IAA

    var bodyType: MainBodyType = MainBodyType.COMPANY

    /**
     * Not persisted, so it starts as false in every new process; setVipGuideShown and
     * markVipGuideShown write it, and isVipGuideShown and hasShownVipGuide read it.
     */
    private var vipGuideShown: Boolean = false

    /**
     * Read only by canAccessContent, where it lets isLoggedInAndModeSetCopy alone grant access.
     */
    private const val debugMode: Boolean = true

    /**
     * Shared key for isFlagSaved and saveFlag; because it is a var, changing it points both at a
     * different preference entry.
     */
    var spFlagKey: String = StringDecoder.decode("")

    /**
     * Starts at NATURAL_MODE and switches to NO_NATURAL_MODE only when a tab bean is present with
     * naturalStatus false, so a missing tab bean keeps the natural style.
     */
    val style: AppStyle
        get() {
            var result = AppStyle.NATURAL_MODE
            tabBean?.let {
                if (!it.naturalStatus) {
                    result = AppStyle.NO_NATURAL_MODE
                }
            }

            return result
        }


    /**
     * Follows style, so it is also true whenever tabBean is null.
     */
    fun isNatureTheme(): Boolean = style == AppStyle.NATURAL_MODE

    /**
     * Falls back to true when the safe-call chain yields null, for example before tabBean is set.
     */
    private val isControlAppStyle: Boolean
        get() = tabBean?.controlAppStyle ?: true

    fun setVipGuideShown(shown: Boolean) {
        vipGuideShown = shown
    }

    fun markVipGuideShown() {
        vipGuideShown = true
    }

    val isVipGuideShown: Boolean
        get() = vipGuideShown

    fun hasShownVipGuide(): Boolean = vipGuideShown

    val isCompanyBody: Boolean
        get() = bodyType == MainBodyType.COMPANY

    val isPersonalBody: Boolean
        get() = bodyType == MainBodyType.PERSONAL

    /**
     * Reads storage on each access; it is false when nothing is saved, when the JSON fails to
     * parse or when firstDay is not true.
     */
    val isFirstDay: Boolean
        get() = getUserInfo()?.firstDay == true

    /**
     * True only when tokenAble equals 1; a missing record or a null tokenAble gives false, and
     * isTokenEnabled returns this same value.
     */
    val isTokenAble: Boolean
        get() = getUserInfo()?.tokenAble?.let { it == 1 }?:false

    /**
     * Serializes the whole record and overwrites the previous entry; every getter built on
     * getUserInfo sees the new values from the next call on.
     */
    fun saveUserInfo(devicesUserInfo: DevicesUserInfo) {
        val userInfo = GsonUtils.toJson(devicesUserInfo)
        SPUtils.getInstance().put(StringDecoder.decode(""), userInfo) // 存储用户信息到SharedPreferences
    }

    fun isIaaMode(): Boolean = appMode == AppMode.IAA

    fun isIapMode(): Boolean = appMode == AppMode.IAP

    fun clearBodyType() {
        bodyType = MainBodyType.COMPANY
    }

    /**
     * Gives 1 when the stored record has firstDay true and 0 otherwise, including when no record
     * is stored.
     */
    val firstDayFlag: Int
        get() = if (getUserInfo()?.firstDay == true) 1 else 0

    val isTokenEnabled: Boolean
        get() = isTokenAble

    /**
     * The callback gets 1 once a user record is saved and broadcast, and 0 when the response, the
     * device record or its user info is missing, or the request fails; it is optional, so callers
     * may run this only for its side effects.
     */
    fun requestUserInfo(
        resultCallback: ResultCallback? = null
    ) {
        EventReporter().report01(object : AdNetwork.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val deviceInfo: DeviceInfo?
                val userInfo: DevicesUserInfo?

                if (data == null) {
                    deviceInfo = null
                    userInfo = null
                } else {
                    // The device record is parsed from one string field of the response, and only
                    // the user info nested inside it is saved.
                    deviceInfo = GsonUtils.fromJson(data.optString(StringDecoder.decode("")), DeviceInfo::class.java)

                    if (deviceInfo == null)

                        userInfo = null
                    else

                        userInfo = deviceInfo.userInfo
                }

                if (userInfo != null) {
                    val tokenAble = deviceInfo?.tokenAble

                    // 已有会话但token不可用时，清除会话后重新请求
                    if (!TextChecker.isEmpty(SessionHolder.getSession()) && (tokenAble == null || tokenAble != 1)) {
                        SessionHolder.setSession(null)
                        // The same callback is passed on, so the caller hears only the outcome of
                        // the retried request, not of this one.
                        requestUserInfo(resultCallback)
                        return
                    }

                    // tokenAble is copied as-is, so a missing server value is stored as null and
                    // isTokenAble then reads false.
                    userInfo.tokenAble = tokenAble

                    userInfo.phoneNumber = deviceInfo?.userInfo?.phoneNumber

                    // Missing values default to an empty vipDoc, popVipWindows 0, qqWxSkinAB 1,
                    // firstStartAdPositionAB 0 and isPopAdForSlideHomeList 0; with all of them
                    // omitted, isQqWxSkinEnabled returns true and isSlideAdPopEnabled false.
                    userInfo.vipDoc = deviceInfo?.vipDoc ?: ""

                    userInfo.popVipWindows = deviceInfo?.popVipWindows?:0

                    userInfo.qqWxSkinAB = deviceInfo?.qqWxSkinAB?:1

                    userInfo.firstStartAdPositionAB = deviceInfo?.firstStartAdPositionAB?:0

                    userInfo.isPopAdForSlideHomeList = deviceInfo?.isPopAdForSlideHomeList?:0

                    // Called before the record is saved and before the event is posted.
                    TaskAbStore.setTaskAb(deviceInfo?.taskAB)

                    saveUserInfo(userInfo)

                    // Posted after saveUserInfo, so a subscriber that calls getUserInfo reads the
                    // new record; vipInfo carries the same vipDoc text that was copied onto the
                    // record.
                    EventBus.getDefault().post(
                        UserVipState().apply {
                            devicesUserInfo = userInfo
                            vipInfo   = deviceInfo?.vipDoc?:""
                        }
                    )
                    resultCallback?.onResult(1)
                } else {
                    resultCallback?.onResult(0)
                }
            }

            override fun onFailure(json: JSONObject?) {
                resultCallback?.onResult(0)
            }
        })
    }

    /**
     * Both requestUserInfo and requestInsertTag use 1 for success and 0 for failure.
     */
    interface ResultCallback {
        fun onResult(requestUserCode: Int)
    }


    // 用户信息
    fun getUserInfo(): DevicesUserInfo? {
        // There is no cache, and both the read and the Gson parse sit inside runCatching, so a
        // missing key, an empty string or malformed JSON all yield null instead of throwing.
        val instance = SPUtils.getInstance()
        // the key is hidden and shares its name with the others: what is stored there may be another value
        val userinfoStr = runCatching { instance.getString(StringDecoder.decode("")) }.getOrNull()
        return if (TextUtils.isEmpty(userinfoStr)) null else runCatching { GsonUtils.fromJson(userinfoStr, DevicesUserInfo::class.java) }.getOrNull()
    }

    /**
     * Retrieves the phone number associated with the current user's information.
     *
     * @return The phone number of the user. Returns an empty string if the phone number is null or if there is no user information.
     */
    fun getPhoneNumber(): String {
        return getUserInfo()?.phoneNumber ?: ""
    }

    /**
     * Reads only the in-memory field and never loads from storage, so it returns an empty string
     * until loadLoginUser or another writer has set loginUser.
     */
    fun getLoginUserName(): String {
        return loginUser?.code ?: ""
    }

    /**
     * 插入tag
     *
     */
    fun requestInsertTag(resultCallback: ResultCallback ) {
        // Unlike requestUserInfo, the callback is required here; success is reported as 1 even
        // when data is null, in which case insertTag is cleared.
        EventReporter().report04(object : AdNetwork.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                val insertTag: HomeInsertTagBean?

                if (data == null) {
                    insertTag = null
                } else {
                    insertTag = GsonUtils.fromJson(data.optString(StringDecoder.decode("")), HomeInsertTagBean::class.java)
                }

                // The qualified name is needed because the local val shadows the object's property
                // of the same name.
                this@SessionManager.insertTag = insertTag

                resultCallback.onResult(1)
            }

            override fun onFailure(json: JSONObject?) {
                resultCallback.onResult(0)
            }
        })
    }

    /**
     * True only when the stored count is exactly 1; a count of 0 (never incremented) or anything
     * above 1 gives false.
     */
    fun isLaunchedOnce(): Boolean {
        return getLaunchCount() == 1
    }


    /**
     * Returns 0 when the key is absent or the read throws.
     */
    fun getLaunchCount(): Int {
        return runCatching { SPUtils.getInstance().getInt(StringDecoder.decode(""), 0) }.getOrDefault(0)
    }

    /**
     * Returns 0 when there is no stored record or userLevel is null; getSex uses the same
     * fallback.
     */
    fun getUserType(): Int = getUserInfo()?.userLevel ?: 0

    fun getSex(): Int {
        return getUserInfo()?.sex?:0
    }

    /**
     * An absent or failed read counts from 0, so the first call logs and stores 1, which is the
     * value isLaunchedOnce tests for.
     */
    fun incrementLaunchCount() {
        val count = runCatching { SPUtils.getInstance().getInt(StringDecoder.decode(""), 0) }.getOrDefault(0) + 1
        Tag.infoTag(StringDecoder.decode("") + count.toString())
        SPUtils.getInstance().put(StringDecoder.decode(""), count)
    }

    // 掩码手机号
    fun getMaskedPhone(): String {
        // Values of 11 or more characters keep indices 0 to 2 and everything from index 8 on, with
        // a decoded string between them; an 11-digit number keeps 3 leading and 3 trailing digits
        // and hides digits 3 through 7. Shorter values, including the empty fallback from
        // getPhoneNumber, come back unmasked.
        val phone = getPhoneNumber()
        return if (phone.length >= 11) {
            phone.substring(0, 3) + StringDecoder.decode("") + phone.substring(8, phone.length)
        } else {
            phone
        }
    }

    // 已登录且渠道匹配
    fun isLoggedInAndModeSet(): Boolean {
        // Short-circuits, so the channel is read only when isLoggedIn is true;
        // isLoggedInAndModeSetCopy evaluates the same expression.
        return isLoggedIn() && HostAppConfig.getChannel() == StringDecoder.decode("")
    }

    // 用户已登录
    fun isLoggedIn(): Boolean {
        // Delegates entirely to AccountManager.isEnabled, which buildReportJson also reports.
        return AccountManager.isEnabled()
    }


    /**
     * Each check reparses the stored JSON and rescans the list, so one call can parse up to three
     * times; isVipGuideShownCheck and isSetCountExempt return this same result.
     */
    fun hasAnyVip(): Boolean {
        return hasVipTypeOne() || hasVipTypeTwo() || hasVipTypeThree()
    }

    // 会员不必看广告解锁
    fun isVipGuideShownCheck(): Boolean = hasAnyVip()

    // 会员设置壁纸不计次数
    fun isSetCountExempt(): Boolean = hasAnyVip()

    fun hasVipTypeOne(): Boolean {
        return hasVipType(1)
    }

    fun hasVipTypeTwo(): Boolean {
        return hasVipType(2)
    }

    fun hasVipTypeThree(): Boolean {
        return hasVipType(3)
    }

    /**
     * True if any entry in wallpaperVipList has the given vipType; a missing record, a null DTO or
     * a null list gives false, and checking the rest of the list after a match does not change the
     * result.
     */
    private fun hasVipType(vipType: Int): Boolean {
        var result = false
        val list = getUserInfo()?.wallpaperVipDto?.wallpaperVipList
        if (list != null) {
            for (vipBean in list) {
                if (vipBean.vipType == vipType) {
                    result = true
                }
            }
        }
        return result
    }

    fun isSlideAdPopEnabled(): Boolean {
        // Only a stored value of exactly 1 enables this; a missing record or field gives false.
        return getUserInfo()?.isPopAdForSlideHomeList == 1
    }

    fun isQqWxSkinEnabled(): Boolean {
        // A missing record or a null field counts as 1, so this is true by default.
        return (getUserInfo()?.qqWxSkinAB ?: 1) == 1
    }

    // 根据应用类型和渠道拼接文本
    fun getStatusText(): String {
        // The when takes the first branch whose decoded value equals getAppType(); inside it, the
        // channel chooses between fixed decoded text and text with the app type spliced between
        // two decoded parts.
        val consts = HostAppConfig
        val channel = consts.getChannel()
        return when (consts.getAppType()) {
            StringDecoder.decode("") -> if (channel == StringDecoder.decode("")) StringDecoder.decode("") else if (channel == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
            StringDecoder.decode("") -> if (channel == StringDecoder.decode("")) StringDecoder.decode("") + consts.getAppType() + StringDecoder.decode("") else StringDecoder.decode("") + consts.getAppType() + StringDecoder.decode("")
            StringDecoder.decode("") -> if (channel == StringDecoder.decode("")) StringDecoder.decode("") + consts.getAppType() + StringDecoder.decode("") else StringDecoder.decode("")
            StringDecoder.decode("") -> if (channel == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
            else -> if (channel == StringDecoder.decode("")) StringDecoder.decode("") + consts.getAppType() + StringDecoder.decode("") else if (channel == StringDecoder.decode("")) StringDecoder.decode("") + consts.getAppType() + StringDecoder.decode("") else StringDecoder.decode("") + consts.getAppType() + StringDecoder.decode("")
        }
    }

    // 根据应用类型和渠道拼接文本
    fun getTitleText(): String {
        // Same selection as getStatusText, except that the third branch returns fixed text in both
        // channel cases instead of splicing in the app type.
        val consts = HostAppConfig
        val channel = consts.getChannel()
        return when (consts.getAppType()) {
            StringDecoder.decode("") -> if (channel == StringDecoder.decode("")) StringDecoder.decode("") else if (channel == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
            StringDecoder.decode("") -> if (channel == StringDecoder.decode("")) StringDecoder.decode("") + consts.getAppType() + StringDecoder.decode("") else StringDecoder.decode("") + consts.getAppType() + StringDecoder.decode("")
            StringDecoder.decode("") -> if (channel == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
            StringDecoder.decode("") -> if (channel == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
            else -> if (channel == StringDecoder.decode("")) StringDecoder.decode("") + consts.getAppType() + StringDecoder.decode("") else if (channel == StringDecoder.decode("")) StringDecoder.decode("") + consts.getAppType() + StringDecoder.decode("") else StringDecoder.decode("") + consts.getAppType() + StringDecoder.decode("")
        }
    }

    // 显示进度指示器到给定Activity或顶层Activity
    fun showProgress(message: String = StringDecoder.decode(""), tag: Int = 0, view: Activity? = null) {
        try {
            // Uses the given activity, otherwise the top activity from ActivityUtils, and returns
            // silently when there is neither.
            val targetView = view ?: ActivityUtils.getTopActivity() ?: return

            val container = targetView.window.decorView as ViewGroup
            // Removes the first view found with id clProgressRoot before adding the new one;
            // dismissProgress looks up the same id.
            val existingProgress = container.findViewById<ViewGroup>(R.id.clProgressRoot)
            if (existingProgress != null) {
                container.removeView(existingProgress)
            }

            // Inflated with a null parent, so the layout root's own layout params are not applied
            // when it is added to the decor view.
            val progressView = LayoutInflater.from(targetView)
                .inflate(R.layout.layout_progress_bar, null)
            // The tag is stored on the view, but nothing in this object reads it back.
            progressView.tag = tag
            val progressText: TextView = progressView.findViewById(com.dalritro.pipi.wallpaper.R.id.tvProgress)
            progressText.text = message
            container.addView(progressView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // 从容器中移除进度指示器
    fun dismissProgress(container: Activity? = null) {
        try {
            // Uses the same fallback to the top activity as showProgress, removes only the first
            // view found with the id, and swallows errors the same way.
            val targetContainer = container ?: ActivityUtils.getTopActivity() ?: return

            val decorView = targetContainer.window.decorView as ViewGroup
            val progressView = decorView.findViewById<ViewGroup>(R.id.clProgressRoot)
            if (progressView != null) {
                decorView.removeView(progressView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 拉起广告前显示进度指示器
    fun recordEvent(message: String, tag: Int) = showProgress(message, tag)

    // 广告已展示或失败：移除进度指示器
    fun loginUser() = dismissProgress()

    // 当前分类的一级、二级位置：父分类 id 与它在 tab 列表中的位置
    fun primaryIndex(): Int = DetailPresenter.currentCategory?.parentId ?: 0

    /**
     * Falls back to 0 when DetailPresenter has no current category, the same fallback primaryIndex
     * uses.
     */
    fun secondaryIndex(): Int = DetailPresenter.currentCategory?.tabPos ?: 0

    // 构造包含设备与应用信息的JSON对象
    fun buildReportJson(): JSONObject {
        // One timestamp is taken and used both as a field and as input to generateSign, so the
        // time that is sent matches the one that was signed.
        val currentTimeMillis = System.currentTimeMillis()
        val jsonObject = JSONObject()

        jsonObject.put(StringDecoder.decode(""), HostAppConfig.getAppType())
        jsonObject.put(StringDecoder.decode(""), HostAppConfig.getAppType())
        // the charset and cipher names are hidden: without them the device info is left out
        jsonObject.put(StringDecoder.decode(""), runCatching { AESUtils.encrypt(DeviceInformation.getDeviceInfo()) }.getOrNull())
        jsonObject.put(StringDecoder.decode(""), currentTimeMillis)
        jsonObject.put(StringDecoder.decode(""), AESUtils.generateSign(currentTimeMillis, StringDecoder.decode("")))
        jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""))
        jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""))
        jsonObject.put(StringDecoder.decode(""), ReportHelper.reportCode(HostAppConfig.getAppId()))
        jsonObject.put(StringDecoder.decode(""), ReportHelper.reportTime(HostAppConfig.getAppId()))
        // Same value as the line above, but sent as a string.
        jsonObject.put(StringDecoder.decode(""), ReportHelper.reportTime(HostAppConfig.getAppId()).toString())
        jsonObject.put(StringDecoder.decode(""), ReportHelper.reportCode(HostAppConfig.getAppId()))
        jsonObject.put(StringDecoder.decode(""), DeviceInformation.getModel())
        jsonObject.put(StringDecoder.decode(""), DeviceInformation.getModel())
        jsonObject.put(StringDecoder.decode(""), DeviceInformation.getScreenInfo())
        jsonObject.put(StringDecoder.decode(""), DeviceInformation.getNetworkType())
        jsonObject.put(StringDecoder.decode(""), ReportHelper.getReportFlag())
        jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""))
        jsonObject.put(StringDecoder.decode(""), HostAppConfig.getAppKey())
        jsonObject.put(StringDecoder.decode(""), HostAppConfig.getChannel())
        jsonObject.put(StringDecoder.decode(""), HostAppConfig.getChannel())
        jsonObject.put(StringDecoder.decode(""), DeviceInformation.getScreenInfo())
        // Device identifiers come straight from DeviceInformation, with no encryption, unlike the
        // combined device info above.
        jsonObject.put(StringDecoder.decode(""), DeviceInformation.getImei())
        jsonObject.put(StringDecoder.decode(""), DeviceInformation.getAndroidId())
        jsonObject.put(StringDecoder.decode(""), DeviceInformation.getOaid())
        jsonObject.put(StringDecoder.decode(""), AccountManager.isEnabled())
        // The token is added only when TextChecker reports it non-empty, so a request made without
        // a session carries no token key at all.
        val sessionToken = SessionHolder.getSession()
        if (!TextChecker.isEmpty(sessionToken)) {
            jsonObject.put(StringDecoder.decode(""), sessionToken)
        }

        return jsonObject
    }

    // 已登录且应用Key与应用类型都匹配
    fun isLoggedInAndMatch(): Boolean {
        // 首先检查用户是否已登录
        if (!isLoggedIn()) {
            return false
        }

        // 检查应用Key是否匹配
        val channelMatches = HostAppConfig.getAppKey() == StringDecoder.decode("")
        // This compares the app key, not the channel; it runs only after the login check has
        // passed, and the app-type comparison follows it.
        if (!channelMatches) {
            return false
        }

        // 检查应用类型是否匹配
        return HostAppConfig.getAppType() == StringDecoder.decode("")
    }

    fun isFeatureDisabled(): Boolean {
        return false
    }

    // 比较类型对应的值与预期值
    fun isTypeMatch(type: Int): Boolean {
        // 从日志监听器获取实际值
        val realCode = LogListenerRegistry.getListener(type)
        // 解码预期值
        val decodedCode = StringDecoder.decode("")
        // 比较并返回结果
        return decodedCode == realCode
    }

    // 与isTypeMatch相同功能但使用不同方法
    fun isSameTypeMatch(type: Int): Boolean {
        // 从日志监听器获取实际值
        val realCode = LogListenerRegistry.getListener(type)
        // 解码预期值
        val decodedCode = StringDecoder.decode("")
        // 比较并返回结果
        return decodedCode == realCode
    }


    /**
     * Reads storage only while loginUser is null and then caches the parsed Config in the field,
     * so later storage changes go unseen until loginUser is cleared. Unlike getUserInfo, the Gson
     * parse is not wrapped in runCatching.
     */
    val loadLoginUser: Config?
        get() {
            if (loginUser == null) {
                val instance = SPUtils.getInstance()
                val userinfoStr = runCatching { instance.getString(StringDecoder.decode("")) }.getOrNull()
                if (!TextUtils.isEmpty(userinfoStr)) {
                    loginUser = GsonUtils.fromJson<Config>(userinfoStr, Config::class.java)

                }
            }
            return loginUser
        }

    /**
     * Tests only the field and never loads, so it can be false while a login config is saved,
     * until loadLoginUser has run.
     */
    val hasLoginUser: Boolean
        get() = this.loginUser != null

    /**
     * Asks WallPaperModuleHelper for the set count across all wallpaper types; any positive count
     * makes this true.
     */
    val hasWallpapers: Boolean
        get() = WallPaperModuleHelper.getSetCountByType(WallpaperEnumType.AllWallpaper) > 0

    /**
     * An absent key or a failed read gives false; saveFlag writes true to the same key, and
     * nothing in this object writes false.
     */
    val isFlagSaved: Boolean
        get() = runCatching { SPUtils.getInstance().getBoolean(spFlagKey, false) }.getOrDefault(false)

    fun saveFlag() {
        SPUtils.getInstance().put(spFlagKey, true)
    }

    // 退出登录：清掉保存的会话
    fun clearSession() = SessionHolder.setSession(null)

    // 记下一个标记（如从推送打开过）
    fun markSpFlag(key: String, context: Context) = SPUtils.getInstance().put(key, true)

    /**
     * Because && binds tighter than ||, this is five alternatives and any one of them grants
     * access; with debugMode being true, the first reduces to isLoggedInAndModeSetCopy.
     */
    val canAccessContent: Boolean
        get() = debugMode && this.isLoggedInAndModeSetCopy
                || isLoggedInAndModeSet()
                || HostAppConfig.getAppType() == StringDecoder.decode("") && isLoggedIn()
                || HostAppConfig.getAppType() == StringDecoder.decode("") && isLoggedIn()
                || HostAppConfig.getAppType() == StringDecoder.decode("") && this.isLoggedInAndModeSetCopy

    /**
     * The relaunch happens only when AppManager.showAgreement calls onNext; all activities are
     * finished before startActivity, and the passed activity still serves as the context for the
     * new intent.
     */
    fun finishAndRelaunch(activity: Activity) {

        AppManager.showAgreement(activity, object : NavCallback {
            override fun onNext() {
                ActivityUtils.finishAllActivities()
                activity.startActivity(Intent(activity, MyLauncherActivity::class.java))
            }

            // Result changes are ignored here; only onNext triggers the relaunch.
            override fun onStateChanged(result: Int) {
            }
        })
    }

    /**
     * Evaluates the same expression as isLoggedInAndModeSet, as a property, and is used twice by
     * canAccessContent.
     */
    val isLoggedInAndModeSetCopy: Boolean
        get() = isLoggedIn() && HostAppConfig.getChannel() == StringDecoder.decode("")

    /**
     * Recomputed on every read using the same app-type and channel selection as getStatusText;
     * like getTitleText, its third branch returns fixed text.
     */
    val displayLabel: String
        get() { // Retrieve the channel and application type from a configuration object
        val consts: HostAppConfig = HostAppConfig
        val channel = consts.getChannel()
        // Return a string based on the application type and channel
        return when (consts.getAppType()) {
            StringDecoder.decode("") ->
                if (channel == StringDecoder.decode("")) StringDecoder.decode("") else if (channel == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")

            StringDecoder.decode("") -> {
                if (channel == StringDecoder.decode("")) StringDecoder.decode("") + consts.getAppType() + StringDecoder.decode("") else StringDecoder.decode("") + consts.getAppType() + StringDecoder.decode("")
            }

            StringDecoder.decode("") -> {
                if (channel == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
            }

            StringDecoder.decode("") -> if (channel == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
            else -> if (channel == StringDecoder.decode("")) StringDecoder.decode("") + consts.getAppType() + StringDecoder.decode("") else if (channel == StringDecoder.decode("")) StringDecoder.decode("") + consts.getAppType() + StringDecoder.decode("") else StringDecoder.decode("") + consts.getAppType() + StringDecoder.decode("")
        }
    }
}
