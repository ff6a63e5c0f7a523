/*
 * Receives the index of a newly selected tab.
 */
package unnamed

interface PageView {
    fun onTabChanged(index: Int)
}
