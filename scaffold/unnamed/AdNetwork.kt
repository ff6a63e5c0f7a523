// Temporary scaffold for unnamed.AdNetwork (shell, A01): the JSON callback of backend requests.
package unnamed

import org.json.JSONObject

object AdNetwork {
    abstract class JsonCallback {
        abstract fun onSuccess(data: JSONObject?)
        abstract fun onError(data: JSONObject?)
    }

    interface Callback2 {
        fun onSuccess(t: JSONObject?)
        fun onFailure(i: JSONObject?)
    }
}
