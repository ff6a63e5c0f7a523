package unnamed

/** Outcome of an asynchronous step: a value on success, an error value on failure. */
interface ResultCallback<T, E> {
    fun onSuccess(t: T)
    fun onFailure(e: E)
}
