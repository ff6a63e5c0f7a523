package unnamed

fun interface Callback2<T> {
    fun call(value: T)
}
