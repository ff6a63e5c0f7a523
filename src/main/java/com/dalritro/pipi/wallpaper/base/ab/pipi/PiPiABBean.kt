/*
 * Holds one AB-test record deserialized from the server list and reads its value out of the JSON
 * held in configData.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import androidx.annotation.Keep

import org.json.JSONObject

import unnamed.StringDecoder

@Keep
class PiPiABBean {
    var id: Int = 0
    var prdSeries: Int = 0
    var status: Int = 0
    var code: String = ""
    var configData: String = ""
    var desc: String = ""
    var prdId: String = ""


    fun getAbValue(): String {
        // Throws if configData is not a JSON object; a missing key returns the empty default given
        // to optString.
        val jsonObject = JSONObject(configData)
        return jsonObject.optString(StringDecoder.setURI(""), "")

    }
}
