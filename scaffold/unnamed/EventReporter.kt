package unnamed

import org.json.JSONObject

class EventReporter {
    fun requestWeather(body: JSONObject, callback: AdNetwork.JsonCallback) {}
}
