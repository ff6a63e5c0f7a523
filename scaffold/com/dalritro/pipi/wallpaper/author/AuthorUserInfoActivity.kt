// Temporary scaffold for AuthorUserInfoActivity (author, A02).
package com.dalritro.pipi.wallpaper.author

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

class AuthorUserInfoActivity : AppCompatActivity() {
    companion object {
        fun start(context: Context, bean: AuthorBean) {}
    }
}
