// Temporary scaffold for LoginDialog (login, A10).
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.LoginCallback

class LoginDialog(context: Context, commonCallBack: LoginCallback? = null) : BaseCenterPopupView(context)
