/*
 * Singleton that manages floating desktop pets through a bound PetService. init keeps a weak
 * reference to the application and binds the service; once the binder connects, the pets saved in
 * SPUtils as a JSON list are restored into it. Show, hide, add, remove and replace calls all go to
 * that binder through a weak reference, so each one does nothing when no binder is connected or it
 * has been collected. overlayShown is a local flag set alongside those calls and is never read
 * back from the service. Pet animation files sit under the external cache directory, one directory
 * per pet id.
 */
package unnamed

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4DoubleDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4SingleDialog
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetService
import com.dalritro.pipi.wallpaper.pet.PetView4Float
import java.io.File
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

/**
 * 宠物管理器
 */
object PetManager {

    /**
     * 宠物存储用key
     */
    val storageKey = StringDecoder.decode("")

    /**
     * 应用程序上下文
     */
    var appContext: WeakReference<Context>? = null

    /**
     * 宠物悬浮窗服务
     */
    var serviceBinder: WeakReference<PetService.PetBinder>? = null

    /**
     * 悬浮窗服务链接
     */
    private val serviceConnection = object : ServiceConnection {
        /**
         * 链接成功
         */
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            Tag.infoTag(StringDecoder.decode(""))
            // without the service's binder (none, or another kind) the connection is ignored
            serviceBinder = WeakReference(service as? PetService.PetBinder ?: return)
            // Restore runs only after the binder is stored, because restorePets reaches the
            // service through getBinder and would otherwise load nothing.
            restorePets()
        }

        // Only logs here; serviceBinder is not cleared, so calls keep reaching the old binder for
        // as long as the weak reference still holds it.
        override fun onServiceDisconnected(name: ComponentName?) {
            Tag.infoTag(StringDecoder.decode(""))
        }
    }
    /**
     * 宠物悬浮窗状态
     */
    private var overlayShown: Boolean = false

    /**
     * Returns null before the connection arrives or after the binder is collected, and every
     * caller uses a safe call, so the operation is skipped.
     */
    private fun getBinder() = serviceBinder?.get()
    fun getDimens() = dimens

    /**
     * BIND_AUTO_CREATE starts the service if needed; the binder arrives later, asynchronously,
     * through serviceConnection.
     */
    private fun bindPetService(app: Application) {
        app.bindService(Intent(app, PetService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Created once when PetManager is first accessed, so every size is fixed at the screen metrics
     * of that moment.
     */
    private val dimens = Dimens()

    class Dimens {
        /**
         * 屏幕底部导航栏的高度
         */
        val navBarHeight = BarUtils.getNavBarHeight()

        // dp2px scales by screen density: on a 3.0-density screen, 130dp gives 390px.
        val panelWidth = ConvertUtils.dp2px(130f)
        val panelHeight = ConvertUtils.dp2px(130f)

        val iconSize = ConvertUtils.dp2px(50f)

        val offset = ConvertUtils.dp2px(80f)
    }

    /**
     * 宠物悬浮窗状态
     */
    fun isOverlayShown() = overlayShown

    /**
     * Changes only the flag; no pets are started or stopped.
     */
    fun setOverlayShown(shown: Boolean) {
        overlayShown = shown
    }

    /**
     * 当前宠物悬浮窗列表
     */
    fun getPets(): List<PetView4Float> {
        // Returns an empty list when unbound, so the count-based choice in addPetInternal sees
        // zero pets.
        return getBinder()?.pets ?: ArrayList()
    }

    /**
     * 初始化应用程序上下文及宠物悬浮窗服务
     */
    fun init(app: Application) {
        // Must run before any pet call, because the binder only exists after this bind succeeds.
        appContext = WeakReference(app)
        bindPetService(app)
    }

    /**
     * 添加宠物前检查悬浮窗权限，未授权时先弹出权限申请弹窗
     * @param addPet 要添加到桌面悬浮窗的宠物
     * @param callback 回调，直接添加成功时回调 1
     */
    fun addPetWithPermission(context: Context, addPet: PetBean, callback: ValueListener<Int>? = null) {
        // Below API 23 the overlay permission has no runtime grant, so the pet is added directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            addPetInternal(context, addPet, callback)
            return
        }
        if (PermissionUtils.isGrantedDrawOverlays()) {
            addPetInternal(context, addPet, callback)
            return
        }
        // On onOpen a reset is marked and the system grant is requested. Only onGranted continues
        // the add, while onDenied shows a toast and never calls the callback.
        DialogBuilder.Builder(context).asCustom(RequestFloatPermissionDialog(context, object : RequestFloatPermissionDialog.Callback {
            override fun onOpen() {
                ActivityLifecycleTracker.markResetPending()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        EventTracker.addNames(
                            StringDecoder.decode(""), EventTracker.addItem(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                            )
                        )
                        addPetInternal(context, addPet, callback)
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        }, 0)).show()
    }

    /**
     * 添加宠物到桌面悬浮窗
     */
    private fun addPetInternal(context: Context, addPet: PetBean, callback: ValueListener<Int>? = null) {
        // Duplicates are matched by PetBean id, so the same pet is never shown twice.
        if (isPetAdded(addPet)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // Zero pets shows the new one at once and reports 1. With one or two pets, a dialog takes
        // over along with the callback. Three or more does nothing and reports nothing.
        when (getPets().size) {
            0 -> {
                showPet(addPet)
                callback?.call(1)
            }
            1 -> {
                DialogBuilder.Builder(context).asCustom(AddPet4SingleDialog(context, addPet, callback)).show()
            }
            2 -> {
                DialogBuilder.Builder(context).asCustom(AddPet4DoubleDialog(context, addPet, callback)).show()
            }
            else -> {}
        }
    }

    /**
     * 是否包含将要添加的宠物
     */
    fun isPetAdded(pet: PetBean): Boolean {
        // Scans every pet without stopping early; any id match makes the result true.
        var added = false
        getPets().forEach {
            if (it.petBean.id == pet.id) added = true
        }
        return added
    }

    /**
     * 重新显示宠物悬浮窗
     */
    fun showPets() {
        // Restarts the pets the service already holds and adds none.
        overlayShown = true
        getBinder()?.startAll()
    }

    // --------------------------------------- 宠物悬浮窗服务关联 ---------------------------------------

    /**
     * 恢复上次的宠物悬浮窗
     */
    fun restorePets() {
        try {
            // A missing or empty stored value, or a null or empty parsed list, leaves the service
            // untouched, and any exception in reading or parsing ends the restore.
            val string = SPUtils.getInstance().getString(storageKey)
            if (TextUtils.isEmpty(string)) return
            val pets = GsonUtils.fromJson<java.util.ArrayList<PetBean>>(
                string,
                GsonUtils.getListType(PetBean::class.java)
            )
            if (pets != null) {
                if (pets.size > 0) {
                    getBinder()?.loadPets(pets)
                    // Posted sticky so subscribers that register after the restore still receive
                    // it.
                    EventBus.getDefault().postSticky(PetEvent())
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 保存当前的宠物悬浮窗列表
     */
    fun savePets(pets: List<PetView4Float>) {
        // Stores an empty string, which restorePets reads as nothing to restore.
        if (pets.size <= 0) {
            SPUtils.getInstance().put(storageKey, "")
            return
        }
        val petBeans = ArrayList<PetBean>()
        // Only each view's petBean is serialized.
        pets.forEach { petBeans.add(it.petBean) }
        val string = GsonUtils.toJson(petBeans)
        SPUtils.getInstance().put(storageKey, string)
    }

    /**
     * 显示宠物悬浮窗
     */
    fun showPet(pet: PetBean) {
        overlayShown = true
        getBinder()?.addPet(pet)
    }

    /**
     * 隐藏宠物悬浮窗
     */
    fun hideOverlay() {
        // Pets are stopped, not removed, so showPets can start the same list again.
        overlayShown = false
        getBinder()?.stopAll()
    }

    /**
     * 移除宠物悬浮窗
     */
    fun removePet(pet: PetBean) {
        // Leaves overlayShown unchanged, even when the last pet goes.
        getBinder()?.removePet(pet)
    }

    fun replacePet(pet: PetBean, old: PetBean) {
        overlayShown = true
        getBinder()?.replacePet(pet, old)
    }

    // --------------------------------------- 宠物文件 ---------------------------------------

    fun getAnimName(lottie: PetAnimLottie): String {
        // A when with no else compiles only if it covers every PetAnimLottie constant.
        return when (lottie) {
            PetAnimLottie.DOWN_ANIM -> StringDecoder.decode("")
            PetAnimLottie.UP_ANIM -> StringDecoder.decode("")
            PetAnimLottie.LEFT_ANIM -> StringDecoder.decode("")
            PetAnimLottie.RIGHT_ANIM -> StringDecoder.decode("")
        }
    }

    fun getPetFile(pet: PetBean, lottie: PetAnimLottie): File {
        val petDir = getPetDir(pet)
        // getPetDir already ends with a separator, so the name is appended directly.
        val file = "${getAnimName(lottie)}"
        return File("$petDir$file")
    }

    fun getPetDir(pet: PetBean): String {
        // If the application instance, its context or its cache directory is null, the template
        // inserts the text null there.
        return "${MainApplication.instance?.applicationContext?.externalCacheDir?.absolutePath}${File.separator}${StringDecoder.decode("")}${File.separator}${pet.id}${StringDecoder.decode("")}${File.separator}"
    }

}
