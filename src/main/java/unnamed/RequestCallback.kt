package unnamed

/**
 * 请求回调
 */
interface RequestCallback {
    /**
     * 请求成功回调
     */
    fun onSuccess()

    /**
     * 请求取消回调
     */
    fun onCancel()

    /**
     * 请求进度回调
     */
    fun onProgress()

    /**
     * 请求开始回调
     */
    fun onStart()
}
