/*
 * Callback that receives a log message together with its level as an int.
 */
package unnamed

interface LogListener {
    fun onLog(level: Int, msg: String?)
}
