package com.dalritro.pipi.wallpaper.ky.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

class KYGuideDialog(mContext: Context) : BaseFullScreenPopupView(mContext)
