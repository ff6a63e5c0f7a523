package unnamed

/**
 * 日期数字补足两位
 */
object DateFormatter {
    fun format(value: Int): String = if (value in 0..9) "0$value" else value.toString()
}
