/*
 * Holds a nested callback type that extends AdNetwork.JsonCallback without adding members.
 */
package unnamed

object ResponseHandler {
    interface ReportCallback : AdNetwork.JsonCallback
}
