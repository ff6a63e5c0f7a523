package unnamed

/**
 * 弹窗遮罩背景
 */
class DialogBackground(val color: Int = 0x80000000.toInt())
