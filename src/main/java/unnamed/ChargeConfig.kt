/*
 * Holds two on/off switches, both off at creation, read and written through plain getters and
 * setters.
 */
package unnamed

class ChargeConfig {
    private var popOpen = false
    private var lockShowOpen = false

    fun isPopOpen(): Boolean = popOpen

    fun setPopOpen(open: Boolean) {
        popOpen = open
    }

    fun isLockShowOpen(): Boolean = lockShowOpen

    fun setLockShowOpen(open: Boolean) {
        lockShowOpen = open
    }
}
