/*
 * Turns a GravityBean into one of two JSONObject shapes: toJson mixes the bean's id and depth with
 * fixed values and then adds mask flags, while toJsonExtended carries depth, fm, mb and a parsed
 * JSON array. Every key comes from StringDecoder.decode at the moment of each put. Both builders
 * wrap all their puts in one try, print any exception and still return the object, so a caller can
 * receive one that holds only the entries put before the failure.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.json.JSONArray
import org.json.JSONObject

class GravityBeanJson constructor(val bean: GravityBean) {
    /**
     * Used only when sourceType is not 1; its text is parsed by JSONArray, so text that is not a
     * JSON array throws into toJsonExtended's catch.
     */
    private fun getPlaceholderText(): String = StringDecoder.decode("")

    // Flags each of the first three image groups that has a mask
    private fun putMaskFlags(json: JSONObject) {
        // Beans with any other sourceType get no flags; for sourceType 1, a null imageGroup makes
        // !! throw, and toJson's catch absorbs it.
        if (bean.sourceType == 1) {
            // Groups past index 2 are visited but add nothing, and TextUtils.isEmpty treats a null
            // group or null maskUrl as empty.
            for (index in 0 until bean.imageGroup!!.size) {
                val group = bean.imageGroup?.get(index)
                if (index == 0 && !TextUtils.isEmpty(group?.maskUrl)) {
                    json.put(StringDecoder.decode(""), true)
                } else if (index == 1 && !TextUtils.isEmpty(group?.maskUrl)) {
                    json.put(StringDecoder.decode(""), true)
                } else if (index == 2 && !TextUtils.isEmpty(group?.maskUrl)) {
                    json.put(StringDecoder.decode(""), true)
                }
            }
        }
    }

    fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            json.put(StringDecoder.decode(""), bean.id)
            json.put(StringDecoder.decode(""), false)
            json.put(StringDecoder.decode(""), false)
            json.put(StringDecoder.decode(""), 9)
            json.put(StringDecoder.decode(""), StringDecoder.decode(""))
            json.put(StringDecoder.decode(""), 1)
            json.put(StringDecoder.decode(""), 1653649935574L)
            // Depth thresholds give nested flags: depth 3 sets both to true, depth 2 gives false
            // then true, and depth 1 gives false for both.
            json.put(StringDecoder.decode(""), bean.depth >= 3)
            json.put(StringDecoder.decode(""), bean.depth >= 2)
            json.put(StringDecoder.decode(""), false)
            json.put(StringDecoder.decode(""), false)
            // Value is the id's text with a decoded suffix appended directly, with no separator.
            json.put(StringDecoder.decode(""), "${bean.id}${StringDecoder.decode("")}")
            json.put(StringDecoder.decode(""), StringDecoder.decode(""))
            json.put(StringDecoder.decode(""), StringDecoder.decode(""))
            json.put(StringDecoder.decode(""), false)
            json.put(StringDecoder.decode(""), 0)
            // Mask flags are put last, so an exception inside them still leaves every earlier
            // entry in place.
            putMaskFlags(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    fun toJsonExtended(): JSONObject {
        val json = JSONObject()
        try {
            json.put(StringDecoder.decode(""), StringDecoder.decode(""))
            json.put(StringDecoder.decode(""), bean.depth)
            json.put(StringDecoder.decode(""), "")
            json.put(StringDecoder.decode(""), "")
            json.put(StringDecoder.decode(""), "")
            json.put(StringDecoder.decode(""), StringDecoder.decode(""))
            json.put(StringDecoder.decode(""), bean.fm)
            json.put(StringDecoder.decode(""), bean.mb)
            // True in the same case that selects xlist below instead of the placeholder.
            json.put(StringDecoder.decode(""), bean.sourceType == 1)
            json.put(StringDecoder.decode(""), true)
            json.put(StringDecoder.decode(""), "")
            json.put(StringDecoder.decode(""), 1)
            if (bean.sourceType == 1) {
                // xlist goes through a string template before parsing, so a null xlist becomes the
                // text null, which JSONArray rejects, and the catch leaves this entry out.
                json.put(StringDecoder.decode(""), JSONArray("${bean.xlist}"))
            } else {
                json.put(StringDecoder.decode(""), JSONArray(getPlaceholderText()))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }
}
