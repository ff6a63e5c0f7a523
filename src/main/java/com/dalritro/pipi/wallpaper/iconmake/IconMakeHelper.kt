/*
 * Keeps the list of icon productions as one JSON string in MMKV under a single key. Reads parse
 * that string back into a list. Saves reload the list, append the new item and write it back, all
 * on a background IO coroutine. getProductionListAsync runs the same read on that scope and
 * suspends the caller until it resumes with the result.
 */
package com.dalritro.pipi.wallpaper.iconmake

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.iconmake.bean.IconProduction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.MmkvStore
import unnamed.StringDecoder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object IconMakeHelper {

    private val productionKey = StringDecoder.decode("")

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later saves and reads
     * still run.
     */
    private val scope = CoroutineScope(
        SupervisorJob().plus(Dispatchers.IO)
    )

    fun getProductionList(): List<IconProduction> {
        val json = MmkvStore.getString(productionKey)
        // An empty stored string or JSON that fails to parse both give an empty list, so callers
        // never see a parse exception.
        if (json.isEmpty()) return emptyList()
        return try {
            GsonUtils.fromJson(json, GsonUtils.getListType(IconProduction::class.java))
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun saveProduct(iconProduction: IconProduction) {
        scope.launch {
            val list = getProductionList().toMutableList().apply {
                add(iconProduction)
            }

            MmkvStore.putString(productionKey, GsonUtils.toJson(list))
        }
    }

    suspend fun getProductionListAsync() = suspendCoroutine<List<IconProduction>> { cont ->
        scope.launch {
            cont.resume(getProductionList())
        }
    }
}
