/*
 * Receives the position of the page that was just selected.
 */
package unnamed

interface MainView {
    fun onPageSelected(position: Int)
}
