/*
 * Callback that receives the new item count after it changes.
 */
package unnamed

interface CountChangeListener {
    fun onItemCountChanged(count: Int)
}
