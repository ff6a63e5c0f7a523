package unnamed

import org.json.JSONObject

object AdNetwork {
    interface JsonCallback {
        fun onSuccess(success: JSONObject?)
        fun onFailure(json: JSONObject?)
    }
}
