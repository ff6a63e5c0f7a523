/*
 * Keeps the mutable state of one VIP purchase: the host activity, the chosen product, the payment
 * type and optional helpers. Its companion packs a type code and an id into a JSON string.
 */
package unnamed

import android.app.Activity
import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject

class VipPurchaseHelper(
    var mContext: Activity,
    var product: VipProductBean,
) {

    /**
     * Recomputed on every read, so reassigning mContext also changes what activity returns.
     */
    val activity: Activity get() = mContext

    var enabled: Boolean = true

    var intCallback: ResultCallback<Int, Int>? = null

    var payType = PayType.NONE
    var payHelper: AliPayHelper? = null
    var checkBox: CheckBox? = null
    var selectedProduct: VipProductBean? = null
    var payTag: String = ""

    var eventHelper: EventHelper? = null


    companion object PayJsonBuilder {

        /**
         * 构建json字符串
         * @param type 类型，取其code
         * @param id   id字符串
         */
        fun buildPayJson(type: BeanType, id: String): String {
            // The result holds two entries, type.code and id, under keys produced by
            // StringDecoder. toString gives the compact single-line form.
            var jsonObject = JSONObject()
            jsonObject.put(
                StringDecoder.decode(""),
                type.code
            )
            jsonObject.put(StringDecoder.decode(""), id)
            return jsonObject.toString()
        }
    }
}
