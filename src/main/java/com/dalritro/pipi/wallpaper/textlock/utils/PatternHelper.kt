/*
 * Tracks the state of setting and checking a gesture pattern. A pattern is the list of touched
 * point indices, compared by its toString form. Setting takes two calls to validateForSetting: the
 * first valid draw is remembered, and a matching second draw is encrypted with AesHelper and saved
 * through SPUtils. validateForChecking loads and decrypts the saved pattern, compares it with the
 * draw and counts failures. Each call updates message and the status flags and may report a
 * LockViewState; reset clears the counters and flags so the flow can start again.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import unnamed.AesHelper
import unnamed.StringDecoder

/**
 *
 * @Description: 辅助类,用于辅助图案所的设置,密码核对
 */
open class PatternHelper {

    companion object {
        /**
         * 最大尝试次数
         */
        const val MAX_TRY = 5

        /**
         * 最小点数
         */
        const val MIN_POINT = 2

        /**
         * 存储图案的键
         */
        private val KEY_PATTERN: String = StringDecoder.decode("")
    }

    /**
     * 错误次数
     */
    private var errorTry = 0

    /**
     * 首次绘制成功
     */
    private var firstDrawSuccess = false

    /**
     * 再次绘制成功
     */
    private var secondDrawSuccess = false

    /**
     * 首次绘制图案转为String
     */
    private var firstPattern: String? = null

    /**
     * 已存储的图案
     */
    private var storedPattern: String? = null

    /**
     * 首次绘制提示:请再次绘制确认密码
     */
    private val tipFirstDraw: String = StringDecoder.decode("")

    /**
     * 再次绘制提示:密码设置成功
     */
    private val tipSetSuccess: String = StringDecoder.decode("")

    /**
     * 密码输入正确提示:解锁成功
     */
    private val tipUnlockSuccess: String = StringDecoder.decode("")

    /**
     * 点数不够:至少连接几个点
     */
    private val tipNotEnoughPoints: String = String.format(StringDecoder.decode(""), MIN_POINT)

    /**
     * 配置错误提示:密码错误
     */
    private val tipDrawMismatch: String = StringDecoder.decode("")

    /**
     * 当前状态文本
     */
    var message: String? = null
        private set

    /**
     * 首次绘制是否成功
     */
    fun isFirstDrawSuccess(): Boolean {
        return firstDrawSuccess
    }

    /**
     * 解锁成功或错误次数达到两次
     */
    var canProceed: Boolean = false

    /**
     * 配置时是否已绘制且匹配
     */
    fun isSecondDrawSuccess(): Boolean {
        return secondDrawSuccess
    }

    /**
     * 解锁时图案校验是否通过
     */
    var checkPassed: Boolean = false

    /**
     * 初步检测,确定密码的设置是否成功
     * @param data 手势点数据
     */
    fun validateForSetting(data: MutableList<Int>?, callBack: (LockViewState) -> Unit = {}) {
        // Both flags are cleared first, so a draw that is too short or does not match leaves them
        // false.
        firstDrawSuccess = false
        secondDrawSuccess = false
        // A draw with fewer than MIN_POINT (2) points gets no callback and leaves firstPattern
        // unchanged.
        if (null == data || data.size < MIN_POINT) {
            message = tipNotEnoughPoints
        } else if (TextUtils.isEmpty(firstPattern)) {
            // Example: points 0, 4, 8 become "[0, 4, 8]", so order matters and 8, 4, 0 would not
            // match.
            firstPattern = data.toString()
            message = tipFirstDraw
            firstDrawSuccess = true
            callBack(LockViewState.FINISH_DRAW_LINE_FOR_FIRST)
        } else {
            if (firstPattern == data.toString()) {
                message = tipSetSuccess
                savePattern(firstPattern)
                firstDrawSuccess = true
                secondDrawSuccess = true
                callBack(LockViewState.FINISH_DRAW_LINE_FOR_SECOND)
            } else {
                // firstPattern is kept, so the next draw is compared again with the same first
                // draw.
                message = tipDrawMismatch
                callBack(LockViewState.ERROR_DRAW_LINE_FOR_SECOND)
            }
        }
    }

    /**
     * 存储密码
     */
    private fun savePattern(code: String?) {
        Log.i(StringDecoder.decode(""), StringDecoder.decode(""))
        // If firstPattern is null or encryption throws, nothing is written.
        val encrypt = runCatching { AesHelper.encrypt(code!!) }.getOrNull() ?: return
        SPUtils.getInstance().put(KEY_PATTERN, encrypt)
    }

    /**
     * 从续期中获取带解密的密码
     */
    private fun loadPattern(): String? {
        val caChe = SPUtils.getInstance()?.getString(KEY_PATTERN)
        // A missing key or a failed decrypt gives null, which validateForChecking treats as a
        // failed check.
        return caChe?.let { runCatching { AesHelper.decrypt(it) }.getOrNull() }
    }

    /**
     * 判断密码输入是否正确
     * @param data 手势点数据
     */
    fun validateForChecking(data: MutableList<Int>?, callBack: (LockViewState) -> Unit = {}) {
        checkPassed = false
        if (null == data || data.size < MIN_POINT) {
            // A short draw counts as a failure but sends no callback. canProceed becomes true from
            // the second failure on, as errorTry goes from 1 to 2.
            canProceed = ++errorTry >= 2
            message = errorTip()
        } else {
            // The saved pattern is reloaded on every check, so a pattern saved since the last
            // check is picked up.
            storedPattern = loadPattern()
            Log.i(StringDecoder.decode(""), StringDecoder.decode(""))
            // The isEmpty test keeps an empty saved value from ever counting as a match.
            if (!TextUtils.isEmpty(storedPattern) && storedPattern == data.toString()) {
                message = tipUnlockSuccess
                checkPassed = true
                canProceed = true
                callBack(LockViewState.FINISH_UNLOCK)
            } else {
                canProceed = ++errorTry >= 2
                message = errorTip()
                callBack(LockViewState.ERROR_UNLOCK)
            }
        }
    }

    /**
     * 密码错误次数提示
     */
    private fun errorTip(): String {
        return String.format(StringDecoder.decode(""), tryRemainCount())
    }

    /**
     * 获取剩余的可尝试密码次数
     * @return 返回次数
     */
    private fun tryRemainCount(): Int {
        // Example: after 3 failures this gives 2; from 5 failures on it stays 0 and never goes
        // negative.
        return if (errorTry < MAX_TRY) MAX_TRY - errorTry else 0
    }

    /**
     * 重置数据
     */
    fun reset() {
        errorTry = 0
        // An empty string passes the isEmpty test in validateForSetting just as null does, so the
        // next setting draw counts as a first draw.
        firstPattern = ""
        firstDrawSuccess = false
        secondDrawSuccess = false
        checkPassed = false
        canProceed = false
    }
}
