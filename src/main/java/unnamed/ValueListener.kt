/*
 * Lets a lambda act as a request callback: the lambda becomes call, and both result hooks have
 * default bodies.
 */
package unnamed

fun interface ValueListener<T> {
    fun call(value: T)

    /** 请求的结果：有值时交给 [call] */
    fun onSuccess(value: T?) {
        if (value != null) call(value)
    }

    /** 请求失败：不回调 */
    fun onError() {}
}
