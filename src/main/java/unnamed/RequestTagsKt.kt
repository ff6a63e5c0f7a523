/*
 * Kotlin extensions on OkHttp Request that read and write typed entries in a tag map keyed by
 * class, all through the map that getTags returns. Getters return a default when their tag is
 * absent: false for flags, null for optional values, or a config or path fallback. The listener
 * queues and Extras are instead created and put into the map on first access.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.tag.NetTag
import java.util.concurrent.ConcurrentLinkedQueue
import okhttp3.OkHttpUtils
import okhttp3.Request

/**
 * Creates and stores an empty queue when the tag is absent, so the returned queue is the one held
 * in the tag map.
 */
fun Request.getUploadListeners(): ConcurrentLinkedQueue<UploadListener> {
    var converters = tag(NetTag.UploadListeners::class.java)
    if (converters == null) {
        converters = NetTag.UploadListeners()
        getTags()[NetTag.UploadListeners::class.java] = converters
    }
    return converters
}

fun Request.getNetConfig(): NetConfigTag {
    return tag(NetConfigTag::class.java) ?: NetConfig.转想玩畅想()
}

/**
 * Same lazy pattern as uploads, under the DownloadListeners key.
 */
fun Request.getDownloadListeners(): ConcurrentLinkedQueue<UploadListener> {
    var converters = tag(NetTag.DownloadListeners::class.java)
    if (converters == null) {
        converters = NetTag.DownloadListeners()
        getTags()[NetTag.DownloadListeners::class.java] = converters
    }
    return converters
}

fun Request.getTagText(): String? {
    return tag(NetTag.想玩畅玩想想玩玩畅玩::class.java)?.想转转玩畅转() ?: null
}

fun Request.isTagFlagged(): Boolean {
    return tag(NetTag.想转转玩畅转::class.java)?.畅转想转() ?: false
}

fun Request.getTagWmValue(): WmValue? {
    return tag(NetTag.转转转畅转想畅转畅想::class.java)?.想转转玩畅转() ?: null
}

/**
 * A null value removes the tag entry; otherwise the value is wrapped by two NetTag factory calls
 * and stored under that class. setTagObject and setTagHolder repeat this with their own tag
 * classes.
 */
fun Request.setTagWmValue(value: WmValue?) {
    var value = value
    if (value != null) {
        value = NetTag.转转转畅转想畅转畅想.转想玩畅想(value)
    } else {
        value = null
    }

    var tag: NetTag.转转转畅转想畅转畅想? = null
    if (value != null) {
        tag = NetTag.转转转畅转想畅转畅想.想想想想畅转转玩玩转(value)
    }

    if (tag == null) {
        getTags().remove(NetTag.转转转畅转想畅转畅想::class.java)
    } else {
        getTags()[NetTag.转转转畅转想畅转畅想::class.java] = tag
    }
}

fun Request.getExtras(): HashMap<String, Any> {
    val converters = getTags()
    var tag = converters.get(NetTag.Extras::class.java) as NetTag.Extras?
    if (tag == null) {
        tag = NetTag.Extras()
        converters[NetTag.Extras::class.java] = tag
    }
    return tag
}

fun Request.getTagObject(): Any? {
    return tag(NetTag.玩玩玩畅转想想想转玩::class.java)?.想转转玩畅转() ?: null
}

/**
 * Falls back to the application's internal files directory when no tag supplies a path.
 */
fun Request.getFilesDirPath(): String {
    return tag(NetTag.想畅畅畅转::class.java)?.畅转想转()
        ?: NetConfig.app.filesDir.absolutePath
}

/**
 * The key is the static type T, not the runtime class: setTag<Any>("x") stores under Any, not
 * String.
 */
inline fun <reified T> Request.setTag(value: T?): Request {
    if (value == null) {
        getTags().remove(T::class.java)
    } else {
        getTags()[T::class.java] = value
    }
    return this
}

/**
 * Unlike getExtras, this never creates the map and returns null when no extras exist.
 */
fun Request.getExtra(name: String): Any? {
    return tag(NetTag.Extras::class.java)?.get(name)
}

fun Request.isQueryFlagged(): Boolean {
    return tag(NetTag.转畅转畅玩玩玩想畅::class.java)?.畅转想转() ?: false
}

fun Request.isStateEnabled(): Boolean {
    return tag(NetTag.玩畅畅想畅转畅畅想转::class.java)?.畅转想转() ?: false
}

/**
 * Unchecked cast; a missing tag gives null, which fails the cast when T is non-nullable.
 */
inline fun <reified T> Request.getTagValue(): T {
    return tag(T::class.java) as T
}

fun Request.setTagObject(value: Any?) {
    var value = value
    if (value != null) {
        value = NetTag.玩玩玩畅转想想想转玩.转想玩畅想(value)
    } else {
        value = null
    }

    var tag: NetTag.玩玩玩畅转想想想转玩? = null
    if (value != null) {
        tag = NetTag.玩玩玩畅转想想想转玩.想想想想畅转转玩玩转(value)
    }

    if (tag == null) {
        getTags().remove(NetTag.玩玩玩畅转想想想转玩::class.java)
    } else {
        getTags()[NetTag.玩玩玩畅转想想想转玩::class.java] = tag
    }
}

fun Request.setTagHolder(value: Any?) {
    var value = value
    if (value != null) {
        value = NetTag.畅转想转.转想玩畅想(value)
    } else {
        value = null
    }

    var tag: NetTag.畅转想转? = null
    if (value != null) {
        tag = NetTag.畅转想转.想想想想畅转转玩玩转(value)
    }

    if (tag == null) {
        getTags().remove(NetTag.畅转想转::class.java)
    } else {
        getTags()[NetTag.畅转想转::class.java] = tag
    }
}

fun Request.hasTagFlag(): Boolean {
    return tag(NetTag.畅转转想转畅想玩想畅::class.java)?.畅转想转() ?: false
}

fun Request.getTags(): MutableMap<Class<*>, Any> {
    return OkHttpUtils.tags(this)
}

fun Request.getTagValueOrNull(): Any? {
    return tag(NetTag.畅转想转::class.java)?.想转转玩畅转() ?: null
}
