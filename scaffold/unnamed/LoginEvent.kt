package unnamed

class LoginEvent {
    fun isLoggedIn(): Boolean = false
}
