package unnamed

interface DownloadCallback<T> {
    fun onProgress(progress: Int, max: Int)
    fun onSuccess(path: T)
    fun onFailure()
}
