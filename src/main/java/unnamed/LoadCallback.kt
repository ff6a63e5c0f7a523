package unnamed

/** Outcome of loading a wallpaper's files, by the wallpaper's id. */
interface LoadCallback {
    fun onSuccess(id: Int) {}
    fun onError(id: Int) {}
}
