/*
 * Tracks how many times each content id has been watched or played, and which items are unlocked.
 * Play records are stored as one JSON map in SPUtils under key s. Every write reads the whole map,
 * replaces one entry and writes the whole map back, so entries for other ids are kept. Each write
 * path builds its map key with its own prefix helper (playKey, tagKey or tagVideoKey). Unlocks are
 * held only in the in-memory unlockMap, filled by markUnlocked and by syncUnlockList from a server
 * response, so server unlocks show up in isBeanUnlocked only after that sync finishes.
 */
package com.dalritro.pipi.wallpaper.vip

import android.text.TextUtils
import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.internal.LinkedTreeMap
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.AdNetwork
import unnamed.EventReporter
import unnamed.StringDecoder

/**
 * unlockMap keys have the form "type_configId". A later entry with the same type and id replaces
 * the earlier one.
 */
object FreeVipHelper {
    //云端解锁列表
    @Keep
    data class UnlockPostBean(
        var userUnlockList: ArrayList<UnlockBean>?,
    )

    //保存记录
    @Keep
    data class RecordBean(
        var id: String,
        var playVideoCount: Int = 0,//播放视频的数量
        var isFree: Boolean = false,//是否已免费解锁
    )


    //缓存key
    private val s: String = StringDecoder.decode("")

    //解锁记录
    @Keep
    data class UnlockBean(
        var configId: String?,
        var type: Int
    )

    //云端解锁
    private var unlockMap = LinkedHashMap<String, UnlockBean>()

    //是否达到限制
    fun isPlayLimitReached(id: String): Boolean {
        /**
         * A missing record counts as 0 plays, so with the default threshold of 3 an unknown id
         * returns false. Reads the tagKey entry written by savePlayRecord.
         */
        return (readRecordMap()[id.tagKey()]?.playVideoCount ?: 0) >= getAdUnlockThreshold()
    }

    //是否达到视频播放限制
    fun isVideoLimitReached(id: String): Boolean {
        // Reads the tagVideoKey entry written by saveRecord.
        return (readRecordMap()[id.tagVideoKey()]?.playVideoCount ?: 0) >= getAdUnlockThreshold()
    }

    //记录播放次数
    fun recordPlay(id: String, videoCount: Int) {
        val recordMap = readRecordMap()
        // isFree is fixed when the record is written, using the threshold at that moment. For
        // example, videoCount 3 with threshold 3 stores true, and the flag stays true even if the
        // configured threshold later rises.
        val newIsFree = videoCount >= getAdUnlockThreshold()
        recordMap[id.playKey()] = RecordBean(id,videoCount, newIsFree)
        val newValue = GsonUtils.toJson(recordMap)
        Tag.infoTag(StringDecoder.decode("") + id + StringDecoder.decode("") + newValue)
        SPUtils.getInstance().put(s, newValue)

    }

    //记录解锁
    private fun putUnlockBeans(list: ArrayList<UnlockBean>?) {
        // A null list does nothing, and existing entries are added to rather than cleared.
        list?.forEach {
            unlockMap["${it.type}_${it.configId}"] = it
        }
    }


    //获取广告解锁所需次数
    fun getAdUnlockThreshold(): Int {
        // Falls back to 3 when the ad config or its field is null.
        return AdManager.getAdConfig()?.adUnlockVipContent ?: 3
    }

    //检查支付产品有没有
    fun hasPayProduct(bean: BaseBean): Boolean {


        return when {
            // Only the two wallpaper types and THEME check PayManager; every other type returns
            // false.
            bean.beanType == BeanType.WALLPAPER_DYNAMIC ||
                    bean.beanType == BeanType.WALLPAPER_STATIC -> PayManager.getSinglePayProduct() != null

            bean.beanType == BeanType.THEME -> PayManager.getDetainProduct() != null

            else -> false
        }
    }

    private fun String.playKey(): String {
        return StringDecoder.decode("") + this
    }

    //是否已免费或播放次数达标
    fun canPlayVideo(configId: String): Boolean {
        val record = readRecordMap()[configId.playKey()]
        val playCount = record?.playVideoCount ?: 0
        val adUnlock = record != null && record.isFree
        Tag.infoTag(StringDecoder.decode("") + configId + StringDecoder.decode("") + playCount
                + StringDecoder.decode("") + adUnlock)
        // True if the stored flag is set, or if the count reaches the current threshold. For
        // example, count 2 with isFree false and threshold 2 returns true, so lowering the
        // threshold can unlock an id without a new write.
        return adUnlock || playCount >= getAdUnlockThreshold()
    }

    //标记解锁
    fun markUnlocked(configId: String, beanType: BeanType) {
        val unlockBean = UnlockBean(configId, beanType.code)
        unlockMap["${unlockBean.type}_${unlockBean.configId}"] = unlockBean
    }

    //是否支持类型
    fun isSupportedType(code: Int): Boolean {
        return when (code) {
            0, 1, 2, 5 -> true
            else -> false
        }
    }

    //是否解锁
    fun isBeanUnlocked(bean: BaseBean): Boolean {
        // Uses the same type and id key format as markUnlocked, so a bean marked there with the
        // same execId and type code reports unlocked.
        return hasUnlock(bean.execId, bean.beanType.code)
    }

    //读取记录
    private fun readRecordMap(): LinkedTreeMap<String, RecordBean> {
        // A failed read, an empty string or JSON that cannot be parsed all return a new empty map,
        // and the next save then starts from that empty map.
        val json = runCatching { SPUtils.getInstance().getString(s) }.getOrNull()
        if (TextUtils.isEmpty(json)) {
            return LinkedTreeMap()
        }
        return runCatching { GsonUtils.fromJson<LinkedTreeMap<String, RecordBean>>(
            json,
            GsonUtils.getMapType(String::class.java, RecordBean::class.java)
        ) }.getOrDefault(LinkedTreeMap())
    }
    private fun String.tagVideoKey(): String {
        return StringDecoder.decode("") + this
    }

    private fun String.tagKey(): String {
        return StringDecoder.decode("") + this
    }

    //是否解锁过
    private fun hasUnlock(configId: String, type: Int): Boolean {
        Tag.infoTag(StringDecoder.decode("") + configId + StringDecoder.decode("") + type
                + StringDecoder.decode("") + unlockMap.keys)
        return unlockMap.containsKey("${type}_${configId}")
    }

    fun saveRecord(id: String, videoCount: Int) {
        val recordMap = readRecordMap()
        // Always stores isFree false, whatever videoCount is.
        recordMap[id.tagVideoKey()] = RecordBean(id,videoCount, false)
        val newValue = GsonUtils.toJson(recordMap)
        SPUtils.getInstance().put(s, newValue)
    }

    //保存播放次数记录
    fun savePlayRecord(id: String, videoCount: Int) {
        val recordMap = readRecordMap()
        // isFree takes its default of false.
        recordMap[id.tagKey()] = RecordBean(id, videoCount)
        val newValue = GsonUtils.toJson(recordMap)
        SPUtils.getInstance().put(s, newValue)
    }

    fun getRecord(id: String,adShowType: Int): RecordBean? {
        // Only adShowType 1 returns the playKey record; any other value returns null.
        if (adShowType==1){
            return readRecordMap()[id.playKey()]
        }
        return null
    }

    fun syncUnlockList(onFinish: () -> Unit) {
        EventReporter().report(object : AdNetwork.JsonCallback {
            override fun onFailure(jsonObject: JSONObject?) {
                onFinish()
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                // onFinish runs after both success and failure. A null JSON object or a missing
                // list leaves unlockMap as it was.
                val postBean =
                    if (jsonObject == null) null else GsonUtils.fromJson(jsonObject.optString(
                        StringDecoder.decode("")),
                        UnlockPostBean::class.java)
                postBean?.userUnlockList?.let {
                    putUnlockBeans(it)
                }
                onFinish()

            }
        })
    }


}
