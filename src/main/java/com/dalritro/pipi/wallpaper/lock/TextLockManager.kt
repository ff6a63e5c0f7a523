/*
 * Runs a text overlay feature that shows or hides decoration on top of other apps through a bound
 * TextLockService. setTextLock first checks overlay and accessibility permissions, then makes sure
 * the wallpaper image is on disk, then calls openTextLockFunction. openTextLockFunction enables
 * decoration, stores the wallpaper as JSON, binds the service and saves the selected package names
 * and the running flag. triggerCheck then uses those saved package names to show or hide the
 * overlay through the binder. State lives in this object's fields and in SPUtils or AppPreferences
 * entries. The binder only appears after the service connects, so show and hide do nothing before
 * then.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.dialog.Permission4TextLockDialog
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import java.io.File
import java.lang.ref.WeakReference
import unnamed.AppPreferences
import unnamed.DataCallback
import unnamed.DialogBuilder
import unnamed.DownloadCallback
import unnamed.PageTagHelper
import unnamed.SessionManager
import unnamed.StringDecoder

object TextLockManager{
   /**
    * Set only in onServiceConnected, so it stays null until the first connection. If the binder is
    * collected, getBinder returns null and show or hide calls are silently skipped.
    */
   var textLockService: WeakReference<TextLockService.TextLockBinder>? = null
   private var onPermissionCallback: PermissionCallback? = null
   /**
    * Only the package names of these apps are persisted, by saveAppInfo during
    * openTextLockFunction.
    */
   private var appList: ArrayList<AppInfoBean>? = null
   /**
    * Updated only by recordCheckTime. It starts at 0, so the first interval check passes.
    */
   private var lastTimeStamp: Long = 0
   /**
    * Cache for getSavedDecorateState, filled by openTextLockFunction or lazily from preferences.
    */
   private var currentWallpaper: WallPaperBean? = null

   // SharedPreferences keys
   private val decorateKeyWithPadding = StringDecoder.decode("")
   private val isDecorEnableWithPadding = StringDecoder.decode("")
   private val textLockSettingWithPadding = StringDecoder.decode("")
   private val switchStateKey = StringDecoder.decode("")
   private val httpWithPadding = StringDecoder.decode("")
   private val secondCodeKey = StringDecoder.decode("")
   private val setStateWithPadding = StringDecoder.decode("")
   private val detailWithPadding = StringDecoder.decode("")
   private val isRunning4DecorateWithPadding = StringDecoder.decode("")
   private val markedKey = StringDecoder.decode("")

   /**
    * The same connection object is passed to every bindTextLockService call.
    */
   private var serviceConnection: ServiceConnection = object : ServiceConnection {
      // without the service's binder (none, or another kind) the connection is ignored
      override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
         Tag.log(StringDecoder.decode(""))
         textLockService = WeakReference(service as? TextLockService.TextLockBinder ?: return)
      }

      override fun onServiceDisconnected(name: ComponentName) {
         Tag.log(StringDecoder.decode(""))
      }
   }

   /**
    * Minimum gap in milliseconds between overlay shows in refreshDecorateIfNeeded.
    */
   private var intervalTime: Long = 1000

   /**
    * Returns silently if either argument is null. setSuccessfulCallBack runs only after
    * permissions are granted, the image is present and setup has finished.
    */
   fun setTextLock(context: Activity?, bean: WallPaperBean?, setSuccessfulCallBack: () -> Unit = {}) {
      if (context == null) return
      if (bean == null) return

      checkPermission(context) {
         Tag.log(StringDecoder.decode(""))
         context.downLoadImage(
            bean,
            finishCallback = {
               Tag.log(StringDecoder.decode(""))
               //设置壁纸
               openTextLockFunction(context, bean, setSuccessfulCallBack)
            })
      }
   }

   /**
    * Calls finishCallback(200) at once if the file exists. Otherwise it calls it after a download
    * whose file lands on disk while the activity is alive. On failure only the progress view is
    * dismissed and no callback follows.
    */
   private fun Activity.downLoadImage(
      wallpaper: WallPaperBean,
      finishCallback: (image: Int) -> Unit
   ) {
      val imgFilePath = WallPaperModuleHelper.getWallpaperFilePath(this, wallpaper)
      if (!File(imgFilePath).exists()) {
         SessionManager.showProgress(StringDecoder.decode(""), view = this)
         DownloadHelper.download(this, wallpaper, object : DownloadCallback<WallPaperBean> {
            override fun onSuccess(downloadedImageFile: WallPaperBean) {
               SessionManager.dismissProgress(this@downLoadImage)
               // The download can finish after the activity is destroyed. In that case the flow
               // stops here.
               if (!this@downLoadImage.isDestroyed) {
                  val imgFile = WallPaperModuleHelper.getWallpaperFilePath(
                     this@downLoadImage,
                     wallpaper
                  )
                  if (File(imgFile).exists()) {
                     finishCallback(200)
                  }
               }
            }

            override fun onProgress(process: Int, total: Int) {
            }

            override fun onFailed() {
               SessionManager.dismissProgress(this@downLoadImage)
            }

         })
      } else
         finishCallback(200)
   }


   /**
    * Calls call(200) at once when both permissions are held. Otherwise it shows the dialog and
    * forwards only a 200 result, so any other dialog result ends the flow.
    */
   private fun checkPermission(activity: Activity, call: (Int) -> Unit) {

      //如果有两种权限
      if (canDrawOverlays() && activity.isAccessibilityServiceEnabled()) {
         call(200)
      } else {
         DialogBuilder.Builder(activity)
            .asCustom(Permission4TextLockDialog(activity) {
               if (it == 200) {
                  call(200)
               }
            })
            .show()
      }
   }


   /**
    * 保存要贴的文字内容
    */
   fun saveTextInfo(textList: String) {
      //保存文字到本地
      SPUtils.getInstance().put(setStateWithPadding, textList)
   }


   /**
    * 保存app
    */
   private fun saveAppInfo() {
      savePackageNames(appList)
   }

   /**
    * A null list is stored as an empty JSON array, which getPackageList reads back as no packages.
    */
   fun savePackageNames(list: ArrayList<AppInfoBean>?) {
      val packageNameList = ArrayList<String>()
      list?.forEach {
         packageNameList.add(it.packageName)
      }
      val s = GsonUtils.toJson(packageNameList)
      SPUtils.getInstance().put(detailWithPadding, s)
   }

   fun setInterval(interval: Long) {
      // Clamps to at least one second: setInterval(500) stores 1000, and setInterval(3000) stores
      // 3000.
      intervalTime = if (interval < 1000L) 1000L else interval
   }

   fun getSavedText(): String {
      // If the stored value cannot be read as a string, "" is returned instead of throwing.
      return runCatching { SPUtils.getInstance().getString(setStateWithPadding, StringDecoder.decode("")) }.getOrDefault("")
   }

   fun getAppList(): ArrayList<AppInfoBean>? {
      return appList
   }

   fun setAppList(appList: ArrayList<AppInfoBean>?) {
      this.appList = appList
   }


   /**
    * bindService is asynchronous, so the binder may still be null when setSuccessfulCallBack runs
    * at the end.
    */
   fun openTextLockFunction(
      context: Activity,
      bean: WallPaperBean,
      setSuccessfulCallBack: () -> Unit = {},
   ) {
      openDecorate()
      currentWallpaper = bean
      val str = GsonUtils.toJson(bean)
      // Persisted so getSavedDecorateState can restore the wallpaper once the in-memory cache is
      // empty.
      SPUtils.getInstance().put(decorateKeyWithPadding, str)
      bindTextLockService(context)
      WallPaperModuleHelper.callBySetSuccessful(
         context,
         SetSuccessScene.TEXT_LOCK,
         bean,
         PageTagHelper.pageTagOf(context)
      )

      //保存 悬浮文字的app
      saveAppInfo()
      // Only written as true here; nothing in this object sets it back to false.
      saveRunningState()

      setSuccessfulCallBack()
   }

   private fun saveRunningState() {
      SPUtils.getInstance().put(isRunning4DecorateWithPadding, true)
   }

   private fun bindTextLockService(context: Context) {
      // BIND_AUTO_CREATE creates the service if it is not running. The connection result arrives
      // later in serviceConnection.
      context.bindService(
         Intent(context, TextLockService::class.java),
         serviceConnection,
         Context.BIND_AUTO_CREATE
      )
   }

   private fun getBinder(): TextLockService.TextLockBinder? {
      return textLockService?.get()
   }

   fun refreshDecorate() {
      getBinder()?.hide()
   }

   fun gotoDecorateSetting(context: Context) {
      context.startActivity(Intent(StringDecoder.decode("")))
   }


   fun canDrawOverlays(): Boolean {
      // Below API 23 the overlay permission is granted at install time, so no runtime check is
      // needed.
      return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         true
      } else {
         PermissionUtils.isGrantedDrawOverlays()
      }
   }


   /**
    * Returns true only if the accessibility flag reads 1 and the colon-separated list of enabled
    * services contains "package/canonical class name", compared case-insensitively. For example,
    * "x/x.A:p/com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService" matches on its
    * second entry for package p.
    */
   fun Context.isAccessibilityServiceEnabled(): Boolean {
      val packName = "${this.packageName}/${DecorateAccessibilityService::class.java.canonicalName}"
      var accessibilityEnabled = 0
      try {
         accessibilityEnabled = Settings.Secure.getInt(
            applicationContext.contentResolver,
            StringDecoder.decode("")
         )
      } catch (e: Settings.SettingNotFoundException) {
      }
      val mStringColonSplitter = TextUtils.SimpleStringSplitter(':')
      if (accessibilityEnabled == 1) {
         val settingValue = Settings.Secure.getString(
            applicationContext.contentResolver,
            StringDecoder.decode("")
         )
         if (settingValue != null) {
            mStringColonSplitter.setString(settingValue)
            while (mStringColonSplitter.hasNext()) {
               val accessibilityService = mStringColonSplitter.next()
               if (accessibilityService.equals(packName, true)) {
                  return true
               }
            }
         }
      }
      return false
   }


   fun openDecorate() {
      SPUtils.getInstance().put(isDecorEnableWithPadding, true)
   }

   fun closeDecorate() {
      SPUtils.getInstance().put(isDecorEnableWithPadding, false)
   }

   // the key is hidden and shares its name with the others: the value stored there may be of another type
   fun isDecorateEnabled(): Boolean {
      return runCatching { SPUtils.getInstance().getBoolean(isDecorEnableWithPadding, false) }.getOrDefault(false)
   }


   private fun saveFirst(code: String) {
      AppPreferences.getPreferences().put(httpWithPadding, code)
   }

   /**
    * Written by saveCodes. isPromptShown turns true once a non-empty first code has been stored.
    */
   fun getFirst(): String {
      return runCatching { AppPreferences.getPreferences().getString(httpWithPadding, "") }.getOrDefault("")
   }

   // 已记下第一段文字
   fun isPromptShown(): Boolean = getFirst().isNotEmpty()

   private fun saveSecond(code: String) {
      AppPreferences.getPreferences().put(secondCodeKey, code)
   }

   fun getSecond(): String {
      return runCatching { AppPreferences.getPreferences().getString(secondCodeKey, "") }.getOrDefault("")
   }

   fun saveCodes(first: String, second: String) {
      saveFirst(first)
      saveSecond(second)
   }


   interface PermissionCallback {
      fun onFailed()
      fun onGranted()
   }

   fun getPageTag(tag: String?): String {
      // Two known page tags each map to their own decoded string. Any other tag, including null,
      // falls through to the last one.
      return if (tag == PageTag.TEXT_LOCK_LIST_VIEW.info) StringDecoder.decode("")
      else if (tag == PageTag.VIDEO_COMMUNITY.info) StringDecoder.decode("")
      else StringDecoder.decode("")
   }

   /**
    * Stores a one-shot callback, then opens the permission activity. The result comes back through
    * onPermissionGranted (1) or onPermissionDenied (0). A second request before an answer replaces
    * the first callback.
    */
   fun requestOverlayPermission(context: Context, b: DataCallback<Int>) {
      onPermissionCallback = object : PermissionCallback {
         override fun onFailed() {
            b.call(0)
         }

         override fun onGranted() {
            b.call(1)
         }
      }
      val intent = Intent(context, PermissionForDecorateViewActivity::class.java)
      context.startActivity(intent)
   }

   fun onPermissionGranted() {
      onPermissionCallback?.onGranted()
      // Cleared so a later result cannot reach the same caller twice.
      onPermissionCallback = null
   }

   fun onPermissionDenied() {
      onPermissionCallback?.onFailed()
      onPermissionCallback = null
   }

   fun closeSwitch() {
      SPUtils.getInstance().put(switchStateKey, false)
   }

   fun openSwitch() {
      SPUtils.getInstance().put(switchStateKey, true)
   }

   fun isSwitchOpen(): Boolean {
      return runCatching { SPUtils.getInstance().getBoolean(switchStateKey, false) }.getOrDefault(false)
   }

   fun setMarked() {
      SPUtils.getInstance().put(markedKey, true)
   }

   fun isMarked(): Boolean {
      return runCatching { SPUtils.getInstance().getBoolean(markedKey, false) }.getOrDefault(false)
   }

   /**
    * Does nothing while decoration is disabled. With saved packages ["a","b"], triggerCheck("a")
    * may show the overlay and triggerCheck("c") hides it.
    */
   fun triggerCheck(packName: String) {
      if (isDecorateEnabled()) {
         if (getPackageList().contains(packName)) {
            refreshDecorateIfNeeded()
         } else {
            refreshDecorate()
         }
      }
   }

   fun refreshDecorateIfNeeded() {
      // Needs a saved wallpaper and an elapsed interval. Only recordCheckTime moves lastTimeStamp.
      // For example, with lastTimeStamp 10000 and interval 1000, a check at 10800 gives 800 and
      // nothing is shown, while a check at 11001 shows the overlay.
      if (getSavedDecorateState() != null && isIntervalPassed()) {
         getBinder()?.show()
      }
   }

   private fun isIntervalPassed(): Boolean {
      return System.currentTimeMillis() - lastTimeStamp > intervalTime
   }

   fun recordCheckTime() {
      lastTimeStamp = System.currentTimeMillis()
   }

   fun getPackageList(): List<String> {
      return runCatching {
         val packageListStr = SPUtils.getInstance().getString(detailWithPadding, StringDecoder.decode(""))
         // Any read or parse failure, or a null result, yields an empty list. triggerCheck then
         // hides the overlay for every package.
         GsonUtils.fromJson<List<String>>(packageListStr, GsonUtils.getListType(String::class.java))
      }.getOrNull() ?: emptyList()
   }


   fun initService(context: Context) {
      // Binds again only when decoration was enabled earlier, so the service comes back after a
      // restart without asking for permissions.
      if (isDecorateEnabled()) {
         openDecorate()
         bindTextLockService(context)
      }
   }


   fun getIsRunning4DecorateState(): Boolean {
      return runCatching { SPUtils.getInstance().getBoolean(isRunning4DecorateWithPadding, false) }.getOrDefault(false)
   }

   fun getSavedDecorateState(): WallPaperBean? {
      var wallpaper: WallPaperBean? = currentWallpaper
      // The cached value wins. Preferences are read only while the cache is empty.
      if (wallpaper == null) {
         val saveStr = runCatching { SPUtils.getInstance().getString(decorateKeyWithPadding) }.getOrNull()
         if (!TextUtils.isEmpty(saveStr)) {
            wallpaper = try {
               GsonUtils.fromJson(saveStr, WallPaperBean::class.java)
            } catch (e: Exception) {
               // Malformed JSON gives null and leaves the cache empty, so the next call tries to
               // parse again.
               null
            }
            if (wallpaper != null) {
               currentWallpaper = wallpaper
            }
         }
      }
      return wallpaper
   }


}
