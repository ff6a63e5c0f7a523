// Temporary scaffold for VipPurchaseHelper (pay, A09).
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

class VipPurchaseHelper(activity: Activity, bean: VipProductBean) {
    var intCallback: ResultCallback<Int, Int>? = null
    var payType: PayType? = null
    var eventHelper: EventHelper? = null
    var payHelper: AliPayHelper? = null
}
