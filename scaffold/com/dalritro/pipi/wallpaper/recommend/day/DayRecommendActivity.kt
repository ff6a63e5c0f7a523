package com.dalritro.pipi.wallpaper.recommend.day

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

class DayRecommendActivity : AppCompatActivity() {
    object launcher {
        fun isPushIntent(intent: Intent?): Boolean = false
        fun start(activity: Activity, shouldFinishCurrent: Boolean = false) {}
    }
}
