package unnamed

interface KuYinCallback {
    fun fail()
    fun success()
    fun opened()
}
