/*
 * Singleton function object taking an Int result; invoke ignores the result and does nothing.
 */
package com.dalritro.pipi.wallpaper.detail

/** 设置成功弹窗关闭后不做别的事 */
object CallBySetSuccessfulCallback : (Int) -> Unit {
    override fun invoke(result: Int) {
    }
}
