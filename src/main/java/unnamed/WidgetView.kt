package unnamed

/**
 * 耳机弹窗样式页
 */
interface WidgetView {
    fun onWidgetListLoaded(list: ArrayList<AirpodsItem>)

    /** 解锁完成 */
    fun onStateChanged(type: Int)

    fun showPermissionDialog(vipLevel: Int)
}
