/*
 * Runs runtime permission requests for the camera, for read/write storage and for the permission
 * held in checkedPermission, and all three follow the same escalation. If the permission is
 * already granted, success is reported at once. Otherwise an optional explanation dialog may
 * appear, then a hint popup stays up while the system prompt is shown, and each denial is counted
 * in MmkvStore. Once a stored deny count reaches denyThreshold, later requests skip the system
 * prompt and open a dialog that can send the user to the app's settings page. Outcomes reach the
 * caller only through PermissionCallback, and the hint popup is shared state held in
 * hintDialogRef.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene

import java.lang.ref.WeakReference

import unnamed.DialogBuilder
import unnamed.MmkvStore
import unnamed.SessionManager
import unnamed.StringDecoder

/**
 * 动态申请敏感权限帮助类
 */
object PermissionHelper {
    /**
     * Codes passed to startActivityForResult when the settings page opens, so the caller's
     * onActivityResult can tell which flow has returned and check the permission again.
     */
    object RequestCodes {//打开系统权限设置页  onActivityResult
        /**
         * 读写权限
         */
        var rwRequestCode = 0x00010001
        /**
         * 相机权限
         */
        var cameraRequestCode = 0x00010002
    }
    /**
     * 当前需要检测的合法的权限常量
     */
    private val checkedPermission = StringDecoder.decode("")
    /**
     * 读写权限 key
     */
    @JvmField
    val rwCountKey = StringDecoder.decode("")
    /**
     * 相机权限 key
     */
    @JvmField
    val cameraCountKey = StringDecoder.decode("")
    /**
     * 读取列表权限 key
     */
    @JvmField
    val appListCountKey = StringDecoder.decode("")

    // 拒绝次数阈值
    private val denyThreshold = 1

    /**
     * Weak link to the single hint popup shared by all three flows. If the dialog has been
     * collected, the get() call yields null and dismissing does nothing.
     */
    private var hintDialogRef: WeakReference<PermissionHintDialog>? = null


    /**
     * A settings-page visit is reported through onDenied before the user acts there, so a grant
     * made in settings only shows up in a later check.
     */
    interface PermissionCallback {
        fun onGranted()
        fun onDenied()
    }


    /**
     * 相机权限申请
     * @param params Params
     * @param callback PermissionCallback
     */
    fun requestPermission4Camera(mActivity: Activity, params: Params, callback : PermissionCallback){
        if (PermissionUtils.isGranted(StringDecoder.decode(""))){
            callback.onGranted()
            return
        }
        // With denyThreshold at 1, one stored denial is enough to route every later call here,
        // skipping the system prompt.
        if (getCameraDenyCount() >= denyThreshold){
            openRequestDialog(mActivity,StringDecoder.decode(""),StringDecoder.decode(""),RequestCodes.cameraRequestCode,callback)
        } else{
            // doBefore2RequestPermission runs this block at once when no session is logged in, and
            // otherwise when its dialog calls back. The block never reads the Boolean it receives.
            doBefore2RequestPermission(mActivity,StringDecoder.decode(""),StringDecoder.decode(""),callback = {
                showHintDialog(mActivity, StringDecoder.decode(""))
                PermissionUtils.permission(StringDecoder.decode(""))
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            dismissHintDialog()

                            callback.onGranted()
                        }

                        override fun onDenied() {
                            dismissHintDialog()
                            // The count is raised before it is read back, so the decision below
                            // already includes this denial.
                            incrementCameraDenyCount()
                            // Trace: a first denial moves the count from 0 to 1, which lies in
                            // 0..denyThreshold, so the caller simply gets onDenied. The settings
                            // dialog then comes from the check above on the next call.
                            when(getCameraDenyCount()){
                                in 0..denyThreshold -> callback.onDenied()

                                else -> {

                                    openRequestDialog(mActivity,StringDecoder.decode(""),StringDecoder.decode(""),RequestCodes.cameraRequestCode,callback)


                                }
                            }
                        }

                    })
                    .request()
            })

        }

    }

    /**
     * 获取相机权限拒绝次数
     * @return Int
     */
    fun getCameraDenyCount(): Int {
        // Deny counts persist in MmkvStore and default to 0 when absent. Nothing in this object
        // resets them.
        return MmkvStore.getInt(cameraCountKey, 0)
    }

    /**
     * 相机权限拒绝次数+1
     */
    fun incrementCameraDenyCount(){
        val c = getCameraDenyCount()  + 1
        MmkvStore.putInt(cameraCountKey,c)

    }


    /**
     * 读写权限申请
     * @param mActivity Activity
     * @param callback PermissionCallback
     */
    fun requestPermission4RW(mActivity: Activity, callback: PermissionCallback){
        // Both permissions must be granted for this fast path. If either one is missing, the full
        // flow runs.
        if (PermissionUtils.isGranted(StringDecoder.decode(""),StringDecoder.decode(""))){
            callback.onGranted()
            return
        }
        if (getRwDenyCount() >= denyThreshold){
            openRequestDialog(mActivity,StringDecoder.decode(""),StringDecoder.decode(""),RequestCodes.rwRequestCode,callback)
        } else{
            doBefore2RequestPermission(mActivity,StringDecoder.decode(""),StringDecoder.decode(""),callback = {
                showHintDialog(mActivity, StringDecoder.decode(""))
                PermissionUtils.permission(StringDecoder.decode(""),StringDecoder.decode(""))
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            dismissHintDialog()

                            callback.onGranted()
                        }

                        override fun onDenied() {
                            dismissHintDialog()
                            incrementRwDenyCount()
                            // Unlike the camera flow, a first denial already lifts the count from
                            // 0 to 1, which meets denyThreshold. The settings dialog therefore
                            // opens at once instead of returning onDenied.
                            if (getRwDenyCount() >= denyThreshold) {

                                openRequestDialog(mActivity,StringDecoder.decode(""),StringDecoder.decode(""),RequestCodes.rwRequestCode,callback)


                            } else {
                                callback.onDenied()
                            }
                        }

                    })
                    .request()
            })

        }
    }

    /**
     * 读取已安装列表权限请求
     * @param mActivity Activity
     * @param callback PermissionCallback
     */
    fun requestPermission4AppList(mActivity: Activity,callback: PermissionCallback){
        // The grant check uses checkedPermission, the same constant that checkPermissionValid
        // inspects.
        if (PermissionUtils.isGranted(checkedPermission)){
            callback.onGranted()
            return
        }
        if (getAppListDenyCount() >= denyThreshold){
            openRequestDialog(mActivity,StringDecoder.decode(""),StringDecoder.decode(""),RequestCodes.rwRequestCode,callback)
        } else{
            doBefore2RequestPermission(mActivity,StringDecoder.decode(""),StringDecoder.decode(""),callback = {
                showHintDialog(mActivity, StringDecoder.decode(""))
                PermissionUtils.permission(StringDecoder.decode(""))
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            dismissHintDialog()

                            callback.onGranted()
                        }

                        override fun onDenied() {
                            dismissHintDialog()
                            // The list deny count is raised inline. The read on the next line sees
                            // the new value, so as in the read/write flow, a first denial opens
                            // the settings dialog.
                            MmkvStore.putInt(appListCountKey, getAppListDenyCount() + 1)
                            if (getAppListDenyCount() >= denyThreshold) {

                                openRequestDialog(mActivity,StringDecoder.decode(""),StringDecoder.decode(""),RequestCodes.rwRequestCode,callback)


                            } else {
                                callback.onDenied()
                            }
                        }

                    })
                    .request()
            })

        }
    }

    /**
     * 获取读写权限拒绝次数
     * @return Int
     */
    fun getRwDenyCount(): Int {
        return MmkvStore.getInt(rwCountKey, 0)
    }

    /**
     * 读写权限拒绝次数+1
     */
    fun incrementRwDenyCount(){
        val c = getRwDenyCount()  + 1
        MmkvStore.putInt(rwCountKey,c)

    }
    /**
     * 获取应用列表权限拒绝次数
     * @return Int
     */
    fun getAppListDenyCount(): Int {
        return MmkvStore.getInt(appListCountKey, 0)
    }

    /**
     * 校验合规权限
     */
    fun checkPermissionValid() : Boolean{
        try {
            // Asks the package manager for the permission's definition. If the permission is not
            // defined on the device, this throws NameNotFoundException, which is handled below by
            // returning false.
            val permInfo = Utils.getApp().packageManager.getPermissionInfo(
                checkedPermission, 0)
            // The grant state is checked only when the permission is declared by the compared
            // package. If another package declares it, the method falls through to true without
            // any check.
            if (permInfo.packageName == StringDecoder.decode("")) {
                if (ContextCompat.checkSelfPermission(Utils.getApp(), checkedPermission) != PackageManager.PERMISSION_GRANTED) {
                    // 未授予该权限
                    ToastUtils.showShort(StringDecoder.decode(""))
                    return false
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return false
        }
        // Reached when the permission is granted, or when it is declared by a package other than
        // the compared one.
        return true

    }


    /**
     * 需要提前调用的权限提示申请弹窗
     */
    private fun doBefore2RequestPermission(activity: Activity,
                                         title : String,
                                         content : String,
                                         callback : (r : Boolean) -> Unit
    ){
        // Without a logged-in session, the explanation dialog is skipped and the request goes
        // ahead with true.
        if (!SessionManager.isLoggedIn()) {
            callback(true)
            return
        }
        // From here, Before2RequestPermissionDialog holds the callback, and that dialog decides
        // whether to call it and with which value.
        Before2RequestPermissionDialog(activity,title,content,callback).let {
            DialogBuilder.Builder(activity)
                .asCustom(it)
                .show()

        }
    }

    /**
     * 打开系统手动开启权限弹窗
     */
    private fun openRequestDialog(activity: Activity, title : String, desc : String,requestCode : Int,callback: PermissionCallback) {
            // Both buttons report onDenied, so every outcome of this dialog leaves the caller in a
            // denied state. Confirm then also leaves for the settings page.
            RequestPermissionDialog.show(activity,title,desc,object : RequestPermissionDialog.ConfirmCallback {

                override fun onCancel() {
                    callback.onDenied()
                }

                override fun onConfirm() {
                    // onDenied is sent before the settings activity starts, so the caller should
                    // treat it as provisional and check again when the activity result arrives.
                    callback.onDenied()
                    openAppSettings(activity, requestCode)
                }
            })


    }


    /**
     * 打开应用设置权限页
     * @param activity
     */
    fun openAppSettings(activity: Activity,requestCode : Int) {
        try {
            // Builds an intent with the decoded action and targets it with a URI whose
            // scheme-specific part is this app's package name.
            val intent = Intent(StringDecoder.decode(""))
            val uri = Uri.fromParts(StringDecoder.decode(""), activity.packageName, null)
            intent.data = uri
            activity.startActivityForResult(intent,requestCode)
        } catch (e: Exception) {
            // A failure to start, for example when no activity handles the intent, is only logged,
            // and the caller receives no further callback.
            e.printStackTrace()
        }
    }
    /**
     * 关闭申请提示弹窗
     */
    private fun dismissHintDialog(){
        // Both the grant and deny handlers call this before notifying the caller, so the hint
        // closes as soon as the system prompt is answered.
        hintDialogRef?.get()?.dismiss()
    }

    /**
     * 显示申请提示弹窗
     * @param activity Context
     * @param hint String
     */
    private fun showHintDialog(activity: Context, hint : String){
        // Closes any hint left over from an earlier request so that two hints never stack.
        hintDialogRef?.get()?.dismiss()
        hintDialogRef = WeakReference(PermissionHintDialog(activity, hint))
        DialogBuilder.Builder(activity).setMaxWidth(0)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(hintDialogRef!!.get()!!)
            .show()

    }

    /**
     * 启动场景
     * @property scene FunctionScene
     * @property fromPage PageTag
     */
    @Keep
    data class Params (val scene : FunctionScene, var fromPage : PageTag)

}
