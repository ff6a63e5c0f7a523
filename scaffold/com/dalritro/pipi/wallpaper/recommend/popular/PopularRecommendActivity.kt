package com.dalritro.pipi.wallpaper.recommend.popular

import androidx.appcompat.app.AppCompatActivity

class PopularRecommendActivity : AppCompatActivity() {
    companion object {
        var isAutoScrollEnabled: Boolean = false
        var isDialogShown: Boolean = false
    }
}
