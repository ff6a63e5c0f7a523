package unnamed

import org.json.JSONObject

// scaffold: AdNetwork belongs to area A01 (shell); declarations only
object AdNetwork {
    interface JsonCallback {
        fun onSuccess(result: JSONObject?)

        fun onError(result: JSONObject?) {}
    }
}
