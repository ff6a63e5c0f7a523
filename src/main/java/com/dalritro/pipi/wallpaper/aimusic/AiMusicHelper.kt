/*
 * Gives the AI music order number, which starts empty, and the ordering phone number read from
 * SessionManager.
 */
package com.dalritro.pipi.wallpaper.aimusic

import unnamed.SessionManager

/**
 * AI 音乐订单：订单号与下单手机号
 */
class AiMusicHelper {
    private var orderNo = ""

    fun getOrderNo(): String = orderNo

    fun getMobile(): String = SessionManager.getPhoneNumber()
}
