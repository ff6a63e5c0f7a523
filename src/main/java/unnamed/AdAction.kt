/*
 * A single no-argument callback, run through onAction, that returns nothing.
 */
package unnamed

interface AdAction {
    fun onAction()
}
