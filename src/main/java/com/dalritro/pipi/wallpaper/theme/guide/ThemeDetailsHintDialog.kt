/*
 * A bottom popup for the theme details guide that reports the user's choice through listener and
 * then dismisses itself. The tutorial text opens the theme course video and reports false. Any
 * view in the gpAllSelect group reports true, and label_3 also logs an extra event. onCreate wires
 * these clicks after the base setup and then notifies GuideRecorder.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import unnamed.CourseVideoLauncher
import unnamed.EventTracker
import unnamed.GuideRecorder
import unnamed.StringDecoder

class ThemeDetailsHintDialog(context: Context, var listener: (Boolean)->Unit) :
    BaseBottomPopupView(context) {

    var mContext: Context = context

    interface ResultCallback {
        fun onResult(result: Boolean)
    }

    private fun setupViews() {
        trackEvent("", StringDecoder.decode(""))

        findViewById<TextView>(R.id.themeDetailsGuideTutorial).setOnClickListener {
            trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            CourseVideoLauncher.showTheme(mContext, true)
            // listener is called before dismiss, so the callback runs while the popup is still
            // showing.
            listener(false)
            dismiss()
        }

        findViewById<Group>(R.id.gpAllSelect).setGroupClickListener {
            if(it.id == findViewById<TextView>(R.id.label_3).id){
                trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            listener(true)
            dismiss()
        }
    }

    /**
     * Every event shares one decoded name and two decoded params; module and element are the only
     * parts the callers vary.
     */
    private fun trackEvent(module: String, element: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                module,
                element
            )
        )
    }

    override fun onCreate() {
        super.onCreate()
        setupViews()
        GuideRecorder.onMonitorEvent()
    }

    override fun getImplLayoutId() = R.layout.dialog_theme_details_guide

}
