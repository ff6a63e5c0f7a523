/*
 * A pass-through activity that starts another app's component in a new task, using a package name
 * and an activity class name taken from its intent extras. onCreate and onNewIntent both go
 * through scheduleLaunch, so a fresh start and a reused instance each launch the target named by
 * the newest intent. The launch itself runs in the companion's startTargetActivity, which gets the
 * activity as a parameter.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder

/**
 * 快捷方式中转页：根据 intent 中的目标信息拉起目标应用。
 */
class ShortcutsTransitAct: Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        scheduleLaunch(intent)
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        scheduleLaunch(intent)
    }

    private fun scheduleLaunch(intent: Intent?) {
        val targetAct = this
        // Posting to the decor view defers the start until the current lifecycle callback has
        // returned, instead of launching from inside it.
        window.decorView.post {
            startTargetActivity(intent, targetAct)
        }
    }

    companion object {
        /**
         * 从 extras 中取出目标包名和组件类名，两者都存在时拉起目标应用。
         */
        private fun startTargetActivity(
            intent: Intent?,
            targetAct: ShortcutsTransitAct
        ) {
            Tag.instance.infoTag(StringDecoder.decode(""))
            val packName = intent?.getStringExtra(StringDecoder.decode(""))
            val packAct = intent?.getStringExtra(StringDecoder.decode(""))
            // If either extra is missing, or the intent is null, nothing is started.
            if (packName != null && packAct != null) {
                val startIntent = Intent(StringDecoder.decode(""))
                startIntent.addCategory(StringDecoder.decode(""))
                // NEW_TASK makes the target open in its own task rather than on top of this
                // activity's task.
                startIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startIntent.component = ComponentName(packName, packAct)
                Tag.instance.infoTag(StringDecoder.decode(""))
                targetAct.startActivity(startIntent)
                // Passing zero for both animations turns off the transition, so the hop through
                // this page is not animated.
                targetAct.overridePendingTransition(0, 0)
                Tag.instance.infoTag(StringDecoder.decode(""))
            }
        }
    }
}
