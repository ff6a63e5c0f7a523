/*
 * Decides what a back press on the membership page does. RetainVipDialog is shown only when a pay
 * click was recorded, no detain dialog has been shown yet, PayManager has a detain product and
 * SessionManager reports no VIP; every other case calls back CLOSE at once. The dialog shows at
 * most once until reset clears both flags. onPayClicked sets the click flag, and the alias entry
 * points all forward to onPayClicked or handle.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

/**
 * 会员页点击返回的挽留：点过支付却未开通时，弹一次挽留商品，可直接支付
 */
class BackPressHelper(private val activity: Activity) {

    private var payClicked = false

    private var detainShown = false

    fun onPayClicked() {
        payClicked = true
    }

    fun onPayClick() = onPayClicked()

    fun reset() {
        payClicked = false
        detainShown = false
    }

    fun handle(eventHelper: EventHelper?, callback: (Detain4ClickBackScene) -> Unit) {
        val product = PayManager.getDetainProduct()
        if (!payClicked || detainShown || product == null || SessionManager.hasAnyVip()) {
            callback(Detain4ClickBackScene.CLOSE)
            return
        }
        // Set before the dialog appears, so any later back press goes straight to CLOSE until
        // reset clears the flag.
        detainShown = true
        val dialog = RetainVipDialog(activity, product, { callback(Detain4ClickBackScene.CLOSE) }) { bean ->
            VipPurchaseHelper(activity, bean).apply {
                // PayType.ALI is chosen when PayManager finds an Ali channel for the picked item,
                // otherwise PayType.WX. The Int payloads of both results are ignored; only success
                // or failure picks the scene.
                payType = if (PayManager.hasAliChannel(bean)) PayType.ALI else PayType.WX
                this.eventHelper = eventHelper
                intCallback = object : ResultCallback<Int, Int> {
                    override fun onSuccess(t: Int) = callback(Detain4ClickBackScene.PAY_SUCCESSFUL)
                    override fun onFailure(e: Int) = callback(Detain4ClickBackScene.PAY_FAIL)
                }
                PayManager.startPay(this)
            }
        }
        DialogBuilder.Builder(activity).setCancelable(false).asCustom(dialog).show()
    }

    fun handleBack(eventHelper: EventHelper?, callback: (Detain4ClickBackScene) -> Unit) = handle(eventHelper, callback)

    fun handleBackPress(eventHelper: EventHelper?, callback: (Detain4ClickBackScene) -> Unit) = handle(eventHelper, callback)
}
