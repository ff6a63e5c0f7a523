package com.dalritro.pipi.wallpaper.theme

import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.WallpaperVipDto
import com.blankj.utilcode.util.SPUtils
import com.tencent.mmkv.MMKV
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.PopupCache
import unnamed.SessionManager
import unnamed.StringDecoder
import java.io.File

/** Test data of the icon and theme tests: installed apps, a paid user, icon files. */
object IconsTestData {
    private val context get() = RuntimeEnvironment.getApplication()

    /** What the app's start does before these screens: MMKV ready. */
    fun start() {
        MMKV.initialize(context)
    }

    /** Installs [pkg] with a launcher entry that matches the app's installed-apps query. */
    fun installApp(pkg: String, label: String) {
        val pm = shadowOf(context.packageManager)
        val component = ComponentName(pkg, "$pkg.Main")
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        })
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(component, IntentFilter(StringDecoder.decode("")).apply {
            addCategory(StringDecoder.decode(""))
        })
    }

    /** A paid user, set by the tests alone. */
    fun makeVip() {
        SessionManager.saveUserInfo(DevicesUserInfo().apply {
            wallpaperVipDto = WallpaperVipDto().apply {
                wallpaperVipList = arrayListOf(WallpaperVipDto.WallpaperVip().apply { vipType = 1 })
            }
        })
    }

    /** After a test: no paid user and no open popup left for the tests after (SPUtils and PopupCache outlive a test). */
    fun end() {
        SPUtils.getInstance().clear()
        PopupCache.dismissAll()
        ShadowLooper.idleMainLooper()
    }

    fun iconFile(name: String, color: Int = Color.RED): File {
        val file = File(context.cacheDir, "$name.png")
        file.outputStream().use { Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Runs the main looper until [done] holds; Glide and the pin callbacks finish on other threads first. */
    fun idleUntil(done: () -> Boolean) {
        repeat(1000) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(20)
        }
    }

    fun <T : View> find(root: View, id: Int): T = root.findViewById<T>(id) ?: throw AssertionError("no view ${context.resources.getResourceName(id)}")

    fun decor(activity: android.app.Activity) = activity.window.decorView as ViewGroup
}
