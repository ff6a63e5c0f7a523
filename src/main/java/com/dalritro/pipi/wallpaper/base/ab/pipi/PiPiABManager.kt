/*
 * Caches AB-test records by code and answers whether an expected value matches the cached one,
 * fetching through EventReporter when needed. fetchAB asks for the records of one enum code,
 * stores every returned bean under its own code, and reports success only when the list is
 * non-empty. verificationAB uses the cache, or fetches and then calls itself again. matchAB only
 * reads the cache and logs the comparison, so it sees no bean until a fetch, for example one from
 * postAB, has filled the entry.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import com.blankj.utilcode.util.GsonUtils

import com.dalritro.pipi.wallpaper.base.constants.Tag

import org.json.JSONObject

import unnamed.AdNetwork
import unnamed.EventReporter
import unnamed.StringDecoder

object PiPiABManager {

    /**
     * Keyed by PiPiABBean.code; a later fetch overwrites entries with the same code, and nothing
     * here removes entries.
     */
    private val abBeans = mutableMapOf<String, PiPiABBean>()

    fun verificationAB(enum: PiPiABEnum, abValue: String, listeners: (Boolean) -> Unit) {
        if (abBeans[enum.code] != null) {
            val bean = abBeans[enum.code]!!
            if (abValue == bean.getAbValue()) {
                listeners.invoke(true)
            } else {
                listeners.invoke(false)
            }
        } else {
            // Load the AB config first, then verify against the freshly cached values.
            fetchAB(enum) {
                if (it) {
                    // After a successful fetch, the repeated call takes the cached branch if a
                    // bean was stored under enum.code.
                    verificationAB(enum, abValue) { result -> listeners.invoke(result) }
                } else {
                    listeners.invoke(false)
                }
            }

        }
    }

    fun fetchAB(enum: PiPiABEnum, listeners: (Boolean) -> Unit) {
        val reporter = EventReporter()
        val obj = JSONObject().put(StringDecoder.setURI(""), enum.code)
        reporter.report03(
            obj, object : AdNetwork.JsonCallback {
                override fun onFailure(json: JSONObject?) {
                    listeners.invoke(false)
                }

                override fun onSuccess(json: JSONObject?) {
                    var ls = ArrayList<PiPiABBean>()
                    if (json != null) {
                        val data = json.optString(StringDecoder.setURI(""))
                        // Parses the named string field as a list of beans, using a runtime list
                        // type built from PiPiABBean.
                        ls = GsonUtils.fromJson<ArrayList<PiPiABBean>>(
                            data, GsonUtils.getListType(PiPiABBean::class.java)
                        )
                    }
                    for (pipiBeans in ls) {
                        abBeans[pipiBeans.code] = pipiBeans

                    }
                    // Success means that some bean arrived, not that one has a code equal to
                    // enum.code.
                    if (ls.isNotEmpty()) {
                        listeners.invoke(true)
                    } else {
                        listeners.invoke(false)
                    }
                }
            })
    }

    fun postAB(enum: PiPiABEnum) {
        // Warms the cache and ignores the result.
        fetchAB(enum) {}
    }

    fun matchAB(enum: PiPiABEnum, abValue: String): Boolean {
        val bean = abBeans[enum.code]
        var currentValue = ""
        if (bean != null) {
            currentValue = bean.getAbValue()
        }
        // Joins decoded labels with the code, the cached value and the expected value, and passes
        // the line to Tag.infoTag.
        val tag = StringDecoder.setURI("") + enum.code + StringDecoder.setURI("") + currentValue + StringDecoder.setURI("") + abValue
        Tag.infoTag(tag)
        return abValue == currentValue
    }

}
