/*
 * Download callback: progress counts, a typed result on success, or failure.
 */
package unnamed

interface DownloadCallback<T> {
    fun onProgress(current: Int, total: Int)
    fun onSuccess(t: T)
    fun onFailed()
}
