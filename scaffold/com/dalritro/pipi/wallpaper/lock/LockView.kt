// Temporary scaffold for LockView (text lock, A07).
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class LockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun setWallPaper(wallPaper: WallPaperBean?): LockView = this
    fun setTextLockKey(textLockKey: String?): LockView = this
    fun setHostActivity(hostActivity: Activity?): LockView = this
    fun resetToInputMode() {}
    fun refreshSettings() {}
}
