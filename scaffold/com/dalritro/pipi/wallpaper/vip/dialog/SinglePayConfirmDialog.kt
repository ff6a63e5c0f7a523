// Temporary scaffold for SinglePayConfirmDialog (vip, A09).
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import unnamed.ResultCallback

class SinglePayConfirmDialog(activity: Activity, scene: SinglePayDialog.Scene, eventHelper: EventHelper, commonCallBack: ResultCallback<Int, Int>) : BaseBottomPopupView(activity)
