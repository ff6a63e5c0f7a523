/*
 * Acts as an invisible relay between a home-screen widget tap and the app. createIntent packs the
 * resource-config id and the widget id into an intent. When the activity receives it, the routing
 * is posted to the UI queue. If MainActivity is initialized, the ids go to WidgetDetailAct;
 * otherwise a fresh launcher task starts. Both paths finish the relay with no transition.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder

/**
 * 小组件链接触发的中转页面
 */
class WidgetTransitAct : Activity() {

    /**
     * 从 onCreate/onNewIntent 统一提取的意图处理入口
     * 空值防护 → 延迟路由
     */
    private fun handleIntent(intent: Intent?) {
        // A null intent returns at once; otherwise routing runs on the decor view's queue.
        intent?.let { window.decorView.post { IntentFactory.handleIntent(it, this) } } ?: return
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Repeat widget taps can reach an existing instance through onNewIntent, and they take the
        // same route.
        handleIntent(intent)
    }
    companion object IntentFactory {
        /**
         * NEW_TASK is added because the caller's context may not be an activity.
         */
        fun createIntent(context: Context, widgetId: Int, resourceConfig: ResourceConfigEntity): Intent {
            val intent =Intent(context, WidgetTransitAct::class.java)
            intent.putExtra(StringDecoder.decode(""), resourceConfig.id)
            intent.putExtra(StringDecoder.decode(""), widgetId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
        /**
         * 从意图提取小组件ID，根据MainActivity状态路由到组件详情页或启动页
         */
        private fun handleIntent(intent: Intent, act: WidgetTransitAct) {
            if (MainActivity.isInitialized()) {
                // A missing extra reads as -1 and is forwarded unchanged.
                val targetId = intent.getIntExtra(StringDecoder.decode(""), -1)
                val appWidgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
                val activityIntent = Intent(act, WidgetDetailAct::class.java)
                activityIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                activityIntent.putExtra(StringDecoder.decode(""), targetId)
                activityIntent.putExtra(StringDecoder.decode(""), appWidgetId)
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Closes any open WidgetDetailAct first, so only the newly started one remains.
                ActivityUtils.finishActivity(WidgetDetailAct::class.java,false)
                act.startActivity(activityIntent)
                act.overridePendingTransition(0, 0)
                act.finish()
            } else {
                val nIntent = Intent(act, MyLauncherActivity::class.java)
                // CLEAR_TASK combined with NEW_TASK replaces the whole task with the launcher.
                nIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                nIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                act.startActivity(nIntent)
                act.overridePendingTransition(0, 0)
                act.finish()
            }
        }
    }
}
