package unnamed

import com.dalritro.pipi.wallpaper.vip.VipActivityManage

object BellNotifier {
    fun show() {}
    fun showBell(show: Boolean, scene: VipActivityManage.FromScene) {}
}
