package unnamed

class AdEvent(private val action: String = "", private val code: Int = 0) {
    fun getAction(): String = action
    fun getCode(): Int = code
    override fun toString(): String = "$action $code"
}
