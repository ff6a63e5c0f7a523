/*
 * Handles a broadcast that carries an integer request code under EXTRA_REQUEST_CODE and logs the
 * code. It then matches the code against four AddWidgetRequestCode entries in order and reports an
 * event carrying the matched entry's des. A code that matches none of them is only logged.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.StringDecoder

class AddWidgetReceiver : BroadcastReceiver() {

    companion object {
        @JvmField
        val EXTRA_REQUEST_CODE = StringDecoder.decode("")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent makes code null through the safe call, and a missing extra yields the
        // default 0.
        val code = intent?.getIntExtra(EXTRA_REQUEST_CODE, 0)
        Tag.infoTag(StringDecoder.decode("") + code)
        if (code == AddWidgetRequestCode.PUSH.code) {
            trackAddRequest(AddWidgetRequestCode.PUSH)
        } else if (code == AddWidgetRequestCode.QUICK_ENTRY.code) {
            trackAddRequest(AddWidgetRequestCode.QUICK_ENTRY)
        } else if (code == AddWidgetRequestCode.WEEK.code) {
            trackAddRequest(AddWidgetRequestCode.WEEK)
        } else if (code == AddWidgetRequestCode.ICON.code) {
            trackAddRequest(AddWidgetRequestCode.ICON)
        }
    }

    /**
     * The entry's des is passed as the fifth argument to EventTracker.copy, after four decoded
     * strings.
     */
    private fun trackAddRequest(code: AddWidgetRequestCode) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                code.des
            )
        )
    }
}
