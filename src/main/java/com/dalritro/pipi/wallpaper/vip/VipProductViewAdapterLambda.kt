package com.dalritro.pipi.wallpaper.vip

/** Creates the product list adapter used by [VipProductView]. */
object VipProductViewAdapterLambda : () -> VipProductView.VipProductAdapter {
    override fun invoke(): VipProductView.VipProductAdapter = VipProductView.VipProductAdapter()
}
