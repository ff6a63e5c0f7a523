/*
 * Counts PayManager.remainingSeconds down by one per run and reports the formatted minutes and
 * seconds to PayManager.payEventListener.
 */
package com.dalritro.pipi.wallpaper.base

import java.util.TimerTask

internal class CountdownTask : TimerTask() {
    override fun run() {

        // 减一秒
        val manager = PayManager
        manager.remainingSeconds = manager.remainingSeconds - 1

        // Example: from 2 the count becomes 1 and is formatted; from 1 it becomes 0, and the
        // listener gets two empty strings.
        if (manager.remainingSeconds < 1) {
            // 倒计时结束
            val listener = manager.payEventListener
            if (listener != null) {
                listener.onEvent("", "")
            }
        } else {
            val listener = manager.payEventListener
            if (listener != null) {
                listener.onEvent(
                    manager.formatMinutes(manager.remainingSeconds),
                    manager.formatSeconds(manager.remainingSeconds)
                )
            }
        }
    }
}
