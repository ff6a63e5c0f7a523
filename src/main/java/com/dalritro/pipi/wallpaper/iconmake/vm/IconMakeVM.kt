/*
 * Turns a View into a transparent PNG in the app's data directory and reports whether it worked
 * through a one-shot LiveData and an analytics event. saveViewBitmap is the entry point: it draws
 * the view on the calling thread, then in viewModelScope waits on saveBitmap, which writes the
 * file on Dispatchers.IO and resumes with true or false. appInfo must be set before saving,
 * because its package name forms the file name and it also feeds the saved production record.
 */
package com.dalritro.pipi.wallpaper.iconmake.vm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.dalritro.pipi.wallpaper.iconmake.IconMakeHelper
import com.dalritro.pipi.wallpaper.iconmake.bean.IconProduction
import com.dalritro.pipi.wallpaper.theme.AppInfoBean

import java.io.File
import java.io.FileOutputStream

import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.EventTracker
import unnamed.StringDecoder


class IconMakeVM : ViewModel() {
    /**
     * When this or its packageName is null, no file is written and the save reports false.
     */
    var appInfo: AppInfoBean? = null
    private val _saveResult = UnPeekLiveData<Boolean>()
    /**
     * Exposed as the read-only protected type so only this ViewModel can post results.
     */
    val saveResult: ProtectedUnPeekLiveData<Boolean>
        get() = _saveResult
    
    /**
     * 保存生产记录
     */
    private fun saveProduction(path: String) {
        appInfo?.let {
            IconMakeHelper.saveProduct(IconProduction(path, it.packageName, it.label))
        }
    }
    
    private fun reportFailure() {
        _saveResult.postValue(false)
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
    }
    
    private fun reportSuccess() {
        _saveResult.postValue(true)
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
    }
    
    /**
     * Bridges the IO job back to the caller; each path through the try resumes once, with true
     * after a write and false when the directory or name is missing or an exception is thrown.
     */
    private suspend fun saveBitmap(context: Context, bitmap: Bitmap): Boolean = suspendCoroutine { cont ->
        viewModelScope.launch(Dispatchers.IO) {
            var fileOutputStream: FileOutputStream? = null
            try {
                // 获取保存目录
                val dataDir = ContextCompat.getDataDir(context)
                val iconDirPath = dataDir?.absolutePath

                // 创建文件名，没有包名时不保存
                val fileName = appInfo?.packageName?.let {
                    StringBuilder(it.replace(StringDecoder.decode(""), StringDecoder.decode(""), false))
                }?.apply {
                    append(StringDecoder.decode(""))
                    // 追加时间戳
                    append(System.currentTimeMillis().toString())
                    append(StringDecoder.decode(""))
                }

                if (!iconDirPath.isNullOrEmpty() && !fileName.isNullOrEmpty()) {
                    val file = File(iconDirPath, fileName.toString())
                    fileOutputStream = FileOutputStream(file)
                    
                    // 压缩并保存位图
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                    fileOutputStream.flush()

                    // 保存生产记录
                    saveProduction(file.absolutePath)

                    cont.resumeWith(Result.success(true))
                } else {
                    cont.resumeWith(Result.success(false))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                cont.resumeWith(Result.success(false))
            } finally {
                // 安全关闭输出流
                fileOutputStream?.close()
            }
        }
    }
    
    
    /**
     * 从View创建Bitmap，支持透明背景
     */
    private fun createBitmapFromView(view: View): Bitmap {
        // 创建带alpha通道的位图
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        // 清空画布，确保背景透明
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        
        // 绘制View内容
        view.draw(canvas)
        
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        return bitmap
    }
    fun saveViewBitmap(view: View){
        // Drawing happens here on the caller's thread; only the file write moves to IO.
        val bitmap = createBitmapFromView(view)

        // Cancelled automatically when the ViewModel is cleared.
        viewModelScope.launch {
            if (saveBitmap(view.context, bitmap)){
                reportSuccess()
            }else{
                reportFailure()
            }
        }
    }


    fun trackEvent(eventName: String, action: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventName,
                action
            )
        )
    }
}
