package unnamed

interface OnResultCallback<T> {
    fun onResult(result: ArrayList<T>?)
    fun onCancel()
}
