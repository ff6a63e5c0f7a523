/*
 * Compound view that lists membership products horizontally, shows the payment choice below them
 * and passes the selected product to a callback when the pay button is tapped. The adapter's
 * selectedPosition is the shared state: item taps update it and rebind the PayTypeViewHelper to
 * that product, and the pay button reads it back. Products come from PayManager through setScene,
 * or directly through showProducts.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

//会员商品列表 + 支付方式 + 开通按钮，开屏会员页使用
class VipProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class Scene { LAUNCH_VIP }

    class VipProductAdapter : com.dalritro.pipi.wallpaper.vip.VipProductAdapter()

    private val productAdapter: VipProductAdapter by lazy(VipProductViewAdapterLambda)

    private var openVipCallback: (VipProductBean) -> Unit = VipProductViewOpenCallback

    private val payTypeHelper: PayTypeViewHelper

    private val videoPlayer = VipProductViewVideoPlayerFactory(context).invoke()

    val payType: PayType get() = payTypeHelper.getPayType()

    init {
        View.inflate(context, R.layout.layout_vip_product_view, this)
        findViewById<RecyclerView>(R.id.listVip).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = productAdapter
        }
        // Bound before any product exists so the payment options are inflated and wired early;
        // bindProduct later narrows them per product.
        payTypeHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot)).also { it.execute() }
        productAdapter.setOnItemClickListener { _, _, pos ->
            productAdapter.selectedPosition = pos
            // Redraws every row so both the old and the new selection update, then lets the
            // payment options follow the tapped product's channels.
            productAdapter.notifyDataSetChanged()
            payTypeHelper.bindProduct(productAdapter.data[pos])
        }
        findViewById<View>(R.id.tvPay).setOnClickListener {
            // getOrNull makes a tap with no products or an out-of-range selection do nothing
            // instead of throwing.
            productAdapter.data.getOrNull(productAdapter.selectedPosition)?.let(openVipCallback)
        }
    }

    fun setScene(scene: Scene) {
        // The scene argument is not read; the list is shown whenever PayManager delivers it
        // through onLoaded.
        PayManager.getProductList(onLoaded = { showProducts(it) })
    }

    fun showProducts(products: ArrayList<VipProductBean>) {
        // The adapter gets the current pay type and a callback that rebinds the payment options to
        // a given product.
        productAdapter.selectProduct(products, payType) { payTypeHelper.bindProduct(it) }
    }

    fun setOpenVipCallback(callback: (VipProductBean) -> Unit) {
        openVipCallback = callback
    }

    fun release() {
        // Emptying the adapter means a later pay tap finds no product and does nothing.
        productAdapter.setList(null)
        videoPlayer.release()
    }
}
