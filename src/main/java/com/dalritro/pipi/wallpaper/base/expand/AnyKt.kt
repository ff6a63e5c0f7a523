/*
 * JSON and view helpers. getGson hands out one lazily built Gson, which toJsonString and fromJson2
 * use. parseList and parseObject go through GsonUtils instead and read one string field of a
 * JSONObject. setGroupClickListener puts a single listener on each view that a constraint Group
 * references.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import unnamed.StringDecoder

fun getDimenPixelSize(context: Context, id: Int): Int = context.resources.getDimensionPixelSize(id)

fun <T : Any> T.toJsonString() : String {
    return getGson().toJson(this)
}

fun Group.setGroupClickListener(listener : View.OnClickListener) {
    // Each referenced id is looked up under the Group's rootView, so those views must be in the
    // same hierarchy as the Group.
    referencedIds.forEach { id -> rootView.findViewById<View>(id).setOnClickListener(listener) }
}

inline fun <reified T : Any> fromJson2(json: String): T {
    // The anonymous TypeToken subclass keeps the reified T with its type arguments, so for T =
    // List<Foo> Gson builds Foo elements rather than untyped maps.
    return getGson().fromJson(json, object : TypeToken<T?>() {}.type)
}

inline fun <reified T : Any> JSONObject.parseList(): ArrayList<T> {
    // optString reads the field under the decoded key and gives back an empty string when the key
    // is absent. That string is parsed as a list whose element class is T.
    return GsonUtils.fromJson(
        optString(StringDecoder.decode("")),
        GsonUtils.getListType(T::class.java)
    )
}

/**
 * Kotlin's lazy is synchronized by default, so every thread shares the one Gson built on first
 * access.
 */
private val gsonLazy = lazy {
    Gson()
}

fun getGson(): Gson {
    return gsonLazy.value
}
inline fun <reified T : Any> JSONObject.parseObject(): T {
    return GsonUtils.fromJson(optString(StringDecoder.decode("")), T::class.java)
}
