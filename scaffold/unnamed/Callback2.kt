// Temporary scaffold for unnamed.Callback2 (shared callback).
package unnamed

interface Callback2<T> {
    fun call(t: T) {}
    fun onSuccess(t: T?) {}
    fun onError() {}
}
