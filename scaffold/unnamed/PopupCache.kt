package unnamed

// scaffold: PopupCache belongs to area A01 (shell); declarations only
object PopupCache {
    fun hasPendingViews(): Boolean = false
}
