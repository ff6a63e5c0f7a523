/*
 * Reports an event by building an AdNetwork request for the URL resolved from eventKey, with the
 * JSON body and callback, then dispatching it.
 */
package unnamed

import org.json.JSONObject

/**
 * 事件上报
 */
class EventReporter5 : EventReporter() {
    private val eventKey: String = StringDecoder.decode("")

    public override fun getEventName(): String {
        return StringDecoder.decode("")
    }

    fun reportEvent(param: JSONObject, callback: AdNetwork.JsonCallback) {
        sendEvent(eventKey, param, callback)
    }

    private fun sendEvent(
        eventType: String,
        param: JSONObject?,
        callback: AdNetwork.JsonCallback,
        caller: Boolean = false
    ) {
        val builder = AdNetwork.RequestBuilder()
        builder.setUrl(resolve(eventType))
            .setBody(param ?: JSONObject())
        builder.setCallback(callback)
        // caller defaults to false and is passed straight to dispatch.
        dispatch(builder, caller)
    }
}
