package com.dalritro.pipi.wallpaper.base

import android.os.Handler
import android.os.Looper
import android.os.Message
import unnamed.SessionManager

/**
 * 创建一个主线程上的 [Handler]，收到消息时关闭进度；
 * 使用主线程 Looper 确保操作在 UI 线程上下文中运行。
 *
 * @return 返回一个已配置好的 [Handler] 实例，该实例绑定到应用程序的主线程循环
 * (`Looper.getMainLooper()`)
 */
object PostLoginHandlerFactory: () -> Handler {
    override fun invoke(): Handler {
        return object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                SessionManager.dismissProgress()
            }
        }
    }
}
