package unnamed

class LoginEvent {
    fun isLogin(): Boolean = TODO()
    fun getConfig(): Config? = TODO()
}
