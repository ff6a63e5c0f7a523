package unnamed

fun interface Callback3<T> {
    fun call(data: T)
}
