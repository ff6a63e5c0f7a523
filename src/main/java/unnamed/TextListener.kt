/*
 * Callback contract receiving text commands through onText and a close notification.
 */
package unnamed

interface TextListener {
    fun onText(cmd: String)
    fun close()
}
