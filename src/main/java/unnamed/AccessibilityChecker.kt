/*
 * Keeps the decorate feature's state: the chosen wallpaper, per-app toggles and an alpha level in
 * SharedPreferences, plus a weak link to DecorateService's binder. Binding starts from check or
 * markWallpaper; once connected, updateForegroundPackage shows or hides the service's window for
 * each foreground package. requestAccessibility opens a permission screen and parks a callback
 * that startCheck or stopCheck answers later.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.lang.ref.WeakReference

/**
 * 深度美化：无障碍服务的授权、选中的应用与透明度，前台是选中的应用时显示 DecorateService 的视频窗口
 */
object AccessibilityChecker {
    private const val WALLPAPER_KEY = "decorate_wallpaper"
    private const val WX_KEY = "decorate_wx"
    private const val QQ_KEY = "decorate_qq"
    private const val ALPHA_KEY = "decorate_alpha"
    private const val WX_PACKAGE = "com.tencent.mm"
    private const val QQ_PACKAGE = "com.tencent.mobileqq"

    /**
     * Weak, so this object never keeps the binder alive. It is null before connection and after
     * disconnection, and show or hide calls are skipped then.
     */
    private var binderRef: WeakReference<DecorateService.DecorateBinder>? = null
    /**
     * Answered at most once: startCheck passes 0 and stopCheck passes 1, and both then clear it; a
     * new request replaces an unanswered one without calling it.
     */
    private var pendingCallback: ValueListener<Int>? = null
    private var wallPaper: WallPaperBean? = null
    var isFirstAdjustComplete = false
    var isSecondAdjustComplete = false

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // without the service's binder (none, or another kind) the connection is ignored
            binderRef = WeakReference(service as? DecorateService.DecorateBinder ?: return)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            binderRef = null
        }
    }

    fun check(context: Context) {
        if (currentWallPaper() != null) {
            bindService(context)
        }
    }

    /**
     * The setting lists enabled services as flattened component names joined by ':', e.g.
     * "a/.A:b/.B". Each part is parsed and compared with this app's DecorateAccessibilityService,
     * and a missing setting gives false.
     */
    fun isEnabled(context: Context): Boolean {
        val enabled = Settings.Secure.getString(
            context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        ) ?: return false
        val service = ComponentName(context, DecorateAccessibilityService::class.java)
        val splitter = TextUtils.SimpleStringSplitter(':')
        splitter.setString(enabled)
        return splitter.any { ComponentName.unflattenFromString(it) == service }
    }

    fun openSettings(context: Context) {
        context.startActivity(
            Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun requestAccessibility(context: Context, callback: ValueListener<Int>) {
        pendingCallback = callback
        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }

    fun stopCheck() {
        pendingCallback?.call(1)
        pendingCallback = null
    }

    fun startCheck() {
        pendingCallback?.call(0)
        pendingCallback = null
    }

    fun setWxChecked(checked: Boolean) = SPUtils.getInstance().put(WX_KEY, checked)

    fun isWxChecked(): Boolean = SPUtils.getInstance().getBoolean(WX_KEY, true)

    fun setQqChecked(checked: Boolean) = SPUtils.getInstance().put(QQ_KEY, checked)

    fun isQqChecked(): Boolean = SPUtils.getInstance().getBoolean(QQ_KEY, true)

    fun saveAlpha(progress: Int) = SPUtils.getInstance().put(ALPHA_KEY, progress)

    fun getAlpha(): Int = SPUtils.getInstance().getInt(ALPHA_KEY, 50)

    /**
     * Divides the saved progress by 100: the default 50 gives 0.5, and 75 gives 0.75.
     */
    fun viewAlpha(): Float = getAlpha() / 100f

    fun markWallpaper(context: Context, bean: WallPaperBean) {
        wallPaper = bean
        SPUtils.getInstance().put(WALLPAPER_KEY, GsonUtils.toJson(bean))
        // Hides the window before binding again; the next updateForegroundPackage decides whether
        // to show it.
        binderRef?.get()?.hide()
        bindService(context)
    }

    fun currentWallPaper(): WallPaperBean? {
        // The value is loaded from preferences only while the in-memory copy is null, and a
        // missing or empty saved string leaves it null. After that, only markWallpaper replaces
        // it.
        if (wallPaper == null) {
            val saved = SPUtils.getInstance().getString(WALLPAPER_KEY)
            if (!TextUtils.isEmpty(saved)) {
                wallPaper = GsonUtils.fromJson(saved, WallPaperBean::class.java)
            }
        }
        return wallPaper
    }

    fun updateForegroundPackage(packageName: String) {
        val binder = binderRef?.get() ?: return
        // Only the two listed packages, each behind its own toggle (both on by default), can show
        // the window; any other package hides it.
        val chosen = (packageName == WX_PACKAGE && isWxChecked()) || (packageName == QQ_PACKAGE && isQqChecked())
        if (chosen && currentWallPaper() != null) binder.show() else binder.hide()
    }

    private fun bindService(context: Context) {
        // Binds through the application context, so the binding is not tied to the caller's
        // lifetime.
        context.applicationContext.bindService(
            Intent(context, DecorateService::class.java), connection, Context.BIND_AUTO_CREATE
        )
    }
}
