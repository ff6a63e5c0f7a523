// Temporary scaffold for unnamed.DownloadCallback (detail, A03), in the shape of the detail branch.
package unnamed

interface DownloadCallback<T> {
    fun onProgress(current: Int, total: Int)
    fun onSuccess(t: T)
    fun onFailed()
}
