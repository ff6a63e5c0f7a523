package unnamed

object SessionHolder {
    fun getSession(): String? = null
    fun setSession(session: String?) {}
}
