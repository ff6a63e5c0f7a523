// Temporary scaffold for SearchGuideDialog (shell, A01).
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context

class SearchGuideDialog(context: Context)
