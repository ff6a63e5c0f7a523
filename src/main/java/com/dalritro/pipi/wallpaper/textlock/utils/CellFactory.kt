/*
 * Keeps the texts shown on a 3x3 grid and builds the grid's cells from them. textList loads lazily
 * from SPUtils as a JSON array, and falls back to a nine-entry default when nothing is stored or
 * parsing throws. setTextForIndex changes one entry and writes the whole list back. createCells
 * places nine cells over the padded area and gives each one its text.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import unnamed.LockCell
import unnamed.StringDecoder

object CellFactory {

    private val spKey: String = StringDecoder.decode("")
    /**
     * Loaded on first access only; later edits go through setTextForIndex, which keeps the stored
     * JSON in step with memory.
     */
    val textList: MutableList<String> by lazy { loadTextList() }

    private fun loadTextList(): MutableList<String> {
        // A failure while reading preferences gives null, which TextUtils.isEmpty then sends to
        // the default list.
        val back = runCatching { SPUtils.getInstance().getString(spKey) }.getOrNull()
        return try {
            if (TextUtils.isEmpty(back)) {
                mutableListOf(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            } else {
                GsonUtils.fromJson(
                    back,
                    GsonUtils.getListType(String::class.java)
                )
            }
        } catch (e: Exception) {
            mutableListOf(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        }

    }

    private fun getTextForIndex(index: Int): String {
        // If the stored list has fewer than nine entries, the remaining cells get empty text
        // instead of throwing.
        return if (index < textList.size) textList[index] else ""
    }

    fun setTextForIndex(index: Int, str: String) {
        // An index at or past the list size is ignored, and nothing is saved.
        if (index < textList.size) {
            textList[index] = str
            saveTextList()
        }
    }

    private fun saveTextList() {
        SPUtils.getInstance().put(spKey, GsonUtils.toJson(textList))
    }

    fun createCells(width: Int, height: Int, l: Int, r: Int, t: Int, b: Int): List<LockCell> {
        val data = ArrayList<LockCell>()
        // 可用区域8等分,3x3的点位于第1、4、7等分线上
        val lineWPlace = (width - l - r) / 8F
        val lineHPlace = (height - t - b) / 8F
        for (index in 0..8) {
            // Indices run row by row; for example, index 5 maps to column 2, row 1.
            val x = index % 3
            val y = index / 3
            data.add(
                LockCell(
                    index,
                    x,
                    y,
                    (x * 3 + 1) * lineWPlace + l,
                    (y * 3 + 1) * lineHPlace + t,
                    lineWPlace,
                    false,
                    getTextForIndex(index)
                )
            )
        }
        return data
    }

}
