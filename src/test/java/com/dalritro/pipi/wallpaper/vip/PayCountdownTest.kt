package com.dalritro.pipi.wallpaper.vip

import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The open-VIP offer's countdown ticks down from half an hour and ends with a blank time, which hides the timer. */
@RunWith(RobolectricTestRunner::class)
class PayCountdownTest {

    @Test
    fun countdownEndsWithBlankTime() {
        Utils.init(RuntimeEnvironment.getApplication())
        // a wallpaper set's count lies under the preference key that the countdown's flag shares (hidden)
        WallPaperModuleHelper.incrementSetCount()
        val ticks = LinkedBlockingQueue<Pair<String, String>>()
        PayManager.registerPayEventListener(object : PayManager.PayEventListener {
            override fun onEvent(eventName: String, data: String) {
                ticks.put(eventName to data)
            }
        })
        assertEquals("29" to "59", ticks.poll(3, TimeUnit.SECONDS))
        PayManager.setRemainingSeconds(1)
        var last = ticks.poll(3, TimeUnit.SECONDS)
        while (last != null && last != ("" to "")) last = ticks.poll(3, TimeUnit.SECONDS)
        assertEquals("" to "", last)
    }
}
