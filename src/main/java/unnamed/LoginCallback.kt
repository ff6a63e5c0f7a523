package unnamed

interface LoginCallback {
    fun onSuccess(data: Any?)

    fun onFailed()
}
