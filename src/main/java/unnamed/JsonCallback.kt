/*
 * Short name for the nested AdNetwork.JsonCallback type.
 */
package unnamed

typealias JsonCallback = AdNetwork.JsonCallback
