/*
 * Calls ShortcutsManager.pinNextApp() on every broadcast it receives and shows a short toast when
 * that call returns false.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder

/**
 * 快捷方式回调 receiver：收到回调后继续处理下一个应用，失败时弹出提示。
 */
class ShortcutsReceiver  : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.instance.infoTag(StringDecoder.decode(""))
        // The context and intent are never read, so a null for either still reaches this call.
        if(!ShortcutsManager.pinNextApp()){
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }
}
